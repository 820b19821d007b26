/*
 * Stand-in for MPAndroidChart 2 (no registry serves it): a plain chart renderer that keeps what it
 * is given and draws one bar per entry.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends View {
    private BarData data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint();
    private String description = "";
    private String noDataText = "";
    private int gridBackgroundColor;
    private boolean drawBorders, drawGridBackground, drawBarShadow, touchEnabled = true,
            dragEnabled = true, scaleEnabled = true, pinchZoom;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarData getData() {
        return data;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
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

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    /** Draws at once: this stand-in does not animate. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // MPAndroidChart draws its no-data text in this case; this stub draws nothing and never
        // uses noDataText.
        if (data == null || data.getDataSets().isEmpty()) {
            return;
        }
        // This stub draws only the first data set's bars, scaled to the left axis maximum or to
        // the largest value. It draws no axes, legend, description, grid or borders, all of which
        // the library draws, along with every data set.
        BarDataSet set = data.getDataSets().get(0);
        int count = set.getYVals().size();
        float max = axisLeft.getAxisMaxValue();
        if (Float.isNaN(max)) {
            max = 0;
            for (BarEntry entry : set.getYVals()) {
                max = Math.max(max, entry.getVal());
            }
        }
        if (count == 0 || max <= 0) {
            return;
        }
        float slot = getWidth() / (float) count;
        float space = slot * set.getBarSpacePercent() / 100f / 2f;
        for (int i = 0; i < count; i++) {
            BarEntry entry = set.getYVals().get(i);
            paint.setColor(set.getColor(i));
            float top = getHeight() * (1 - Math.min(entry.getVal(), max) / max);
            canvas.drawRect(i * slot + space, top, (i + 1) * slot - space, getHeight(), paint);
        }
    }
}
