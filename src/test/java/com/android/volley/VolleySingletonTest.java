/*
 * Serves a 4×3 PNG from a JDK HttpServer on a free loopback port and checks that a
 * NetworkImageView, given its URL and VolleySingleton's image loader, ends up showing that bitmap.
 * Volley fetches on its own threads and delivers on the main looper, so the test sleeps and idles
 * the main looper until a BitmapDrawable appears, for up to 100 rounds. The server is stopped in
 * finally, even when an assertion fails.
 */
package com.android.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.android.volley.toolbox.NetworkImageView;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A thumbnail URL loads into a NetworkImageView through the app's image loader, as LandVideoActivity shows it. */
@RunWith(RobolectricTestRunner.class)
public class VolleySingletonTest {

	@Test
	public void networkImageViewLoadsThroughTheAppsImageLoader() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// Port 0 takes a free port, which is read back to build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/thumb.png", exchange -> {
			exchange.getResponseHeaders().add("Content-Type", "image/png");
			exchange.sendResponseHeaders(200, png.size());
			exchange.getResponseBody().write(png.toByteArray());
			exchange.close();
		});
		server.start();
		try {
			VolleySingleton.initVolley(RuntimeEnvironment.getApplication());
			NetworkImageView view = new NetworkImageView(RuntimeEnvironment.getApplication());
			view.setImageUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/thumb.png", VolleySingleton.getImageLoader());
			// A size is given because the view starts its load when laid out.
			view.layout(0, 0, 40, 30);
			// Each round waits 50 ms for the network threads, then runs 100 ms of main-looper time
			// so the response can be delivered.
			for (int i = 0; i < 100 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			}
			assertNotNull(view.getDrawable());
			// Width 4 shows the served PNG arrived, not some other drawable.
			assertEquals(4, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
		} finally {
			server.stop(0);
		}
	}
}
