/*
 * Exercises SocketConnection's purchase flow, owned list and consume, with InAppBillingService's
 * static paid switch deciding how the store answers. buy launches the flow, takes the intent
 * started for result, runs PurchaseActivity on it to get its result code and intent, and feeds
 * them to handleActivityResult; the callback stores the result and purchase data in fields. The
 * @After resets the paid switch because it is static state shared by every test.
 */
package kr.co.cyvero.StockPredictor.external.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.android.vending.billing.InAppBillingService;
import com.android.vending.billing.PurchaseActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The purchase flow on request code 1001, the owned list and consume, as VoucherBilling runs them (the unpaid end is tested from the buy popup, in MainActionsTest). */
@RunWith(RobolectricTestRunner.class)
public class SocketConnectionTest {
	/**
	 * Only created, which is enough to start activities for result from it.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).create().get();
	private final SocketConnection helper = new SocketConnection(activity);
	private BillingResult result;
	private String purchaseData;

	@After
	public void unpaid() {
		InAppBillingService.setPaid(false);
	}

	private void buy() {
		// The fourth argument is the developer payload, read back later from the owned purchase's
		// JSON.
		helper.launchPurchaseFlow("ps_VOUCHER01", 1001, (r, d) -> { result = r; purchaseData = d; }, "123456789_user01_uuid");
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1001, request.requestCode);
		// the host's part: the store's purchase screen runs and answers
		Activity store = Robolectric.buildActivity(PurchaseActivity.class, request.intent).create().get();
		// Request code 1 is not the flow's, so handleActivityResult returns false and the same
		// result is still handled on 1001 next.
		assertFalse(helper.handleActivityResult(1, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent()));
		assertTrue(helper.handleActivityResult(1001, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent()));
	}

	@Test
	public void paidPurchaseIsListedUntilConsumed() throws Exception {
		InAppBillingService.setPaid(true);
		buy();
		assertTrue(result.isSuccess());
		// The owned list holds purchase JSON strings; the first is the one just bought.
		JSONObject purchase = new JSONObject(helper.queryPurchases().get(0));
		assertEquals("ps_VOUCHER01", purchase.getString("productId"));
		assertEquals("123456789_user01_uuid", purchase.getString("developerPayload"));
		assertEquals(purchase.getString("purchaseToken"), new JSONObject(purchaseData).getString("purchaseToken"));

		helper.consume(purchase.getString("purchaseToken"));
		// Consuming by token removes the purchase from the owned list.
		assertTrue(helper.queryPurchases().isEmpty());
		try {
			helper.consume(purchase.getString("purchaseToken"));
			fail();
		} catch (BillingResultException e) {
			// A second consume of the same token throws with response 8, item not owned, and the
			// message carries the token.
			assertEquals(SocketConnection.BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, e.getResult().getResponse());
			assertEquals("Error consuming purchase " + purchase.getString("purchaseToken") + " (response: 8:Item not owned)", e.getMessage());
		}
	}
}
