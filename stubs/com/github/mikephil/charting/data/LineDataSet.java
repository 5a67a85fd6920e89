// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.data.LineDataSet (the library is not
// available here): the entries of one line and how the line is drawn. Only the line width, colour,
// dashes and circle size and colour are used by the stand-in chart; the circle hole, value text and fill
// settings are kept and not drawn.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import java.util.List;

public class LineDataSet {

    private final List<Entry> yVals;
    private float lineWidth = 1f;
    private int color = Color.BLACK;
    private DashPathEffect dashPathEffect;
    private float circleSize;
    private boolean drawCircleHole;
    private int circleColor;
    private int circleColorHole;
    private float valueTextSize;
    private int fillAlpha;

    /**
     * The label is dropped here; the library keeps it for the legend.
     */
    public LineDataSet(List<Entry> yVals, String label) {
        this.yVals = yVals;
    }

    public List<Entry> getYVals() {
        return yVals;
    }

    public void setLineWidth(float width) {
        this.lineWidth = width;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        this.dashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getDashPathEffect() {
        return dashPathEffect;
    }

    public void setCircleSize(float size) {
        this.circleSize = size;
    }

    public float getCircleSize() {
        return circleSize;
    }

    public void setDrawCircleHole(boolean enabled) {
        this.drawCircleHole = enabled;
    }

    public void setCircleColor(int color) {
        this.circleColor = color;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setCircleColorHole(int color) {
        this.circleColorHole = color;
    }

    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    public void setFillAlpha(int alpha) {
        this.fillAlpha = alpha;
    }
}
