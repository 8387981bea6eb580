package app.chart.util;

import app.chart.data.ChartDataFormat;
import app.chart.model.ChartRect;

/**
 * Series arithmetic for the indicators; -1e20 marks "no value" in inputs and outputs.
 */
public class MathUtil {

    public static double[] MoveAverage(double[] src, int n) {
        return ChartDataFormat.MoveAverage(src, n);
    }

    /**
     * Exponential moving average with alpha = 2 / (n + 1). It starts as the simple average of the
     * first n values (leading -1e20 values skipped); earlier slots are -1e20.
     */
    public static double[] CalcEMA(double[] src, int n) {
        double[] out = new double[src.length];
        java.util.Arrays.fill(out, -1e20);
        if (n <= 0) {
            return out;
        }
        int start = 0;
        while (start < src.length && src[start] == -1e20) {
            start++;
        }
        if (start + n > src.length) {
            return out;
        }
        double sum = 0;
        for (int i = start; i < start + n; i++) {
            sum += src[i];
        }
        double alpha = 2.0 / (n + 1);
        out[start + n - 1] = sum / n;
        for (int i = start + n; i < src.length; i++) {
            out[i] = out[i - 1] + alpha * (src[i] - out[i - 1]);
        }
        return out;
    }

    /**
     * Pixel width of one bar, at least 1 since callers divide by it.
     */
    public static int getGridWidth(ChartRect rect, int viewingCount) {
        return Math.max(1, (int) (rect.width / viewingCount));
    }
}
