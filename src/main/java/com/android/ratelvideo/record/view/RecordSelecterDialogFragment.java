/*
 * Shows a dialog with a transparent window background that lists string-resource titles in a
 * vertical RecyclerView, and reports the tapped row to a listener the caller supplies. The caller
 * sets the listener, and optionally setGp, before the view is created. onCreateView hands the
 * listener to the adapter, and the adapter hands it to each holder as rows are created. A tap
 * dismisses the dialog and then calls the listener with the row's adapter position, which is an
 * index into whichever title array is active.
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

public class RecordSelecterDialogFragment extends DialogFragment {

    OnItemClickListener mOnItemClickListener;
    private SelectorAdapter selectorAdapter = new SelectorAdapter();
    private RecyclerView selectorView;

    /**
     * Picks the three-entry title list instead of the five-entry one. It is read when rows are
     * counted and bound, and nothing here refreshes the adapter when it changes, so it must be set
     * before the list is laid out.
     */
    boolean isGp = false;
    /**
     * Row order here is the position passed to the listener, so with isGp false, position 4 is the
     * delete entry.
     */
    private int[] demoTitles = new int[]{
            R.string.record,
            R.string.crop,
            R.string.preview,
            R.string.add,
            R.string.delete
    };

    private int[] demoTitlesGp = new int[]{
            R.string.record,
            R.string.crop,
            R.string.preview
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setGp(boolean gp) {
        isGp = gp;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.activity_record_selector_dialog_main, container, false);
        selectorView = v.findViewById(R.id.activity_record_selector_dialog_main_menu);
        selectorView.setAdapter(selectorAdapter);
        selectorView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The listener is copied at this point, so setmOnItemClickListener must be called before
        // the view is created; a later call does not reach the adapter or its rows.
        selectorAdapter.setOnItemClickListener(mOnItemClickListener);
        // Colour 0 is fully transparent, so the inflated layout's own background shows instead of
        // the dialog's default frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable( 0));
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
            // Binding and getItemCount pick the same array from isGp, which keeps positions in
            // bounds; with isGp true the count is 3, and positions 0 to 2 index demoTitlesGp.
            holder.demoTitle.setText(isGp ? demoTitlesGp[position] : demoTitles[position]);
        }

        @Override
        public int getItemCount() {
            return isGp ? demoTitlesGp.length : demoTitles.length;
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
                demoTitle = itemView.findViewById(R.id.demo_title);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Without a listener the tap does nothing and the dialog stays open; with one, the
                // dialog is dismissed before the callback runs.
                if (listener != null) {
                    dismiss();
                    listener.onItemClick(v, getAdapterPosition());
                }
            }
        }


    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
