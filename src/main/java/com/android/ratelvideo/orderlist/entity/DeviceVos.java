/*
 * Serializable holder for one device fault row, filled field by field or through the five-argument
 * constructor, which leaves date null.
 */
package com.android.ratelvideo.orderlist.entity;

import java.io.Serializable;

/**
 * 设备故障
 */
public class DeviceVos implements Serializable {
    public String devName;
    public String date;
    public String gzType;
    public String repPerson;
    public int isOwn;
    public String objId;

    public DeviceVos() {
    }

    public DeviceVos(String devName, String gzType, String repPerson, int isOwn,String objId) {
        this.devName = devName;
        this.gzType = gzType;
        this.repPerson = repPerson;
        this.isOwn = isOwn;
        this.objId =objId;
    }


     /**
      * True only when isOwn equals 1; zero, two or any other value counts as not the current
      * user's.
      */
     public boolean getIsOwn() {
        return isOwn == 1;
    }
}
