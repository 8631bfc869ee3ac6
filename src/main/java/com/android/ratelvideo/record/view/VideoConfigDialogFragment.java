/*
 * Shows a dialog that configures the children of one VideoNode in a plot tree. It builds one
 * editable row per child or Examine item and writes the rows back into the node when send is
 * pressed. The caller must supply the PlayEntity, the node and a ConfigDialogCallback through
 * setters before showing it, because onCreateView reads them at once. initCaseLayout builds the
 * rows according to type, and the type selector and add button rebuild or extend them. Send copies
 * each CaseHold row's text and counters into PlayPlotEntity or Examine objects, replaces the
 * node's children or Examine list, dismisses, then calls onConfigOk.
 */
package com.android.ratelvideo.record.view;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.utils.ToastUtils;
import com.android.ratelvideo.http.entity.Examine;
import com.android.ratelvideo.http.entity.PlayEntity;
import com.android.ratelvideo.http.entity.PlayPlotEntity;
import com.android.ratelvideo.record.RecordManager;
import com.android.ratelvideo.record.entity.VideoNode;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import la.niub.util.utils.Log;

@SuppressLint({"NewApi", "ValidFragment"})
public class VideoConfigDialogFragment extends DialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener {

    // Notified once after a successful send, after dismiss; it must be set, because send calls it
    // without a null check.
    ConfigDialogCallback mConfigDialogCallback;
    PlayEntity mPlayEntity;
    VideoNode<PlayPlotEntity> mVideoNode;
    // Selects the row layout and the send path: 1 builds three fixed lose/win/draw rows with a
    // hand choice each, 2 builds rows backed by Examine items, and any other value builds
    // free-text child rows. Set by setType or by the type selector dialog, which only yields 0 or
    // 1.
    int type;
    // Only read when type is 2: true loads and rewrites the node's own Examine list, false creates
    // one new child node that carries a new Examine list.
    boolean type_2_isEdite;
    // One holder per generated row, in the same order as the rows inserted into mCaseLl before its
    // last child; send reads the rows in this order.
    List<CaseHold> mCaseLayouts = new ArrayList<>();
    // Hand chosen for the win, draw and lose rows (fields win, pin, lost): -1 means none, and 1 to
    // 3 are values from getWinIndex. Each row's radio listener updates one of them, and send
    // checks all three together.
    int win = -1;
    int pin = -1;
    int lost = -1;
    private EditText mPlotTitle;
    private ImageView mPlotAdd;
    private TextView mTmpTx;
    private TextView mSendTx;
    private LinearLayout mCaseLl;
    private LinearLayout old_parent_item_text;
    private TextView record_main_config_type_title_selecter;
    private TextView record_main_config_play_title_tx;
    private LinearLayout record_main_config_type_title_layout;
    private LinearLayout play_title_ll;
    Map<Integer, Integer> usercMap = new HashMap<>();

    // The framework needs a public no-argument constructor to recreate the fragment; all other
    // state comes from setters and is not put in a Bundle here, so a recreated instance lacks it.
    public VideoConfigDialogFragment() {
    }

