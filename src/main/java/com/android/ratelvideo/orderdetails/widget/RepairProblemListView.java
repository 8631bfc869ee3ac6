/*
 * RecyclerView that creates and owns a RepairProblemAdapter in a vertical linear layout. Data, the
 * click and delete Listener, and the delete-button toggle are forwarded to that adapter. All three
 * constructors run initView, so the adapter exists before any setter is called.
 */
package com.android.ratelvideo.orderdetails.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.android.ratelvideo.orderadd.entity.RepairVo;

import java.util.List;

public class RepairProblemListView extends RecyclerView {

    private RepairProblemAdapter adapter;
    private RepairProblemListView.Listener listener;

    /**
     * This constructor also calls initView, so the adapter is ready for setData and the
     * other setters.
     */
    public RepairProblemListView(Context context) {
        super(context);
        initView();
    }

    public RepairProblemListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RepairProblemListView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        adapter = new RepairProblemAdapter(getContext());
        setAdapter(adapter);
        setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void setData(List<RepairVo> list) {
        adapter.setData(list);
        // The stored listener is applied again on each load, so a listener set on the view reaches
        // the adapter.
        if (listener != null) adapter.setListener(listener);
        // The whole list is redrawn here, because the adapter's setData does not notify.
        adapter.notifyDataSetChanged();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
        if (adapter != null) {
            adapter.setListener(listener);
        }
    }

    public void setHidenDeleteBtn(boolean hiden) {
        // Nothing is notified, so the toggle shows only when rows are next bound, for example
        // after the next setData.
        if (adapter != null) {
            adapter.hidenDeleteBtn(hiden);
        }
    }

    /**
     * Both callbacks receive the RepairVo bound to the tapped row.
     */
    public interface Listener {
        void onClickDeleteItem(RepairVo item);
        void onClickItem(RepairVo item);
    }
}
