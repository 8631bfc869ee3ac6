/*
 * Lists DeviceSpareParts rows showing modelName, facName, spareName, quantity and a delete button.
 * Tapping delete removes nothing here; it passes the row's item to the SparePartListView.Listener,
 * which decides what happens. The hidenDeleteBtn flag hides the delete area on every row, and
 * setData sends no notification, so the caller refreshes.
 */
package com.android.ratelvideo.orderadd.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ratelvideo.R;
import com.android.ratelvideo.orderadd.entity.DeviceSpareParts;

import java.util.ArrayList;
import java.util.List;

public class SparePartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<DeviceSpareParts> data;
    private LayoutInflater inflater;
    private SparePartListView.Listener listener;
    /**
     * Read at each bind; setting it does not redraw rows already on screen, so a
     * notifyDataSetChanged must follow for them to change.
     */
    private boolean hidenDeleteBtn;

    public SparePartAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        data = new ArrayList<>();
    }

    public void hidenDeleteBtn(boolean hiden) {
        this.hidenDeleteBtn = hiden;
    }

    /**
     * A null list is ignored and the current rows stay.
     */
    public void setData(List<DeviceSpareParts> list) {
        if (list != null) {
            data.clear();
            data.addAll(list);
        }
    }

    public void setListener(SparePartListView.Listener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.spare_part_item, parent, false)) {
        };
    }

    /**
     * 绑定控件的数据
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView modelName = holder.itemView.findViewById(R.id.modelName);
        TextView facName = holder.itemView.findViewById(R.id.facName);
        TextView spareName = holder.itemView.findViewById(R.id.spareName);
        TextView count = holder.itemView.findViewById(R.id.count);
        View deleteBtn = holder.itemView.findViewById(R.id.delete_btn);
        View deleteLayout = holder.itemView.findViewById(R.id.delete_btn_layout);

        DeviceSpareParts item = data.get(position);

        modelName.setText(item.modelName);
        facName.setText(item.facName);
        spareName.setText(item.spareName);
        // String.valueOf turns quantity into text; an int passed straight to setText would be read
        // as a string resource id.
        count.setText(String.valueOf(item.quantity));
        deleteBtn.setOnClickListener(new ItemDeleteListener(item));
        // GONE frees the delete area's layout space; the click listener is still attached to
        // deleteBtn while it is hidden.
        deleteLayout.setVisibility(hidenDeleteBtn ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ItemDeleteListener implements View.OnClickListener {

        DeviceSpareParts item;

        public ItemDeleteListener(DeviceSpareParts item) {
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            // Sends the item bound when the row was drawn; removing it and refreshing the list are
            // left to the listener.
            listener.onClickDeleteItem(item);
        }
    }
}
