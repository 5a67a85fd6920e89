package com.zenvetec.snooker;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Robolectric's spinner calls its listener on every setSelection; Android does so only when the selection changes,
 * on layout. This shadow leaves it to Android's own code.
 */
@Implements(AbsSpinner.class)
public class SpinnerShadow extends ShadowAbsSpinner {
    /**
     * Robolectric injects the spinner this shadow stands for.
     */
    @RealObject
    AbsSpinner spinner;

    @Implementation
    @Override
    protected void setSelection(int position) {
        // @Direct calls AbsSpinner's real setSelection, not this shadow, so the call does not loop
        // back here.
        reflector(Spinners.class, spinner).setSelection(position);
    }

    @ForType(AbsSpinner.class)
    interface Spinners {
        @Direct
        void setSelection(int position);
    }
}
