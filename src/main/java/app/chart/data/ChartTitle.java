/*
 * Labels one value column of a series and sets how padding fills it; EXTEND is the default.
 */
package app.chart.data;

public class ChartTitle {
    public String label;
    public int dataOption;

    public static final int DATA_OPTION_ZERO = 0;
    public static final int DATA_OPTION_EXTEND = 1;

    public ChartTitle() {
        dataOption = DATA_OPTION_EXTEND;
    }

}
