package kr.co.cyvero.StockPredictor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import host.AppStart;
import host.Device;
import host.Screen;

/** The app started against a server that offers a newer version (a process of its own: the app keeps its interfaces in statics). */
public class UpdatePromptTest extends AppStart {
	@Test
	public void aNewerServerVersionAsksForTheUpdate() throws Exception {
		server.state.setVersion("fsa", "05.00.00");
		shadowOf(app).grantPermissions(PERMISSIONS);
		launch();
		assertTrue(Device.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20000));
		assertEquals("업데이트 버전이있습니다.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(Screen.forms(root).contains("HJ000100"));
	}
}
