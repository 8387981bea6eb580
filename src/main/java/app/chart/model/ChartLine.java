package app.chart.model;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;

/**
 * Line style of a drawing tool: colour, width and an optional dash pattern. setPaint applies it
 * to a paint and keeps what it replaced; restore puts that back.
 */
public class ChartLine {
    public int color = 0xff000000;
    public float lineWidth = 1;
    public float[] dashOption;

    private int savedColor;
    private float savedWidth;
    private PathEffect savedEffect;

    public ChartLine() {
    }

    public ChartLine(ChartLine other) {
        color = other.color;
        lineWidth = other.lineWidth;
        dashOption = other.dashOption != null ? other.dashOption.clone() : null;
    }

    public void setPaint(Paint paint) {
        savedColor = paint.getColor();
        savedWidth = paint.getStrokeWidth();
        savedEffect = paint.getPathEffect();
        paint.setColor(color);
        paint.setStrokeWidth(lineWidth);
        paint.setPathEffect(dashOption != null && dashOption.length >= 2 ? new DashPathEffect(dashOption, 0) : null);
    }

    public void restore(Paint paint) {
        paint.setColor(savedColor);
        paint.setStrokeWidth(savedWidth);
        paint.setPathEffect(savedEffect);
    }
}
