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
    /** Value c of every row (-1e20 where a row is shorter). */
    public static double[] column(double[][] rows, int c) {
        double[] out = new double[rows.length];
        for (int i = 0; i < rows.length; i++) {
            out[i] = rows[i].length > c ? rows[i][c] : -1e20;
        }
        return out;
    }

    /** Highest of the n values ending at i (all of them valid), else -1e20. */
    public static double[] highest(double[] src, int n) {
        return extreme(src, n, true);
    }

    public static double[] lowest(double[] src, int n) {
        return extreme(src, n, false);
    }

    private static double[] extreme(double[] src, int n, boolean high) {
        double[] out = new double[src.length];
        for (int i = 0; i < src.length; i++) {
            out[i] = -1e20;
            if (n <= 0 || i + 1 < n) {
                continue;
            }
            double v = high ? -Double.MAX_VALUE : Double.MAX_VALUE;
            boolean valid = true;
            for (int j = i - n + 1; j <= i && valid; j++) {
                valid = src[j] != -1e20;
                v = high ? Math.max(v, src[j]) : Math.min(v, src[j]);
            }
            out[i] = valid ? v : -1e20;
        }
        return out;
    }

    /**
     * Wilder's smoothing: the first value is the mean of the first n valid values, then
     * out[i] = out[i-1] + (src[i] - out[i-1]) / n.
     */
    public static double[] Wilder(double[] src, int n) {
        double[] out = new double[src.length];
        double[] sma = ChartDataFormat.MoveAverage(src, n);
        java.util.Arrays.fill(out, -1e20);
        int first = -1;
        for (int i = 0; i < src.length; i++) {
            if (first < 0 && sma[i] != -1e20) {
                first = i;
                out[i] = sma[i];
            } else if (first >= 0) {
                out[i] = out[i - 1] + (src[i] - out[i - 1]) / n;
            }
        }
        return out;
    }

    /** a[i] op b[i] for + - * /, -1e20 where either is -1e20 (or a division by zero). */
    public static double[] combine(double[] a, double[] b, char op) {
        double[] out = new double[a.length];
        for (int i = 0; i < a.length; i++) {
            if (a[i] == -1e20 || b[i] == -1e20 || (op == '/' && b[i] == 0)) {
                out[i] = -1e20;
            } else {
                out[i] = op == '+' ? a[i] + b[i] : op == '-' ? a[i] - b[i] : op == '*' ? a[i] * b[i] : a[i] / b[i];
            }
        }
        return out;
    }

    /** src[i] * k, -1e20 kept. */
    public static double[] scale(double[] src, double k) {
        double[] out = new double[src.length];
        for (int i = 0; i < src.length; i++) {
            out[i] = src[i] == -1e20 ? -1e20 : src[i] * k;
        }
        return out;
    }

    /** src moved by shift bars (positive: later), -1e20 where nothing moves in. */
    public static double[] shift(double[] src, int shift, int length) {
        double[] out = new double[length];
        for (int i = 0; i < length; i++) {
            int j = i - shift;
            out[i] = j >= 0 && j < src.length ? src[j] : -1e20;
        }
        return out;
    }
}
