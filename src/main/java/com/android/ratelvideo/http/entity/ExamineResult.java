/*
 * Holds a total usercp count and one examine value.
 */
package com.android.ratelvideo.http.entity;

public class ExamineResult {
    private int total_usercp;
    /**
     * This field is typed by the nested Examine below, which has no fields, rather than by the
     * same-named class in this package.
     */
    private Examine examine;

    public int getTotal_usercp() {
        return total_usercp;
    }

    public void setTotal_usercp(int total_usercp) {
        this.total_usercp = total_usercp;
    }

    public Examine getExamine() {
        return examine;
    }

    public void setExamine(Examine examine) {
        this.examine = examine;
    }

    public static class Examine{
    }
}
