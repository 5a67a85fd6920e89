// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.components.XAxis (the library is not
// available here). The stand-in chart draws no axes, so the settings are only kept.
package com.github.mikephil.charting.components;

public class XAxis {

    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition position = XAxisPosition.BOTTOM;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }
}
