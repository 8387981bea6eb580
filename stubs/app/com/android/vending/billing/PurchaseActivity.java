package com.android.vending.billing;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Play store's purchase screen (see InAppBillingService): it answers at once and
 * closes.
 */
public class PurchaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, InAppBillingService.getInstance().answer(getIntent()));
        finish();
    }
}
