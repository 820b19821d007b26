/*
 * Stand-in for MPAndroidChart 2 (no registry serves it): a plain chart renderer that keeps what it
 * is given and draws one bar per entry.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
