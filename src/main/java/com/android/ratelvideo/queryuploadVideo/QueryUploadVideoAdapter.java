/*
 * Shows a list of VideoEntity objects as QueryUploadVideoItemLayout rows. The list is kept by
 * reference, so the owner changes it in place and then calls notifyDataSetChanged. The single
 * click listener passed to the constructor is attached to every row.
 */
package com.android.ratelvideo.queryuploadVideo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.ratelvideo.R;
import com.android.ratelvideo.http.entity.VideoEntity;

import java.util.List;

public class QueryUploadVideoAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<VideoEntity> data;
    View.OnClickListener mOnClickListener;

    public QueryUploadVideoAdapter(Context context, List<VideoEntity> data, View.OnClickListener mOnClickListener) {
        this.context = context;
        this.data = data;
        this.mOnClickListener = mOnClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so the RecyclerView supplies the row's layout
        // params.
        QueryUploadVideoItemLayout queryUploadVideoItemLayout = new QueryUploadVideoItemLayout(LayoutInflater.from(context).inflate(R.layout.activity_queryuploadvideo_item, null), mOnClickListener);
        return queryUploadVideoItemLayout;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder creates only this holder type, so the cast target always matches.
        if (holder instanceof QueryUploadVideoItemLayout) {
            QueryUploadVideoItemLayout item = (QueryUploadVideoItemLayout) holder;
            item.setData(data.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
