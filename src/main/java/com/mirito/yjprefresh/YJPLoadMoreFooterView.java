/*
 * Footer view that inflates its own layout and follows the swipe layout's pull-up callbacks with
 * text and an animated icon. onMove switches the prompt text at the refresh_header_height distance
 * and scales the icon with the pull. onRelease and onLoadMore start the frame animation,
 * onComplete shows the finished text, and onReset stops the animation.
 */
package com.mirito.yjprefresh;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeLoadMoreTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;

public class YJPLoadMoreFooterView extends RelativeLayout implements SwipeTrigger, SwipeLoadMoreTrigger {
    private ImageView ivLoadMore;
    private TextView tvLoadMOre;
    private AnimationDrawable mAnimDrawable;
    /**
     * Pull distance in pixels at which the prompt switches to "release"; the same value sets the
     * pull at which the icon reaches full size.
     */
    private int mHeaderHeight;

    public YJPLoadMoreFooterView(Context context) {
        this(context, null);
    }

    public YJPLoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YJPLoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.loadmore_yjp_footer, this, true);
        mHeaderHeight = getResources().getDimensionPixelOffset(R.dimen.refresh_header_height);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ivLoadMore = (ImageView) findViewById(R.id.ivLoadMore);
        tvLoadMOre = (TextView) findViewById(R.id.tvLoadMOre);
        // The cast needs the ImageView in loadmore_yjp_footer to hold an AnimationDrawable, and
        // the later callbacks depend on the fields set here.
        mAnimDrawable = (AnimationDrawable) ivLoadMore.getDrawable();
        // MATRIX scale type is what lets the matrix set in scaleImage take effect.
        ivLoadMore.setScaleType(ImageView.ScaleType.MATRIX);
    }

    @Override
    public void onLoadMore() {
        if (!mAnimDrawable.isRunning()) {
            mAnimDrawable.start();
        }
        tvLoadMOre.setText(R.string.load_more_ing);
    }

    @Override
    public void onPrepare() {
        Log.d("LoadMore", "onPrepare()");
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {

        if (!isComplete) {
            // y is negative while pulling up, so -y is the distance; a distance of exactly
            // mHeaderHeight still shows the pull-up text.
            if(-y > mHeaderHeight) {

                tvLoadMOre.setText(R.string.load_more_release);
            } else if(-y <= mHeaderHeight) {
                tvLoadMOre.setText(R.string.load_more_pull_up);
            }
        }

        // grow the icon from half size towards full size as the footer is pulled up
        float scale = (-y / (float)mHeaderHeight) / 2 + 0.5f;
        // With mHeaderHeight 100: y = 0 gives 0.5, y = -50 gives 0.75, and y = -300 gives 2.0,
        // which is capped here at 1.
        if(scale > 1) {
            scale = 1;
        }
        Log.d("LoadMore MOVE Y", String.valueOf(scale));
        scaleImage(scale);
    }

    private void scaleImage(float scaleFactor) {
        float pX = 0f;
        float pY = 0f;
        Matrix matrix = new Matrix();
        // The pivot is the image's top-left corner, so the icon grows right and down from that
        // point.
        matrix.postScale(scaleFactor, scaleFactor, pX, pY);
        ivLoadMore.setImageMatrix(matrix);

    }

    @Override
    public void onRelease() {
        Log.d("LoadMore", "onRelease()");
        // The check means a later onLoadMore finds the animation running and does not call start
        // again.
        if (!mAnimDrawable.isRunning()) {
            mAnimDrawable.start();
        }
    }

    @Override
    public void onComplete() {
        tvLoadMOre.setText(R.string.load_more_complete);
    }

    @Override
    public void onReset() {
        // Only the animation stops here; the next onMove sets the text again.
        mAnimDrawable.stop();
    }
}
