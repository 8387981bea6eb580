/*
 * Contract for a chart layer: it takes ChartData, maps values to y pixels within a max/min range,
 * draws its series and ticks on a Canvas and reports its x positions.
 */
package axis.form.customs.custom.chart;

import android.graphics.Canvas;

import java.util.ArrayList;

public interface ChartIndicator {
	/**
	 * Sentinel values; CompareBar passes CHART_UNUSED through getConvertPosition unchanged.
	 */
	public final double CHART_UNUSED =  -1E20;
	public final double CHART_UNUSED2 =   1E20;
	
	void receiveChartData(final ArrayList<ChartData> arvData, final String strPeriod, final boolean bDraw);
	void calculate();
	
	boolean isMain();
	double getConvertPosition(final double dSrcVal);
	void setMaxMin(final double dMax, final double dMin);
	void setMinusTickColor(final int gridColor);
	void setTickFormat(final String strFmt);
	void drawChart(final Canvas canvas);
	void drawTick(final Canvas canvas);
	void free();
	ArrayList<Float> getXPositions();
	int getChartIndex();
}
