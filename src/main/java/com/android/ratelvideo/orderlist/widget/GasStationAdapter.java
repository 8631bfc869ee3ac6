/*
 * Backs a RecyclerView of gas stations and also acts as the shizhefei MVC data adapter, so data
 * arrives through setData or through the framework's notifyDataChanged. Both replace the entire
 * contents of the single internal list. Only notifyDataChanged redraws afterwards. Each bound row
 * shows the station name and shows or hides an icon according to isJiaJi, and a click passes that
 * row's station to the registered OnItemClickListener.
 */
package com.android.ratelvideo.orderlist.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ratelvideo.R;
import com.android.ratelvideo.orderlist.entity.GasStation;
import com.shizhefei.mvc.IDataAdapter;

import java.util.ArrayList;
import java.util.List;

public class GasStationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IDataAdapter<List<GasStation>> {

    private LayoutInflater mInflater;
    /**
     * The list is only cleared and refilled, never replaced, so getData returns the live instance
     * that the adapter renders.
     */
    private List<GasStation> data = new ArrayList<>();

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public GasStationAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the contents without notifying the RecyclerView, so the caller has to trigger a
     * redraw.
     */
    public void setData(List<GasStation> data) {
        this.data.clear();
        this.data.addAll(data);
    }

    /**
     * A position at or past the end returns null instead of throwing.
     */
    public GasStation getGasStation(int position) {
        if (position >= data.size()) {
            return null;
        }
        return data.get(position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract. The child
        // views are looked up again on each bind.
        return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.gas_station_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView name = (TextView) holder.itemView.findViewById(R.id.name);
        ImageView img = (ImageView) holder.itemView.findViewById(R.id.jiaji);

        GasStation item = data.get(position);
        name.setText(item.staName);
        // INVISIBLE, rather than GONE, keeps the icon's layout space reserved when it is hidden.
        img.setVisibility(item.isJiaJi() ? View.VISIBLE : View.INVISIBLE);
        // A new listener is made on every bind and captures the current station, so a recycled
        // view clicks through to the item it now shows.
        holder.itemView.setOnClickListener(new ClickListner(item));

    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public class ClickListner implements View.OnClickListener {
        public GasStation item;

        public ClickListner(GasStation item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // Clicks that happen before a listener is set do nothing.
            if (listener != null) {
                listener.onItem(item);
            }
        }
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void notifyDataChanged(List<GasStation> gasStationList, boolean isRefresh) {
        data.clear();
        // A null list leaves the adapter empty, and the redraw still runs.
        if (gasStationList != null) {
            data.addAll(gasStationList);
        }
        notifyDataSetChanged();

    }

    @Override
    public List<GasStation> getData() {
        return data;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }


    public interface OnItemClickListener {
        void onItem(GasStation item);
    }
}
