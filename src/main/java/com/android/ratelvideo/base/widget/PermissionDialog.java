/*
 * Confirmation dialog with a message and two buttons, sized to the screen width less a margin.
 * Both buttons call the PermissionListener with the dialog itself, so the listener decides whether
 * to dismiss. The message and left button text can be set after construction.
 */
package com.android.ratelvideo.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.android.ratelvideo.R;

public class PermissionDialog extends Dialog {

    private Button btn_left;
    private Button btn_right;
    private TextView tv_message;

    public PermissionDialog(Context context) {
        super(context, R.style.UpdateDialog);
        setContentView(R.layout.dialog_permission);
        // Touching outside does not close the dialog, so it ends through a button or the back key.
        this.setCanceledOnTouchOutside(false);
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Leaves a 60 dp margin: a 1080 px screen at density 3 gives 1080 - 180 = 900 px.
        int width = (int) (dm.widthPixels - 60 * dm.density);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = width;
        dialogWindow.setAttributes(lp);

        // Views are looked up after setContentView, once the layout exists.
        initWeigets();
    }

    private void initWeigets() {
        tv_message = (TextView) findViewById(R.id.tv_message);

        btn_left= (Button) findViewById(R.id.btn_left);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, button taps do nothing and the dialog stays open.
                if (listener != null) {
                    listener.onLeftBtn(PermissionDialog.this);
                }
            }
        });


        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightBtn(PermissionDialog.this);

                }
            }
        });
    }

    public void setMessage(int messageId){
        // getString throws Resources.NotFoundException for an unknown id rather than returning
        // null.
        String msg = getContext().getResources().getString(messageId);
        if(msg != null) {
            setMessage(msg);
        }
    }

    public void setMessage(String  msg){
        tv_message.setText(msg);
    }

    public void setLeftBtn(String msg){
        // Null keeps the left button's layout text.
        if(msg != null) {
            btn_left.setText(msg);
        }
    }
    private  PermissionListener listener;
    public  void  setListener(PermissionListener listener){
        this.listener=listener;
    }
    public interface PermissionListener{
        void onLeftBtn(PermissionDialog dialog);

        void onRightBtn(PermissionDialog dialog);

    }

}
