/*
 * Contract for showing a progress dialog for a context and hiding it again.
 */
package com.android.ratelvideo.base.model;

import android.content.Context;

public interface ApiDialogInterface {
    void showProgressDialog(Context context);
    void hideProgressDialog();
}
