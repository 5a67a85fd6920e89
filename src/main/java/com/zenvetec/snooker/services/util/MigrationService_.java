/*
 * Builds the single MigrationService instance on first request, binding it to the application
 * context and filling each injected field from that dependency's own factory before calling init.
 * Later calls return the same instance whatever context they pass.
 */
package com.zenvetec.snooker.services.util;

import android.content.Context;

import com.zenvetec.snooker.db.DatabaseHelper_;
import com.zenvetec.snooker.services.MatchService_;
import com.zenvetec.snooker.services.TrainingDefinitionService_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MigrationService_ extends MigrationService {

    private Context context_;
    private static MigrationService_ instance_;

    private MigrationService_(Context context) {
        context_ = context;
    }

    public static MigrationService_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new MigrationService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // MobileDomainFactory_ builds a new object on each call, so this service holds its own
        // factory.
        domainFactory = MobileDomainFactory_.getInstance_(context_);
        // databaseHelper must be assigned before init() runs, since init reads the DAO session
        // from it.
        databaseHelper = DatabaseHelper_.getInstance_(context_);
        matchService = MatchService_.getInstance_(context_);
        trainingDefinitionService = TrainingDefinitionService_.getInstance_(context_);
        // context is set before init() so every field the service reads is in place when init
        // runs.
        context = context_;
        init();
    }
}
