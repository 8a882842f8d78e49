// Stand-in for MPAndroidChart's XAxis (not served by any registry here): holds the x axis settings the charts draw with.
package com.github.mikephil.charting.components;

public class XAxis {

    /** Where the x labels go; the callers only use BOTTOM, which is where the charts draw them. */
    public enum XAxisPosition {
        BOTTOM
    }

    private boolean enabled = true;
    private boolean drawLabels = true;
    private boolean drawGridLines = true;
    private XAxisPosition position = XAxisPosition.BOTTOM;
    private int spaceBetweenLabels = 2;
    private boolean avoidFirstLastClipping = false;
    private float textSize = 10f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setDrawLabels(boolean drawLabels) {
        this.drawLabels = drawLabels;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    /** Minimum free space between two drawn labels, in characters; labels that would crowd are skipped. */
    public void setSpaceBetweenLabels(int characters) {
        this.spaceBetweenLabels = characters;
    }

    public int getSpaceBetweenLabels() {
        return spaceBetweenLabels;
    }

    /** When true, the first and last labels are moved inward so they are not cut off at the view's edges. */
    public void setAvoidFirstLastClipping(boolean enabled) {
        this.avoidFirstLastClipping = enabled;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return avoidFirstLastClipping;
    }

    /** Label text size in dp. */
    public void setTextSize(float size) {
        this.textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }
}
