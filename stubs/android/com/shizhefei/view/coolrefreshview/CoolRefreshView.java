/*
 * Stands in for CoolRefreshView (com.shizhefei.view.coolrefreshview), named by the app's PullHeader
 * but never created at run time: only the container type the header inflates into.
 */
package com.shizhefei.view.coolrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CoolRefreshView extends FrameLayout {
    public CoolRefreshView(Context context) {
        super(context);
    }

    public CoolRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
