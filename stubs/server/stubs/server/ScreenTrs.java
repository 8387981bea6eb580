// Stand-in for the app's session server (15301) and web site, continued: the TRs of the screens
// that the axis.custom form controllers drive (FAQ and notice lists, the top-secret yield series,
// alarm settings, the famous list, the stock window lists, home's news, a listed row's detail), and the broadcast
// schedule page that NewsTimeTable reads and the VOD rows' thumbnails (data/thumbs/), served on loopback. Each reply is built from the request, the files in
// data/ (board.tsv, schedule.tsv, stocks.tsv, famous.tsv, windows.tsv, texts.tsv; for the current-price
// screen's financial chart financials.tsv), the chart's day bars (by week, and the period yields over them) and the alarm
// settings the server keeps (State.alarms).
package stubs.server;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class ScreenTrs {
	static final int VOD_PAGE = 10; // VOD rows a page: more than the list shows at once, so the next page waits for a scroll to the end
	static final int NEWS_PAGE = 5; // home's news rows a page: with them its list runs past the screen, so the next page waits for a scroll to the end
	private ScreenTrs() {}

	/** The reply data for a TR, or null for a TR this part does not serve. */
	static byte[] answer(State state, InterestTrs interest, String trx, byte[] req) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		switch (trx) {
		case "PIKOFLST": // FAQ: '0' gridHi(86) -> gridHo(86) count(4) + n x [flag "1" important(1) date(8) time(6) text(512)]
		case "PIKOGLST": // notices: the same, flag "Y" important, text(80)
		{
			boolean faq = trx.equals("PIKOFLST");
			List<String[]> board = state.rows("board.tsv");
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
			int code = text.indexOf('\u007f') + 1, head = text.indexOf("?550") + 6;
			if (code == 0 || head == 5 || text.length() < head + 136)
				return out.toByteArray();
			String symbol = text.substring(code, text.indexOf('\u0013', code));
			int count = Integer.parseInt(text.substring(head, head + 6).trim());
			out.writeBytes((text.substring(0, 4) + "\u007f" + symbol + "\u0013").getBytes(StandardCharsets.ISO_8859_1));
			out.write(req, head, 136);
			List<String> values = new ArrayList<>(); // "1301" (AxFinancialChart): the week's closes of the chart's day bars, count weeks back
			if (text.startsWith("1301")) {
				String week = "";
				for (long[] bar : ChartTrs.bars(state, interest.current(symbol), symbol, false, Math.max(300, count * 5))) {
					String w = ChartTrs.week(String.valueOf(bar[0]));
					if (w.equals(week))
						values.set(values.size() - 1, String.valueOf(bar[5]));
					else
						values.add(String.valueOf(bar[5]));
					week = w;
				}
			}
			if (text.startsWith("1301") && values.isEmpty())
				return new byte[0]; // a code without prices: no reply data
			if (!text.startsWith("1301")) // "5301": the code's yield (%) over the first of the last count days, one a day
				for (String[] yield : SecretTrs.yields(state, interest, symbol, count))
					values.add(yield[1]);
			out.writeBytes(String.join("\n", values.subList(Math.max(0, values.size() - count), values.size())).getBytes(StandardCharsets.ISO_8859_1));
			break;
		}
		case "piko0330": // code(12) period(1) kind(1) number(1) -> code(12) shown(1) (4) updated(4) series(2) names(8 x 40)
		{                // count(4) + n x [date(6) estimate(1) a value(8) per series], from financials.tsv
			String key = String.join("\t", Text.get(req, 0, 12), Text.get(req, 12, 1), Text.get(req, 13, 1) + Text.get(req, 14, 1));
			List<String[]> series = state.rows("financials.tsv");
			series.removeIf(row -> !String.join("\t", row[0], row[1], row[2]).equals(key));
			java.util.TreeMap<String, String[]> rows = new java.util.TreeMap<>(); // date -> estimate, values
			for (int i = 0; i < series.size(); i++) {
				for (String point : series.get(i)[4].split(",")) {
					String[] p = point.split("=");
					String[] row = rows.computeIfAbsent(p[0], k -> new String[series.size() + 1]);
					row[0] = p[1].endsWith("E") ? "1" : "0";
					row[i + 1] = p[1].replace("E", "");
				}
			}
			Text.add(out, Text.get(req, 0, 12), 12);
			Text.add(out, "1", 5);
			Text.add(out, State.today("MMdd"), 4);
			Text.add(out, String.format("%02d", series.size()), 2);
			for (int i = 0; i < 8; i++)
				Text.add(out, i < series.size() ? series.get(i)[3] : "", 40);
			Text.add(out, String.format("%04d", rows.size()), 4);
			rows.forEach((date, row) -> {
				Text.add(out, date, 6);
				for (int i = 0; i < row.length; i++)
					Text.add(out, row[i] == null ? "" : row[i], i == 0 ? 1 : 8);
			});
			break;
		}
		case "PIKOPQRY": // user(12) -> header(80) count(4) + n x [gubn 1 receiving(1) code(12) name(40) count(2) data1..3(140 each)]
		{                // data1 is the settings block that PIKOPSET W stored
			String prefix = Text.get(req, 0, 12) + "\t";
			Text.add(out, Text.get(req, 0, 12), 80);
			synchronized (state.alarms) {
				List<String> keys = new ArrayList<>(state.alarms.keySet());
				keys.removeIf(key -> !key.startsWith(prefix));
				Text.add(out, String.format("%04d", keys.size()), 4);
				for (String key : keys) {
					String code = key.substring(prefix.length());
					String[] alarm = state.alarms.get(key);
					Text.add(out, alarm[0], 1);
					Text.add(out, code, 12);
					Text.add(out, name(state, code), 40);
					Text.add(out, "00", 2);
					Text.add(out, alarm[1], 140);
					Text.add(out, "", 280);
				}
			}
			break;
		}
		case "PIKOPSET": // kind(1) user(12) code(12, W sends "A" + code) [W: settings block(51)]
		{                // D delete, R receive, S stop, W save -> "0"; Q -> prefix(81) settings block(51)
			String kind = Text.get(req, 0, 1), code = Text.get(req, 13, 12);
			String key = Text.get(req, 1, 12) + "\t" + (code.matches("A\\d{6}") ? code.substring(1) : code);
			synchronized (state.alarms) {
				String[] alarm = state.alarms.get(key);
				if (kind.equals("Q")) { // a code without alarms: blank, all off
					Text.add(out, alarm == null ? "0" : "1", 1);
					Text.add(out, code, 80);
					Text.add(out, alarm == null ? "" : alarm[1], 51);
					break;
				}
				if (kind.equals("D"))
					state.alarms.remove(key);
				else if (kind.equals("W"))
					state.alarms.put(key, new String[] {alarm == null ? "1" : alarm[0], new String(req, 25, Math.max(0, req.length - 25), Text.MS949)});
				else if (alarm != null && (kind.equals("R") || kind.equals("S")))
					alarm[0] = kind.equals("R") ? "1" : "0";
			}
			Text.add(out, "0", 1);
			break;
		}
		case "PIKOMSTR": // "1" "0" subtab(1) -> count(4) + n x [score(2) code(12) name(44) gubn(1) val1..5(12 each)]
		{
			List<String[]> famous = state.rows("famous.tsv");
			famous.removeIf(row -> !row[0].equals(Text.get(req, 2, 1)));
			Text.add(out, String.format("%04d", famous.size()), 4);
			for (String[] row : famous) {
				Text.add(out, row[1], 2);
				Text.add(out, row[2], 12);
				Text.add(out, name(state, row[2]), 44);
				for (int i = 3; i < 9; i++)
					Text.add(out, row[i], i == 3 ? 1 : 12);
			}
			break;
		}
		case "PIWOTITL": // code(6) -> count(4) + n x [key(9) title(100) (50) code(12) date(8)]
		case "PIWOINOT": // "T" code(6) -> (1) page(4) (98) count(4) + n x [key(16) flag(1) title(64) date-time(19)]
		case "PIWOJMOV": // code(6) -> (1) page(4) (98) count(4) + n x [image(256) title(64) date(11) video(256)]
		{
			String code = Text.get(req, trx.equals("PIWOINOT") ? 1 : 0, 6);
			List<String[]> list = state.rows("windows.tsv");
			list.removeIf(row -> !row[0].equals(trx) || !(code.isEmpty() || row[1].equals(code)));
			if (trx.equals("PIWOINOT") || trx.equals("PIWOJMOV")) {
				Text.add(out, "", 1);
				Text.add(out, "0001", 4); // one page holds them all
				Text.add(out, "", 98);
			}
			Text.add(out, String.format("%04d", list.size()), 4);
			int[] widths = trx.equals("PIWOTITL") ? new int[] {9, 100, 50, 12, 8}
					: trx.equals("PIWOINOT") ? new int[] {16, 1, 64, 19} : new int[] {256, 64, 11, 256};
			for (String[] row : list) {
				for (int i = 0; i < widths.length; i++)
					Text.add(out, i == 0 && trx.equals("PIWOJMOV") ? state.web + row[2] : row[i + 2], widths[i]); // the picture's address on the web site
			}
			break;
		}
		case "PIWOVLST": // the VOD list: page(4) -> count(4) + n x [key(16) image(128) title(64) date(8) category(20) video(128) remain days(4) code(6)],
		{                // VOD_PAGE rows a page (none past the last)
			List<String[]> list = state.rows("windows.tsv");
			list.removeIf(row -> !row[0].equals(trx));
			int page = Math.max(1, Integer.parseInt("0" + Text.get(req, 0, 4)));
			list = list.subList(Math.min(list.size(), (page - 1) * VOD_PAGE), Math.min(list.size(), page * VOD_PAGE));
			Text.add(out, String.format("%04d", list.size()), 4);
			int[] widths = {16, 128, 64, 8, 20, 128, 4};
			for (String[] row : list) {
				for (int i = 0; i < widths.length; i++)
					Text.add(out, i == 1 && !row[3].isEmpty() ? state.web + row[3] : row[i + 2], widths[i]); // the thumbnail's address on the web site
				Text.add(out, row[1], 6);
			}
			break;
		}
		case "PIWONEWS": // home's news: codes(240, ';' between) after(4) -> count(4) + n x [kind(1) key(16) names(40) title(64) date-time(19)],
		{                // NEWS_PAGE rows a page, those after the first `after`
			List<String> codes = Arrays.asList(Text.get(req, 0, 240).split(";"));
			List<String[]> list = state.rows("windows.tsv");
			list.removeIf(row -> !row[0].equals(trx) || !codes.contains(row[1]));
			int after = Math.min(list.size(), Integer.parseInt("0" + Text.get(req, 240, 4)));
			list = list.subList(after, Math.min(list.size(), after + NEWS_PAGE));
			Text.add(out, String.format("%04d", list.size()), 4);
			for (String[] row : list) {
				Text.add(out, row[3], 1);
				Text.add(out, row[2], 16);
				Text.add(out, name(state, row[1]), 40);
				Text.add(out, row[4], 64);
				Text.add(out, row[5], 19);
			}
			break;
		}
		case "PIWOBODY": // a detail popup's item: key(16) -> title(100) date(19) text(2000); the disclosure, info note
		{                // or news row of windows.tsv with that key, its text from texts.tsv; blank for a key it does not list
			String key = Text.get(req, 0, 16);
			String[] item = {"", "", ""};
			for (String[] row : state.rows("windows.tsv")) {
				if (row[2].equals(key) && row[0].equals("PIWOTITL"))
					item = new String[] {row[3], row[6].replaceAll("(\\d{4})(\\d{2})(\\d{2})", "$1-$2-$3"), ""};
				else if (row[2].equals(key) && (row[0].equals("PIWOINOT") || row[0].equals("PIWONEWS")))
					item = new String[] {row[4], row[5].substring(0, Math.min(16, row[5].length())), ""};
			}
			for (String[] row : state.rows("texts.tsv")) {
				if (row[0].equals(key) && !item[0].isEmpty())
					item[2] = row[1];
			}
			Text.add(out, item[0], 100);
			Text.add(out, item[1], 19);
			Text.add(out, item[2], 2000);
			break;
		}
		default:
			return null;
		}
		return out.toByteArray();
	}

	/** A stock's name from stocks.tsv, or "" for a code it does not list. */
	static String name(State state, String code) {
		for (String[] row : state.rows("stocks.tsv")) {
			if (row[0].equals(code))
				return row[1];
		}
		return "";
	}

	/**
	 * The web site on 127.0.0.1 (port 0 takes a free one): the broadcast schedule of the weekday that
	 * "dayOfWeek" names (1 Monday .. 7 Sunday), as a table of class boardType01 whose rows are
	 * "오전"/"오후" or "HH:MM" and the title; and the pictures of data/thumbs/ under /thumbs/.
	 */
	static HttpServer web(State state, int port) throws IOException {
		HttpServer web = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		state.web = "http://127.0.0.1:" + web.getAddress().getPort() + "/";
		web.createContext("/thumbs/", exchange -> {
			Path file = state.dir.resolve("thumbs").resolve(Path.of(exchange.getRequestURI().getPath()).getFileName().toString());
			byte[] picture = Files.exists(file) ? Files.readAllBytes(file) : new byte[0];
			exchange.getResponseHeaders().set("Content-Type", "image/png");
			exchange.sendResponseHeaders(picture.length > 0 ? 200 : 404, picture.length > 0 ? picture.length : -1);
			try (OutputStream body = exchange.getResponseBody()) {
				body.write(picture);
			}
		});
		web.createContext("/broad/program/program_table.asp", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			String day = query == null ? "" : query.replaceAll(".*dayOfWeek=(\\d+).*", "$1");
			StringBuilder html = new StringBuilder("<html><body><table class=\"boardType01\"><tbody>\n");
			String part = "";
			for (String[] row : state.rows("schedule.tsv")) {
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
