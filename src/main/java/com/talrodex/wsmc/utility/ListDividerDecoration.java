/*
 * Draws a horizontal divider under the items of a RecyclerView laid out by a LinearLayoutManager.
 * getItemOffsets reserves dividerHeight pixels below every item, and onDraw paints into that gap
 * for each visible item that has a next item, skipping pairs where either side has view type 0.
 * The theme's listDivider drawable is used when present, otherwise a translucent grey rectangle.
 */
package com.talrodex.wsmc.utility;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class ListDividerDecoration extends RecyclerView.ItemDecoration {
    final int dividerHeight;
    final Drawable divider;
    final Paint dividerPaint = new Paint();
    final DividerPreferenceFragment fragment;

    ListDividerDecoration(DividerPreferenceFragment fragment) {
        this.fragment = fragment;
        dividerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Alpha 102 of 255 is 40% opacity; this paint is used only when the theme gives no divider
        // drawable.
        dividerPaint.setColor(Color.argb(102, 204, 204, 204));
        int[] attrs = { android.R.attr.listDivider };
        // Needs the fragment to have a context; the TypedArray is recycled once the drawable is
        // read.
        TypedArray ta = fragment.getContext().obtainStyledAttributes(attrs);
        divider = ta.getDrawable(0);
        if (divider == null) {
            // Without a theme drawable the fallback rectangle is 2 pixels high.
            dividerHeight = 2;
        } else {
            dividerHeight = divider.getIntrinsicHeight();
        }
        ta.recycle();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item, the last one included, gets the bottom gap, even where onDraw paints
        // nothing.
        outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Assumes the list uses a LinearLayoutManager or a subclass.
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();

        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        int dividerLeft = parent.getPaddingLeft();
        int dividerRight = parent.getWidth() - parent.getPaddingRight();

        RecyclerView.Adapter adapter = parent.getAdapter();

        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            // With 4 items, i = 3 gives 3 <= 3 and is skipped, so nothing follows the last item;
            // an empty list reports position -1 for both ends and is skipped the same way.
            if (adapter.getItemCount() - 1 <= i)
                continue; // last entry

            // no divider next to an item of view type 0
            int viewType = adapter.getItemViewType(i);
            int viewTypeNext = adapter.getItemViewType(i + 1);
            if (viewType == 0 || viewTypeNext == 0) {
                continue;
            }

            View child = layoutManager.findViewByPosition(i);
            int dividerTop = child.getBottom();

            dividerTop += ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            // The divider fills the gap getItemOffsets reserves below the child's bottom margin,
            // downward by dividerHeight. For example, bottom 100, margin 8 and height 2 give y 108
            // to 110.
            int dividerBottom = dividerTop + dividerHeight;

            if (divider == null) {
                c.drawRect(dividerLeft, dividerTop, dividerRight, dividerBottom, dividerPaint);
            } else {
                divider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
                divider.draw(c);
            }
        }
    }
}
