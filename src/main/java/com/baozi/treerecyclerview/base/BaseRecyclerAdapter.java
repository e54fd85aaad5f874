/*
 * Keeps the adapter's rows in one list that ItemManager edits and then notifies about. A row's
 * layout id is also its view type, so a holder is inflated straight from the type with
 * ViewHolder.fromLayout. When a holder is created it gets a click listener that maps the holder's
 * position through getDataPosition before reporting the click. On attach, the adapter sets a span
 * lookup for grids and adds an item decoration, and these forward to resolveSpan and
 * getItemOffsets. A subclass changes grid widths and spacing by overriding those two methods, and
 * detach removes the decoration again.
 */
package com.baozi.treerecyclerview.base;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.baozi.treerecyclerview.manager.ItemManager;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter over a list of data. The view type of a row is its layout id. Subclasses give the
 * layout of a position and bind a row; wrappers decorate another adapter.
 * <p>
 * Positions: getItem, getItemViewType, bindItemView and convert take positions of this adapter's
 * own rows; resolveSpan, getItemOffsets and clicks start from the RecyclerView's position, which
 * the item manager's CheckItemInterface turns into a data position.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The listener gets the holder and the data position, already mapped and checked to be in
     * range.
     */
    public interface OnItemClickListener {
        void onItemClick(ViewHolder viewHolder, int position);
    }

    /**
     * getItemManager creates this on first use, and setData and getDataPosition both go through
     * it, so a subclass that assigns its own manager before those calls replaces the default one.
     */
    protected ItemManager<T> itemManager;
    protected OnItemClickListener onItemClickListener;
    /**
     * This is the live row list. getData hands out this same object, and ItemManager changes it in
     * place before it notifies the adapter.
     */
    private List<T> data = new ArrayList<>();
    /**
     * The field keeps the decoration so that detach removes the very instance that attach added.
     */
    private RecyclerView.ItemDecoration itemDecoration;

    /**
     * The layout id of the row at a position; it is also the row's view type.
     */
    public abstract int getItemLayout(int position);

    /**
     * item comes from getItem, so it is null when position is outside the data.
     */
    public abstract void convert(ViewHolder holder, T item, int position);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is a layout id because getItemViewType returns getItemLayout, and fromLayout
        // inflates it.
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemView((ViewHolder) holder, position);
    }

    @NonNull
    public ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = ViewHolder.fromLayout(parent, viewType);
        // The listener is set once, when the holder is created. It reads the position only at
        // click time, so it stays right after the row is recycled or moved.
        bindClickListener(holder, holder.itemView);
        return holder;
    }

    public void bindClickListener(@NonNull final ViewHolder holder, View itemView) {
        itemView.setOnClickListener(v -> {
            // When no CheckItemInterface is set, the layout position is used as the data position
            // unchanged.
            int position = getDataPosition(holder.getLayoutPosition());
            // Rows that are not data (headers, footers) and rows already gone are not clicks on an
            // item.
            if (position >= 0 && position < getItemCount()) {
                onItemClick(holder, position);
            }
        });
    }

    /**
     * A click on the row of a data position; the listener gets it when one is set.
     */
    protected void onItemClick(ViewHolder holder, int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(holder, position);
        }
    }

    public void bindItemView(@NonNull ViewHolder holder, int position) {
        // convert receives the data item at the adapter's own position; ItemManager has already
        // flattened that list.
        convert(holder, getItem(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions that share a layout also share a view type, so their holders are recycled for
        // each other.
        return getItemLayout(position);
    }

    @Override
    public int getItemCount() {
        return getData().size();
    }

    public T getItem(int position) {
        List<T> items = getData();
        // Out-of-range positions give null instead of throwing: with 3 rows, both -1 and 3 give
        // null.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        // This goes through the manager, which clears the same list, adds the rows each item
        // brings, and notifies once.
        getItemManager().replaceAllItem(data);
    }

    public ItemManager<T> getItemManager() {
        if (itemManager == null) {
            itemManager = new ItemManager<>(this);
        }
        return itemManager;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The data position of a RecyclerView position.
     */
    public int getDataPosition(int position) {
        ItemManager.CheckItemInterface check = getItemManager().getCheckItemInterface();
        // Without an interface the mapping is the identity, so 5 gives 5.
        return check != null ? check.toDataPosition(position) : position;
    }

    /**
     * The span of a RecyclerView position when no spanCount is known; 0 leaves it to resolveSpan.
     */
    @Deprecated
    public int getSpanSize(int position) {
        // This default of 0 means resolveSpan falls back to the full width.
        return 0;
    }

    /**
     * The columns a RecyclerView position takes in a grid of spanCount columns.
     */
    public int resolveSpan(int position, int spanCount) {
        int span = getSpanSize(position);
        // With spanCount 4, a span of 0 gives 4, a span of 2 gives 2, and a span of 6 is out of
        // range and gives 4.
        return span > 0 && span <= spanCount ? span : spanCount;
    }

    /**
     * The offsets of the row at a RecyclerView position.
     */
    public void getItemOffsets(@NonNull Rect outRect, RecyclerView.LayoutParams lp, int position) {
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager has spans, so other layout managers get only the decoration.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The span count is read on every call, so a later change to the grid's column
                    // count is picked up.
                    return resolveSpan(position, gridLayoutManager.getSpanCount());
                }
            });
        }
        itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // A view that has no adapter position is skipped, which leaves outRect as it was
                // passed in.
                int position = parent.getChildAdapterPosition(view);
                if (position != RecyclerView.NO_POSITION) {
                    // Children of a RecyclerView carry RecyclerView.LayoutParams, so this cast
                    // holds for every row.
                    BaseRecyclerAdapter.this.getItemOffsets(outRect, (RecyclerView.LayoutParams) view.getLayoutParams(), position);
                }
            }
        };
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // The decoration removed here is the one stored at attach.
        recyclerView.removeItemDecoration(itemDecoration);
    }
}
