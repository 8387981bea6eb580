/*
 * Builds a settings panel with two header labels, each followed by a list of IndicatorItemView
 * rows: overlay indicators first, then sub-chart indicators. Each row is then marked chosen or not
 * from the current chart state. createView fills each key list and its item list in the same loop,
 * so index i of a key list always matches index i of its item list, and setCurrentState relies on
 * that pairing. Any row click re-runs setCurrentState, which reads a state map from the shared
 * ChartSettingView's channel and also retitles the volume row from configured option values.
 */
package app.chart.settings2;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import app.chart.config.ConfigManager;
import app.chart.data.LineStyle;
import app.chart.setting.ChartSettingBase;
import app.chart.setting.ChartSettingView;
import app.chart.setting.widget.IndicatorItemView;
import app.chart.util.ChartColorManager;
import app.chart.util.ChartUtils;
import app.chart.util.FontUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class IndicatorSettingPanel extends ChartSettingBase
{
	/**
	 * Base size for header and row titles, passed through FontUtil.changeFontSize before use;
	 * being static, it is shared by every panel instance.
	 */
	private static int textSize = 22;

	private Context context;
	/**
	 * Replaced on each setCurrentState call; a key that is absent or maps to 0 counts as not
	 * chosen.
	 */
	HashMap<String,Integer> currentStates;
	/**
	 * Parallel to overlayItems, and subKeys to subItems: same length and same order once
	 * createView has run.
	 */
	ArrayList<String> overlayKeys = new ArrayList<String>();
	ArrayList<String> subKeys = new ArrayList<String>();
	ArrayList<IndicatorItemView> overlayItems = new ArrayList<IndicatorItemView>();
	ArrayList<IndicatorItemView> subItems = new ArrayList<IndicatorItemView>();

	private HashMap<String,Object> subIndiSettings = null;

	/**
	 * Empty on a fresh panel, so createView leaves the volume row's title unset and only
	 * setCurrentState gives it one.
	 */
	private String volumeTitle = "";
	/**
	 * When true, SUB_FOREIGN and SUB_ORGANIZATION are left out of subKeys, so those two rows are
	 * never created.
	 */
	private boolean excludeForeign = false;

	public IndicatorSettingPanel(Context context, CreateCompleteListener _listener ,boolean _excludeForeign)
	{
		super(context);
		this.context = context;
		// Must be loaded before createView runs below, because the header texts and the volume
		// option values are read from it.
		subIndiSettings = ConfigManager.getInstance().getSubIndiSettingHash();
		m_completeListener = _listener;
		excludeForeign = _excludeForeign;
		setBackgroundColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_base_background_color", ""));
		createView();
	}

	@Override
	public void createView()
	{
		TextView title2 = new TextView(getContext());
		// The four leading spaces indent the header text; the text itself comes from the
		// IndicatorOverray/TitleText node.
		title2.setText("    " + ConfigManager.getInstance().getChildNode(subIndiSettings, new String[]{"IndicatorOverray", "TitleText"}));
		title2.setTextSize(FontUtil.changeFontSize(textSize));
		title2.setTextColor(Color.WHITE);
		title2.setTypeface(FontUtil.tfBold);
		title2.setGravity(Gravity.LEFT|Gravity.CENTER);
		title2.setBackgroundColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_indicator_subtitle_background_color", ""));
		m_loRoot.addView(title2);
		// Portrait uses a fixed width of 540, landscape uses ROOTVIEW_WIDTH; any other orientation
		// leaves the header with the layout it was added with.
		if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			ChartUtils.setLLayoutAuto(title2, 0, 0, 540, 50);
		}
		else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			ChartUtils.setLLayoutAuto(title2, 0, 0, ChartSettingView.ROOTVIEW_WIDTH, 50);
		}

		overlayKeys.add("OVERRAY_MA");
		overlayKeys.add("OVERRAY_ILMOK");
		overlayKeys.add("OVERRAY_BOLLINGER_BAND");
		overlayKeys.add("OVERRAY_PARABOLIC_SAR");
		overlayKeys.add("OVERRAY_ENVELOPE");
		overlayKeys.add("OVERRAY_PIVOT");
		overlayKeys.add("OVERRAY_NET");
		overlayKeys.add("OVERRAY_SELLING_BAR");
		overlayKeys.add("OVERRAY_PRICECHANNEL");
		overlayKeys.add("OVERRAY_DEMARK");
		overlayKeys.add("OVERRAY_ZIGZAG");

		// One row per overlay key, added in list order directly after the overlay header.
		for(int i = 0;i< overlayKeys.size();i++)
		{
			IndicatorItemView currentItem = new IndicatorItemView(getContext());
			currentItem.setIndicatorKey(overlayKeys.get(i));
			currentItem.setOnIndicatorListButtonClickListener(new IndicatorItemView.IndicatorListClickListener()
			{
				@Override
				public void onIndicatorListItemClick(String _key)
				{
					// The clicked key is ignored; every row is refreshed from the channel rather
					// than only the clicked one being toggled.
					setCurrentState();
				}
			});
			currentItem.setTitleText(ChartSettingView.overlayNameFromKey(overlayKeys.get(i)));
			currentItem.setTitleTextSize(FontUtil.changeFontSize(textSize));
			currentItem.setTitleGravity(Gravity.LEFT| Gravity.CENTER);
			currentItem.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_indicator_black_title_color", ""));
			currentItem.setTitleTypeface(FontUtil.tfNormal);

			overlayItems.add(currentItem);
			m_loRoot.addView(currentItem);
		}

		TextView title = new TextView(getContext());
		title.setText("    " + ConfigManager.getInstance().getChildNode(subIndiSettings, new String[]{"IndicatorSub", "TitleText"}));
		title.setTextSize(FontUtil.changeFontSize(textSize));
		title.setTextColor(Color.WHITE);
		title.setTypeface(FontUtil.tfBold);
		title.setGravity(Gravity.LEFT|Gravity.CENTER);
		title.setBackgroundColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_indicator_subtitle_background_color", ""));
		m_loRoot.addView(title);
		if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			ChartUtils.setLLayoutAuto(title, 0, 0, 540, 50);
		}
		else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			ChartUtils.setLLayoutAuto(title, 0, 0, ChartSettingView.ROOTVIEW_WIDTH, 50);
		}

		subKeys.add("SUB_VOLUME");
		subKeys.add("SUB_MACD");
		subKeys.add("SUB_MACD_OSC");
		subKeys.add("SUB_SFAST");
		subKeys.add("SUB_SSLOW");
		subKeys.add("SUB_RSI");
		subKeys.add("SUB_CCI");
		subKeys.add("SUB_ABRATIO");
		subKeys.add("SUB_DMI");
		subKeys.add("SUB_MFI");
		subKeys.add("SUB_MOMENTUM");
		subKeys.add("SUB_NVI");
		subKeys.add("SUB_OBV");
		subKeys.add("SUB_SONAR");
		subKeys.add("SUB_SONAMOMENTUM");
		subKeys.add("SUB_STDEV");
		subKeys.add("SUB_TRIX");
		subKeys.add("SUB_VR");
		subKeys.add("SUB_WILLIAMSR");
		subKeys.add("SUB_PSYCHOLOGY");
		subKeys.add("SUB_DISPARITY");
		subKeys.add("SUB_ADX");
		subKeys.add("SUB_CHAIKINS_OSC");
		subKeys.add("SUB_MASS_INDEX");
		subKeys.add("SUB_REVERSE");
		subKeys.add("SUB_VOLUME_OSC");
		subKeys.add("SUB_ADLINE");
		subKeys.add("SUB_PRICE_ROC");
		subKeys.add("SUB_PRICE_OSC");
		subKeys.add("SUB_STOCHASTIC_OSC");

		// Both keys go at the end, so excluding them shortens subKeys without shifting the other
		// indices.
		if(!excludeForeign) {
			subKeys.add("SUB_FOREIGN");
			subKeys.add("SUB_ORGANIZATION");
		}
		for(int i = 0;i< subKeys.size();i++)
		{
			IndicatorItemView currentItem = new IndicatorItemView(getContext());
			currentItem.setIndicatorKey(subKeys.get(i));
			currentItem.setOnIndicatorListButtonClickListener(new IndicatorItemView.IndicatorListClickListener() {
				@Override
				public void onIndicatorListItemClick(String _key) {
					setCurrentState();
				}
			});
			// The volume row takes its title from volumeTitle instead of subIndexNameFromKey, and
			// only when that field is non-empty.
			if(subKeys.get(i).equals("SUB_VOLUME"))
			{
				if(!volumeTitle.equals(""))
					currentItem.setTitleText(volumeTitle);
			}
			else
				currentItem.setTitleText(ChartSettingView.subIndexNameFromKey(subKeys.get(i)));

			// Unlike overlay rows, sub rows get no title typeface here.
			currentItem.setTitleTextSize(FontUtil.changeFontSize(textSize));
			currentItem.setTitleGravity(Gravity.LEFT | Gravity.CENTER);
			currentItem.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_indicator_black_title_color", ""));

			subItems.add(currentItem);
			m_loRoot.addView(currentItem);
		}

		// Without a channel the rows keep their initial unchosen look until a later
		// setCurrentState call finds one.
		if(ChartSettingView.sharedChartSetting().m_pChartChannel != null)
			setCurrentState();
	}

	public void setCurrentState()
	{
		if(ChartSettingView.sharedChartSetting().m_pChartChannel == null)
			return;

		// Example: a map {"OVERRAY_MA": 1, "SUB_RSI": 0} marks the MA row chosen, the RSI row
		// unchosen, and every key missing from the map unchosen.
		currentStates = ChartSettingView.sharedChartSetting().m_pChartChannel.getCurrentChartList(-2);
		for(int i = 0;i< overlayKeys.size();i++)
		{
			IndicatorItemView currentItem = overlayItems.get(i);

			// The comparison with 0 unboxes the Integer, so the null check must come first.
			if(currentStates.get(overlayKeys.get(i)) != null && currentStates.get(overlayKeys.get(i)) != 0)
			{
				currentItem.setChosen(true);
			}
			else
			{
				currentItem.setChosen(false);
			}
		}

		for(int i = 0;i< subKeys.size();i++)
		{
			// Safe to index subItems by i only because it was filled in the same loop as subKeys.
			IndicatorItemView currentItem = subItems.get(i);

			if(currentStates.get(subKeys.get(i)) != null && currentStates.get(subKeys.get(i)) != 0)
			{
				currentItem.setChosen(true);
			}
			else
			{
				currentItem.setChosen(false);
			}

			if(subKeys.get(i).equals("SUB_VOLUME"))
			{
				// The volume item's title follows the configured option value
				LineStyle lineData = ChartSettingView.sharedChartSetting().m_pChartChannel.getDefaultIndicatorPropertywithKey("SUB_VOLUME");
				// Needs at least two entries when the option ends in 5 and at least one otherwise.
				ArrayList<String> optionValues = (ArrayList<String>) ConfigManager.getInstance().getChildNode(subIndiSettings, new String[]{"IndicatorSub" ,"SUB_VOLUME" ,"VolumeSetting" ,"OptionValues"});
				// Only the last decimal digit matters: option 15 gives 5 and picks index 1, while
				// option 12 gives 2 and picks index 0.
				if(lineData.option % 10 == 5)
				{
					currentItem.setTitleText(optionValues.get(1));
					// Stored as well, so a later createView call titles the volume row the same
					// way.
					volumeTitle = optionValues.get(1);
				}
				else
				{
					currentItem.setTitleText(optionValues.get(0));
					volumeTitle = optionValues.get(0);
				}

			}
		}
	}
}
