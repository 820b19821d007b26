/*
 * Stand-in for MPAndroidChart 2 (no registry serves it): a plain chart renderer that keeps what it
 * is given and draws one bar per entry.
 */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    protected boolean enabled = true;
    protected int textColor;
    protected float textSize;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    /**
     * Kept as given here; the library clamps the size to 6–24 and converts it to pixels.
     */
    public void setTextSize(float size) {
        textSize = size;
    }
}
