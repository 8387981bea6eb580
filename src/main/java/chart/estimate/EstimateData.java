/*
 * Holds one estimate's points, line style and id, and writes those three into a ChartNode under
 * "estimate_data", "estimate_line" and "estimate_id" when the estimate is saved.
 */
package chart.estimate;

import app.chart.model.ChartLine;
import app.chart.config.ChartFileManager;
import app.chart.config.ChartNode;

import java.util.ArrayList;

/**
 * contains all information of current Estimate.
 * contains only <estimate_data>,<estimate_line> and <estimate_id>.
 */
public class EstimateData {
    public ArrayList<EstimatePoint> m_arrData;
    public ChartLine line;
    public int estimate_id;

    public EstimateData() {
        m_arrData = new ArrayList<EstimatePoint>();
        line = new ChartLine();
    }

    public EstimateData(EstimateData other) {
        // The new list holds the same EstimatePoint objects as the source, so moving a point in
        // the copy also moves it in the original.
        m_arrData =  new ArrayList<EstimatePoint>(other.m_arrData);
        estimate_id = other.estimate_id;
        line = new ChartLine(other.line);
    }

    public void clear() {
        m_arrData.clear();
    }

    /**
     * Writes into the node passed in and returns nothing; EstimateBase.getEstimateSaveChartNode
     * calls it and then returns that node.
     */
    public void getChartNode(ChartNode chartNode) {
        chartNode.putAttributewithData("estimate_data", m_arrData);
        chartNode.putAttributewithData("estimate_line", ChartFileManager.getInstance().convertChartLinetoHash(line));
        chartNode.putAttributewithData("estimate_id", estimate_id);
    }
}
