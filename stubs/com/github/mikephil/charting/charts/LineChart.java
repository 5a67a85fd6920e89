// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.charts.LineChart (the library is not
// available here): a View that keeps the data it is given and draws each data set as a plain line with
// a dot at each entry, x by entry index over the x labels, y from zero to the largest value, inside an
// inset of the largest dot's radius. No axes, grid, legend or description are drawn; with no data the
// no-data text is shown.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends View {

    private LineData data;
    private String noDataText = "No chart data available.";
    private String noDataTextDescription;
    private String description = "";
    private boolean drawGridBackground = true;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
        init();
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        linePaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12f * getResources().getDisplayMetrics().density);
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public void clearValues() {
        this.data = null;
        invalidate();
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
    }

    public void setNoDataTextDescription(String text) {
        this.noDataTextDescription = text;
    }

    /**
     * The touch, drag, scale and pinch-zoom flags are only stored, because this view handles no
     * touch; in MPAndroidChart they turn the chart's drag and zoom gestures on and off.
     */
    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();

        if (data == null || data.getDataSets().isEmpty()) {
            // Only noDataText is drawn; the text set with setNoDataTextDescription is kept but
            // never drawn, whereas MPAndroidChart draws it under the no-data text.
            if (noDataText != null) {
                canvas.drawText(noDataText, left + width / 2, top + height / 2, textPaint);
            }
            return;
        }

        float max = 0;
        float radius = 0;
        for (LineDataSet set : data.getDataSets()) {
            radius = Math.max(radius, set.getCircleSize() * getResources().getDisplayMetrics().density);
            for (Entry e : set.getYVals()) {
                max = Math.max(max, e.getVal());
            }
        }
        // Inset by the largest dot so that dots on the edges are drawn whole.
        left += radius;
        top += radius;
        width -= 2 * radius;
        height -= 2 * radius;
        if (max <= 0) {
            max = 1;
        }
        float step = width / Math.max(1, data.getXVals().size() - 1);

        for (LineDataSet set : data.getDataSets()) {
            Path path = new Path();
            boolean first = true;
            circlePaint.setColor(set.getCircleColor());
            for (Entry e : set.getYVals()) {
                float x = left + e.getXIndex() * step;
                float y = top + height - e.getVal() / max * height;
                canvas.drawCircle(x, y, set.getCircleSize() * getResources().getDisplayMetrics().density, circlePaint);
                if (first) {
                    path.moveTo(x, y);
                    first = false;
                } else {
                    path.lineTo(x, y);
                }
            }
            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(set.getLineWidth() * getResources().getDisplayMetrics().density);
            linePaint.setPathEffect(set.getDashPathEffect());
            canvas.drawPath(path, linePaint);
        }
    }
}
