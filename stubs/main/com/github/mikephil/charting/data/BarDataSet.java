/*
 * Stand-in for MPAndroidChart 2 (no registry serves it): a plain chart renderer that keeps what it
 * is given and draws one bar per entry.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet {
    private final List<BarEntry> yVals;
    private final String label;
    private int[] colors = {0xFF8CEAFF};
    private float barSpacePercent = 15f;

    public BarDataSet(List<BarEntry> yVals, String label) {
        this.yVals = yVals;
        this.label = label;
    }

    public List<BarEntry> getYVals() {
        return yVals;
    }

    /** The colour of the bar at index, the colours repeating when there are fewer. */
    public int getColor(int index) {
        return colors[index % colors.length];
    }

    /**
     * An empty array is ignored here and the old colours stay; the library takes any array as
     * given.
     */
    public void setColors(int[] colors) {
        if (colors.length > 0) {
            this.colors = colors;
        }
    }

    public float getBarSpacePercent() {
        return barSpacePercent;
    }

    public void setBarSpacePercent(float percent) {
        barSpacePercent = percent;
    }
}
