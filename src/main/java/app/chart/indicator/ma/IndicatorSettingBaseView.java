/*
 * Settings panel laid out at absolute positions in a FrameLayout inside a ScrollView.
 * initCommonViewwithSubIndicatorData builds one slider per variable and one row per line from a
 * description map. loadStoredValue then fills the widgets from the chart channel and keeps copies
 * as reset defaults. Each widget callback saves at once: a slider change through
 * saveIndicatorIndex, a row edit through saveIndicatorProperty under that row's property key.
 * checkButtons, lineWidthViews, dashViews and rowKeys share one index per row, while colorPickers
 * is flat and rowFirstColor maps each row to its pickers.
 */
package app.chart.indicator.ma;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.chart.config.ConfigManager;
import app.chart.data.LineStyle;
import app.chart.setting.ChartSettingView;
import app.chart.setting.widget.CheckableIndexButton;
import app.chart.setting.widget.ColorPickerBar;
import app.chart.setting.widget.ComboBoxView;
import app.chart.setting.widget.DropDownView;
import app.chart.setting.widget.ResetTitleView;
import app.chart.setting.widget.SliderView;
import app.chart.util.ChartColorManager;
import app.chart.util.ChartUtils;
import app.chart.util.FontUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Detail settings of one indicator: a "variables" section with one slider per parameter and an
 * "appearance" section with one row per line (visible, colour, width, dash). Each change goes to
 * the chart channel's defaults at once. The dedicated panels (moving average, volume, selling bar)
 * build their own rows on the same lists and override the load and save steps.
 */
