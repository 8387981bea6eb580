// Stand-in for the app's servers (app.market.data.ServerConfig): the data session (15301), the
// asset channel (15701) and the AnyTime push channel (15801), on 127.0.0.1 only; and the web site
// (a free port) that the dev setting points the app's web pages at.
package stubs.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Start it from the command line with {@code main [dataPort assetPort pushPort [dataDir]]}, or in
 * a test with {@code new StandInServer(dir).start(0, 0, 0)} (0 takes a free port) and close().
 */
public class StandInServer implements AutoCloseable {
	public static final Path DATA = Paths.get("stubs", "server", "data");
	static final int PING_SECONDS = 20; // the app's socket read times out after 60 s
	static final int RECORD = 150;      // axis.session.define.SessionHeader.SessionRecord
	static final int TICK_SECONDS = 5;  // real-time records of the codes on screen

	public final State state;
	private final Trs trs;
	private final PushService push;
	private final ServerSocket[] listeners = new ServerSocket[3];
	private com.sun.net.httpserver.HttpServer web;
	private final Set<Link> links = ConcurrentHashMap.newKeySet();
	private final Set<Socket> sockets = ConcurrentHashMap.newKeySet();
	private final ScheduledExecutorService pinger = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "stand-in ping");
		t.setDaemon(true);
		return t;
	});

	public StandInServer(Path dataDir) throws IOException {
		state = new State(dataDir);
		trs = new Trs(state);
		push = new PushService(state, trs.interest);
	}

	public static void main(String[] args) throws Exception {
		int[] ports = {15301, 15701, 15801};
		for (int i = 0; i < 3 && i < args.length; i++)
			ports[i] = Integer.parseInt(args[i]);
		StandInServer server = new StandInServer(args.length > 3 ? Paths.get(args[3]) : DATA);
		server.start(ports[0], ports[1], ports[2]);
		System.out.printf("stand-in server on 127.0.0.1: data %d, asset %d, push %d, web %d%n",
				server.dataPort(), server.assetPort(), server.pushPort(), server.webPort());
		// Console: "send<TAB>to (uniqueUserID or *)<TAB>msgGubn<TAB>title<TAB>text" makes a new push message now.
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = console.readLine()) != null;) {
			String[] f = line.split("\t", -1);
			if (f.length == 5 && f[0].equals("send"))
				System.out.println("sent " + server.state.send(f[1], f[2], "", "", f[3], "", f[4], ""));
		}
		Thread.currentThread().join();
	}

	/** Listens on 127.0.0.1; a port of 0 takes a free one. */
	public StandInServer start(int dataPort, int assetPort, int pushPort) throws IOException {
		int[] ports = {dataPort, assetPort, pushPort};
		for (int i = 0; i < 3; i++) {
			listeners[i] = new ServerSocket(ports[i], 50, InetAddress.getLoopbackAddress());
			int channel = i;
			daemon("stand-in accept " + ports[i], () -> accept(channel));
		}
		web = ScreenTrs.web(state, 0);
		pinger.scheduleAtFixedRate(() -> {
			for (Link link : links) {
				try {
					link.control(4);
				} catch (IOException e) {
					link.close();
				}
			}
		}, PING_SECONDS, PING_SECONDS, TimeUnit.SECONDS);
		pinger.scheduleAtFixedRate(this::tick, TICK_SECONDS, TICK_SECONDS, TimeUnit.SECONDS);
		return this;
	}

	/** The interest TRs' groups and prices. */
	public InterestTrs interest() {
		return trs.interest;
	}

	/** Sends the real-time records of the codes on screen (one price step) to each data session. */
	public void tick() {
		byte[] records = trs.interest.tick();
		for (Link link : links) {
			try {
				if (records.length > 0 && link.kind == 1)
					link.records(records);
			} catch (IOException e) {
				link.close();
			}
		}
	}

	public int dataPort() {
		return listeners[0].getLocalPort();
	}

	public int assetPort() {
		return listeners[1].getLocalPort();
	}

	public int pushPort() {
		return listeners[2].getLocalPort();
	}

	public int webPort() {
		return web.getAddress().getPort();
	}

	@Override
	public void close() {
		pinger.shutdownNow();
		if (web != null)
			web.stop(0);
		for (ServerSocket listener : listeners) {
			try {
				if (listener != null)
					listener.close();
			} catch (IOException e) {
				// closing anyway
			}
		}
		for (Socket socket : sockets) {
			try {
				socket.close();
			} catch (IOException e) {
				// closing anyway
			}
		}
	}

	private static void daemon(String name, Runnable job) {
		Thread t = new Thread(job, name);
		t.setDaemon(true);
		t.start();
	}

	private void accept(int channel) {
		while (!listeners[channel].isClosed()) {
			Socket socket;
			try {
				socket = listeners[channel].accept();
			} catch (IOException e) {
				return;
			}
			sockets.add(socket);
			daemon("stand-in " + socket.getRemoteSocketAddress(), () -> serve(channel, socket));
		}
	}

	private void serve(int channel, Socket socket) {
		Link link = null;
		try {
			if (channel == 2) {
				push.serve(socket);
				return;
			}
			link = new Link(socket, channel + 1);
			links.add(link);
			for (byte[] message; (message = link.readMessage()) != null;) {
				if (channel == 0)
					data(link, message);
				else
					asset(link, message);
			}
		} catch (Link.FrameException e) {
			System.out.println("stand-in: " + e.getMessage());
			if (link != null)
				link.fail(e.getMessage());
		} catch (IOException e) {
			// the app closed the connection
		} finally {
			if (link != null)
				links.remove(link);
			sockets.remove(socket);
			try {
				socket.close();
			} catch (IOException e) {
				// closing anyway
			}
		}
	}

	/** Each application packet: the logon gets an axSign, a TR its reply under the echoed header. */
	private void data(Link link, byte[] message) throws IOException {
		for (int off = 0; message.length - off >= AxisHeader.SIZE;) {
			AxisHeader h = AxisHeader.parse(message, off);
			if (h.datL < 0 || off + AxisHeader.SIZE + h.datL > message.length)
				throw new Link.FrameException("bad application header");
			byte[] req = Arrays.copyOfRange(message, off + AxisHeader.SIZE, off + AxisHeader.SIZE + h.datL);
			off += AxisHeader.SIZE + h.datL;
			byte[] reply;
			switch (h.msgK) {
			case -126: // logon
				reply = trs.logon(req);
				break;
			case 32:
			case 34:
			case 38:
				reply = trs.answer(h.trx(), req);
				if (reply == null)
					reply = new byte[0]; // a TR this server does not serve: an empty reply ends the wait
				break;
			default: // key lists, real-time on: nothing to answer
				continue;
			}
			System.out.printf("stand-in: %s (msgK %d, winK %d, unit %d) %d bytes -> %d bytes%n",
					h.trx(), h.msgK, h.winK, h.unit, req.length, reply.length);
			link.send(h.reply(reply));
			if (h.trx().equals("PIKOMPOP")) // the login's notice request: the wide notices of the day follow as broadcasts
				for (String[] w : state.wides.toArray(new String[0][])) {
					if (w[1].compareTo(State.today("yyyyMMdd")) <= 0 && w[2].compareTo(State.today("yyyyMMdd")) >= 0) {
						byte[] notice = h.reply(String.join("\t", "WMSG", w[4], w[0], w[3]).getBytes(Text.MS949));
						notice[0] = -112; // a broadcast (msgK 0x90)
						link.send(notice);
					}
				}
		}
	}

	/** A 150-byte record: 0x81 asks for the resource list, 2 for the file named in its text. */
	private void asset(Link link, byte[] message) throws IOException {
		if (message.length < RECORD)
			return;
		byte[] bytes;
		if (message[1] == (byte) 0x81) { // the list: "name version length action dir" for each file of data/rsc.tsv
			StringBuilder list = new StringBuilder();
			for (String[] row : state.rows("rsc.tsv")) {
				int slash = row[0].lastIndexOf('/');
				list.append(String.format("%s %s %d 1 %s\r\n", row[0].substring(slash + 1), row[1],
						Files.size(state.dir.resolve("rsc").resolve(row[0])), row[0].substring(0, slash)));
			}
			bytes = list.toString().getBytes(StandardCharsets.UTF_8);
		} else if (message[1] == 2) { // a file under data/rsc/
			Path root = state.dir.resolve("rsc");
			Path file = root.resolve(Text.get(message, 12, 129)).normalize();
			if (!file.startsWith(root) || !Files.isRegularFile(file)) {
				link.send(record(message, (byte) 0x83, 0, new byte[0], 0, 0)); // nothing to send: skip it
				return;
			}
			bytes = Files.readAllBytes(file);
		} else {
			return;
		}
		int chunk = Link.MAX_PART - RECORD;
		int off = 0;
		do {
			int len = Math.min(chunk, bytes.length - off);
			boolean first = off == 0;
			boolean last = off + len >= bytes.length;
			int option = first && last ? 4 : first ? 1 : last ? 3 : 2;
			link.send(record(message, message[1], option, bytes, off, len));
			off += len;
		} while (off < bytes.length);
	}

	/** The request's record (kind, key, text) with mode, option and a number of bytes that follow. */
	private static byte[] record(byte[] request, byte mode, int option, byte[] data, int off, int len) {
		byte[] rec = new byte[RECORD + len];
		System.arraycopy(request, 0, rec, 0, RECORD);
		rec[1] = mode;
		rec[2] = 0;
		rec[3] = (byte) option;
		Text.put(rec, 145, 5, String.format("%05d", len));
		System.arraycopy(data, off, rec, RECORD, len);
		return rec;
	}
}
