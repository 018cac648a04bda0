/*
 * Computes per-cell offsets so a grid's cells are split by equal gaps; getItemOffsets takes each
 * cell's column from its adapter position and shares every gap between the two cells beside it.
 */
package com.brivavo.buyinhand.adapter.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps between the cells of a grid: each cell gets dividerSize px between it and its
 * neighbours (none at the outer edges). The default is 1dp.
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    private int dividerSize;

    public GridDividerDecoration(Context context) {
        // 1dp in pixels, rounded: density 2.75 gives 3px.
        dividerSize = Math.round(context.getResources().getDisplayMetrics().density);
    }

    public void setDividerSize(int dividerSize) {
        this.dividerSize = dividerSize;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any other layout manager counts as one column, so cells only get a top gap.
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % spanCount;
        // share the gap between the two cells beside it
        outRect.left = column * dividerSize / spanCount;
        // With dividerSize 3 and 3 columns, lefts are 0,1,2 and rights 2,1,0: each gap sums to 3
        // and every cell loses 2px in total, so widths stay equal.
        outRect.right = dividerSize - (column + 1) * dividerSize / spanCount;
        // Every row but the first gets the gap above it.
        outRect.top = position >= spanCount ? dividerSize : 0;
    }
}
