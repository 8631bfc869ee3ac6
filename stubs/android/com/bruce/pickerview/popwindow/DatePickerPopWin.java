/*
 * Stands in for PickerView's DatePickerPopWin (com.bruce.pickerview.popwindow): a popup with a
 * cancel / confirm bar over year, month and day wheels (NumberPicker); confirm reports the date to
 * OnDatePickedListener.
 */
package com.bruce.pickerview.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * This stub has no showPopWin(Activity), which the library offers for showing the popup, so it is
 * shown with PopupWindow's own calls such as showAtLocation.
 */
public class DatePickerPopWin extends PopupWindow {
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;

    public interface OnDatePickedListener {
        /** month and day start at 1; dateDesc is yyyy-MM-dd */
        void onDatePickCompleted(int year, int month, int day, String dateDesc);
    }

    public DatePickerPopWin(final Builder builder) {
        super(builder.context);
        Context context = builder.context;
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);

        TextView cancel = createButton(context, builder.textCancel, builder.colorCancel, builder.btnTextSize, padding);
        TextView confirm = createButton(context, builder.textConfirm, builder.colorConfirm, builder.btnTextSize, padding);
        LinearLayout bar = new LinearLayout(context);
        bar.addView(cancel);
        View space = new View(context);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(confirm);

        // the starting date: dateChose as year-month-day, else today
        Calendar date = Calendar.getInstance();
        try {
            String[] parts = builder.dateChose.split("-");
            date.set(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()) - 1, 1);
            date.set(Calendar.DAY_OF_MONTH, Math.min(Integer.parseInt(parts[2].trim()), date.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } catch (RuntimeException e) {
            date = Calendar.getInstance();
        }
        yearPicker = createPicker(context, builder.minYear, builder.maxYear,
                Math.max(builder.minYear, Math.min(builder.maxYear, date.get(Calendar.YEAR))), builder.viewTextSize);
        monthPicker = createPicker(context, 1, 12, date.get(Calendar.MONTH) + 1, builder.viewTextSize);
        dayPicker = createPicker(context, 1, 31, date.get(Calendar.DAY_OF_MONTH), builder.viewTextSize);
        updateDays();
        NumberPicker.OnValueChangeListener monthChanged = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        yearPicker.setOnValueChangedListener(monthChanged);
        monthPicker.setOnValueChangedListener(monthChanged);
        LinearLayout wheels = new LinearLayout(context);
        wheels.addView(yearPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(monthPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(dayPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int year = yearPicker.getValue();
                int month = monthPicker.getValue();
                int day = dayPicker.getValue();
                builder.listener.onDatePickCompleted(year, month, day,
                        String.format(Locale.US, "%d-%02d-%02d", year, month, day));
                dismiss();
            }
        });
    }

    /** limits the day wheel to the length of the chosen month */
    private void updateDays() {
        Calendar month = Calendar.getInstance();
        month.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        dayPicker.setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private static TextView createButton(Context context, String text, int color, int textSizeSp, int padding) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        button.setGravity(Gravity.CENTER);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    private static NumberPicker createPicker(Context context, int min, int max, int value, int textSizeSp) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // The viewTextSize setting reaches the wheels only on Android 10 (API 29) and later,
        // because NumberPicker.setTextSize was added there; the library's own wheel views take the
        // size on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, context.getResources().getDisplayMetrics()));
        }
        return picker;
    }

    public static class Builder {
        private final Context context;
        private final OnDatePickedListener listener;
        private String textConfirm = "Confirm";
        private String textCancel = "Cancel";
        private int btnTextSize = 16;
        private int viewTextSize = 25;
        private int colorCancel = Color.parseColor("#999999");
        private int colorConfirm = Color.parseColor("#303F9F");
        private int minYear = 1900;
        private int maxYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        private String dateChose = "";

        public Builder(Context context, OnDatePickedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder textConfirm(String textConfirm) {
            this.textConfirm = textConfirm;
            return this;
        }

        public Builder textCancel(String textCancel) {
            this.textCancel = textCancel;
            return this;
        }

        public Builder btnTextSize(int btnTextSize) {
            this.btnTextSize = btnTextSize;
            return this;
        }

        public Builder viewTextSize(int viewTextSize) {
            this.viewTextSize = viewTextSize;
            return this;
        }

        public Builder colorCancel(int colorCancel) {
            this.colorCancel = colorCancel;
            return this;
        }

        public Builder colorConfirm(int colorConfirm) {
            this.colorConfirm = colorConfirm;
            return this;
        }

        public Builder minYear(int minYear) {
            this.minYear = minYear;
            return this;
        }

        public Builder maxYear(int maxYear) {
            this.maxYear = maxYear;
            return this;
        }

        /** the starting date as year-month-day, e.g. 1990-3-7 */
        public Builder dateChose(String dateChose) {
            this.dateChose = dateChose;
            return this;
        }

        public DatePickerPopWin build() {
            return new DatePickerPopWin(this);
        }
    }
}
