package app.chart.assistance;

import java.util.ArrayList;

/**
 * Style of one assistance line (base-price line, upper/lower bar): theme colour keys, the user's
 * colours, line width and dash pattern (empty = solid).
 */
public class AssistanceProperty {
	public ArrayList<String> color;
	public ArrayList<String> colorDefault;
	public double lineWidth;
	public ArrayList<Double> dashOption;
}
