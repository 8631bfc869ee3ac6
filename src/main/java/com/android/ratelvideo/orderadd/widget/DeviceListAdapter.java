/*
 * Shows DeviceInfo entries as selectable rows, each with the device name and a check image.
 * Tapping a row stores it as the current device, redraws every row so the check follows it, and
 * hands the item to the OnItemClickListener given at construction. setData replaces the list
 * without a change notification, so the caller must refresh; addDeviceInfo appends and refreshes
 * by itself.
 */
package com.android.ratelvideo.orderadd.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.widget.OnItemClickListener;
import com.android.ratelvideo.orderadd.entity.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<DeviceInfo> data;
    private LayoutInflater inflater;
    private OnItemClickListener mListener;
    /**
     * The chosen device, null until a row is tapped; rows are compared to it by devId, so every
     * row sharing that devId shows the check.
     */
    private DeviceInfo currentDeviceInfo;

    public DeviceListAdapter(Context context, OnItemClickListener listener) {
        inflater = LayoutInflater.from(context);
        data = new ArrayList<>();
        this.mListener = listener;
    }

    /**
     * A null list is ignored and the old rows are kept.
     */
    public void setData(List<DeviceInfo> list) {
        if (list != null) {
            data.clear();
            data.addAll(list);
        }
    }

    /**
     * Returns the backing list itself, so changes made to it alter what the adapter shows.
     */
    public List<DeviceInfo> getData() {
        return data;
    }

    public void addDeviceInfo(DeviceInfo deviceInfo) {
        data.add(deviceInfo);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.device_item, parent, false)) {
        };
    }

    /**
     * 绑定控件的数据
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeviceInfo item = data.get(position);
        TextView name = holder.itemView.findViewById(R.id.name);
        View checkImg = holder.itemView.findViewById(R.id.check_box_img);
        name.setText(item.getDeviceNameDesc());

        // INVISIBLE rather than GONE keeps the check image's layout space when it is hidden.
        if(currentDeviceInfo != null && TextUtils.equals(currentDeviceInfo.devId, item.devId)) {
            checkImg.setVisibility(View.VISIBLE);
        } else {
            checkImg.setVisibility(View.INVISIBLE);
        }

        holder.itemView.setOnClickListener(new ItemDeleteListener(item, checkImg));

    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ItemDeleteListener implements View.OnClickListener {

        private View checkImg;
        private DeviceInfo item;

        public ItemDeleteListener(DeviceInfo item, View checkImg) {
            this.item = item;
            this.checkImg = checkImg;
        }

        @Override
        public void onClick(View view) {
            // The selection is stored before notifyDataSetChanged so the rebind draws the check on
            // the new row and clears it from the old one.
            currentDeviceInfo =  item;
            notifyDataSetChanged();

            if(mListener != null) {
                mListener.onItemClick(item);
            }
        }
    }
}
