package chart.estimate;

import app.chart.data.ChartData2;

/**
 * container for each point of Estimate.
 *
 */
public class EstimatePoint {
    public String date;     //date string of the unit data
    public String time;     //time string of the unit data
    /**
     * -1 until the point is placed or matched to a bar.
     */
    public int index = -1;  //index into the chart's unit data.
    public double price;    //relating price of this point.

    public EstimatePoint() {

    }

    // Finds the unit data matching date and time; index stays unchanged if none matches.
    public void setDateIndex(ChartData2 chartData) {
        int arr_len = chartData.getChartDataFormat().getUnitData().length;
        for(int i = 0;i < arr_len;i ++) {
            // date must be non-null here, or equals throws. Points placed beyond the data have a
            // null date.
            if(!date.equals(chartData.getChartDataFormat().getUnitData()[i].m_strDate))
                continue;
            // A null time matches the first bar with the same date.
            if(time == null || time.equals(chartData.getChartDataFormat().getUnitData()[i].m_strTime)) {
                index = i;
                return;
            }
        }
    }
}
