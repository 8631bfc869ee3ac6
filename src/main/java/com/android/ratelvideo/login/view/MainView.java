/*
 * Adds to BaseView a tab-switch callback that receives the tab index.
 */
package com.android.ratelvideo.login.view;

public interface MainView extends BaseView{

  void onChangeTab(int position);
}
