/*
 * Holds a marker's position, x and y, and a list of label entries that starts empty.
 */
package app.chart.data;

import java.util.ArrayList;

public class ChartMarker {

    public int nPosition;
    public float floatX;
    public float floatY;
    public ArrayList<MarkerLabel> pUnitData;

    public ChartMarker() {
        pUnitData = new ArrayList<>();
    }
}
