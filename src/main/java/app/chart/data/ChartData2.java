/*
 * Keeps one series' bars and properties and grows them from real-time ticks. updateData hands each
 * tick to updateTick, which asks isSamePeriod whether the tick belongs to the last bar and either
 * merges it there or appends a new bar. lastTickData counts the ticks in the last bar, which
 * tick-count periods rely on, and clearChartData resets the bars, the next key, the snapshot and
 * that count together.
 */
package app.chart.data;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * One price series of a chart: its bars (ChartDataFormat), what it is (ChartDataProperty: code,
 * name, period, paging) and the latest price snapshot from the reply's outputs.
 */
public class ChartData2 {

    public interface RemoveListener {
        void onRemove(ChartData2 chartData);
    }

    private ChartDataFormat chartDataFormat = new ChartDataFormat();
    private ChartDataProperty chartDataProperty = new ChartDataProperty();
    private PriceSnapshot chartSiseData = new PriceSnapshot();
    private int dataIndex;
    private int lastTickData;

    public ChartDataFormat getChartDataFormat() {
        return chartDataFormat;
    }

    public ChartDataProperty getChartDataProperty() {
        return chartDataProperty;
    }

    public String getCode() {
        return chartDataProperty.code;
    }

    public void setCode(String code) {
        chartDataProperty.code = code;
    }

    public String getCodeName() {
        return chartDataProperty.codeName;
    }

    public void setCodeName(String codeName) {
        chartDataProperty.codeName = codeName;
    }

    public int getRealtimePeriod() {
        return chartDataProperty.realTimePeriod;
    }

    public void setRealTimePeriod(int realTimePeriod) {
        chartDataProperty.realTimePeriod = realTimePeriod;
    }

    public int getDataIndex() {
        return dataIndex;
    }

    public void setDataIndex(int dataIndex) {
        this.dataIndex = dataIndex;
    }

    public boolean isBaseData() {
        return chartDataProperty.bBase;
    }

    public void setBaseData(boolean base) {
        chartDataProperty.bBase = base;
    }

    public void setNext(boolean next) {
        chartDataProperty.bNext = next;
    }

    public String getNextKey() {
        return chartDataProperty.nextKey;
    }

    public void setNextKey(String nextKey) {
        chartDataProperty.nextKey = nextKey;
    }

    /**
     * Ticks already in the last bar of a tick chart (0: the reply's last bar is closed).
     */
    public void setLastTickData(int lastTickData) {
        this.lastTickData = lastTickData;
    }

    public void setChartSiseData(PriceSnapshot chartSiseData) {
        this.chartSiseData = chartSiseData;
    }

    public void clearChartData() {
        chartDataFormat.setUnitData(null);
        chartDataProperty.clearChartDataNextKey();
        chartSiseData = new PriceSnapshot();
        lastTickData = 0;
    }

    /**
     * Applies real-time ticks (the siblings of r, or r itself when it has none) to the series: a
     * tick within the last bar's period (n minutes below 361; day, week, month for 361, 362,
     * 363; period - 365 ticks from 366) moves its close, high, low and adds its volume; any other
     * tick starts a new bar.
     */
    public void updateData(RealTimeData r) {
        if (r.m_arrSibling.isEmpty()) {
            updateTick(r);
        } else {
            for (RealTimeData tick : r.m_arrSibling) {
                updateTick(tick);
            }
        }
    }

