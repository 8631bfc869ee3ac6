/*
 * A vertical RecyclerView for spare parts that owns its SparePartAdapter and forwards to it the
 * data, the delete listener and the delete-button flag. Every constructor builds the adapter and a
 * LinearLayoutManager, so the adapter exists once construction finishes. The listener may be set
 * before or after data, since setData reapplies the stored one.
 */
package com.android.ratelvideo.orderadd.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.android.ratelvideo.orderadd.entity.DeviceSpareParts;

import java.util.List;

public class SparePartListView extends RecyclerView {

    public interface Listener {
        void onClickDeleteItem(DeviceSpareParts item);
    }

    private SparePartAdapter adapter;

    private Listener listener;

    /**
     * Constructor for views created in code; it also runs initView.
     */
    public SparePartListView(Context context) {
        super(context);
        initView();
    }

    public SparePartListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SparePartListView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        adapter = new SparePartAdapter(getContext());
        setAdapter(adapter);
        setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * Replaces the rows (null keeps the old ones), reapplies any stored listener, then notifies so
     * every row redraws.
     */
    public void setData(List<DeviceSpareParts> list) {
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

    /**
     * Only stores the flag in the adapter, and rows pick it up at their next bind, so calling this
     * before setData makes the first draw match.
     */
    public void setHidenDeleteBtn(boolean hiden) {
        if (adapter != null) {
            adapter.hidenDeleteBtn(hiden);
        }
    }
}
