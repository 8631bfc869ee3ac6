/*
 * Labels each BasePopupItem row with its name field for the shared single-choice adapter, which
 * checks the chosen row.
 */
package com.android.ratelvideo.base.widget.popupwindow;

import android.app.Activity;

import com.android.ratelvideo.base.widget.SingleChoiceAdapter;

import java.util.List;

/**
 * Rows of BasePopupItem names; the chosen row is shown checked.
 */
public class BasePopupAdapter extends SingleChoiceAdapter<BasePopupItem> {

    public BasePopupAdapter(Activity activity, List<BasePopupItem> items, int position) {
        super(activity, items, position);
    }

    @Override
    protected String nameOf(BasePopupItem item) {
        return item.name;
    }
}
