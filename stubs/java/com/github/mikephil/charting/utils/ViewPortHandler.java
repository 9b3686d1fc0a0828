// Stand-in for MPAndroidChart 3, which no registry serves: only the members ProgressFragment calls,
// written from that caller.
package com.github.mikephil.charting.utils;

/**
 * Only the type IValueFormatter names; the stand-in never creates one.
 */
public class ViewPortHandler {
}
