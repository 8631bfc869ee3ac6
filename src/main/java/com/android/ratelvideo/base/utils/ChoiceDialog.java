/*
 * Builds a centered, untitled dialog that lists text choices. Tapping a row runs that choice's
 * action, if it has one, and closes the dialog; an optional cancel button only closes it. The list
 * adapter and the click handler index the same choice list, so each row position maps straight to
 * its entry.
 */
package com.android.ratelvideo.base.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ratelvideo.R;

import java.util.List;

public class ChoiceDialog extends Dialog {

    /**
     * One row: its label, an optional action run on tap, and the color used to draw the label.
     */
    public static class DialogChoiceItem {

        private String choice;
        private Runnable action;
        private int textColor;

        public DialogChoiceItem(String choice, Runnable action) {
            // Without an explicit color, the bg_black color resource is looked up through
            // ResourcesManager.
            this(choice, action, ResourcesManager.getColor(R.color.bg_black));
        }

        public DialogChoiceItem(String choice, Runnable action, int textColor) {
            this.choice = choice;
            this.action = action;
            this.textColor = textColor;
        }

    }

    /**
     * The constructor stores the caller's list reference; the adapter and the click listener both
     * index into it, so it must not shrink while the dialog is shown.
     */
    private List<DialogChoiceItem> mChoices;

    private class DialogChoiceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mChoices.size();
        }

        @Override
        public Object getItem(int position) {
            return mChoices.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parrent) {
            if (convertView == null) {
                Context context = getContext();
                // A row is inflated only when no recycled view is offered, and each new row gets a
                // fixed height from bottom_popup_item_height.
                convertView = LayoutInflater.from(context).inflate(R.layout.choice_dialog_item, parrent, false);
                int height = context.getResources().getDimensionPixelSize(R.dimen.bottom_popup_item_height);
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            }

            TextView text = (TextView) convertView.findViewById(R.id.choice);
            DialogChoiceItem item = mChoices.get(position);
            text.setText(item.choice);
            text.setTextColor(item.textColor);
            // The divider is hidden only on the last row. Other rows set it back to visible
            // because a recycled view may still carry the hidden state.
            if (position == getCount() - 1) {

                convertView.findViewById(R.id.divider).setVisibility(View.GONE);

            } else {
                convertView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            }

            return convertView;
        }

    }

    public ChoiceDialog(Context context, List<DialogChoiceItem> choices, boolean isHideCancel) {
        super(context, R.style.DialogTheme);
        mChoices = choices;

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // requestFeature must come before setContentView, because Android rejects feature requests
        // once content is set.
        window.requestFeature(Window.FEATURE_NO_TITLE);

        window.setContentView(R.layout.choice_dialog_layout);

        ListView itemsListView = (ListView) window.findViewById(android.R.id.list);
        itemsListView.setAdapter(new DialogChoiceAdapter());

        View cancelButton = window.findViewById(R.id.cancel);

        // Hiding only changes visibility; the cancel listener is still attached below.
        if (isHideCancel) {
            cancelButton.setVisibility(View.GONE);
            window.findViewById(R.id.cancel_line).setVisibility(View.GONE);
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        itemsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {

                // The action runs before the dialog dismisses; a null action just closes it.
                Runnable action = mChoices.get(pos).action;
                if (action != null) {
                    action.run();
                }
                ChoiceDialog.this.dismiss();
            }
        });

        View parentPanel = window.findViewById(R.id.parent_panel);

        DisplayMetrics dm = window.getContext().getResources().getDisplayMetrics();
        // The panel is three quarters of the screen's shorter side, so rotation does not change
        // it: a 1080x1920 screen gives 1080*3/4 = 810 px.
        int shortWidth = Math.min(dm.widthPixels, dm.heightPixels);

        ViewGroup.LayoutParams layout = parentPanel.getLayoutParams();
        layout.width = shortWidth * 3 / 4;
        layout.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        parentPanel.setLayoutParams(layout);
    }

}
