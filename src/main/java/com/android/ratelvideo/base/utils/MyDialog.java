/*
 * A reusable confirm/cancel dialog: the constructor inflates a fixed layout with a title, a
 * message and two buttons, then widens the window to three quarters of the screen width. Callers
 * fill in the text and click listeners through the setters, then call display.
 */
package com.android.ratelvideo.base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.android.ratelvideo.R;

public class MyDialog extends Dialog{
	private Button btn_confirm;
	private Button btn_cancel;
	private TextView tv_title;
	private TextView tv_message;
	private Context context;
	public MyDialog(Context context) {
		super(context, R.style.MyDialog);
		this.setContentView(R.layout.dialog_common_cancel);
		tv_title = (TextView) this.findViewById(R.id.tv_title_dialog);
		tv_message = (TextView) this.findViewById(R.id.tv_message);
		btn_cancel= (Button) this.findViewById(R.id.btn_cancel_commoncanceldialog);
		btn_confirm = (Button) this.findViewById(R.id.btn_confirm_commoncanceldialog);
		// The context must be an Activity, because setDialogWidth casts it to read the display
		// metrics; any other Context type throws ClassCastException here.
		this.setDialogWidth(context);
	}

	public void setHead(String title) {
		tv_title.setText(title);
	}
	public void setTitle(String title) {
		tv_title.setText(title);
	}
	public void setMessage(String message) {
		tv_message.setText(message);
	}
	/**
	 * Replaces any earlier listener on the button. The click does not dismiss the dialog by
	 * itself, so the listener has to call dismiss if the dialog should close.
	 */
	public void setPositiveButton(String btntext,View.OnClickListener listener) {
		btn_confirm.setText(btntext);
        btn_confirm.setOnClickListener(listener);
	}
	public void setNegativeButton(String btntext,View.OnClickListener listener) {
		btn_cancel.setText(btntext);
		btn_cancel.setOnClickListener(listener);
	}
	public void display() {
        this.show();
    }

    private void setDialogWidth(Context context) {
        Window win = this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        win.getDecorView().setPadding(0, 0, 0, 0);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        // Integer math, multiplied before dividing: a 1080-pixel-wide display gives 3240 / 4 = 810
        // pixels.
        lp.width = (int) (dm.widthPixels * 3 / 4);
        win.setAttributes(lp);
    }
}
