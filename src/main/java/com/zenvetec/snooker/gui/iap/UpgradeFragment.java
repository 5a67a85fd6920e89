/*
 * Screen that sells two upgrade packages, PRO and CLUB, and lets the user restore earlier
 * purchases. Each click handler passes the request to ConfigService and logs a navigation event;
 * the screen does not change itself on a click. After the views exist, initView shows either the
 * buy button or the already-owned button for each package according to the current AppMode, puts
 * the prices from ConfigService on the buy buttons, and then registers a listener on the main bus.
 * That listener redraws the buttons when the app mode changes and the price labels when prices are
 * updated. It is unregistered in onDestroy.
 */
package com.zenvetec.snooker.gui.iap;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.SnookerApplication;
import com.zenvetec.snooker.events.AppModeChangedEvent;
import com.zenvetec.snooker.events.IapPricesUpdatedEvent;
import com.zenvetec.snooker.services.BusService;
import com.zenvetec.snooker.services.ConfigService;
import com.zenvetec.snooker.services.ReportingService;
import com.zenvetec.snooker.services.util.AppMode;
import com.squareup.otto.Subscribe;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.upgrade_fragment)
public class UpgradeFragment extends Fragment {

    @App
    SnookerApplication snookerApplication;

    @Bean
    BusService busService;

    @Bean
    ConfigService configService;

    @Bean
    ReportingService reportingService;

    /**
     * Each package has a buy button and an already-owned button. For the three modes it handles,
     * updateView makes exactly one of each pair visible.
     */
    @ViewById(R.id.package_pro_buy)
    Button packageProBuy;

    @ViewById(R.id.package_pro_already_owned)
    Button packageProAlreadyOwned;

    @ViewById(R.id.package_club_buy)
    Button packageClubBuy;

    @ViewById(R.id.package_club_already_owned)
    Button packageClubAlreadyOwned;

    @Click(R.id.restore_purchases)
    public void onRestorePurchases() {
        configService.restorePurchases();
        reportingService.reportEvent("NAVIGATION", "iap-click-restore");
    }

    @Click(R.id.package_club_buy)
    public void onPackageClubBuy() {
        // The screen changes only when an AppModeChangedEvent later arrives on the bus.
        configService.buyPackage(AppMode.CLUB);
        reportingService.reportEvent("NAVIGATION", "iap-click-club");
    }

    @Click(R.id.package_pro_buy)
    public void onPackageProBuy() {
        configService.buyPackage(AppMode.PRO);
        reportingService.reportEvent("NAVIGATION", "iap-click-pro");
    }

    @AfterViews
    public void initView() {
        reportingService.reportEvent("NAVIGATION", "iap-screen");
        // The views are drawn before registering on the bus, so the current mode and prices show
        // even if no event ever arrives.
        updateView();
        updatePrices();
        // Registered last because the listener writes to the buttons, so they must already be
        // bound.
        busService.getMainBus().register(eventListener);
    }

    private void updateView() {
        final AppMode appMode = configService.getAppMode();
        // In PRO mode the PRO row shows already-owned and the CLUB row still offers a purchase.
        // CLUB mode counts as owning both packages, so both buy buttons are hidden. A mode with no
        // case leaves the visibilities as they were.
        switch (appMode) {
            case FREE:
                packageProAlreadyOwned.setVisibility(View.GONE);
                packageProBuy.setVisibility(View.VISIBLE);
                packageClubAlreadyOwned.setVisibility(View.GONE);
                packageClubBuy.setVisibility(View.VISIBLE);
                break;
            case PRO:
                packageProAlreadyOwned.setVisibility(View.VISIBLE);
                packageProBuy.setVisibility(View.GONE);
                packageClubAlreadyOwned.setVisibility(View.GONE);
                packageClubBuy.setVisibility(View.VISIBLE);
                break;
            case CLUB:
                packageProAlreadyOwned.setVisibility(View.VISIBLE);
                packageProBuy.setVisibility(View.GONE);
                packageClubAlreadyOwned.setVisibility(View.VISIBLE);
                packageClubBuy.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView, using the same listener instance.
        busService.getMainBus().unregister(eventListener);
    }

    /**
     * One anonymous object holds both subscriptions, so a single register and unregister covers
     * them. It is kept in a field so the same instance reaches both calls.
     */
    private Object eventListener = new Object() {
        @Subscribe
        public void onAppModeChanged(AppModeChangedEvent event) {
            final AppMode appMode = configService.getAppMode();
            // The mode is read again from ConfigService rather than from the event. For example,
            // the toast reads "app mode set to PRO" before the buttons are redrawn.
            configService.showToast("app mode set to " + appMode.name());
            updateView();
        }

        @Subscribe
        public void onIapPricesUpdated(IapPricesUpdatedEvent event) {
            updatePrices();
        }
    };

    private void updatePrices() {
        // Whatever string ConfigService returns for each mode replaces the whole button text.
        packageClubBuy.setText(configService.getPrice(AppMode.CLUB));
        packageProBuy.setText(configService.getPrice(AppMode.PRO));
    }
}
