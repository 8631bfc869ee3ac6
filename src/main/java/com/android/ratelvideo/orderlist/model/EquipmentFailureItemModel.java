/*
 * Row presentation model for one fault device inside an expanded order. The binding framework
 * calls updateData with the row and its position, and the getters turn that row into text, a type
 * icon, a colour and connector visibility. The size given at creation is the parent order's device
 * count, so the first and last rows can tell where they stand.
 */
package com.android.ratelvideo.orderlist.model;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.utils.ResourcesManager;
import com.android.ratelvideo.base.utils.StringUtil;
import com.android.ratelvideo.orderlist.entity.DeviceVos;

import org.robobinding.itempresentationmodel.ItemPresentationModel;
import org.robobinding.itempresentationmodel.ItemContext;
import org.robobinding.presentationmodel.AbstractPresentationModel;

/**
 * 设备故障
 */
public class EquipmentFailureItemModel extends AbstractPresentationModel implements ItemPresentationModel<DeviceVos> {

    /**
     * Zero-based row position, set again each time the row is rebound.
     */
    private int index;
    private int size;
    private DeviceVos data;

    public EquipmentFailureItemModel(int size) {
        this.size = size;
    }

    @Override
    public void updateData(DeviceVos data, ItemContext itemContext) {

        this.data = data;
        this.index = itemContext.getPosition();
    }

    /**
     * The one-based number is zero-padded below ten, so position 0 shows "01" and position 11
     * shows "12".
     */
    public String getIndex() {
        return index + 1 < 10 ? "0" + (index + 1) : String.valueOf(index + 1);
    }

    public String getName() {
        // A null devName shows as blank text.
        return data.devName == null ? "" : data.devName;
    }

    public String getDate() {
        return data.date;
    }

    public Drawable getType() {
   return     StringUtil.getGzTypeDrawable(data.gzType);
    }

    /**
     * Own repairs get the "(本人)" suffix and the yellow colour below; a null repPerson prints as
     * "null".
     */
    public String getRepairer() {
        return data.getIsOwn() ? "维修人：" + data.repPerson +"(本人)" : "维修人：" + data.repPerson;
    }

    public int getRepairerColor() {
        return data.getIsOwn() ? ResourcesManager.getColor(R.color.bg_yellow) : ResourcesManager.getColor(R.color.color_666666);
    }

    /**
     * With size 3, positions 0 and 1 return VISIBLE and position 2 returns INVISIBLE, which keeps
     * the view's space.
     */
    public int getlastVis() {
        return index + 1 != size ? View.VISIBLE : View.INVISIBLE;
    }

    /**
     * Only position 0 hides this view.
     */
    public int getFirstVis() {
        return index != 0 ? View.VISIBLE : View.INVISIBLE;
    }

}
