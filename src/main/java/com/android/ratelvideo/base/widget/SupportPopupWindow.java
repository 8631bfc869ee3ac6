/*
 * A PopupWindow subclass that adds nothing beyond the context constructor.
 */
package com.android.ratelvideo.base.widget;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * Base of the app's popups.
 */
public class SupportPopupWindow extends PopupWindow {

    public SupportPopupWindow(Context context) {
        super(context);
    }
}
