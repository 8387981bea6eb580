// Stand-in for the app's session server (15301), continued: the chart TRs that chart.tr.TrChartParser
// builds for the OOP layouts of chart/TrDefine.json (chartstock, chartindex, ...): day, week, month,
// minute (in the header's minute gap) and tick bars of a code, a page of the requested count at a time,
// newest last, and the names in data/stocks.tsv. The bars of each code of data/prices.tsv are computed
// from its row: today's bar from its open, high, low, current (as ticks move it) and volume, the
// days before back from its previous close, and today's one-minute bars from the open to the current,
// each step a change drawn from a generator seeded with the code (so the same code gives the same bars);
// the days of data/limits.tsv close at the day's upper or lower price limit.
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ChartTrs {
	private static final char GN = 0x7f, SEP = 0x13;
	/** Header bytes (app.format.ChartRequest): count 0-5, dindex (day/week/month/minute/tick) 23, lgap 24-27, ltic 28-31, ikey 50, xpos 51, save 56-135. */
	private static final int HEADER = 136;
	private static final int DAYS = 300, MINUTES = 390; // trading days back, minutes of a day from 09:00
	private static final byte GI_WEEK = 0x02, GI_MONTH = 0x03, GI_MINUTE = 0x04, GI_TICK = 0x05, STAT_NEXT = 0x02, STAT_END = 0x40;

	private ChartTrs() {}

	/**
	 * The reply to a chart TR: the requested outputs, each ended by 0x13, then the header (xpos statEND,
	 * or 0x20 with the save key where older bars remain) and the bars' requested grid columns, tab
	 * separated, one bar a line, and an empty field; null for a TR this part does not serve.
	 */
	static byte[] answer(State state, InterestTrs interest, String trx, byte[] req) {
		if (!trx.startsWith("chart"))
			return null;
		String text = new String(req, Text.MS949);
		int grid = text.indexOf('?');
		int head = grid < 0 ? -1 : text.indexOf(GN, grid) + 1;
		if (head <= 0 || text.length() < head + HEADER)
			return new byte[0];
		Map<String, String> inputs = new LinkedHashMap<>();
		List<String> outputs = new ArrayList<>();
		for (String field : text.substring(0, grid).split(String.valueOf(SEP))) {
			int gn = field.indexOf(GN);
			if (gn >= 0)
				inputs.put(field.substring(0, gn), field.substring(gn + 1));
			else if (!field.isEmpty())
				outputs.add(field);
		}
		byte[] header = text.substring(head, head + HEADER).getBytes(StandardCharsets.ISO_8859_1);
		String[] columns = text.substring(head + HEADER).replace(String.valueOf(SEP), "").trim().split("\n");
		String code = inputs.getOrDefault("code", "").trim();
		int count = Integer.parseInt(new String(header, 0, 6).trim());
		byte unit = header[23];
		String lgap = new String(header, 24, 4).trim();
		int gap = lgap.matches("\\d+") ? Math.max(1, Integer.parseInt(lgap)) : 1;
		String key = header[50] == STAT_NEXT ? new String(header, 56, 80).trim() : "";

		List<long[]> bars = new ArrayList<>(); // date, time, open, high, low, close, volume
		List<String> dates = new ArrayList<>();
		boolean minute = unit == GI_MINUTE || unit == GI_TICK;
		for (long[] bar : bars(state, interest.current(code), code, minute)) {
			String date = String.valueOf(bar[0]);
			// a week or month bar (the first day's date), or a bar of gap minutes, takes in the bars of its span
			String span = unit == GI_WEEK ? week(date) : unit == GI_MONTH ? date.substring(0, 6)
					: unit == GI_MINUTE ? date + (bar[1] / 10000 * 60 + bar[1] / 100 % 100) / gap : date + bar[1];
			if (!dates.isEmpty() && dates.get(dates.size() - 1).equals(span)) {
				long[] last = bars.get(bars.size() - 1);
				last[3] = Math.max(last[3], bar[3]);
				last[4] = Math.min(last[4], bar[4]);
				last[5] = bar[5];
				last[6] += bar[6];
			} else {
				dates.add(span);
				bars.add(bar);
			}
		}
		// a next page holds the bars before the save key (the index of the oldest bar sent)
		int end = key.matches("\\d+") ? Math.min(bars.size(), Integer.parseInt(key)) : bars.size();
		int start = Math.max(0, end - count);
		List<long[]> page = bars.subList(start, end);

		String name = "";
		for (String[] row : state.rows("stocks.tsv"))
			if (row[0].equals(code))
				name = row[1];
		long[] last = bars.isEmpty() ? new long[7] : bars.get(bars.size() - 1);
		long base = bars.size() < 2 ? last[2] : bars.get(bars.size() - 2)[5];
		if (!bars.isEmpty())
			interest.chart(code, "A" + code); // ticks follow the code the reply names
		Map<String, String> values = new LinkedHashMap<>();
		values.put("rts_code", code.isEmpty() ? "" : "A" + code);
		values.put("code", code);
		values.put("codename", name);
		values.put("start", String.valueOf(last[2]));
		values.put("high", String.valueOf(last[3]));
		values.put("low", String.valueOf(last[4]));
		values.put("close", String.valueOf(last[5]));
		values.put("volume", String.valueOf(last[6]));
		values.put("upper", String.valueOf(base * 13 / 10));
		values.put("lower", String.valueOf(base * 7 / 10));
		values.put("standardprice", String.valueOf(base));

		StringBuilder sb = new StringBuilder();
		for (String output : outputs)
			sb.append(values.getOrDefault(output, "")).append(SEP);
		header[51] = start > 0 ? 0x20 : STAT_END;
		System.arraycopy("0000".getBytes(StandardCharsets.ISO_8859_1), 0, header, 28, 4); // ltic 0: each bar sent is closed
		System.arraycopy(String.format("%-80s", start > 0 ? String.valueOf(start) : "").getBytes(StandardCharsets.ISO_8859_1), 0, header, 56, 80);
		System.arraycopy(String.format("%06d", page.size()).getBytes(StandardCharsets.ISO_8859_1), 0, header, 0, 6);
		sb.append(new String(header, StandardCharsets.ISO_8859_1));
		List<String> lines = new ArrayList<>();
		for (int i = 0; i < page.size(); i++) {
			long[] bar = page.get(i);
			long prev = start + i > 0 ? bars.get(start + i - 1)[5] : bar[2];
			List<String> cells = new ArrayList<>();
			for (String column : columns) {
				switch (column) {
				case "date": cells.add(String.valueOf(bar[0])); break;
				case "time": cells.add(String.format("%06d", bar[1])); break;
				case "start": cells.add(String.valueOf(bar[2])); break;
				case "high": cells.add(String.valueOf(bar[3])); break;
				case "low": cells.add(String.valueOf(bar[4])); break;
				case "close": cells.add(String.valueOf(bar[5])); break;
				case "volume": cells.add(String.valueOf(bar[6])); break;
				case "volumeprice": cells.add(String.valueOf(bar[6] * bar[5] / 1000000)); break;
				case "rate": cells.add(String.format("%.2f", (bar[5] - prev) * 100.0 / prev)); break;
				default: cells.add("0");
				}
			}
			lines.add(String.join("\t", cells));
		}
		sb.append(String.join("\n", lines)).append(SEP).append(SEP); // an empty field closes the reply
		return sb.toString().getBytes(Text.MS949);
	}

	/**
	 * The day bars (or today's minute bars) of a code of data/prices.tsv at its current price, oldest
	 * first: date, time, open, high, low, close, volume; none for a code it doesn't price.
	 */
	static List<long[]> bars(State state, String current, String code, boolean minute) {
		return bars(state, current, code, minute, DAYS);
	}

	/** The same, with days day bars (the earlier ones drawn on from the same generator). */
	static List<long[]> bars(State state, String current, String code, boolean minute, int days) {
		List<long[]> bars = new ArrayList<>();
		for (String[] r : state.rows("prices.tsv")) {
			if (!r[0].equals(code) || current.isEmpty())
				continue;
			long close = Math.abs(Long.parseLong(current)), open = Long.parseLong(r[6]), volume = Long.parseLong(r[5]);
			long high = Math.max(Long.parseLong(r[7]), close), low = Math.min(Long.parseLong(r[8]), close);
			java.util.Random random = new java.util.Random(code.hashCode());
			java.time.LocalDate day = java.time.LocalDate.now();
			while (day.getDayOfWeek().getValue() > 5)
				day = day.minusDays(1);
			long date = Long.parseLong(day.format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE));
			if (minute) { // from the open to the current, within the day's low and high
				long last = open;
				for (int i = 0; i <= MINUTES; i++) {
					long next = i == MINUTES ? close : Math.max(low, Math.min(high,
							round(open + (close - open) * i / MINUTES + (long) (random.nextGaussian() * (high - low) / 6))));
					bars.add(new long[] {date, (9 + (i / 60)) * 10000 + i % 60 * 100, last, Math.max(last, next),
							Math.min(last, next), next, volume / MINUTES / 2 + random.nextInt((int) Math.max(1, volume / MINUTES))});
					last = next;
				}
				break;
			}
			bars.add(new long[] {date, 0, open, high, low, close, volume});
			Map<Integer, String> limits = new java.util.HashMap<>(); // days back that close at the limit (data/limits.tsv)
			for (String[] l : state.rows("limits.tsv"))
				if (l[0].equals(code))
					limits.put(Integer.parseInt(l[1]), l[2]);
			long previous = Long.parseLong(r[3]); // each earlier day closes where the next one opens
			for (int i = 1; i < days; i++) {
				do
					day = day.minusDays(1);
				while (day.getDayOfWeek().getValue() > 5);
				long start = round((long) (previous * (1 + random.nextGaussian() * 0.015)));
				long spread = previous * (2 + random.nextInt(20)) / 1000, end = previous;
				String limit = limits.get(i);
				if (limit != null) { // opens at the day before's close and closes at its limit, the limit its high or low
					start = round(previous * 10 / (limit.equals("+") ? 13 : 7));
					long edge = limit.equals("+") ? start * 13 / 10 : (start * 7 + 9) / 10, unit = unit(edge);
					end = limit.equals("+") ? edge / unit * unit : (edge + unit - 1) / unit * unit; // to the price unit, inside the limit
				}
				bars.add(0, new long[] {Long.parseLong(day.format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE)), 0, start,
						"+".equals(limit) ? end : round(Math.max(start, end) + spread), "-".equals(limit) ? end : round(Math.min(start, end) - spread), end,
						volume / 2 + random.nextInt((int) Math.max(1, volume))});
				previous = start;
			}
		}
		return bars;
	}

	/** A price to the exchange's price unit. */
	private static long round(long price) {
		return Math.round((double) price / unit(price)) * unit(price);
	}

	private static long unit(long price) {
		return price < 2000 ? 1 : price < 5000 ? 5 : price < 20000 ? 10 : price < 50000 ? 50 : price < 200000 ? 100 : price < 500000 ? 500 : 1000;
	}

	/** The Monday of a yyyyMMdd date's week. */
	static String week(String date) {
		java.time.LocalDate day = java.time.LocalDate.parse(date, java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
		return day.minusDays(day.getDayOfWeek().getValue() - 1).toString();
	}
}
