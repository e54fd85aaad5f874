/*
 * Checks how TreeRecyclerAdapter flattens a tree of groups into the rows it shows. Each test
 * builds Node groups with node(), hands the top-level list to the adapter's item manager, then
 * reads the visible names back through shown(). Expand state is driven either directly with
 * setExpand or by clicking rows of a laid-out RecyclerView. laidOut() must run before clickRow(),
 * because view holders exist only for rows that have been laid out.
 */
package com.baozi.treerecyclerview.adpater;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baozi.treerecyclerview.base.ViewHolder;
import com.baozi.treerecyclerview.item.TreeItem;
import com.baozi.treerecyclerview.item.TreeItemGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TreeRecyclerAdapterTest {

    /** A row named by data[0]; the other data are its children. */
    static class Node extends TreeItemGroup<Object[]> {
        /**
         * data[0] is the row's name and never becomes a child. Every later element is cast to
         * TreeItem, so anything else after index 0 throws ClassCastException.
         */
        @Override
        protected List<TreeItem> initChildList(Object[] data) {
            List<TreeItem> children = new ArrayList<>();
            for (int i = 1; i < data.length; i++) {
                children.add((TreeItem) data[i]);
            }
            return children;
        }

        @Override
        public int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder) {
            // Shows the name taken from data[0] in the platform's single-line list layout.
            viewHolder.setText(android.R.id.text1, (String) data[0]);
        }
    }

    /**
     * Varargs keep test trees short: node("a", node("b")) is a group "a" with one child "b".
     */
    private static Node node(Object... data) {
        Node node = new Node();
        node.setData(data);
        return node;
    }

    /**
     * Reads the adapter's flat data in order, so an expanded group's visible descendants appear
     * right after it. The cast assumes every shown item is a Node.
     */
    private static List<String> shown(TreeRecyclerAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (TreeItem item : adapter.getData()) {
            names.add((String) ((Node) item).getData()[0]);
        }
        return names;
    }

    /**
     * A real RecyclerView with a linear layout manager, so clicks reach the adapter's own click
     * handling.
     */
    private static RecyclerView laidOut(TreeRecyclerAdapter adapter) {
        RecyclerView recyclerView = new RecyclerView(RuntimeEnvironment.getApplication());
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);
        layOut(recyclerView);
        return recyclerView;
    }

    private static void layOut(RecyclerView recyclerView) {
        // An exact 480x2000 size gives room for every row these tests show, so each one gets a
        // view holder.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 2000);
    }

    private static void clickRow(RecyclerView recyclerView, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out. Laying out
        // again after the click keeps the next lookup in step with the new positions.
        recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        layOut(recyclerView);
    }

    @Test
    public void groupChildrenShowUnderTheGroupWhileItIsExpandedAndLeaveWithTheirOwnChildren() {
        TreeRecyclerAdapter adapter = new TreeRecyclerAdapter(TreeRecyclerType.SHOW_DEFAULT);
        Node nuts = node("nuts", node("almond"));
        Node fruit = node("fruit", node("apple"), nuts, node("pear"));
        adapter.getItemManager().replaceAllItem(Arrays.asList(fruit, node("veg", node("kale"))));
        assertEquals(Arrays.asList("fruit", "veg"), shown(adapter));

        // Opening a group that is not shown only sets its state; its children come with it.
        nuts.setExpand(true);
        assertEquals(Arrays.asList("fruit", "veg"), shown(adapter));
        fruit.setExpand(true);
        // Expanding fruit inserts apple, nuts and pear. Because nuts was already expanded, almond
        // comes along directly under nuts.
        assertEquals(Arrays.asList("fruit", "apple", "nuts", "almond", "pear", "veg"), shown(adapter));

        nuts.setExpand(false);
        // Collapsing a nested group removes only its own children (almond). Its siblings and
        // parent stay in place.
        assertEquals(Arrays.asList("fruit", "apple", "nuts", "pear", "veg"), shown(adapter));
        nuts.setExpand(true);
        // Collapsing fruit takes out its whole subtree, even though nuts is still marked expanded.
        fruit.setExpand(false);
        assertEquals(Arrays.asList("fruit", "veg"), shown(adapter));
    }

    @Test
    public void clickOnAGroupOpensAndClosesItUnlessTheAdapterShowsAll() {
        TreeRecyclerAdapter byDefault = new TreeRecyclerAdapter(TreeRecyclerType.SHOW_DEFAULT);
        byDefault.getItemManager().replaceAllItem(Arrays.asList(node("fruit", node("apple"), node("pear")), node("veg", node("kale"))));
        RecyclerView list = laidOut(byDefault);
        // Position 1 is veg. Clicking it expands veg and appends kale, and the extra layout turns
        // that into three child views.
        clickRow(list, 1);
        assertEquals(Arrays.asList("fruit", "veg", "kale"), shown(byDefault));
        assertEquals(3, list.getChildCount());
        clickRow(list, 1);
        assertEquals(Arrays.asList("fruit", "veg"), shown(byDefault));

        TreeRecyclerAdapter all = new TreeRecyclerAdapter(TreeRecyclerType.SHOW_ALL);
        all.getItemManager().replaceAllItem(Arrays.asList(node("fruit", node("apple"), node("pear")), node("veg", node("kale"))));
        // SHOW_ALL lists every descendant from the start, and the click on fruit at position 0
        // leaves the rows unchanged.
        assertEquals(Arrays.asList("fruit", "apple", "pear", "veg", "kale"), shown(all));
        clickRow(laidOut(all), 0);
        assertEquals(Arrays.asList("fruit", "apple", "pear", "veg", "kale"), shown(all));
    }
}
