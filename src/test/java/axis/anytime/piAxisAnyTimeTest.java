/*
 * Runs a push registration end to end against a one-shot server on a loopback socket. peer() opens
 * a loopback ServerSocket on a free port and starts a daemon thread that reads one framed request
 * and queues its JSON. The thread answers with errorGubn set to the request's registrationInGubn.
 * The test sends message 2, carrying the server's address and the registration fields, through
 * onAnyTimeSend. It polls the main looper until the overridden onAnyTime sees code 2, then checks
 * the request against the token and date the client stored in shared preferences.
 */
package axis.anytime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;

import axis.anytime.push.AxisPush;
import axis.anytime.socket.DataHeader;
import axis.anytime.socket.FmHeader;
import axis.anytime.socket.MiddleHeader;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Push registration ("R") as the login's step 9 sends it: the device token reaches the push server, its reply gives code 2. */
@RunWith(RobolectricTestRunner.class)
public class piAxisAnyTimeTest {

	/**
	 * The host activity implements the listener with an empty handler; the codes are collected by
	 * the anonymous piAxisAnyTime subclass instead.
	 */
	public static class Host extends Activity implements piAxisAnyTime.OnAnyTimeEventListener {
		@Override
		public void onAnyTime(Message message) { }
	}

	/**
	 * Shared by the server thread and the test. It holds the decoded request, or the exception if
	 * the server side failed.
	 */
	private final LinkedBlockingQueue<Object> requests = new LinkedBlockingQueue<>();

	/** A push server that answers each request with its own registrationInGubn as errorGubn. */
	private int peer() throws Exception {
		// Port 0 picks a free port, and a backlog of 1 is enough for the single connection.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(() -> {
			// Both sockets close when this one exchange ends, so only one request is ever served.
			try (ServerSocket s = server; Socket socket = s.accept()) {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				// A frame is an FmHeader whose m_nLength gives the payload size. The payload
				// begins with a MiddleHeader, and the rest is MS949 JSON.
				byte[] header = new byte[FmHeader.LENGTH];
				in.readFully(header);
				byte[] payload = new byte[FmHeader.detachFmHeader(header).m_nLength];
				in.readFully(payload);
				JSONObject request = new JSONObject(new String(payload, MiddleHeader.LENGTH, payload.length - MiddleHeader.LENGTH, "MS949"));
				requests.add(request);
				DataHeader answer = new DataHeader();
				answer.strTranCode = "PIXOKPSH";
				// Echoing registrationInGubn as errorGubn makes the reply carry whatever code the
				// request named; R is sent here.
				answer.byteData = new JSONObject().put("errorGubn", request.getString("registrationInGubn")).toString().getBytes("MS949");
				byte[] body = MiddleHeader.attachMiddleHeader(answer);
				// The frame returned is long enough for header and body, and the body is copied in
				// after FmHeader.LENGTH.
				byte[] frame = FmHeader.attachFmHeader((byte) 1, (byte) 1, 0, body.length);
				System.arraycopy(body, 0, frame, FmHeader.LENGTH, body.length);
				socket.getOutputStream().write(frame);
				// Blocks for one more byte, so the socket stays open until the client closes it or
				// sends more.
				in.read();
			} catch (Exception e) {
				// Exceptions go into the same queue, so take() returns them and the cast to
				// JSONObject fails the test.
				requests.add(e);
			}
		});
		thread.setDaemon(true);
		thread.start();
		return server.getLocalPort();
	}

	@Test
	public void registrationSendsTheDeviceTokenAndReportsCodeTwo() throws Exception {
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		LinkedBlockingQueue<Integer> codes = new LinkedBlockingQueue<>();
		piAxisAnyTime anyTime = new piAxisAnyTime(host, null, "sender", "kr.co.cyvero.StockPredictor", "kr.co.cyvero.StockPredictor.main.MainActivity") {
			@Override
			public void onAnyTime(Message message) {
				codes.add(message.what);
			}
		};
		// registrationID is sent empty; the assertions below show the client fills it with the
		// stored device token.
		JSONObject json = new JSONObject().put("ip", "127.0.0.1").put("port", peer()).put("registrationInGubn", "R")
				.put("registrationID", "").put("userID", "user01").put("uniqueUserID", "0123456789abcdef0123456789abcdef0123")
				.put("deviceID", "dev1").put("osGubn", "A").put("deviceGubn", "P").put("receive", "Y")
				.put("registrationInit", "N").put("registrationAlways", "Y");
		Message message = new Message();
		message.what = 2;
		message.obj = json.toString();
		anyTime.onAnyTimeSend(message);

		// Up to 100 rounds of 50 ms, about five seconds. The main looper is idled each round so
		// the reply's posted message reaches onAnyTime.
		for (int i = 0; i < 100 && !codes.contains(2); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// orElse(0) turns a missing code 2 into a plain assertion failure.
		assertEquals(2, (int) codes.stream().filter(code -> code == 2).findFirst().orElse(0));
		JSONObject request = (JSONObject) requests.take();
		String token = host.getSharedPreferences("AXISANYTIME_PUSH_KEY", 0).getString("AXISANYTIME_PUSH_KEY", "");
		assertFalse(token.isEmpty());
		assertEquals(token, request.getString("registrationID"));
		assertEquals("user01", request.getString("userID"));
		// After registration, the version preference holds today's date as yyyyMMdd.
		assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()),
				host.getSharedPreferences("AXISANYTIME_PUSH_VERSION", 0).getString("AXISANYTIME_PUSH_VERSION", ""));
		// Releases the shared AxisPush so its state does not carry into other tests.
		AxisPush.sharedAxisPush().release();
	}
}
