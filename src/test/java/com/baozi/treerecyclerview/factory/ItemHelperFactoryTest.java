/*
 * Checks that ItemHelperFactory turns a list of plain data objects into tree items. It picks the
 * item class either from a registered @TreeItemType matching the datum's view type or from a
 * @TreeItemClass on the datum's own class. Registration through ItemConfig has to come before
 * createTreeItemList. A group item such as ListCardItem builds its children with the same factory
 * and passes itself as their parent.
 */
package com.baozi.treerecyclerview.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baozi.treerecyclerview.annotation.TreeItemClass;
import com.baozi.treerecyclerview.annotation.TreeItemType;
import com.baozi.treerecyclerview.base.ViewHolder;
import com.baozi.treerecyclerview.item.TreeItem;
import com.baozi.treerecyclerview.item.TreeItemGroup;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ItemHelperFactoryTest {

    /** Data that names its view type, as the home page beans do. */
    public static class Card {
        final int viewType;
        final List<String> lines;

        Card(int viewType, String... lines) {
            this.viewType = viewType;
            this.lines = Arrays.asList(lines);
        }

        public int getViewItemType() {
            return viewType;
        }
    }

    /** Data whose class names its item class. */
    @TreeItemClass(itemClass = NoticeItem.class)
    public static class Notice {
    }

    /**
     * Gives the test items a fixed layout and an empty bind, so each subclass only fixes its data
     * type.
     */
    public abstract static class TestItem<D> extends TreeItem<D> {
        @Override
        public int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder) {
        }
    }

    @TreeItemType(type = 7001)
    public static class BannerItem extends TestItem<Card> {
    }

    @TreeItemType(type = 7002)
    public static class ListCardItem extends TreeItemGroup<Card> {
        @Override
        protected List<TreeItem> initChildList(Card card) {
            // Each line string becomes a LineItem. Passing this makes the group the children's
            // parent, which the last assertion checks.
            return ItemHelperFactory.createTreeItemList(card.lines, LineItem.class, this);
        }

        @Override
        public int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder) {
        }
    }

    public static class LineItem extends TestItem<String> {
    }

    public static class NoticeItem extends TestItem<Notice> {
    }

    @Test
    public void eachDatumBecomesAnItemOfTheClassItsAnnotationsPickWithItsDataAndParent() {
        // Only registered classes are looked up by type. Notice needs no registration because its
        // class carries @TreeItemClass.
        ItemConfig.register(BannerItem.class);
        ItemConfig.register(ListCardItem.class);
        Card banner = new Card(7001);
        Card list = new Card(7002, "first", "second");
        Notice notice = new Notice();
        Card unknown = new Card(7999);

        // A null parent is passed for the top-level items. Input order is kept in the result,
        // minus the unknown card.
        List<TreeItem> items = ItemHelperFactory.createTreeItemList(Arrays.asList(banner, unknown, list, notice), null);

        // The unregistered type is left out.
        assertEquals(3, items.size());
        assertTrue(items.get(0) instanceof BannerItem);
        assertSame(banner, items.get(0).getData());
        assertTrue(items.get(1) instanceof ListCardItem);
        // Notice has no view type, so its item class comes only from its annotation.
        assertTrue(items.get(2) instanceof NoticeItem);
        assertSame(notice, items.get(2).getData());

        // A group's children are made from its data, with the group as their parent.
        List<TreeItem> lines = ((ListCardItem) items.get(1)).getChildList();
        assertEquals(2, lines.size());
        assertTrue(lines.get(0) instanceof LineItem);
        // Each child holds its own line as data, in the card's order.
        assertEquals("second", lines.get(1).getData());
        assertSame(items.get(1), lines.get(1).getParentItem());
    }
}
