/*
 * Builds a point-and-figure series from closing prices and draws it as a stepped line. calculate
 * scans the closes and grows the current column in whole boxes while prices keep moving one way.
 * It starts a new column once prices move back by the reversal amount. Each column is stored as an
 * open/last pair with the date of the bar that reversed it, and the extreme close of each column
 * is kept in pointValues. calculateMaxMin widens the scale to fit the columns, and drawChart joins
 * each column's last value across the visible range.
 */
package app.chart.indicator2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.chart.config.ChartNode;
import app.chart.config.ConfigManager;
import app.chart.data.ChartTitle;
import app.chart.data.UnitData;
import app.chart.model.ChartPoint;
import app.chart.indicator.BaseIndicator;
import app.chart.util.ChartUtils;

import java.util.ArrayList;

public class PointFigureIndicator extends BaseIndicator {
	/**
	 * When true, calculate overwrites boxSize with 2% of the current high-low range; otherwise
	 * boxSize keeps its present value, and a zero box stops the calculation.
	 */
	private boolean autoBoxSize = true;
	private double boxSize;
	/**
	 * Number of boxes a close must move against the current column before a new column starts;
	 * with the default of 1 the reversal amount equals one box.
	 */
	private int 	reversalCount = 1;
    /**
     * These direction codes match the results of compareValues, so calculate can switch on that
     * result directly.
     */
    private final int risingValue = 1;
    private final int noneValue = 0;
    private final int fallingValue = -1;
    /**
     * Extreme close of each stored column, one entry per column in the same order.
     */
    private ArrayList<Double> pointValues = new ArrayList<Double>();
    

    
	public PointFigureIndicator(ChartNode chartNode, Paint paint, int paramCount, int colorCount){
		super(chartNode, paint, paramCount, colorCount);
        
		// The config key is the ID rounded down to tens, so 130 reads the node "130".
		dataTexts = (ArrayList<String>) ConfigManager.getInstance().getChildNode(configRoot, new String[]{String.valueOf(getIndicatorID() - getIndicatorID()%10), "DataText"});
		labelTexts = (ArrayList<String>) ConfigManager.getInstance().getChildNode(configRoot, new String[]{String.valueOf(getIndicatorID() - getIndicatorID()%10), "LabelText"});
        titled = true;
		initialize();
	}	
	
	/**
	 * Packs one column: index 0 holds the column's open price and index 1 its last box level.
	 */
	private UnitData newUnitData(String date, String time, double openValue, double lastValue) {
		UnitData unitData = new UnitData();
		unitData.m_arrData = new double[2];
		unitData.m_arrData[0] = openValue;
		unitData.m_arrData[1] = lastValue;

		unitData.m_strDate = date;
		unitData.m_strTime = time;
		
		return unitData;
	}
	
	/**
	 * Sets the inherited max and min from each bar's high (index 1) and low (index 2), skipping
	 * bars whose low holds the -1e20 empty marker; with no valid bars they stay at -1e20 and 1e20.
	 */
	private void computeExtremes() {
		UnitData[] unitDatas = chartData.getChartDataFormat().getUnitData();
		
		max = -1e20;
		min = 1e20;
		for (int i=0; i<unitDatas.length; i++) {
			if (unitDatas[i].m_arrData[2] == -1e20)
				continue;
			max = Math.max(max, unitDatas[i].m_arrData[1]);
			min = Math.min(min, unitDatas[i].m_arrData[2]);
		}
	}
	
	/**
	 * Returns 1 when the right value is higher, -1 when it is lower and 0 when equal, so
	 * risingValue means the price moved up from leftValue to rightValue.
	 */
	private int compareValues(double leftValue, double rightValue) {
		int result = 0;
		
		if (leftValue > rightValue)
			result = -1;
		else if (leftValue < rightValue)
			result = 1;
		
		return result;
	}

	/**
	 * Uses the range before min is lowered by the reversal amount. For example, max 150 and
	 * min 100 give a box of 1.0.
	 */
	private double computeBoxSize() {
		double maxRange = max - min;

		return maxRange * 0.02;		//Auto set the box size to 2% of the maxRange
	}
	
	@Override
	protected void addDataFormat() {
		// One title for each value that newUnitData stores per column.
		ArrayList<ChartTitle>  titles = new ArrayList<ChartTitle>();
		
		ChartTitle title = new ChartTitle();
		title.label = dataTexts.get(0);
		titles.add(title);
		
		title = new ChartTitle();
		title.label = dataTexts.get(1);
		titles.add(title);
		indicatorData.setTitle(titles);
	}

