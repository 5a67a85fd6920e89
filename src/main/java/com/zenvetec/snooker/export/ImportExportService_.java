/*
 * Singleton subclass of ImportExportService that builds the one shared instance and fills its
 * injected fields. getInstance_ creates the object on its first call, then init_ assigns the
 * application and each service from that service's own getInstance_ accessor. Later calls return
 * the same object whatever context they pass.
 */
package com.zenvetec.snooker.export;

import android.content.Context;

import com.zenvetec.snooker.SnookerApplication_;
import com.zenvetec.snooker.services.ConfigService_;
import com.zenvetec.snooker.services.MatchService_;
import com.zenvetec.snooker.services.PlayersService_;
import com.zenvetec.snooker.services.TablesService_;
import com.zenvetec.snooker.services.TrainingDefinitionService_;
import com.zenvetec.snooker.services.TrainingService_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImportExportService_
    extends ImportExportService
{

    private Context context_;
    private static ImportExportService_ instance_;
    public static ImportExportService_ getInstance_(Context context) {
        if (instance_ == null) {
            // The view-change notifier is cleared while the instance is built and the previous one
            // is put back afterwards, so construction runs with no notifier installed.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Keeping the application context rather than the caller's means the long-lived
            // singleton holds no shorter-lived context.
            instance_ = new ImportExportService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private ImportExportService_(Context context) {
        context_ = context;
    }

    /**
     * Must run before any service method is used, since the parent's fields stay null until
     * assigned here.
     */
    private void init_() {
        application = SnookerApplication_.getInstance();
        playersService = PlayersService_.getInstance_(context_);
        configService = ConfigService_.getInstance_(context_);
        matchService = MatchService_.getInstance_(context_);
        tablesService = TablesService_.getInstance_(context_);
        trainingDefinitionService = TrainingDefinitionService_.getInstance_(context_);
        trainingService = TrainingService_.getInstance_(context_);
    }

}
