package com.zenvetec.snooker;

import android.support.v4.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * AndroidAnnotations singletons outlive a Robolectric test; tests drop them so each starts on its
 * own database and preferences. FileProvider keeps the first test's folders, so its cache goes too.
 */
public final class TestSingletons {

    /**
     * Names are relative to com.zenvetec.snooker. Each class must have a static instance_ field; a
     * rename makes reset() throw and fails every AppTest.
     */
    private static final String[] SINGLETONS = {
            "db.DatabaseHelper_", "export.ImportExportService_", "services.BusService_", "services.ConfigService_",
            "services.MatchService_", "services.ReportingService_", "services.scorecast.ScoreCastService_",
            "services.scorecast.ServiceLocatorInterceptor_", "services.util.BusMatchEventListener_",
            "services.util.MigrationService_", "gui.common.ViewStateHelper_"};

    public static void reset() throws Exception {
        for (String name : SINGLETONS) {
            Field instance = Class.forName("com.zenvetec.snooker." + name).getDeclaredField("instance_");
            // instance_ is not public, so it is opened by reflection.
            instance.setAccessible(true);
            // Clearing the static field drops the held instance along with its open database and
            // cached state.
            instance.set(null, null);
        }
        // sCache is FileProvider's private static cache of path roots. Without clearing it, later
        // tests resolve files against the first test's folders.
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
    }
}
