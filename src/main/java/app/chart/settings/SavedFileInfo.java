/*
 * Holds one saved chart entry: chart file name, description, save date and data arrays.
 */
package app.chart.settings;

import app.chart.data.ChartDataProperty;

import java.util.ArrayList;

public class SavedFileInfo {
	public String fileName;
	public String fileDescription;
	public String savedDate;
	public ArrayList<ArrayList<ChartDataProperty>> pArray;
}
