/*
 * Request body for a password change; the constructor stores the new password in newPass and the
 * current one in pass.
 */
package com.android.ratelvideo.setting.entity;

import com.android.ratelvideo.api.request.Base;

public class RQSetPw extends Base {

    public String newPass;
    public String pass;

    public RQSetPw(String newPw, String oldPw) {
        newPass = newPw;
        pass = oldPw;
    }
}
