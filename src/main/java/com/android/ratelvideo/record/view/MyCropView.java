/*
 * Subclass of the cropview library's CropView that adds nothing and only forwards the three
 * standard view constructors, so it can be created in code or inflated from XML.
 */
package com.android.ratelvideo.record.view;

import android.content.Context;
import android.util.AttributeSet;

import com.oginotihiro.cropview.CropView;

public class MyCropView extends CropView {

    public MyCropView(Context context) {
        super(context);
    }

    public MyCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
