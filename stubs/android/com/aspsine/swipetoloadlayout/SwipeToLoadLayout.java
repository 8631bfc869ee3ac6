/*
 * Stands in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout): a container that lays out its
 * header (swipe_refresh_header), target (swipe_target) and footer (swipe_load_more_footer) children,
 * lets the user pull the header down / the footer up once the target cannot scroll further, and
 * drives them through SwipeTrigger while calling OnRefreshListener / OnLoadMoreListener.
 */
package com.aspsine.swipetoloadlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.android.ratelvideo.R;

public class SwipeToLoadLayout extends ViewGroup {
    // values of the swipe_style attr
    private static final int STYLE_CLASSIC = 0;
    private static final int STYLE_ABOVE = 1;
    private static final int STYLE_BLEW = 2;
    private static final int STYLE_SCALE = 3;

    // Negative states belong to the header (refresh), positive ones to the footer (load more).
    private static final int STATUS_REFRESH_COMPLETE = -4;
    private static final int STATUS_REFRESHING = -3;
    private static final int STATUS_RELEASE_TO_REFRESH = -2;
    private static final int STATUS_SWIPING_TO_REFRESH = -1;
    private static final int STATUS_DEFAULT = 0;
    private static final int STATUS_SWIPING_TO_LOAD_MORE = 1;
    private static final int STATUS_RELEASE_TO_LOAD_MORE = 2;
    private static final int STATUS_LOADING_MORE = 3;
    private static final int STATUS_LOAD_MORE_COMPLETE = 4;

    private View mHeaderView;
    private View mTargetView;
    private View mFooterView;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    /**
     * Set only from the refresh_enabled and load_more_enabled attributes and fixed after
     * construction; the library also has setRefreshEnabled and setLoadMoreEnabled to change them
     * at run time.
     */
    private final boolean mRefreshEnabled;
    private final boolean mLoadMoreEnabled;
    private final int mStyle;
    private final float mDragRatio;
    /** 0 means the header's / footer's height. */
    private final int mRefreshTriggerOffset;
    private final int mLoadMoreTriggerOffset;
    /** 0 means no limit. */
    private final int mRefreshFinalDragOffset;
    private final int mLoadMoreFinalDragOffset;
    private final int mSwipingToRefreshToDefaultDuration;
    private final int mReleaseToRefreshingDuration;
    private final int mRefreshCompleteDelayDuration;
    private final int mRefreshCompleteToDefaultDuration;
    private final int mDefaultToRefreshingDuration;
    private final int mSwipingToLoadMoreToDefaultDuration;
    private final int mReleaseToLoadingMoreDuration;
    private final int mLoadMoreCompleteDelayDuration;
    private final int mLoadMoreCompleteToDefaultDuration;
    private final int mDefaultToLoadingMoreDuration;

