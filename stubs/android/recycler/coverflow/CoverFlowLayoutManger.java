/*
 * Stands in for the cover-flow layout manager of RecyclerCoverFlow (recycler.coverflow): lays the
 * items out in one horizontal row, shrinks each by its distance from the centre, snaps the nearest
 * item to the centre when scrolling stops and reports that item through OnSelected.
 */
package recycler.coverflow;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class CoverFlowLayoutManger extends RecyclerView.LayoutManager {
    /** scale lost per item step away from the centre */
    private static final float SCALE_STEP = 0.2f;
    private static final float MIN_SCALE = 0.6f;

    private RecyclerView mRecyclerView;
    private boolean mFlat;
    private OnSelected mSelectedListener;
    private int mItemWidth;
    private int mItemHeight;
    /** horizontal scroll distance; position p is centred at p * interval */
    private int mOffsetAll;
    private int mPendingPosition = RecyclerView.NO_POSITION;
    private int mLastSelected = RecyclerView.NO_POSITION;

    public interface OnSelected {
        void onItemSelected(int position);
    }

    /**
     * A flat flow sets the items side by side; otherwise neighbours overlap the centred item.
     */
    public void setFlatFlow(boolean flat) {
        mFlat = flat;
        requestLayout();
    }

    public void setOnSelectedListener(OnSelected listener) {
        mSelectedListener = listener;
    }

    /** the item nearest the centre */
    public int getSelectedPos() {
        int interval = interval();
        return interval == 0 ? 0 : Math.round(mOffsetAll / (float) interval);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mRecyclerView = view;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        if (getItemCount() == 0) {
            return;
        }
        // every item is taken to be the size of the first one
        View first = recycler.getViewForPosition(0);
        measureChildWithMargins(first, 0, 0);
        mItemWidth = getDecoratedMeasuredWidth(first);
        mItemHeight = getDecoratedMeasuredHeight(first);
        recycler.recycleView(first);
        if (mPendingPosition != RecyclerView.NO_POSITION) {
            mOffsetAll = Math.max(0, Math.min(mPendingPosition, getItemCount() - 1)) * interval();
            mPendingPosition = RecyclerView.NO_POSITION;
        }
        mOffsetAll = Math.min(mOffsetAll, maxOffset());
        layoutItems(recycler);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int offset = Math.max(0, Math.min(mOffsetAll + dx, maxOffset()));
        int consumed = offset - mOffsetAll;
        mOffsetAll = offset;
        layoutItems(recycler);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        mPendingPosition = position;
        requestLayout();
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        // snap the nearest item to the centre; the next idle state reports it
        int dx = getSelectedPos() * interval() - mOffsetAll;
        if (dx != 0 && mRecyclerView != null) {
            mRecyclerView.smoothScrollBy(dx, 0);
        } else {
            reportSelected();
        }
    }

    private int interval() {
        return mFlat ? mItemWidth : mItemWidth / 2;
    }

    private int maxOffset() {
        return (getItemCount() - 1) * interval();
    }

    private void layoutItems(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int interval = interval();
        int startX = (getWidth() - mItemWidth) / 2;
        int top = (getHeight() - mItemHeight) / 2;
        for (int i = 0; i < getItemCount(); i++) {
            int x = startX + i * interval - mOffsetAll;
            if (x + mItemWidth < 0 || x > getWidth()) {
                continue;
            }
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            layoutDecorated(view, x, top, x + mItemWidth, top + mItemHeight);
            float distance = interval == 0 ? 0 : Math.abs(x - startX) / (float) interval;
            float scale = Math.max(MIN_SCALE, 1 - SCALE_STEP * distance);
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
        if (mRecyclerView == null || mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            reportSelected();
        }
    }

    private void reportSelected() {
        int selected = getSelectedPos();
        if (selected != mLastSelected && getItemCount() > 0) {
            mLastSelected = selected;
            if (mSelectedListener != null) {
                mSelectedListener.onItemSelected(selected);
            }
        }
    }
}
