/*
 * Each settings call reads or writes the private "config" preferences directly, so the stored
 * value is the only state for those settings; application properties and prices are cached in
 * fields. The billing connection is bound through getServiceConnection. On connect it stores the
 * service and starts loadPrices and loadPurchases on background threads; on disconnect it clears
 * the service, and each billing method checks for null first. Results go out as bus events through
 * postEvent, which runs on the UI thread, so subscribers may touch views.
 */
package com.zenvetec.snooker.services;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.zenvetec.snooker.db.DatabaseHelper;
import com.zenvetec.snooker.domain.Player;
import com.zenvetec.snooker.events.AppModeChangedEvent;
import com.zenvetec.snooker.events.AppOwnerChangedEvent;
import com.zenvetec.snooker.events.BuyItemEvent;
import com.zenvetec.snooker.events.IapPricesUpdatedEvent;
import com.zenvetec.snooker.events.RestorePurchasesEvent;
import com.zenvetec.snooker.services.scorecast.ScoreCastService;
import com.zenvetec.snooker.services.util.AppMode;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton holding the app's settings in SharedPreferences (app mode, owner, tablet flag, rate-it
 * state, ScoreCast id, token and trial flag), the application properties from the assets, and the
 * Play billing connection (billing API v3).
 *
 * The app mode changes only in loadPurchases, to the highest tier the billing service reports as
 * owned. Buying and restoring need the resumed activity: buyPackage posts BuyItemEvent and
 * restorePurchases posts RestorePurchasesEvent, and the activity starts getBuyIntent's intent and
 * calls loadPurchases.
 */
@EBean(scope = EBean.Scope.Singleton)
public class ConfigService {
    /**
     * Asset read by getApplicationProperties.
     */
    private static final String PROPERTIES_ASSET = "application.properties";
    /**
     * API version passed on every billing call.
     */
    private static final int BILLING_API_VERSION = 3;
    /**
     * Product type for one-time purchases in the billing API; every query here uses only this
     * type.
     */
    private static final String ITEM_TYPE_INAPP = "inapp";

    /**
     * Preference keys; renaming one loses the value users have stored under the old name.
     */
    private static final String KEY_APP_MODE = "appMode";
    private static final String KEY_APP_OWNER_ID = "appOwnerId";
    private static final String KEY_TABLET = "tablet";
    private static final String KEY_ALREADY_RATED = "alreadyRated";
    private static final String KEY_SCORE_CAST_ID = "scoreCastId";
    private static final String KEY_SCORE_CAST_TOKEN = "scoreCastToken";
    private static final String KEY_SCORE_CAST_TRIAL_GIVEN = "scoreCastTrialGiven";

    @RootContext
    Context context;

    @Bean
    BusService busService;

    @Bean
    DatabaseHelper databaseHelper;

    @Bean
    ScoreCastService scoreCastService;

