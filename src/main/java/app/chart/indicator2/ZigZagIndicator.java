/*
 * Builds a zigzag line from closing prices: `calculate` walks the closes from the first valid one,
 * merges moves in the same direction into one segment and starts a new segment only when a
 * reversal is at least `minSwing`. Each segment is stored as a two-value row holding its start and
 * end price, stamped with the date and time of its ending bar. `calculate` sets `minSwing` to the
 * high-low range of the raw data times `swingRatio`, and `getLabel` shows it. `drawChart` turns
 * the segment end values into a stepped line whose color switches when a new level passes the
 * level two points back.
 */
package app.chart.indicator2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;

import app.chart.data.ChartTitle;
import app.chart.data.UnitData;
import app.chart.indicator.BaseIndicator;
import app.chart.util.ChartUtils;
import app.chart.model.ChartPoint;
import app.chart.config.ChartNode;
import app.chart.config.ConfigManager;

/**
 * 지그재그(Zigzag) 지표.
 * 종가의 방향 전환 폭이 최소 변동폭 이상일 때만 새 구간을 만들어 파동의 끝점을 잇는다.
 */
public class ZigZagIndicator extends BaseIndicator {

	/**
	 * Replaced in `initialize` by the first configured parameter.
	 */
	private double swingRatio = 2/100d;
	/**
	 * Smallest reversal, in price units, that starts a new segment; values set by `calculate` are
	 * also shown by `getLabel`.
	 */
	private double minSwing;
	private boolean autoThreshold = true;
	
	public ZigZagIndicator(ChartNode node, Paint paint, int chartID, int scaffoldID) {
		super(node, paint, chartID, scaffoldID);
		
		int indexID = getIndicatorID() -
				(getIndicatorID() % 10);
		dataTexts = (ArrayList<String>) ConfigManager.getInstance().getChildNode(configRoot, new String[]{String.valueOf(indexID), "DataText"});
		labelTexts = (ArrayList<String>) ConfigManager.getInstance().getChildNode(configRoot, new String[]{String.valueOf(indexID), "LabelText"});
		labelVisible = true;
		initialize();
	}
	
	private UnitData createPoint(String date, String time, double openPoint, double closePoint) {
		UnitData zd = new UnitData();
		// Slot 0 is the segment's start price and slot 1 its end price.
		zd.m_arrData = new double[] { openPoint, closePoint };
		zd.m_strDate = date;
		zd.m_strTime = time;
		return zd;		
	}

	// raw(이미 계산된) 데이터의 최대최소값 구하기
	private void computeRawRange()
	{
		UnitData[] unitData = chartData.getChartDataFormat().getUnitData();	
		max = -1E20;
		min = 1E20;
		for (int index = 0; index < unitData.length; index++) 
		{
			// Max is taken from column 1 and min from column 2 over every bar, skipping -1E20
			// markers; with no valid values the bounds stay at ±1E20.
			if (unitData[index].m_arrData[1] != -1E20)
				max = Math.max(max, unitData[index].m_arrData[1]);
			if (unitData[index].m_arrData[2] != -1E20)
				min = Math.min(min, unitData[index].m_arrData[2]);
		}
	}

	// 높고낮은의 폭 slice값 계산
	private double computeThreshold()
	{
		// With max 120, min 100 and a ratio of 0.02, the threshold is 20 × 0.02 = 0.4.
		return (max - min) * swingRatio;
	}

	@Override
	protected void addDataFormat() 
	{
		ArrayList<ChartTitle> chartTitle = new ArrayList<ChartTitle>();
		ChartTitle temp = new ChartTitle();
		temp.label = dataTexts.get(0);
		chartTitle.add(temp);
		temp = new ChartTitle();
		temp.label = dataTexts.get(1);
		chartTitle.add(temp);
		indicatorData.setTitle(chartTitle);		
	}
	
	@Override
	protected void initialize() 
	{
		swingRatio = params.get(0).doubleValue();

		isAutoScale = false;
		
		addDataFormat();
	}
	
