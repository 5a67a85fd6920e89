// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.components.Legend (the library is not
// available here). The stand-in chart draws no legend, so the settings are only kept.
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendPosition {
        ABOVE_CHART_RIGHT
    }

    public enum LegendForm {
        LINE
    }

    private LegendPosition position;
    private LegendForm form;

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }
}
