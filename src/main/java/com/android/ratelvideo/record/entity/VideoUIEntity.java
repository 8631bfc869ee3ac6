/*
 * Holds private drawable, size and position fields for one item view, plus a spacing constant.
 */
package com.android.ratelvideo.record.entity;

import android.graphics.drawable.Drawable;

/**
 * Item UI 基本信息, ItemView 封装
 */
public class VideoUIEntity {

    public static final int space = 10;
    private Drawable videoBg;
    private int high;
    private int width;
    private int x;
    private int y;
}
