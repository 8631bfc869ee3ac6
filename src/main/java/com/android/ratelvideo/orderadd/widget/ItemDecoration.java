/*
 * Reserves height pixels under every row through getItemOffsets, and onDraw paints a rectangle
 * into that gap. The rectangle spans from the parent's left padding plus left to the parent's
 * width minus its right padding.
 */
package com.android.ratelvideo.orderadd.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A grey divider of the given height under each row, starting left pixels from the left edge.
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {

    private int left;
    private int height;
    private Paint paint = new Paint();

    public ItemDecoration(int left, int height) {
        this.left = left;
        this.height = height;
        paint.setColor(Color.parseColor("#E5E5E5"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every row gets the same bottom gap, the last row included.
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The bar starts at the child's bottom edge. For example, a child ending at y=120 with
            // height 1 gets a bar from 120 to 121.
            int top = child.getBottom();
            c.drawRect(parent.getPaddingLeft() + left, top, right, top + height, paint);
        }
    }
}
