/*
 * Each getInstance_ call returns a new PlayersService, wired at construction with collaborators
 * fetched through their own getInstance_ methods, and then init loads the DAOs. rebind swaps the
 * context and repeats all of that wiring, including init.
 */
package com.zenvetec.snooker.services;

import android.content.Context;

import com.zenvetec.snooker.SnookerApplication_;
import com.zenvetec.snooker.db.DatabaseHelper_;
import com.zenvetec.snooker.services.util.MobileDomainFactory_;

public final class PlayersService_
    extends PlayersService
{

    private Context context_;

    private PlayersService_(Context context) {
        context_ = context;
        init_();
    }

    public static PlayersService_ getInstance_(Context context) {
        return new PlayersService_(context);
    }

    private void init_() {
        snookerApplication = SnookerApplication_.getInstance();
        databaseHelper = DatabaseHelper_.getInstance_(context_);
        configService = ConfigService_.getInstance_(context_);
        busService = BusService_.getInstance_(context_);
        domainFactory = MobileDomainFactory_.getInstance_(context_);
        reportingService = ReportingService_.getInstance_(context_);
        init();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
