/*
 * Declares the calls a host makes on the form engine. These create and delete the portrait or
 * landscape wizard inside a parent view, send packets, fire triggers, open views and popups, close
 * views and attach forms. Engine events come back as Android Message objects through the single
 * listener interface.
 */
package axis.core.define;

import android.graphics.Rect;
import android.os.Message;
import android.view.ViewGroup;

/**
 * What the host (MainActivity, PushActivity, LoginFlow, PurchaseSync) asks of the form engine.
 */
public interface piAxisWizard {
	interface OnWizardEventListener {
		void OnWizard(Message msg);
	}

	void createWizard(ViewGroup parent, Rect rect);
	void createLandscapeWizard(ViewGroup parent, Rect rect);
	void deleteWizard();
	void deleteLandscapeWizard();
	void setWizardLayout(int mode);
	void setOnWizardEventListener(OnWizardEventListener listener);
	Object navigateAxis(int kind, int cmd, Object data, int arg1, int arg2);
	boolean sendPacket(String trx, int unit, byte[] data, int len, int option, int session);
	void trigger(int workId, String function, String argument);
	int createView(Rect rect);
	int createPopup(int type, int loc, int kind, String formName, Rect rect);
	void closeView(int workId);
	boolean attachForm(int workId, String formName, int kind);
}
