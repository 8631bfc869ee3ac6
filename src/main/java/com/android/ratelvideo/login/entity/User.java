package com.android.ratelvideo.login.entity;

import com.android.ratelvideo.base.utils.StringUtil;

/**
 * Holds a name, an icon and six counters stored as strings. Each counter getter returns "0" when
 * StringUtil.IsNull is true for its field.
 */
public class User {

    public String name;

    public String icon;

    public String repaNew;

    public String repaAccep;

    public String repaLag;

    public String inspLag;

    public String inspUntreated;

    public String inspAccep;

    /**
     * Reading the public field directly skips the "0" fallback.
     */
    public String getInspAccep() {
        return StringUtil.IsNull(inspAccep)? "0" : inspAccep;
    }

    public String getInspLag() {
        return StringUtil.IsNull(inspLag)? "0" : inspLag;
    }

    public String getInspUntreated() {
        return StringUtil.IsNull(inspUntreated)? "0" : inspUntreated;
    }

    public String getRepaAccep() {
        return StringUtil.IsNull(repaAccep)? "0" : repaAccep;
    }

    public String getRepaNew() {
        return StringUtil.IsNull(repaNew)? "0" : repaNew;
    }

    public String getRepaLag() {
        return StringUtil.IsNull(repaLag)? "0" : repaLag;
    }
}