    private void updateTick(RealTimeData tick) {
        UnitData[] bars = chartDataFormat.getUnitData();
        // With no bars yet there is no last bar, so the first tick always opens a new one.
        UnitData last = bars != null && bars.length > 0 ? bars[bars.length - 1] : null;
        if (last != null && isSamePeriod(last, tick)) {
            double[] v = last.m_arrData;
            v[UnitData.HIGH] = Math.max(v[UnitData.HIGH], tick.price);
            v[UnitData.LOW] = Math.min(v[UnitData.LOW], tick.price);
            v[UnitData.CLOSE] = tick.price;
            v[UnitData.VOLUME] += tick.volume;
            // The volume-price slot is optional: only bars whose value array is long enough carry
            // it.
            if (v.length > UnitData.VOLUMEPRICE) {
                v[UnitData.VOLUMEPRICE] += tick.volumePrice;
            }
            lastTickData++;
            return;
        }
        UnitData bar = new UnitData();
        bar.m_strDate = tick.date;
        bar.m_strTime = tick.time;
        // A new bar copies the last bar's array length so all bars have the same shape; with no
        // bar yet it gets 10 slots.
        bar.m_arrData = new double[last != null ? last.m_arrData.length : 10];
        bar.m_arrData[UnitData.OPEN] = tick.price;
        bar.m_arrData[UnitData.HIGH] = tick.price;
        bar.m_arrData[UnitData.LOW] = tick.price;
        bar.m_arrData[UnitData.CLOSE] = tick.price;
        bar.m_arrData[UnitData.VOLUME] = tick.volume;
        if (bar.m_arrData.length > UnitData.VOLUMEPRICE) {
            bar.m_arrData[UnitData.VOLUMEPRICE] = tick.volumePrice;
        }
        lastTickData = 1;
        chartDataFormat.appendUnitData(new UnitData[]{bar}, true);
    }

    private boolean isSamePeriod(UnitData last, RealTimeData tick) {
        int period = getRealtimePeriod();
        // Tick-count periods: a bar holds period - 365 ticks, e.g. 370 gives 5, so ticks merge
        // while the count is 1 to 4 and the sixth opens a new bar; a count of 0 always starts a
        // new bar.
        if (period >= 366) {
            return lastTickData > 0 && lastTickData < period - 365;
        }
        if (period >= 361) {
            Calendar a = toCalendar(last.m_strDate);
            Calendar b = toCalendar(tick.date);
            if (a == null || b == null) {
                return false;
            }
            // Computed before the weekly branch, which moves both calendars.
            boolean sameMonth = a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.MONTH) == b.get(Calendar.MONTH);
            if (period == 362) {
                a.setFirstDayOfWeek(Calendar.MONDAY);
                b.setFirstDayOfWeek(Calendar.MONDAY);
                // Moves each date back to its Monday, as (DAY_OF_WEEK + 5) % 7 is 0 for Monday and
                // 6 for Sunday; equal Mondays mean the same week.
                a.add(Calendar.DAY_OF_MONTH, -((a.get(Calendar.DAY_OF_WEEK) + 5) % 7));
                b.add(Calendar.DAY_OF_MONTH, -((b.get(Calendar.DAY_OF_WEEK) + 5) % 7));
                return a.equals(b);
            }
            if (period == 363) {
                return sameMonth;
            }
            // Any other period from 361 up to 365 compares the date strings exactly.
            return last.m_strDate.equals(tick.date);
        }
        // Minute bars never span two dates; a last bar with an empty date skips this check.
        if (last.m_strDate.length() > 0 && !last.m_strDate.equals(tick.date)) {
            return false;
        }
        // Minute buckets since midnight, e.g. period 5: 09:32 is minute 572, bucket 114, 09:34 is
        // 574, also 114, and 09:35 is 575, bucket 115, a new bar; a period below 1 counts as 1.
        return minutes(last.m_strTime) / Math.max(period, 1) == minutes(tick.time) / Math.max(period, 1);
    }

    private static int minutes(String hhmmss) {
        // Takes HHmm from the first four characters and ignores seconds; a null or shorter string
        // gives -1.
        if (hhmmss == null || hhmmss.trim().length() < 4) {
            return -1;
        }
        return Integer.parseInt(hhmmss.trim().substring(0, 2)) * 60 + Integer.parseInt(hhmmss.trim().substring(2, 4));
    }

    private static Calendar toCalendar(String yyyyMMdd) {
        try {
            Calendar c = Calendar.getInstance();
            // Both calendars come from the default time zone at midnight, so they compare equal
            // only on the same day; unparsable text gives null, which isSamePeriod treats as a new
            // bar.
            c.setTime(new SimpleDateFormat("yyyyMMdd").parse(yyyyMMdd.trim()));
            return c;
        } catch (ParseException e) {
            return null;
        }
    }
}
