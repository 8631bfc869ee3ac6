/*
 * Logs the user out: clears the stored login flag, sets the push flag through ResourcesManager,
 * opens LoginActivity, and then calls homeExit on the app-wide ExitApplication.
 */
package com.android.ratelvideo.api.okhttp.callback;

import android.content.Context;
import android.content.Intent;

import com.android.ratelvideo.ExitApplication;
import com.android.ratelvideo.base.utils.ResourcesManager;
import com.android.ratelvideo.base.utils.SPStorage;
import com.android.ratelvideo.login.activity.LoginActivity;

public class Utils {


    public static void exitToLogin(Context ctx) {
        ResourcesManager.setXGPush(true);
        SPStorage.setLogin(false);
        Intent intent = new Intent(ctx, LoginActivity.class);
        // The new-task flag is needed because callers such as TokenVerifyPresenter pass the
        // application context rather than an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
        ExitApplication.getInstance().homeExit();
    }
}
