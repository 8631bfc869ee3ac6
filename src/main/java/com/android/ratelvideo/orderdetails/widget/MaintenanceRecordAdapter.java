/*
 * RecyclerView adapter that shows maintenance records as a timeline. Each row has date-and-name
 * text, a memo, an optional media grid and an optional audio player. setData copies the list but
 * does not notify, so callers must refresh the adapter themselves. Rows use a bare ViewHolder, so
 * child views are looked up on every bind.
 */
package com.android.ratelvideo.orderdetails.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.utils.StringUtil;
import com.android.ratelvideo.base.widget.OnItemClickDeleteListener;
import com.android.ratelvideo.base.widget.RemoteImageViewContainer;
import com.android.ratelvideo.orderadd.entity.ImageInfo;
import com.android.ratelvideo.orderadd.widget.AudioView;
import com.android.ratelvideo.orderdetails.entity.Records;

import java.util.ArrayList;
import java.util.List;

public class MaintenanceRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter keeps its own list, so later changes to the caller's list do not reach the rows.
     * It starts empty, so the count is 0 before setData.
     */
    private List<Records> data = new ArrayList<>();
    private OnItemClickDeleteListener listener;
    private LayoutInflater inflater;

    public MaintenanceRecordAdapter(Context context, OnItemClickDeleteListener listener) {
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<Records> list) {
        // A null list keeps the current rows instead of clearing them.
        if (list != null) {
            data.clear();
            data.addAll(list);
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass. It caches no
        // child views.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.maintenance_record_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Records info = data.get(position);
        TextView dateAndName = (TextView) holder.itemView.findViewById(R.id.date_and_name);
        TextView desc = (TextView) holder.itemView.findViewById(R.id.desc);
        View lineTop = holder.itemView.findViewById(R.id.line_top);
        View line = holder.itemView.findViewById(R.id.line);
        RemoteImageViewContainer imageList = (RemoteImageViewContainer) holder.itemView.findViewById(R.id.image_list);
        AudioView audio = (AudioView) holder.itemView.findViewById(R.id.audio);

        dateAndName.setText(info.getDateAndName());
        desc.setText(info.memo);

        // The top connector is hidden but keeps its space on the first row, and the lower line is
        // removed on the last row. For example, with 3 records, row 0 hides lineTop and row 2
        // drops line.
        lineTop.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        line.setVisibility(position == data.size() - 1 ? View.GONE : View.VISIBLE);

        List<ImageInfo> list = info.getImageAndVideo();
        // Both branches set visibility because recycled rows keep the state left by the previous
        // record.
        if (list != null && list.size() > 0) {
            // The grid is read-only, and taps on its images go to the listener given to the
            // constructor.
            imageList.setEdit(false);
            imageList.setOnItemClickListener(listener);
            imageList.setImages(list);
            imageList.setVisibility(View.VISIBLE);
        } else {
            imageList.setVisibility(View.GONE);
        }

        if (!StringUtil.IsNull(info.getAudio())) {
            audio.setVisibility(View.VISIBLE);
            audio.setPath(info.getAudio());
        } else {
            audio.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
