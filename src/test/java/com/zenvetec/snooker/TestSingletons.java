package com.zenvetec.snooker;

import java.lang.reflect.Field;

/**
 * AndroidAnnotations singletons outlive a Robolectric test; tests drop them so each starts on its
 * own database and preferences.
 */
public final class TestSingletons {

    private static final String[] SINGLETONS = {
            "db.DatabaseHelper_", "services.BusService_", "services.ConfigService_", "services.MatchService_",
            "services.ReportingService_", "services.scorecast.ScoreCastService_",
            "services.scorecast.ServiceLocatorInterceptor_", "services.util.BusMatchEventListener_",
            "services.util.MigrationService_", "gui.common.ViewStateHelper_"};

    public static void reset() throws Exception {
        for (String name : SINGLETONS) {
            Field instance = Class.forName("com.zenvetec.snooker." + name).getDeclaredField("instance_");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }
}
