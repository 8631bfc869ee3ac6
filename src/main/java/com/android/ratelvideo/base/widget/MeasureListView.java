/*
 * ListView whose height can be capped: with a positive maximum it measures at most that many
 * pixels; otherwise the parent's spec is used.
 */
package com.android.ratelvideo.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class MeasureListView extends ListView {

	public MeasureListView(Context context) {
		super(context);
	}

	public MeasureListView(Context context, AttributeSet attr) {
		super(context, attr);
	}

	private int maxHeight;
	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A cap of 400 replaces the parent's height spec with AT_MOST 400; rows beyond that scroll
		// inside the list.
		super.onMeasure(widthMeasureSpec, maxHeight > 0 ? View.MeasureSpec.makeMeasureSpec(maxHeight,View.MeasureSpec.AT_MOST) : heightMeasureSpec);
	}

}
