/*
 * Holds one chart's identity: a major key, a code index and its own ChartDataProperty copied at
 * construction. It also offers static helpers that touch no instance state. makeTRMapName builds a
 * name from a TrInput: the prefix OOP_, then an instrument kind chosen from the data flag and the
 * code's length and first digit, then a time unit chosen from the real-time period. The parse
 * helpers turn text into numbers and fall back to zero instead of throwing.
 */
package axis.form.customs;

import app.chart.data.ChartDataProperty;
import chart.tr.TrInput;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class axChartSingleTrProperty {
	public static final int HANDLER_KEY_TR_SEND = 100;
	public static final int HANDLER_KEY_TR_RECEIVE = 200;
	
	/**
	 * Major keys are consecutive, from 100 for the daily candle up to 107 for the simple line,
	 * each written as an offset from the first.
	 */
	public static final int MAJOR_KEY_CHART_DAILY_CANDLE = 100;
	public static final int MAJOR_KEY_CHART_DAY = MAJOR_KEY_CHART_DAILY_CANDLE + 1;
	public static final int MAJOR_KEY_CHART_MINI = MAJOR_KEY_CHART_DAILY_CANDLE + 2;
	public static final int MAJOR_KEY_CHART_MULTI_BAR = MAJOR_KEY_CHART_DAILY_CANDLE + 3;
	public static final int MAJOR_KEY_CHART_PI = MAJOR_KEY_CHART_DAILY_CANDLE + 4;
	public static final int MAJOR_KEY_CHART_POWER_SIGNAL = MAJOR_KEY_CHART_DAILY_CANDLE + 5;
	public static final int MAJOR_KEY_CHART_SIGNAL = MAJOR_KEY_CHART_DAILY_CANDLE + 6;
	public static final int MAJOR_KEY_CHART_SIMPLE_LINE = MAJOR_KEY_CHART_DAILY_CANDLE + 7;
	
	int m_nMajorKey;
	int m_nCodeIndex;
	String strCode;
	ChartDataProperty m_pCdp;
	public axChartSingleTrProperty(int nMajorKey, int nCodeIndex, ChartDataProperty cdp)
	{
		m_nMajorKey = nMajorKey;
		m_nCodeIndex = nCodeIndex;
		// Builds a separate instance through the copy constructor, so the stored property and
		// strCode come from that copy, not the caller's object.
		m_pCdp = new ChartDataProperty(cdp);	
		strCode = m_pCdp.code;
	}


	public static String getCurrentDay() {
		Calendar cal = Calendar.getInstance();
		return new SimpleDateFormat("yyyyMMdd").format(cal.getTime());
	}
	public ChartDataProperty getChartDataProperty() { return m_pCdp; }
	public int getCodeIndex() { return m_nCodeIndex; }
	public int getMajorKey() { return m_nMajorKey; }
	/**
	 * Example: with the data flag set, code 12345678 and period 361 give OOP_FUTURE_DAY, and an
	 * 8-character code starting with 9 gives OOP_DAY.
	 */
	public static String makeTRMapName( TrInput input ) {
		StringBuffer sb = new StringBuffer();
		sb.append("OOP_");
		
		String code = input.m_strCode;
		
		//종목과 업종을 우선 지정
		if(input.m_bTRData == false) {
			sb.append("CUSTOM_STOCK_");
		} else if (code.length() == 6) {
			sb.append("STOCK_");
		} else if (code.length() == 8) {
			char firstChar = code.charAt(0);
			switch(firstChar) {
			case '1':
				sb.append("FUTURE_");
				break;
				
			case '2':
			case '3':
				sb.append("OPTION_");
				break;
				
			case '4':
				sb.append("FUTURE_");
				break;
			}
		} else {
			sb.append("INDEX_");
		}

		//시간 범위 지정
		if (input.m_nRealTimePeriod == 361) {
			sb.append("DAY");
		} else if (input.m_nRealTimePeriod == 362) {
			sb.append("WEEK");
		} else if (input.m_nRealTimePeriod == 363) {
			sb.append("MONTH");
		} else if(input.m_nRealTimePeriod >= 366) {
			sb.append("TICK");
		} else {
			// Reached for periods below 361 and for 364 and 365.
			sb.append("MINUTE");
		}
		
		return sb.toString();
	}

	
	/**
	 * Trims before parsing, so " 12.5 " gives 12.5. Null, blank or malformed text returns 0.0, and
	 * malformed text also prints the stack trace.
	 */
	public static double parseDouble(final String val) {
		double value = 0.0;

		try {
			if (val != null && val.trim().length() > 0) {
				value = Double.parseDouble(val.trim());
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return value;
	}
	
	/**
	 * Removes every + and - before parsing, so "-12.5" yields 12.5 and the result is never
	 * negative.
	 */
	public static double parseDoubleDeletePlusMinus(final String val) {
		double value = 0.0;

		try {
			if (val != null && val.trim().length() > 0) {
				value = Double.parseDouble(val.replace("+", "").replace("-",
						"").trim());
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return value;
	}
	
	public static float parseFloat(final String val) {
		float value = 0.0f;

		try {
			if (val != null && val.trim().length() > 0) {
				value = Float.parseFloat(val.replace("+", "").replace("-",
						"").trim());
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return value;
	}
	public class TrSymbol
	{
		public static final char crCHAR                     = (char)0x0d;    // 0x0d
		public static final char lfCHAR                     = (char)0x0a;    // 0x0a		
		public static final char gnCHAR                     = (char)0x7f;
		public static final char subSEP                     = (char)0x13;
		public static final char gridSEP                     = (char)0x09;  
	}
	
}
