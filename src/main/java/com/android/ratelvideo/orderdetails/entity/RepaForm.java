/*
 * Plain holder of form fields, all kept as strings.
 */
package com.android.ratelvideo.orderdetails.entity;

public class RepaForm {
    public String formType;
    public String planToDate;
    public String repFormId;
    public String repUserName;
    public String signTime;
    public String staName;

}
