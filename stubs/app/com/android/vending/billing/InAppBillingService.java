package com.android.vending.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Play store's in-app billing service (version 3 calls). The store can't be had
 * here: it lists no purchases and answers every purchase as not paid. Only a test may call
 * setPaid(true); from then on purchases complete and are listed until consumed.
 */
public class InAppBillingService {
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String BUY_INTENT = "BUY_INTENT";
    public static final String INAPP_PURCHASE_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";
    public static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";

    private static final InAppBillingService instance = new InAppBillingService();
    private static boolean paid = false;
    private final Map<String, String> owned = new LinkedHashMap<>();

    public static InAppBillingService getInstance() {
        return instance;
    }

    /** Tests only. */
    public static void setPaid(boolean value) {
        paid = value;
        if (!value) {
            instance.owned.clear();
        }
    }

    public Bundle getBuyIntent(Context context, String packageName, String sku, String developerPayload) {
        Bundle bundle = new Bundle();
        bundle.putInt(RESPONSE_CODE, 0);
        bundle.putParcelable(BUY_INTENT, new Intent(context, PurchaseActivity.class)
                .putExtra("packageName", packageName).putExtra("sku", sku).putExtra("developerPayload", developerPayload));
        return bundle;
    }

    public Bundle getPurchases(String packageName) {
        ArrayList<String> items = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        for (String json : owned.values()) {
            try {
                items.add(new JSONObject(json).getString("productId"));
                data.add(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Bundle bundle = new Bundle();
        bundle.putInt(RESPONSE_CODE, 0);
        bundle.putStringArrayList(INAPP_PURCHASE_ITEM_LIST, items);
        bundle.putStringArrayList(INAPP_PURCHASE_DATA_LIST, data);
        return bundle;
    }

    /** 0 when the purchase was owned and is now consumed, 8 (item not owned) otherwise. */
    public int consumePurchase(String packageName, String purchaseToken) {
        return owned.remove(purchaseToken) != null ? 0 : 8;
    }

    /** What the store's purchase screen answers: not paid (response 1), unless a test set it paid. */
    Intent answer(Intent buyIntent) {
        if (!paid) {
            return new Intent().putExtra(RESPONSE_CODE, 1);
        }
        String token = UUID.randomUUID().toString();
        long now = System.currentTimeMillis();
        JSONObject purchase = new JSONObject();
        try {
            purchase.put("orderId", "GPA." + now);
            purchase.put("packageName", buyIntent.getStringExtra("packageName"));
            purchase.put("productId", buyIntent.getStringExtra("sku"));
            purchase.put("purchaseTime", now);
            purchase.put("purchaseState", 0);
            purchase.put("developerPayload", buyIntent.getStringExtra("developerPayload"));
            purchase.put("purchaseToken", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        owned.put(token, purchase.toString());
        return new Intent().putExtra(RESPONSE_CODE, 0)
                .putExtra(INAPP_PURCHASE_DATA, purchase.toString()).putExtra(INAPP_DATA_SIGNATURE, "");
    }
}
