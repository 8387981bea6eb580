package app.chart.indicator2;

import android.graphics.Paint;

import app.chart.indicator.ChartState;
import app.chart.config.ChartNode;

/**
 * 캔들 및 거래량 차트 클래스
 */
public class CandleVolumeIndicator extends CandleChartIndicator {

    public CandleVolumeIndicator(ChartNode chartNode, Paint paint, int subGroupPosition, int count) {
        // The parent constructor calls getIndicatorID, so dataTexts are read under key 60, not 10.
        super(chartNode, paint, subGroupPosition, count);
    }

    @Override
    public void calculateMaxMin() {
        // The flag is set before every range calculation.
        ChartState.setCandleVolume(true);
        super.calculateMaxMin();
    }

    @Override
    public int getIndicatorID() {
        return 60;
    }

}
