// Stand-in for the app's session server (15301), continued: the future-price chart (piko0321) and the
// top-secret yield chart (KO060330) of axis.form.customs.AxFinancialChart, and this project's own TRs of the
// card tiles and the top-secret picks (PIWOTILE, PIWOSLST, PIWOSDTL; src/main/assets/trlayout/). Each reply
// is built from the request, the files in data/ (future.tsv, tiles.tsv, secret.tsv, stocks.tsv) and the day bars
// ChartTrs computes for a code of prices.tsv (which also make the future prices of a code future.tsv lacks).
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class SecretTrs {
	/** The future-price series, as the chart (ChartNumber 3) draws them; the two band edges become one band. */
	private static final String[] FUTURE = {"미래주가", "예상밴드상단", "예상밴드하단"};

	private SecretTrs() {}

	/** The reply data for a TR, or null for a TR this part does not serve. */
	static byte[] answer(State state, InterestTrs interest, String trx, byte[] req) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		switch (trx.toUpperCase()) {
		case "PIKO0321": // code(12) chart(1) -> code(12) open(1) (4) date(4) count(2) names(8 x 40)
		{                // rows(4) + n x [month(6) estimate(1) values(8 each)]
			String code = Text.get(req, 0, 12);
			List<String[]> rows = future(state, interest, code);
			Text.add(out, code, 12);
			Text.add(out, rows.isEmpty() ? "0" : rows.get(0)[6], 1);
			Text.add(out, "", 4);
			Text.add(out, State.today("MMdd"), 4);
			Text.add(out, String.valueOf(FUTURE.length), 2);
			for (int i = 0; i < 8; i++)
				Text.add(out, i < FUTURE.length ? FUTURE[i] : "", 40);
			Text.add(out, String.format("%04d", rows.size()), 4);
			for (String[] row : rows) {
				Text.add(out, row[1], 6);
				Text.add(out, row[2], 1);
				for (int i = 0; i < FUTURE.length; i++)
					Text.add(out, row[3 + i], 8);
			}
			break;
		}
		case "KO060330": // group(1) subgroup(2) count(4) kind(1) -> the first 7 bytes, combined yield(8), average estimate(8),
		{                // stocks at their estimate(8), then per stock code(12) name(40) 60 x [date(8) yield %(8)]
			String key = category(state, Text.get(req, 0, 1), Text.get(req, 1, 2));
			int count = Math.min(60, Integer.parseInt("0" + Text.get(req, 3, 4).replaceAll("\\D", "")));
			List<String[]> blocks = new ArrayList<>();
			double last = 0, estimate = 0;
			int touching = 0;
			for (String[] pick : picks(state, key)) { // the chart draws three
				if (blocks.size() == 3)
					break;
				List<String[]> yields = yields(state, interest, pick[4], count);
				if (yields.isEmpty() || blocks.stream().anyMatch(b -> b[0].equals(pick[4])))
					continue;
				double yield = Double.parseDouble(yields.get(yields.size() - 1)[1]);
				last += yield;
				estimate += Double.parseDouble(pick[5]);
				touching += yield >= Double.parseDouble(pick[5]) ? 1 : 0;
				StringBuilder series = new StringBuilder();
				for (String[] y : yields)
					series.append(String.format("%-8s%8s", y[0], y[1]));
				blocks.add(new String[] {pick[4], series.toString()});
			}
			out.write(req, 0, Math.min(7, req.length));
			int n = Math.max(1, blocks.size());
			Text.add(out, String.format("%.2f", last / n), 8);
			Text.add(out, String.format("%.2f", estimate / n), 8);
			Text.add(out, String.valueOf(touching), 8);
			for (String[] block : blocks) {
				Text.add(out, block[0], 12);
				Text.add(out, ScreenTrs.name(state, block[0]), 40);
				Text.add(out, block[1], 60 * 16);
			}
			break;
		}
		case "PIWOTILE": // screen(6) -> count(4) + n x [colour(9) type(2) label(20) rate(8) predicted(8) subject(40) new(1)
		{                // image(128) group(1) subgroup(2) key(8) dday(10)]
			List<String[]> tiles = state.rows("tiles.tsv");
			tiles.removeIf(row -> !row[0].equals(Text.get(req, 0, 6)));
			int[] widths = {9, 2, 20, 8, 8, 40, 1, 128, 1, 2, 8, 10};
			Text.add(out, String.format("%04d", tiles.size()), 4);
			for (String[] row : tiles) {
				for (int i = 0; i < widths.length; i++)
					Text.add(out, row[i + 1], widths[i]);
			}
			break;
		}
		case "PIWOSLST": // category key(8) -> count(4) + n x [pick key(8) title(40) date(8) stocks(4)]
		{
			List<String[]> picks = picks(state, Text.get(req, 0, 8));
			Set<String> keys = new LinkedHashSet<>();
			for (String[] pick : picks)
				keys.add(pick[1]);
			Text.add(out, String.format("%04d", keys.size()), 4);
			for (String key : keys) {
				List<String[]> stocks = new ArrayList<>(picks);
				stocks.removeIf(pick -> !pick[1].equals(key));
				Text.add(out, key, 8);
				Text.add(out, stocks.get(0)[2], 40);
				Text.add(out, stocks.get(0)[3], 8);
				Text.add(out, String.valueOf(stocks.size()), 4);
			}
			break;
		}
		case "PIWOSDTL": // pick key(8) -> count(4) + n x [name(40) estimate today(8) estimate future(8) code(12)]
		{
			List<String[]> stocks = state.rows("secret.tsv");
			stocks.removeIf(row -> !row[1].equals(Text.get(req, 0, 8)));
			Text.add(out, String.format("%04d", stocks.size()), 4);
			for (String[] row : stocks) {
				Text.add(out, ScreenTrs.name(state, row[4]), 40);
				Text.add(out, row[5], 8);
				Text.add(out, row[6], 8);
				Text.add(out, row[4], 12);
			}
			break;
		}
		default:
			return null;
		}
		return out.toByteArray();
	}

	/**
	 * The future-price rows of a code as future.tsv holds them (code, month, estimate, price, upper and lower edge,
	 * open), one a year as the chart lays them out (a year's slot, the month where in it the point lies): its rows
	 * there, else, for a code prices.tsv prices, rows made from its row as its bars are: the closes of ChartTrs' day
	 * bars at the ends of the last four years and this month, then two years (their Decembers) estimated from the
	 * current price toward its future predict, each in a band drawn from a generator seeded with the code.
	 */
	static List<String[]> future(State state, InterestTrs interest, String code) {
		List<String[]> rows = state.rows("future.tsv");
		rows.removeIf(row -> !row[0].equals(code));
		List<long[]> days = ChartTrs.bars(state, interest.current(code), code, false, 1400);
		if (!rows.isEmpty() || days.isEmpty())
			return rows;
		long current = days.get(days.size() - 1)[5], predict = current;
		for (String[] row : state.rows("prices.tsv"))
			if (row[0].equals(code) && Long.parseLong(row[10]) > 0)
				predict = Long.parseLong(row[10]);
		java.util.Random random = new java.util.Random(code.hashCode());
		YearMonth now = YearMonth.now();
		for (int y = -4; y <= 2; y++) {
			String month = (y == 0 ? now : YearMonth.of(now.getYear() + y, 12)).format(DateTimeFormatter.ofPattern("yyyyMM"));
			long price = y > 0 ? predict + (predict - current) * (y - 1) : current;
			for (long[] day : days) // a result: the close of the year's (this month's) last bar
				if (y <= 0 && String.valueOf(day[0]).compareTo(month + "99") < 0)
					price = day[5];
			long band = price * (4 + random.nextInt(5)) / 100;
			rows.add(new String[] {code, month, y > 0 ? "1" : "0", String.valueOf(price), String.valueOf(price + band),
					String.valueOf(price - band), "1"});
		}
		return rows;
	}

	/** The category key of a tile's group and subgroup, or "". */
	private static String category(State state, String group, String subgroup) {
		for (String[] row : state.rows("tiles.tsv")) {
			if (row[9].equals(group) && row[10].equals(subgroup))
				return row[11];
		}
		return "";
	}

	private static List<String[]> picks(State state, String key) {
		List<String[]> picks = state.rows("secret.tsv");
		picks.removeIf(row -> !row[0].equals(key));
		return picks;
	}

	/** The last count day closes of a code (ChartTrs's bars) as {date, yield % over the first of them}. */
	static List<String[]> yields(State state, InterestTrs interest, String code, int count) {
		List<long[]> days = ChartTrs.bars(state, interest.current(code), code, false);
		List<long[]> last = days.subList(Math.max(0, days.size() - count), days.size());
		List<String[]> yields = new ArrayList<>();
		for (long[] day : last)
			yields.add(new String[] {String.valueOf(day[0]), String.format("%.2f", (day[5] - last.get(0)[5]) * 100.0 / last.get(0)[5])});
		return yields;
	}
}