public class IndicatorSettingBaseView extends ScrollView implements ResetTitleView.ResetListener,
		ColorPickerBar.ColorSetListener, DropDownView.OnSelectIndexListener, SliderView.OnSetSliderValueListener {

	/**
	 * Base text size before FontUtil.changeFontSize scales it. Being static, it is shared by every
	 * panel.
	 */
	public static int fontSize = 26;

	/**
	 * Channel key under which parameters are stored. It stays empty until the panel is
	 * initialised, and loadStoredValue does nothing while it is empty.
	 */
	protected String indicatorKey = "";
	protected Context hostContext;
	protected FrameLayout contentLayout;

	/**
	 * Entry i of checkButtons, lineWidthViews and dashViews belongs to appearance row i. Each
	 * slider's position in sliderViews is its parameter index.
	 */
	protected ArrayList<CheckableIndexButton> checkButtons = new ArrayList<CheckableIndexButton>();
	protected ArrayList<ColorPickerBar> colorPickers = new ArrayList<ColorPickerBar>();
	protected ArrayList<ComboBoxView> lineWidthViews = new ArrayList<ComboBoxView>();
	protected ArrayList<DropDownView> dashViews = new ArrayList<DropDownView>();
	protected ArrayList<SliderView> sliderViews = new ArrayList<SliderView>();

	/** Property key of each appearance row, and the row's first colour picker. */
	private ArrayList<String> rowKeys = new ArrayList<String>();
	/**
	 * Index in colorPickers of each row's first picker. A row's pickers run up to the next row's
	 * first picker or to the end of the list. Rows with 1, 2 and 1 colours give 0, 1, 3.
	 */
	private ArrayList<Integer> rowFirstColor = new ArrayList<Integer>();
	/**
	 * The current parameter list, which each slider save edits in place and sends to the channel
	 * whole.
	 */
	private ArrayList<Number> indexValues;
	/**
	 * Parameters as they stood when the panel loaded, restored by resetVariables.
	 */
	private ArrayList<Number> defaultIndexValues;
	/**
	 * One copied style per row, or null where the channel had none. Reset leaves a null row's
	 * widgets as they are but still saves them.
	 */
	private ArrayList<LineStyle> defaultProperties = new ArrayList<LineStyle>();

	public IndicatorSettingBaseView(Context context) {
		super(context);
		hostContext = context;
		// Opaque white in ARGB.
		setBackgroundColor(0xffffffff);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		addView(root);

		contentLayout = new FrameLayout(context);
		root.addView(contentLayout);
	}

	private boolean isPortrait() {
		// Anything other than landscape counts as portrait, which picks 540 rather than 943 as the
		// layout width.
		return hostContext.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * gubn comes back through onReset to choose which section to reset.
	 */
	private ResetTitleView addSectionTitle(String title, int gubn, int posy) {
		ResetTitleView titleView = new ResetTitleView(getContext());
		titleView.setTitleText(title);
		titleView.setTitleTextSize(FontUtil.changeFontSize(fontSize));
		titleView.setTitleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		titleView.setTitleTypeface(FontUtil.tfNormal);
		titleView.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
		titleView.setGubn(gubn);
		titleView.setOnResetListener(this);
		contentLayout.addView(titleView);
		ChartUtils.setFLayoutAuto(titleView, 0, posy, isPortrait() ? 540 : 943, 60);
		return titleView;
	}

	/**
	 * Builds the generic panel from its description (see SubIndicatorView.setIndicatorView) and
	 * loads the stored values.
	 */
	public void initCommonViewwithSubIndicatorData(HashMap<String, Object> data) {
		indicatorKey = (String) data.get("strKey");
		ArrayList<String> detailTitles = (ArrayList<String>) ConfigManager.getInstance().getChildNode(
				ConfigManager.getInstance().getSubIndiSettingHash(), new String[]{"DetailTitles"});
		// DetailTitles entry 0 titles the variables section and entry 1 the appearance section; a
		// missing entry gives an empty title.
		String variablesTitle = detailTitles != null && detailTitles.size() > 0 ? detailTitles.get(0) : "";
		String appearanceTitle = detailTitles != null && detailTitles.size() > 1 ? detailTitles.get(1) : "";

		int posy = 0;
		ArrayList<HashMap<String, Object>> variables = (ArrayList<HashMap<String, Object>>) data.get("variables");
		if (variables != null && variables.size() > 0) {
			addSectionTitle(variablesTitle, ResetTitleView.RESET_VARIABLES, posy);
			// The section title takes 90 units of height and each slider 80.
			posy += 90;
			for (int i = 0; i < variables.size(); i++) {
				HashMap<String, Object> variable = variables.get(i);
				SliderView slider = new SliderView(getContext());
				slider.setName((String) variable.get("name"));
				// The slider runs from 0 to max, with 100 when the description gives no max.
				int max = variable.get("max") != null ? ((Number) variable.get("max")).intValue() : 100;
				slider.setMinValueandMaxValue(0, max);
				if (variable.get("displayScale") != null)
					slider.setDisplayScale(((Number) variable.get("displayScale")).floatValue());
				// The slider's index is its parameter index, which saveIndicatorIndex uses as the
				// position in indexValues.
				slider.setIndex(i);
				slider.setOnSetSliderValueListener(this);
				contentLayout.addView(slider);
				ChartUtils.setFLayoutAuto(slider, 25, posy, 475, 74);
				sliderViews.add(slider);
				posy += 80;
			}
		}

		// Copying the list means that adding the signal row leaves the caller's list unchanged.
		ArrayList<HashMap<String, Object>> appearance = new ArrayList<HashMap<String, Object>>();
		if (data.get("appearance") != null)
			appearance.addAll((ArrayList<HashMap<String, Object>>) data.get("appearance"));
		// The signal line gets its own row after the indicator's rows unless it is hidden.
		if (Boolean.TRUE.equals(data.get("signal")) && !Boolean.TRUE.equals(data.get("hideSignalAppearance"))) {
			HashMap<String, Object> signalRow = new HashMap<String, Object>();
			signalRow.put("name", data.get("customSignalName") != null ? data.get("customSignalName") : "Signal");
			// The signal row's key follows the indicator's rows: with 2 rows it gets key+3.
			signalRow.put("strKey", propertyKeyWithIndex(indicatorKey, appearance.size()));
			appearance.add(signalRow);
		}

		if (appearance.size() > 0) {
			posy += 10;
			addSectionTitle(appearanceTitle, ResetTitleView.RESET_PROPERTIES, posy);
			posy += 76;
			// The dash choices for every indicator come from the moving-average overlay's
			// settings.
			ArrayList<String> lineValues = (ArrayList<String>) ConfigManager.getInstance().getChildNode(
					ConfigManager.getInstance().getSubIndiSettingHash(), new String[]{"IndicatorOverray", "OVERRAY_MA", "AppearanceSetting", "LineOptions", "LineValues"});
			for (int i = 0; i < appearance.size(); i++) {
				addAppearanceRow(appearance.get(i), i, posy, lineValues);
				posy += 80;
			}
		}
		// room for the last row's width popup: five widths of 50 from 53 under the row
		ChartUtils.setLLayoutAuto(contentLayout, 0, 0, isPortrait() ? 540 : 943, posy + 230);
		// Runs last, since it writes stored values into the widgets built above.
		loadStoredValue();
	}

	private void addAppearanceRow(HashMap<String, Object> row, int i, int posy, ArrayList<String> lineValues) {
		// The row's key and first-picker index are recorded before its pickers are added, so
		// rowFirstColor points at this row's first picker.
		rowKeys.add((String) row.get("strKey"));
		rowFirstColor.add(colorPickers.size());

		CheckableIndexButton checkBtn = new CheckableIndexButton(getContext());
		checkBtn.setIndex(i);
		checkBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckableIndexButton btn = (CheckableIndexButton) v;
				btn.setChosen(!btn.getChosen());
				// Each toggle saves the whole row at once.
				saveIndicatorProperty(btn.getIndex());
			}
		});
		// Rows start out visible; loadStoredValue overwrites this when the channel has a style.
		checkBtn.setChosen(true);
		contentLayout.addView(checkBtn);
		ChartUtils.setFLayoutAuto(checkBtn, 17, posy + 14, 40, 40);
		// Hidden widgets are still created and listed, which keeps the row indexes of all lists
		// aligned; their values are still read when saving.
		checkBtn.setVisibility(Boolean.TRUE.equals(row.get("hideVisible")) ? View.GONE : View.VISIBLE);
		checkButtons.add(checkBtn);

		TextView nameText = new TextView(getContext());
		nameText.setText(String.valueOf(row.get("name")));
		nameText.setTextSize(FontUtil.changeFontSize(fontSize));
		nameText.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
		nameText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		contentLayout.addView(nameText);
		ChartUtils.setFLayoutAuto(nameText, 60, posy, 110, 60);

		ArrayList<HashMap<String, Object>> colors = (ArrayList<HashMap<String, Object>>) row.get("colors");
		// With no colors list a row gets one picker; otherwise it gets one per entry, 90 units
		// apart.
		int colorCount = colors == null ? 1 : colors.size();
		for (int c = 0; c < colorCount; c++) {
			ColorPickerBar cpb = new ColorPickerBar(getContext());
			cpb.setIndex(i);
			cpb.setOnSetColorListener(this);
			// The picker's popup opens in contentLayout 50 units below the row's top.
			cpb.setParentFrameLayoutwithYPosition(contentLayout, posy + 50);
			contentLayout.addView(cpb);
			ChartUtils.setFLayoutAuto(cpb, 170 + c * 90, posy + 16, 80, 24);
			colorPickers.add(cpb);
		}

		ComboBoxView lineWidthCombo = new ComboBoxView(getContext());
		lineWidthCombo.setIndex(i);
		lineWidthCombo.setOnSetSelectIndexListener(this);
		// The width list opens at x 280, 53 units under the row's top, and is 100 wide.
		lineWidthCombo.setParentFramewithXPositionwithYPosition(contentLayout, 280, posy + 53, 100);
		contentLayout.addView(lineWidthCombo);
		ChartUtils.setFLayoutAuto(lineWidthCombo, 280, posy + 3, 100, 50);
		lineWidthCombo.setVisibility(Boolean.TRUE.equals(row.get("hideThickness")) ? View.GONE : View.VISIBLE);
		lineWidthViews.add(lineWidthCombo);

		DropDownView dashCombo = new DropDownView(getContext());
		dashCombo.setIndex(i);
		dashCombo.setOnSetSelectIndexListener(this);
		dashCombo.setListItemwithParentFramewithXPositionwithYPosition(lineValues, contentLayout, 406, posy + 53, 100);
		contentLayout.addView(dashCombo);
		ChartUtils.setFLayoutAuto(dashCombo, 406, posy + 3, 100, 50);
		dashCombo.setVisibility(Boolean.TRUE.equals(row.get("hideDash")) ? View.GONE : View.VISIBLE);
		dashViews.add(dashCombo);
	}

	/** Reads the indicator's stored parameters and line styles from the channel into the widgets. */
	public void loadStoredValue() {
		// Without a key or a channel nothing is loaded, and the reset copies stay empty.
		if (indicatorKey.equals("")) return;
		if (ChartSettingView.sharedChartSetting().m_pChartChannel == null) return;

		indexValues = ChartSettingView.sharedChartSetting().m_pChartChannel.getDefaultIndicatorIndexwithKey(indicatorKey);
		// saveIndicatorIndex edits indexValues in place, so this copy keeps the values the panel
		// opened with.
		if (indexValues != null)
			defaultIndexValues = new ArrayList<Number>(indexValues);
		setIndexWithIndexArray(indexValues);

		for (int i = 0; i < rowKeys.size(); i++) {
			LineStyle prop = ChartSettingView.sharedChartSetting().m_pChartChannel.getDefaultIndicatorPropertywithKey(rowKeys.get(i));
			// saveIndicatorProperty edits the style object it gets from the channel, so this copy
			// keeps the opening style for reset.
			defaultProperties.add(prop == null ? null : new LineStyle(prop));
			setPropertyWithDataandIndex(prop, i);
		}
	}

	public void resetProperties() {
		for (int i = 0; i < rowKeys.size(); i++) {
			// Each row is saved after it is restored, so the channel matches the widgets.
			setPropertyWithDataandIndex(defaultProperties.get(i), i);
			saveIndicatorProperty(i);
		}
	}

	public void resetVariables() {
		// The sliders are reset first and then saved one by one, which writes each value back
		// through indexValues.
		setIndexWithIndexArray(defaultIndexValues);
		for (int i = 0; i < sliderViews.size(); i++)
			saveIndicatorIndex(sliderViews.get(i));
	}

	/** Stores the slider's value (times its display scale) as its parameter. */
	public void saveIndicatorIndex(SliderView slider) {
		if (ChartSettingView.sharedChartSetting().m_pChartChannel == null) return;
		if (indexValues == null) indexValues = new ArrayList<Number>();
		// Pads the list with zeros so a slider past its end can be set: a list of 1 value and
		// slider 2 give [v, 0, new].
		while (indexValues.size() <= slider.getIndex())
			indexValues.add(0);
		// Example: a slider at 20 with a display scale of 0.5 stores 10.0.
		double value = slider.getSliderValue() * slider.getDisplayScale();
		indexValues.set(slider.getIndex(), value);
		ChartSettingView.sharedChartSetting().m_pChartChannel.setDefaultIndicatorIndexwithKeywithData(indicatorKey, indexValues);
	}

	/** Stores row index's line style from its widgets. */
	public void saveIndicatorProperty(int index) {
		if (ChartSettingView.sharedChartSetting().m_pChartChannel == null) return;
		// An index beyond the built rows is ignored.
		if (index >= rowKeys.size()) return;
		LineStyle prop = ChartSettingView.sharedChartSetting().m_pChartChannel.getDefaultIndicatorPropertywithKey(rowKeys.get(index));
		// The channel's style is edited in place, so fields not set here keep their values; a new
		// LineStyle is made only when the channel has none.
		if (prop == null) prop = new LineStyle();
		prop.visible = checkButtons.get(index).getChosen();
		ArrayList<String> color = new ArrayList<String>();
		// This row's pickers run from its first index to the next row's first, or to the end of
		// the list for the last row.
		int last = index + 1 < rowFirstColor.size() ? rowFirstColor.get(index + 1) : colorPickers.size();
		for (int c = rowFirstColor.get(index); c < last; c++)
			color.add(colorPickers.get(c).getColor());
		prop.color = color;
		// Width-list index 0 means width 1.
		prop.width = lineWidthViews.get(index).getSelectedIndex() + 1;
		ArrayList<Float> dashOption = new ArrayList<Float>();
		// Dash index 0 stores an empty list, which is read back as solid. Any other index stores
		// four 2f segments, so only on or off survives a save.
		if (dashViews.get(index).getSelectedIndex() != 0) {
			for (int d = 0; d < 4; d++)
				dashOption.add(2f);
		}
		prop.dashOption = dashOption;
		ChartSettingView.sharedChartSetting().m_pChartChannel.setDefaultIndicatorPropertywithKeywithData(rowKeys.get(index), prop);
	}

	/** Sets the sliders from the parameter list; a value is shown as value / display scale. */
	public void setIndexWithIndexArray(ArrayList<Number> indexes) {
		if (indexes == null) return;
		for (int i = 0; i < indexes.size() && i < sliderViews.size(); i++) {
			SliderView slider = sliderViews.get(i);
			// The reverse of saving: a stored 10 with a scale of 0.5 shows 20, and the int cast
			// drops any fraction.
			slider.setSliderValue((int) (indexes.get(i).floatValue() / slider.getDisplayScale()));
		}
	}

	public void setPropertyWithDataandIndex(LineStyle lineStyle, int index) {
		// A null style leaves the row's widgets unchanged.
		if (lineStyle == null) return;
		checkButtons.get(index).setChosen(lineStyle.visible);
		if (lineStyle.color != null || lineStyle.colorDefault != null) {
			// The colour manager merges colorDefault and color into one list. Colours beyond the
			// row's pickers are ignored, and pickers beyond the list keep their current colour.
			ArrayList<String> colors = ChartColorManager.sharedChartColorManager().getColorArray(lineStyle.colorDefault, lineStyle.color);
			int last = index + 1 < rowFirstColor.size() ? rowFirstColor.get(index + 1) : colorPickers.size();
			for (int c = rowFirstColor.get(index); c < last && c - rowFirstColor.get(index) < colors.size(); c++)
				colorPickers.get(c).setColor(colors.get(c - rowFirstColor.get(index)));
		}
		// Width 1 selects index 0, the reverse of the save.
		lineWidthViews.get(index).selectIndex((int) lineStyle.width - 1);
		// Any non-empty dash list shows index 1.
		dashViews.get(index).selectIndex(lineStyle.dashOption == null || lineStyle.dashOption.size() == 0 ? 0 : 1);
	}

	public String propertyKeyWithIndex(String key, int index) {
		// The suffix is 1-based, so index 0 gives key+1.
		return String.format("%s+%d", key, index + 1);
	}

	@Override
	public void onReset(int gubn) {
		// gubn was set on the section title when it was built.
		if (gubn == ResetTitleView.RESET_VARIABLES)
			resetVariables();
		else if (gubn == ResetTitleView.RESET_PROPERTIES)
			resetProperties();
	}

	@Override
	public void onBeforeSetColor(ColorPickerBar pickerBar) {
	}

	@Override
	public void onAfterSetColor(int index) {
		// index is the row index set on the picker, so every picker of a row saves that row.
		saveIndicatorProperty(index);
	}

	@Override
	public void onCancelSetColor(int index) {
	}

	@Override
	public void onBeforeSetSelectIndex(DropDownView view) {
	}

	@Override
	public void onAfterSetSelectIndex(int index) {
		saveIndicatorProperty(index);
	}

	@Override
	public void onCancelSetSelectIndex(int index) {
	}

	@Override
	public void onAfterSetSliderValue(int index) {
		// The slider's index is also its position in sliderViews.
		saveIndicatorIndex(sliderViews.get(index));
	}
}
