// Stand-in for MPAndroidChart's LineChart (not served by any registry here): draws the given points joined by a line.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/**
 * One dot per entry, joined in list order, with its value written above it. The first x index sits
 * on the left edge of the plot and the last on the right edge; the x labels are under the points
 * and the left and right y axes at the sides. Nothing is drawn until data is set.
 */
public class LineChart extends AxisChart {
    private LineData data;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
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

}
