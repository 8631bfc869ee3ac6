/*
 * Adapter for a list of single-choice rows: a subclass supplies each item's label through nameOf,
 * and the stored position decides which row is checked. Calling setPosition moves the check and
 * redraws the list; a null item list shows no rows.
 */
package com.android.ratelvideo.base.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.List;

/**
 * Rows of item names; the chosen row is shown checked.
 */
public abstract class SingleChoiceAdapter<T> extends BaseAdapter {
    private final Activity activity;
    protected List<T> items;
    /**
     * Index of the checked row; a value matching no row, such as -1, leaves every row unchecked.
     */
    private int position;

    protected SingleChoiceAdapter(Activity activity, List<T> items, int position) {
        this.activity = activity;
        this.items = items;
        this.position = position;
    }

    protected abstract String nameOf(T item);

    public void setPosition(int position) {
        this.position = position;
        notifyDataSetChanged();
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
            // Rows are inflated only when there is no recycled view to reuse; the platform
            // layout's root is a CheckedTextView, which the cast below relies on.
            convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        CheckedTextView text = (CheckedTextView) convertView;
        text.setText(nameOf(items.get(position)));
        text.setChecked(position == this.position);
        return convertView;
    }
}
