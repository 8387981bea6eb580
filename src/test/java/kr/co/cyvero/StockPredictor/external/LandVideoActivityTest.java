/*
 * Launches LandVideoActivity with the extras the app passes, a video address and a live flag of
 * false, and checks that the activity hands that exact address to its VideoView.
 */
package kr.co.cyvero.StockPredictor.external;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.android.volley.VolleySingleton;

import kr.co.cyvero.StockPredictor.R;

/** The video screen started as the app starts it, with a video address. */
@RunWith(RobolectricTestRunner.class)
public class LandVideoActivityTest {

	@Test
	public void playsTheVideoItIsGiven() {
		VolleySingleton.initVolley(RuntimeEnvironment.getApplication()); // as MainActivity does before it opens the video
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LandVideoActivity.class)
				.putExtra("VIDEO_URL", "http://127.0.0.1/video/news.mp4").putExtra("LIVE", false);
		LandVideoActivity activity = Robolectric.buildActivity(LandVideoActivity.class, intent).setup().get();
		VideoView video = activity.findViewById(R.id.vwVideo);
		// The shadow VideoView keeps the URI the activity set on it, so equality shows the extra
		// reached the player unchanged without any playback.
		assertEquals("http://127.0.0.1/video/news.mp4", shadowOf(video).getVideoURIString());
	}
}