    private final int mTouchSlop;
    private int mStatus = STATUS_DEFAULT;
    /** How far the content is pulled: positive shows the header, negative the footer. */
    private float mOffset;
    private float mInitDownY;
    private float mLastY;
    private ValueAnimator mAnimator;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeToLoadLayout, defStyleAttr, 0);
        mRefreshEnabled = a.getBoolean(R.styleable.SwipeToLoadLayout_refresh_enabled, true);
        mLoadMoreEnabled = a.getBoolean(R.styleable.SwipeToLoadLayout_load_more_enabled, true);
        mStyle = a.getInt(R.styleable.SwipeToLoadLayout_swipe_style, STYLE_CLASSIC);
        mDragRatio = a.getFloat(R.styleable.SwipeToLoadLayout_drag_ratio, 0.5f);
        mRefreshTriggerOffset = a.getDimensionPixelOffset(R.styleable.SwipeToLoadLayout_refresh_trigger_offset, 0);
        mLoadMoreTriggerOffset = a.getDimensionPixelOffset(R.styleable.SwipeToLoadLayout_load_more_trigger_offset, 0);
        mRefreshFinalDragOffset = a.getDimensionPixelOffset(R.styleable.SwipeToLoadLayout_refresh_final_drag_offset, 0);
        mLoadMoreFinalDragOffset = a.getDimensionPixelOffset(R.styleable.SwipeToLoadLayout_load_more_final_drag_offset, 0);
        mSwipingToRefreshToDefaultDuration = a.getInt(R.styleable.SwipeToLoadLayout_swiping_to_refresh_to_default_scrolling_duration, 200);
        mReleaseToRefreshingDuration = a.getInt(R.styleable.SwipeToLoadLayout_release_to_refreshing_scrolling_duration, 200);
        mRefreshCompleteDelayDuration = a.getInt(R.styleable.SwipeToLoadLayout_refresh_complete_delay_duration, 300);
        mRefreshCompleteToDefaultDuration = a.getInt(R.styleable.SwipeToLoadLayout_refresh_complete_to_default_scrolling_duration, 300);
        mDefaultToRefreshingDuration = a.getInt(R.styleable.SwipeToLoadLayout_default_to_refreshing_scrolling_duration, 500);
        mSwipingToLoadMoreToDefaultDuration = a.getInt(R.styleable.SwipeToLoadLayout_swiping_to_load_more_to_default_scrolling_duration, 200);
        mReleaseToLoadingMoreDuration = a.getInt(R.styleable.SwipeToLoadLayout_release_to_loading_more_scrolling_duration, 200);
        mLoadMoreCompleteDelayDuration = a.getInt(R.styleable.SwipeToLoadLayout_load_more_complete_delay_duration, 300);
        mLoadMoreCompleteToDefaultDuration = a.getInt(R.styleable.SwipeToLoadLayout_load_more_complete_to_default_scrolling_duration, 300);
        mDefaultToLoadingMoreDuration = a.getInt(R.styleable.SwipeToLoadLayout_default_to_loading_more_scrolling_duration, 500);
        a.recycle();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /**
     * true scrolls the header in and refreshes; false completes a running refresh and scrolls back.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (mStatus == STATUS_DEFAULT && mRefreshEnabled && mHeaderView != null) {
                ((SwipeTrigger) mHeaderView).onPrepare();
                startRefreshing(mDefaultToRefreshingDuration);
            }
        } else if (mStatus == STATUS_REFRESHING) {
            complete(STATUS_REFRESH_COMPLETE, mRefreshCompleteDelayDuration, mRefreshCompleteToDefaultDuration);
        }
    }

    /**
     * true scrolls the footer in and loads more; false completes a running load and scrolls back.
     */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            if (mStatus == STATUS_DEFAULT && mLoadMoreEnabled && mFooterView != null) {
                ((SwipeTrigger) mFooterView).onPrepare();
                startLoadingMore(mDefaultToLoadingMoreDuration);
            }
        } else if (mStatus == STATUS_LOADING_MORE) {
            complete(STATUS_LOAD_MORE_COMPLETE, mLoadMoreCompleteDelayDuration, mLoadMoreCompleteToDefaultDuration);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The header and footer are later cast to SwipeTrigger, SwipeRefreshTrigger and
        // SwipeLoadMoreTrigger with no type check, so a view with one of these ids that does not
        // implement them throws ClassCastException here; the library checks the type first and
        // logs an error instead.
        mHeaderView = findViewById(R.id.swipe_refresh_header);
        mTargetView = findViewById(R.id.swipe_target);
        mFooterView = findViewById(R.id.swipe_load_more_footer);
        // "above" draws the header and footer over the target, "blew" the target over them.
        if (mStyle == STYLE_ABOVE) {
            if (mHeaderView != null) {
                mHeaderView.bringToFront();
            }
            if (mFooterView != null) {
                mFooterView.bringToFront();
            }
        } else if (mStyle == STYLE_BLEW && mTargetView != null) {
            mTargetView.bringToFront();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mTargetView) {
                // the target fills the layout
                child.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }

    private void layoutChildren() {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        int offset = (int) mOffset;
        if (mTargetView != null) {
            int targetTop = mStyle == STYLE_ABOVE ? top : top + offset;
            mTargetView.layout(left, targetTop, left + mTargetView.getMeasuredWidth(), targetTop + mTargetView.getMeasuredHeight());
        }
        if (mHeaderView != null) {
            int h = mHeaderView.getMeasuredHeight();
            int headerTop;
            if (mStyle == STYLE_BLEW) {
                headerTop = top;
            } else if (mStyle == STYLE_SCALE) {
                // follows the content edge, then stays centred in the gap once the gap is taller
                headerTop = top + Math.min(offset - h, (offset - h) / 2);
            } else {
                headerTop = top + offset - h;
            }
            mHeaderView.layout(left, headerTop, left + mHeaderView.getMeasuredWidth(), headerTop + h);
        }
        if (mFooterView != null) {
            int h = mFooterView.getMeasuredHeight();
            int footerTop;
            if (mStyle == STYLE_BLEW) {
                footerTop = bottom - h;
            } else if (mStyle == STYLE_SCALE) {
                footerTop = bottom + Math.max(offset, (offset - h) / 2);
            } else {
                footerTop = bottom + offset;
            }
            mFooterView.layout(left, footerTop, left + mFooterView.getMeasuredWidth(), footerTop + h);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // This stub reads only the event's Y and ignores pointer-down and pointer-up actions, so
        // adding or lifting a second finger can make the pull jump. The library tracks the active
        // pointer id instead, and onTouchEvent below behaves the same way.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitDownY = mLastY = ev.getY();
                if (isSwiping()) {
                    // caught while scrolling back: the finger takes over
                    cancelAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                return isSwiping() || startSwiping(ev.getY());
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitDownY = mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isSwiping() || startSwiping(ev.getY())) {
                    drag((ev.getY() - mLastY) * mDragRatio);
                    mLastY = ev.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isSwiping()) {
                    release();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isSwiping() {
        return mStatus != STATUS_DEFAULT && Math.abs(mStatus) <= 2;
    }

    /**
     * Starts a pull once the finger has moved past the touch slop towards an end the target cannot
     * scroll further to.
     */
    private boolean startSwiping(float y) {
        if (mStatus != STATUS_DEFAULT || mTargetView == null) {
            return false;
        }
        float dy = y - mInitDownY;
        if (dy > mTouchSlop && mRefreshEnabled && mHeaderView != null && !mTargetView.canScrollVertically(-1)) {
            mStatus = STATUS_SWIPING_TO_REFRESH;
            ((SwipeTrigger) mHeaderView).onPrepare();
        } else if (dy < -mTouchSlop && mLoadMoreEnabled && mFooterView != null && !mTargetView.canScrollVertically(1)) {
            mStatus = STATUS_SWIPING_TO_LOAD_MORE;
            ((SwipeTrigger) mFooterView).onPrepare();
        } else {
            return false;
        }
        mLastY = y;
        return true;
    }

    private void drag(float delta) {
        float offset = mOffset + delta;
        if (mStatus < 0) {
            offset = Math.max(0, offset);
            if (mRefreshFinalDragOffset > 0) {
                offset = Math.min(offset, mRefreshFinalDragOffset);
            }
            mStatus = offset > refreshTriggerOffset() ? STATUS_RELEASE_TO_REFRESH : STATUS_SWIPING_TO_REFRESH;
        } else {
            offset = Math.min(0, offset);
            if (mLoadMoreFinalDragOffset > 0) {
                offset = Math.max(offset, -mLoadMoreFinalDragOffset);
            }
            mStatus = -offset > loadMoreTriggerOffset() ? STATUS_RELEASE_TO_LOAD_MORE : STATUS_SWIPING_TO_LOAD_MORE;
        }
        moveTo(offset, false, false);
    }

    private void release() {
        if (mStatus == STATUS_RELEASE_TO_REFRESH) {
            ((SwipeTrigger) mHeaderView).onRelease();
            startRefreshing(mReleaseToRefreshingDuration);
        } else if (mStatus == STATUS_RELEASE_TO_LOAD_MORE) {
            ((SwipeTrigger) mFooterView).onRelease();
            startLoadingMore(mReleaseToLoadingMoreDuration);
        } else {
            // not pulled far enough
            scrollToDefault(mStatus < 0 ? mSwipingToRefreshToDefaultDuration : mSwipingToLoadMoreToDefaultDuration, false);
        }
    }

    private void startRefreshing(int duration) {
        mStatus = STATUS_REFRESHING;
        animateTo(refreshTriggerOffset(), duration, false, new Runnable() {
            @Override
            public void run() {
                ((SwipeRefreshTrigger) mHeaderView).onRefresh();
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh();
                }
            }
        });
    }

    private void startLoadingMore(int duration) {
        mStatus = STATUS_LOADING_MORE;
        animateTo(-loadMoreTriggerOffset(), duration, false, new Runnable() {
            @Override
            public void run() {
                ((SwipeLoadMoreTrigger) mFooterView).onLoadMore();
                if (mLoadMoreListener != null) {
                    mLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    private void complete(int completeStatus, int delay, final int duration) {
        mStatus = completeStatus;
        cancelAnimation();
        ((SwipeTrigger) (completeStatus < 0 ? mHeaderView : mFooterView)).onComplete();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToDefault(duration, true);
            }
        }, delay);
    }

    private void scrollToDefault(int duration, boolean isComplete) {
        animateTo(0, duration, isComplete, new Runnable() {
            @Override
            public void run() {
                ((SwipeTrigger) (mStatus < 0 ? mHeaderView : mFooterView)).onReset();
                mStatus = STATUS_DEFAULT;
            }
        });
    }

    private int refreshTriggerOffset() {
        return mRefreshTriggerOffset > 0 ? mRefreshTriggerOffset : mHeaderView.getMeasuredHeight();
    }

    private int loadMoreTriggerOffset() {
        return mLoadMoreTriggerOffset > 0 ? mLoadMoreTriggerOffset : mFooterView.getMeasuredHeight();
    }

    private void moveTo(float offset, boolean isComplete, boolean automatic) {
        mOffset = offset;
        layoutChildren();
        ((SwipeTrigger) (mStatus < 0 ? mHeaderView : mFooterView)).onMove((int) offset, isComplete, automatic);
    }

    /**
     * Scrolls to the offset, then runs end unless another animation or a finger took over.
     */
    private void animateTo(final float to, int duration, final boolean isComplete, final Runnable end) {
        final ValueAnimator animator = ValueAnimator.ofFloat(mOffset, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == mAnimator) {
                    moveTo((Float) animation.getAnimatedValue(), isComplete, true);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animation == mAnimator) {
                    mAnimator = null;
                    moveTo(to, isComplete, true);
                    end.run();
                }
            }
        });
        cancelAnimation();
        mAnimator = animator;
        animator.start();
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            ValueAnimator animator = mAnimator;
            mAnimator = null;
            animator.cancel();
        }
    }
}
