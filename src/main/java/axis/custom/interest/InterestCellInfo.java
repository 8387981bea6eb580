package axis.custom.interest;

import axis.common.AxisPush;

/**
 * One row of an interest group as the PIKOGRID reply gives it (home or interest record layout),
 * kept up to date by real-time pushes. Fields a reply leaves blank keep their default.
 */
public class InterestCellInfo {
	public String m_strRTSCode = null;
	public String m_strCode = "";
	public String m_strCodeName = "";
	public String m_strValue = "";
	public String m_strCurrent = "";
	public String m_strDiff = "";
	public String m_strRate = "";
	public String m_strVolume = "";
	public String m_strStart = "";
	public String m_strHigh = "";
	public String m_strLow = "";
	public String m_strLastPrice = "";
	public String m_strUpper = "";
	public String m_strLower = "";
	public String m_strFGVol = "";
	public String m_strKGVol = "";
	public String m_strTradeFlag = "";
	public String m_strTPredict = "";
	public String m_strFPredict = "";
	public String m_strIntensity = "";
	public String m_strVariation = "";
	public String m_strNStockPrice = "";
	public String m_strDisRate = "";
	public String m_strNProfit = "";
	public String m_strNextDisRate = "";
	public String m_strPBR = "";
	public String m_strPER = "";
	public String m_strROE = "";
	public String m_strROA = "";
	public String m_strChartData = "";
	public String m_strNewsTime = "";
	public String m_strScore = "";

	/** Takes the real-time fields a push carries: 23 current, 24 diff, 33 rate, 32 volume, 29-31 open/high/low. */
	public void pushData(AxisPush push) {
		m_strCurrent = value(push, 23, m_strCurrent);
		m_strDiff = value(push, 24, m_strDiff);
		m_strRate = value(push, 33, m_strRate);
		m_strVolume = value(push, 32, m_strVolume);
		m_strStart = value(push, 29, m_strStart);
		m_strHigh = value(push, 30, m_strHigh);
		m_strLow = value(push, 31, m_strLow);
	}

	private static String value(AxisPush push, int symbol, String old) {
		String data = push.getData(symbol);
		return data == null ? old : data.trim();
	}
}
