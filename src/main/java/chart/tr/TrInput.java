package chart.tr;

/**
 * What a chart request asks for: the code, the period (below 361 minutes, 361-363 day/week/month,
 * 366 and above ticks), paging and price options.
 */
public class TrInput {
    public String m_strCode = "";
    public int m_nRealTimePeriod;
    public String m_strNextKey = "";
    public boolean m_bTRData;
    public int m_nTRSubKey;
    public byte m_bAdjustedPrice;
    public int m_nTRDataCount;
    public boolean m_bAbroadJisu;
    public String m_strTRName;
    public boolean m_bFloatType;
}
