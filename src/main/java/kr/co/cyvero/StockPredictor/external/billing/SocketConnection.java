/*
 * Wraps the in-app billing service for one activity. launchPurchaseFlow asks the service for a buy
 * intent, remembers the request code and listener, and starts the store activity. The activity
 * must pass its activity results to handleActivityResult, which matches the stored code and
 * reports a BillingResult to the listener. queryPurchases and consume call the service directly
 * and throw BillingResultException on any non-OK response.
 */
package kr.co.cyvero.StockPredictor.external.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.InAppBillingService;

import java.util.ArrayList;

/**
 * 인앱 결제 서비스와의 연결입니다. 구매 화면을 띄우고 (launchPurchaseFlow), 그 결과를 받아 (handleActivityResult)
 * 리스너에 알리며, 보유한 구매 목록을 조회하고 소진합니다.
 */
public class SocketConnection {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

	/**
	 * The array index is the response code, so entries must stay in code order. For example,
	 * getResponseDesc(3) gives "3:Billing Unavailable", while -1 or 9 fall back to "-1:Unknown" or
	 * "9:Unknown".
	 */
	private static final String[] RESPONSE_DESC = {
		"0:OK", "1:User Canceled", "2:Unknown", "3:Billing Unavailable", "4:Item unavailable",
		"5:Developer Error", "6:Error", "7:Item Already Owned", "8:Item not owned"
	};

	private Activity activity;
	private InAppBillingService service;
	/**
	 * Holds -1 until a purchase is launched, so results arriving before then are not claimed.
	 */
	private int requestCode = -1;
	private OnPurchaseFinishedListener purchaseListener = null;

	public interface OnPurchaseFinishedListener {
		void onPurchaseFinished(BillingResult result, String purchaseData);
	}

	public SocketConnection(Activity activity) {
		this.activity = activity;
		this.service = InAppBillingService.getInstance();
	}

	public static String getResponseDesc(int code) {
		if (code < 0 || code >= RESPONSE_DESC.length) {
			return code + ":Unknown";
		}
		return RESPONSE_DESC[code];
	}

	public void launchPurchaseFlow(String sku, int requestCode, OnPurchaseFinishedListener listener, String developerPayload) {
		Bundle buyIntentBundle = service.getBuyIntent(activity, activity.getPackageName(), sku, developerPayload);
		int response = buyIntentBundle.getInt(InAppBillingService.RESPONSE_CODE);
		// On failure the listener is called at once with null data, and the stored code and
		// listener stay unchanged.
		if (response != BILLING_RESPONSE_RESULT_OK) {
			listener.onPurchaseFinished(new BillingResult(response, "Unable to buy item"), null);
			return;
		}
		// Stored only after the buy intent succeeds, right before the store activity starts.
		this.requestCode = requestCode;
		this.purchaseListener = listener;
		Intent buyIntent = buyIntentBundle.getParcelable(InAppBillingService.BUY_INTENT);
		activity.startActivityForResult(buyIntent, requestCode);
	}

	/**
	 * Returns false for a request code that is not the purchase's; the caller handles it then.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != this.requestCode || purchaseListener == null) {
			return false;
		}
		OnPurchaseFinishedListener listener = purchaseListener;
		// Cleared before any callback, so each launch is reported once and a repeated result with
		// the same code returns false.
		purchaseListener = null;

		if (data == null) {
			listener.onPurchaseFinished(new BillingResult(BILLING_RESPONSE_RESULT_ERROR, "Null data in purchase result"), null);
			return true;
		}
		// A missing response extra counts as OK, so the result code and purchase data decide the
		// outcome.
		int response = data.getIntExtra(InAppBillingService.RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
		String purchaseData = data.getStringExtra(InAppBillingService.INAPP_PURCHASE_DATA);
		if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK && purchaseData != null) {
			listener.onPurchaseFinished(new BillingResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchaseData);
		} else if (resultCode == Activity.RESULT_OK) {
			// Reports the store's own code, e.g. 7 for an item already owned; if the code is 0 but
			// purchase data is missing, code 0 comes with this failure message.
			listener.onPurchaseFinished(new BillingResult(response, "Problem purchasing item."), null);
		} else {
			// Any non-OK activity result is reported as code 1, whatever the response extra says.
			listener.onPurchaseFinished(new BillingResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled."), null);
		}
		return true;
	}

	/**
	 * The owned purchases, each as the store's purchase JSON.
	 */
	public ArrayList<String> queryPurchases() throws BillingResultException {
		Bundle owned = service.getPurchases(activity.getPackageName());
		int response = owned.getInt(InAppBillingService.RESPONSE_CODE);
		if (response != BILLING_RESPONSE_RESULT_OK) {
			throw new BillingResultException(response, "Error refreshing inventory (querying owned items).");
		}
		// Bundle returns null here if the list key is absent.
		return owned.getStringArrayList(InAppBillingService.INAPP_PURCHASE_DATA_LIST);
	}

	public void consume(String purchaseToken) throws BillingResultException {
		int response = service.consumePurchase(activity.getPackageName(), purchaseToken);
		if (response != BILLING_RESPONSE_RESULT_OK) {
			throw new BillingResultException(response, "Error consuming purchase " + purchaseToken);
		}
	}

	public void dispose() {
		purchaseListener = null;
		activity = null;
		service = null;
	}
}
