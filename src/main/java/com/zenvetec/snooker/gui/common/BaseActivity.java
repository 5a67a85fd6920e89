package com.zenvetec.snooker.gui.common;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.RemoteException;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.zenvetec.snooker.services.ConfigService;

/**
 * Base of the screens that answer purchase requests: buyItem starts Play's purchase screen for a
 * SKU, and both its result and restorePurchases make ConfigService ask the billing service what the
 * user owns. Every other activity result goes on to the superclass, so fragments get theirs.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Marks a purchase screen's result in onActivityResult. Results with any other code go to the
     * superclass.
     */
    static final int BUY_REQUEST_CODE = 1001;

    public abstract ConfigService getConfigService();

    public void buyItem(String sku) {
        try {
            // Null when billing is not connected or refuses the SKU; then nothing is shown.
            PendingIntent buyIntent = getConfigService().getBuyIntent(sku);
            if (buyIntent != null) {
                // The purchase screen replies through onActivityResult with BUY_REQUEST_CODE. The
                // empty intent adds no extras, and the flags are all 0.
                startIntentSenderForResult(buyIntent.getIntentSender(), BUY_REQUEST_CODE, new Intent(), 0, 0, 0);
            }
        } catch (RemoteException | IntentSender.SendIntentException e) {
            Log.e(BaseActivity.class.getSimpleName(), "Could not start the purchase of " + sku, e);
        }
    }

    public void restorePurchases() {
        // The load happens on a background thread, and does nothing while billing is disconnected.
        getConfigService().loadPurchases();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads even when the purchase was cancelled or failed. If nothing new is owned, the app
        // mode stays as it was.
        if (requestCode == BUY_REQUEST_CODE) {
            // What is owned is taken from the billing service, not from the purchase screen's reply.
            getConfigService().loadPurchases();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
