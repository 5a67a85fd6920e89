/*
 * Holds the single ReportingService. The first getInstance_ call builds it with the application
 * context, sets the application object and runs setup, and every later call returns that same
 * object whatever context it passes.
 */
package com.zenvetec.snooker.services;

import android.content.Context;

import com.zenvetec.snooker.SnookerApplication_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReportingService_
    extends ReportingService
{

    private static ReportingService_ instance_;
    private Context context_;

    private ReportingService_(Context context) {
        context_ = context;
    }

    public static ReportingService_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ReportingService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        application = SnookerApplication_.getInstance();
        setup();
    }

}
