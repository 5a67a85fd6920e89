package com.zenvetec.snooker.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows a view from no height to its measured height (type 0, made visible first) or shrinks it to
 * no height (type 1, gone at the end). The view's own height setting is put back at the end.
 */
public class ExpandCollapseAnimation extends Animation {

    public static final int EXPAND = 0;
    public static final int COLLAPSE = 1;

    private final View view;
    private final int type;
    private final int originalHeight;
    private final int fullHeight;

    public ExpandCollapseAnimation(View view, int duration, int type) {
        this.view = view;
        this.type = type;
        setDuration(duration);
        // Kept so that the view's own height setting, for example wrap content, is restored at the
        // end.
        originalHeight = view.getLayoutParams().height;

        if (type == EXPAND) {
            // A view that starts GONE has never been measured, so it is measured here against its
            // parent's width.
            int parentWidth = view.getParent() instanceof View ? ((View) view.getParent()).getWidth() : 0;
            int widthSpec = parentWidth > 0
                    ? View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            fullHeight = view.getMeasuredHeight();
            // Height is set to 0 before the view is shown, so it never appears at full height on
            // the first frame.
            view.getLayoutParams().height = 0;
            view.setVisibility(View.VISIBLE);
        } else {
            // Collapsing starts from the height the view is laid out at now.
            fullHeight = view.getHeight();
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (interpolatedTime < 1f) {
            // With fullHeight 200 and time 0.25, grown is 50. Expanding shows 50 and collapsing
            // shows 150.
            int grown = (int) (fullHeight * interpolatedTime);
            params.height = type == EXPAND ? grown : fullHeight - grown;
        } else {
            // The stored setting is restored rather than fullHeight, so the view can follow later
            // changes to its content.
            params.height = originalHeight;
            // Any type other than EXPAND shrinks the view, but only COLLAPSE hides it at the end.
            if (type == COLLAPSE) {
                view.setVisibility(View.GONE);
            }
        }
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        // Tells the framework that this animation changes layout, not just drawing.
        return true;
    }
}
