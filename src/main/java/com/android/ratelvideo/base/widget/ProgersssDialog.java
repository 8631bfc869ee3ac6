/*
 * Modal progress dialog with an optional text line. hide is overridden so hiding also dismisses
 * the dialog, and the back key while showing goes through that path before the normal key
 * handling.
 */
package com.android.ratelvideo.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.ratelvideo.R;

public class ProgersssDialog extends Dialog {
   private  TextView contentTxt;
    public ProgersssDialog(Context context) {
        super(context, R.style.progress_dialog);
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.progress_dialog_car, null);
        // Touches outside are ignored; only keys or code close the dialog.
        setCanceledOnTouchOutside(false);
        setContentView(view);
        contentTxt= (TextView) view.findViewById(R.id.content);

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key while showing closes the dialog first, then the key is passed to the default
        // handling.
        if (isShowing()) {
            hide();
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void hide() {
        dismiss();
        // On API 24 and above the superclass dismiss runs; below it, the superclass hide.
        if (Build.VERSION.SDK_INT >= 24){
            super.dismiss();
        }else {
            super.hide();
        }

    }

    public void setProgersssTitle(String progersssTitle){
        // Guarded because the text view is found by id and may be missing from the layout.
        if(contentTxt != null) {
            contentTxt.setText(progersssTitle);
        }
    }
    public void hidenProgersssDialogView(){
        // Hides only the inner view with id dialog_view; the dialog stays showing.
        findViewById(R.id.dialog_view).setVisibility(View.GONE);
    }

}
