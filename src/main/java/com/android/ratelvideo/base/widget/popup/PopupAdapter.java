package com.android.ratelvideo.base.widget.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.List;

/**
 * Rows of PopupItem names; the chosen row is shown checked.
 */
public class PopupAdapter extends BaseAdapter {
    private final Activity activity;
    private List<PopupItem> items;
    private int position;

    public PopupAdapter(Activity activity, List<PopupItem> items, int position) {
        this.activity = activity;
        this.items = items;
        this.position = position;
    }

    public void setPosition(int position) {
        this.position = position;
        notifyDataSetChanged();
    }

    /**
     * Chooses the row whose value equals values.
     */
    public void setValues(String values) {
        for (int i = 0; i < getCount(); i++) {
            if (TextUtils.equals(items.get(i).value, values)) {
                setPosition(i);
            }
        }
    }

    public void setData(List<PopupItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        CheckedTextView text = (CheckedTextView) convertView;
        text.setText(items.get(position).name);
        text.setChecked(position == this.position);
        return convertView;
    }
}
