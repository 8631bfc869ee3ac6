/*
 * Display counterpart of the editing dialog: it lists a supplied policy list, one row per non-null
 * policy with its saved count and video thumbnail, and lets the user preview each video. The host
 * sets the policy list before the view is built. onCreateView hides the add area, wires the close
 * and send buttons to dismiss, and calls initCaseLayout to fill the container. Nothing is passed
 * back: the callback is only stored and returned, and send simply closes the dialog.
 */
package com.android.ratelvideo.record.view;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.utils.ToastUtils;
import com.android.ratelvideo.http.entity.PUsercpEntity;
import com.android.ratelvideo.http.entity.RPolicyEntity;
import com.android.ratelvideo.record.activity.PreviewActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class FulichiDialogShowFragment extends DialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener {
    @SuppressLint({"NewApi", "ValidFragment"})
    public FulichiDialogShowFragment() {
    }

    /**
     * Any back-key event dismisses the dialog and is reported as handled; other keys keep their
     * default handling.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return false;
    }

    int type;

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Null until set. initCaseLayout replaces null with an empty list, so after the view is built
     * the getter returns that list.
     */
    List<RPolicyEntity> mRPolicyEntityList;

    public List<RPolicyEntity> getmRPolicyEntityList() {
        return mRPolicyEntityList;
    }

    public void setmRPolicyEntityList(List<RPolicyEntity> mRPolicyEntityList) {
        this.mRPolicyEntityList = mRPolicyEntityList;
    }

    public FuliDialogCallback getmFuliDialogCallback() {
        return mFuliDialogCallback;
    }

    public void setmFuliDialogCallback(FuliDialogCallback mFuliDialogCallback) {
        this.mFuliDialogCallback = mFuliDialogCallback;
    }

    FuliDialogCallback mFuliDialogCallback;

    /**
     * Rebuilds all rows; a null policy list is turned into an empty one, which leaves no rows; the add row, the last child, stays.
     */
    private void initCaseLayout() {
        mCaseLayouts.clear();
        mCaseLl.removeViews(0, mCaseLl.getChildCount() - 1);
        if (mRPolicyEntityList == null) {
            mRPolicyEntityList = new ArrayList();
        }
        // Null entries are skipped, so there can be fewer rows than list elements.
        for (RPolicyEntity rPolicyEntity : mRPolicyEntityList) {
            if (rPolicyEntity != null) {
                LinearLayout caseLl = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.activity_record_dialog_fuli_item, mCaseLl, false);
                CaseHold caseLayout = new CaseHold(caseLl, rPolicyEntity);
                // The row goes just before the trailing add row: with only that row present it
                // lands at index 0, and the next at 1.
                mCaseLl.addView(caseLl, mCaseLl.getChildCount() - 1 < 0 ? 0 : mCaseLl.getChildCount() - 1);
                mCaseLayouts.add(caseLayout);
            }
        }
    }


    /**
     * A row built from one policy: the count field shows the saved maximum, and the image previews
     * the policy's video.
     */
    class CaseHold {
        LinearLayout caseLl;
        EditText mUsercEt;
        ImageView caseAddNumImg;
        RPolicyEntity rPolicyEntity;
        private int videoId = 0;

        public int getVideoId() {
            return videoId;
        }

        public void setVideoId(int videoId) {
            this.videoId = videoId;
        }

        public CaseHold(LinearLayout caseLl, RPolicyEntity rPolicyEntity) {
            this.caseLl = caseLl;
            this.rPolicyEntity = rPolicyEntity;
            mUsercEt = caseLl.findViewById(R.id.case_item_tips_et);
            caseAddNumImg = caseLl.findViewById(R.id.usercp_case_fuli_item_gift_add_img);
            if (rPolicyEntity != null) {
                // Concatenating with an empty string turns the int count into text.
                mUsercEt.setText(rPolicyEntity.getMax_usercp_count() + "");
                if (rPolicyEntity.getVideo() != null) {
                    if (rPolicyEntity.getVideo().getVideo_image() != null) {
                        Glide.with(getContext()).load(rPolicyEntity.getVideo().getVideo_image()).placeholder(R.drawable.gridview_addpic).into(caseAddNumImg);
                    }
                }
            }
            caseAddNumImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v != null) {
                        switch (v.getId()) {
                            case R.id.usercp_case_fuli_item_gift_add_img://预览
                                if (rPolicyEntity != null) {
                                    // A preview needs a non-empty URL, otherwise a toast is shown;
                                    // with a null policy the tap does nothing.
                                    if (rPolicyEntity.getVideo() != null && !TextUtils.isEmpty(rPolicyEntity.getVideo().getVideo_url())) {
                                        Intent intent = new Intent();
                                        intent.putExtra("url", rPolicyEntity.getVideo().getVideo_url());
                                        intent.setClass(getContext(), PreviewActivity.class);
                                        startActivity(intent);
                                    } else {
                                        ToastUtils.shortToast(getContext(), "未找到该视频！");
                                    }
                                }
                                break;
                        }
                    }
                }
            });
        }
    }

    List<CaseHold> mCaseLayouts = new ArrayList();


    private LinearLayout mCaseLl;
    private LinearLayout mFuliImg;
    private TextView mSendTx;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An untitled dialog with the Holo Light minimum-width dialog theme, unlike the
        // full-screen style of the editing dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_record_dialog_fuli, container, false);
        mCaseLl = (LinearLayout) v.findViewById(R.id.record_fuli_config_video_list_ll);
        mFuliImg = (LinearLayout) v.findViewById(R.id.record_fuli_config_video_add_plot);
        mSendTx = (TextView) v.findViewById(R.id.record_fuli_config_video_send);
        v.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The add area is hidden, so no rows can be added here.
        mFuliImg.setVisibility(View.GONE);
        mSendTx.setOnClickListener(this);
        // Rows are built only after mCaseLl has been looked up, since initCaseLayout needs it.
        initCaseLayout();
        // A transparent window background means only the layout's own drawing shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getDialog().setOnKeyListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.record_fuli_config_video_send:
                    // Send only closes the dialog; no callback is invoked.
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Declares the same single method as the editing dialog's callback.
     */
    public interface FuliDialogCallback {
        void onConfigOk(PUsercpEntity pUsercpEntity);
    }
}
