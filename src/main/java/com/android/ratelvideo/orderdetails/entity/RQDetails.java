/*
 * Groups one RepaForm, one RepaGzDetail and a list of Records.
 */
package com.android.ratelvideo.orderdetails.entity;

import java.util.List;

public class RQDetails {

    public RepaForm form;
    public RepaGzDetail gzDetail;
    public List<Records> records;
}
