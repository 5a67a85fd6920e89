/*
 * Wraps ConfigService as one shared instance built from the application context. Its dependencies
 * and context are assigned before init() runs. showToast and postEvent are posted to the main
 * thread, while loadPurchases and loadPrices run on a background executor, so callers on any
 * thread get the threading that ConfigService's own bodies need.
 */
package com.zenvetec.snooker.services;

import android.content.Context;

import com.zenvetec.snooker.db.DatabaseHelper_;
import com.zenvetec.snooker.services.scorecast.ScoreCastService_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Process-wide singleton. instance_ is set before init_() runs, so the beans it injects
 * (ScoreCastService_, and through it ServiceLocatorInterceptor_) get this same instance back.
 */
public final class ConfigService_
    extends ConfigService
{

    private static ConfigService_ instance_;
    private Context context_;

    private ConfigService_(Context context) {
        context_ = context;
    }

    public static ConfigService_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Only the application context is kept, so the shared instance does not hold on to an
            // Activity that a caller passed in.
            instance_ = new ConfigService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        busService = BusService_.getInstance_(context_);
        databaseHelper = DatabaseHelper_.getInstance_(context_);
        scoreCastService = ScoreCastService_.getInstance_(context_);
        // Every field is set before init() runs, because init() may read any of them.
        context = context_;
        init();
    }

    @Override
    public void showToast(final String message) {
        // The empty id and a 0 delay post the call to the main thread without waiting, so a toast
        // can be requested from a background thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ConfigService_.super.showToast(message);
            }
        }, 0L);
    }

    @Override
    void postEvent(final Object event) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ConfigService_.super.postEvent(event);
            }
        }, 0L);
    }

    @Override
    public void loadPurchases() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                // A failure inside the executor is handed to the default uncaught-exception
                // handler, so it surfaces as it would on a plain thread instead of being lost with
                // the task.
                try {
                    ConfigService_.super.loadPurchases();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void loadPrices() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ConfigService_.super.loadPrices();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
