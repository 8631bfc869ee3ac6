package com.android.ratelvideo.base.widget.pulltorefresh.library;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout holding a header label above the refreshable view that a subclass creates.
 * The app's screens refresh through SwipeToLoadLayout; only the Mode names are still passed
 * around.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        PULL_FROM_START, BOTH
    }

    private final TextView mHeaderLabel;
    private final T mRefreshableView;

    public PullToRefreshBase(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mHeaderLabel = new TextView(context);
        addView(mHeaderLabel, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mRefreshableView = createRefreshableView(context);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    protected abstract T createRefreshableView(Context context);

    public T getRefreshableView() {
        return mRefreshableView;
    }

    /**
     * Every label goes to the header text; the drawable is shown at its left.
     */
    public ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            public void setPullLabel(CharSequence pullLabel) {
                mHeaderLabel.setText(pullLabel);
            }

            public void setRefreshingLabel(CharSequence refreshingLabel) {
                mHeaderLabel.setText(refreshingLabel);
            }

            public void setReleaseLabel(CharSequence releaseLabel) {
                mHeaderLabel.setText(releaseLabel);
            }

            public void setTextTypeface(Typeface tf) {
                mHeaderLabel.setTypeface(tf);
            }

            public void setLoadingDrawable(Drawable imageDrawable) {
                mHeaderLabel.setCompoundDrawablesWithIntrinsicBounds(imageDrawable, null, null, null);
            }

            public void setLastUpdatedLabel(CharSequence label) {
                mHeaderLabel.setText(label);
            }
        };
    }
}
