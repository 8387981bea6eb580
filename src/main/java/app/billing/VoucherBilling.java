/*
 * Starts voucher purchases through a SocketConnection and reacts to their outcome by asking
 * MainActivity to refresh its purchase list; a PurchaseReceiver broadcast triggers the same
 * refresh. The constructor registers that receiver on the activity, and DestroyVoucherBilling
 * unregisters it and disposes the helper, so the two calls form a pair and the helper is not
 * usable after the destroy.
 */
package app.billing;

import android.content.IntentFilter;
import android.util.Log;

import java.util.ArrayList;

import kr.co.cyvero.StockPredictor.external.billing.BillingResult;
import kr.co.cyvero.StockPredictor.external.billing.BillingResultException;
import kr.co.cyvero.StockPredictor.external.billing.PurchaseReceiver;
import kr.co.cyvero.StockPredictor.external.billing.SocketConnection;
import kr.co.cyvero.StockPredictor.main.MainActivity;

/**
 * 이용권 결제 입니다. 상품 코드 앞에 "ps_" 를 붙여 구매하고 (요청 코드 1001, 결과는 MainActivity.onActivityResult 가
 * getIabHelper() 로 넘깁니다), 구매가 끝나면 서버에 구매 목록을 보내고 (PIBOGPAY) 결제 팝업을 닫습니다.
 * 서버가 확인한 구매는 ConsumePurchaseItem 으로 소진합니다.
 */
public class VoucherBilling implements PurchaseReceiver.PurchaseListener, SocketConnection.OnPurchaseFinishedListener {
	private static final int REQUEST_CODE = 1001;
	private static final String PRODUCT_PREFIX = "ps_";

	private MainActivity activity;
	private SocketConnection iabHelper;
	private PurchaseReceiver purchaseReceiver;
	private String developerPayload = "";

	public VoucherBilling(MainActivity activity) {
		this.activity = activity;
		this.iabHelper = new SocketConnection(activity);
		this.purchaseReceiver = new PurchaseReceiver(this);
		// Registered here and unregistered only in DestroyVoucherBilling, so every instance needs
		// that call before the activity goes away.
		activity.registerReceiver(purchaseReceiver, new IntentFilter(PurchaseReceiver.ACTION));
	}

	public void BuyVoucher(String itemCode) {
		// The store product id is the prefix plus the code, e.g. "30" becomes "ps_30"; this object
		// then receives onPurchaseFinished.
		iabHelper.launchPurchaseFlow(PRODUCT_PREFIX + itemCode, REQUEST_CODE, this, developerPayload);
	}

	public void BuyVoucher(String itemCode, String productCode) {
		iabHelper.launchPurchaseFlow(PRODUCT_PREFIX + productCode, REQUEST_CODE, this, developerPayload);
	}

	public void setDeveloperPayload(String payload) {
		this.developerPayload = payload;
	}

	/**
	 * The owned purchases as JSON, or null when the store can't be asked.
	 */
	public ArrayList<String> getPurchases() {
		try {
			return iabHelper.queryPurchases();
		} catch (BillingResultException e) {
			Log.d("billing", e.getMessage());
			// Null, not an empty list, tells callers that the query itself failed.
			return null;
		}
	}

	public void ConsumePurchaseItem(String purchaseToken) {
		try {
			iabHelper.consume(purchaseToken);
		} catch (BillingResultException e) {
			Log.d("billing", e.getMessage());
		}
	}

	public SocketConnection getIabHelper() {
		return iabHelper;
	}

	public void DestroyVoucherBilling() {
		activity.unregisterReceiver(purchaseReceiver);
		iabHelper.dispose();
		iabHelper = null;
	}

	@Override
	public void onPurchaseFinished(BillingResult result, String purchaseData) {
		Log.d("billing", result.toString());
		if (result.isSuccess()) {
			// Only a successful purchase refreshes the list, but the popup closes on every
			// outcome.
			activity.requestPurchaseDataList();
		}
		activity.closeBillingPopup();
	}

	@Override
	public void receivedBroadcast() {
		activity.requestPurchaseDataList();
	}
}
