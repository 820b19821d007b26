/*
 * Stand-in for MPAndroidChart 2 (no registry serves it): a plain chart renderer that keeps what it
 * is given and draws one bar per entry.
 */
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {
    protected int gridColor;
    protected int axisLineColor;
    protected float axisLineWidth = 1f;

    public void setGridColor(int color) {
        gridColor = color;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public void setAxisLineWidth(float width) {
        axisLineWidth = width;
    }
}