	@Override
	public void calculate() 
	{
		indicatorData.setUnitData(null);
		UnitData[] unitData = chartData.getChartDataFormat().getUnitData();
		if(unitData == null) 
			return;
		
		ArrayList<UnitData> zigzag = new ArrayList<UnitData>();
		
		//1.종가데이터 시작 위치 찾기
		int len = unitData.length;
		if (len <= 0)
			return;
		
		// Only the first bar with a valid close in column 3 is kept, even though the loop scans
		// them all.
		int find = -1;
		for(int i = 0; i < len; i++) 
		{
			if (unitData[i].m_arrData[3] != -1E20) //closed
			{
				if (find < 0)
					find = i;
			}
		}
		
		// At least one bar must follow the first valid close, since a single close cannot form a
		// move.
		if (find < 0 || find > len - 2)
			return;
		
		//2.Minimal Swing 계산
		computeRawRange();
		if (autoThreshold)
		{
			minSwing = computeThreshold();
		}
		
		//3. Zig-Zag 데이터 계산
		double lastClose = 0;
		// `betweenHighLow` becomes 1 after the first move, `was_up` holds that move's direction,
		// and `toBeAbove` marks that the next move opens a new segment.
		int betweenHighLow = 0;
		boolean was_up = false;
		boolean toBeAbove = true;
		for (int i = find; i < len; i++) 
		{
			if (unitData[i].m_arrData[3] == -1E20)
				break;
			
			double c = unitData[i].m_arrData[3];
			if (i == find) 
			{
				lastClose = c;
				continue;
			}

			boolean is_up = false;
			if (c > lastClose)
				is_up = true;
			else if (c < lastClose)
				is_up = false;
			else
				continue;
				
			if (betweenHighLow == 1 && (was_up != is_up)) 
			{
				// Too small a reversal is ignored and `lastClose` stays put. With `minSwing` 1 and
				// closes 100, 103, 102.5, 106: segment 100→103, the 0.5 drop is skipped, then 106
				// extends it to 100→106.
				if (Math.abs(lastClose - c) >= minSwing) 
				{
					toBeAbove = true;
				}
				else
					continue;
			}
			if (toBeAbove) //새 구간 추가
			{
				double base = lastClose;
				if (zigzag.size() > 0)
				{
					// A new segment starts where the previous one ended, so the segments join end
					// to end; the first one starts at the first valid close.
					base = zigzag.get(zigzag.size()-1).m_arrData[1];
				}
				zigzag.add(createPoint(unitData[i].m_strDate, unitData[i].m_strTime, base, c));
			}
			else 
			{
				// Reached only for a move in the same direction as before; the last segment is
				// replaced with a new end only when the close goes beyond its current end, and its
				// start is kept.
				double[] lastValues = zigzag.get(zigzag.size()-1).m_arrData;
				if(is_up) 
				{
					if (c > lastValues[1])
					{
						UnitData last = zigzag.get(zigzag.size()-1);
						zigzag.remove(zigzag.size()-1);
						zigzag.add(createPoint(unitData[i].m_strDate, unitData[i].m_strTime, last.m_arrData[0], c));					
					}
				}
				else
				{
					if (c < lastValues[1])
					{
						UnitData last = zigzag.get(zigzag.size()-1);
						zigzag.remove(zigzag.size()-1);
						zigzag.add(createPoint(unitData[i].m_strDate, unitData[i].m_strTime, last.m_arrData[0], c));					
					}						
				}
			}
			
			was_up = is_up;
			lastClose = c;
			betweenHighLow = 1;
			toBeAbove = false; //최고치 다시 저장될때까지 더이상 끼어들지마
		}
		
		// The listener receives 0 as the start and the segment count as both the end and the
		// count.
		indicatorData.setUnitData(zigzag.toArray(new UnitData[0]));
		editListener.onSetBaseSIndexwithEIndexwithCount(0, zigzag.size(), zigzag.size());
	}

	@Override
	public void calculateMaxMin() 
	{
		super.calculateMaxMin();
		
		for (int idx = startIndex; idx < dataCount; idx++) 
		{
			double gVal = indicatorData.getMultiRawData()[idx][0];
			double dVal = 0;
			// A row with a single value is paired with 0, and rows holding -1E20 in either value
			// are left out of the range.
			if (indicatorData.getMultiRawData()[idx].length != 1)
			{
				dVal = indicatorData.getMultiRawData()[idx][1];
			}
			double maxTemp = Math.max(gVal, dVal);
			double minTemp = Math.min(gVal, dVal);
			if (maxTemp != -1E20 && minTemp != -1E20) 
			{
				max = Math.max(max, maxTemp);
				min = Math.min(min, minTemp);
			}
		}
	}

