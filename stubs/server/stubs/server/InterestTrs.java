// Stand-in for the app's session server (15301), interest part: the TRs of axis.custom.InterestView
// (PIWO2001 group list and update, PIWO2003 group order, PIKOGRID rows; the period series of
// PIBOMGOP, which the top-secret screen asks for in the same form, comes from ScreenTrs)
// answered from the interest groups it keeps per user while it runs (data/interest.tsv at start)
// and its prices (data/prices.tsv), and the real-time records of the codes it has sent (and that
// ChartTrs has charted); from the
// same prices, the ten-level order book (PIWOHOGA) of the market depth control (AxMarketDepth).
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InterestTrs {
	static final int PAGE = 7; // codes a KOSPI/KOSDAQ page holds: the fewest that show the page buttons at a list's end

	/** One group: code, order, name and codes. */
	public static class Group {
		public String code, seqn, name;
		public List<String> codes = new ArrayList<>();
	}

	/** A code's row of data/prices.tsv; current and volume move with each tick. */
	static class Price {
		String code, name, market;
		long last, current, volume;
		String[] row;
	}

	private final State state;
	private final Map<String, List<Group>> groups = new LinkedHashMap<>(); // by user id
	private final Map<String, Price> prices = new LinkedHashMap<>();
	private final Set<String> watched = new LinkedHashSet<>();
	private final Map<String, String> charted = new LinkedHashMap<>(); // code -> the real-time code a chart reply named
	private int ticks;

	InterestTrs(State state) {
		this.state = state;
		for (String[] row : state.rows("interest.tsv")) {
			Group g = new Group();
			g.code = row[1];
			g.seqn = row[2];
			g.name = row[3];
			g.codes.addAll(Arrays.asList(row[4].isEmpty() ? new String[0] : row[4].split(",")));
			groups.computeIfAbsent(row[0], k -> new ArrayList<>()).add(g);
		}
		for (String[] row : state.rows("prices.tsv")) {
			Price p = new Price();
			p.code = row[0];
			p.name = row[1];
			p.market = row[2];
			p.last = Long.parseLong(row[3]);
			p.current = Long.parseLong(row[4]);
			p.volume = Long.parseLong(row[5]);
			p.row = row;
			prices.put(p.code, p);
		}
	}

	/** The groups of a user, in order; a user the server has no groups for starts with one empty group. */
	public synchronized List<Group> groups(String userId) {
		return groups.computeIfAbsent(userId, k -> {
			Group g = new Group();
			g.code = "01";
			g.seqn = "01";
			g.name = "관심그룹1";
			return new ArrayList<>(List.of(g));
		});
	}

	/** The current price of a code, signed against the previous close as the app shows it. */
	public synchronized String current(String code) {
		Price p = prices.get(code);
		return p == null ? "" : signed(p.current, p.last);
	}

	/** The reply data for an interest TR, or null for a TR that isn't one. */
	synchronized byte[] answer(String trx, byte[] req) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		switch (trx) {
		case "PIWO2001": // key(36) action(1) group(2) name(20) count(4) + n x [code(12) (18)]
		{
			State.User user = state.user(Text.get(req, 0, 36));
			List<Group> list = user == null ? new ArrayList<>() : groups(user.id);
			if (Text.get(req, 36, 1).equals("U") && user != null) {
				String code = Text.get(req, 37, 2);
				Group g = list.stream().filter(x -> x.code.equals(code)).findFirst().orElse(null);
				if (g == null) {
					g = new Group();
					g.code = code;
					g.seqn = String.format("%02d", list.size() + 1);
					list.add(g);
				}
				g.name = Text.get(req, 39, 20);
				g.codes.clear();
				int n = Integer.parseInt("0" + Text.get(req, 59, 4));
				for (int i = 0; i < n; i++)
					g.codes.add(Text.get(req, 63 + i * 30, 12));
			}
			// -> flag(1) "1" count(4) + n x [group(2) order(2) name(20) codes(4)]
			Text.add(out, list.isEmpty() ? "0" : "1", 1);
			Text.add(out, String.format("%04d", list.size()), 4);
			for (Group g : list) {
				Text.add(out, g.code, 2);
				Text.add(out, g.seqn, 2);
				Text.add(out, g.name, 20);
				Text.add(out, String.format("%04d", g.codes.size()), 4);
			}
			break;
		}
		case "PIWO2003": // key(36) + the group codes in their new order (2 each) -> "1"
		{
			State.User user = state.user(Text.get(req, 0, 36));
			if (user != null) {
				List<Group> list = groups(user.id);
				List<Group> sorted = new ArrayList<>();
				for (int off = 36; off + 2 <= req.length; off += 2) {
					String code = Text.get(req, off, 2);
					list.stream().filter(g -> g.code.equals(code)).findFirst().ifPresent(sorted::add);
				}
				list.removeAll(sorted);
				sorted.addAll(list);
				list.clear();
				list.addAll(sorted);
				for (int i = 0; i < list.size(); i++)
					list.get(i).seqn = String.format("%02d", i + 1);
			}
			Text.add(out, user == null ? "0" : "1", 1);
			break;
		}
		case "PIKOGRID": // tab(1) page(1) + page(4) user(12) group(2) + count(4) code(12)...
		{
			String tab = Text.get(req, 0, 1);
			// 0 home; 1 (before the groups are in) and 2-6: the interest sub-tab + 1 (basic 1 ... invest 5)
			int sub = Integer.parseInt("0" + Text.get(req, 1, 1));
			int layout = sub <= 1 ? sub : sub - 1; // 0 home, 1 basic ... 5 invest
			List<String> codes = new ArrayList<>();
			boolean next = false;
			if (tab.equals("0")) { // recent: the codes the app sends
				int n = Integer.parseInt("0" + Text.get(req, 20, 4));
				for (int i = 0; i < n; i++)
					codes.add(Text.get(req, 24 + i * 12, 12));
			} else if (tab.equals("1")) { // a group of the user
				String group = Text.get(req, 18, 2);
				for (Group g : groups(Text.get(req, 6, 12))) {
					if (g.code.equals(group))
						codes.addAll(g.codes);
				}
			} else { // 2 KOSPI, 3 KOSDAQ: a page of the market
				int page = Math.max(1, Integer.parseInt("0" + Text.get(req, 2, 4)));
				List<String> market = new ArrayList<>();
				for (Price p : prices.values()) {
					if (p.market.equals(tab.equals("2") ? "1" : "2"))
						market.add(p.code);
				}
				codes.addAll(market.subList(Math.min(market.size(), (page - 1) * PAGE), Math.min(market.size(), page * PAGE)));
				next = market.size() > page * PAGE;
			}
			codes.removeIf(c -> !prices.containsKey(c));
			watched.addAll(codes);
			Text.add(out, next ? "y" : "n", 1);
			Text.add(out, String.format("%04d", codes.size()), 4);
			for (String code : codes)
				row(out, prices.get(code), layout);
			break;
		}
		case "PIWOHOGA": // code(12) -> code(12) time(6) + 9 each: 10 sell, 10 buy prices, their volumes, their counts,
		{                // sell sum, buy sum, current, previous close; prices around the current, a tick apart
			Price p = prices.get(Text.get(req, 0, 12));
			if (p == null)
				return out.toByteArray();
			long tick = p.current < 2000 ? 1 : p.current < 5000 ? 5 : p.current < 20000 ? 10 : p.current < 50000 ? 50
					: p.current < 200000 ? 100 : p.current < 500000 ? 500 : 1000;
			long[][] book = new long[4][10]; // sell, buy prices; sell, buy volumes (from the day's volume, thinner away)
			for (int i = 0; i < 10; i++) {
				book[0][i] = p.current + (i + 1) * tick;
				book[1][i] = p.current - i * tick;
				book[2][i] = p.volume / 1000 * (10 - i) / 10;
				book[3][i] = p.volume / 1000 * (12 - i) / 10;
			}
			Text.add(out, p.code, 12);
			Text.add(out, State.today("HHmmss"), 6);
			for (int k = 0; k < 6; k++) { // sell, buy prices; sell, buy volumes; sell, buy counts
				for (int i = 0; i < 10; i++) { // prices and counts lead with a sign position, as the app reads them
					long price = book[k % 2][i];
					String sign = price > p.last ? "+" : price < p.last ? "-" : " ";
					Text.add(out, k < 2 ? sign + price : k < 4 ? String.valueOf(book[k][i]) : "+" + (book[k - 2][i] / 100 + 1), 9);
				}
			}
			Text.add(out, String.valueOf(Arrays.stream(book[2]).sum()), 9);
			Text.add(out, String.valueOf(Arrays.stream(book[3]).sum()), 9);
			Text.add(out, signed(p.current, p.last), 9);
			Text.add(out, String.valueOf(p.last), 9);
			break;
		}
		case "PIWOCURR": // code(12) kind(1) -> code(12) (1) name(40) current diff rate (9 each) (108) score(4, famous.tsv)
		{
			Price p = prices.get(Text.get(req, 0, 12));
			if (p == null)
				return out.toByteArray();
			Text.add(out, p.code, 13);
			Text.add(out, p.name, 40);
			Text.add(out, signed(p.current, p.last), 9);
			Text.add(out, signed(p.current - p.last, 0), 9);
			Text.add(out, rate(p.current, p.last), 117);
			Text.add(out, state.rows("famous.tsv").stream().filter(r -> r[2].equals(p.code)).map(r -> r[1]).findFirst().orElse(""), 4);
			watched.add(p.code);
			break;
		}
		default:
			return null;
		}
		return out.toByteArray();
	}

	/** One PIKOGRID record: rts(12) code(12) name(40), then the home tail (layout 0) or a sub-tab's. */
	private static void row(ByteArrayOutputStream out, Price p, int layout) {
		String[] r = p.row;
		String current = signed(p.current, p.last);
		String diff = signed(p.current - p.last, 0);
		String rate = rate(p.current, p.last);
		Text.add(out, p.code, 12);
		Text.add(out, p.code, 12);
		Text.add(out, p.name, 40);
		String[] tail;
		switch (layout) {
		case 0: // value cur diff rate, today predict(1), future predict and its rate over the current (none without one)
			tail = new String[] {String.valueOf(p.current * p.volume / 1000000), current, diff, rate, r[9], r[10],
					r[10].equals("0") ? "" : rate(Long.parseLong(r[10]), p.current)};
			break;
		case 1: // basic: value cur volume diff rate open high low last upper lower
			tail = new String[] {String.valueOf(p.current * p.volume / 1000000), current, String.valueOf(p.volume), diff, rate,
					r[6], r[7], r[8], r[3], String.valueOf(p.last * 13 / 10), String.valueOf(p.last * 7 / 10)};
			break;
		case 2: // trend: foreign, institution, each after its sign (the row reads the first character as the sign), trade flag(1)
			tail = new String[] {signed(Long.parseLong(r[12]), 0), signed(Long.parseLong(r[13]), 0), r[14]};
			break;
		case 3: // today: rate, today predict(1), buy strength, change rate
			tail = new String[] {rate, r[9], r[15], r[16]};
			break;
		case 4: // future: cur; the net price and the net profit, each after its rate's sign (the row reads the first character
		{       // as the sign, 3 flat), and their rates: the month gap's and the next month gap's ratio less 100
			String gap = rate(Math.round(Double.parseDouble(r[18]) * 100), 10000), next = rate(Math.round(Double.parseDouble(r[11]) * 100), 10000);
			tail = new String[] {current, r[17].equals("0") ? "0" : sign(gap) + r[17], gap, r[19].equals("0") ? "0" : sign(next) + r[19], next};
		}
			break;
		default: // invest: PBR PER ROE ROA
			tail = new String[] {r[20], r[21], r[22], r[23]};
			break;
		}
		for (int i = 0; i < tail.length; i++)
			Text.add(out, tail[i], (layout == 0 && i == 4) || (layout == 2 && i == 2) || (layout == 3 && i == 1) ? 1 : 9);
	}

	private static String signed(long value, long base) {
		return (value > base ? "+" : value < base ? "-" : "") + Math.abs(value);
	}

	/** The sign of a rate as a first character that the rows read as the sign: +, - or 3 (flat). */
	private static String sign(String rate) {
		return rate.startsWith("+") || rate.startsWith("-") ? rate.substring(0, 1) : "3";
	}

	/** The rate of value over base in %, signed, with two decimals. */
	static String rate(long value, long base) {
		double rate = (value - base) * 100.0 / base;
		return (rate > 0 ? "+" : rate < 0 ? "-" : "") + String.format("%.2f", Math.abs(rate));
	}

	/** A chart has had the bars of code: ticks follow it under the real-time code its reply named. */
	synchronized void chart(String code, String rtsCode) {
		if (prices.containsKey(code))
			charted.put(code, rtsCode);
	}

	/**
	 * Moves the price of each code the server has sent one step (up, then down, in turn) and
	 * returns the real-time records, each list under the 6-byte header: for the interest rows an
	 * 'I' field list (23 current, 24 diff, 33 rate, 32 volume) and a 'D' record "code\tcurrent\tdiff\trate\tvolume"
	 * per code; for the charts a list of records (style 0x10) of the tick's time (34), price (23) and
	 * volume (32), "rtsCode\ttime\tcurrent\tvolume" (an index's current with two decimals: its TR bars carry
	 * hundredths, which the chart divides, and its real-time price is taken as it comes).
	 */
	public synchronized byte[] tick() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Set<String> moving = new LinkedHashSet<>(watched);
		moving.addAll(charted.keySet());
		if (moving.isEmpty())
			return out.toByteArray();
		int step = ticks++ % 2 == 0 ? 1 : -1;
		for (String code : moving) {
			Price p = prices.get(code);
			p.current += step * Math.max(5, p.last / 1000 / 5 * 5);
			p.volume += traded(p);
		}
		if (!watched.isEmpty())
			record(out, 'I', 0, 1, "23\t24\t33\t32");
		for (String code : watched) {
			Price p = prices.get(code);
			record(out, 'D', 0, 1, String.join("\t", code, signed(p.current, p.last), signed(p.current - p.last, 0), rate(p.current, p.last),
					String.valueOf(p.volume)));
		}
		if (!charted.isEmpty())
			record(out, 'I', 0x10, 2, "34\t23\t32");
		for (Map.Entry<String, String> chart : charted.entrySet()) {
			Price p = prices.get(chart.getKey());
			String price = p.market.equals("0") ? String.format(java.util.Locale.ROOT, "%.2f", p.current / 100.0) : signed(p.current, p.last); // an index's with its decimals
			record(out, 'D', 0x10, 2, String.join("\t", chart.getValue(), java.time.LocalTime.now(java.time.ZoneId.of("Asia/Seoul")).format(java.time.format.DateTimeFormatter.ofPattern("HHmmss")), price, String.valueOf(traded(p))));
		}
		return out.toByteArray();
	}

	/** A tick's volume, as the code's bars carry it: its day's volume over the 390 minutes of ChartTrs' minute bars, for a tick's seconds. */
	private static long traded(Price p) {
		return Math.max(1, Long.parseLong(p.row[5]) / 390 * StandInServer.TICK_SECONDS / 60);
	}

	private static void record(ByteArrayOutputStream out, char tag, int style, int list, String text) {
		byte[] data = text.getBytes(StandardCharsets.ISO_8859_1);
		out.write(tag);
		out.write(style);  // 0: one record per symbol; 0x10: a list of records per symbol
		out.write(list);   // list id
		out.write(data.length >> 16);
		out.write(data.length >> 8);
		out.write(data.length);
		out.writeBytes(data);
	}
}