    // Consumes every back key event, down or up, and dismisses, so the back key never reaches the
    // activity while the dialog is shown; other keys return false and fall through.
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            flag = true;
        }
        return flag;
    }

    public boolean isType_2_isEdite() {
        return type_2_isEdite;
    }

    public void setType_2_isEdite(boolean type_2_isEdite) {
        this.type_2_isEdite = type_2_isEdite;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getWin() {
        return win;
    }

    // Presets the win row's hand before the view is built, because initCaseLayout passes this
    // value to setSelect. Draw and lose have no setter and start at -1.
    public void setWin(int win) {
        this.win = win;
    }

    public PlayEntity getmPlayEntity() {
        return mPlayEntity;
    }

    public void setmPlayEntity(PlayEntity mPlayEntity) {
        this.mPlayEntity = mPlayEntity;
    }

    public VideoNode<PlayPlotEntity> getmVideoNode() {
        return mVideoNode;
    }

    public void setmVideoNode(VideoNode<PlayPlotEntity> mVideoNode) {
        this.mVideoNode = mVideoNode;
    }

    public ConfigDialogCallback getmConfigDialogCallback() {
        return mConfigDialogCallback;
    }

    public void setmConfigDialogCallback(ConfigDialogCallback mConfigDialogCallback) {
        this.mConfigDialogCallback = mConfigDialogCallback;
    }

    // Builds three placeholder children one floor below mVideoNode, titled lose, win and draw in
    // that order. They are only shown as rows and become the node's children on a successful send.
    // The order matters, because send labels rows 0, 1 and 2 as lose, win and draw through
    // getLable.
    private List<VideoNode<PlayPlotEntity>> createCqDefautList() {
        List<VideoNode<PlayPlotEntity>> defList = new ArrayList<>();

        PlayPlotEntity playPlotEntityL = new PlayPlotEntity();
        playPlotEntityL.setPlot_title("输");
        VideoNode videoNodeL = new VideoNode(mVideoNode.getmFloor() + 1, mVideoNode, playPlotEntityL);
        defList.add(videoNodeL);

        PlayPlotEntity playPlotEntityW = new PlayPlotEntity();
        playPlotEntityW.setPlot_title("赢");
        VideoNode videoNodeW = new VideoNode(mVideoNode.getmFloor() + 1, mVideoNode, playPlotEntityW);
        defList.add(videoNodeW);

        PlayPlotEntity playPlotEntityD = new PlayPlotEntity();
        playPlotEntityD.setPlot_title("平");
        VideoNode videoNodeD = new VideoNode(mVideoNode.getmFloor() + 1, mVideoNode, playPlotEntityD);
        defList.add(videoNodeD);

        return defList;
    }

    // Rebuilds all rows for the current type. Needs mVideoNode; the non-2 branch needs a non-null
    // child list, and type 2 in edit mode needs a non-null Examine list.
    private void initCaseLayout() {

        // Clears both the row list and the views so that rebuilding after a type change starts
        // from empty; the add row, the last child, stays. Anything typed into the old rows is lost.
        mCaseLayouts.clear();
        mCaseLl.removeViews(0, mCaseLl.getChildCount() - 1);
        mPlotAdd.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        record_main_config_type_title_selecter.setText(type == 1 ? "野球拳" : "普通剧本");
        old_parent_item_text.setVisibility(View.GONE);
        // Type 2 creates rows only in edit mode, one per stored Examine; in create mode the list
        // starts empty and rows come from the add button. Every edit row is paired with the first
        // existing child, if there is one.
        if (type == 2) {
            old_parent_item_text.setVisibility(View.VISIBLE);
            List<VideoNode<PlayPlotEntity>> childPlots = mVideoNode.getmChildNodes();
            if (type_2_isEdite) {
                List<Examine> examines = mVideoNode.getExamine();
                for (Examine examine : examines) {
                    LinearLayout caseLl = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.activity_record_dialog_main_item, mCaseLl, false);
                    CaseHold caseLayout = new CaseHold(caseLl);
                    caseLayout.setmExamine(examine);
                    if (childPlots != null && childPlots.size() != 0)
                        caseLayout.setmVideoNode(childPlots.get(0));
                    caseLayout.caseTipsEt.setText(examine.getExamine_title());
                    caseLayout.caseTipsEt.setVisibility(View.VISIBLE);
                    // Edit rows hide the hand choice and the gift counter layout, so only the
                    // title can be changed; send keeps the stored counts of these rows.
                    caseLayout.cq_layout.setVisibility(View.GONE);
                    caseLayout.liwu_layout.setVisibility(View.GONE);
                    mCaseLl.addView(caseLl, mCaseLl.getChildCount() - 1);
                    mCaseLayouts.add(caseLayout);
                }
            }

        } else {
            List<VideoNode<PlayPlotEntity>> childPlots = mVideoNode.getmChildNodes();
            // A type 1 node with no children gets the three default placeholders; a node that
            // already has children is shown as it is, whatever the number of rows.
            if (childPlots.size() == 0 && type == 1) {//默认值
                childPlots = createCqDefautList();
            }
            for (VideoNode<PlayPlotEntity> videoNode : childPlots
            ) {
                // Disabled children get no row, so they drop out of the child list that send
                // writes back.
                if (videoNode.isEnable()) {
                    LinearLayout caseLl = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.activity_record_dialog_main_item, mCaseLl, false);
                    CaseHold caseLayout = new CaseHold(caseLl);
                    caseLayout.setmVideoNode(videoNode);
                    caseLayout.caseTipsEt.setText(videoNode.getmPlot().getPlot_title());

                    //猜拳情况
                    if (type == 1) {
                        // Matching by prefix as well as equality lets a title written by getLable,
                        // e.g. the win label followed by '-' and the paper name, still be
                        // recognised as the win row when the dialog opens again.
                        if ("赢".equals(videoNode.getmPlot().getPlot_title()) || (videoNode.getmPlot().getPlot_title() != null && videoNode.getmPlot().getPlot_title().startsWith("赢"))) {
                            caseLayout.cq_layout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                                    win = getWinIndex(i);
                                }
                            });
                            // The listener is attached before setSelect, so the check() call fires
                            // it and writes the same index back into win.
                            setSelect(win, caseLayout);
                        } else if ("平".equals(videoNode.getmPlot().getPlot_title()) || (videoNode.getmPlot().getPlot_title() != null && videoNode.getmPlot().getPlot_title().startsWith("平"))) {
                            caseLayout.cq_layout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                                    pin = getWinIndex(i);
                                }
                            });
                            setSelect(pin, caseLayout);
                        } else if ("输".equals(videoNode.getmPlot().getPlot_title()) || (videoNode.getmPlot().getPlot_title() != null && videoNode.getmPlot().getPlot_title().startsWith("输"))) {
                            caseLayout.cq_layout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                                    lost = getWinIndex(i);
                                }
                            });
                            setSelect(lost, caseLayout);
                        }
                        // Type 1 rows show the fixed result title in cq_result instead of an
                        // editable title; the hidden title field is not read, because send uses
                        // getLable instead.
                        caseLayout.caseTipsEt.setVisibility(View.GONE);
                        caseLayout.cq_layout.setVisibility(View.VISIBLE);
                        caseLayout.cq_result.setText(videoNode.getmPlot().getPlot_title());
                    } else {
                        caseLayout.caseTipsEt.setVisibility(View.VISIBLE);
                        caseLayout.cq_layout.setVisibility(View.GONE);
                    }

                    // Inserting at childCount - 1 keeps the last child of mCaseLl at the end.
                    mCaseLl.addView(caseLl, mCaseLl.getChildCount() - 1);
                    mCaseLayouts.add(caseLayout);
                }
            }
        }

    }

    // Checks the radio button for a hand index: 1 checks cq_st, 2 cq_jd, 3 cq_b. Any value outside
    // 1 to 3, such as the initial -1, leaves the group unchanged.
    private void setSelect(int win, CaseHold caseLayout) {
        if (caseLayout != null && (win >= 1 && win <= 3)) {
            if (win == 1)
                caseLayout.cq_layout.check(caseLayout.cq_st.getId());
            else if (win == 2)
                caseLayout.cq_layout.check(caseLayout.cq_jd.getId());
            else if (win == 3)
                caseLayout.cq_layout.check(caseLayout.cq_b.getId());
        }
    }

    // Builds the stored title for the row at position index: 0 lose, 1 win, 2 draw, each followed
    // by '-' and the hand name. With lost = 3, index 0 gives the lose label plus '-' plus the
    // paper name. Other indexes give an empty string. Send validates all three hands first, so
    // getCQText does not return null here.
    private String getLable(int index) {
        if (index == 0) {
            return "输-" + getCQText(lost);
        } else if (index == 1) {
            return "赢-" + getCQText(win);
        } else if (index == 2) {
            return "平-" + getCQText(pin);
        }
        return "";
    }

    // Inverse of setSelect: maps the checked radio id to 1, 2 or 3. Any other id, including -1
    // when the group is cleared, maps to -1.
    private int getWinIndex(int viewId) {
        int index = -1;
        switch (viewId) {
            case R.id.cq_st:
                index = 1;
                break;
            case R.id.cq_jd:
                index = 2;
                break;
            case R.id.cq_b:
                index = 3;
                break;
        }
        return index;
    }

    // Hand name for an index from getWinIndex: 1 rock, 2 scissors, 3 paper; any other value
    // returns null.
    private String getCQText(int index) {
        String cqText = null;
        switch (index) {
            case 1:
                cqText = "石头";
                break;
            case 2:
                cqText = "剪刀";
                break;
            case 3:
                cqText = "布";
                break;
        }
        return cqText;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title bar and applies the holo light minimum-width dialog theme; setStyle
        // has to run here, before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads mPlayEntity and mVideoNode directly, so both setters must have been called before
        // the dialog is shown.
        View v = inflater.inflate(R.layout.activity_record_dialog_main, container, false);

        old_parent_item_text = ((LinearLayout) v.findViewById(R.id.old_parent_item_text));
        play_title_ll = ((LinearLayout) v.findViewById(R.id.play_title_ll));
        mCaseLl = ((LinearLayout) v.findViewById(R.id.record_main_config_video_list_ll));
        mPlotTitle = ((EditText) v.findViewById(R.id.record_main_config_video_title_edit));
        mPlotAdd = ((ImageView) v.findViewById(R.id.record_main_config_video_add_plot));
        mTmpTx = ((TextView) v.findViewById(R.id.record_main_config_video_tmp));
        mSendTx = ((TextView) v.findViewById(R.id.record_main_config_video_send));
        record_main_config_type_title_selecter = ((TextView) v.findViewById(R.id.record_main_config_type_title_selecter));
        record_main_config_type_title_layout = ((LinearLayout) v.findViewById(R.id.record_main_config_type_title_layout));
        //空节点才暴露该接口
        if (mPlayEntity.getPlay_type() == 1) {
            if (mVideoNode.getmChildNodes() == null || mVideoNode.getmChildNodes().size() == 0) {
                record_main_config_type_title_layout.setVisibility(View.VISIBLE);
            } else {
                record_main_config_type_title_layout.setVisibility(View.GONE);
            }
        } else {
            record_main_config_type_title_layout.setVisibility(View.GONE);
        }
        // The add button is hidden for type 1, because that type always uses the three fixed rows.
        mPlotAdd.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        record_main_config_play_title_tx = (TextView) v.findViewById(R.id.record_main_config_play_title_tx);
        record_main_config_type_title_selecter.setText(type == 1 ? "野球拳" : "普通剧本");
        v.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTmpTx.setOnClickListener(this);
        mSendTx.setOnClickListener(this);
        mPlotAdd.setOnClickListener(this);
        record_main_config_type_title_selecter.setOnClickListener(this);

        // mPlotTitle is filled before initCaseLayout runs; for type 2 its text becomes the title
        // of the new child node, or of the node's plot if it has none, on send.
        mPlotTitle.setText(mVideoNode.getmPlot() == null ? "" : mVideoNode.getmPlot().getPlot_title());
        record_main_config_play_title_tx.setText(mPlayEntity.getPlay_title());
        initCaseLayout();

        // ColorDrawable(0) is fully transparent, so only the inflated layout's own background
        // shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setOnKeyListener(this);
        return v;
    }

    // Opens a second dialog that lists the types: position 0 selects type 0, position 1 selects
    // type 1, and any other position keeps the current type. initCaseLayout runs after every pick,
    // discarding the current rows.
    private void showTypeSelecterDialog() {
        VideoConfigSelecterDialogFragment rdf = new VideoConfigSelecterDialogFragment();
        rdf.setmOnItemClickListener(new VideoConfigSelecterDialogFragment.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position == 0) {
                    type = 0;
                } else if (1 == position) {
                    type = 1;
                }
                initCaseLayout();
            }
        });
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        rdf.show(ft, "vdf");
    }

    // Dispatches the dialog's own buttons: tmp closes without saving, send saves according to
    // type, the selector opens the type dialog for a childless node, and add appends one row.
    @Override
    public void onClick(View v) {
        if (v == null) return;
        switch (v.getId()) {
            case R.id.record_main_config_video_tmp:
                dismiss();
                break;
            case R.id.record_main_config_video_send: //发送
                if (type == 1) {//验证 是否选择完全
                    // Passes only when the three hands are a permutation of 1, 2 and 3. For
                    // example, 1, 3, 2 sums to 6 with no equal pair; 2, 2, 2 sums to 6 but
                    // repeats; and any unset -1 keeps the sum at 5 or less.
                    if (win + pin + lost != 6 || win == pin || win == lost || pin == lost) {
                        ToastUtils.shortToast(getContext(), "请确认猜拳结果是否正确！");
                    } else {//生成语句
                        // A node without a plot gets one titled with the play title, because the
                        // status and win fields below are written into it.
                        if (mVideoNode.getmPlot() == null) {
                            PlayPlotEntity plotEntity = new PlayPlotEntity();
                            plotEntity.setPlot_title(mPlayEntity.getPlay_title());
                            mVideoNode.setmPlot(plotEntity);
                        }
                        List<VideoNode<PlayPlotEntity>> child = new ArrayList<>();
                        // Reads exactly rows 0 to 2 and labels them lose, win and draw by
                        // position, so mCaseLayouts must hold at least three rows in that order,
                        // or get throws IndexOutOfBoundsException. Any extra rows are left out of
                        // the children.
                        for (int i = 0; i < 3; i++) {
                            CaseHold caseHold = mCaseLayouts.get(i);

                            VideoNode<PlayPlotEntity> videoNode = caseHold.getmVideoNode();
                            PlayPlotEntity plotChildEntity = videoNode.getmPlot();
                            if (plotChildEntity == null) {
                                plotChildEntity = new PlayPlotEntity();
                                videoNode.setmPlot(plotChildEntity);
                            }
                            plotChildEntity.setPlot_title(getLable(i));
                            // An empty counter field saves 0; text that is not a valid int makes
                            // Integer.valueOf throw NumberFormatException, which aborts the send.
                            plotChildEntity.setSpend_gift_gold_count(TextUtils.isEmpty(caseHold.caseGiftNumEt.getText().toString()) ? 0 : Integer.valueOf(caseHold.caseGiftNumEt.getText().toString()));
                            plotChildEntity.setSpend_usercp_count(TextUtils.isEmpty(caseHold.mUsercEt.getText().toString()) ? 0 : Integer.valueOf(caseHold.mUsercEt.getText().toString()));
                            child.add(videoNode);
                        }
                        // Replaces the whole child list, so children without a row, such as
                        // disabled ones, are no longer attached.
                        mVideoNode.setmChildNodes(child);

                        // Marks the parent plot with status 1 and stores which hand wins.
                        mVideoNode.getmPlot().setWild_ball_punch_status(1);
                        mVideoNode.getmPlot().setWild_ball_punch_win(win);

                        RecordManager.getInstance().getRootNode();
                        String tmp = new Gson().toJson(mVideoNode.getmPlot());
                        Log.e("pptest", " mVideoNode : " + tmp);
                        // dismiss comes before onConfigOk, so the callback runs with the dialog
                        // already closing.
                        dismiss();
                        mConfigDialogCallback.onConfigOk();
                    }
                } else if (type == 2) {
                    // Only a node without a plot takes its title from mPlotTitle here; an existing
                    // plot keeps its title even if the field was edited.
                    if (mVideoNode.getmPlot() == null) {
                        PlayPlotEntity plotEntity = new PlayPlotEntity();
                        String tmp = mPlotTitle.getText().toString();
                        plotEntity.setPlot_title(tmp);
                        mVideoNode.setmPlot(plotEntity);
                    }
                    if (type_2_isEdite) {
                        // Edit mode rebuilds the node's own Examine list in row order. Rows added
                        // with the add button have no Examine, so new ones are created that carry
                        // their counter values.
                        List<Examine> examines = new ArrayList<>();
                        if (mCaseLayouts == null) {
                            break;
                        }
                        for (CaseHold caseHold : mCaseLayouts) {
                            // Rows loaded from a stored Examine keep its counts; only the title is updated.
                            Examine examine = caseHold.getmExamine();
                            if (examine == null) {
                                examine = new Examine();
                                examine.setGift_gold_count(TextUtils.isEmpty(caseHold.caseGiftNumEt.getText().toString()) ? 0 : Integer.valueOf(caseHold.caseGiftNumEt.getText().toString()));
                                examine.setUsercp_count(TextUtils.isEmpty(caseHold.mUsercEt.getText().toString()) ? 0 : Integer.valueOf(caseHold.mUsercEt.getText().toString()));
                            }
                            examine.setExamine_title(caseHold.caseTipsEt.getText().toString());
                            examines.add(examine);
                        }
                        mVideoNode.setExamine(examines);
                    } else {
                        // Create mode makes one new child one floor below, titled from mPlotTitle,
                        // that owns one new Examine per row; it replaces all existing children of
                        // the node.
                        PlayPlotEntity plotEntity = new PlayPlotEntity();
                        String tmp = mPlotTitle.getText().toString();
                        plotEntity.setPlot_title(tmp);

                        List<VideoNode<PlayPlotEntity>> child = new ArrayList<>();
                        VideoNode<PlayPlotEntity> videoNode = new VideoNode(mVideoNode.getmFloor() + 1, mVideoNode, plotEntity);
                        child.add(videoNode);

                        List<Examine> examines = new ArrayList<>();
                        if (mCaseLayouts == null) {
                            break;
                        }
                        for (CaseHold caseHold : mCaseLayouts) {
                            Examine examine = new Examine();
                            examine.setExamine_title(caseHold.caseTipsEt.getText().toString());
                            examine.setGift_gold_count(TextUtils.isEmpty(caseHold.caseGiftNumEt.getText().toString()) ? 0 : Integer.valueOf(caseHold.caseGiftNumEt.getText().toString()));
                            examine.setUsercp_count(TextUtils.isEmpty(caseHold.mUsercEt.getText().toString()) ? 0 : Integer.valueOf(caseHold.mUsercEt.getText().toString()));
                            examines.add(examine);
                        }
                        videoNode.setExamine(examines);

                        mVideoNode.setmChildNodes(child);
                    }
                    dismiss();
                    mConfigDialogCallback.onConfigOk();
                } else {
                    // Any other type: each row's node gets the row's title and both counts, and
                    // the rows become the node's new children in row order. Every row here has a
                    // node, set by initCaseLayout or by the add button.
                    if (mVideoNode.getmPlot() == null) {
                        PlayPlotEntity plotEntity = new PlayPlotEntity();
                        plotEntity.setPlot_title(mPlayEntity.getPlay_title());
                        mVideoNode.setmPlot(plotEntity);
                    }
                    List<VideoNode<PlayPlotEntity>> child = new ArrayList<>();
                    for (CaseHold caseHold : mCaseLayouts) {

                        VideoNode<PlayPlotEntity> videoNode = caseHold.getmVideoNode();
                        PlayPlotEntity plotChildEntity = videoNode.getmPlot();
                        if (plotChildEntity == null) {
                            plotChildEntity = new PlayPlotEntity();
                            videoNode.setmPlot(plotChildEntity);
                        }
                        plotChildEntity.setPlot_title(caseHold.caseTipsEt.getText().toString());
                        plotChildEntity.setSpend_gift_gold_count(TextUtils.isEmpty(caseHold.caseGiftNumEt.getText().toString()) ? 0 : Integer.valueOf(caseHold.caseGiftNumEt.getText().toString()));
                        plotChildEntity.setSpend_usercp_count(TextUtils.isEmpty(caseHold.mUsercEt.getText().toString()) ? 0 : Integer.valueOf(caseHold.mUsercEt.getText().toString()));
                        child.add(videoNode);
                    }
                    mVideoNode.setmChildNodes(child);

                    RecordManager.getInstance().getRootNode();
                    String tmp = new Gson().toJson(mVideoNode.getmPlot());
                    Log.e("pptest", " mVideoNode : " + tmp);
                    dismiss();
                    mConfigDialogCallback.onConfigOk();
                }
                break;
            case R.id.record_main_config_type_title_selecter:
                // Clicks on a node that already has children are ignored.
                if (mVideoNode.getmChildNodes() == null || mVideoNode.getmChildNodes().size() == 0) {//只有空节点才暴露接口
                    showTypeSelecterDialog();
                }
                break;
            case R.id.record_main_config_video_add_plot:
                // The row is inflated before the limit check, so at the limit it is discarded
                // unused. The cap of five rows applies to every type.
                LinearLayout caseLl = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.activity_record_dialog_main_item, mCaseLl, false);
                if (mCaseLayouts.size() >= 5) {
                    Toast.makeText(getContext(), "目前只能添加5个子剧情哦！", Toast.LENGTH_SHORT).show();
                } else {
                    CaseHold caseLayout = new CaseHold(caseLl);
                    VideoNode<PlayPlotEntity> videoNode = new VideoNode(mVideoNode.getmFloor() + 1, mVideoNode, null);
                    // Type 1 and other non-2 rows get a fresh child node one floor below with no
                    // plot, and send fills the plot in. Type 2 rows get no node, because type 2
                    // send only reads their text and counters.
                    if (type == 1) {
                        caseLayout.caseTipsEt.setVisibility(View.GONE);
                        caseLayout.cq_layout.setVisibility(View.VISIBLE);
                        setSelect(win, caseLayout);
                        caseLayout.setmVideoNode(videoNode);
                    } else if (type == 2) {
                        caseLayout.caseTipsEt.setVisibility(View.VISIBLE);
                        caseLayout.cq_layout.setVisibility(View.GONE);
                    } else {
                        caseLayout.caseTipsEt.setVisibility(View.VISIBLE);
                        caseLayout.cq_layout.setVisibility(View.GONE);
                        caseLayout.setmVideoNode(videoNode);
                    }

                    mCaseLl.addView(caseLl, mCaseLl.getChildCount() - 1);
                    mCaseLayouts.add(caseLayout);
                }
                break;
        }
    }

    private void addPlot() {
        LinearLayout caseLl = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.activity_record_dialog_main_item, mCaseLl, false);
        if (type == 1 && mCaseLayouts.size() >= 3) {//野球拳格式为多个选项的一个剧情
            Toast.makeText(getContext(), "野球拳只能添加单个子剧情哦！", Toast.LENGTH_SHORT).show();
        } else if (mCaseLayouts.size() >= 5) {
            Toast.makeText(getContext(), "目前只能添加5个子剧情哦！", Toast.LENGTH_SHORT).show();
        } else {
            CaseHold caseLayout = new CaseHold(caseLl);
            if (type == 1) {
                caseLayout.caseTipsEt.setVisibility(View.GONE);
                caseLayout.cq_layout.setVisibility(View.VISIBLE);
                setSelect(win, caseLayout);
            } else {
                caseLayout.caseTipsEt.setVisibility(View.VISIBLE);
                caseLayout.cq_layout.setVisibility(View.GONE);
            }
            //添加子节点
            VideoNode<PlayPlotEntity> videoNode = new VideoNode(mVideoNode.getmFloor() + 1, mVideoNode, null);
            caseLayout.setmVideoNode(videoNode);

            mCaseLl.addView(caseLl, mCaseLl.getChildCount() - 1);
            mCaseLayouts.add(caseLayout);
        }
    }

    // Fired only after a successful send and dismiss; it is not fired when the type 1 validation
    // fails.
    public interface ConfigDialogCallback {
        public void onConfigOk();
    }

    // Holds the views of one row, plus the child node or Examine it is bound to. Both counters
    // start at "0" and are changed by the plus and minus images through onClick.
    class CaseHold implements View.OnClickListener {
        LinearLayout caseLl;
        EditText caseTipsEt;
        LinearLayout liwu_layout;
        EditText caseGiftNumEt;
        ImageView caseAddNumImg;
        ImageView caseMinusNumImg;
        //按钮选项
        RadioGroup cq_layout;
        TextView cq_result;
        RadioButton cq_st;
        RadioButton cq_jd;
        RadioButton cq_b;

        /**
         * Set for rows of types 0 and 1 and for type 2 edit rows; type 2 rows built by the add
         * button leave it null.
         */
        VideoNode<PlayPlotEntity> mVideoNode;
        /**
         * Set only for type 2 edit rows built from a stored Examine; send updates its title in
         * place.
         */
        Examine mExamine;

        private ImageView mUsercpAdd;
        private ImageView mUsercpRemove;
        EditText mUsercEt;

        /**
         * Looks up every view in the inflated row and wires the counter buttons; it does not add
         * the row to any parent.
         */
        public CaseHold(LinearLayout caseLl) {
            this.caseLl = caseLl;
            this.caseTipsEt = (EditText) caseLl.findViewById(R.id.case_item_tips_et);
            this.liwu_layout = (LinearLayout) caseLl.findViewById(R.id.liwu_layout);
            this.caseGiftNumEt = (EditText) caseLl.findViewById(R.id.case_item_gift_num_tx);
            caseGiftNumEt.setText("0");
            this.caseAddNumImg = (ImageView) caseLl.findViewById(R.id.case_item_gift_add_img);
            this.caseMinusNumImg = (ImageView) caseLl.findViewById(R.id.case_item_gift_minus_img);

            this.mUsercpAdd = (ImageView) caseLl.findViewById(R.id.usercp_case_item_gift_add_img);
            this.mUsercpRemove = (ImageView) caseLl.findViewById(R.id.usercp_case_item_gift_minus_img);
            this.mUsercEt = (EditText) caseLl.findViewById(R.id.usercp_case_item_gift_num_tx);

            this.cq_layout = (RadioGroup) caseLl.findViewById(R.id.cq_layout);
            this.cq_result = (TextView) caseLl.findViewById(R.id.cq_result);
            this.cq_st = (RadioButton) caseLl.findViewById(R.id.cq_st);
            this.cq_jd = (RadioButton) caseLl.findViewById(R.id.cq_jd);
            this.cq_b = (RadioButton) caseLl.findViewById(R.id.cq_b);

            mUsercEt.setText("0");
            init();
        }

        private void init() {
            caseAddNumImg.setOnClickListener(this);
            caseMinusNumImg.setOnClickListener(this);

            mUsercpAdd.setOnClickListener(this);
            mUsercpRemove.setOnClickListener(this);
        }

        public VideoNode<PlayPlotEntity> getmVideoNode() {
            return mVideoNode;
        }

        public void setmVideoNode(VideoNode<PlayPlotEntity> mVideoNode) {
            this.mVideoNode = mVideoNode;
        }

        public Examine getmExamine() {
            return mExamine;
        }

        public void setmExamine(Examine mExamine) {
            this.mExamine = mExamine;
        }

        /**
         * Parses both counters on every click, with empty text counting as 0, then steps the
         * counter whose button was pressed. Plus adds 1, and minus subtracts 1 but never goes
         * below 0: e.g. "2" becomes "1" and "0" stays "0". Non-numeric text in either field throws
         * NumberFormatException.
         */
        @Override
        public void onClick(View v) {
            if (v == null) return;
            int numP = TextUtils.isEmpty(caseGiftNumEt.getText().toString()) ? 0 : Integer.valueOf(caseGiftNumEt.getText().toString());
            int numC = TextUtils.isEmpty(mUsercEt.getText().toString()) ? 0 : Integer.valueOf(mUsercEt.getText().toString());
            switch (v.getId()) {
                case R.id.case_item_gift_add_img:
                    caseGiftNumEt.setText(Integer.toString(numP + 1));
                    break;
                case R.id.case_item_gift_minus_img:
                    numP = numP > 0 ? --numP : numP;
                    caseGiftNumEt.setText("" + numP);
                    break;

                case R.id.usercp_case_item_gift_add_img:
                    mUsercEt.setText(Integer.toString(numC + 1));
                    break;
                case R.id.usercp_case_item_gift_minus_img:
                    numC = numC > 0 ? --numC : numC;
                    mUsercEt.setText("" + numC);
                    break;

            }
        }

    }

}
