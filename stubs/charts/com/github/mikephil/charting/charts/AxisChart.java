// Part of the stand-in for MPAndroidChart's charts (not served by any registry here): what BarChart and LineChart
// share, the axes, the description and the drawing of the y axes.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import java.text.DecimalFormat;

abstract class AxisChart extends View {
    static final int AXIS_COLOR = 0xFF757575;
    static final int GRID_COLOR = 0xFFE0E0E0;
    static final float AXIS_TEXT_DP = 10f;

    final XAxis xAxis = new XAxis();
    final YAxis axisLeft = new YAxis();
    final YAxis axisRight = new YAxis();
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final DecimalFormat format = new DecimalFormat("#.##");
    final float density;
    String description = "";

    AxisChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** Text written in the bottom right corner of the chart; empty writes nothing. */
    public void setDescription(String description) {
        this.description = description == null ? "" : description;
        invalidate();
    }

    /** No animation: the chart is redrawn in full at once. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    /** Grid lines (left axis only), axis line and step labels of one y axis; a disabled axis draws nothing. */
    void drawYAxis(Canvas canvas, YAxis axis, float[] range, float left, float right,
                           float top, float bottom, boolean isLeft) {
        if (!axis.isEnabled()) {
            return;
        }
        float gap = 2f * density;
        int steps = Math.round((range[1] - range[0]) / range[2]);
        paint.setTextAlign(isLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (int k = 0; k <= steps; k++) {
            float value = range[0] + k * range[2];
            float y = yFor(value, range, top, bottom);
            if (isLeft) {
                paint.setColor(GRID_COLOR);
                canvas.drawLine(left, y, right, y, paint);
            }
            paint.setColor(AXIS_COLOR);
            canvas.drawText(format.format(value), isLeft ? left - gap : right + gap,
                    y - (paint.ascent() + paint.descent()) / 2f, paint);
        }
        paint.setColor(AXIS_COLOR);
        float x = isLeft ? left : right;
        canvas.drawLine(x, top, x, bottom, paint);
    }

    /** Width of the widest step label of a range, at the current text size. */
    float widestTick(float[] range) {
        float widest = 0f;
        int steps = Math.round((range[1] - range[0]) / range[2]);
        for (int k = 0; k <= steps; k++) {
            widest = Math.max(widest, paint.measureText(format.format(range[0] + k * range[2])));
        }
        return widest;
    }

    static float yFor(float value, float[] range, float top, float bottom) {
        return bottom - (value - range[0]) / (range[1] - range[0]) * (bottom - top);
    }

    static float clamp(float value, float[] range) {
        return Math.max(range[0], Math.min(range[1], value));
    }

    /**
     * {min, max, step} of an axis. The bottom is the axis's set minimum, else 0 (or the lowest value
     * when that is below 0); the top is the highest value rounded up to a whole step of 1, 2 or 5
     * times a power of ten, aiming at about five steps.
     */
    static float[] axisRange(YAxis axis, float dataMin, float dataMax) {
        float min = axis.hasAxisMinValue() ? axis.getAxisMinValue() : Math.min(0f, dataMin);
        float max = Math.max(dataMax, min);
        float step = 1f;
        if (max > min) {
            double raw = (max - min) / 5.0;
            double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
            double fraction = raw / magnitude;
            step = (float) ((fraction <= 1 ? 1 : fraction <= 2 ? 2 : fraction <= 5 ? 5 : 10) * magnitude);
        }
        float steps = (float) Math.ceil((max - min) / step - 1e-4);
        return new float[] {min, min + Math.max(1f, steps) * step, step};
    }
}
