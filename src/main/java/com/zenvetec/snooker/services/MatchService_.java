/*
 * Builds and holds the one shared MatchService, wiring its collaborators by hand. The first
 * getInstance_ call creates it from the application context, fills the bean fields and then calls
 * init, which needs them; later calls return the same object.
 */
package com.zenvetec.snooker.services;

import android.content.Context;

import com.zenvetec.snooker.db.DatabaseHelper_;
import com.zenvetec.snooker.services.util.MobileDomainFactory_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MatchService_
    extends MatchService
{

    private static MatchService_ instance_;
    private Context context_;

    private MatchService_(Context context) {
        context_ = context;
    }

    public static MatchService_ getInstance_(Context context) {
        if (instance_ == null) {
            // The view notifier is cleared while the instance is built and the previous one is
            // restored afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new MatchService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        playersService = PlayersService_.getInstance_(context_);
        databaseHelper = DatabaseHelper_.getInstance_(context_);
        domainFactory = MobileDomainFactory_.getInstance_(context_);
        busService = BusService_.getInstance_(context_);
        init();
    }

}
