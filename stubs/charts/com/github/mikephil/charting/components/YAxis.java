// Stand-in for MPAndroidChart's YAxis (not served by any registry here): holds the y axis settings the charts draw with.
package com.github.mikephil.charting.components;

public class YAxis {
    private boolean enabled = true;
    private boolean hasAxisMinValue = false;
    private float axisMinValue;

    /** A disabled axis draws no line and no labels; the data is still drawn. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Fixes the bottom of the axis at this value instead of letting the chart choose it. */
    public void setAxisMinValue(float min) {
        this.axisMinValue = min;
        this.hasAxisMinValue = true;
    }

    public boolean hasAxisMinValue() {
        return hasAxisMinValue;
    }

    public float getAxisMinValue() {
        return axisMinValue;
    }
}