	@Override
	protected void initialize() {
		dirty = false;
		addDataFormat();
	}
	@Override
	public void calculate() {
		UnitData[] unitDatas = null;
		// Old results are cleared first, so every early return leaves no columns behind.
		pointValues.clear();
		indicatorData.setUnitData(unitDatas);	// first set null;
		
		unitDatas = chartData.getChartDataFormat().getUnitData(); 
		int dataCount = unitDatas == null? 0 : unitDatas.length;
		if (dataCount <= 0)
			return;
		
		// index of the first valid close value
		int pos = -1;
		double [] closeValues = new double[dataCount];
		for (int i=0; i<dataCount; i++) {
			// Index 3 of each bar is its close.
			closeValues[i] = unitDatas[i].m_arrData[3];
			if (closeValues[i] != -1e20 && pos<0)
				pos = i;
		}

		// Stops when the first valid close is on the last bar, which leaves no later close to
		// compare with.
		if (pos > dataCount-2)
			return;
		
		computeExtremes();
		// A high-low range under 10 price units produces no columns.
		if (max-min < 10)
			return;
		
		if (autoBoxSize)		
			boxSize = computeBoxSize();
		if (boxSize == 0)
			return;
		
		// For example, box 2 and reversalCount 1 give a reversal amount of 2; min is lowered only
		// after the box size was taken from the unlowered range.
		double reversalAmount = reversalCount * boxSize;
		min -= reversalAmount;
		if (boxSize > 0 && max - min > reversalAmount) {
			ArrayList<UnitData> pointUnitList = new ArrayList<UnitData>();

			// openValue is where the current column starts, currentValue is its box-aligned end,
			// and lastValue is the extreme close reached in it; all three start at the first valid
			// close.
			double openValue = closeValues[pos];
			double lastValue = closeValues[pos];

			double currentValue = closeValues[pos];
			// noneValue means no column direction yet; the first move either way sets one.
			int lastDirection = noneValue;
			for (int i=pos+1; i<dataCount; i++) {
				UnitData unitData = unitDatas[i];
				double nextValue = closeValues[i];

				// Only a close that extends the current column or reverses it by the full amount
				// updates lastValue, so a small pullback leaves the column and its extreme
				// unchanged.
				switch (compareValues(lastValue, nextValue)) {
				case risingValue:
					switch (lastDirection) {
					case risingValue:
					case noneValue:
						if (nextValue <= lastValue)
							continue;

						// Rounds up to whole boxes from the column's open. For example, open 100,
						// next 106 and box 2.5 give 2 boxes; the remainder is nonzero, so it
						// becomes 3 boxes and current is 107.5.
						int iNumberOfBoxes = (int) ((nextValue - openValue) / boxSize);
						if (((nextValue - openValue) % boxSize) != 0)
							iNumberOfBoxes++;
						currentValue = openValue + (boxSize * iNumberOfBoxes);
						lastValue = nextValue;
						lastDirection = risingValue;
						break;

					case fallingValue:
						// Upward reversal: the falling column is stored under the current bar's
						// date, and the new column opens one box above the old bottom. For
						// example, current 100, box 2 and next 105 give 2 whole boxes plus a
						// remainder, so 3 boxes, current 106 and open 102.
						if ((nextValue - lastValue) >= reversalAmount) {
							pointUnitList.add(newUnitData(unitDatas[i].m_strDate, unitDatas[i].m_strTime, openValue, currentValue));
							pointValues.add(lastValue);
							
							openValue = currentValue + boxSize;
							int iBoxes = (int) ((nextValue - currentValue) / boxSize);
							if (((nextValue - currentValue) % boxSize) != 0)
								iBoxes++;
							currentValue += (boxSize * iBoxes);
							lastValue = nextValue;
							lastDirection = risingValue;
						}
						break;
					}
					break;

				case noneValue:
					break;

				case fallingValue:
					switch (lastDirection) {
					case risingValue:
						// Downward reversal: the rising column is stored and the next one opens
						// one box below its top. The count adds one box to the whole boxes
						// covered, so current 110, box 2 and next 105 give 1 + 2 = 3 boxes and
						// current 104; next 106 also gives 3 boxes.
						if ((lastValue - nextValue) >= reversalAmount) {
							pointUnitList.add(newUnitData(unitDatas[i].m_strDate, unitDatas[i].m_strTime, openValue, currentValue));
							
							openValue = currentValue - boxSize;
							pointValues.add(lastValue);
							
							int nBoxes = 1 + (int) ((currentValue - nextValue) / boxSize);
							currentValue -= (boxSize * nBoxes);
							lastValue = nextValue;
							lastDirection = fallingValue;
						}
						break;

					case fallingValue:
					case noneValue:
						if (nextValue >= lastValue)
							continue;

						// Extends the falling column from its open, again adding one box to the
						// whole boxes covered: open 100, box 2 and next 95 give 1 + 2 = 3 boxes,
						// so current is 94.
						int iBoxes = 1 + (int) ((openValue - nextValue) / boxSize);
						currentValue = openValue - (boxSize * iBoxes);
						lastValue = nextValue;
						lastDirection = fallingValue;
						break;
					}
					break;
				}
			}
			// The last column is still open after the loop, so it is stored here under the last
			// bar's date; if there was no move at all, nothing is stored.
			if (lastDirection != noneValue) {
				pointUnitList.add(newUnitData(unitDatas[dataCount-1].m_strDate, unitDatas[dataCount-1].m_strTime, openValue, currentValue));
				pointValues.add(lastValue);
			}
			indicatorData.setUnitData(pointUnitList.toArray(new UnitData[0]));
			// The start, end and count passed here are all measured in columns, not in source
			// bars.
			editListener.onSetBaseSIndexwithEIndexwithCount(0, pointUnitList.size(), pointUnitList.size());
		}

	}

