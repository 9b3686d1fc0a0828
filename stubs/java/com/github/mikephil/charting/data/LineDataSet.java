// Stand-in for MPAndroidChart 3, which no registry serves: only the members ProgressFragment calls,
// written from that caller.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.List;

/**
 * Keeps its entries, colour and line width for the stand-in LineChart; the value and circle
 * settings are accepted but not drawn.
 */
public class LineDataSet {
    private List<Entry> mEntries;
    private int mColor;
    private float mLineWidth = 1f;

    public LineDataSet(List<Entry> entries, String label) {
        mEntries = entries;
    }

    public List<Entry> getEntries() {
        return mEntries;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setValueTextColors(List<Integer> colors) {
    }

    public void setCircleColors(List<Integer> colors) {
    }

    public void setValueTextSize(float size) {
    }

    public void setValueFormatter(IValueFormatter formatter) {
    }
}
