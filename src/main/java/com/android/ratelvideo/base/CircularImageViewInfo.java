/*
 * Circular image view whose image can be set from a string. Strings starting with "R.drawable."
 * are resolved to a resource id by name: "R.drawable.mine_img" becomes "mine_img" before the
 * lookup. Any other string, http or not, is loaded through ResourcesManager.loadImage2. Strings
 * that StringUtil.IsNull rejects leave the current image as it is.
 */
package com.android.ratelvideo.base;

import android.content.Context;
import android.util.AttributeSet;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.utils.ResourcesManager;
import com.android.ratelvideo.base.utils.StringUtil;
import com.mikhaellopez.circularimageview.CircularImageView;

public class CircularImageViewInfo extends CircularImageView {
    public CircularImageViewInfo(Context context) {
        super(context);
    }

    public CircularImageViewInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImageViewInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSrc(String s) {
        if (!StringUtil.IsNull(s)) {
            if (s.startsWith("http")) {
                ResourcesManager.loadImage2(s, this);
            } else if (s.startsWith("R.drawable.")) {
                String dName = s.replace("R.drawable.", "");
                setImageResource(ResourcesManager.getDrawableId(dName));
            } else {
                ResourcesManager.loadImage2(s, this);
            }
        }
    }

    public int getDefaultImage() {
        return R.drawable.mine_img;
    }

    /**
     * Does not read back the value given to setSrc; it returns an empty string.
     */
    public String getSrc() {
        return "";
    }
}
