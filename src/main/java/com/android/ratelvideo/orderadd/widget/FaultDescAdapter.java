/*
 * Binds FaultDesc entries to text cells with single selection. Tapping a cell stores it in
 * currentItem, reports it to the FaultDescListView.Listener, then redraws every cell so the chosen
 * desvId turns blue and the rest gray. data and currentItem are public, so outside code can read
 * or preset them; setData sends no notification, leaving the refresh to the caller.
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
import com.android.ratelvideo.orderadd.entity.FaultDesc;

import java.util.ArrayList;
import java.util.List;

public class FaultDescAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<FaultDesc> data;
    private LayoutInflater inflater;

    private FaultDescListView.Listener listener;
    /**
     * The selected fault, null when nothing is chosen; a match is by desvId, so rows sharing one
     * desvId highlight together.
     */
    public FaultDesc currentItem;

    public FaultDescAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        data = new ArrayList<>();
    }

    /**
     * A null list is ignored and the current rows stay.
     */
    public void setData(List<FaultDesc> list) {
        if (list != null) {
            data.clear();
            data.addAll(list);
        }
    }

    public void setListener(FaultDescListView.Listener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.fault_desc_item, parent, false)){

        };
    }

    /**
     * 绑定控件的数据
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView name = holder.itemView.findViewById(R.id.name);
        FaultDesc item = data.get(position);
        name.setText(item.desc);

        // The gray background is used when nothing is chosen yet or when the desvId differs from the
        // chosen item.
        if(currentItem == null || !TextUtils.equals(currentItem.desvId, item.desvId)) {
            name.setBackgroundResource(R.drawable.bg_line_gray2);
        } else {
            name.setBackgroundResource(R.drawable.bg_line_blue2);
        }

        // The click listener sits on the name view, not itemView, so only a tap on the text cell
        // selects the item.
        name.setOnClickListener(new ItemDeleteListener(item));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ItemDeleteListener implements View.OnClickListener {

        FaultDesc item;

        public ItemDeleteListener(FaultDesc item) {
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            // The selection is set first, so the listener already sees the new currentItem; the
            // redraw comes after it returns.
            currentItem = item;
            listener.onClickItem(item);
            notifyDataSetChanged();
        }
    }
}
