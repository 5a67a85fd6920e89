/*
 * Subclass that supplies BusService and ConfigService from a Context and registers on the current
 * view-change notifier, so init() waits until the host's content view is set. getInstance_ builds
 * a new adapter on every call, and rebind swaps the context, fetches the services again and
 * registers again.
 */
package com.zenvetec.snooker.gui.menu;

import android.content.Context;

import com.zenvetec.snooker.services.BusService_;
import com.zenvetec.snooker.services.ConfigService_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MenuAdapter_
    extends MenuAdapter
    implements OnViewChangedListener
{

    private Context context_;

    private MenuAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static MenuAdapter_ getInstance_(Context context) {
        return new MenuAdapter_(context);
    }

    /**
     * Registers on the notifier that is current at construction; when built from
     * MenuActivity_.init_ that is the activity's own notifier, so init() waits for its
     * setContentView.
     */
    private void init_() {
        busService = BusService_.getInstance_(context_);
        configService = ConfigService_.getInstance_(context_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Replaces the context, fetches both services again and registers once more on whichever
     * notifier is current at that time.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fills menuItems from the app mode once the host's views exist.
        init();
    }

}
