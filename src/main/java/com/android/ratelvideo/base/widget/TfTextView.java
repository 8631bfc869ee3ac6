package com.android.ratelvideo.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view of the bottom tabs; the selected tab is marked with setSelected.
 */
public class TfTextView extends TextView {

    public TfTextView(Context context) {
        super(context);
    }

    public TfTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TfTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
