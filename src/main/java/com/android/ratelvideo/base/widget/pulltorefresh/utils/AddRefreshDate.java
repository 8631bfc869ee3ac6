/*
 * Writes the current date and time as the last-updated text of a pull-to-refresh list or grid,
 * through its loading layout proxy.
 */
package com.android.ratelvideo.base.widget.pulltorefresh.utils;

import android.content.Context;
import android.text.format.DateUtils;
import android.widget.GridView;
import android.widget.ListView;

import com.android.ratelvideo.base.widget.pulltorefresh.library.PullToRefreshBase;

public class AddRefreshDate {

	public static void setListLastUpDatedLabel(Context context, PullToRefreshBase<ListView> refreshView){
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getLabel(context));
	}

	public static void setGridLastUpDatedLabel(Context context, PullToRefreshBase<GridView> refreshView){
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getLabel(context));
	}

	private static String getLabel(Context context){
		// Formats the current time with date and time, abbreviated, in the device locale and time
		// zone of the given context.
		String label = DateUtils.formatDateTime(context, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		return label;
	}
}
