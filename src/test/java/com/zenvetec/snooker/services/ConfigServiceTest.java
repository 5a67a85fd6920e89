package com.zenvetec.snooker.services;

import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;
import com.zenvetec.snooker.TestSingletons;
import com.zenvetec.snooker.services.util.AppMode;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ConfigServiceTest {

    private final ArrayList<String> owned = new ArrayList<>();

    private final IInAppBillingService.Stub billing = new IInAppBillingService.Stub() {
        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            Bundle details = new Bundle();
            details.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
            return details;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            return new Bundle();
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle purchases = new Bundle();
            purchases.putInt("RESPONSE_CODE", 0);
            purchases.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", owned);
            purchases.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
            return purchases;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            return 0;
        }
    };

    @After
    public void restoreExecutor() {
        BackgroundExecutor.setExecutor(BackgroundExecutor.DEFAULT_EXECUTOR);
    }

    @Test
    public void appModeIsWhatBillingReportsOwned() throws Exception {
        TestSingletons.reset();
        BackgroundExecutor.setExecutor(Runnable::run);
        ConfigService config = ConfigService_.getInstance_(RuntimeEnvironment.getApplication());

        config.getServiceConnection().onServiceConnected(null, billing);
        assertEquals(AppMode.FREE, config.getAppMode());

        owned.add("snooker_package_pro");
        config.loadPurchases();
        assertEquals(AppMode.PRO, config.getAppMode());
    }
}
