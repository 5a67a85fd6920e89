// Stand-in for Google Play's in-app billing service (billing API v3), which the app binds with action
// com.android.vending.billing.InAppBillingService.BIND in package com.android.vending. It answers unpaid:
// prices for the products asked, no purchases owned, and a buy intent for Play's purchase screen, which is
// not here, so no purchase completes. Only a test marks an item bought (markBought). The tests and the
// Launcher bind it for that intent; the app's code is the same with or without it.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class BillingStandIn extends IInAppBillingService.Stub {

    public static final String PURCHASE_ACTION = "com.android.vending.billing.PURCHASE";
    private static final int RESULT_OK = 0;
    private static final int RESULT_ITEM_UNAVAILABLE = 4;
    private static final int RESULT_ITEM_NOT_OWNED = 8;

    /** The app's products as its store listing would price them. */
    private static final Map<String, String> PRICES = new HashMap<>();

    static {
        PRICES.put("snooker_package_pro", "€2.99");
        PRICES.put("snooker_package_club", "€9.99");
        PRICES.put("snooker_score_cast_short", "€0.99");
        PRICES.put("snooker_score_cast_long", "€4.99");
    }

    private final Context context;
    /** Owned SKU to purchase token. */
    private final Map<String, String> owned = new LinkedHashMap<>();

    public BillingStandIn(Context context) {
        this.context = context;
    }

    /** Called only by tests: the user has bought the item. */
    public synchronized void markBought(String sku) {
        owned.put(sku, "token-" + sku + "-" + System.nanoTime());
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            if (PRICES.containsKey(sku)) {
                details.add(json("productId", sku, "type", type, "price", PRICES.get(sku)));
            }
        }
        Bundle reply = response(RESULT_OK);
        reply.putStringArrayList("DETAILS_LIST", details);
        return reply;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        if (!PRICES.containsKey(sku)) {
            return response(RESULT_ITEM_UNAVAILABLE);
        }
        Intent purchase = new Intent(PURCHASE_ACTION).setPackage("com.android.vending").putExtra("sku", sku);
        Bundle reply = response(RESULT_OK);
        reply.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, purchase,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return reply;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> items = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        for (Map.Entry<String, String> item : owned.entrySet()) {
            items.add(item.getKey());
            data.add(json("productId", item.getKey(), "purchaseToken", item.getValue()));
        }
        Bundle reply = response(RESULT_OK);
        reply.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
        reply.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        // Play returns one signature per purchase in this list. This stub always returns it empty.
        reply.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
        return reply;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return owned.values().remove(purchaseToken) ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
    }

    private static Bundle response(int code) {
        Bundle reply = new Bundle();
        reply.putInt("RESPONSE_CODE", code);
        return reply;
    }

    private static String json(String... keysAndValues) {
        try {
            JSONObject json = new JSONObject();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put(keysAndValues[i], keysAndValues[i + 1]);
            }
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
