package app.chart.indicator.ma;

import android.content.Context;

/**
 * Disparity settings: one period per line, each line with its own appearance row.
 */
public class DisparityView extends IndicatorSettingBaseView {

	public DisparityView(Context context) {
		super(context);
	}

	public void initDisparityView() {
		initCommonViewwithSubIndicatorData(ForeignIndicatorView.describeFromConfig("SUB_DISPARITY"));
	}
}
