/*
 * Shows a fixed set of three record templates as circular thumbnails and highlights the one at
 * defaultIndex. The constructor calls initData to fill the list. onBindViewHolder styles each item
 * by comparing its position with defaultIndex and stores the position as the item view's tag, so
 * the shared click listener can tell which item was tapped. setDefaultIndex does not notify the
 * adapter, so callers must refresh it themselves before the highlight moves. getType maps a
 * position back to that template's type code.
 */
package com.android.ratelvideo.record.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.CircularImageViewInfo;
import com.android.ratelvideo.base.utils.ResourcesManager;

import java.util.ArrayList;
import java.util.List;

public class RecordTemplateAdapter extends RecyclerView.Adapter {

    View.OnClickListener mItemClickListener;

    private Context context;
    /**
     * Position of the highlighted template; 0 selects the first entry.
     */
    private int defaultIndex = 0;
    private List<RecordTemplateInfo> templateInfos = new ArrayList<>();

    public RecordTemplateAdapter(Context context, View.OnClickListener itemClickListener) {
        this.context = context;
        this.mItemClickListener = itemClickListener;
        initData();
    }

    public void setDefaultIndex(int defaultIndex) {
        this.defaultIndex = defaultIndex;
    }

    /**
     * An index past the end returns 0, which is also the first template's type, so it reads the
     * same as the first item. A negative index reaches get and throws.
     */
    public int getType(int index) {

        return templateInfos != null && templateInfos.size() > index ? templateInfos.get(index).type : 0;
    }

    /**
     * Public, and appends without clearing, so each call after the constructor's adds another
     * three entries.
     */
    public void initData() {

        templateInfos.add(new RecordTemplateInfo(R.drawable.template3, "普通剧本", 0));
        templateInfos.add(new RecordTemplateInfo(R.drawable.template1, "野球拳", 1));
        templateInfos.add(new RecordTemplateInfo(R.drawable.template2, "测一测", 2));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new TemplateHolder(LayoutInflater.from(context).inflate(R.layout.item_template, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TemplateHolder) {
            TemplateHolder viewHolder = (TemplateHolder) holder;
            RecordTemplateInfo info = templateInfos.get(position);
            viewHolder.name.setText(info.name);
            // A zero resource id leaves whatever image the recycled holder showed before.
            if (info.img != 0) {
                viewHolder.img.setImageResource(info.img);
            }
            if (defaultIndex == position) {

                viewHolder.img.setBorderWidth((float) ResourcesManager.getDimensionPixelSize(R.dimen.border));
                viewHolder.img.setBorderColor(ResourcesManager.getColor(R.color.yellow1));
                viewHolder.name.setTextColor(ResourcesManager.getColor(R.color.yellow));
            } else {
                viewHolder.img.setBorderWidth(0f);
                viewHolder.name.setTextColor(ResourcesManager.getColor(R.color.noselect));
            }
            // The listener receives the clicked view, so it can read this binding position through
            // getTag.
            viewHolder.itemView.setTag(position);
            viewHolder.itemView.setOnClickListener(mItemClickListener);
        }
    }

    @Override
    public int getItemCount() {
        return templateInfos.size();
    }

    private class TemplateHolder extends RecyclerView.ViewHolder {

        public CircularImageViewInfo img;
        public TextView name;

        public TemplateHolder(View view) {
            super(view);
            img = (CircularImageViewInfo) view.findViewById(R.id.img);
            name = (TextView) view.findViewById(R.id.name);
        }
    }

}
