/*
 * Computes one pivot-point level per instance from the previous bar's fields 1, 2 and 3, and
 * leaves drawing to LineIndicator. The index given to the constructor picks the level. That index
 * also sets the title label, taken from the board texts, and the ID.
 */
package app.chart.indicator3;

import android.graphics.Paint;

import app.chart.config.ChartNode;
import app.chart.config.ConfigManager;
import app.chart.data.ChartTitle;
import app.chart.data.UnitData;
import app.chart.indicator.LineIndicator;

import java.util.ArrayList;

public class PivotPoints extends LineIndicator {
    /**
     * Each level code matches the position of its label in infoBoardTexts and is added to 3200 to
     * form the ID.
     */
    public final static int PIVOT = 0;
    public final static int RESIST1 = 1;
    public final static int RESIST2 = 2;
    public final static int SUPPORT1 = 3;
    public final static int SUPPORT2 = 4;

    private int levelIndex;

    public PivotPoints(ChartNode configNode, Paint paint, int width, int index) {
        super(configNode, paint, width, index);
        // levelIndex is still 0 at this call, giving ID 3200; the lookup drops the last digit, so
        // every level reads node 3200 anyway.
        infoBoardTexts = (ArrayList<String>)ConfigManager.getInstance()
                .getChildNode(configRoot, new String[] { String.valueOf(getIndicatorID() - getIndicatorID()%10), "InforBoardText" });
        // This must be set before initialize, because the title label is read by this index.
        levelIndex = index;

        titled = true;

        initialize();
    }

    private String currentLabel() {
        return infoBoardTexts.get(levelIndex);
    }

    @Override
    protected void addDataFormat() {
        ArrayList<ChartTitle> arrTitle = new ArrayList<ChartTitle>();
        ChartTitle title = new ChartTitle();
        title.label = currentLabel();
        arrTitle.add(title);

        indicatorData.setTitle(arrTitle);
    }

    @Override
    protected void initialize() {
        addDataFormat();
    }

    /**
     * Calculates the elements of the array of the raw data.
     */
    @Override
    public void calculate() {
        UnitData[] data = chartData.getChartDataFormat().getUnitData();

        indicatorData.setUnitData(null);

        if (data == null) return;

        int nNumData = data.length;
        if (nNumData == 0) {
            return;
        }

        double[] arrData = new double[nNumData];

        // Bar 0 has no previous bar, so it holds the -1E20 marker.
        arrData[0] = -1E20;

        // Writing fk for the previous bar's m_arrData[k] and P = (f3 + f1 + f2) / 3, the levels
        // are resist1 = 2P - f2, support1 = 2P - f1, resist2 = P + f1 - f2 and support2 = P - f1 +
        // f2. For example, f1 12, f2 8 and f3 10 give P 10, R1 12, S1 8, R2 14 and S2 6.
        if (levelIndex == PIVOT) {
            for ( int i = 1; i < nNumData; i++ ) {
                arrData[i] = (data[i-1].m_arrData[3] + data[i-1].m_arrData[1] + data[i-1].m_arrData[2])/3;
            }
        }
        else if (levelIndex == RESIST1) {
            for ( int i = 1; i < nNumData; i++ ) {
                arrData[i] = ((data[i-1].m_arrData[3] + data[i-1].m_arrData[1] + data[i-1].m_arrData[2])) * 2 / 3
                        - data[i-1].m_arrData[2];
            }
        }
        else if (levelIndex == SUPPORT1) {
            for ( int i = 1; i < nNumData; i++ ) {
                arrData[i] = ((data[i-1].m_arrData[3] + data[i-1].m_arrData[1] + data[i-1].m_arrData[2])) * 2 / 3
                        - data[i-1].m_arrData[1];
            }
        }
        else if (levelIndex == RESIST2) {
            for ( int i = 1; i < nNumData; i++ ) {
                arrData[i] = (data[i-1].m_arrData[3] + data[i-1].m_arrData[1] + data[i-1].m_arrData[2]) / 3
                        + data[i-1].m_arrData[1] - data[i-1].m_arrData[2];
            }
        }
        else if (levelIndex == SUPPORT2) {
            for ( int i = 1; i < nNumData; i++ ) {
                arrData[i] = (data[i-1].m_arrData[3] + data[i-1].m_arrData[1] + data[i-1].m_arrData[2]) / 3
                        - data[i-1].m_arrData[1] + data[i-1].m_arrData[2];
            }
        }

        // Any other levelIndex leaves every bar after the first at 0.0.
        indicatorData.setRawData(arrData);
    }

    @Override
    public int getIndicatorID() {
        // The ID ranges from 3200 to 3204 across the five level codes.
        return levelIndex + 3200;
    }

    @Override
    public String getLabel() {
        return infoBoardTexts.get(levelIndex);
    }
}
