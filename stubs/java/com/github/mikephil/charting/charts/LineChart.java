// Stand-in for MPAndroidChart 3, which no registry serves: only the members ProgressFragment calls,
// written from that caller.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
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
 * Keeps its LineData and draws the entries of each data set as a plain polyline in the data set's
 * colour. Axes, labels, description and touch settings are accepted but not drawn.
 */
public class LineChart extends View {
    private XAxis mXAxis = new XAxis();
    private YAxis mAxisLeft = new YAxis();
    private YAxis mAxisRight = new YAxis();
    private LineData mData;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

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
     * largest y, inside a 16dp margin.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) return;

        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = 0, maxY = 0;
        for (LineDataSet set : mData.getDataSets()) {
            for (Entry e : set.getEntries()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (maxX <= minX) maxX = minX + 1;
        if (maxY <= minY) maxY = minY + 1;

        float density = getResources().getDisplayMetrics().density;
        float margin = 16 * density;
        float width = getWidth() - 2 * margin;
        float height = getHeight() - 2 * margin;

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        for (LineDataSet set : mData.getDataSets()) {
            Path path = new Path();
            for (int i = 0; i < set.getEntries().size(); i++) {
                Entry e = set.getEntries().get(i);
                float x = margin + (e.getX() - minX) / (maxX - minX) * width;
                float y = margin + (maxY - e.getY()) / (maxY - minY) * height;
                // A zero-length first segment with a round cap shows a single entry as a dot.
                if (i == 0) path.moveTo(x, y);
                path.lineTo(x, y);
            }
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(set.getLineWidth() * density);
            canvas.drawPath(path, mPaint);
        }
    }
}
