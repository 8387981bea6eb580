package app.chart.indicator3;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.chart.config.ChartNode;
import app.chart.data.ChartTitle;
import app.chart.indicator.BaseIndicator;
import app.chart.util.ChartUtils;

import java.util.ArrayList;

/**
 * Volume by price over the visible bars: the range from the lowest low to the highest high is
 * cut into the node's first parameter of equal bands, and each bar's volume goes to the band of
 * its close. Rows are (band low, band high, volume); each band is drawn from the chart's left as
 * a bar as long as its share of the largest band's volume, behind the other indicators.
 */
public class ChannelIndicator extends BaseIndicator {
    private int bandCount;

    public ChannelIndicator(ChartNode node, Paint paint, int n, int k) {
        super(node, paint, n, k);
        initialize();
    }

    @Override
    protected void initialize() {
        bandCount = params.size() > 0 ? params.get(0).intValue() : 10;
        addDataFormat();
    }

    @Override
    protected void addDataFormat() {
        ArrayList<ChartTitle> titles = new ArrayList<>();
        ChartTitle title = new ChartTitle();
        title.label = "";
        titles.add(title);
        indicatorData.setTitle(titles);
    }

    @Override
    public void calculate() {
        double[][] rows = chartData.getChartDataFormat().getMultiRawData();
        indicatorData.setMultiRawData(null);
        int end = rows == null ? 0 : Math.min(baseEIndex, rows.length);
        double high = -1e20;
        double low = 1e20;
        for (int i = baseSIndex; i < end; i++) {
            if (rows[i][1] == -1e20) continue;
            high = Math.max(high, rows[i][1]);
            low = Math.min(low, rows[i][2]);
        }
        if (bandCount <= 0 || high < low) {
            return;
        }
        double step = (high - low) / bandCount;
        double[][] bands = new double[bandCount][];
        for (int b = 0; b < bandCount; b++) {
            bands[b] = new double[]{low + b * step, low + (b + 1) * step, 0};
        }
        for (int i = baseSIndex; i < end; i++) {
            if (rows[i][1] == -1e20) continue;
            int b = step == 0 ? 0 : (int) Math.min(bandCount - 1, (rows[i][3] - low) / step);
            bands[b][2] += rows[i][4];
        }
        indicatorData.setMultiRawData(bands);
    }

    @Override
    public void drawChart(Canvas canvas) {
        super.drawChart(canvas);
        double[][] bands = indicatorData.getMultiRawData();
        if (!visible || bands == null || colors.isEmpty()) {
            return;
        }
        double most = 0;
        for (double[] band : bands) {
            most = Math.max(most, band[2]);
        }
        if (most == 0) {
            return;
        }
        int color = paint.getColor();
        Paint.Style style = paint.getStyle();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ChartUtils.colorFromString(colors.get(0)));
        canvas.save();
        canvas.clipRect(chartRect.convertRect());
        for (double[] band : bands) {
            float right = (float) (chartRect.left + chartRect.width * band[2] / most);
            canvas.drawRect((float) chartRect.left, (float) getConvertPosition(band[1]), right, (float) getConvertPosition(band[0]), paint);
        }
        canvas.restore();
        paint.setColor(color);
        paint.setStyle(style);
    }

    @Override
    public int getIndicatorID() {
        return 1010;
    }
}
