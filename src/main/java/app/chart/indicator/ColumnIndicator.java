/*
 * Draws each row as a column between two values, or between one value and zero when the row has a
 * single entry. calculateMaxMin widens the inherited range to both ends of every valid column.
 * drawChart converts both ends to screen y and picks a color and fill style from the direction. It
 * then draws a rectangle through ChartDrawer.drawRect, appends it to chartPath and restores the
 * paint's original color and style afterwards.
 */
package app.chart.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;

import app.chart.model.ChartRect;
import app.chart.config.ChartNode;
import app.chart.util.ChartDrawer;
import app.chart.util.ChartUtils;

public abstract class ColumnIndicator extends BaseIndicator {

	public ColumnIndicator(ChartNode node, Paint paint, int n, int k) {
		super(node, paint, n, k);
	}

	@Override
	protected abstract void addDataFormat();

	@Override
	public abstract void calculate();

	@Override
	public void calculateMaxMin() {
		super.calculateMaxMin();

		for (int i = startIndex; i < dataCount; i++) {			
			double value1 = indicatorData.getMultiRawData()[i][0];
			double value2 = 0.0;
			// Single-value rows use 0 as their second end, so the range reaches zero for them.
			if(indicatorData.getMultiRawData()[i].length != 1) {
				value2 = indicatorData.getMultiRawData()[i][1];
			}
			double max = Math.max(value1,value2);
			double min = Math.min(value1,value2);
			// max is -1e20 only when both values are, and min is -1e20 when either one is, so a
			// row with any empty end is skipped.
			if (max == -1e20 || min == -1e20)
				continue;

			this.max = Math.max(this.max, max);
			this.min = Math.min(this.min, min);
		}
	}

	@Override
	public void drawChart(Canvas canvas) {
		super.drawChart(canvas);

		if (!visible)
			return;
	
		double[][] multiRawData = indicatorData.getMultiRawData();

		if (multiRawData == null || multiRawData.length == 0)
			return;

		int i = getStartPosition(indicatorData);
		int count = multiRawData.length;

		if (i >= Math.min(baseEIndex, count))
			return;		

		//기존 페인트 색상과 스타일을 저장
		int defaultColor = paint.getColor();
		Paint.Style defaultPaintStyle = paint.getStyle();
		paint.setStyle(Paint.Style.FILL);

        //색 채움 옵션
        ArrayList<Boolean> colorFillOptions = (ArrayList<Boolean>)chartNode.getAttribute("indicator_color_fill_option");
        if(colorFillOptions == null) {
        	colorFillOptions = new ArrayList<Boolean>();
        	for(int j=0; j<colors.size(); j++) {
        		colorFillOptions.add(true);
        	}
        }

        int size = this.colors.size() - colorFillOptions.size();
        if(size > 0) {
        	for(int j=0; j<size; j++) {
        		colorFillOptions.add(true);
        	}
        }

		// The length of the first drawn row decides, for every row, whether a second value or the
		// zero baseline is used.
		int currDataSize = multiRawData[i].length;
		for (int j = 0; j < Math.min(baseEIndex, count) - i; j++) {
			Path path = new Path();

			int index = j + i;
			double[] data = multiRawData[index];
			if (data[0] == -1e20 || (currDataSize != 1 && data[1] == -1e20))
				continue;
			int x = (int)getMidPosX(index);
			int colorIndex = 0;

			double close = getConvertPosition(data[0]);
			double open = getConvertPosition(0.0);
			if(currDataSize != 1) {
				open = getConvertPosition(data[1]);
			}

			// Screen y falls as the value rises, so colors[1] marks a first value at or below the
			// base and colors[0] marks one above it.
			if(close >= open)
				colorIndex = 1;
			else 
				colorIndex = 0;
			
			boolean fillOption = colorFillOptions.get(colorIndex);
			paint.setColor(ChartUtils.colorFromString(colors.get(colorIndex)));
			paint.setStyle(fillOption ? Paint.Style.FILL : Paint.Style.STROKE);
			int width = (int)getMidPosXWidth(index);					
			
			// Centers the column on its slot; for example, x 55 and width 10 give left 50. The
			// signed gap open - close, negative when the first value lies above the base, is
			// passed as the fourth argument.
			double left = x - width/2.0;
			ChartRect rect = new ChartRect(left, close, width, open - close);
			ChartDrawer.drawRect(canvas, rect, path, paint);
			chartPath.addPath(path);
		}

		paint.setStyle(defaultPaintStyle);
		paint.setColor(defaultColor);
	}
}
