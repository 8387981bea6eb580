/*
 * Plots a price band from chart data: `calculate` copies the chart's unit data unchanged into the
 * indicator data, `calculateMaxMin` widens the inherited range with columns 1 and 2, and
 * `drawChart` draws a line for each of those columns and fills the area between them. Both lines
 * use the first configured color and the fill uses the second. `drawChart` reads the rows written
 * by `calculate`, so `calculate` has to run before the data can be drawn. Data ends at the first
 * row whose column 0 holds the -1E20 marker.
 */
package app.chart.indicator2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;

import app.chart.data.ChartTitle;
import app.chart.data.UnitData;
import app.chart.indicator.BaseIndicator;
import app.chart.util.ChartDrawer;
import app.chart.util.ChartUtils;
import app.chart.model.ChartPoint;
import app.chart.config.ChartNode;
import app.chart.config.ConfigManager;

public class HighLowBandIndicator extends BaseIndicator{

	public HighLowBandIndicator(ChartNode node, Paint paint, int chartID, int scaffoldID) {
		super(node, paint, chartID, scaffoldID);
		
		// Rounds the ID down to a multiple of ten to pick the config group, so 50 stays 50; an ID
		// of 57 would also map to 50.
		int indexID = getIndicatorID() -
				(getIndicatorID() % 10);
		dataTexts = (ArrayList<String>) ConfigManager.getInstance().getChildNode(configRoot, new String[]{String.valueOf(indexID), "DataText"});
		initialize();
	}
	
	@Override
	protected void addDataFormat() 
	{
		ArrayList<ChartTitle> chartTitle = new ArrayList<ChartTitle>();
		ChartTitle temp = new ChartTitle();
		// Four column titles are built, so the "DataText" list must hold at least four entries or
		// `get` throws.
		temp.label = dataTexts.get(0);
		chartTitle.add(temp);
		temp = new ChartTitle();
		temp.label = dataTexts.get(1);
		chartTitle.add(temp);
		temp = new ChartTitle();
		temp.label = dataTexts.get(2);
		chartTitle.add(temp);
		temp = new ChartTitle();
		temp.label = dataTexts.get(3);
		chartTitle.add(temp);
		indicatorData.setTitle(chartTitle);		
	}

	@Override
	protected void initialize() 
	{
		addDataFormat();
	}
	
	@Override
	public void calculate() 
	{
		UnitData[] unitData = chartData.getChartDataFormat().getUnitData();
		// Cleared before the checks so that a null or empty source leaves no rows from an earlier
		// call behind.
		indicatorData.setUnitData(null);
		
		if(unitData == null)
			return;
		
		if(unitData.length == 0)
			return;
		
		indicatorData.setUnitData(unitData);
	}
	
	@Override
	public void calculateMaxMin() {
		super.calculateMaxMin();
		
		double[][] data = indicatorData.getMultiRawData();
		// The scan stops at the first row whose column 0 is -1E20, so rows after it never affect
		// the range; max comes only from column 1 and min only from column 2.
		for (int idx = startIndex; idx < dataCount; idx++) {
			if (data[idx][0] == -1E20)
				break;
			double highValue = data[idx][1];
			double lowValue = data[idx][2];
			max = Math.max(max, highValue);
			min = Math.min(min, lowValue);
		}
	}
	
