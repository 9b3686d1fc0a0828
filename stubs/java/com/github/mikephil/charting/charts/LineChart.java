// Stand-in for MPAndroidChart 3, which no registry serves: only the members ProgressFragment calls,
// written from that caller.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * Keeps its LineData and draws each data set as a polyline in the data set's colour, with a circle
 * at each entry in its circle colour, the entry's value from the data set's value formatter above
 * it and its x-axis label from the x-axis formatter under the chart. Axis lines, grid, legend,
 * description and touch settings are accepted but not drawn.
 */
public class LineChart extends View {
    private XAxis mXAxis = new XAxis();
    private YAxis mAxisLeft = new YAxis();
    private YAxis mAxisRight = new YAxis();
    private LineData mData;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setData(LineData data) {
        mData = data;
    }

    public LineData getData() {
        return mData;
    }

    public void setDescription(Description description) {
    }

    public void setAutoScaleMinMaxEnabled(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    /**
     * x runs from the smallest to the largest x of all entries, y from min(0, smallest y) to the
     * largest y, inside a 16dp margin that leaves room for the values above and the labels below.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) return;

        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = 0, maxY = 0, valueSize = 0;
        for (LineDataSet set : mData.getDataSets()) {
            for (Entry e : set.getEntries()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
            valueSize = Math.max(valueSize, set.getValueTextSize());
        }
        if (maxX <= minX) maxX = minX + 1;
        if (maxY <= minY) maxY = minY + 1;

        float density = getResources().getDisplayMetrics().density;
        float margin = 16 * density;
        float labelSize = 12 * density;
        float top = margin + valueSize * density;
        float width = getWidth() - 2 * margin;
        float height = getHeight() - top - margin - labelSize;
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        for (LineDataSet set : mData.getDataSets()) {
            int count = set.getEntries().size();
            float[] xs = new float[count];
            float[] ys = new float[count];
            Path path = new Path();
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntries().get(i);
                xs[i] = margin + (e.getX() - minX) / (maxX - minX) * width;
                ys[i] = top + (maxY - e.getY()) / (maxY - minY) * height;
                if (i == 0) path.moveTo(xs[i], ys[i]);
                path.lineTo(xs[i], ys[i]);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(set.getLineWidth() * density);
            canvas.drawPath(path, mPaint);

            mPaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntries().get(i);
                mPaint.setColor(set.getCircleColor(i));
                canvas.drawCircle(xs[i], ys[i], 4 * density, mPaint);

                mTextPaint.setColor(set.getValueTextColor(i));
                mTextPaint.setTextSize(set.getValueTextSize() * density);
                canvas.drawText(set.getValueFormatter().getFormattedValue(e.getY(), e, mData.getDataSets().indexOf(set), null),
                        xs[i], ys[i] - 8 * density, mTextPaint);

                mTextPaint.setColor(Color.BLACK);
                mTextPaint.setTextSize(labelSize);
                canvas.drawText(mXAxis.getValueFormatter().getFormattedValue(e.getX(), mXAxis),
                        xs[i], getHeight() - margin, mTextPaint);
            }
        }
    }
}