	@Override
	public void drawChart(Canvas canvas) 
	{
		if(!visible)
			return;

		if(indicatorData.getMultiRawData() == null)
			return;
		
		final int len = indicatorData.getMultiRawData().length;
		if (len == 0)
			return;
		
		int start = getStartPosition(indicatorData);

		if (start >= Math.min(baseEIndex, len)) 
		{
			return;
		}

		// Only segment end values (slot 1) are plotted, one point per row from `start` up to the
		// visible end.
		final int out_len = Math.min(baseEIndex, len) - start;
		ChartPoint[] closeValues = new ChartPoint[out_len];
		for(int j = 0; j < out_len; j++)
		{
			closeValues[j] = new ChartPoint(-1E20, -1E20);
		}

		for (int j = 0; j < out_len; j++) 
		{
			int idx = start + j;
			closeValues[j].x = getMidPosX(idx);
			closeValues[j].y = getConvertPosition(indicatorData.getMultiRawData()[idx][1]);
		}

		final float orginalWidth = paint.getStrokeWidth();
		final Paint.Style orginalStyle = paint.getStyle();
		final int data_strokeColor = paint.getColor();

		int[] colors = { ChartUtils.colorFromString(this.colors.get(0)), ChartUtils.colorFromString(this.colors.get(1)) };

		setDashOption();
		//set init close value.
		Path path = new Path();
		double lastY = closeValues[0].y;
		// The line starts at the left edge of the chart at the first point's height.
		path.moveTo((float) chartRect.left, (float) lastY);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(((Number)chartNode.getAttribute("indicator_line_width")).floatValue());
		
		//draw closed line
		for (int j = 0; j < out_len; j++) 
		{
			path.lineTo((float) closeValues[j].x, (float) closeValues[j].y);
			if( j == (out_len - 1))
				break; 

			// When the next level differs, a vertical step is drawn at the current x. The color
			// changes only if the new level passes the level two points back. For y values 50, 40,
			// 45, 30: at 45→30 the level 40 is passed, so the stroke switches to the first color
			// at y 40.
			if (closeValues[j].y != closeValues[j + 1].y) 
			{
				if (j == 0) 
				{
					// For the first step there is no earlier level, so the color comes straight
					// from the direction: the second color when y grows, else the first.
					double y = closeValues[j + 1].y;
					boolean up = closeValues[j].y < y;
					paint.setColor(up ? colors[1] : colors[0]);
					path.lineTo((float) closeValues[j].x, (float) closeValues[j + 1].y);
					canvas.drawPath(path, paint);
					path.reset();
					path.moveTo((float) closeValues[j].x, (float) closeValues[j + 1].y);
					continue;
				}
				double lastHigh = closeValues[j - 1].y;
				if (lastHigh != -1E20) 
				{
					if (closeValues[j].y > closeValues[j + 1].y)
					{
						if (closeValues[j + 1].y < lastHigh)
						{
							path.lineTo((float) closeValues[j].x, (float) lastHigh);
							canvas.drawPath(path, paint);
							paint.setColor(colors[0]);
							path.reset();
							path.moveTo((float) closeValues[j].x, (float) lastHigh);
							path.lineTo((float) closeValues[j].x, (float) closeValues[j + 1].y);
							canvas.drawPath(path, paint);
							path.reset();
							path.moveTo((float) closeValues[j].x, (float) closeValues[j + 1].y);
						} 
						else 
						{
							path.lineTo((float) closeValues[j].x, (float) closeValues[j + 1].y);
							canvas.drawPath(path, paint);
							path.reset();
							path.moveTo((float) closeValues[j].x, (float) closeValues[j + 1].y);
						}
					} 
					else
					{
						if (closeValues[j + 1].y > lastHigh)
						{
							path.lineTo((float) closeValues[j].x, (float) lastHigh);
							canvas.drawPath(path, paint);
							paint.setColor(colors[1]);
							path.reset();
							path.moveTo((float) closeValues[j].x, (float) lastHigh);
							path.lineTo((float) closeValues[j].x, (float) closeValues[j + 1].y);
							canvas.drawPath(path, paint);
							path.reset();
							path.moveTo((float) closeValues[j].x, (float) closeValues[j + 1].y);
						} 
						else 
						{
							path.lineTo((float) closeValues[j].x, (float) closeValues[j + 1].y);
							canvas.drawPath(path, paint);
							path.reset();
							path.moveTo((float) closeValues[j].x, (float) closeValues[j + 1].y);
						}
					}
				}
			}
		}
		
		// Draws whatever remains after the last step, including a trailing flat run.
		canvas.drawPath(path, paint);
		
		// Stroke width, color and style are put back so later drawers see the paint as it was.
		paint.setStrokeWidth(orginalWidth);
		paint.setColor(data_strokeColor);
		paint.setStyle(orginalStyle);
		
		restoreDashOption();
	}

	@Override
	public int getIndicatorID() {
		return 140;
	}

	@Override
	public String getLabel() {
		// `minSwing` is rounded to a whole number, e.g. 12.6 shows as "13".
		return labelTexts.get(0) + ":" + String.format("%.0f", minSwing);
	}
}