    /**
     * Set in init after injection, so every settings accessor depends on init having run.
     */
    private SharedPreferences preferences;
    private Properties applicationProperties;
    /**
     * Volatile because the connection callbacks write it while background and UI threads read it.
     */
    private volatile IInAppBillingService billingService;
    /**
     * Concurrent because loadPrices fills it on a background thread while screens read it; the
     * keys are product ids and the values localised price strings.
     */
    private final Map<String, String> prices = new ConcurrentHashMap<>();

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Prices and purchases are reloaded on every connect, so a reconnect refreshes both.
            billingService = IInAppBillingService.Stub.asInterface(service);
            loadPrices();
            loadPurchases();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            billingService = null;
        }
    };

    @AfterInject
    void init() {
        // A single private file holds every setting below.
        preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /**
     * The SKU of a licence tier, e.g. snooker_package_pro.
     */
    static String sku(AppMode mode) {
        return "snooker_package_" + mode.name().toLowerCase(Locale.US);
    }

    public AppMode getAppMode() {
        // Stored as the enum name; FREE when nothing has been stored.
        return AppMode.valueOf(preferences.getString(KEY_APP_MODE, AppMode.FREE.name()));
    }

    private void setAppMode(AppMode mode) {
        // Writes and posts AppModeChangedEvent only when the tier really changes, so repeated
        // loadPurchases runs stay quiet.
        if (mode != getAppMode()) {
            preferences.edit().putString(KEY_APP_MODE, mode.name()).apply();
            postEvent(new AppModeChangedEvent());
        }
    }

    /**
     * Null until an owner has been set.
     */
    public Player getAppOwner() {
        // A missing key gives -1, and any negative id reads as no owner.
        long id = preferences.getLong(KEY_APP_OWNER_ID, -1);
        return id < 0 ? null : databaseHelper.getDaoSession().getPlayerDao().load(id);
    }

    public void setAppOwner(Player player) {
        if (player == null) {
            // Removing the key makes getAppOwner return null; the event is posted in both
            // branches.
            preferences.edit().remove(KEY_APP_OWNER_ID).apply();
        } else {
            // The player must already have an id, because it is unboxed to a long here.
            preferences.edit().putLong(KEY_APP_OWNER_ID, player.getId()).apply();
        }
        postEvent(new AppOwnerChangedEvent());
    }

    /**
     * Called after every player save; tells the screens when the owner was the one saved.
     */
    public void updateAppOwnerIfNecessary(Player player) {
        // The null check comes first because getId is unboxed for the comparison; an unsaved
        // player never matches.
        if (player.getId() != null && player.getId() == preferences.getLong(KEY_APP_OWNER_ID, -1)) {
            postEvent(new AppOwnerChangedEvent());
        }
    }

    public int getAppVersion() {
        try {
            // versionCode of the installed package; looking up its own package is not expected to
            // fail, so the checked exception becomes an unchecked one.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Context getApplication() {
        return context.getApplicationContext();
    }

    /**
     * Read once from assets/application.properties.
     */
    public Properties getApplicationProperties() {
        // Loaded fully into a local Properties before being assigned, so callers never see a
        // half-filled cache.
        if (applicationProperties == null) {
            Properties properties = new Properties();
            try (InputStream in = context.getAssets().open(PROPERTIES_ASSET)) {
                properties.load(in);
            } catch (IOException e) {
                // A missing or unreadable file fails the call and leaves the cache empty, so the
                // next call tries again.
                throw new IllegalStateException(e);
            }
            applicationProperties = properties;
        }
        return applicationProperties;
    }

    /**
     * True until the user has rated the app.
     */
    public boolean showRateIt() {
        // The default is false, so a fresh install shows the prompt.
        return !preferences.getBoolean(KEY_ALREADY_RATED, false);
    }

    public void setAlreadyRated() {
        preferences.edit().putBoolean(KEY_ALREADY_RATED, true).apply();
    }

    public void setTablet(boolean tablet) {
        preferences.edit().putBoolean(KEY_TABLET, tablet).apply();
    }

    /**
     * Phones are kept in portrait, tablets turn freely. Negative means no change.
     */
    public int onOrientationChanged(Configuration newConfig) {
        // Only a phone (tablet flag false or never set) turned to landscape is asked back to
        // portrait; every other case, including any tablet, returns -1.
        if (!preferences.getBoolean(KEY_TABLET, false) && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        return -1;
    }

    @UiThread
    public void showToast(String message) {
        // Runs on the UI thread whichever thread calls it, so background code can show a message.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public ServiceConnection getServiceConnection() {
        return serviceConnection;
    }

    /**
     * Null while the billing service is not connected.
     */
    public IInAppBillingService getBillingService() {
        return billingService;
    }

    public void buyPackage(AppMode mode) {
        // For example, AppMode.CLUB becomes a BuyItemEvent for snooker_package_club.
        buyPackage(sku(mode));
    }

    public void buyPackage(String sku) {
        postEvent(new BuyItemEvent(sku));
    }

    public void restorePurchases() {
        postEvent(new RestorePurchasesEvent());
    }

    /**
     * The intent that shows Play's purchase screen for the SKU, or null when billing is not
     * connected or refuses.
     */
    public PendingIntent getBuyIntent(String sku) throws RemoteException {
        // Returns null rather than throwing, so BaseActivity simply shows nothing.
        if (billingService == null) {
            return null;
        }
        // The last argument is the developer payload, sent here as an empty string.
        Bundle buyIntentBundle = billingService.getBuyIntent(BILLING_API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, "");
        // Response code 0 means success in the billing API; any other code yields null, and
        // BUY_INTENT is read only on success.
        return buyIntentBundle.getInt("RESPONSE_CODE") == 0 ? (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT") : null;
    }

    /**
     * Asks the billing service what the user owns: the app mode becomes the highest tier owned
     * (FREE if none), and unconsumed ScoreCast periods are handed to ScoreCastService. A failed
     * query changes nothing.
     */
    @Background
    public void loadPurchases() {
        // Returns quietly before the connection exists; onServiceConnected calls this again once
        // it is connected.
        if (billingService == null) {
            return;
        }
        try {
            Bundle owned = billingService.getPurchases(BILLING_API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, null);
            // A non-zero response leaves the mode and the ScoreCast periods untouched.
            if (owned.getInt("RESPONSE_CODE") != 0) {
                return;
            }
            // The two lists are parallel: index i in both describes the same purchase.
            List<String> skus = owned.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
            List<String> purchases = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            // Starts at FREE, so owning nothing moves the stored mode back to FREE.
            AppMode mode = AppMode.FREE;
            for (int i = 0; i < skus.size(); i++) {
                String sku = skus.get(i);
                for (AppMode tier : AppMode.values()) {
                    // Keeps the highest tier by enum order; for example, owning both
                    // snooker_package_pro and snooker_package_club ends at whichever of the two
                    // constants is declared later.
                    if (sku.equals(sku(tier)) && tier.compareTo(mode) > 0) {
                        mode = tier;
                    }
                }
                // The purchase token is read from the JSON purchase data at the same index as the
                // SKU.
                if (ScoreCastService.IAP_PERIOD_SHORT.equals(sku)) {
                    scoreCastService.giveShortPeriod(new JSONObject(purchases.get(i)).getString("purchaseToken"));
                } else if (ScoreCastService.IAP_PERIOD_LONG.equals(sku)) {
                    scoreCastService.giveLongPeriod(new JSONObject(purchases.get(i)).getString("purchaseToken"));
                }
            }
            // Runs after the whole list, so the mode is written at most once per call.
            setAppMode(mode);
        } catch (RemoteException | JSONException e) {
            Log.e(ConfigService.class.getSimpleName(), "Could not load purchases", e);
        }
    }

    /**
     * Called from onServiceConnected, on a background thread.
     */
    @Background
    void loadPrices() {
        if (billingService == null) {
            return;
        }
        Bundle query = new Bundle();
        // Only these four product ids are requested, so no price is ever stored for FREE.
        query.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(Arrays.asList(sku(AppMode.PRO), sku(AppMode.CLUB),
                ScoreCastService.IAP_PERIOD_SHORT, ScoreCastService.IAP_PERIOD_LONG)));
        try {
            Bundle details = billingService.getSkuDetails(BILLING_API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, query);
            if (details.getInt("RESPONSE_CODE") != 0) {
                return;
            }
            // Each entry is a JSON object; productId becomes the key and price the value. Entries
            // are added or replaced, never removed.
            for (String json : details.getStringArrayList("DETAILS_LIST")) {
                JSONObject skuDetails = new JSONObject(json);
                prices.put(skuDetails.getString("productId"), skuDetails.getString("price"));
            }
            // Posted only after the whole list has been stored.
            postEvent(new IapPricesUpdatedEvent());
        } catch (RemoteException | JSONException e) {
            Log.e(ConfigService.class.getSimpleName(), "Could not load prices", e);
        }
    }

    /**
     * The localised price of a tier, null until the billing service has sent it.
     */
    public String getPrice(AppMode mode) {
        // For example, AppMode.PRO looks up snooker_package_pro; FREE always stays null because
        // loadPrices never asks for it.
        return getPrice(sku(mode));
    }

    public String getPrice(String sku) {
        return prices.get(sku);
    }

    public String getScoreCastToken() {
        // Null until a token has been stored.
        return preferences.getString(KEY_SCORE_CAST_TOKEN, null);
    }

    public void setScoreCastToken(String token) {
        preferences.edit().putString(KEY_SCORE_CAST_TOKEN, token).apply();
    }

    public String getScoreCastId() {
        return preferences.getString(KEY_SCORE_CAST_ID, null);
    }

    public void setScoreCastId(String id) {
        preferences.edit().putString(KEY_SCORE_CAST_ID, id).apply();
    }

    public boolean isScoreCastTrialGiven() {
        return preferences.getBoolean(KEY_SCORE_CAST_TRIAL_GIVEN, false);
    }

    public void setScoreCastTrialGiven(boolean given) {
        preferences.edit().putBoolean(KEY_SCORE_CAST_TRIAL_GIVEN, given).apply();
    }

    public String getScoreCastBackendUrl() {
        // Null when the properties file has no such key.
        return getApplicationProperties().getProperty("scoreCastBackendUrl");
    }

    public String getScoreCastFrontendUrl() {
        return getApplicationProperties().getProperty("scoreCastFrontendUrl");
    }

    /**
     * Events that screens answer by touching views are posted from the UI thread.
     */
    @UiThread
    void postEvent(Object event) {
        // The bus delivers on the posting thread, so because of @UiThread subscribers always run
        // on the main thread.
        busService.getMainBus().post(event);
    }
}
