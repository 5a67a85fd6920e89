/*
 * Holds one lazily created helper bound to the application context, wiring its config service
 * before handing it out.
 */
package com.zenvetec.snooker.util;

import android.content.Context;

import com.zenvetec.snooker.services.ConfigService_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SnookerHelper_
    extends SnookerHelper
{

    private Context context;
    private static SnookerHelper_ instance;

    private SnookerHelper_(Context context) {
        this.context = context;
    }

    public static SnookerHelper_ getInstance_(Context context) {
        if (instance == null) {
            // The current view-change notifier is cleared while the helper is built and restored
            // afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is kept rather than the caller's, so the shared instance
            // does not hold onto one activity.
            instance = new SnookerHelper_(context.getApplicationContext());
            instance.init();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private void init() {
        configService = ConfigService_.getInstance_(context);
    }

}
