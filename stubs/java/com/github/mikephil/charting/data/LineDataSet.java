// Stand-in for MPAndroidChart 3, which no registry serves: only the members ProgressFragment calls,
// written from that caller.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.List;

/**
 * Keeps what the stand-in LineChart draws: its entries, line colour and width, each entry's value
 * text colour and circle colour, the value text size (in dp) and the value formatter.
 */
public class LineDataSet {
    private List<Entry> mEntries;
    private int mColor;
    private float mLineWidth = 1f;
    private List<Integer> mValueTextColors;
    private List<Integer> mCircleColors;
    private float mValueTextSize = 9f;
    private IValueFormatter mValueFormatter;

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
        mValueTextColors = colors;
    }

    /** The value text colour of entry i; the colours repeat if there are fewer than entries. */
    public int getValueTextColor(int i) {
        return mValueTextColors.get(i % mValueTextColors.size());
    }

    public void setCircleColors(List<Integer> colors) {
        mCircleColors = colors;
    }

    /** The circle colour of entry i; the colours repeat if there are fewer than entries. */
    public int getCircleColor(int i) {
        return mCircleColors.get(i % mCircleColors.size());
    }

    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public IValueFormatter getValueFormatter() {
        return mValueFormatter;
    }
}
