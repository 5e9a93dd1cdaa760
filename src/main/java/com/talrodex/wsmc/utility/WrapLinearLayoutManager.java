/*
 * Lets a RecyclerView wrap its content by measuring each adapter item itself instead of only the
 * views on screen. onMeasure calls measureItem for every position, and the result is written into
 * the shared measuredSizes array. The sizes are summed along the orientation, and the cross size
 * comes from item 0. The total is then fitted to the parent's measure spec mode.
 */
package com.talrodex.wsmc.utility;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

public class WrapLinearLayoutManager extends LinearLayoutManager {

    /**
     * Buffer reused for each item: index 0 holds width plus horizontal margins, index 1 holds
     * height plus vertical margins.
     */
    private int[] measuredSizes = new int[2];

    public WrapLinearLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    public WrapLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    private void measureItem(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] dimensions) {
        // On an out-of-range position or a caught exception, dimensions is left untouched, so the
        // caller re-adds the previous item's sizes.
        if (position < getItemCount()) {
            try {
                View view = recycler.getViewForPosition(position);
                if (view != null) {
                    RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                    // Child specs subtract the layout manager's padding and honour the item's own
                    // layout width and height.
                    int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                            getPaddingLeft() + getPaddingRight(), p.width);
                    int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                            getPaddingTop() + getPaddingBottom(), p.height);
                    view.measure(childWidthSpec, childHeightSpec);
                    dimensions[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                    dimensions[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                    // The measured view goes back to the recycler, so later layout passes can
                    // reuse it.
                    recycler.recycleView(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {

        int widthMode = MeasureSpec.getMode(widthSpec);
        int heightMode = MeasureSpec.getMode(heightSpec);

        int widthSize = MeasureSpec.getSize(widthSpec);
        int heightSize = MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;

        // Every item is inflated and measured on each pass, so the cost grows with the adapter
        // size.
        for (int itemPos = 0; itemPos < getItemCount(); itemPos++) {
            measureItem(recycler, itemPos,
                    MeasureSpec.makeMeasureSpec(itemPos, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(itemPos, MeasureSpec.UNSPECIFIED),
                    measuredSizes);
            // Three vertical items with heights 40, 60 and 50 and width 200 give 150 by 200;
            // horizontally, widths are summed instead and item 0 sets the height.
            if (getOrientation() == HORIZONTAL) {
                width = width + measuredSizes[0];
                if (itemPos == 0) {
                    height = measuredSizes[1];
                }
            } else {
                height = height + measuredSizes[1];
                if (itemPos == 0) {
                    width = measuredSizes[0];
                }
            }
        }

        // EXACTLY replaces the content size. AT_MOST caps the content size at widthSize, and
        // UNSPECIFIED keeps it.
        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                width = widthSize;
                break;
            case MeasureSpec.AT_MOST:
                width = Math.min(width, widthSize);
                break;
            case MeasureSpec.UNSPECIFIED:
                break;
        }

        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                height = heightSize;
                break;
            case MeasureSpec.AT_MOST:
                height = Math.min(height, heightSize);
                break;
            case MeasureSpec.UNSPECIFIED:
                break;
        }

        // An empty adapter gives 0 by 0 content, which only an EXACTLY spec replaces.
        setMeasuredDimension(width, height);
    }
}
