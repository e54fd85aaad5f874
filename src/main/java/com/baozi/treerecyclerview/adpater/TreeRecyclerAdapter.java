/*
 * Adapts a tree of TreeItem objects to RecyclerView by flattening it. A private TreeItemManager
 * gives every added item and its descendants this manager, opens groups as the TreeRecyclerType
 * asks, and lists an item's rows as the item followed by the rows of its open groups. Each row is
 * laid out, bound, spanned and offset by its own TreeItem. The adapter remembers which item each
 * holder shows, so that item is told when the holder is recycled.
 */
package com.baozi.treerecyclerview.adpater;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.baozi.treerecyclerview.base.BaseRecyclerAdapter;
import com.baozi.treerecyclerview.base.ViewHolder;
import com.baozi.treerecyclerview.item.TreeItem;
import com.baozi.treerecyclerview.item.TreeItemGroup;
import com.baozi.treerecyclerview.manager.ItemManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows a tree of items as a flat list: each item is followed by the children of its open groups.
 */
public class TreeRecyclerAdapter extends BaseRecyclerAdapter<TreeItem> {

    private final TreeRecyclerType type;
    // The item each holder shows, so the item hears when its view is recycled.
    private final Map<RecyclerView.ViewHolder, TreeItem> boundItems = new WeakHashMap<>();

    public TreeRecyclerAdapter() {
        this(TreeRecyclerType.SHOW_DEFAULT);
    }

    public TreeRecyclerAdapter(TreeRecyclerType type) {
        this.type = type;
        // itemManager is the base class's field. It is built after type is set because
        // TreeItemManager copies the adapter's type in its constructor.
        itemManager = new TreeItemManager(this);
    }

    public TreeRecyclerType getType() {
        return type;
    }

    @Override
    public int getItemLayout(int position) {
        return getItem(position).getLayoutId();
    }

    @Override
    public void convert(ViewHolder holder, TreeItem item, int position) {
        // Replaces any earlier entry for a reused holder, so only the item it shows last gets
        // unbound.
        boundItems.put(holder, item);
        item.onBindViewHolder(holder);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // remove returns null for a holder never bound here, which skips onUnbind. The cast
        // assumes every holder is this library's ViewHolder.
        TreeItem item = boundItems.remove(holder);
        if (item != null) {
            item.onUnbind((ViewHolder) holder);
        }
    }

    /**
     * Without a listener the item handles its click; unless the type is SHOW_ALL a group first
     * opens or closes.
     */
    @Override
    protected void onItemClick(ViewHolder holder, int position) {
        if (onItemClickListener != null) {
            // A listener takes the click entirely: no group toggles and the item's own onClick is
            // not called.
            super.onItemClick(holder, position);
            return;
        }
        TreeItem item = getItem(position);
        if (item instanceof TreeItemGroup && type != TreeRecyclerType.SHOW_ALL) {
            TreeItemGroup group = (TreeItemGroup) item;
            // Toggled before item.onClick, so the click handler already sees the new state.
            group.setExpand(!group.isExpand());
        }
        item.onClick(holder);
    }

    @Override
    public int resolveSpan(int position, int spanCount) {
        TreeItem item = getItem(getDataPosition(position));
        int span = item != null ? item.getSpanSize(spanCount) : 0;
        // Spans outside 1..spanCount, including 0 for a missing item, become the full width. With
        // 4 spans, a wanted span of 2 stays 2, while 0 or 6 gives 4.
        return span > 0 && span <= spanCount ? span : spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, RecyclerView.LayoutParams lp, int position) {
        int dataPosition = getDataPosition(position);
        TreeItem item = getItem(dataPosition);
        if (item != null) {
            item.getItemOffsets(outRect, lp, dataPosition);
        }
    }

    /**
     * Gives added items this manager and, by the adapter's type, opens their groups; an item's
     * rows are the item and the rows of its open groups' children.
     */
    private static class TreeItemManager extends ItemManager<TreeItem> {

        private final TreeRecyclerType type;

        TreeItemManager(TreeRecyclerAdapter adapter) {
            super(adapter);
            type = adapter.type;
        }

        @Override
        public void addItems(int position, List<TreeItem> items) {
            if (items != null) {
                for (TreeItem item : items) {
                    // Prepared before super.addItems runs, so managers and open states are already
                    // set when the base class takes the items.
                    prepare(item);
                }
            }
            super.addItems(position, items);
        }

        private void prepare(TreeItem item) {
            item.setItemManager(this);
            if (item instanceof TreeItemGroup) {
                // SHOW_EXPAND and SHOW_ALL open every group that enters the list; SHOW_DEFAULT
                // leaves the state the group already has.
                TreeItemGroup group = (TreeItemGroup) item;
                // The group is not in the list yet, so opening it only sets its state.
                if (type != TreeRecyclerType.SHOW_DEFAULT) {
                    group.setExpand(true);
                }
                List<TreeItem> children = group.getChildList();
                if (children != null) {
                    for (TreeItem child : children) {
                        // Recurses into every child, open or not, so items inside closed groups
                        // already have this manager when their group opens later.
                        prepare(child);
                    }
                }
            }
        }

        @Override
        protected List<TreeItem> getRows(TreeItem item) {
            List<TreeItem> rows = new ArrayList<>();
            rows.add(item);
            if (item instanceof TreeItemGroup && ((TreeItemGroup) item).isExpand()) {
                List<TreeItem> children = ((TreeItemGroup) item).getChildList();
                if (children != null) {
                    for (TreeItem child : children) {
                        // Depth-first. Take an open group G whose children are A and a closed
                        // group B holding C: the rows are G, A, B, and C stays out until B opens.
                        rows.addAll(getRows(child));
                    }
                }
            }
            return rows;
        }
    }
}
