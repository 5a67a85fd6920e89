// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.components.YAxis (the library is not
// available here). The stand-in chart draws no axes, so the settings are only kept; its lines always
// start at zero.
package com.github.mikephil.charting.components;

public class YAxis {

    private boolean enabled = true;
    private boolean startAtZero = true;

    public void removeAllLimitLines() {
        // The stand-in has no limit lines.
    }

    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        // No grid is drawn.
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
