/*
 * Drives AnyTimePushService against a one-shot loopback peer that decodes the request's framing
 * and answers in the same framing. Each send builds a service whose listener puts its reply
 * Message into the shared queue seen, and the peer thread puts the decoded request text, or any
 * exception, into that queue before it writes the reply. So send always reads the request first
 * and the reply second. The tests cover a long request whose reply is split over three frames,
 * replies the service reports with what 9, and the whole-number parsing of decimal text.
 */
package kr.co.cyvero.StockPredictor.external.anytime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import axis.anytime.socket.AxisAnyTimeFunction;
import axis.anytime.socket.DataHeader;
import axis.anytime.socket.FmHeader;
import axis.anytime.socket.MiddleHeader;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.Inflater;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The alarm's "l" request over the AnyTime framing to a loopback peer, and the reply back to the listener. */
@RunWith(RobolectricTestRunner.class)
public class AnyTimePushServiceTest {

	/**
	 * Shared by the peer thread and the listener; one exchange adds two entries, well under the
	 * capacity of 4.
	 */
	private final BlockingQueue<Object> seen = new ArrayBlockingQueue<>(4);

	/** A peer that reads one framed request and answers with the given reply, framed the same way. */
	private int peer(String reply, int replyFrames) throws Exception {
		// Port 0 lets the system pick a free loopback port, and a backlog of 1 suffices because
		// the peer accepts one connection.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			// Try-with-resources closes the listening socket and the connection after the single
			// exchange, so each peer serves exactly one request.
			try (ServerSocket s = server; Socket socket = s.accept()) {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				byte[] header = new byte[FmHeader.LENGTH];
				in.readFully(header);
				FmHeader fm = FmHeader.detachFmHeader(header);
				byte[] payload = new byte[fm.m_nLength];
				in.readFully(payload);
				// Bit 0 of the flag byte marks a deflated payload; the peer inflates into a 64 KiB
				// buffer and keeps only as many bytes as inflate reports.
				if ((fm.m_byteCflg & 1) > 0) {
					Inflater inflater = new Inflater();
					inflater.setInput(payload);
					byte[] plain = new byte[65536];
					payload = Arrays.copyOf(plain, inflater.inflate(plain));
				}
				MiddleHeader middle = MiddleHeader.detachMiddleHeader(payload);
				// The recorded text is the transaction code, the control byte as a char, the
				// session as a digit and the MS949 body after the middle header; send compares it
				// with "PIXOKPSH", char 1, "1" and the request.
				seen.add(new String(middle.byteTrxC) + (char) fm.m_byteCtrl + (char) ('0' + fm.m_byteSess)
						+ new String(payload, MiddleHeader.LENGTH, payload.length - MiddleHeader.LENGTH, "MS949"));

				DataHeader answer = new DataHeader();
				answer.strTranCode = "PIXOKPSH";
				answer.byteData = reply.getBytes("MS949");
				byte[] body = MiddleHeader.attachMiddleHeader(answer);
				OutputStream out = socket.getOutputStream();
				// Ceiling division spreads the body over replyFrames frames: a 250-byte body with
				// 3 frames gives step 84 and frames of 84, 84 and 82 bytes.
				int step = (body.length + replyFrames - 1) / replyFrames;
				for (int offset = 0; offset < body.length; offset += step) {
					int length = Math.min(step, body.length - offset);
					// Every frame before the one that reaches the body's end carries 2 in this
					// argument, the last carries 0.
					byte[] frame = FmHeader.attachFmHeader((byte) 1, (byte) 1, offset + length < body.length ? 2 : 0, length);
					System.arraycopy(body, offset, frame, FmHeader.LENGTH, length);
					out.write(frame);
				}
				out.flush();
				// Blocks until the client closes or sends more, so the connection stays open while
				// the service reads the reply.
				in.read();
			} catch (Exception e) {
				seen.add(e);
			}
		}).start();
		return server.getLocalPort();
	}

	private Message send(int port, String request) throws Exception {
		AnyTimePushService service = new AnyTimePushService(message -> seen.add(message));
		service.setPushServerIPwithPort("127.0.0.1", port);
		Message message = new Message();
		message.what = 5;
		message.obj = request;
		service.onAnyTimeSend(message);
		// Each poll waits at most five seconds; a null here fails the assertion instead of
		// hanging.
		Object sent = seen.poll(5, TimeUnit.SECONDS);
		assertEquals("PIXOKPSH" + (char) 1 + "1" + request, sent);
		return (Message) seen.poll(5, TimeUnit.SECONDS);
	}

	@Test
	public void compressedDayListRequestGetsItsReplyAcrossFrames() throws Exception {
		String reply = "{\"errorGubn\":\"l\",\"gridData\":[{\"searchKey\":\"K1\",\"title\":\"삼성전자 목표가 도달\"}]}";
		// The 600-character continue key, 7 padded with zeros, lengthens the request; the peer
		// inflates it when the compression bit is set.
		String key = String.format("%0600d", 7);
		Message message = send(peer(reply, 3), "{\"registrationInGubn\":\"l\",\"userID\":\"user01\",\"continueKey\":\"" + key + "\"}");
		assertEquals(5, message.what);
		assertEquals("K1", new JSONObject((String) message.obj).getJSONArray("gridData").getJSONObject(0).getString("searchKey"));
	}

	@Test
	public void replyOfAnotherKindOrWithoutErrorGubnIsNine() throws Exception {
		// The reply's errorGubn "L" differs in case from the request's "l"; the service reports
		// what 9, and a reply with no errorGubn also gets 9 with an empty obj.
		assertEquals(9, send(peer("{\"errorGubn\":\"L\"}", 1), "{\"registrationInGubn\":\"l\"}").what);
		Message message = send(peer("{\"gridData\":[]}", 1), "{\"registrationInGubn\":\"l\"}");
		assertEquals(9, message.what);
		assertTrue(((String) message.obj).isEmpty());
	}

	@Test
	public void decimalTextGivesItsWholePart() {
		// The fraction is dropped rather than rounded: "1234.50" gives 1234 and "0.00" gives 0.
		assertEquals(1234, AxisAnyTimeFunction.StringToInt("1234.50"));
		assertEquals(0, AxisAnyTimeFunction.StringToInt("0.00"));
	}
}
