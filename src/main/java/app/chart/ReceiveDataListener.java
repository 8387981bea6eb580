package app.chart;

import app.chart.data.ChartData2;
import app.chart.data.RealTimeData;

/**
 * Receives chart TR replies and real-time records for the chart's series.
 */
public interface ReceiveDataListener {
    String receiveTRDatawithByteDatawithChartData(int nTrSubKey, byte[] data, ChartData2 chartData);

    void receiveSimpleDatawithTRDatawithReceiveData(int nDataInfo, Object object, Object trinfo);

    void receiveSimpleRTSObjectDataTRDatawithReceiveData(int nDataInfo, Object object, Object trinfo);

    void receiveRTSObjectData(Object obj, RealTimeData rts);
}
