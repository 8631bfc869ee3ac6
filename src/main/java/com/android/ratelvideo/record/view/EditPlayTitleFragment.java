/*
 * Dialog for editing a PlotParam1's title and its examine options. The caller must call
 * setPlayEntity before the dialog is shown, since onCreateView reads the node, and must set the
 * click listener before send is tapped. Rows are built from the node's existing examines, and the
 * add button appends empty ones. mRows holds every row in display order, and send turns each row
 * into a new Examine in that same order. Only the title is written back into the node; the
 * listener reads the options from examines. Close dismisses without touching the node or examines.
 */
package com.android.ratelvideo.record.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.ratelvideo.R;
import com.android.ratelvideo.http.entity.Examine;
import com.android.ratelvideo.http.entity.PlotParam1;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits a node's title and its examine options (title, gift-gold and 魅力值 counts per option).
 * Send writes the title into the node, fills examines with one entry per row, closes the dialog
 * and then calls the click listener with the send view.
 */
public class EditPlayTitleFragment extends DialogFragment {

    View.OnClickListener mOnClickListener;
    PlotParam1 mPlotParam1;
    EditText mTitleEt;
    LinearLayout mExamineLl;
    /**
     * Mirrors the row views added to mExamineLl in the same order; send reads only this list.
     */
    List<View> mRows = new ArrayList<>();
    /**
     * Null until send is tapped, then rebuilt as a new list on each send.
     */
    public List<Examine> examines;

    public void setPlayEntity(PlotParam1 plotParam1) {
        this.mPlotParam1 = plotParam1;
    }

    public void setmOnClickListener(View.OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, with the Holo light minimum-width dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_edit_play_title, container, false);
        mTitleEt = (EditText) v.findViewById(R.id.edit_play_title_et);
        mExamineLl = (LinearLayout) v.findViewById(R.id.edit_play_examine_ll);
        // Requires setPlayEntity to have been called before the view is created.
        mTitleEt.setText(mPlotParam1.getPlot_title());
        // A null examine list opens the dialog with no rows.
        if (mPlotParam1.getExamine() != null) {
            for (Examine examine : mPlotParam1.getExamine()) {
                addRow(examine);
            }
        }

        v.findViewById(R.id.edit_play_examine_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new row has an empty title and both counts set to 0.
                addRow(null);
            }
        });
        v.findViewById(R.id.edit_play_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        v.findViewById(R.id.record_main_config_video_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the title goes back into the node; the listener must take the options from
                // examines.
                mPlotParam1.setPlot_title(mTitleEt.getText().toString());
                // With no rows the list is empty, not null.
                examines = new ArrayList<>();
                for (View row : mRows) {
                    Examine examine = new Examine();
                    examine.setExamine_title(text(row, R.id.edit_examine_title_et));
                    examine.setGift_gold_count(number(row, R.id.edit_examine_gift_et));
                    examine.setUsercp_count(number(row, R.id.edit_examine_usercp_et));
                    examines.add(examine);
                }
                // The dialog is dismissed before the listener runs, so the title and examines are
                // already set when it is called.
                dismiss();
                // The listener receives the send button view and can tell the click apart by its
                // id.
                mOnClickListener.onClick(view);
            }
        });
        return v;
    }

    /**
     * Adds one option row, filled from the given examine or empty with both counts at 0.
     */
    private void addRow(Examine examine) {
        // Inflated against mExamineLl for its layout parameters but not attached (false); it is
        // added explicitly below.
        View row = getActivity().getLayoutInflater().inflate(R.layout.item_edit_play_examine, mExamineLl, false);
        ((EditText) row.findViewById(R.id.edit_examine_title_et)).setText(examine == null ? "" : examine.getExamine_title());
        ((EditText) row.findViewById(R.id.edit_examine_gift_et)).setText("" + (examine == null ? 0 : examine.getGift_gold_count()));
        ((EditText) row.findViewById(R.id.edit_examine_usercp_et)).setText("" + (examine == null ? 0 : examine.getUsercp_count()));
        mExamineLl.addView(row);
        // The row goes into both the layout and mRows, so send reads the rows in the order they
        // are shown.
        mRows.add(row);
    }

    private String text(View row, int id) {
        return ((EditText) row.findViewById(id)).getText().toString();
    }

    /**
     * An empty field counts as 0.
     */
    private int number(View row, int id) {
        String s = text(row, id);
        // Example: "12" gives 12, and an empty field gives 0.
        return TextUtils.isEmpty(s) ? 0 : Integer.valueOf(s);
    }
}
