/*
 * Stand-in for MPAndroidChart 2 (no registry serves it): a plain chart renderer that keeps what it
 * is given and draws one bar per entry.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class YAxis extends AxisBase {
    private int labelCount = 6;
    private boolean forceLabels;
    private float axisMaxValue = Float.NaN;
    private float spaceTop = 10f;
    private YAxisValueFormatter valueFormatter;

    /**
     * Kept as given here; the library clamps the label count to 2 through 25.
     */
    public void setLabelCount(int count, boolean force) {
        labelCount = count;
        forceLabels = force;
    }

    /** The top of the axis; NaN when it follows the largest value. */
    public float getAxisMaxValue() {
        return axisMaxValue;
    }

    public void setAxisMaxValue(float max) {
        axisMaxValue = max;
    }

    public void resetAxisMaxValue() {
        axisMaxValue = Float.NaN;
    }

    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    public void setValueFormatter(YAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }
}
