/*
 * Stands in for MPAndroidChart's Description (com.github.mikephil.charting.components): whether the
 * chart shows its description text.
 */
package com.github.mikephil.charting.components;

public class Description {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
