/*
 * Pairs a marker's label text with its data text.
 */
package app.chart.data;

public class MarkerLabel {

    public String label;
    public String data;

}
