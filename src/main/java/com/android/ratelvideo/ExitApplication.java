package com.android.ratelvideo;

import android.app.Activity;
import android.app.Application;
import android.view.KeyEvent;

import com.android.ratelvideo.api.okhttp.callback.TokenVerifyPresenter;
import com.android.ratelvideo.base.utils.ResourcesManager;
import com.android.ratelvideo.base.utils.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The application: hands its context to ResourcesManager and the token presenter, and keeps the
 * stack of open activities (BaseActivity registers each one for its lifetime).
 */
public class ExitApplication extends Application {
    private static ExitApplication instance;
    private final List<Activity> activityList = new LinkedList<>();
    private long lastBackTime;

    public static ExitApplication getInstance() {
        if (instance == null) {
            instance = new ExitApplication();
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ResourcesManager.setAppContext(this);
        TokenVerifyPresenter.init(this);
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActiviy(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * Finishes every registered activity; an activity started just before is not registered yet
     * and stays.
     */
    public void homeExit() {
        for (Activity activity : new ArrayList<>(activityList)) {
            activity.finish();
        }
    }

    /**
     * Back must be pressed twice within 2 s to quit: the first press only shows a hint. Returns
     * the onKeyDown result (true: consumed).
     */
    public boolean isExit(int keyCode, Activity activity) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        long now = System.currentTimeMillis();
        if (now - lastBackTime > 2000) {
            lastBackTime = now;
            ToastUtils.shortToast(activity, "再按一次退出程序");
        } else {
            homeExit();
        }
        return true;
    }
}
