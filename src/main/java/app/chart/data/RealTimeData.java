/*
 * Carries one real-time tick with its code, date, time, price, volume, volumePrice, add flag and
 * sibling ticks; addRtsData uses the first sibling's code when code is empty.
 */
package app.chart.data;

import java.util.ArrayList;

public class RealTimeData {
    public String code = "";
    public String date = "";
    public String time = "";
    public double price = 0;
    public double volume = 0;
    public double volumePrice = 0;
    public boolean add = false;
    public ArrayList<RealTimeData> m_arrSibling;

    public RealTimeData() {
        m_arrSibling = new ArrayList<>();
    }

    /**
     * Price, volume, volumePrice and add are not copied and keep their defaults. The sibling list
     * is new but holds the same objects.
     */
    public RealTimeData(RealTimeData realTimeData) {
        this.code = new String(realTimeData.code);
        this.date = new String(realTimeData.date);
        this.time = new String(realTimeData.time);
        this.m_arrSibling = new ArrayList<>(realTimeData.m_arrSibling);
    }

}
