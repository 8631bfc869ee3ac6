/*
 * Extends the base list view with a call that fetches one page of search results.
 */
package com.android.ratelvideo.search.view;

import com.android.ratelvideo.orderlist.view.BaseListView;

public interface SearchView extends BaseListView {

    void getSearchList(int pagerindex);

}
