/*
 * Serializable pair of a part name and its quantity, with quantity kept as a String.
 */
package com.android.ratelvideo.orderdetails.entity;

import java.io.Serializable;

public class Part implements Serializable {
    public String partName;
    public String quantity;

    public Part(String partName, String quantity) {
        this.partName = partName;
        this.quantity = quantity;
    }
}
