/*
 * Draws bar-style rows laid out as open, high, low and close at indices 0 to 3. calculateMaxMin
 * widens the range inherited from the base class with each row's high and low. drawChart then maps
 * every row in the visible window to screen y with getConvertPosition and passes it to
 * ChartDrawer.drawBar, adding each bar's path to chartPath.
 */
package app.chart.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.chart.model.CandleEntry;
import app.chart.model.ChartRect;
import app.chart.config.ChartNode;
import app.chart.util.ChartDrawer;
import app.chart.util.ChartUtils;

public abstract class BarIndicator extends BaseIndicator {

	public BarIndicator(ChartNode node, Paint paint, int n, int k) {
		super(node, paint, n, k);
	}

	@Override
	protected abstract void addDataFormat();

	@Override
	public void calculate() {
	}

	@Override
	public void calculateMaxMin() {
		super.calculateMaxMin();

		// Rows whose high or low is -1e20 are skipped, so they do not stretch the range.
		for (int i = startIndex; i < dataCount; i++) {
			double[] data = indicatorData.getMultiRawData()[i];
			double hi = data[1];
			double lo = data[2];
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

		// Walks from the first drawable index up to, but not including, the smaller of baseEIndex
		// and the row count.
		for (int h = 0; h < Math.min(baseEIndex, count) - i; h++) {
			int index = h + i;
			double[] data = multiRawData[index];

			Path path = new Path();

			CandleEntry entry = new CandleEntry();
			entry.x = getMidPosX(index);
			entry.high = getConvertPosition(data[1]);
			entry.low = getConvertPosition(data[2]);
			entry.open = getConvertPosition(data[0]);
			entry.close = getConvertPosition(data[3]);
			entry.width = (int)getMidPosXWidth(index);

			//캔들 내부의 색상을 채움
			int fillColor = ChartUtils.colorFromString(colors.get(0));
			// Screen y shrinks as the value grows, so open < close here means the open value is
			// above the close; colors needs at least five entries, since index 4 is read when they
			// are equal.
			if(entry.open < entry.close) {
				fillColor = ChartUtils.colorFromString(colors.get(2));
			} else if(entry.open == entry.close)  {
				fillColor = ChartUtils.colorFromString(colors.get(4));
			}
			paint.setColor(fillColor);

			ChartDrawer.drawBar(canvas, rect, entry, path, paint);
			chartPath.addPath(path);
		}
	}
}
