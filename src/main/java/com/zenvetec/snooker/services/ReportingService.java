/*
 * Reports user actions to Firebase Analytics from one shared instance. setup must run first to get
 * the analytics object for the application.
 */
package com.zenvetec.snooker.services;

import android.os.Bundle;

import com.zenvetec.snooker.SnookerApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class ReportingService{
    @App
    SnookerApplication application;

    private FirebaseAnalytics mFirebaseAnalytics;

    @AfterInject
    public void setup() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(application);
    }

    /**
     * Logs a select-content event with the two strings as item category and item name, such as
     * PLAYER and create.
     */
    public void reportEvent(String clazz, String screen) {
        Bundle params = new Bundle ();
        params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, clazz);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, screen);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

    }
}
