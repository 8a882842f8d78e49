// Stand-in for MPAndroidChart's BarChart (not served by any registry here): draws the given bars.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

/**
 * One bar per entry, centred in the slot of its x index, with the x labels under the slots and the
 * left and right y axes at the sides. Nothing is drawn until data is set.
 */
public class BarChart extends AxisChart {
    private BarData data;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    /**
     * Only the axes, bars, x labels and description are drawn; unlike MPAndroidChart, this draws
     * no legend, no value text over the bars and no touch highlighting.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without data, this stub returns and leaves the view blank, whereas MPAndroidChart writes
        // its no-data text in the middle of the chart.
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

}
