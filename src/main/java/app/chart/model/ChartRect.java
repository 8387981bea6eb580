package app.chart.model;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * A rectangle kept both as edges and as size: right = left + width, bottom = top + height. The
 * height may be negative (a column drawn upward from its base).
 */
public class ChartRect {
    public double left;
    public double top;
    public double right;
    public double bottom;
    public double width;
    public double height;

    public ChartRect() {
    }

    public ChartRect(double left, double top, double width, double height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.right = left + width;
        this.bottom = top + height;
    }

    public Rect convertRect() {
        return new Rect((int) left, (int) top, (int) right, (int) bottom);
    }

    public RectF convertRectF() {
        return new RectF((float) left, (float) top, (float) right, (float) bottom);
    }
}
