/*
 * Callbacks a screen provides to its model: a Context and a back action.
 */
package com.android.ratelvideo.login.view;

import android.content.Context;

public interface BaseView {
    Context getContext();

    void onBack();
}
