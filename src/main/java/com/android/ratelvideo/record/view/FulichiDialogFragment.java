/*
 * Dialog for building a list of rows, each pairing a count with a chosen video, and handing them
 * to a callback. The host sets a play entity, which creates the outgoing PUsercpEntity, and
 * optionally a policy list and the callback, all before the view is built. onCreateView then calls
 * initCaseLayout, which fills the container from the policy list or, without one, from the
 * entity's own entries. Each row is a CaseHold kept in mCaseLayouts in step with the views.
 * Tapping a new row's image stores that row in mCaseHold and opens the video list, and
 * onActivityResult writes the picked video back into that row. The send button reads every row
 * into a fresh list on the entity and passes it to onConfigOk.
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
import com.android.ratelvideo.http.entity.PlayEntity;
import com.android.ratelvideo.http.entity.RPolicyEntity;
import com.android.ratelvideo.http.entity.VideoEntity;
import com.android.ratelvideo.queryuploadVideo.QueryUploadVideoListActivity;
import com.android.ratelvideo.record.activity.PreviewActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FulichiDialogFragment extends DialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener {
    /**
     * Request code for the video picker; onActivityResult acts only on results carrying this code.
     */
    private static final int REQUEST_FULI = 2003;

    @SuppressLint({"NewApi", "ValidFragment"})
    public FulichiDialogFragment() {
    }

    /**
     * Any back-key event dismisses the dialog and returns true to mark it handled; other keys
     * return false and keep their default handling.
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

    List<RPolicyEntity> mRPolicyEntityList;

    public void setmRPolicyEntityList(List<RPolicyEntity> mRPolicyEntityList) {
        this.mRPolicyEntityList = mRPolicyEntityList;
    }

    PlayEntity mPlayEntity;

    public PlayEntity getmPlayEntity() {
        return mPlayEntity;
    }

    /**
     * Each call replaces the outgoing entity with a fresh one that carries only the play id, so
     * earlier entries are dropped. initCaseLayout builds no rows without this entity, and send
     * dereferences it, so this setter must run before the view is created.
     */
    public void setmPlayEntity(PlayEntity mPlayEntity) {
        this.mPlayEntity = mPlayEntity;
        this.pUsercpEntity = new PUsercpEntity();
        if (mPlayEntity != null) {
            pUsercpEntity.setPlay_id(mPlayEntity.getPlay_id());
        }
    }

    PUsercpEntity pUsercpEntity;

    public FuliDialogCallback getmFuliDialogCallback() {
        return mFuliDialogCallback;
    }

    public void setmFuliDialogCallback(FuliDialogCallback mFuliDialogCallback) {
        this.mFuliDialogCallback = mFuliDialogCallback;
    }

    /**
     * The send button calls this with no null check, so it must be set before the user can press
     * send.
     */
    FuliDialogCallback mFuliDialogCallback;

    /**
     * Rebuilds all rows from scratch; clearing both the list and the container keeps mCaseLayouts
     * and the visible rows one to one; the add row, the last child, stays.
     */
    private void initCaseLayout() {
        mCaseLayouts.clear();
        mCaseLl.removeViews(0, mCaseLl.getChildCount() - 1);
        // Without an entity nothing is built, and only the add row remains.
        if (pUsercpEntity != null) {
            // A policy list takes precedence: each non-null policy becomes a row showing its saved
            // count and thumbnail, whose image opens a preview.
            if (mRPolicyEntityList != null) {
                for (RPolicyEntity rPolicyEntity : mRPolicyEntityList) {
                    if (rPolicyEntity != null) {
                        LinearLayout caseLl = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.activity_record_dialog_fuli_item, mCaseLl, false);
                        CaseHold caseLayout = new CaseHold(caseLl, rPolicyEntity);
                        // Inserting at childCount - 1 places the row just before the trailing add
                        // row. For example, with only the add row present the index is 0, and the
                        // next row goes to 1. The clamp keeps the index at 0 for an empty
                        // container.
                        mCaseLl.addView(caseLl, mCaseLl.getChildCount() - 1 < 0 ? 0 : mCaseLl.getChildCount() - 1);
                        mCaseLayouts.add(caseLayout);
                    }
                }
            } else {
                // Without a policy list, rows come from the entity's own entries; a missing list
                // is created and stored on the entity first.
                List<PUsercpEntity.Usercp> usercps = pUsercpEntity.getPlay_usercp_policy();
                if (usercps == null) {
                    usercps = new ArrayList();
                    pUsercpEntity.setPlay_usercp_policy(usercps);
                }

                // Appends a blank entry to the entity's list. Rows here use the one-argument
                // constructor, so each starts at count 0 with no video, whatever the entry holds.
                pUsercpEntity.getPlay_usercp_policy().add(new PUsercpEntity.Usercp());
                for (PUsercpEntity.Usercp usercp : usercps) {
                    if (usercp != null) {
                        LinearLayout caseLl = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.activity_record_dialog_fuli_item, mCaseLl, false);
                        CaseHold caseLayout = new CaseHold(caseLl);
                        mCaseLl.addView(caseLl, mCaseLl.getChildCount() - 1 < 0 ? 0 : mCaseLl.getChildCount() - 1);
                        mCaseLayouts.add(caseLayout);
                    }
                }
            }
        }
    }


    /**
     * Holds one row's views and state. With a policy, only the image is wired, and it previews the
     * saved video. Without one, the row gets delete, plus and minus buttons, a count starting at
     * 0, and an image that opens the video picker.
     */
    class CaseHold implements View.OnClickListener {
        LinearLayout caseLl;
        EditText mUsercEt;
        ImageView caseAddNumImgbt, caseMinusNumImgbt;
        TextView delete_test_item;
        ImageView caseAddNumImg;
        RPolicyEntity rPolicyEntity;
        /**
         * Video id sent with this row. onActivityResult changes it only for a row whose image
         * opened the picker, so rows built from a policy keep 0.
         */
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
                // The count field shows the saved maximum; concatenating with an empty string
                // turns the int into text.
                mUsercEt.setText(rPolicyEntity.getMax_usercp_count() + "");
                if (rPolicyEntity.getVideo() != null) {
                    if (rPolicyEntity.getVideo().getVideo_image() != null) {
                        // The placeholder drawable shows until the thumbnail loads.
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
                                    // A preview needs a non-empty URL, otherwise a toast is shown.
                                    // With a null policy the tap does nothing.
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

        public CaseHold(LinearLayout caseLl) {
            this.caseLl = caseLl;
            caseAddNumImgbt = caseLl.findViewById(R.id.case_item_gift_add_img);
            caseMinusNumImgbt = caseLl.findViewById(R.id.case_item_gift_minus_img);
            delete_test_item = caseLl.findViewById(R.id.delete_test_item);
            delete_test_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing the row from both the list and the container keeps them in step, so
                    // send no longer reads this row.
                    mCaseLayouts.remove(CaseHold.this);
                    mCaseLl.removeView(caseLl);
                }
            });

            caseAddNumImgbt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A field that does not hold a decimal integer counts as 0.
                    mUsercEt.setText(Integer.toString(parseCount(mUsercEt.getText().toString()) + 1));
                }
            });

            caseMinusNumImgbt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Decrements but never goes below 0 from a positive start: "5" becomes "4" and
                    // "0" stays "0". Text that is not an integer becomes "0", and a negative value
                    // such as "-2" is left as it is.
                    int count = parseCount(mUsercEt.getText().toString());
                    if (count > 0) {
                        count--;
                    }
                    mUsercEt.setText("" + count);
                }
            });

            // The count field is looked up after the plus and minus listeners are set. This works
            // because those listeners read mUsercEt only when clicked.
            mUsercEt = caseLl.findViewById(R.id.case_item_tips_et);
            mUsercEt.setText("0");
            caseAddNumImg = caseLl.findViewById(R.id.usercp_case_fuli_item_gift_add_img);
            caseAddNumImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v != null) {
                        switch (v.getId()) {
                            case R.id.usercp_case_fuli_item_gift_add_img:
                                // Records which row asked for a video, because the result arrives
                                // later in the fragment's onActivityResult, which must know which
                                // row to update.
                                mCaseHold = CaseHold.this;
                                Intent intent = new Intent(getContext(), QueryUploadVideoListActivity.class);
                                startActivityForResult(intent, REQUEST_FULI);
                                break;
                        }
                    }
                }
            });
        }


        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Row holders in container order, excluding the add row; send reads exactly these.
     */
    List<CaseHold> mCaseLayouts = new ArrayList();
    Map<Integer, Integer> usercMap = new HashMap();


    private LinearLayout mCaseLl;
    private TextView back;
    private LinearLayout mFuliImg;
    private TextView add;
    private TextView mSendTx;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME with a non-dialog Holo Light theme makes the dialog window fill the
        // screen.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View v = inflater.inflate(R.layout.activity_record_dialog_fuli, container, false);
        back = (TextView) v.findViewById(R.id.runner_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mCaseLl = (LinearLayout) v.findViewById(R.id.record_fuli_config_video_list_ll);
        mFuliImg = (LinearLayout) v.findViewById(R.id.record_fuli_config_video_add_plot);
        add = v.findViewById(R.id.add);
        mSendTx = v.findViewById(R.id.record_fuli_config_video_send);
        v.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mSendTx.setOnClickListener(this);
        mFuliImg.setOnClickListener(this);
        add.setOnClickListener(this);
        // Rows are built only after mCaseLl is looked up, since initCaseLayout removes views from
        // it and adds views to it.
        initCaseLayout();
        // A transparent window background means only the layout's own drawing shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getDialog().setOnKeyListener(this);
        return v;
    }

    CaseHold mCaseHold;


    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.record_fuli_config_video_send:


                    // With no rows, send does nothing and the callback is not called.
                    if (mCaseLayouts == null || mCaseLayouts.size() == 0) {
                        return;
                    }
                    List<PUsercpEntity.Usercp> usercps = new ArrayList();
                    for (CaseHold caseHold : mCaseLayouts) {
                        if (caseHold != null){
                            PUsercpEntity.Usercp usercp = new PUsercpEntity.Usercp();
                            // Reads the count field of each row; a non-numeric text counts as 0.
                            usercp.setMax_usercp_count(parseCount(caseHold.mUsercEt.getText().toString()));
                            // A row whose video was never picked sends id 0.
                            usercp.setPlay_plot_video_id(caseHold.getVideoId());
                            usercps.add(usercp);
                        }
                    }

                    // The collected list replaces whatever the entity held, including the blank
                    // entry added by initCaseLayout.
                    pUsercpEntity.setPlay_usercp_policy(usercps);
                    mFuliDialogCallback.onConfigOk(pUsercpEntity);
                    break;
                case R.id.add:
                case R.id.record_fuli_config_video_add_plot:
                    // Both the add button and the add-plot area append a new editable row just
                    // before the trailing add row.
                    LinearLayout caseLl = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.activity_record_dialog_fuli_item, mCaseLl, false);
                    CaseHold caseLayout = new CaseHold(caseLl);
                    mCaseLl.addView(caseLl, mCaseLl.getChildCount() - 1);
                    mCaseLayouts.add(caseLayout);
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_FULI:
                // The picked video arrives as a Serializable extra named "video". A null intent, a
                // missing entity or a null URL leaves the row unchanged.
                if (data != null) {
                    VideoEntity videoEntity = (VideoEntity) data.getSerializableExtra("video");
                    if (videoEntity != null && videoEntity.getVideo_url() != null) {
                        // mCaseHold is the row whose image was last tapped; it gets the video id,
                        // and its image shows the thumbnail.
                        if (mCaseHold != null && mCaseHold.caseAddNumImg != null) {
                            mCaseHold.setVideoId(videoEntity.getVideo_id());
                            Glide.with(getContext()).load(videoEntity.getVideo_image()).placeholder(R.drawable.gridview_addpic).into(mCaseHold.caseAddNumImg);
                        }
                    }
                }
                break;
        }
    }


    /**
     * Trims and then parses. For example, " 12 " gives 12, while "", "abc" and an out-of-range
     * value such as "3000000000" all make parseInt throw and give 0.
     */
    private int parseCount(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Receives the entity, now holding one entry per row, when send is pressed.
     */
    public interface FuliDialogCallback {
        void onConfigOk(PUsercpEntity pUsercpEntity);
    }
}
