/*
 * RecyclerView adapter for numbered repair problem rows. Each row shows a two-digit index, the
 * device name with a fault-type icon, the fault detail and a delete button. Taps on the row or the
 * delete button go through small listener classes to a RepairProblemListView.Listener. setData and
 * hidenDeleteBtn only change state, and callers must notify the adapter for rows to redraw.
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
import com.android.ratelvideo.orderadd.entity.RepairVo;

import java.util.ArrayList;
import java.util.List;

public class RepairProblemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is public, so outside edits also need a notify call before the rows change.
     */
    public List<RepairVo> data;
    private LayoutInflater inflater;
    private RepairProblemListView.Listener listener;
    /**
     * Read on each bind, so a change affects only rows bound afterwards.
     */
    private boolean hidenDeleteBtn;

    public RepairProblemAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        data = new ArrayList<>();
    }

    public void hidenDeleteBtn(boolean hiden) {
        hidenDeleteBtn = hiden;
    }

    /**
     * A null list keeps the current rows; nothing is notified here.
     */
    public void setData(List<RepairVo> list) {
        if (list != null) {
            data.clear();
            data.addAll(list);
        }
    }

    public void setListener(RepairProblemListView.Listener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.repair_problem_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        TextView index = (TextView) holder.itemView.findViewById(R.id.index_txt);
        TextView name = (TextView) holder.itemView.findViewById(R.id.name);
        TextView content = (TextView) holder.itemView.findViewById(R.id.content);
        View deleteBtn = holder.itemView.findViewById(R.id.delete_btn);
        View firstLine = holder.itemView.findViewById(R.id.first_line);
        View lastLine = holder.itemView.findViewById(R.id.last_line);

        RepairVo item = data.get(position);
        // Pads to two digits: position 0 shows "01", 8 shows "09", 9 shows "10", and 99 onward
        // shows three digits.
        index.setText(position < 9 ? ("0" + (position + 1)) : String.valueOf(position + 1));
        name.setText(item.devName);
        // setCompoundDrawables uses the drawable's existing bounds, unlike the WithIntrinsicBounds
        // variant; the drawable is placed on the right.
        name.setCompoundDrawables(null, null, StringUtil.getGzTypeDrawable(item.gzType), null);
        content.setText(item.gzDetail);
        // A new listener is made on each bind, so it captures the item at this position at bind
        // time.
        deleteBtn.setOnClickListener(new ItemDeleteListener(item));
        firstLine.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        // On the last row the lower line stays INVISIBLE, keeping its space, whereas
        // MaintenanceRecordAdapter uses GONE.
        lastLine.setVisibility(position == data.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        deleteBtn.setVisibility(hidenDeleteBtn ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new ItemClickListener(item));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Reads the adapter's listener field at click time, so a listener set after binding still
     * receives taps. The field must be non-null when a tap happens.
     */
    public class ItemDeleteListener implements View.OnClickListener {
        RepairVo item;

        public ItemDeleteListener(RepairVo item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            listener.onClickDeleteItem(item);
        }
    }

    public class ItemClickListener implements View.OnClickListener {
        RepairVo item;

        public ItemClickListener(RepairVo item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            listener.onClickItem(item);
        }
    }
}
