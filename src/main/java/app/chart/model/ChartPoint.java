package app.chart.model;

/**
 * A point in chart pixels (x to the right, y down).
 */
public class ChartPoint {
    public double x;
    public double y;

    public ChartPoint() {
    }

    public ChartPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
