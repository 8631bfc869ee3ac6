package com.android.ratelvideo.base.widget.popup;

import android.app.Activity;
import android.text.TextUtils;

import com.android.ratelvideo.base.widget.SingleChoiceAdapter;

import java.util.List;

/**
 * Rows of PopupItem names; the chosen row is shown checked.
 */
public class PopupAdapter extends SingleChoiceAdapter<PopupItem> {

    public PopupAdapter(Activity activity, List<PopupItem> items, int position) {
        super(activity, items, position);
    }

    @Override
    protected String nameOf(PopupItem item) {
        return item.name;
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
}
