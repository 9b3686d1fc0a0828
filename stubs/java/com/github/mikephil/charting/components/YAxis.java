// Stand-in for MPAndroidChart 3, which no registry serves: only the members ProgressFragment calls,
// written from that caller.
package com.github.mikephil.charting.components;

/**
 * The settings are accepted but not drawn by the stand-in LineChart.
 */
public class YAxis extends AxisBase {

    public void setDrawZeroLine(boolean enabled) {
    }

    public void setDrawAxisLine(boolean enabled) {
    }

    public void setZeroLineWidth(float width) {
    }

    public void setAxisLineWidth(float width) {
    }

    public void setZeroLineColor(int color) {
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void setDrawLabels(boolean enabled) {
    }
}
