/*
 * Shows a full-width sheet anchored to the bottom, with take-photo, photo-album and cancel
 * buttons. The first two record the choice in a static flag, notify the registered listener and
 * close the sheet; cancel only closes it.
 */
package com.android.ratelvideo.base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.ratelvideo.R;

public class ImageChooseDialog extends Dialog implements View.OnClickListener {
	private TextView btn_takingpictures;
	private TextView btn_photoalbum;
	private TextView btn_cancel;

	private Context context;
	/**
	 * Static and shared by every instance; it records the last picked source and is left unchanged
	 * when no listener is set.
	 */
	public static boolean IS_TAKINGPICTURES;
	private ImageChooseListener imageChooseListener;

	public ImageChooseDialog(Context context) {
		super(context, R.style.MyToShopCarDialog);
		this.context = context;
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.dialog_imagechoose_v2);
		windowDeploy();
		initViews();
	}

	private void windowDeploy() {
		Window window = getWindow(); // 得到对话框的窗口
		window.setWindowAnimations(R.style.dialogAnimBottom); // 设置窗口弹出动画
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = Gravity.BOTTOM; // 设置重力
		window.setAttributes(wl);
		// Full width and content height, together with bottom gravity, make the sheet sit along
		// the lower edge of the screen.
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
	}

	private void initViews() {
		btn_takingpictures = (TextView) this.findViewById(R.id.btn_takingpictures);
		btn_photoalbum = (TextView) this.findViewById(R.id.btn_photoalbum);
		btn_cancel = (TextView) this.findViewById(R.id.btn_cancel);
		setOnClickListener();
	}

	private void setOnClickListener() {
		btn_takingpictures.setOnClickListener(this);
		btn_photoalbum.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The constructor's context must be an Activity, or this cast throws on any click.
		Activity context = (Activity) this.context;
		int id = v.getId();
		if (id == R.id.btn_takingpictures) {
			if (imageChooseListener != null) {
				// The flag is set before the callback so the listener can already read which
				// source was picked.
				IS_TAKINGPICTURES = true;
				imageChooseListener.takingPictures(this);
			}
			dismiss();
		} else if (id == R.id.btn_photoalbum) {
			if (imageChooseListener != null) {
				IS_TAKINGPICTURES = false;
				imageChooseListener.photoAlbum(this);
			}
			dismiss();
		} else if (id == R.id.btn_cancel) {
			dismiss();
		}

	}

	public void setImageChooseListener(ImageChooseListener imageChooseListener) {
		this.imageChooseListener = imageChooseListener;
	}

	public interface ImageChooseListener {
		void takingPictures(ImageChooseDialog dialog);
		void photoAlbum(ImageChooseDialog dialog);
	}
}
