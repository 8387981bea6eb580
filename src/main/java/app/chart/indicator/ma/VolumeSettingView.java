/*
 * Builds the settings panel for the volume sub-indicator: a volume-type choice, a five-way
 * condition choice with three condition colours, period sliders, and rows of line-style controls.
 * Texts come from the sub-indicator settings tree in ConfigManager, and values are read from and
 * written back to the chart channel held by ChartSettingView. initTradeVolumeView must run first:
 * it builds the type and condition sections, then loadSavedValue builds the moving-average section
 * and fills every control. After that, each listener callback writes the changed values straight
 * back to the channel, and the reset callbacks restore values kept from load time.
 */
package app.chart.indicator.ma;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.chart.config.ConfigManager;
import app.chart.data.LineStyle;
import app.chart.util.ChartColorManager;
import app.chart.util.ChartUtils;
import app.chart.util.FontUtil;
import app.chart.setting.ChartSettingView;
import app.chart.setting.widget.CheckableIndexButton;
import app.chart.setting.widget.ColorPickerBar;
import app.chart.setting.widget.ComboBoxView;
import app.chart.setting.widget.DropDownView;
import app.chart.setting.widget.RadioButtonGroup;
import app.chart.setting.widget.RadioButtonView;
import app.chart.setting.widget.ResetTitleView;
import app.chart.setting.widget.SliderView;

import java.util.ArrayList;
import java.util.HashMap;

public class VolumeSettingView extends IndicatorSettingBaseView implements RadioButtonView.RadioClickListener {
	/**
	 * Receives the text of the selected volume option whenever the volume type is chosen by a
	 * click or set from a loaded property.
	 */
	public interface TitleChangeListener {
		public void onTitleChange(String title);
	}
	
	/**
	 * Reset codes that match the gubn set on each section title. The condition title uses 1, the
	 * variables title uses 2 and the appearance title uses 3; onReset maps them to the right
	 * reset.
	 */
	public static final int RESET_VOLUME_OPTION1 = 0;
	public static final int RESET_VOLUME_OPTION2 = 1;
	public static final int RESET_VOLUME_MA_VALUE 	= 2;
	public static final int RESET_VOLUME_MA_COLOR 	= 3;
	
	/**
	 * Group IDs that let onClickRadioBtn tell a volume-type click from a condition click, since
	 * both groups send clicks to this same listener.
	 */
	private final int volumeTypeGroupId 	= 1;
	private final int conditionGroupId		= 2;
	
	RadioButtonGroup volumeTypeGroup;
	RadioButtonGroup conditionGroup;
	
	ColorPickerBar maColorPicker1;
	ColorPickerBar maColorPicker2;
	ColorPickerBar maColorPicker3;
	
	/**
	 * indexValues is the live list that the sliders write into and that gets persisted.
	 * defaultIndexValues is a separate list filled from it at load, so later slider edits leave it
	 * unchanged and resetVariables can restore from it.
	 */
	ArrayList<Number> indexValues;
	ArrayList<Number> defaultIndexValues;
	
	/**
	 * maProperties holds the styles read from the channel, which saveIndicatorProperty changes in
	 * place and stores. maPropertyCopies holds LineStyle objects built from them at load, and
	 * resetProperties restores from those.
	 */
	ArrayList <LineStyle> 		maPropertyCopies;
	ArrayList <LineStyle> 		maProperties;
	
	/**
	 * Style stored under the volume key itself; its option holds the encoded type and condition,
	 * and its color holds the three condition colours.
	 */
	LineStyle mainProperty;
	
	/**
	 * Built from mainProperty when loadSavedValue runs; resetMAProperty uses it to restore the
	 * type or the condition section.
	 */
	LineStyle defaultMAProperty;
	
	String maKeyPrefix = "";
	TitleChangeListener titleChangeListener;
	
	public VolumeSettingView(Context context) {
		super(context);
		settingsHash = ConfigManager.getInstance().getSubIndiSettingHash();
		detailTitles = (ArrayList <String>)ConfigManager.getInstance().getChildNode(settingsHash, new String[]{ "IndicatorSub", "DetailTitles" });
		volumeOptionValues = (ArrayList <String>)ConfigManager.getInstance().getChildNode(settingsHash, new String[]{ "IndicatorSub", "SUB_VOLUME", "VolumeSetting", "OptionValues" });
		indicatorKey = "SUB_VOLUME";
		maKeyPrefix	 = "SUB_VOLUME_MA";
		// Sizes the scroll content for the current orientation; any other orientation value leaves
		// the size untouched.
		if(hostContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			ChartUtils.setLLayoutAuto(contentLayout, 0, 0, 540, 1450);
		}
		else if(hostContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			ChartUtils.setLLayoutAuto(contentLayout, 0, 0, 943, 1450);	
		}
	}
	
