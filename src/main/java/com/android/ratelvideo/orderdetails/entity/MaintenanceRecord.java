/*
 * Holds one maintenance visit for display: a date value, user name, description, audio URL and a
 * list of image or video entries.
 */
package com.android.ratelvideo.orderdetails.entity;

import com.android.ratelvideo.base.utils.StringUtil;
import com.android.ratelvideo.orderadd.entity.ImageInfo;

import java.util.List;

public class MaintenanceRecord {

    public long date;
    public String userName;
    public String desc;
    public String audioUrl;
    public List<ImageInfo> imageOrVidoList;

    public MaintenanceRecord(long date, String userName, String desc, List<ImageInfo> imageOrVidoList, String audioUrl) {
        this.date = date;
        this.userName = userName;
        this.desc = desc;
        this.imageOrVidoList = imageOrVidoList;
        this.audioUrl = audioUrl;

    }

    /**
     * Formats date with StringUtil.getStringTime2, then adds four spaces, userName and a fixed
     * Chinese suffix.
     */
    public String getDateAndName() {
        return StringUtil.getStringTime2(date) + "    " + userName + "上门维修";
    }

    /**
     * False for both a null list and an empty one.
     */
    public boolean hasImageOrVido() {
        return imageOrVidoList != null && imageOrVidoList.size() > 0;
    }
}
