/*
 * Singleton subclass of ServiceLocatorInterceptor. getInstance_ creates it once from the
 * application context, clearing the view-change notifier during construction and restoring it
 * after, and init_ sets configService to the ConfigService singleton.
 */
package com.zenvetec.snooker.services.scorecast;

import android.content.Context;

import com.zenvetec.snooker.services.ConfigService_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ServiceLocatorInterceptor_
    extends ServiceLocatorInterceptor {

    private Context context_;

    private ServiceLocatorInterceptor_(Context context) {
        context_ = context;
    }

    public static ServiceLocatorInterceptor_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ServiceLocatorInterceptor_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private static ServiceLocatorInterceptor_ instance_;

    /**
     * Must run before intercept, which reads configService for both the URL and the token.
     */
    private void init_() {
        configService = ConfigService_.getInstance_(context_);
    }

}
