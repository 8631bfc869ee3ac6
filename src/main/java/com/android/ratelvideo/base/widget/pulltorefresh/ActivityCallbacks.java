package com.android.ratelvideo.base.widget.pulltorefresh;

import android.app.Activity;

/**
 * Lifecycle hooks a view model can implement; ViewModelFragment forwards its start, stop,
 * activity-created and destroy events to them, passing the host activity.
 */
public interface ActivityCallbacks {

    public void onActivityStart(Activity activity);

    public void onActivityStop(Activity activity);

    public void onActivityCreate(Activity activity);

    public void onActivityDestroy(Activity activity);
}
