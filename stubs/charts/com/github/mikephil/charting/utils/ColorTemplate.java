// Stand-in for MPAndroidChart's ColorTemplate (not served by any registry here): a colour list for data sets.
package com.github.mikephil.charting.utils;

public class ColorTemplate {

    /** Five opaque colours: red, orange, yellow, green, blue. */
    public static final int[] COLORFUL_COLORS = {
            0xFFE53935, 0xFFFB8C00, 0xFFFDD835, 0xFF43A047, 0xFF1E88E5
    };
}
