/*
 * Gives RoboBinding presentation models one shared progress dialog: showProgressDialog creates it
 * lazily and shows it, hideProgressDialog dismisses it, and both swallow any exception.
 */
package com.android.ratelvideo.base.model;

import android.app.Activity;
import android.content.Context;

import com.android.ratelvideo.base.widget.ProgersssDialog;

import org.robobinding.presentationmodel.AbstractPresentationModel;

public abstract class AbstractDialogPresentationModel extends
		AbstractPresentationModel implements ApiDialogInterface {
    
	private ProgersssDialog progersssDialogCar;

  @Override
  public void showProgressDialog(Context context) {
      try {
          // Created once, with the first context passed in; later calls reuse it even when given a
          // different context.
          if (progersssDialogCar == null) {
              progersssDialogCar = new ProgersssDialog(context);
          }
          // The context must be an Activity, or the cast throws and the catch below only prints
          // it. Showing is skipped while the activity is finishing or the dialog is already up.
          if (!((Activity) context).isFinishing()
                  && !progersssDialogCar.isShowing()) {
              progersssDialogCar.show();
          }
      } catch (Exception e) {
          e.printStackTrace();
      }
  }

  @Override
  public void hideProgressDialog() {
      try {
          if (progersssDialogCar != null) {
              // The instance is kept after dismiss, so the next show reuses it.
              progersssDialogCar.dismiss();
          }
      } catch (Exception e) {
          e.printStackTrace();
      }
  }
}
