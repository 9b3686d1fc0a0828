// Stand-in for MPAndroidChart 3, which no registry serves: only the members ProgressFragment calls,
// written from that caller.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Keeps the value formatter, which the stand-in LineChart uses for the x-axis labels; the other
 * settings are accepted but not drawn.
 */
public class AxisBase {
    private IAxisValueFormatter mValueFormatter;

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    public void setAxisLineColor(int color) {
    }
}
