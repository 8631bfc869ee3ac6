/*
 * Stands in for RecyclerCoverFlow (recycler.coverflow): a horizontal RecyclerView laid out by
 * CoverFlowLayoutManger, drawing the centred item above its neighbours.
 */
package recycler.coverflow;

import android.content.Context;
import android.util.AttributeSet;
import android.support.v7.widget.RecyclerView;

public class RecyclerCoverFlow extends RecyclerView {
    private final CoverFlowLayoutManger mLayoutManager = new CoverFlowLayoutManger();

    public RecyclerCoverFlow(Context context) {
        this(context, null);
    }

    public RecyclerCoverFlow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerCoverFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(mLayoutManager);
        setChildrenDrawingOrderEnabled(true);
    }

    public void setFlatFlow(boolean flat) {
        mLayoutManager.setFlatFlow(flat);
    }

    public int getSelectedPos() {
        return mLayoutManager.getSelectedPos();
    }

    public void setOnItemSelectedListener(CoverFlowLayoutManger.OnSelected listener) {
        mLayoutManager.setOnSelectedListener(listener);
    }

    /**
     * Children left of the centred one are drawn in order, those right of it in reverse, and the
     * centred one last.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        int center = 0;
        int middle = getWidth() / 2;
        for (int c = 1; c < childCount; c++) {
            if (Math.abs(childCenter(c) - middle) < Math.abs(childCenter(center) - middle)) {
                center = c;
            }
        }
        if (i < center) {
            return i;
        }
        if (i == childCount - 1) {
            return center;
        }
        return childCount - 1 - (i - center);
    }

    private int childCenter(int index) {
        return (getChildAt(index).getLeft() + getChildAt(index).getRight()) / 2;
    }
}
