/*
 * Shows a dialog with a transparent window background, holding a two-row single-choice list, a
 * close button and a submit button. The position field holds the selected row. It starts at 0 or
 * at the value given to setPosition, and a row tap overwrites it and rebinds every row so that
 * only the matching row shows its icon. Submit dismisses the dialog and passes the submit view and
 * the current position to the listener, while close dismisses with no callback. The listener is
 * read when submit is tapped, so it can be set any time before that tap.
 */
package com.android.ratelvideo.record.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ratelvideo.R;

public class RecordSelecterFinishDialogFragment extends DialogFragment {

    OnItemClickListener mOnItemClickListener;
    private SelectorAdapter selectorAdapter = new SelectorAdapter();
    private RecyclerView selectorView;
    /**
     * Selected row index, shared by the adapter for drawing the marker and by submit for the
     * result.
     */
    private int position = 0;

    /**
     * This only affects rows bound afterwards; calling it while the dialog is showing does not
     * redraw the marker.
     */
    public void setPosition(int position){
        this.position = position;
    }

    /**
     * The index of each entry is the position submit reports, so selecting the second row makes
     * submit report 1.
     */
    private int[] demoTitles = new int[]{
            R.string.finish_tips,
            R.string.finish_video
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.activity_record_selector_finish_dialog_main, container, false);
        selectorView = v.findViewById(R.id.activity_record_selector_dialog_main_menu);
        selectorView.setAdapter(selectorAdapter);
        selectorView.setLayoutManager(new LinearLayoutManager(getContext()));
        selectorAdapter.setOnItemClickListener(mOnItemClickListener);
        // Colour 0 is fully transparent, so the inflated layout's own background shows instead of
        // the dialog's default frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable( 0));

        v.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        v.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the tap is ignored and the dialog stays open.
                if (mOnItemClickListener != null){
                    dismiss();
                    mOnItemClickListener.onItemClick(v,position);
                }
            }
        });

        return v;
    }

    public OnItemClickListener getmOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private class SelectorAdapter extends RecyclerView.Adapter<SelectorAdapter.SelectorHolder> {
        private OnItemClickListener listener;

        @Override
        public SelectorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            SelectorHolder holder = new SelectorHolder(View.inflate(getContext(), R.layout.activity_record_selector_dialog_item, null), listener);
            return holder;
        }

        @Override
        public void onBindViewHolder(SelectorHolder holder, int position) {
            holder.demoTitle.setText(demoTitles[position]);
            // The outer-class qualifier is needed because the parameter of the same name hides the
            // selected-index field.
            if (RecordSelecterFinishDialogFragment.this.position == position) {
                holder.demoIcon.setVisibility(View.VISIBLE);
            } else {
                holder.demoIcon.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return demoTitles.length;
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        class SelectorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private OnItemClickListener listener;
            TextView demoTitle;
            ImageView demoIcon;

            public SelectorHolder(View itemView, OnItemClickListener listener) {
                super(itemView);
                this.listener = listener;
                demoIcon = itemView.findViewById(R.id.demo_icon);
                demoTitle = itemView.findViewById(R.id.demo_title);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // This writes the outer selection field and calls no listener, so picking a row
                // only moves the marker, and submit reports the choice later. notifyDataSetChanged
                // rebinds both rows, so tapping row 1 hides the icon on row 0 and shows it on row
                // 1.
                position = getAdapterPosition();
                notifyDataSetChanged();
            }
        }


    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
