// Stand-in for the app's AnyTime push server (15801): the framing of axis.anytime.socket (frame
// header, middle header, JSON body) and the requests R, L, l, S and D (a future-price message's
// detail with the code's future prices, as the session stand-in's piko0321 holds them).
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Frame header (12 bytes, as axis.anytime.socket.FmHeader): ctrl, sess, cflg (1 compressed with
 * zlib, 2 more frames follow), four spaces, frame payload length as five ASCII digits. The joined payload, once
 * inflated, starts with the middle header (28 bytes): trx code (8, space padded), result code (4,
 * "0000" ok), tflg (1, bit 2 more data follows), 15 spaces; then the JSON body. Requests are ASCII
 * (the app truncates chars to bytes); replies are MS949 and always carry "errorGubn".
 */
class PushService {
	static final int PAGE = 20;
	static final int PART = 16384;
	private final State state;
	private final InterestTrs interest;

	PushService(State state, InterestTrs interest) {
		this.state = state;
		this.interest = interest;
	}

	/** Answers each request on the connection until the app closes it. */
	void serve(Socket socket) throws IOException {
		DataInputStream in = new DataInputStream(socket.getInputStream());
		OutputStream out = socket.getOutputStream();
		byte[] head = new byte[12];
		ByteArrayOutputStream joined = new ByteArrayOutputStream();
		for (;;) {
			try {
				in.readFully(head);
			} catch (EOFException e) {
				return;
			}
			String digits = new String(head, 7, 5, StandardCharsets.ISO_8859_1).trim();
			if (!digits.matches("\\d{1,5}"))
				throw new Link.FrameException("bad AnyTime frame header");
			byte[] part = new byte[Integer.parseInt(digits)];
			in.readFully(part);
			joined.write(part);
			if ((head[2] & 2) != 0)
				continue;
			byte[] payload = joined.toByteArray();
			joined.reset();
			if ((head[2] & 1) != 0)
				payload = Link.inflate(payload);
			if (payload == null || payload.length < 28)
				throw new Link.FrameException("bad AnyTime payload");
			String trx = new String(payload, 0, 8, StandardCharsets.ISO_8859_1);
			String body = new String(payload, 28, payload.length - 28, StandardCharsets.ISO_8859_1);
			Map<String, Object> reply;
			try {
				reply = answer(Json.parse(body));
			} catch (RuntimeException e) {
				reply = Json.object("errorGubn", "E", "errorMsg", "잘못된 요청입니다.");
			}
			boolean ok = !"E".equals(reply.get("errorGubn"));
			send(out, head[0], head[1], trx, ok ? "0000" : "9999", Json.write(reply).getBytes(Text.MS949));
		}
	}

	private static void send(OutputStream out, byte ctrl, byte sess, String trx, String result, byte[] body)
			throws IOException {
		byte[] payload = new byte[28 + body.length];
		Arrays.fill(payload, 0, 28, (byte) ' ');
		Text.put(payload, 0, 8, trx);
		Text.put(payload, 8, 4, result);
		payload[12] = 0;
		System.arraycopy(body, 0, payload, 28, body.length);
		int cflg = 0;
		if (body.length > 512) { // as the app: larger bodies go compressed
			payload = Link.deflate(payload);
			cflg = 1;
		}
		for (int off = 0; off < payload.length; off += PART) {
			int len = Math.min(PART, payload.length - off);
			byte[] frame = new byte[12 + len];
			frame[0] = ctrl;
			frame[1] = sess;
			frame[2] = (byte) (off + len < payload.length ? cflg | 2 : cflg);
			frame[3] = frame[4] = frame[5] = frame[6] = ' ';
			System.arraycopy(String.format("%05d", len).getBytes(StandardCharsets.ISO_8859_1), 0, frame, 7, 5);
			System.arraycopy(payload, off, frame, 12, len);
			out.write(frame);
		}
		out.flush();
	}

	Map<String, Object> answer(Map<String, Object> req) {
		String gubn = Json.text(req, "registrationInGubn");
		String unique = Json.text(req, "uniqueUserID");
		switch (gubn) {
		case "R": // register the device (or only its receive flag)
			if (!state.registerPush(req))
				return Json.object("errorGubn", "E", "errorMsg", "uniqueUserID가 없습니다.");
			return Json.object("errorGubn", "R", "uniqueUserID", unique,
					"receive", Json.text(state.registration(unique), "receive"));
		case "L": // a page of the user's messages after continueKey
		{
			List<String[]> all = state.messages(unique);
			int from = 0;
			String after = Json.text(req, "continueKey");
			for (int k = 0; k < all.size() && !after.isEmpty(); k++) {
				if (all.get(k)[1].equals(after))
					from = k + 1;
			}
			List<String[]> page = all.subList(Math.min(from, all.size()), Math.min(from + PAGE, all.size()));
			return Json.object("errorGubn", "L", "gridNext", from + PAGE < all.size() ? "Y" : "N",
					"continueKey", page.isEmpty() ? "" : page.get(page.size() - 1)[1], "gridData", rows(page));
		}
		case "l": // today's messages not yet shown to the user
		{
			List<String[]> fresh = new ArrayList<>();
			for (String[] m : state.messages(unique)) {
				if (m[3].equals(State.today("yyyyMMdd")) && !state.isDelivered(unique, m[1]))
					fresh.add(m);
			}
			return Json.object("errorGubn", "l", "gridNext", "N", "continueKey", "", "gridData", rows(fresh));
		}
		case "S": // one message in full
			for (String[] m : state.messages(unique)) {
				if (m[1].equals(Json.text(req, "searchKey"))) {
					state.markDelivered(unique, m[1]);
					Map<String, Object> push = Json.object("msgGubn", m[2], "code", m[5], "hnam", m[6],
							"title", m[7], "msgBody", m[8], "context", m[9], "imageURL", m[10], "date", m[3], "time", m[4]);
					if (m[2].equals("210")) // a future price changed: the code's last two (future.tsv or made) and their rates over its current
						future(push, SecretTrs.future(state, interest, m[5]), interest.current(m[5]));
					String pushData = Json.write(push);
					return Json.object("errorGubn", "S", "searchKey", m[1], "PushData", pushData);
				}
			}
			return Json.object("errorGubn", "E", "errorMsg", "메시지가 없습니다.");
		case "D":
			state.delete(unique, req.get("searchKey") instanceof List ? (List<?>) req.get("searchKey")
					: List.of(Json.text(req, "searchKey")));
			return Json.object("errorGubn", "D");
		default:
			return Json.object("errorGubn", "E", "errorMsg", "알 수 없는 요청입니다: " + gubn);
		}
	}

	/** bf_mrjg, bf_diff (the future price before) and af_mrjg, af_diff (after): prices and signed rates in %. */
	private static void future(Map<String, Object> push, List<String[]> rows, String current) {
		if (rows.size() < 2 || current.isEmpty())
			return;
		long base = Math.abs(Long.parseLong(current));
		for (int k = 0; k < 2; k++) {
			long price = Long.parseLong(rows.get(rows.size() - 2 + k)[3]);
			push.put(k == 0 ? "bf_mrjg" : "af_mrjg", String.valueOf(price));
			push.put(k == 0 ? "bf_diff" : "af_diff", InterestTrs.rate(price, base));
		}
	}

	private static List<Object> rows(List<String[]> messages) {
		List<Object> rows = new ArrayList<>();
		for (String[] m : messages)
			rows.add(Json.object("searchKey", m[1], "msgGubn", m[2], "title", m[7], "date", m[3], "time", m[4],
					"hnam", m[6], "msgBody", m[8], "context", m[9]));
		return rows;
	}
}
