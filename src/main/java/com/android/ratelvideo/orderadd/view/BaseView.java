package com.android.ratelvideo.orderadd.view;

import android.content.Context;

/**
 * Base contract for the views: back navigation and a Context for requests and toasts.
 */
public interface BaseView {

    public void onBack();

    public Context getContext();
}
