/*
 * Shows a dialog with a transparent window background, listing two string-resource options with a
 * close button. Tapping an option dismisses the dialog and reports its adapter position to the
 * listener, 0 or 1 in the order of demoTitles, while close dismisses with no callback. The
 * listener reaches the rows only through onCreateView, so it has to be set before the view is
 * created.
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

public class VideoConfigSelecterDialogFragment extends DialogFragment {

    OnItemClickListener mOnItemClickListener;
    private SelectorAdapter selectorAdapter = new SelectorAdapter();
    private RecyclerView selectorView;

    /**
     * Order sets the reported position: the first entry is 0 and the second is 1.
     */
    private int[] demoTitles = new int[]{
            R.string.plot_type_nol,R.string.plot_type_cq
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reuses the finish dialog's layout, which supplies the list and the close button; only
        // those two are wired up here.
        View v = inflater.inflate(R.layout.activity_record_selector_finish_dialog_main, container, false);
        selectorView = v.findViewById(R.id.activity_record_selector_dialog_main_menu);
        selectorView.setAdapter(selectorAdapter);
        selectorView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The listener is captured once here, so a later setmOnItemClickListener call does not
        // reach the adapter or any rows already created.
        selectorAdapter.setOnItemClickListener(mOnItemClickListener);
        // Colour 0 is fully transparent, so the layout's own background shows instead of the
        // default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable( 0));

        v.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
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
                demoTitle = itemView.findViewById(R.id.demo_title);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // With no listener the tap leaves the dialog open; otherwise the dialog is
                // dismissed first, and then the listener receives the tapped row view and its
                // position.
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
