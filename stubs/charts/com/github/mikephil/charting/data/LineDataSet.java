// Stand-in for MPAndroidChart's LineDataSet (not served by any registry here): the line's points and how they look.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet {
    private final List<Entry> entries;
    private final String label;
    private int[] colors = {0xFF607D8B};
    private float circleRadius = 4f;
    private float lineWidth = 1f;
    private int valueTextColor = 0xFF000000;
    private float valueTextSize = 10f;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries == null ? new ArrayList<Entry>() : entries;
        this.label = label;
    }

    /** Point i, and the segment from it to the next point, are drawn in colors[i % colors.length]. */
    public void setColors(int[] colors) {
        if (colors != null && colors.length > 0) {
            this.colors = colors;
        }
    }

    /** Radius of the dot at each point, in dp. */
    public void setCircleRadius(float radius) {
        this.circleRadius = radius;
    }

    /** Line width in dp. */
    public void setLineWidth(float width) {
        this.lineWidth = width;
    }

    /** Colour of the value written above each point. */
    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    /** Size of the value written above each point, in dp. */
    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public int[] getColors() {
        return colors;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }
}
