/*
 * Runs PrefStore against an axRepository bound to the test application. initSettingKey followed by
 * loadSettingKey gives the shipped defaults. setValue changes the value read back and writes it
 * into SAVE_KEY.json on external storage. A second initSettingKey restores the defaults and drops
 * keys that have none.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import axis.common.util.axRepository;

/** The settings as the app reads and writes them: shipped defaults, saved values, reset. */
@RunWith(RobolectricTestRunner.class)
public class PrefStoreTest {

	@Test
	public void readsDefaultsKeepsSavedValuesAndResets() throws Exception {
		// The repository instance is set before the store is built and used.
		axRepository.setInstance(RuntimeEnvironment.getApplication());
		PrefStore store = new PrefStore();
		store.initSettingKey();
		store.loadSettingKey();

		assertEquals("Y", PrefStore.getValue("ALRAM", "ALRAM_RECV"));
		assertEquals("N", PrefStore.getValue("SETTING", "SETTING_ALWAYS_ON"));
		// A key with no shipped default reads as null.
		assertNull(PrefStore.getValue("USER_INFO", "KEY_USER_PHONE"));

		PrefStore.setValue("ALRAM", "ALRAM_RECV", "N");
		PrefStore.setValue("LOGIN", "LOGIN_ID", "user01");
		assertEquals("N", PrefStore.getValue("ALRAM", "ALRAM_RECV"));
		File saved = new File(Environment.getExternalStorageDirectory(), "kr.co.cyvero.StockPredictor/user/SAVE_KEY.json");
		String json = new String(Files.readAllBytes(saved.toPath()), "UTF-8");
		// The JSON text is passed as the message, so a failure shows what was actually written.
		assertTrue(json, json.contains("\"LOGIN_ID\":\"user01\""));

		// Re-initialising resets ALRAM_RECV to its default and removes LOGIN_ID, which has no
		// default.
		store.initSettingKey();
		assertEquals("Y", PrefStore.getValue("ALRAM", "ALRAM_RECV"));
		assertNull(PrefStore.getValue("LOGIN", "LOGIN_ID"));
	}
}
