/*
 * Header view that inflates its own layout and follows the swipe layout's pull-down callbacks with
 * text and an animated icon. onMove sets the prompt text by comparing the pull with
 * refresh_header_height and scales the icon with the pull. onRelease and onRefresh start the frame
 * animation, onComplete shows the finished text, and onReset stops it.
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

import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;

public class YJPRefreshHeaderView extends RelativeLayout implements SwipeTrigger, SwipeRefreshTrigger {
  private ImageView ivRefresh;
  private TextView tvRefresh;
  private AnimationDrawable mAnimDrawable;
  /**
   * Pull distance in pixels that separates "push down" from "release"; it is also the pull at
   * which the icon reaches full size.
   */
  private int mHeaderHeight;

  public YJPRefreshHeaderView(Context context) {
    this(context, null);
  }

  public YJPRefreshHeaderView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public YJPRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    LayoutInflater.from(getContext()).inflate(R.layout.refresh_yjp_header, this, true);
    mHeaderHeight = getResources().getDimensionPixelOffset(R.dimen.refresh_header_height);
  }

  protected void onFinishInflate() {
    super.onFinishInflate();
    ivRefresh = (ImageView) findViewById(R.id.ivRefresh);
    tvRefresh = (TextView) findViewById(R.id.tvRefresh);
    // The refresh_yjp_header ImageView must hold an AnimationDrawable for this cast; every later
    // callback uses these fields.
    mAnimDrawable = (AnimationDrawable) ivRefresh.getDrawable();
    ivRefresh.setScaleType(ImageView.ScaleType.MATRIX);
  }

  public void onRefresh() {
    if (!mAnimDrawable.isRunning()) {
      mAnimDrawable.start();
    }
    tvRefresh.setText(R.string.refresh_ing);

  }

  public void onPrepare() {
    Log.d("YJPRefreshHeader", "onPrepare()");
  }

  public void onMove(int y, boolean isComplete, boolean automatic) {
    if (!isComplete) {
      // When y equals mHeaderHeight exactly, neither branch runs and the previous text stays.
      if(y > mHeaderHeight) {

        tvRefresh.setText(R.string.refresh_release);
      } else if(y < mHeaderHeight) {
        tvRefresh.setText(R.string.refresh_push_down);
      }
    }
    // grow the icon from half size towards full size as the header is pulled down
    float scale = (y / (float)mHeaderHeight) / 2 + 0.5f;
    // With mHeaderHeight 100: y = 0 gives 0.5, y = 50 gives 0.75, and y = 250 gives 1.75, which is
    // capped at 1.
    if(scale > 1) {
     scale = 1;
    }
    Log.d("YJPRefreshHeader Move Y", String.valueOf(scale));
    scaleImage(scale);
  }

  private void scaleImage(float scaleFactor) {
    float pX = 0f;
    float pY = 0f;
    Matrix matrix = new Matrix();
    // Scaling around the top-left corner keeps that corner fixed while the icon grows.
    matrix.postScale(scaleFactor, scaleFactor, pX, pY);
    ivRefresh.setImageMatrix(matrix);
  }

  public void onRelease() {
    Log.d("YJPRefreshHeader", "onRelease()");
    if (!mAnimDrawable.isRunning()) {
      mAnimDrawable.start();
    }
  }

  public void onComplete() {
    tvRefresh.setText(R.string.refresh_complete);
  }

  public void onReset() {
    // Only the animation stops; the text is left for the next onMove to replace.
    mAnimDrawable.stop();
  }
}
