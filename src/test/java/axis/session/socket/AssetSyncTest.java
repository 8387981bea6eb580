/*
 * Runs the asset sync of SocketSession against a loopback ServerSocket that plays the server, with
 * frames built and read by hand. The peer reads the client's ping and its list request (mode -127,
 * which carries the key). It answers with a one-line list, reads the client's request for the
 * listed file (mode 2), then sends that file's 5000 bytes. The test checks the queued callback
 * events and the files written under the home folder.
 */
package axis.session.socket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Environment;

import java.io.DataInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import axis.session.define.SessionHeader.SessionRecord;

/** The resource sync on the asset channel: list request, one file of a few kilobytes, done. */
@RunWith(RobolectricTestRunner.class)
public class AssetSyncTest {
	/**
	 * Events from the session's stream callback, held as {event, obj}; the blocking queue lets the
	 * test wait for them.
	 */
	private final LinkedBlockingQueue<Object[]> events = new LinkedBlockingQueue<>();
	private DataInputStream in;
	private OutputStream out;

	private Object[] next() throws InterruptedException {
		Object[] event = events.poll(5, TimeUnit.SECONDS);
		assertNotNull("no event from the session", event);
		return event;
	}

	/**
	 * Reads one frame and returns only its payload, sized by the five decimal digits at header
	 * bytes 7 to 11.
	 */
	private byte[] readPayload() throws Exception {
		byte[] header = new byte[12];
		in.readFully(header);
		byte[] payload = new byte[Integer.parseInt(new String(header, 7, 5))];
		in.readFully(payload);
		return payload;
	}

	private void sendRecord(int mode, String text, byte[] data) throws Exception {
		SessionRecord rec = new SessionRecord();
		rec.kind = 2;
		rec.mode = (byte) mode;
		rec.option = 4;
		rec.text = text;
		rec.number = data.length;
		// The frame is the 12-byte header, the 150-byte serialized record, then the data, so the
		// length digits hold 150 plus the data size, 5150 for the file here.
		byte[] f = new byte[12 + 150 + data.length];
		byte[] r = new byte[150];
		rec.serialize(r);
		System.arraycopy(String.format("..%c%c%c  %05d", 1, 2, 0x20, 150 + data.length).getBytes(), 0, f, 0, 12);
		// The first two header bytes are the 0xFE marker; the format's dots only keep their
		// places.
		f[0] = f[1] = (byte) 0xFE;
		System.arraycopy(r, 0, f, 12, 150);
		System.arraycopy(data, 0, f, 162, data.length);
		out.write(f);
	}

	@Test
	public void downloadsTheListedFileIntoTheHomeFolder() throws Exception {
		File home = new File(Environment.getExternalStorageDirectory(), "sync");
		home.mkdirs();
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			SocketSession session = new SocketSession();
			session.setStreamCallback((event, obj, extra, key) -> events.add(new Object[] { event, obj }));
			session.connectWithKey("127.0.0.1", server.getLocalPort(), "sync", "app");
			Socket peer = server.accept();
			peer.setSoTimeout(5000);
			in = new DataInputStream(peer.getInputStream());
			out = peer.getOutputStream();
			assertEquals(0, next()[0]);
			readPayload(); // ping
			SessionRecord request = new SessionRecord(readPayload());
			assertEquals(-127, request.mode);
			assertEquals("app", new String(request.key).trim());

			// The list reply; the client answers with a request whose text joins the folder and
			// the name, form/X.
			sendRecord(-127, "", "X 1 5000 1 form\r\n".getBytes());
			request = new SessionRecord(readPayload());
			assertEquals(2, request.mode);
			assertEquals("form/X", request.text.trim());

			byte[] content = new byte[5000];
			Arrays.fill(content, (byte) 'z');
			sendRecord(2, "form/X", content);
			assertEquals("form/X\t1\t1", next()[1]);
			assertEquals(2, next()[0]);
			assertArrayEquals(content, Files.readAllBytes(new File(home, "form/X").toPath()));
			// The list as received is saved beside the files as infoRSC.
			assertEquals("X 1 5000 1 form\r\n", new String(Files.readAllBytes(new File(home, "infoRSC").toPath())));
			session.disconnect();
			peer.close();
		}
	}
}
