/*
 * Gives each grid cell left and right offsets that add up to horizontalSpacing between
 * neighbouring columns, and a bottom offset of verticalSpacing. It reads the cell's column and
 * span from GridLayoutManager's layout params when those are present.
 */
package com.example.lib_common_util.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps between the cells of a grid: horizontalSpacing between columns and verticalSpacing
 * between rows, none along the outer edges. A row that spans the whole width (a header) gets no
 * gaps.
 */
public class DetailItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int horizontalSpacing;
    private final int verticalSpacing;

    public DetailItemDecoration(int spanCount, int horizontalSpacing, int verticalSpacing) {
        this.spanCount = spanCount;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Used only when the layout params are not GridLayoutManager's, and it then treats every
        // item as one column wide.
        int column = position % spanCount;
        int spanSize = 1;
        if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            column = params.getSpanIndex();
            spanSize = params.getSpanSize();
        }
        // Rows covering every span return with no offsets set.
        if (spanSize >= spanCount) {
            return;
        }
        // Each cell takes its share of the gaps so all cells end up the same width.
        outRect.left = column * horizontalSpacing / spanCount;
        // With spanCount 3 and horizontalSpacing 12, columns 0, 1 and 2 get left/right 0/8, 4/4
        // and 8/0: every cell gives up 8, and every gap between neighbours is 8 plus 4, or 12.
        outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
        outRect.bottom = verticalSpacing;
    }
}
