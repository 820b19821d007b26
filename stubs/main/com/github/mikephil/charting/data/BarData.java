/*
 * Stand-in for MPAndroidChart 2 (no registry serves it): a plain chart renderer that keeps what it
 * is given and draws one bar per entry.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData {
    private final List<String> xVals;
    private final List<BarDataSet> dataSets;
    private boolean drawValues = true;

    public BarData(List<String> xVals, List<BarDataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public List<BarDataSet> getDataSets() {
        return dataSets;
    }

    /**
     * Only stored here; the library passes this setting on to each of its data sets.
     */
    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }
}
