/*
 * Tests the framed transport of SocketSession with a loopback ServerSocket acting as the server:
 * each test writes frames from the peer, then reads the client's frames or the events its stream
 * callback queues. A frame is a 12-byte header (0xFE 0xFE, a type, a fixed 1, a flag byte, two
 * spaces, a five-digit decimal payload length) and then the payload. Setup connects and expects
 * the connect event and the client's ping. Teardown ends the session before closing both sockets.
 */
package axis.session.socket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import axis.common.AxisStream;

/** The framed data session against a small peer on loopback: the peer plays the server. */
@RunWith(RobolectricTestRunner.class)
public class SocketSessionTest {
	private final LinkedBlockingQueue<Object[]> events = new LinkedBlockingQueue<>();
	private ServerSocket server;
	private Socket peer;
	private DataInputStream in;
	private OutputStream out;
	private SocketSession session;

	@Before
	public void connect() throws Exception {
		server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		session = new SocketSession();
		session.setStreamCallback((event, obj, extra, key) -> events.add(new Object[] { event, obj, extra, key }));
		session.connect("127.0.0.1", server.getLocalPort(), "test", 1);
		peer = server.accept();
		peer.setSoTimeout(5000);
		in = new DataInputStream(peer.getInputStream());
		out = peer.getOutputStream();
		assertArrayEquals(new Object[] { 0, null, 1, 1 }, next());
		assertEquals(5, readFrame()[2]); // the client's ping after connecting
	}

	@After
	public void close() throws Exception {
		session.onError(-2);
		peer.close();
		server.close();
	}

	private Object[] next() throws InterruptedException {
		Object[] event = events.poll(5, TimeUnit.SECONDS);
		assertNotNull("no event from the session", event);
		return event;
	}

	/**
	 * Byte 4 takes the flags as the tests use them: 0x20 plain, 0x28 a fragment with more to
	 * follow, 0x22 compressed.
	 */
	private static byte[] frame(int type, int level, byte[] payload) {
		byte[] f = Arrays.copyOf(String.format("..%c%c%c  %05d", type, 1, level, payload.length).getBytes(), 12 + payload.length);
		f[0] = f[1] = (byte) 0xFE;
		System.arraycopy(payload, 0, f, 12, payload.length);
		return f;
	}

	private byte[] readFrame() throws Exception {
		byte[] header = new byte[12];
		in.readFully(header);
		// The array holds header and payload, so byte 2 is the frame type and byte 4 its flags.
		byte[] f = Arrays.copyOf(header, 12 + Integer.parseInt(new String(header, 7, 5)));
		in.readFully(f, 12, f.length - 12);
		return f;
	}

	/**
	 * A 24-byte AxisStream header from makeAxisH, then the body; datL is the body length, 12 for
	 * the packet with 005930 and 71000.
	 */
	private static byte[] packet(String body) {
		AxisStream h = new AxisStream();
		h.msgK = 32;
		h.winK = 5;
		h.unit = 2;
		h.trxS = 7;
		h.trxC = "TR000001".getBytes();
		h.datL = body.length();
		byte[] p = new byte[24 + body.length()];
		h.makeAxisH(p);
		System.arraycopy(body.getBytes(), 0, p, 24, body.length());
		return p;
	}

	@Test
	public void answersPingsAndJoinsFragmentsOfADataFrame() throws Exception {
		// A type-4 frame from the peer is answered with a type-4 frame.
		out.write(frame(4, 0x20, new byte[0]));
		assertEquals(4, readFrame()[2]);

		byte[] p = packet("005930\t71000");
		// One packet split over two frames, the first flagged 0x28; the client delivers a single
		// event 10 whose extra is the whole length.
		out.write(frame(1, 0x28, Arrays.copyOfRange(p, 0, 10)));
		out.write(frame(1, 0x20, Arrays.copyOfRange(p, 10, p.length)));
		Object[] event = next();
		assertEquals(10, event[0]);
		assertEquals(p.length, event[2]);
		AxisStream h = new AxisStream();
		h.constructAxisH((byte[]) event[1], 0);
		assertEquals(32, h.msgK);
		assertEquals(2, h.unit);
		assertEquals(7, h.trxS);
		assertEquals("TR000001", new String(h.trxC));
		assertEquals(12, h.datL);
		// The event buffer may run past the packet, so only its first p.length bytes are compared.
		assertArrayEquals(p, Arrays.copyOf((byte[]) event[1], p.length));
	}

	@Test
	public void compressesBothWays() throws Exception {
		byte[] p = packet("x".repeat(5000));
		Deflater deflater = new Deflater();
		deflater.setInput(p);
		deflater.finish();
		// The 5024 bytes of mostly one letter deflate well below their size, so a buffer of
		// p.length holds the output.
		byte[] z = new byte[p.length];
		out.write(frame(1, 0x22, Arrays.copyOf(z, deflater.deflate(z))));
		assertArrayEquals(p, Arrays.copyOf((byte[]) next()[1], p.length));

		// the client splits 20000 bytes into frames of at most 16344 and compresses those over 4096
		byte[] big = packet("y".repeat(20000 - 24));
		session.send(big, big.length, 1, false);
		byte[] first = readFrame();
		assertEquals(0x2A, first[4]); // compressed, more follows
		Inflater inflater = new Inflater();
		inflater.setInput(first, 12, first.length - 12);
		byte[] joined = new byte[20000];
		int size = inflater.inflate(joined);
		// The first frame inflates to 16344 bytes, leaving 20000 - 16344 = 3656 for the second,
		// under 4096, so it arrives plain under 0x20.
		assertEquals(16344, size);
		byte[] second = readFrame();
		assertEquals(0x20, second[4]);
		System.arraycopy(second, 12, joined, size, second.length - 12);
		assertArrayEquals(big, joined);
	}

	@Test
	public void skipsABadMarkerAndABlankLength() throws Exception {
		byte[] blank = frame(1, 0x20, new byte[0]);
		// Spaces over the length digits leave the length blank; neither this frame nor the junk
		// before it may yield an event, or next would return something other than p.
		Arrays.fill(blank, 7, 12, (byte) ' ');
		out.write("junk".getBytes());
		out.write(blank);
		byte[] p = packet("after");
		out.write(frame(1, 0x20, p));
		assertArrayEquals(p, Arrays.copyOf((byte[]) next()[1], p.length));
	}
}
