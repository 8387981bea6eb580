// Stand-in for the app's session server (15301) and web site, continued: the TRs of the screens
// that the axis.custom form controllers drive (FAQ and notice lists, the top-secret yield series),
// and the broadcast schedule page that NewsTimeTable reads, served on loopback. Each reply is
// built from the request and the files in data/ (board.tsv, yields.tsv, schedule.tsv).
package stubs.server;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

class ScreenTrs {
	private ScreenTrs() {}

	private static List<String[]> rows(State state, String name) {
		try {
			return state.rows(name);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The reply data for a TR, or null for a TR this part does not serve. */
	static byte[] answer(State state, String trx, byte[] req) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		switch (trx) {
		case "PIKOFLST": // FAQ: '0' gridHi(86) -> gridHo(86) count(4) + n x [flag "1" important(1) date(8) time(6) text(512)]
		case "PIKOGLST": // notices: the same, flag "Y" important, text(80)
		{
			boolean faq = trx.equals("PIKOFLST");
			List<String[]> board = rows(state, "board.tsv");
			board.removeIf(row -> !row[0].equals(faq ? "FAQ" : "NOTICE"));
			out.write(Arrays.copyOfRange(req, 1, 87), 0, 86); // one page holds them all: the gridHi as it came
			Text.add(out, String.format("%04d", board.size()), 4);
			for (String[] row : board) {
				boolean important = row[1].equals("1");
				Text.add(out, faq ? (important ? "1" : "0") : (important ? "Y" : "N"), 1);
				Text.add(out, row[2], 8);
				Text.add(out, row[3], 6);
				Text.add(out, row[4], faq ? 512 : 80);
			}
			break;
		}
		case "PIBOMGOP": // "5301" 0x7F code 0x13 "?5501" 0x7F chart header(136, count at 0-5) "5023\n" 0x13
		{                // -> "5301" 0x7F code 0x13 chart header(136) + the last count values, one a line
			String text = new String(req, StandardCharsets.ISO_8859_1);
			int code = text.indexOf('\u007f') + 1, head = text.indexOf("?5501\u007f") + 6;
			if (code == 0 || head == 5 || text.length() < head + 136)
				return out.toByteArray();
			String symbol = text.substring(code, text.indexOf('\u0013', code));
			int count = Integer.parseInt(text.substring(head, head + 6).trim());
			out.writeBytes(("5301\u007f" + symbol + "\u0013").getBytes(StandardCharsets.ISO_8859_1));
			out.write(req, head, 136);
			for (String[] row : rows(state, "yields.tsv")) {
				if (row[0].equals(symbol)) {
					String[] values = row[1].split(",");
					List<String> last = Arrays.asList(values).subList(Math.max(0, values.length - count), values.length);
					out.writeBytes(String.join("\n", last).getBytes(StandardCharsets.ISO_8859_1));
				}
			}
			break;
		}
		default:
			return null;
		}
		return out.toByteArray();
	}

	/**
	 * The web site on 127.0.0.1 (port 0 takes a free one): the broadcast schedule of the weekday that
	 * "dayOfWeek" names (1 Monday .. 7 Sunday), as a table of class boardType01 whose rows are
	 * "오전"/"오후" or "HH:MM" and the title.
	 */
	static HttpServer web(State state, int port) throws IOException {
		HttpServer web = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		web.createContext("/broad/program/program_table.asp", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			String day = query == null ? "" : query.replaceAll(".*dayOfWeek=(\\d+).*", "$1");
			StringBuilder html = new StringBuilder("<html><body><table class=\"boardType01\"><tbody>\n");
			String part = "";
			for (String[] row : rows(state, "schedule.tsv")) {
				if (!row[0].equals(day))
					continue;
				if (!row[1].equals(part))
					html.append("<tr><td>").append(part = row[1]).append("</td><td></td></tr>\n");
				html.append("<tr><td>").append(row[2]).append("</td><td>").append(row[3]).append("</td></tr>\n");
			}
			byte[] page = html.append("</tbody></table></body></html>\n").toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
			exchange.sendResponseHeaders(200, page.length);
			try (OutputStream body = exchange.getResponseBody()) {
				body.write(page);
			}
		});
		web.start();
		return web;
	}
}
