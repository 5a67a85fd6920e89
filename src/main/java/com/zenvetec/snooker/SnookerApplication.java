/*
 * Application class for the snooker app, extending the multidex base class and adding nothing
 * beyond the superclass startup.
 */
package com.zenvetec.snooker;

import android.support.multidex.MultiDexApplication;

import org.androidannotations.annotations.EApplication;

@EApplication
public class SnookerApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
