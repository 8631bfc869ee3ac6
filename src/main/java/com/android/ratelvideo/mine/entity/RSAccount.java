/*
 * Holds one account record's gold amount and its related user, and formats the amount through
 * StringUtil.
 */
package com.android.ratelvideo.mine.entity;

import com.android.ratelvideo.base.utils.StringUtil;

public class RSAccount {
    public double gift_gold_count;
    public UserInfo user;
    public String getAmount(){
        return  StringUtil.getDoubleNumber(gift_gold_count);
    }
}
