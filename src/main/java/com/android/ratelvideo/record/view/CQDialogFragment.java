/*
 * Modal result dialog that shows two result images and, chosen by an integer result code, a
 * matching title, background, tip text and set of buttons. Callers must set the icons, result code
 * and click listener before the view is created, because onCreateView reads vid, gid and result
 * only there. Each action button dismisses the dialog and then forwards the click to the caller's
 * listener. The close button dismisses and finishes the host activity. Back key, outside touch and
 * cancel are all blocked, so only these buttons close it.
 */
package com.android.ratelvideo.record.view;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ratelvideo.R;

public class CQDialogFragment extends DialogFragment {

    public TextView mTitleTx;
    public ImageView mVideoImg;
    public ImageView mGamerImg;

    public TextView mTipsTx;
    public TextView mVSTx;

    public TextView cq_continue_btn;
    public TextView cq_ps_btn;
    public TextView cq_play_video_btn;
    public TextView cq_game_over_btn;
    public LinearLayout cq_content_bg_ll;

    View.OnClickListener mOnClickListener;
    /**
     * Drawable resource ids for the two result images, set through setVideoIcon and setGameIcon.
     */
    int vid;
    int gid;

    /**
     * Chooses the layout: 1, 2 and 3 each show a different button set; any other value, including
     * the default 0, keeps the layout file's defaults.
     */
    int result;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, combined with the Holo light min-width dialog theme.
        int mDialogStyle = STYLE_NO_TITLE;
        setStyle(mDialogStyle, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.activity_create_cq_dialog_main, container, false);

        mTipsTx = (TextView) v.findViewById(R.id.cq_tips);
        mVSTx = (TextView) v.findViewById(R.id.cq_vs);
        mTitleTx = (TextView) v.findViewById(R.id.cq_title);
        mVideoImg = (ImageView) v.findViewById(R.id.cq_video_result_img);
        mVideoImg.setImageResource(vid);
        mGamerImg = (ImageView) v.findViewById(R.id.cq_gamer_result_img);
        mGamerImg.setImageResource(gid);

        cq_continue_btn = (TextView) v.findViewById(R.id.cq_continue_btn);
        cq_ps_btn = (TextView) v.findViewById(R.id.cq_ps_btn);
        cq_play_video_btn = (TextView) v.findViewById(R.id.cq_play_video_btn);
        // Listeners receive this view, so the string tag is available to them through getTag.
        cq_play_video_btn.setTag("isPlay");
        cq_game_over_btn = (TextView) v.findViewById(R.id.cq_game_over_btn);

        cq_content_bg_ll = (LinearLayout) v.findViewById(R.id.cq_content_bg_ll);

        v.findViewById(R.id.cq_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                getActivity().finish();
            }
        });
        // Each branch sets all four buttons' visibility, so the result alone decides what shows: 1
        // shows the play and game-over buttons, 2 only the ps button, 3 only the continue button.
        if (result == 2) {

            mTitleTx.setBackgroundResource(R.drawable.cq_ps_title);
            mVideoImg.setBackgroundResource(R.drawable.cq_bg_ps_sys);
            mGamerImg.setBackgroundResource(R.drawable.cq_bg_ps_game);
            cq_content_bg_ll.setBackground(null);

            cq_continue_btn.setVisibility(View.GONE);
            cq_ps_btn.setVisibility(View.VISIBLE);
            cq_play_video_btn.setVisibility(View.GONE);
            cq_game_over_btn.setVisibility(View.GONE);

            mTipsTx.setText("真可惜，差一点就可以");
        } else if (result == 1) {

            mTitleTx.setBackgroundResource(R.drawable.cq_fail_title1);
            mVideoImg.setBackgroundResource(R.drawable.cq_bg_fail_sys);
            mGamerImg.setBackgroundResource(R.drawable.cq_bg_fail_game);
            cq_content_bg_ll.setBackground(null);

            cq_continue_btn.setVisibility(View.GONE);
            cq_ps_btn.setVisibility(View.GONE);
            cq_play_video_btn.setVisibility(View.VISIBLE);
            cq_game_over_btn.setVisibility(View.VISIBLE);

            mTipsTx.setText("真遗憾，差点就可以");


        } else if (result == 3) {

            mTitleTx.setBackgroundResource(R.drawable.cq_success_title1);
            mVideoImg.setBackgroundResource(R.drawable.cq_bg_ps_sys);
            mGamerImg.setBackgroundResource(R.drawable.cq_bg_ps_game);
            cq_content_bg_ll.setBackgroundResource(R.drawable.cq_success_s_bg);

            cq_continue_btn.setVisibility(View.VISIBLE);
            cq_ps_btn.setVisibility(View.GONE);
            cq_play_video_btn.setVisibility(View.GONE);
            cq_game_over_btn.setVisibility(View.GONE);
            mTipsTx.setText("恭喜你，请继续游戏");
        }
        bindOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // mOnClickListener must be set before a tap; otherwise this throws a
                // NullPointerException after the dialog has already been dismissed.
                mOnClickListener.onClick(v);
            }
        }, cq_continue_btn, cq_ps_btn, cq_play_video_btn, cq_game_over_btn);

        // Transparent window background, so only the inflated layout's own backgrounds are drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        // swallow the back key so the dialog cannot be dismissed with it
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes back key events; all other keys pass through.
                return keyCode == KeyEvent.KEYCODE_BACK;


            }
        });
        return v;
    }

    /**
     * Null views in the varargs are skipped; a null listener or an empty array binds nothing.
     */
    private void bindOnclick(View.OnClickListener l, View... views) {
        if (l == null || views == null || views.length == 0) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(l);
            }
        }
    }

    public View.OnClickListener getmOnClickListener() {

        return mOnClickListener;
    }

    public void setmOnClickListener(View.OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    public void setVideoIcon(int resourceId) {
        vid = resourceId;
    }

    public void setGameIcon(int resourceId) {
        gid = resourceId;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
