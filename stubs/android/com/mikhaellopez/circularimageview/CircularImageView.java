/*
 * Stands in for CircularImageView (com.mikhaellopez.circularimageview): an ImageView that shows its
 * image centre-cropped inside a circle, with an optional border ring around it.
 */
package com.mikhaellopez.circularimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Clips the centre-cropped image to a circle and strokes a border ring; the library's shadow,
 * circle background colour and gradient options are absent here.
 */
public class CircularImageView extends ImageView {
    private final Path mClip = new Path();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mBorderWidth;
    private int mBorderColor = Color.WHITE;

    public CircularImageView(Context context) {
        this(context, null);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER_CROP);
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderWidth(float borderWidth) {
        mBorderWidth = borderWidth;
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        mBorderColor = borderColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        mClip.reset();
        mClip.addCircle(cx, cy, radius - mBorderWidth, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
        if (mBorderWidth > 0) {
            mBorderPaint.setColor(mBorderColor);
            mBorderPaint.setStrokeWidth(mBorderWidth);
            canvas.drawCircle(cx, cy, radius - mBorderWidth / 2, mBorderPaint);
        }
    }
}