	/**
	 * Y of the volume-type radio row. The condition title sits at twice this value, 140, just
	 * below it.
	 */
	private static final int VOLUME_METHOD_LAYOUT_Y = 70;

	/**
	 * These initializers run right after super returns and before the constructor body, so the
	 * values the constructor assigns are kept even though the declarations appear later in the
	 * source.
	 */
	private ArrayList <String > detailTitles = null;
	private ArrayList <String> volumeOptionValues = null;
	private HashMap <String, Object> settingsHash = null;
	
	public void createConditionSetting(){
		// Builds the condition title, five condition radios, and three labelled colour pickers;
		// the config lists for radio titles and colour titles must hold at least five and three
		// entries.
		String conditionTitle = String.valueOf(ConfigManager.getInstance().getChildNode(settingsHash, new String[]{ "IndicatorSub", "SUB_VOLUME", "ConditionSetting", "TitleText" }));
		ResetTitleView title = new ResetTitleView(getContext());
		title.setTitleText(conditionTitle);
		title.setTitleTextSize(FontUtil.changeFontSize(fontSize));
		title.setTitleGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		title.setTitleTypeface(FontUtil.tfNormal);
		title.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
		// gubn 1 makes a reset on this title call resetMAProperty(1), which restores the condition
		// choice and its colours.
		title.setGubn(1);
		title.setOnResetListener(this);
		contentLayout.addView(title);
		if(hostContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			ChartUtils.setFLayoutAuto(title, 0, VOLUME_METHOD_LAYOUT_Y*2, 540, 60);
		}
		else if(hostContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			ChartUtils.setFLayoutAuto(title, 0, VOLUME_METHOD_LAYOUT_Y*2, 943, 60);	
		}
		RadioButtonView radio1 = new RadioButtonView(getContext());
		RadioButtonView radio2 = new RadioButtonView(getContext());
		RadioButtonView radio3 = new RadioButtonView(getContext());
		RadioButtonView radio4 = new RadioButtonView(getContext());
		RadioButtonView radio5 = new RadioButtonView(getContext());
		
		// Each radio is both added to the group and given a back reference to it, because
		// onClickRadioBtn reaches the group through the clicked radio.
		conditionGroup = new RadioButtonGroup();
		conditionGroup.addRadioButton(radio1);
		conditionGroup.addRadioButton(radio2);
		conditionGroup.addRadioButton(radio3);
		conditionGroup.addRadioButton(radio4);
		conditionGroup.addRadioButton(radio5);
		radio1.setButtonGroup(conditionGroup);
		radio2.setButtonGroup(conditionGroup);
		radio3.setButtonGroup(conditionGroup);
		radio4.setButtonGroup(conditionGroup);
		radio5.setButtonGroup(conditionGroup);
		ArrayList <String> conditionTitleArray = (ArrayList <String >) ConfigManager.getInstance().getChildNode(settingsHash, new String[]{ "IndicatorSub", "SUB_VOLUME", "ConditionSetting", "OptionValues" });
		radio1.setTitleText(conditionTitleArray.get(0));
		radio2.setTitleText(conditionTitleArray.get(1));
		radio3.setTitleText(conditionTitleArray.get(2));
		radio4.setTitleText(conditionTitleArray.get(3));
		radio5.setTitleText(conditionTitleArray.get(4));
		
		radio1.setTitleTextSize(FontUtil.changeFontSize(fontSize));
		radio2.setTitleTextSize(FontUtil.changeFontSize(fontSize));
		radio3.setTitleTextSize(FontUtil.changeFontSize(fontSize));
		radio4.setTitleTextSize(FontUtil.changeFontSize(fontSize));
		radio5.setTitleTextSize(FontUtil.changeFontSize(fontSize));
		
		radio1.setTitleGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		radio2.setTitleGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		radio3.setTitleGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		radio4.setTitleGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		radio5.setTitleGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		
		radio1.setTitleTypeface(FontUtil.tfNormal);
		radio2.setTitleTypeface(FontUtil.tfNormal);
		radio3.setTitleTypeface(FontUtil.tfNormal);
		radio4.setTitleTypeface(FontUtil.tfNormal);
		radio5.setTitleTypeface(FontUtil.tfNormal);
		
		radio1.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
		radio2.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
		radio3.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
		radio4.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
		radio5.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
		
		radio1.setOnClickRadioBtnListener(this);
		radio2.setOnClickRadioBtnListener(this);
		radio3.setOnClickRadioBtnListener(this);
		radio4.setOnClickRadioBtnListener(this);
		radio5.setOnClickRadioBtnListener(this);
		// Index 0 is only the starting choice; loadSavedValue later selects the index decoded from
		// the stored option.
		conditionGroup.selectIndex(0);
		conditionGroup.setID(conditionGroupId);
		
		contentLayout.addView(radio1);
		contentLayout.addView(radio2);
		contentLayout.addView(radio3);
		contentLayout.addView(radio4);
		contentLayout.addView(radio5);
		// Two columns at x 10 and 210, with rows 70 apart starting at 210; the fifth radio gets a
		// double-width row of its own at y 350.
		ChartUtils.setFLayoutAuto(radio1, 10, 210, 170, 50);
		ChartUtils.setFLayoutAuto(radio2, 210, 210, 170, 50);
		ChartUtils.setFLayoutAuto(radio3, 10, 280, 170, 50);
		ChartUtils.setFLayoutAuto(radio4, 210, 280, 170, 50);
		ChartUtils.setFLayoutAuto(radio5, 10, 350, 350, 50);
		
		
		TextView colorOptionTitle1 = new TextView(getContext());
		TextView colorOptionTitle2 = new TextView(getContext());
		TextView colorOptionTitle3 = new TextView(getContext());
		
		
		ArrayList <String> colorTitles = (ArrayList <String >)ConfigManager.getInstance().getChildNode( settingsHash, new String[]{ "IndicatorSub", "SUB_VOLUME", "ConditionSetting", "ColorOptions", "OptionTitleTexts" });
		colorOptionTitle1.setText(colorTitles.get(0));
		colorOptionTitle2.setText(colorTitles.get(1));
		colorOptionTitle3.setText(colorTitles.get(2));
		
		colorOptionTitle1.setTextSize(FontUtil.changeFontSize(fontSize));
		colorOptionTitle2.setTextSize(FontUtil.changeFontSize(fontSize));
		colorOptionTitle3.setTextSize(FontUtil.changeFontSize(fontSize));
		
		colorOptionTitle1.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
		colorOptionTitle2.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
		colorOptionTitle3.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
		
		colorOptionTitle1.setGravity(Gravity.CENTER);
		colorOptionTitle2.setGravity(Gravity.CENTER);
		colorOptionTitle3.setGravity(Gravity.CENTER);
		
		contentLayout.addView(colorOptionTitle1);
		contentLayout.addView(colorOptionTitle2);
		contentLayout.addView(colorOptionTitle3);
		
		maColorPicker1 = new ColorPickerBar(getContext());
		maColorPicker2 = new ColorPickerBar(getContext());
		maColorPicker3 = new ColorPickerBar(getContext());
		
		// negative indexes mark the condition colour pickers (see onAfterSetColor)
		maColorPicker1.setIndex(-1);
		maColorPicker2.setIndex(-2);
		maColorPicker3.setIndex(-3);
		
		maColorPicker1.setOnSetColorListener(this);
		maColorPicker2.setOnSetColorListener(this);
		maColorPicker3.setOnSetColorListener(this);
				
		// Each picker is given contentLayout and a y of 338 for placing its picker, separate from
		// the bar position of y 438 set below.
		maColorPicker1.setParentFrameLayoutwithYPosition(contentLayout, 338);
		maColorPicker2.setParentFrameLayoutwithYPosition(contentLayout, 338);
		maColorPicker3.setParentFrameLayoutwithYPosition(contentLayout, 338);
		
		contentLayout.addView(maColorPicker1);
		contentLayout.addView(maColorPicker2);
		contentLayout.addView(maColorPicker3);
		
		// Label and picker pairs sit in one row at y 430, with pairs 160 apart: x 10, 170 and 330
		// for labels and 70 further right for the bars.
		ChartUtils.setFLayoutAuto(colorOptionTitle1, 10, 430, 60, 40);
		ChartUtils.setFLayoutAuto(maColorPicker1, 80, 438, 70, 24);
		ChartUtils.setFLayoutAuto(colorOptionTitle2, 170, 430, 60, 40);
		ChartUtils.setFLayoutAuto(maColorPicker2, 240, 438, 70, 24);
		ChartUtils.setFLayoutAuto(colorOptionTitle3, 330, 430, 60, 40);
		ChartUtils.setFLayoutAuto(maColorPicker3, 400, 438, 70, 24);

	}
	
	
	/**
	 * Builds one slider per variable title and one appearance row per option title, and stacks
	 * them downward from y 570. The check, colour, width and dash controls in row i go into
	 * position i of their four lists, and saveIndicatorProperty and setPropertyWithDataandIndex
	 * rely on that shared index.
	 */
	public void createVolumeMA(){
		
		ResetTitleView title = new ResetTitleView(getContext());
		title.setTitleText(detailTitles.get(0));
		title.setTitleTextSize(FontUtil.changeFontSize(fontSize));
		title.setTitleGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		title.setTitleTypeface(FontUtil.tfNormal);
		title.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
		// gubn 2 has no case of its own in onReset, so it falls to resetVariables. The appearance
		// title below uses gubn 3, which is RESET_VOLUME_MA_COLOR.
		title.setGubn(2);
		title.setOnResetListener(this);
		contentLayout.addView(title);
		if(hostContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			ChartUtils.setFLayoutAuto(title, 0, 480, 540, 60);
		}
		else if(hostContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			ChartUtils.setFLayoutAuto(title, 0, 480, 943, 60);	
		}
		ArrayList <String> valueTitles = (ArrayList <String >)ConfigManager.getInstance().getChildNode(settingsHash, new String[]{ "IndicatorSub", "SUB_VOLUME", "VariablesSetting", "VariableTitleTexts" });
		int sliderStartY = 570;
		for(int i=0; i<valueTitles.size(); i++){
			SliderView slider = new SliderView(getContext());
			slider.setName(valueTitles.get(i));
			// Every slider starts at 50 in a 0 to 100 range until setIndexWithIndexArray applies
			// stored values. Its index is the position in indexValues that saveIndicatorIndex
			// writes.
			slider.setMinValueandMaxValue(0, 100);
			slider.setSliderValue(50);
			slider.setIndex(i);
			slider.setOnSetSliderValueListener(this);
			contentLayout.addView(slider);
			ChartUtils.setFLayoutAuto(slider, 25, sliderStartY, 470, 74);
			sliderViews.add(slider);
			sliderStartY += 80;
		}
		
		// With two variable titles the sliders sit at 570 and 650, which leaves 730. Adding 10
		// gives 740 for the appearance title, and adding 76 puts the first appearance row at 816.
		sliderStartY += 10;
		ResetTitleView title2 = new ResetTitleView(getContext());
		title2.setTitleText(detailTitles.get(1));
		title2.setTitleTextSize(FontUtil.changeFontSize(fontSize));
		title2.setTitleGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		title2.setTitleTypeface(FontUtil.tfNormal);
		title2.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
		title2.setGubn(3);
		title2.setOnResetListener(this);
		contentLayout.addView(title2);
		if(hostContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			ChartUtils.setFLayoutAuto(title2, 0, sliderStartY, 540, 60);
		}
		else if(hostContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			ChartUtils.setFLayoutAuto(title2, 0, sliderStartY, 943, 60);	
		}
		sliderStartY += 76;
		
		ArrayList <String> optionTitles = (ArrayList <String >)ConfigManager.getInstance().getChildNode(settingsHash, new String[]{ "IndicatorSub", "SUB_VOLUME", "AppearanceSetting", "OptionTitleTexts" });
		for(int i=0; i<optionTitles.size(); i++){
			CheckableIndexButton checkButton = new CheckableIndexButton(getContext());
			checkButton.setIndex(i);
			// A click flips the check state and saves the whole row at once, so visibility is
			// stored together with the row's current colour, width and dash choice.
			checkButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckableIndexButton checkButton = (CheckableIndexButton)v;
					checkButton.setChosen(!checkButton.getChosen());
					saveIndicatorProperty(checkButton.getIndex());
				}
			});
			contentLayout.addView(checkButton);
			ChartUtils.setFLayoutAuto(checkButton, 17, sliderStartY+14, 40, 40);
			checkButtons.add(checkButton);
			
			TextView optionName = new TextView(getContext());
			optionName.setText(optionTitles.get(i));
			optionName.setTextSize(FontUtil.changeFontSize(fontSize));
			optionName.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			optionName.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
			contentLayout.addView(optionName);
			ChartUtils.setFLayoutAuto(optionName, 60, sliderStartY, 100, 60);
			
			ColorPickerBar colorPicker = new ColorPickerBar(getContext());
			colorPicker.setIndex(i);
			colorPicker.setOnSetColorListener(this);
			// The colour, width and dash popups are anchored 50 to 53 below the row top, so they
			// open under their controls.
			colorPicker.setParentFrameLayoutwithYPosition(contentLayout, sliderStartY+50);
			contentLayout.addView(colorPicker);
			ChartUtils.setFLayoutAuto(colorPicker, 170, sliderStartY+16, 80, 24);
			colorPickers.add(colorPicker);
			
			ComboBoxView comboBox = new ComboBoxView(getContext());
			comboBox.setIndex(i);
			comboBox.setOnSetSelectIndexListener(this);
			comboBox.setParentFramewithXPositionwithYPosition(contentLayout, 280, sliderStartY+53, 100);
			contentLayout.addView(comboBox);
			ChartUtils.setFLayoutAuto(comboBox, 280, sliderStartY+3, 100, 50);
			lineWidthViews.add(comboBox);
			
			DropDownView dropDown = new DropDownView(getContext());
			dropDown.setIndex(i);
			dropDown.setOnSetSelectIndexListener(this);
			// The same dash list is fetched for every row; saveIndicatorProperty treats only index
			// 0 as solid and every other index as dashed.
			ArrayList <String> dashList = (ArrayList <String >)ConfigManager.getInstance().getChildNode(settingsHash, new String[]{ "IndicatorSub", "SUB_VOLUME", "AppearanceSetting", "LineOptions", "LineValues" });
			dropDown.setListItemwithParentFramewithXPositionwithYPosition(dashList, contentLayout, 406, sliderStartY+53, 100);
			contentLayout.addView(dropDown);
			ChartUtils.setFLayoutAuto(dropDown, 406, sliderStartY+3, 100, 50);
			dashViews.add(dropDown);
			
			sliderStartY += 80;
		}
		
	}
	
	public void createVolumeTypeSetting(){
		String volumeTypeTitle = String.valueOf(ConfigManager.getInstance().getChildNode( settingsHash, new String[]{ "IndicatorSub", "SUB_VOLUME", "VolumeSetting", "TitleText" }));
		ResetTitleView title = new ResetTitleView(getContext());
		title.setTitleText(volumeTypeTitle);
		title.setTitleTextSize(FontUtil.changeFontSize(fontSize));
		title.setTitleGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		title.setTitleTypeface(FontUtil.tfNormal);
		title.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
		// gubn 0 makes a reset on this title restore the volume type through resetMAProperty(0).
		title.setGubn(0);
		title.setOnResetListener(this);
		contentLayout.addView(title);
		if(hostContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			ChartUtils.setFLayoutAuto(title, 0, 0, 540, 60);
		}
		else if(hostContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			ChartUtils.setFLayoutAuto(title, 0, 0, 943, 60);	
		}
		
		volumeTypeGroup = new RadioButtonGroup();
		RadioButtonView 	volumeRadioButton1 = new RadioButtonView(getContext());
		volumeTypeGroup.addRadioButton(volumeRadioButton1);
		volumeRadioButton1.setButtonGroup(volumeTypeGroup);
		volumeRadioButton1.setTitleText(volumeOptionValues.get(0));
		volumeRadioButton1.setTitleTextSize(FontUtil.changeFontSize(fontSize));
		volumeRadioButton1.setTitleGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		volumeRadioButton1.setTitleTypeface(FontUtil.tfNormal);
		volumeRadioButton1.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
		volumeRadioButton1.setOnClickRadioBtnListener(this);
		contentLayout.addView(volumeRadioButton1);
		ChartUtils.setFLayoutAuto(volumeRadioButton1, 10, VOLUME_METHOD_LAYOUT_Y, 200, 60);
		
		RadioButtonView 	volumeRadioButton2 = new RadioButtonView(getContext());
		volumeTypeGroup.addRadioButton(volumeRadioButton2);
		volumeRadioButton2.setButtonGroup(volumeTypeGroup);
		volumeRadioButton2.setTitleText(volumeOptionValues.get(1));
		volumeRadioButton2.setTitleTextSize(FontUtil.changeFontSize(fontSize));
		volumeRadioButton2.setTitleGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		volumeRadioButton2.setTitleTypeface(FontUtil.tfNormal);
		volumeRadioButton2.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
		volumeRadioButton2.setOnClickRadioBtnListener(this);
		contentLayout.addView(volumeRadioButton2);
		ChartUtils.setFLayoutAuto(volumeRadioButton2, 210, VOLUME_METHOD_LAYOUT_Y, 200, 60);
		
		
		// Index 0 is only the starting choice; loadSavedValue selects the stored type and also
		// reports its title to the listener.
		volumeTypeGroup.selectIndex(0);
		volumeTypeGroup.setID(volumeTypeGroupId);
	}
	
	/**
	 * The order is required: loadSavedValue selects values in volumeTypeGroup, conditionGroup and
	 * the three condition pickers, so both create methods must run before it.
	 */
	public void initTradeVolumeView() {
		createVolumeTypeSetting();
		createConditionSetting();
		loadSavedValue();
	}
	
	public void loadSavedValue(){
		// Either early return skips createVolumeMA too, so without a key or a channel the panel
		// has no moving-average section and the save methods leave the channel untouched.
		if(indicatorKey.equals("")){
			return;
		}
		if(ChartSettingView.sharedChartSetting().m_pChartChannel == null){
			return;
		}
		
		//초기값 가져오기
		indexValues = ChartSettingView.sharedChartSetting().m_pChartChannel.getDefaultIndicatorIndexwithKey("SUB_VOLUME");
		if(indexValues != null){
			defaultIndexValues = new ArrayList<Number>();
			defaultIndexValues.addAll(indexValues);
		}
		// When the channel returns no index list, defaultIndexValues is never filled, maCount is
		// 0, and no moving-average styles are loaded even though their rows are still built.
		int maCount = 	(defaultIndexValues == null) ? 0 : defaultIndexValues.size();
		createVolumeMA();
		mainProperty = ChartSettingView.sharedChartSetting().m_pChartChannel.getDefaultIndicatorPropertywithKey("SUB_VOLUME");
		defaultMAProperty = new LineStyle(mainProperty);
		
		// Passing the same mainProperty for gubn 0 and gubn 1 decodes both digits of one option
		// value: the type from the ones digit and the condition from the tens.
		setIndexWithIndexArray(indexValues);
		setMAOptionWithProperty(mainProperty, 0);
		setMAOptionWithProperty(mainProperty, 1);
		
		maPropertyCopies = new ArrayList <LineStyle >();
		maProperties = new ArrayList <LineStyle >();
		for(int i=0; i<maCount; i++){
			// Builds keys such as SUB_VOLUME_MA+1 for i = 0, the same keys that
			// saveIndicatorProperty and saveMAProperty write to.
			LineStyle property = ChartSettingView.sharedChartSetting().m_pChartChannel.getDefaultIndicatorPropertywithKey(propertyKeyWithIndex("SUB_VOLUME_MA", i));
			LineStyle copyProperty = new LineStyle(property);
			maPropertyCopies.add(copyProperty);
			maProperties.add(property);
			setPropertyWithDataandIndex(property, i);
		}
	}
	
	
	@Override
	public void onClickRadioBtn(RadioButtonView radio) {
		// Selection is applied before the group's selectedIndex is read, so the title sent to the
		// listener matches the clicked radio. Every click on either group then saves the main
		// property.
		radio.getButtonGroup().selectButton(radio);
		if(radio.getButtonGroup().getID() != -1){
			if(radio.getButtonGroup().getID() == volumeTypeGroupId){
				if(radio.getButtonGroup().selectedIndex() == 0){
					if(titleChangeListener == null){
					}
					else{
						titleChangeListener.onTitleChange(volumeOptionValues.get(0));
					}
				}else{
					if(titleChangeListener == null){
						
					}
					else{
						titleChangeListener.onTitleChange(volumeOptionValues.get(1));
					}
				}
			}
		}
		saveMAProperty();
	}
	
	public String	propertyKeyWithIndex(String key, int index){
		// Turns the zero-based index into a one-based suffix; for example ("SUB_VOLUME_MA", 0)
		// gives "SUB_VOLUME_MA+1".
		return String.format("%s+%d", key, index+1);
	}
		
	public void resetMAProperty(int option){
		// Option 0 restores only the volume type and option 1 only the condition and its colours.
		// Both are then saved together, because saveMAProperty always rebuilds the whole option
		// from the current UI.
		setMAOptionWithProperty(defaultMAProperty, option );
		saveMAProperty();
	}
	
	@Override
	public void onReset(int gubn) {
		switch(gubn){
		case RESET_VOLUME_OPTION1	: resetMAProperty(0); break;
		case RESET_VOLUME_OPTION2	: resetMAProperty(1); break;
		case RESET_VOLUME_MA_COLOR	: resetProperties(); break;
		default : resetVariables();break;
		}
	}

	@Override
	public void resetVariables() {
		// The stored defaults are put back on the sliders, and each slider is saved in turn; that
		// copies its value into indexValues and persists the full list every time.
		setIndexWithIndexArray(defaultIndexValues);
		
		for(int i=0; i<sliderViews.size(); i++){
			saveIndicatorIndex(sliderViews.get(i));
		}
	}
	
	@Override
	public void resetProperties() {
		//저장해놓은값 설정
		int count = maPropertyCopies.size();
		// All rows are restored to their load-time styles first; each save then reads its row's
		// controls back into the matching maProperties entry and stores it.
		for(int i=0; i<count; i++){
			setPropertyWithDataandIndex(maPropertyCopies.get(i), i);
		}
		
		for(int i=0; i<count; i++){
			saveIndicatorProperty(i);
		}
	}

	@Override
	public void onAfterSetColor(int index) {
		// The negative indexes given to the three condition pickers send their changes to the main
		// property, while the non-negative indexes of the appearance rows save only that row.
		if(index<0){
			saveMAProperty();
		}else{
			saveIndicatorProperty(index);
		}
	}

	
	
	
	@Override
	public void saveIndicatorIndex(SliderView slider) {
		if(ChartSettingView.sharedChartSetting().m_pChartChannel == null){
			return;
		}
		int index = slider.getIndex();
		Integer value = slider.getSliderValue();
		// The slider index is used directly as the position in indexValues, so the list must have
		// at least as many entries as there are sliders.
		indexValues.set(index, value);
		ChartSettingView.sharedChartSetting().m_pChartChannel.setDefaultIndicatorIndexwithKeywithData(indicatorKey, indexValues);
	}

	@Override
	public void saveIndicatorProperty(int propertyIndex) {
		if(ChartSettingView.sharedChartSetting().m_pChartChannel == null){
			return;
		}
		LineStyle property = maProperties.get(propertyIndex);
		CheckableIndexButton checkButton = checkButtons.get(propertyIndex);
		// Every field is rebuilt from that row's controls, so any single change in a row stores
		// the row's full current state.
		property.visible = checkButton.getChosen();
		
		ColorPickerBar colorPicker = colorPickers.get(propertyIndex);
		ArrayList <String > colors = new ArrayList <String >(); colors.add(colorPicker.getColor());
		property.color = colors;
		
		ComboBoxView widthCombo = lineWidthViews.get(propertyIndex);
		// The width is the combo position plus one, so the first entry means width 1;
		// setPropertyWithDataandIndex subtracts the one again.
		property.width = widthCombo.getSelectedIndex()+1;
		
		DropDownView dropDown = dashViews.get(propertyIndex);
		ArrayList<Float> s = new ArrayList<Float>();
		// Only solid or dashed is stored. Any non-zero choice becomes the 2,2,2,2 pattern and
		// index 0 becomes an empty list, so on reload every dashed line shows as index 1.
		if(dropDown.getSelectedIndex() != 0){
			s.add(2.0f); s.add(2.0f);
			s.add(2.0f); s.add(2.0f);
		}
		property.dashOption = s;
		ChartSettingView.sharedChartSetting().m_pChartChannel.setDefaultIndicatorPropertywithKeywithData(maKeyPrefix+"+"+(propertyIndex+1), property);
	}
	
	public void saveMAProperty(){
		if(ChartSettingView.sharedChartSetting().m_pChartChannel == null){
			return;
		}
		LineStyle mainProperty = this.mainProperty;
		// ones digit: volume type, tens digit: condition
		if(volumeTypeGroup.selectedIndex() != 1){
			mainProperty.option = 4;
		}else{
			mainProperty.option = 5;
		}
		
		switch(conditionGroup.selectedIndex()){
		case 1 : mainProperty.option += 10; break;
		case 2 : mainProperty.option += 20; break;
		case 3 : mainProperty.option += 30; break;
		case 4 : mainProperty.option += 40; break;
		default : mainProperty.option += 0; break;
		}
		
		// The main property always gets all three condition colours in picker order;
		// setMAOptionWithProperty reads them back in that same order.
		ArrayList <String> colorArray = new ArrayList<String>();
		colorArray.add(maColorPicker1.getColor());colorArray.add(maColorPicker2.getColor());colorArray.add(maColorPicker3.getColor());
		mainProperty.color = colorArray;
		
		// The same option code is written into every moving-average style before each one is
		// stored under its one-based key, and the main property is stored last under the volume
		// key.
		for(int i=0; i<maProperties.size(); i++){
			LineStyle property = maProperties.get(i);
			property.option = mainProperty.option;
			ChartSettingView.sharedChartSetting().m_pChartChannel.setDefaultIndicatorPropertywithKeywithData(maKeyPrefix+"+"+(i+1), property);
		}
		ChartSettingView.sharedChartSetting().m_pChartChannel.setDefaultIndicatorPropertywithKeywithData(indicatorKey, mainProperty);
	}
	
	public void setMAOptionWithProperty(LineStyle property, int gubn){
		if(gubn == 0){
			// 타입
			if(property.option%10 != 5){
				volumeTypeGroup.selectIndex(0);
				if(titleChangeListener == null){
				}else{
					titleChangeListener.onTitleChange(volumeOptionValues.get(0));
				}
			}else{
				volumeTypeGroup.selectIndex(1);
				if(titleChangeListener == null){
				}else{
					titleChangeListener.onTitleChange(volumeOptionValues.get(1));
				}
			}
		}
		else{
			// 조건
			switch(property.option - (property.option%10)){
			case 10 : conditionGroup.selectIndex(1); break;
			case 20 : conditionGroup.selectIndex(2); break;
			case 30 : conditionGroup.selectIndex(3); break;
			case 40 : conditionGroup.selectIndex(4); break;
			default	: conditionGroup.selectIndex(0); break;
			}
			// The colour list is resolved from colorDefault and color, and the first three entries
			// go to the condition pickers in the order saveMAProperty wrote them.
			ArrayList <String> colors = ChartColorManager.sharedChartColorManager().getColorArray(property.colorDefault, property.color);
			maColorPicker1.setColor(colors.get(0));
			maColorPicker2.setColor(colors.get(1));
			maColorPicker3.setColor(colors.get(2));
		}
	}

	@Override
	public void setPropertyWithDataandIndex(LineStyle property, int index) {
		// A null style leaves the row's controls unchanged. Otherwise index selects the row in all
		// four control lists, which have one entry per appearance row.
		if(property == null){
			return;
		}
		if(checkButtons.size()>0){
			CheckableIndexButton checkButton = checkButtons.get(index);
			if(checkButton != null){
				checkButton.setChosen(property.visible);
			}
		}
		
		if(property.color != null || property.colorDefault !=null){
			ArrayList <String> colors = ChartColorManager.sharedChartColorManager().getColorArray(property.colorDefault, property.color);
			ColorPickerBar colorPicker = colorPickers.get(index);
			if(colorPicker != null){
				colorPicker.setColor(colors.get(0));
			}
		}
		
		if(lineWidthViews.size()>0){
			ComboBoxView widthCombo = lineWidthViews.get(index);
			if(widthCombo != null){
				// Width 1 selects combo entry 0, which reverses the plus one applied by
				// saveIndicatorProperty.
				widthCombo.selectIndex((int)property.width-1);
			}
		}
		
		if(dashViews.size()>0){
			DropDownView dropDown = dashViews.get(index);
			if(dropDown != null){
				// Any non-empty dash pattern shows as the dashed entry, index 1. A null or empty
				// pattern shows as solid, index 0.
				if(property.dashOption != null){
					if(property.dashOption.size() != 0)
						dropDown.selectIndex(1);
					else
						dropDown.selectIndex(0);
				}
				else{
					dropDown.selectIndex(0);
				}
			}
		}
	}
	
	/**
	 * Only one listener is kept, and setting a new one replaces the old. Until one is set, title
	 * changes are dropped without error.
	 */
	public void setOnTitleChangeListener(TitleChangeListener listener){
		titleChangeListener = listener;
	}
}
