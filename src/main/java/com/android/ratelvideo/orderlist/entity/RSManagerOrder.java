/*
 * Serializable order row returned by the list requests, with helpers that count its fault devices
 * and build the day label.
 */
package com.android.ratelvideo.orderlist.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 工单 -- 返回实体
 */
public class RSManagerOrder implements Serializable {
    public String formId;
    public String insPerson;
    public String inspId;
    public String staId;
    public String formStatus;
    public String formType;
    public String planToDate;
    public List<DeviceVos> deviceVos;
    public int day;
    public String signTime;
    public String staName;
    public boolean signSuccess;

    /**
     * Item models read this to decide whether the order can expand to show its devices.
     */
    public boolean hasMore() {
        return deviceVos != null && deviceVos.size() > 0;
    }
    /**
     * Gives 0 for both a null and an empty deviceVos, so callers never need a null check.
     */
    public int getEquipmentFailureListSize() {
        return deviceVos != null && deviceVos.size() > 0 ? deviceVos.size() : 0;
    }

    /**
     * Only status "-2" shows a label, so day 3 gives "3天"; any other status, null included, gives
     * an empty string.
     */
    public String getDay(){
        return TextUtils.equals(formStatus, "-2") ? day + "天" : "";
    }
}
