/*
 * Lazily creates the one shared instance on the first getInstance_ call and returns that same
 * object on every later call, whatever context is passed.
 */
package com.zenvetec.snooker.gui.common;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewStateHelper_
        extends ViewStateHelper {

    private static ViewStateHelper_ instance_;

    private Context context_;

    private ViewStateHelper_(Context context) {
        context_ = context;
    }

    public static ViewStateHelper_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view notifier is swapped for null while the bean is built and then
            // restored, so construction registers nothing with whatever screen is being set up.
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            // Keeps the application context rather than the caller's, since the instance outlives
            // any activity.
            instance_ = new ViewStateHelper_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private void init_() {

    }

}
