/*
 * Singleton subclass that wires ScoreCastService and moves its background methods off the calling
 * thread. getInstance_ builds one instance from the application context, and init_ fills the
 * injected fields with the ConfigService and BusService singletons and a new ScoreCastClient_.
 * Each overridden method wraps the superclass call in a BackgroundExecutor task, with a delay of
 * 0, 2000 or 5000 ms, and hands any throwable to the default uncaught exception handler. The base
 * class calls these methods on itself, so its internal calls also go through these overrides.
 */
package com.zenvetec.snooker.services.scorecast;

import android.content.Context;

import com.zenvetec.snooker.services.BusService_;
import com.zenvetec.snooker.services.ConfigService_;
import com.zenvetec.snooker.services.scorecast.util.RefreshTokenCallback;
import com.cylarex.snooker.Match;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ScoreCastService_
    extends ScoreCastService {

    private Context context_;

    private ScoreCastService_(Context context) {
        context_ = context;
    }

    /**
     * The instance is created on the first call only. The application context is kept so that the
     * singleton does not hold a shorter-lived caller context. The view-change notifier is set to
     * null during construction and restored afterwards.
     */
    public static ScoreCastService_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ScoreCastService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private static ScoreCastService_ instance_;

    private void init_() {
        configService = ConfigService_.getInstance_(context_);
        busService = BusService_.getInstance_(context_);
        client = new ScoreCastClient_(context_);
    }

    void doSendScore(final Match match) {
        // A delay of 0 queues the work to run as soon as the executor takes it, and the method
        // returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ScoreCastService_.super.doSendScore(match);
                } catch (Throwable e) {
                    // Throwables go to the default uncaught exception handler so that they are not
                    // lost inside the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    void refreshToken(final ScoreCastPeriodType period, final RefreshTokenCallback onSuccess) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ScoreCastService_.super.refreshToken(period, onSuccess);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public void refreshScoreCastId(final RefreshTokenCallback onSuccess) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ScoreCastService_.super.refreshScoreCastId(onSuccess);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public void tryToReconnectDelay1() {
        // The delay is in milliseconds: 2000 here and 5000 in tryToReconnectDelay2 wait before the
        // superclass check runs.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 2000l, "") {
            @Override
            public void execute() {
                try {
                    ScoreCastService_.super.tryToReconnectDelay1();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public void tryToReconnectDelay2() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 5000l, "") {
            @Override
            public void execute() {
                try {
                    ScoreCastService_.super.tryToReconnectDelay2();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
