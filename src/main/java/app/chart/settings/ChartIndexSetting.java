package app.chart.settings;

/**
 * Index settings of one view kind; only its key is kept.
 */
public class ChartIndexSetting {
	private int majorKey;

	public ChartIndexSetting(int majorKey) {
		this.majorKey = majorKey;
	}
}
