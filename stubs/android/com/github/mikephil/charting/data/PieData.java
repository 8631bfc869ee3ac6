/*
 * Stands in for MPAndroidChart's PieData (com.github.mikephil.charting.data): a pie's data set and
 * how its values are written.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

public class PieData {
    private final PieDataSet dataSet;
    private boolean drawValues = true;
    private int valueTextColor = Color.BLACK;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    /** sets the text size of the data set's values, in dp */
    public void setValueTextSize(float size) {
        dataSet.setValueTextSize(size);
    }
}