	@Override
	public void drawChart(Canvas canvas) {
		super.drawChart(canvas);

		double[][] multiRawData = indicatorData.getMultiRawData();
		if (multiRawData == null)
			return;
		
		final int dataCnt = indicatorData.getDataCount();
		if (dataCnt == 0)
			return;
		
		if (chartData.getRealtimePeriod() == 366)
			return;
		
		
		// Nothing is drawn when the first visible row is already at or past the visible end,
		// `baseEIndex` capped by the row count.
		int start = getStartPosition(indicatorData);
		if (start >= Math.min(baseEIndex, dataCnt)) {
			return;
		}
		
		//해당 종목에 대한 자료가 중단된 곳...(Empty)현재 시세조회에서 아직 받지 못한 데이터는... 
		int end;
		// `end` ends up at the first -1E20 row in the window, or at the window limit when none is
		// found.
		for (end = start; end < Math.min(baseEIndex, dataCnt); end++) {
			if (multiRawData[end][0] == -1E20)
			{
				break;
			}
		}
		// For example, with start 3, baseEIndex 20, dataCnt 15 and end 10, the count is min(15,
		// 10) - 3 = 7 points.
		int cnt = Math.min(Math.min(baseEIndex, dataCnt), end) - start;

		// Zero happens when the row at `start` itself carries the -1E20 marker.
		if (cnt == 0) {
			return;
		}
		
		// Upper points come from column 1; `getMidPosX` supplies the x position and
		// `getConvertPosition` maps the value to a screen y.
		ChartPoint[] upPts = new ChartPoint[cnt];
		
		for (int i = 0; i < cnt; i++) {
		    int index = start + i;
		    upPts[i] = new ChartPoint(getMidPosX(index), getConvertPosition(multiRawData[index][1]));
		}
		
		Path path = new Path();
		path.moveTo((float) upPts[0].x, (float) upPts[0].y);
		for (int i = 0; i < cnt; i++) {
			path.lineTo((float) upPts[i].x, (float) upPts[i].x);
		}
		
		float orgLineWidth = ((Number)chartNode.getAttribute("indicator_line_width")).floatValue();
		paint.setStrokeWidth(((Number)chartNode.getAttribute("indicator_line_width")).floatValue());
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(ChartUtils.colorFromString(colors.get(0)));
		setDashOption();
		paint.setStrokeWidth(orgLineWidth);

		// The upper line is stroked with the first color, using the shared `chartPath` as drawing
		// storage.
		ChartDrawer.drawPath(canvas, chartRect, upPts, chartPath, paint);
		
		// Lower points use the same x positions as the upper ones, taking y from column 2, so the
		// two arrays pair up index by index.
		ChartPoint[] downPts = new ChartPoint[cnt];
		
		for (int i = 0; i < cnt; i++) {
		    int idx = start + i;
		    downPts[i] = new ChartPoint(getMidPosX(idx), getConvertPosition(multiRawData[idx][2]));
		}
		Path downPath = new Path();
		downPath.moveTo((float) downPts[0].x, (float) downPts[0].y);
		for (int i = 0; i < cnt; i++) {
			downPath.lineTo((float) downPts[i].x, (float) downPts[i].x);
		}
		paint.setStyle(Paint.Style.STROKE);
		setDashOption();
		paint.setStrokeWidth(((Number)chartNode.getAttribute("indicator_line_width")).floatValue());
		
		ChartDrawer.drawPath(canvas, chartRect, downPts, chartPath, paint);
		restoreDashOption();

		// `chartPath` is shared with the line drawing above, so it is reset and rebuilt as one
		// closed outline: forward along the upper points, then backward along the lower points,
		// e.g. with 3 points the order is up0, up1, up2, down2, down1, down0.
		chartPath.reset();
		chartPath.moveTo((float) upPts[0].x, (float) upPts[0].y);
		for (int i = 0; i < cnt; i++) 
		{
			chartPath.lineTo((float) upPts[i].x, (float) upPts[i].y);
		}
		for (int i = cnt-1; i >= 0; i--) 
		{
			chartPath.lineTo((float) downPts[i].x, (float) downPts[i].y);
		}
		paint.setColor(ChartUtils.colorFromString(colors.get(1)));
		paint.setStyle(Paint.Style.FILL);
		canvas.drawPath(chartPath, paint);	
	}
	
	@Override
	public int getIndicatorID() {
		return 50;
	}

	@Override
	public String getLabel() {
		String res = (String) chartNode.getAttribute("indicator_label");
		// The code name is used when the attribute is null, the literal text "null" or an empty
		// string.
		if (res == null || res.equals("null") || res.length() == 0)
			res = chartData.getCodeName();
		return res;
	}
}
