/*
 * GridView that lays out at its full content height, for use inside a scrolling parent. It also
 * listens to its own touches and turns a cancelled touch that moved under 5 pixels into a release,
 * so a short tap still counts as one.
 */
package com.android.ratelvideo.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

public class CustomGridView extends GridView implements View.OnTouchListener {
	public CustomGridView(Context context) {
		super(context);
		this.setOnTouchListener(this);
	}

	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOnTouchListener(this);
	}

	public CustomGridView(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
		this.setOnTouchListener(this);

	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 fits the 30-bit size field of a MeasureSpec; with AT_MOST the
		// grid grows to fit every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	/**
	 * Touch-down position, read when the matching cancel arrives.
	 */
	private float start_x = 0;
	private float start_y = 0;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		default:
			break;
		case MotionEvent.ACTION_DOWN: {
			start_x = event.getX();
			start_y = event.getY();
		}
			break;

		case MotionEvent.ACTION_CANCEL: {
			float end_x = event.getX();
			float end_y = event.getY();
			float leng = 0;
			// Uses the larger axis: down at (10,10), cancel at (13,12) gives 3, under 5, so it
			// becomes ACTION_UP.
			if (Math.abs(end_x - start_x) > Math.abs(end_y - start_y))
				leng = Math.abs(end_x - start_x);
			else
				leng = Math.abs(end_y - start_y);
			if (leng < 5) {
				event.setAction(MotionEvent.ACTION_UP);
			}

		}
			break;
		}
		// The event, possibly rewritten, goes through the grid's own touch handling, and that
		// result is returned.
		return onTouchEvent(event);
	}

}
