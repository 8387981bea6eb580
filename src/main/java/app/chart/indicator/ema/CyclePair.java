/*
 * Computes one line of a DMI from price rows, with k choosing which: 0 gives +DI and 1 gives -DI.
 * The static directional helper builds each bar's directional movement and true range and smooths
 * both with MathUtil.Wilder. It then divides the smoothed movement by the smoothed range and
 * scales the result by 100. EmaTrend calls the same helper for both of its lines.
 */
package app.chart.indicator.ema;

import android.graphics.Paint;

import app.chart.config.ChartNode;
import app.chart.indicator.FormulaIndicator;
import app.chart.util.MathUtil;

/**
 * DMI: entry 0 is +DI, entry 1 is -DI, each Wilder's average of the directional movement over
 * Wilder's average of the true range, x 100.
 */
public class CyclePair extends FormulaIndicator {
    /**
     * Copy of k that compute reads to pick the plus or minus side and that getIndicatorID reads to
     * offset the ID.
     */
    private final int line;

    public CyclePair(ChartNode node, Paint paint, int n, int k) {
        super(node, paint, n, k);
        this.line = k;
        initialize();
    }

    static double[] directional(double[][] rows, int period, boolean plus) {
        double[] move = new double[rows.length];
        double[] range = new double[rows.length];
        // Bar 0 has no previous bar, so both series start with -1e20, the value other indicators
        // here test for as an empty bar.
        move[0] = range[0] = -1e20;
        for (int i = 1; i < rows.length; i++) {
            double up = rows[i][1] - rows[i - 1][1];
            double down = rows[i - 1][2] - rows[i][2];
            // A move counts only when it is positive and larger than the opposite move: up 3 and
            // down 1 give +DM 3 and -DM 0, and equal moves give 0 to both.
            move[i] = plus ? (up > down && up > 0 ? up : 0) : (down > up && down > 0 ? down : 0);
            // True range compares the high (column 1) and the low (column 2) with the previous
            // close (column 3), so a gap since the last bar widens it.
            range[i] = Math.max(rows[i][1], rows[i - 1][3]) - Math.min(rows[i][2], rows[i - 1][3]);
        }
        return MathUtil.scale(MathUtil.combine(MathUtil.Wilder(move, period), MathUtil.Wilder(range, period), '/'), 100);
    }

    @Override
    protected double[] compute(double[][] rows) {
        return directional(rows, param(0, 14), line == 0);
    }

    @Override
    public int getIndicatorID() {
        // The IDs are 5120 for +DI and 5121 for -DI.
        return 5120 + line;
    }
}
