/*
 * Stores one series as parallel arrays: a value row per bar plus date and time strings, with a
 * list of ChartTitle entries for its columns. getUnitData builds UnitData views from the arrays on
 * demand, and setUnitData splits them back, so callers read, rebuild and write whole bar arrays.
 * Two static helpers compute a moving average and a standard deviation, using -1e20 to mark empty
 * slots.
 */
package app.chart.data;

import java.util.ArrayList;

public class ChartDataFormat {

    private ArrayList<ChartTitle> title;

    private double[][] multiRawData;
    private String[] date;
    private String[] time;

    public ChartDataFormat() {
        title = new ArrayList<>();
    }

    /**
     * Counts bars; null or empty storage gives 0.
     */
    public int getDataCount() {
        if (multiRawData == null) {
            return 0;
        }
        if (multiRawData.length == 0) {
            return 0;
        }

        return multiRawData.length;
    }

    public String[] getDate() {
        return date;
    }

    public double[][] getMultiRawData() {
        return multiRawData;
    }

    /**
     * Collects column nIndex across all bars, so oneData[i] is row i's value at nIndex. If any row
     * has no entry there, for example nIndex 6 with six-value rows, the whole result is null.
     */
    public double[] getRawDataAtIndex(int nIndex) {
        if (multiRawData == null) {
            return null;
        }

        double[] oneData = new double[multiRawData.length];

        for (int i = 0; i < multiRawData.length; i++) {
            if (multiRawData[i].length - 1 < nIndex) {
                return null;
            }
            oneData[i] = multiRawData[i][nIndex];
        }

        return oneData;
    }

    public String[] getTime() {
        return time;
    }

    public ArrayList<ChartTitle> getTitle() {
        return title;
    }

    public void setDate(String[] date) {
        this.date = date;
    }

    public void setMultiRawData(double[][] multiRawData) {
        this.multiRawData = null;
        this.multiRawData = multiRawData;
    }

    /**
     * Turns a plain value list into one-value rows, one bar each; dates and times are left as they
     * were.
     */
    public void setRawData(final double[] paramRawData) {
        this.multiRawData = null;
        if (paramRawData != null) {
            this.multiRawData = new double[paramRawData.length][1];
            for (int i = 0; i < paramRawData.length; i++) {
                this.multiRawData[i][0] = paramRawData[i];
            }
        }
    }

    public void setTime(String[] time) {
        this.time = time;
    }

    public void setTitle(ArrayList<ChartTitle> title) {
        this.title = title;
    }

    /**
     * Clearing first means a null argument leaves no bars at all. Dates and times go into new
     * arrays, while each value row is the UnitData's own array, stored by reference.
     */
    public void setUnitData(UnitData[] unitData) {
        time = null;
        multiRawData = null;
        date = null;

        if (unitData == null) {
            return;
        }

        int nSize = unitData.length;

        time = new String[nSize];
        date = new String[nSize];

        multiRawData = new double[nSize][];

        for (int i = 0; i < nSize; i++) {
            UnitData unit = unitData[i];
            time[i] = unit.m_strTime;
            date[i] = unit.m_strDate;
            multiRawData[i] = unit.m_arrData;
        }
    }
    /**
     * The bars as UnitData, sharing their value rows with this format; null when there is no
     * data.
     */
    public UnitData[] getUnitData() {
        if (multiRawData == null) {
            return null;
        }
        UnitData[] unitData = new UnitData[multiRawData.length];
        for (int i = 0; i < multiRawData.length; i++) {
            unitData[i] = new UnitData();
            // Missing dates or times keep the empty strings UnitData starts with.
            if (date != null && date[i] != null) {
                unitData[i].m_strDate = date[i];
            }
            if (time != null && time[i] != null) {
                unitData[i].m_strTime = time[i];
            }
            unitData[i].m_arrData = multiRawData[i];
        }
        return unitData;
    }

    /**
     * Adds bars after the existing ones (atEnd) or in front of them (an older page).
     */
    public void appendUnitData(UnitData[] unitData, boolean atEnd) {
        // With no existing bars the new ones simply become the data; otherwise unitData must be
        // non-null.
        UnitData[] old = getUnitData();
        if (old == null) {
            setUnitData(unitData);
            return;
        }
        UnitData[] joined = new UnitData[old.length + unitData.length];
        // Example: with 3 old and 2 new bars, atEnd puts old at 0..2 and new at 3..4; otherwise
        // new goes at 0..1 and old at 2..4.
        System.arraycopy(atEnd ? old : unitData, 0, joined, 0, atEnd ? old.length : unitData.length);
        System.arraycopy(atEnd ? unitData : old, 0, joined, atEnd ? old.length : unitData.length, atEnd ? unitData.length : old.length);
        setUnitData(joined);
    }

    public double[] getRawData(int nIndex) {
        return getRawDataAtIndex(nIndex);
    }

    /**
     * Simple moving average: out[i] is the mean of the n values ending at i, once n values exist
     * after any leading -1e20 values; other slots are -1e20.
     */
    public static double[] MoveAverage(double[] src, int n) {
        double[] out = new double[src.length];
        int start = 0;
        // Leading -1e20 slots are skipped, so windows start at the first real value.
        while (start < src.length && src[start] == -1e20) {
            start++;
        }
        double sum = 0;
        for (int i = 0; i < src.length; i++) {
            out[i] = -1e20;
            if (i < start || n <= 0) {
                continue;
            }
            sum += src[i];
            // The sum is kept as a sliding window. Source [-1e20, 2, 4, 6, 8] with n 2 gives start
            // 1 and outputs -1e20, -1e20, 3, 5, 7. An n of zero or less leaves every slot at
            // -1e20.
            if (i - n >= start) {
                sum -= src[i - n];
            }
            if (i - start + 1 >= n) {
                out[i] = sum / n;
            }
        }
        return out;
    }

    /**
     * Population standard deviation over the same windows as MoveAverage.
     */
    public static double[] StandardDeviation(double[] src, int n) {
        double[] mean = MoveAverage(src, n);
        double[] out = new double[src.length];
        for (int i = 0; i < src.length; i++) {
            out[i] = -1e20;
            if (mean[i] == -1e20) {
                continue;
            }
            double sum = 0;
            // Windows exist only where the mean does, so j never goes below the first real value.
            // Dividing by n gives the population form.
            for (int j = i - n + 1; j <= i; j++) {
                sum += (src[j] - mean[i]) * (src[j] - mean[i]);
            }
            out[i] = Math.sqrt(sum / n);
        }
        return out;
    }
}
