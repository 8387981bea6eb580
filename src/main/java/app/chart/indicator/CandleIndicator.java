/*
 * Draws candlesticks from rows laid out as open, high, low and close at indices 0 to 3.
 * calculateMaxMin folds each valid row's high and low into the inherited range. drawChart reads a
 * per-color fill flag list from the node and converts every visible row to screen coordinates. It
 * then draws each row with ChartDrawer.drawCandle and appends the candle's path to chartPath.
 */
package app.chart.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;

import app.chart.model.CandleEntry;
import app.chart.model.ChartRect;
import app.chart.config.ChartNode;
import app.chart.util.ChartDrawer;
import app.chart.util.ChartUtils;

public abstract class CandleIndicator extends BaseIndicator {

	public CandleIndicator(ChartNode node, Paint paint, int n, int k) {
		super(node, paint, n, k);
	}

	@Override
	protected abstract void addDataFormat();

	@Override
	public abstract void calculate();

	@Override
	public void calculateMaxMin() {
		super.calculateMaxMin();

		double hi = 0;
		double lo = 0;
		for (int i = startIndex; i < dataCount; i++) {
			hi = indicatorData.getMultiRawData()[i][1];
			lo = indicatorData.getMultiRawData()[i][2];
			
			// A -1e20 in either slot marks the row as empty, so it is not counted.
			if (hi == -1e20 || lo == -1e20)
				continue;

			max = Math.max(max, hi);
			min = Math.min(min, lo);
		}
	}

	@Override
	public void drawChart(Canvas canvas) {
		super.drawChart(canvas);

		if (!visible)
			return;		
		
		double[][] multiRawData = indicatorData.getMultiRawData();

		if (multiRawData == null)
			return;
		else if (multiRawData.length == 0)
			return;

		ChartRect rect = this.chartRect;
		int i = getStartPosition(indicatorData);
		int count = multiRawData.length;
		
		if (i >= Math.min(baseEIndex, count))
			return;

		Paint.Style fill = Paint.Style.FILL;
		
		//캔들 차트의 채우기 여부 옵션
        ArrayList<Boolean> colorFillOptions = (ArrayList<Boolean>)chartNode.getAttribute("indicator_color_fill_option");
        // Without a stored option every color is filled; the padding below also covers a stored
        // list shorter than colors, so get(colorIndex) cannot run past its end.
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

		for (int h = 0; h < Math.min(baseEIndex, count) - i; h++) {
			int index = h + i;
			double[] data2 = multiRawData[index];

			Path path = new Path();

			CandleEntry entry = new CandleEntry();
			entry.x = getMidPosX(index);
			entry.high = getConvertPosition(data2[1]);
			entry.low = getConvertPosition(data2[2]);
			entry.open = getConvertPosition(data2[0]);			
			entry.close = getConvertPosition(data2[3]);
			entry.width = (int)getMidPosXWidth(index);

			// Each candle defaults to an outline and switches to FILL only when the option for its
			// chosen color is true.
			fill = Paint.Style.STROKE;
			// Positions are compared in screen y, which decreases as the value rises. open > close
			// picks colors[0] (the close value is above the open), open < close picks colors[2],
			// and equal positions pick colors[4].
			int colorIndex = 2;
			if(entry.open > entry.close)
				colorIndex = 0;
			else if(entry.open < entry.close)
				colorIndex = 2;
			else
				colorIndex = 4;
			//캔들 내부의 색상을 채움
			if(colorFillOptions.get(colorIndex) == true)
				fill = Paint.Style.FILL;
			paint.setColor(ChartUtils.colorFromString(colors.get(colorIndex)));

			ChartDrawer.drawCandle(canvas, rect, entry, path, paint, fill);
			chartPath.addPath(path);

		}
	}
}
