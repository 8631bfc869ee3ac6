/*
 * Notice record; being Serializable lets the list screen pass one to the detail screen as an
 * Intent extra.
 */
package com.android.ratelvideo.setting.entity;

import java.io.Serializable;

/**
 * 通知公告
 */
public class RSNotice implements Serializable{
    public String objId;
    public String title;
    public String  content;
    public String time;
}
