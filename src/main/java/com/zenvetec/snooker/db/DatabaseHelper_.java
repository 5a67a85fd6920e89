/*
 * Singleton subclass that builds the database helper once, with the application context, and then
 * runs its init().
 */
package com.zenvetec.snooker.db;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DatabaseHelper_
    extends DatabaseHelper
{

    private Context context_;

    private DatabaseHelper_(Context context) {
        context_ = context;
    }

    public static DatabaseHelper_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier onViewChangedNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is used because the singleton outlives any single screen.
            instance_ = new DatabaseHelper_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        }
        return instance_;
    }

    private static DatabaseHelper_ instance_;

    private void init_() {
        // Sets the root context field before init(), because init() builds the open helper from
        // it.
        context = context_;
        init();
    }

}
