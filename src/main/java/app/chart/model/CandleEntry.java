package app.chart.model;

/**
 * One candle in pixels: x is its centre, open/high/low/close are y positions.
 */
public class CandleEntry {
    public double x;
    public double open;
    public double high;
    public double low;
    public double close;
    public int width;

    /**
     * The body: width wide around x, from the upper to the lower of open and close.
     */
    public ChartRect convertToChartRect() {
        return new ChartRect(x - width / 2.0, Math.min(open, close), width, Math.abs(open - close));
    }
}
