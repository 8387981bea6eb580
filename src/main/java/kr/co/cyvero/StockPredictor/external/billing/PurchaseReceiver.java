/*
 * Broadcast receiver that forwards each delivered broadcast to a listener without any payload.
 * ACTION holds the purchases-updated action string to register it with.
 */
package kr.co.cyvero.StockPredictor.external.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 구글 플레이 서비스에서 발송하는 BroadCasting 메시지를 리시브 합니다. <br/>
 */
public class PurchaseReceiver extends BroadcastReceiver {

	public static final String ACTION = "com.android.vending.billing.PURCHASES_UPDATED";
	private final PurchaseListener listener;

	public PurchaseReceiver(PurchaseListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (listener != null) {
			listener.receivedBroadcast();
		}
	}
	
	public static interface PurchaseListener {
		public void receivedBroadcast();
	}

}
