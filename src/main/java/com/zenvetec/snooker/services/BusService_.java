/*
 * Creates a single BusService_ on the first call to getInstance_ and returns that same instance
 * afterwards; it keeps the application context rather than the caller's.
 */
package com.zenvetec.snooker.services;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Process-wide singleton, so every bean and screen shares the same bus.
 */
public final class BusService_
    extends BusService
{

    private static BusService_ instance_;
    private Context context_;

    private BusService_(Context context) {
        context_ = context;
    }

    public static BusService_ getInstance_(Context context) {
        if (instance_ == null) {
            // The caller's notifier is set aside while the bean is built, so nothing registers on
            // it, and it is restored afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Uses the application context so the singleton does not keep an activity alive.
            instance_ = new BusService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
