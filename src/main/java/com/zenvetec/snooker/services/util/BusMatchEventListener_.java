/*
 * Lazily builds the one shared BusMatchEventListener, bound to the application context, and wires
 * its BusService. The instance is created on the first getInstance_ call and reused on later
 * calls, whatever context they pass.
 */
package com.zenvetec.snooker.services.util;

import android.content.Context;

import com.zenvetec.snooker.services.BusService_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BusMatchEventListener_ extends BusMatchEventListener {

    private Context context_;
    private static BusMatchEventListener_ instance_;

    private BusMatchEventListener_(Context context) {
        context_ = context;
    }

    public static BusMatchEventListener_ getInstance_(Context context) {
        if (instance_ == null) {
            // The view-change notifier is cleared while the bean is built and put back afterwards,
            // so the caller's notifier is in place again on return.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Storing the application context rather than the passed one keeps the singleton from
            // holding a shorter-lived context.
            instance_ = new BusMatchEventListener_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        busService = BusService_.getInstance_(context_);
    }
}