	@Override
	public void calculateMaxMin() {
		// After the base range is set, max and min widen to each column's higher and lower of open
		// and last, so every whole column fits on the scale.
		super.calculateMaxMin();
		
		double [][] rawDatas = indicatorData.getMultiRawData();
		int length = indicatorData.getDataCount();
		for (int i=0; i<length; i++) {
			double openValue = Math.max(rawDatas[i][0], rawDatas[i][1]);
			double lastValue = Math.min(rawDatas[i][0], rawDatas[i][1]); 
			max = Math.max(max, openValue);
			min = Math.min(min, lastValue);
		}
	}
	@Override
	public void drawChart(Canvas canvas) {
		super.drawChart(canvas);
		
		if (visible == false)
			return;
		
		if (indicatorData.getMultiRawData() == null)
			return;
		
		int length = indicatorData.getMultiRawData().length;
		if (length == 0)
			return;
		
		// Only columns from the start position up to the smaller of baseEIndex and the column
		// count are drawn.
		int sindex = getStartPosition(indicatorData);
		if (sindex >= Math.min(baseEIndex, length))
			return;
		
		length = Math.min(baseEIndex, length) - sindex;
		ChartPoint [] converts = new ChartPoint[length];
		for (int i=0; i<length; i++)
			converts[i] = new ChartPoint(-1e20, -1e20);
		for (int i=0; i<length; i++) {
			converts[i].x = getMidPosX(sindex+i);
			// Each column sits at its slot's mid x, at the height of its last value (index 1).
			converts[i].y = getConvertPosition(indicatorData.getMultiRawData()[sindex+i][1]);
		}
		// The shared paint's width, style and color are saved here and set back after drawing, so
		// the paint leaves this method as it came in.
		float orgWidth = paint.getStrokeWidth();
		Paint.Style orgStyle = paint.getStyle();
		int orgColor = paint.getColor();
		
		setDashOption();
		
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(((Number) chartNode.getAttribute("indicator_line_width")).floatValue());
		paint.setColor(ChartUtils.colorFromString(colors.get(0)));
		
		// Builds a step line: it starts at the chart's left edge at the first column's level, and
		// each column adds a point at its own level plus a vertical move to the next column's
		// level at the same x. The last column adds no point of its own, so with one visible
		// column the path holds only its start.
		Path line = new Path();
		double fact = converts[0].y;		
		line.moveTo((float)chartRect.left, (float) fact);
		for (int i=0; i<length-1; i++) {
			line.lineTo((float) converts[i].x, (float) converts[i].y);
			line.lineTo((float) converts[i].x, (float) converts[i+1].y);
		}
		
		// Clipping between save and restore keeps the path inside the chart area without affecting
		// later drawing.
		canvas.save();
		canvas.clipRect(chartRect.convertRect());
		canvas.drawPath(line,  paint);
		canvas.restore();
		
		paint.setStrokeWidth(orgWidth);
		paint.setColor(orgColor);
		paint.setStyle(orgStyle);
		
		restoreDashOption();
	}
	
	@Override
	public int getIndicatorID() {
		return 130;
	}
	
	@Override
	public String getLabel() {
		// The label shows the reversal count and the box size, formatted with the indicator's
		// number format.
		String value = String.format(getFormat(), boxSize);
        return String.format("%s %d, %s : %s",
        					 labelTexts.get(0),
        					 reversalCount,
        					 labelTexts.get(1),
        					 value);
	}
}
