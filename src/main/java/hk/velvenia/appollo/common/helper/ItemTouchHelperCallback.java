/*
 * Lets ItemTouchHelper drag and swipe RecyclerView rows and reports each gesture to the adapter's
 * move-and-swipe listener by adapter position. The layout manager decides which gestures are
 * allowed, and the listener is responsible for changing the data.
 */
package hk.velvenia.appollo.common.helper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import hk.velvenia.appollo.common.ui.adapter.HeaderFooterRecyclerViewAdapter;

/**
 * The callback aims to provide the move and slide action for {@link RecyclerView}.
 */
public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private final HeaderFooterRecyclerViewAdapter.onMoveAndSwipedListener moveAndSwipeListener;

    public ItemTouchHelperCallback(HeaderFooterRecyclerViewAdapter.onMoveAndSwipedListener moveAndSwipeListener) {
        this.moveAndSwipeListener = moveAndSwipeListener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int movementFlags;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // Grid items can be dragged in all four directions but never swiped.
            movementFlags = makeMovementFlags(
                    ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                            ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT,
                    0);
        } else {
            // Lists drag vertically and swipe toward start or end, which follow layout direction.
            movementFlags = makeMovementFlags(
                    ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                    ItemTouchHelper.START | ItemTouchHelper.END);
        }
        return movementFlags;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetViewHolder) {
        // Refusing a drop on a row of another view type keeps rows of different kinds from trading
        // places.
        if (srcViewHolder.getItemViewType() != targetViewHolder.getItemViewType()) {
            return false;
        }
        moveAndSwipeListener.onItemMove(srcViewHolder.getAdapterPosition(), targetViewHolder.getAdapterPosition());
        // Returning true tells ItemTouchHelper that the move took place.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        // The swipe direction is ignored; only the position is reported.
        moveAndSwipeListener.onItemSwiped(viewHolder.getAdapterPosition());
    }
}
