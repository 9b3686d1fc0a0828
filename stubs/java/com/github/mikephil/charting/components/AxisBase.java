// Stand-in for MPAndroidChart 3, which no registry serves: only the members ProgressFragment calls,
// written from that caller.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * The settings are accepted but not drawn by the stand-in LineChart.
 */
public class AxisBase {

    public void setValueFormatter(IAxisValueFormatter formatter) {
    }

    public void setAxisLineColor(int color) {
    }
}
