/*
 * Presentation model for a four-tab bar. Bound views read the tab text colours and indicator
 * visibility from the getters, and tab clicks are passed to the MainView, which is expected to
 * call setCurrTabIndex. Each getter maps a fixed tab index from 0 to 3 onto getTabImg or
 * getTabTextColor.
 */
package com.android.ratelvideo.login.model;

import android.view.View;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.utils.ResourcesManager;
import com.android.ratelvideo.login.view.MainView;

import org.robobinding.presentationmodel.AbstractPresentationModel;

public class MainActvityMode extends AbstractPresentationModel {

    public MainView view;
    
    /**
     * Index of the selected tab, compared against the fixed indices 0 to 3, so any other value
     * leaves every tab grey; the default 0 selects the home tab.
     */
    public int currTabIndex;

    public MainActvityMode(MainView view){
        this.view = view;
    }

    public int getHomePageLineVis() {
        return getTabImg(0);
    }

    public int getFoundLineVis() {
        return getTabImg(1);
    }

    public int getMessageLineVis() {
        return getTabImg(2);
    }

    public int getMineLineVis() {
        return getTabImg(3);
    }

    public int getHomePageTextColor() {
        return getTabTextColor(0);
    }

    public int getFoundTextColor() {
        return getTabTextColor(1);
    }

    public int getMessageTextColor() {
        return getTabTextColor(2);
    }

    public int getMineTextColor() {
        return getTabTextColor(3);
    }

    /**
     * Click handlers only report an index; the selected state changes only when setCurrTabIndex is
     * called.
     */
    public void onHomePageClick(){
        view.onChangeTab(0);
    }

    public void onFoundClick(){
        view.onChangeTab(1);
    }

    public void onMessageClick(){
        view.onChangeTab(2);
    }

    public void onMineClick(){
        view.onChangeTab(3);
    }
    
    // Tab indicator lines are always hidden
    public int getTabImg(int tabIndex) {
        return View.GONE;
    }

    /**
     * Example: with currTabIndex 2, tab 2 gets white and tabs 0, 1 and 3 get color_999999.
     */
    public int getTabTextColor(int tabIndex) {
        boolean tabSelect = currTabIndex == tabIndex;
        return ResourcesManager.getColor(tabSelect ? R.color.white : R.color.color_999999);
    }

    public void setCurrTabIndex(int index){
        currTabIndex = index;
        // Each property name must be its getter's name without "get" and with a lowercase first
        // letter, or the bound views will not refresh.
        firePropertyChange("homePageLineVis");
        firePropertyChange("foundLineVis");
        firePropertyChange("messageLineVis");
        firePropertyChange("mineLineVis");
        firePropertyChange("homePageTextColor");
        firePropertyChange("foundTextColor");
        firePropertyChange("messageTextColor");
        firePropertyChange("mineTextColor");
    }

}
