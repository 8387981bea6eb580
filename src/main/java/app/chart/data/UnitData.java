/*
 * One bar of a series: date and time strings plus a value array. The constants name positions in
 * m_arrData from OPEN through REALPURCHASE_ORGANIZATION, and ChartDataFormat stores these arrays
 * as its rows.
 */
package app.chart.data;

public class UnitData {

    public static final int OPEN = 0;
    public static final int HIGH = 1;
    public static final int LOW = 2;
    public static final int CLOSE = 3;
    public static final int VOLUME = 4;
    public static final int VOLUMEPRICE = 5;
    public static final int RATE = 6;
    public static final int DIFF = 7;
    public static final int REALPURCHASE_FOREIGN = 8;  // 외국인 순매수 거래량
    public static final int REALPURCHASE_ORGANIZATION = 9;  // 기관 순매수 거래량

    public String m_strDate;
    public String m_strTime;
    public double[] m_arrData;           // 날짜, 시간을 제외한 Measure 값

    public UnitData() {
        m_strDate = "";
        m_strTime = "";
    }

    /**
     * Builds a one-value bar with empty date and time.
     */
    public UnitData(double data) {
        this();
        this.m_arrData = new double[1];
        double[] newData = m_arrData;
        newData[0] = data;
        m_arrData = newData;
    }

    /**
     * Date and time are copied, but the value array is shared, so edits to values show in both
     * bars.
     */
    public UnitData(final UnitData param) {
        m_strDate = new String(param.m_strDate);
        m_strTime = new String(param.m_strTime);
        m_arrData = param.m_arrData;
    }

    @Override
    public String toString() {
        // m_arrData must be non-null here, since its length is read directly.
        return String.format("UnitData date %s time %s data count %d", this.m_strDate != null ? this.m_strDate : "", this.m_strTime != null ? this.m_strTime : "", this.m_arrData.length);
    }
}
