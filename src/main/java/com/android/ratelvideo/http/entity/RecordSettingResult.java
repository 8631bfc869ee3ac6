/*
 * Public fields only, read and written directly; int flags left unset read as 0.
 */
package com.android.ratelvideo.http.entity;

public class RecordSettingResult {
    public String conclusion;
    public int conclusion_type;

    public int is_allow_copy;
    public int is_allow_message;
    public int copy_expense_gift_gold_count;
    public int play_is_fee;

    public VideoEntity video;
}
