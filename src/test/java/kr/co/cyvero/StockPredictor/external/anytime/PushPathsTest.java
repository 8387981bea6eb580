/*
 * Runs push delivery from the Android entry points the system would call, against the server that
 * Server.start launches on loopback ports. setUp writes the device key file and the saved login
 * and alarm settings, and tearDown releases the shared AxisPush instance and closes the server so
 * each test starts without the previous one's state. One path feeds a messaging-event intent to
 * AxisFirebaseMessagingService and inspects the posted notification and its tap intent. The other
 * follows BOOT_COMPLETED to the unique work "anytimework", the alarm it schedules,
 * AxisServiceAlarm's hour check and PushActivity posting the queued message. Device.until polls
 * each asynchronous outcome with a timeout.
 */
package kr.co.cyvero.StockPredictor.external.anytime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import axis.anytime.push.AxisFirebaseMessagingService;
import androidx.work.WorkManager;

import app.prefs.PrefStore;

import axis.anytime.push.AxisPush;

import com.google.firebase.messaging.FirebaseMessagingService;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import javax.imageio.ImageIO;

import host.Device;
import host.Server;
import kr.co.cyvero.StockPredictor.main.MainActivity;
import kr.co.cyvero.StockPredictor.main.PushActivity;
import stubs.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The push paths from their host entry points against the stand-in server: a message from the push service and the
 * boot -> work -> alarm loop (the AnyTime message list, L/S/D, is tested from its screen in MainActionsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class PushPathsTest {
	/**
	 * Written to deviceKey.txt and used as the device the server queues messages for; the alarm's
	 * uniqueUserID extra must equal it.
	 */
	static final String DEVICE = "0123456789abcdef0123456789abcdef0123";
	/**
	 * Saved as LOGIN_ID and expected back as the alarm's userID extra.
	 */
	static final String USER = "fsa000000001";
	private final Context context = RuntimeEnvironment.getApplication();
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		// Server.start also writes the dev file that points the app at the server's ports.
		server = Server.start();
		// The key goes under the kr.co.cyvero.StockTalk folder of external storage, a folder
		// separate from the one holding the dev setting.
		File key = new File(Environment.getExternalStorageDirectory(), "kr.co.cyvero.StockTalk/deviceKey.txt");
		key.getParentFile().mkdirs();
		try (FileWriter writer = new FileWriter(key)) {
			writer.write(DEVICE);
		}
		PrefStore.setValue("LOGIN", "LOGIN_ID", USER); // as the app's last run left them
		PrefStore.setValue("ALRAM", "ALRAM_RECV", "Y");
	}

	@After
	public void tearDown() {
		// sharedAxisPush can return null when no test step created the instance, hence the check
		// before release.
		if (AxisPush.sharedAxisPush() != null) AxisPush.sharedAxisPush().release();
		server.close();
	}

	@Test
	public void messageFromThePushServiceEndsAsANotificationWhoseTapOpensItsScreen() throws Exception {
		// The returned key is all the pushed message carries; in the notification the seventh
		// argument becomes the title, the fifth the text, and the third is the code the tap opens.
		String key = server.state.send(DEVICE, "120", "005930", "삼성전자", "유상증자 결정", "", "삼성전자 공시", "");
		Intent message = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
				.putExtra("from", "sender").putExtra("msgType", "1").putExtra("msgSkey", key);
		// startCommand delivers the intent as a started service with flags 0 and start id 1.
		Robolectric.buildService(AxisFirebaseMessagingService.class, message).create().startCommand(0, 1);

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is posted after the service fetches the message, so the test polls for
		// up to five seconds.
		assertTrue(Device.until(() -> !shadowOf(manager).getAllNotifications().isEmpty(), 5000));
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("삼성전자 공시", shadowOf(notification).getContentTitle().toString());
		assertEquals("유상증자 결정", shadowOf(notification).getContentText().toString());

		// The saved intent exposes the PendingIntent's target and extras without firing it.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals(key, tap.getStringExtra("PUSH_SEARCH_KEY"));
		assertEquals("005930", tap.getStringExtra("PUSH_CODE"));
		assertEquals("0300", tap.getStringExtra("PUSH_VIEW"));
		assertEquals("6", tap.getStringExtra("PUSH_VIEW_TAB"));
	}

	/** On API 26+ a message with a picture goes out as a big-picture notification once the picture is downloaded. */
	@Test
	public void messageWithAPictureIsPostedWithItOnceDownloaded() throws Exception {
		Notification notification = pictureMessage(false);
		assertEquals("1111", notification.getChannelId());
		assertEquals(Notification.BigPictureStyle.class.getName(), notification.extras.getString(Notification.EXTRA_TEMPLATE));
		assertEquals("장 마감 안내", notification.extras.getString(Notification.EXTRA_TITLE_BIG));
	}

	/** A picture server that sends no length (chunked) still gives a big-picture notification. */
	@Test
	public void messageWithAPictureOfUnknownLengthIsPostedWithIt() throws Exception {
		Notification notification = pictureMessage(true);
		assertEquals(Notification.BigPictureStyle.class.getName(), notification.extras.getString(Notification.EXTRA_TEMPLATE));
	}

	/**
	 * The picture is a 4x4 PNG served by the JDK HttpServer on a free loopback port; a response
	 * length of 0 makes it send chunked with no Content-Length, otherwise the exact size is sent.
	 */
	private Notification pictureMessage(boolean chunked) throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
		HttpServer images = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		images.createContext("/close.png", exchange -> {
			exchange.sendResponseHeaders(200, chunked ? 0 : png.size());
			exchange.getResponseBody().write(png.toByteArray());
			exchange.close();
		});
		images.start();
		try {
			String key = server.state.send(DEVICE, "400", "", "", "장 마감 안내", "", "오늘 장이 마감되었습니다.",
					"http://127.0.0.1:" + images.getAddress().getPort() + "/close.png");
			Intent message = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("msgSkey", key);
			Robolectric.buildService(AxisFirebaseMessagingService.class, message).create().startCommand(0, 1);

			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			assertTrue(Device.until(() -> !shadowOf(manager).getAllNotifications().isEmpty(), 5000));
			return shadowOf(manager).getAllNotifications().get(0);
		} finally {
			// Stopping in finally frees the port even when the wait for the notification fails.
			images.stop(0);
		}
	}

	/** A zone where the clock now reads the given hour (the alarm reads the hour from Calendar in the default zone). */
	private static TimeZone zoneAt(int hour) {
		// The hours to add to UTC so local time reads the given hour, kept in 0..23 by the double
		// modulo: at 14:00 UTC and hour 8, (8 - 14) % 24 is -6, and +24 then % 24 gives 18.
		int offset = ((hour - ZonedDateTime.now(ZoneOffset.UTC).getHour()) % 24 + 24) % 24;
		// Offsets above 12 fold to the negative side, so 18 becomes -6 and the ID is "GMT-06:00";
		// every ID lies between GMT-11 and GMT+12.
		return TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 12 ? offset - 24 : offset));
	}

	@Test
	public void bootStartsTheWorkWhoseAlarmAsksForNewMessagesInsideTheHoursOnlyAndGoesOn() throws Exception {
		Device.startProcess();
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PrefStore.setValue("ALRAM", "ALRAM_RECV", "N"); // alarms turned off: the boot starts nothing
		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// With ALRAM_RECV "N" a second passes with no alarm, and the next line finds no unique
		// work, so the boot receiver reads the setting before starting anything.
		assertFalse(Device.until(() -> shadowOf(alarms).peekNextScheduledAlarm() != null, 1000));
		assertTrue(WorkManager.getInstance(context).getWorkInfosForUniqueWork("anytimework").get().isEmpty());

		PrefStore.setValue("ALRAM", "ALRAM_RECV", "Y");
		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertTrue(Device.until(() -> shadowOf(alarms).peekNextScheduledAlarm() != null, 10000));
		// After the second boot exactly one work entry exists under the unique name.
		assertEquals(1, WorkManager.getInstance(context).getWorkInfosForUniqueWork("anytimework").get().size());
		// Unlike peek, this removes the alarm from the shadow's list, so later peeks only see
		// alarms scheduled again.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm(); // it fires
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(AxisServiceAlarm.class.getName(), fired.getComponent().getClassName());
		assertEquals(DEVICE, fired.getStringExtra("uniqueUserID"));
		assertEquals(USER, fired.getStringExtra("userID"));

		// The JVM-wide default zone is changed below, so it is saved here and restored in finally.
		TimeZone zone = TimeZone.getDefault();
		try {
			TimeZone.setDefault(zoneAt(8));
			server.state.send(DEVICE, "400", "", "", "장 마감 안내", "", "오늘 장이 마감되었습니다.", "");
			TimeZone.setDefault(zoneAt(20));
			new AxisServiceAlarm().onReceive(context, fired); // the system makes a receiver for each broadcast
			// At hour 20 the receiver starts no activity within a second, yet the next line sees
			// it schedule the following alarm.
			assertFalse(Device.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 1000));
			assertTrue(Device.until(() -> shadowOf(alarms).peekNextScheduledAlarm() != null, 10000)); // the loop goes on
			// Taken off the list so the wait after the hour-8 run sees only a newly scheduled
			// alarm.
			shadowOf(alarms).getNextScheduledAlarm();

			TimeZone.setDefault(zoneAt(8));
			new AxisServiceAlarm().onReceive(context, fired);
			// At hour 8 the same intent leads to PushActivity being started, with the key "LOOP"
			// checked below.
			assertTrue(Device.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000));
			Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(PushActivity.class.getName(), opened.getComponent().getClassName());
			assertEquals("LOOP", opened.getStringExtra("PUSH_SEARCH_KEY"));
			assertTrue(Device.until(() -> shadowOf(alarms).peekNextScheduledAlarm() != null, 10000));

			// PushActivity lists today's new messages and posts each one (a device registered before: its token kept)
			for (String file : new String[] {"com.google.firebase.iid:token", "AXISANYTIME_PUSH_KEY:AXISANYTIME_PUSH_KEY"})
				context.getSharedPreferences(file.split(":")[0], 0).edit().putString(file.split(":")[1], "token1").commit();
			// Stores a push version, alongside the tokens written just above, under the name and
			// key the push code reads.
			context.getSharedPreferences("AXISANYTIME_PUSH_VERSION", 0).edit()
					.putString("AXISANYTIME_PUSH_VERSION", "20261201").commit();
			// Grants the four permissions on the shadow application before the activity is built,
			// so they are reported as held.
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS,
					Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_EXTERNAL_STORAGE);
			PushActivity push = Robolectric.buildActivity(PushActivity.class, opened).setup().get();
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			assertTrue(Device.until(() -> !shadowOf(manager).getAllNotifications().isEmpty(), 5000));
			assertEquals("장 마감 안내", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle().toString());
			// PushActivity finishes itself after posting, which the test waits for.
			assertTrue(Device.until(push::isFinishing, 5000));
		} finally {
			TimeZone.setDefault(zone);
		}
	}
}
