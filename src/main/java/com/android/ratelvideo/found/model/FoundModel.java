/*
 * Presentation model for the found screen that keeps the view passed at construction and accepts
 * load-state changes from a LoadFrameLayout through changeState.
 */
package com.android.ratelvideo.found.model;

import android.content.Context;

import com.android.ratelvideo.base.model.AbstractDialogPresentationModel;
import com.android.ratelvideo.base.widget.LoadFrameLayout;
import com.android.ratelvideo.found.view.FoundView;

public class FoundModel extends AbstractDialogPresentationModel
	implements LoadFrameLayout.LoadViewChangeState {
	/**
	 * Set once by the constructor; the context argument is not stored.
	 */
	public FoundView view;

	public FoundModel(Context context, FoundView view) {
		this.view = view;
	}

	@Override
	public void changeState(int states) {

	}

}
