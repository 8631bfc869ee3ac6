/*
 * A RecyclerView that shows fault descriptions in a three-column grid, owning its FaultDescAdapter
 * and forwarding data and a click listener to it. The listener may be given before or after data:
 * setListener passes it on at once when an adapter exists, and setData passes the stored one
 * again.
 */
package com.android.ratelvideo.orderadd.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.android.ratelvideo.orderadd.entity.FaultDesc;

import java.util.List;

public class FaultDescListView extends RecyclerView {

    public interface Listener {
        void onClickItem(FaultDesc item);
    }

    private FaultDescAdapter adapter;

    private Listener listener;

    public FaultDescListView(Context context) {
        super(context);
    }

    public FaultDescListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FaultDescListView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Builds the adapter and the grid; the two constructors taking an AttributeSet, the ones used
     * for XML inflation, call it.
     */
    private void initView() {
        adapter = new FaultDescAdapter(getContext());
        setAdapter(adapter);
        setLayoutManager(new GridLayoutManager(getContext(), 3));
    }

    /**
     * A null list keeps the old rows but still triggers a refresh.
     */
    public void setData(List<FaultDesc> list) {
        adapter.setData(list);

        if (listener != null) {
            adapter.setListener(listener);
        }

        adapter.notifyDataSetChanged();
    }

    public void setListener(Listener listener) {
        this.listener = listener;

        if (adapter != null) {
            adapter.setListener(listener);
        }
    }
}
