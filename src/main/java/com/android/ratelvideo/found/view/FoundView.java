/*
 * View contract for the found screen, adding nothing to BaseView.
 */
package com.android.ratelvideo.found.view;

import com.android.ratelvideo.login.view.BaseView;

public interface FoundView extends BaseView {

}
