package app.chart.model;

import android.content.res.Resources;
import android.graphics.Paint;

/** Text style of a chart label: size in dp and colour. setPaint applies it to a paint. */
public class ChartFont {
    public float fontSize = 12;
    public int color = 0xff000000;

    public void setPaint(Paint paint) {
        paint.setTextSize(fontSize * Resources.getSystem().getDisplayMetrics().density);
        paint.setColor(color);
    }
}
