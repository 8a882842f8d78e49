// Stand-in for MPAndroidChart's LineChart (not served by any registry here): draws the given points joined by a line.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.text.DecimalFormat;
import java.util.List;

/**
 * One dot per entry, joined in list order, with its value written above it. The first x index sits
 * on the left edge of the plot and the last on the right edge; the x labels are under the points
 * and the left and right y axes at the sides. Nothing is drawn until data is set.
 */
public class LineChart extends View {
    private static final int AXIS_COLOR = 0xFF757575;
    private static final int GRID_COLOR = 0xFFE0E0E0;
    private static final float AXIS_TEXT_DP = 10f;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat format = new DecimalFormat("#.##");
    private final float density;
    private LineData data;
    private String description = "";

    public LineChart(Context context, AttributeSet attrs) {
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

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    /** Text written in the bottom right corner of the chart; empty writes nothing. */
    public void setDescription(String description) {
        this.description = description == null ? "" : description;
        invalidate();
    }

    /** No animation: the line is redrawn in full at once. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSet() == null) {
            return;
        }
        LineDataSet set = data.getDataSet();
        List<Entry> entries = set.getEntries();
        List<String> labels = data.getXVals();
        int[] colors = set.getColors();

        int slots = labels.size();
        float dataMin = 0f;
        float dataMax = 0f;
        for (Entry e : entries) {
            slots = Math.max(slots, e.getXIndex() + 1);
            dataMin = Math.min(dataMin, e.getVal());
            dataMax = Math.max(dataMax, e.getVal());
        }
        slots = Math.max(slots, 1);
        float[] leftRange = axisRange(axisLeft, dataMin, dataMax);
        float[] rightRange = axisRange(axisRight, dataMin, dataMax);

        // Room for the axis labels, the dots and the values above them around the plot area.
        float gap = 4f * density;
        float radius = set.getCircleRadius() * density;
        paint.setTextSize(AXIS_TEXT_DP * density);
        float axisTextHeight = paint.getFontSpacing();
        float left = getPaddingLeft() + Math.max(radius, axisLeft.isEnabled() ? widestTick(leftRange) + gap : gap);
        float right = getWidth() - getPaddingRight()
                - Math.max(radius, axisRight.isEnabled() ? widestTick(rightRange) + gap : gap);
        paint.setTextSize(set.getValueTextSize() * density);
        float top = getPaddingTop() + Math.max(axisTextHeight / 2f, radius + gap + paint.getFontSpacing());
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

        // X axis: line and optional grid lines through the points' x positions.
        float spacing = slots > 1 ? (right - left) / (slots - 1) : 0f;
        float firstX = slots > 1 ? left : (left + right) / 2f;
        if (xAxis.isEnabled()) {
            paint.setColor(AXIS_COLOR);
            canvas.drawLine(left, bottom, right, bottom, paint);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(GRID_COLOR);
                for (int i = 0; i < slots; i++) {
                    canvas.drawLine(firstX + i * spacing, top, firstX + i * spacing, bottom, paint);
                }
            }
        }

        // Line segments, then dots and values on top of them.
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(set.getLineWidth() * density);
        for (int i = 0; i + 1 < entries.size(); i++) {
            Entry a = entries.get(i);
            Entry b = entries.get(i + 1);
            paint.setColor(colors[i % colors.length]);
            canvas.drawLine(firstX + a.getXIndex() * spacing, yFor(clamp(a.getVal(), leftRange), leftRange, top, bottom),
                    firstX + b.getXIndex() * spacing, yFor(clamp(b.getVal(), leftRange), leftRange, top, bottom), paint);
        }
        paint.setStrokeWidth(1f);
        paint.setTextSize(set.getValueTextSize() * density);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            float x = firstX + e.getXIndex() * spacing;
            float y = yFor(clamp(e.getVal(), leftRange), leftRange, top, bottom);
            paint.setColor(colors[i % colors.length]);
            canvas.drawCircle(x, y, radius, paint);
            // The value stays inside the view even over the first and last points.
            String value = format.format(e.getVal());
            float half = paint.measureText(value) / 2f;
            float textX = Math.max(getPaddingLeft() + half, Math.min(getWidth() - getPaddingRight() - half, x));
            paint.setColor(set.getValueTextColor());
            canvas.drawText(value, textX, y - radius - gap, paint);
        }

        // X labels under the points.
        if (drawXLabels && !labels.isEmpty()) {
            paint.setTextSize(xAxis.getTextSize() * density);
            paint.setColor(AXIS_COLOR);
            float widest = 0f;
            for (String label : labels) {
                widest = Math.max(widest, paint.measureText(String.valueOf(label)));
            }
            float space = xAxis.getSpaceBetweenLabels() * paint.measureText("0");
            int every = spacing > 0f ? Math.max(1, (int) Math.ceil((widest + space) / spacing)) : 1;
            float baseline = bottom + gap - paint.ascent();
            for (int i = 0; i < labels.size(); i += every) {
                String label = String.valueOf(labels.get(i));
                float x = firstX + i * spacing;
                if (xAxis.isAvoidFirstLastClippingEnabled()) {
                    float half = paint.measureText(label) / 2f;
                    x = Math.max(getPaddingLeft() + half, Math.min(getWidth() - getPaddingRight() - half, x));
                }
                canvas.drawText(label, x, baseline, paint);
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
