/*
 * ImageView that takes one source string and picks how to show it: a placeholder, a named drawable
 * resource, or a remote or other image loaded through ResourcesManager after the placeholder is
 * set. The placeholder can be set per view and otherwise falls back to a bundled default.
 */
package com.android.ratelvideo.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.utils.ResourcesManager;
import com.android.ratelvideo.base.utils.StringUtil;

public class ImageViewInfo extends ImageView {

    public ImageViewInfo(Context context) {
        super(context);
    }

    public ImageViewInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSrc(String id) {
        if (StringUtil.IsNull(id)) {
            setImageResource(getDefaultImage());
        } else if (id.startsWith("http")) {
            setImageResource(getDefaultImage());
            ResourcesManager.loadImage(id, this);
        } else if (id.startsWith("R.drawable.")) {
            // "R.drawable.logo" becomes "logo", which is looked up by name.
            String dName = id.replace("R.drawable.", "");
            setImageResource(ResourcesManager.getDrawableId(dName));
        } else {
            // Any other non-empty string also goes to loadImage, behind the placeholder.
            setImageResource(getDefaultImage());
            ResourcesManager.loadImage(id, this);
        }

    }

    public int defaultImgage;

    public void setDefaultImage(int resImg) {
        defaultImgage = resImg;
    }

    public int getDefaultImage() {
        // 0, the field's initial value, or any negative id means no placeholder was set.
        if (defaultImgage <= 0) {
            return R.drawable.ic2_default;
        }
        return defaultImgage;
    }

    public String getSrc() {
        return "";
    }
}
