/*
 * Stands in for CropView (com.oginotihiro.cropview): shows an image under a crop frame of a given
 * aspect ratio, lets the user move (drag) and zoom (pinch) the image behind the frame, and returns
 * the framed part as a bitmap, scaled to the output size if one was asked for.
 */
package com.oginotihiro.cropview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows a bitmap through a matrix beneath a centred frame of the set aspect ratio, and shades the
 * area outside that frame. Dragging moves the image and pinching zooms it; after each gesture,
 * keepFrameCovered grows and shifts the image back over the frame. resetFrame recomputes the frame
 * and the fit-to-cover scale on each size change, aspect change or new bitmap. Builder.initialize
 * applies its settings and decodes at a power-of-two sample size. getOutput maps the frame back
 * through the inverted matrix to bitmap pixels and copies that region.
 */
public class CropView extends View {
    /** longest side an image is decoded at */
    private static final int MAX_DECODE_SIZE = 2048;

    private Bitmap mBitmap;
    private final Matrix mMatrix = new Matrix();
    private final RectF mFrame = new RectF();
    private int mAspectX = 1;
    private int mAspectY = 1;
    private int mOutputX;
    private int mOutputY;
    private float mLastX;
    private float mLastY;
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mShadePaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector mScaleDetector;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mShadePaint.setColor(0x99000000);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                keepFrameCovered();
                invalidate();
                return true;
            }
        });
    }

    public void withAspect(int x, int y) {
        mAspectX = x;
        mAspectY = y;
        resetFrame();
    }

    public Builder of(Uri source) {
        return new Builder(source);
    }

    /**
     * The part of the image inside the frame, at the output size when one was set, else at the
     * image's own resolution; null before an image is loaded.
     */
    public Bitmap getOutput() {
        if (mBitmap == null) {
            return null;
        }
        Matrix inverse = new Matrix();
        mMatrix.invert(inverse);
        RectF src = new RectF();
        inverse.mapRect(src, mFrame);
        Rect srcRect = new Rect();
        src.round(srcRect);
        srcRect.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        int width = mOutputX > 0 ? mOutputX : srcRect.width();
        int height = mOutputY > 0 ? mOutputY : srcRect.height();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(output).drawBitmap(mBitmap, srcRect, new Rect(0, 0, width, height), mBitmapPaint);
        return output;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetFrame();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, mMatrix, mBitmapPaint);
        // shade everything outside the frame
        canvas.drawRect(0, 0, getWidth(), mFrame.top, mShadePaint);
        canvas.drawRect(0, mFrame.bottom, getWidth(), getHeight(), mShadePaint);
        canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mShadePaint);
        canvas.drawRect(mFrame.right, mFrame.top, getWidth(), mFrame.bottom, mShadePaint);
        canvas.drawRect(mFrame, mFramePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        mScaleDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
            // restart the drag from the remaining finger
            int index = action == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
            mLastX = event.getX(index);
            mLastY = event.getY(index);
        } else if (action == MotionEvent.ACTION_MOVE && !mScaleDetector.isInProgress()) {
            mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
            mLastX = event.getX();
            mLastY = event.getY();
            keepFrameCovered();
            invalidate();
        }
        return true;
    }

    private void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        resetFrame();
    }

    /**
     * Places the largest frame of the aspect ratio in the middle of the view and fits the image to
     * cover it.
     */
    private void resetFrame() {
        int margin = getWidth() / 20;
        float availableWidth = getWidth() - 2 * margin;
        float availableHeight = getHeight() - 2 * margin;
        float frameWidth = Math.min(availableWidth, availableHeight * mAspectX / mAspectY);
        float frameHeight = frameWidth * mAspectY / mAspectX;
        float left = (getWidth() - frameWidth) / 2;
        float top = (getHeight() - frameHeight) / 2;
        mFrame.set(left, top, left + frameWidth, top + frameHeight);
        if (mBitmap != null) {
            float scale = Math.max(frameWidth / mBitmap.getWidth(), frameHeight / mBitmap.getHeight());
            mMatrix.setScale(scale, scale);
            mMatrix.postTranslate(mFrame.centerX() - mBitmap.getWidth() * scale / 2, mFrame.centerY() - mBitmap.getHeight() * scale / 2);
        }
        invalidate();
    }

    /**
     * Zooms back in and moves the image so that it still covers the whole frame.
     */
    private void keepFrameCovered() {
        RectF image = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mMatrix.mapRect(image);
        float grow = Math.max(mFrame.width() / image.width(), mFrame.height() / image.height());
        if (grow > 1) {
            mMatrix.postScale(grow, grow, mFrame.centerX(), mFrame.centerY());
            image.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
            mMatrix.mapRect(image);
        }
        float dx = image.left > mFrame.left ? mFrame.left - image.left : Math.max(0, mFrame.right - image.right);
        float dy = image.top > mFrame.top ? mFrame.top - image.top : Math.max(0, mFrame.bottom - image.bottom);
        mMatrix.postTranslate(dx, dy);
    }

    public class Builder {
        private final Uri source;
        private int aspectX = mAspectX;
        private int aspectY = mAspectY;
        private int outputX;
        private int outputY;

        Builder(Uri source) {
            this.source = source;
        }

        public Builder asSquare() {
            aspectX = 1;
            aspectY = 1;
            return this;
        }

        public Builder withAspect(int x, int y) {
            aspectX = x;
            aspectY = y;
            return this;
        }

        public Builder withOutputSize(int width, int height) {
            outputX = width;
            outputY = height;
            return this;
        }

        /**
         * Applies the settings and shows the image, decoded at most MAX_DECODE_SIZE on its longer
         * side. An image that cannot be read leaves the view empty.
         */
        public void initialize(Activity activity) {
            mAspectX = aspectX;
            mAspectY = aspectY;
            mOutputX = outputX;
            mOutputY = outputY;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                InputStream in = activity.getContentResolver().openInputStream(source);
                BitmapFactory.decodeStream(in, null, options);
                in.close();
                options.inSampleSize = 1;
                while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_DECODE_SIZE) {
                    options.inSampleSize *= 2;
                }
                options.inJustDecodeBounds = false;
                in = activity.getContentResolver().openInputStream(source);
                setBitmap(BitmapFactory.decodeStream(in, null, options));
                in.close();
            } catch (IOException e) {
                Log.e("CropView", "cannot read " + source, e);
                setBitmap(null);
            }
        }
    }
}
