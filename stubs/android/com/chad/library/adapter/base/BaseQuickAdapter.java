/*
 * Stands in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (com.chad.library.adapter.base):
 * a RecyclerView adapter that inflates one row layout per item and hands each row and its item to
 * convert().
 */
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    protected int mLayoutResId;
    protected List<T> mData;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data;
    }

    protected abstract void convert(K helper, T item);

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        // the app's adapters all use BaseViewHolder itself as K
        return (K) new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
