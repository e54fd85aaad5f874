/*
 * Splits one adapter position space into three consecutive sections, and one view-type space into
 * three ranges, so subclasses work only with positions and types local to each section.
 * getItemCount sums the section counts. getItemViewType and onBindViewHolder find the section by
 * comparing the position with the header count and the header-plus-content count, while
 * onCreateViewHolder finds it from the type's range. The notify methods add the counts of earlier
 * sections to a section position, reading those counts at call time.
 */
package hk.velvenia.appollo.common.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * A RecyclerView adapter made of three sections, headers, content and footers, one after the
 * other. Subclasses give each section's count, types, holders and binding by section position;
 * this class maps them to adapter positions and view types, and notifies by section position.
 */
public abstract class HeaderFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Item types of each section are kept apart by offsetting them into their own range. */
    private static final int TYPE_RANGE = 1000;
    /**
     * Headers use types 0 to 999, content 1000 to 1999, and footers 2000 and up. A subclass type
     * of 1000 or more would fall into the next section's range.
     */
    private static final int HEADER_TYPE_OFFSET = 0;
    private static final int CONTENT_TYPE_OFFSET = HEADER_TYPE_OFFSET + TYPE_RANGE;
    private static final int FOOTER_TYPE_OFFSET = CONTENT_TYPE_OFFSET + TYPE_RANGE;

    /** Dragging and swiping items, driven by ItemTouchHelperCallback. */
    public interface onMoveAndSwipedListener {
        boolean onItemMove(int fromPosition, int toPosition);

        void onItemSwiped(int position);
    }

    protected abstract int getHeaderCount();

    protected abstract int getContentCount();

    protected abstract int getFooterCount();

    /** Type of a header, below 1000; headers share one type unless overridden. */
    protected int getHeaderItemType(int position) {
        // A subclass that overrides this must also stay below 1000.
        return 0;
    }

    /** Type of a content item, below 1000. */
    protected abstract int getContentItemType(int position);

    protected abstract RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType);

    protected abstract RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);

    protected abstract void bindContentViewHolder(RecyclerView.ViewHolder holder, int position);

    protected abstract void bindFooterViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemCount() {
        return getHeaderCount() + getContentCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headerCount = getHeaderCount();
        if (position < headerCount) {
            return HEADER_TYPE_OFFSET + getHeaderItemType(position);
        }
        int contentCount = getContentCount();
        if (position < headerCount + contentCount) {
            return CONTENT_TYPE_OFFSET + getContentItemType(position - headerCount);
        }
        // Every footer gets type 2000, so createFooterViewHolder is always given 0.
        return FOOTER_TYPE_OFFSET;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The highest range is tested first, so each test needs only a lower bound: type 1001 is
        // content type 1, and type 5 is header type 5.
        if (viewType >= FOOTER_TYPE_OFFSET) {
            return createFooterViewHolder(parent, viewType - FOOTER_TYPE_OFFSET);
        }
        if (viewType >= CONTENT_TYPE_OFFSET) {
            return createContentViewHolder(parent, viewType - CONTENT_TYPE_OFFSET);
        }
        return createHeaderViewHolder(parent, viewType - HEADER_TYPE_OFFSET);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int headerCount = getHeaderCount();
        int contentCount = getContentCount();
        if (position < headerCount) {
            bindHeaderViewHolder(holder, position);
        } else if (position < headerCount + contentCount) {
            bindContentViewHolder(holder, position - headerCount);
        } else {
            // With two headers and three content items, position 5 binds footer 0.
            bindFooterViewHolder(holder, position - headerCount - contentCount);
        }
    }

    public final void notifyHeaderInserted(int position) {
        notifyItemInserted(position);
    }

    public final void notifyHeaderRemoved(int position) {
        notifyItemRemoved(position);
    }

    public final void notifyHeaderChanged(int position) {
        notifyItemChanged(position);
    }

    public final void notifyContentRangeInserted(int position, int itemCount) {
        // With two headers, content position 1 is adapter position 3.
        notifyItemRangeInserted(getHeaderCount() + position, itemCount);
    }

    public final void notifyFooterInserted(int position) {
        // Offsets use the counts at call time, so the header and content counts must already be
        // current. For example, footer 0 after two headers and three items is position 5.
        notifyItemInserted(getHeaderCount() + getContentCount() + position);
    }

    public final void notifyFooterChanged(int position) {
        notifyItemChanged(getHeaderCount() + getContentCount() + position);
    }

    public final void notifyFooterRemoved(int position) {
        notifyItemRemoved(getHeaderCount() + getContentCount() + position);
    }
}
