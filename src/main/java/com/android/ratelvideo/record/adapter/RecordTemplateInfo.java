package com.android.ratelvideo.record.adapter;

/**
 * One template of the grid: its picture, its name and its play type.
 */
public class RecordTemplateInfo {

    public int img;
    public String name;
    public int type;

    public RecordTemplateInfo(int img, String name, int type) {
        this.img = img;
        this.name = name;
        this.type = type;
    }
}
