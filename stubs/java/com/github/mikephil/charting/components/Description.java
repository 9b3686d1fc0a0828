// Stand-in for MPAndroidChart 3, which no registry serves: only the members ProgressFragment calls,
// written from that caller.
package com.github.mikephil.charting.components;

/**
 * Only the type of LineChart.setDescription; the caller passes null.
 */
public class Description {
}
