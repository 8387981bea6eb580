// Stand-in for the app's session server (15301), continued: the chart TRs that chart.tr.TrChartParser
// builds for the OOP layouts of chart/TrDefine.json (chartstock, chartindex, ...): day, week, month,
// minute (in the header's minute gap) and tick bars of a code, a page of the requested count at a time,
// newest last, from data/chart.tsv (daily and one-minute bars) and the names in data/stocks.tsv.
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
	private static final byte GI_WEEK = 0x02, GI_MONTH = 0x03, GI_MINUTE = 0x04, GI_TICK = 0x05, STAT_NEXT = 0x02, STAT_END = 0x40;

	private ChartTrs() {}

	/**
	 * The reply to a chart TR: the requested outputs, each ended by 0x13, then the header (xpos statEND,
	 * or 0x20 with the save key where older bars remain) and the bars' requested grid columns, tab
	 * separated, one bar a line, and an empty field; null for a TR this part does not serve.
	 */
	static byte[] answer(State state, String trx, byte[] req) {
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
		for (String[] row : state.rows("chart.tsv")) {
			if (!row[0].equals(code) && !row[0].substring(1).equals(code) || !row[1].equals(minute ? "M" : "D"))
				continue;
			long[] bar = {Long.parseLong(row[2]), row[3].isEmpty() ? 0 : Long.parseLong(row[3]), Long.parseLong(row[4]),
					Long.parseLong(row[5]), Long.parseLong(row[6]), Long.parseLong(row[7]), Long.parseLong(row[8])};
			// a week or month bar (the first day's date), or a bar of gap minutes, takes in the bars of its span
			String span = unit == GI_WEEK ? week(row[2]) : unit == GI_MONTH ? row[2].substring(0, 6)
					: unit == GI_MINUTE ? row[2] + (bar[1] / 10000 * 60 + bar[1] / 100 % 100) / gap : row[2] + row[3];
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
		System.arraycopy("0000".getBytes(StandardCharsets.ISO_8859_1), 0, header, 28, 4); // ltic: no ticks in a last bar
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

	/** The Monday of a yyyyMMdd date's week. */
	private static String week(String date) {
		java.time.LocalDate day = java.time.LocalDate.parse(date, java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
		return day.minusDays(day.getDayOfWeek().getValue() - 1).toString();
	}
}
