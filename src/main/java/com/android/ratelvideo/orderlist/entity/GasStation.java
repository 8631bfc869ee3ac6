/*
 * Serializable station record of id, name and form type, where isJiaJi flags the form type "3".
 */
package com.android.ratelvideo.orderlist.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class GasStation implements Serializable {
    public  String staName;
    public  String staId;
    public String formType;//3-加急维修


    public GasStation(String staId, String staName,String formType) {
        this.staId = staId;
        this.staName = staName;
        this.formType = formType;
    }

    /**
     * TextUtils.equals treats null safely, so a null formType gives false here instead of
     * throwing.
     */
    public boolean isJiaJi(){
        return TextUtils.equals(formType,"3");
    }

}
