/*
 * Describes one series: its code and name, base flag, paging key and flag, real-time period, chart
 * kind and two price-type flags.
 */
package app.chart.data;

public class ChartDataProperty {

    public String code;     // 종목코드
    public String codeName; // 종목명
    public boolean bBase = true;   // 기본 지표 (비교 지표)
    public String nextKey;

    // RealTime 요청용 정보
    public int realTimePeriod;
    public int chartKind;
    public boolean bNext;
    public boolean m_isJisuType = true;
    public boolean m_bModifiedPrice = false;       // 주가 혹은 RawData 수정주가 적용 유무

    public ChartDataProperty() {
    }

    /**
     * Null strings become empty in the copy; m_bModifiedPrice is not copied and stays false.
     */
    public ChartDataProperty(ChartDataProperty property) {
        this.code = property.code != null ? new String(property.code) : new String();
        this.codeName = property.codeName != null ? new String(property.codeName) : new String();
        this.realTimePeriod = property.realTimePeriod;
        this.chartKind = property.chartKind;
        this.bNext = property.bNext;
        this.bBase = property.bBase;
        this.nextKey = property.nextKey != null ? new String(property.nextKey) : new String();
        this.m_isJisuType = property.m_isJisuType;
    }

    /**
     * Resets only the paging state.
     */
    public void clearChartDataNextKey() {
        nextKey = "";
        bNext = false;
    }

    /**
     * Also clears code and name, leaving real-time settings and flags untouched.
     */
    public void clearChartDataProperty() {
        nextKey = "";
        bNext = false;
        code = "";
        codeName = "";
    }
}
