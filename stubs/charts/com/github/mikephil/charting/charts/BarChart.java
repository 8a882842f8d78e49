// Stand-in for MPAndroidChart's BarChart (not served by any registry here): draws the given bars.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;

import java.text.DecimalFormat;
import java.util.List;

/**
 * One bar per entry, centred in the slot of its x index, with the x labels under the slots and the
 * left and right y axes at the sides. Nothing is drawn until data is set.
 */
public class BarChart extends View {
    private static final int AXIS_COLOR = 0xFF757575;
    private static final int GRID_COLOR = 0xFFE0E0E0;
    private static final float AXIS_TEXT_DP = 10f;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat format = new DecimalFormat("#.##");
    private final float density;
    private BarData data;
    private String description = "";

    public BarChart(Context context, AttributeSet attrs) {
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

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    /** Text written in the bottom right corner of the chart; empty writes nothing. */
    public void setDescription(String description) {
        this.description = description == null ? "" : description;
        invalidate();
    }

    /** No animation: the bars are redrawn at their full height at once. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSet() == null) {
            return;
        }
        List<BarEntry> entries = data.getDataSet().getEntries();
        List<String> labels = data.getXVals();
        int[] colors = data.getDataSet().getColors();

        int slots = labels.size();
        float dataMin = 0f;
        float dataMax = 0f;
        for (BarEntry e : entries) {
            slots = Math.max(slots, e.getXIndex() + 1);
            dataMin = Math.min(dataMin, e.getVal());
            dataMax = Math.max(dataMax, e.getVal());
        }
        slots = Math.max(slots, 1);
        float[] leftRange = axisRange(axisLeft, dataMin, dataMax);
        float[] rightRange = axisRange(axisRight, dataMin, dataMax);

        // Room for the axis labels around the plot area.
        float gap = 4f * density;
        paint.setTextSize(AXIS_TEXT_DP * density);
        float axisTextHeight = paint.getFontSpacing();
        float left = getPaddingLeft() + (axisLeft.isEnabled() ? widestTick(leftRange) + gap : gap);
        float right = getWidth() - getPaddingRight() - (axisRight.isEnabled() ? widestTick(rightRange) + gap : gap);
        float top = getPaddingTop() + axisTextHeight / 2f;
        boolean drawXLabels = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled();
        paint.setTextSize(xAxis.getTextSize() * density);
        float bottom = getHeight() - getPaddingBottom() - (drawXLabels ? paint.getFontSpacing() + gap : axisTextHeight / 2f);
        if (right <= left || bottom <= top) {
            return;
        }

        // Y axes: grid lines and labels at each step.
        paint.setTextSize(AXIS_TEXT_DP * density);
        paint.setStrokeWidth(1f);
        drawYAxis(canvas, axisLeft, leftRange, left, right, top, bottom, true);
        drawYAxis(canvas, axisRight, rightRange, left, right, top, bottom, false);

        // Bars.
        float slot = (right - left) / slots;
        float base = yFor(clamp(0f, leftRange), leftRange, top, bottom);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size(); i++) {
            BarEntry e = entries.get(i);
            float cx = left + (e.getXIndex() + 0.5f) * slot;
            float y = yFor(clamp(e.getVal(), leftRange), leftRange, top, bottom);
            paint.setColor(colors[i % colors.length]);
            canvas.drawRect(cx - slot * 0.35f, Math.min(y, base), cx + slot * 0.35f, Math.max(y, base), paint);
        }

        // X axis: line, optional grid lines, and the labels under the slots.
        if (xAxis.isEnabled()) {
            paint.setColor(AXIS_COLOR);
            canvas.drawLine(left, bottom, right, bottom, paint);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(GRID_COLOR);
                for (int i = 0; i < slots; i++) {
                    float cx = left + (i + 0.5f) * slot;
                    canvas.drawLine(cx, top, cx, bottom, paint);
                }
            }
        }
        if (drawXLabels && !labels.isEmpty()) {
            paint.setTextSize(xAxis.getTextSize() * density);
            paint.setColor(AXIS_COLOR);
            paint.setTextAlign(Paint.Align.CENTER);
            float widest = 0f;
            for (String label : labels) {
                widest = Math.max(widest, paint.measureText(String.valueOf(label)));
            }
            float space = xAxis.getSpaceBetweenLabels() * paint.measureText("0");
            int every = Math.max(1, (int) Math.ceil((widest + space) / slot));
            float baseline = bottom + gap - paint.ascent();
            for (int i = 0; i < labels.size(); i += every) {
                String label = String.valueOf(labels.get(i));
                float cx = left + (i + 0.5f) * slot;
                if (xAxis.isAvoidFirstLastClippingEnabled()) {
                    float half = paint.measureText(label) / 2f;
                    cx = Math.max(getPaddingLeft() + half, Math.min(getWidth() - getPaddingRight() - half, cx));
                }
                canvas.drawText(label, cx, baseline, paint);
            }
        }

        if (!description.isEmpty()) {
            paint.setTextSize(AXIS_TEXT_DP * density);
            paint.setColor(AXIS_COLOR);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, right - gap, bottom - gap, paint);
        }
    }

    /** Grid lines (left axis only), axis line and step labels of one y axis; a disabled axis draws nothing. */
    private void drawYAxis(Canvas canvas, YAxis axis, float[] range, float left, float right,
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
    private float widestTick(float[] range) {
        float widest = 0f;
        int steps = Math.round((range[1] - range[0]) / range[2]);
        for (int k = 0; k <= steps; k++) {
            widest = Math.max(widest, paint.measureText(format.format(range[0] + k * range[2])));
        }
        return widest;
    }

    private static float yFor(float value, float[] range, float top, float bottom) {
        return bottom - (value - range[0]) / (range[1] - range[0]) * (bottom - top);
    }

    private static float clamp(float value, float[] range) {
        return Math.max(range[0], Math.min(range[1], value));
    }

    /**
     * {min, max, step} of an axis. The bottom is the axis's set minimum, else 0 (or the lowest value
     * when that is below 0); the top is the highest value rounded up to a whole step of 1, 2 or 5
     * times a power of ten, aiming at about five steps.
     */
    private static float[] axisRange(YAxis axis, float dataMin, float dataMax) {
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
