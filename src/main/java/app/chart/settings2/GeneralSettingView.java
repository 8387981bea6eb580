/*
 * Builds a chart settings panel of collapsible sections for general options, chart periods and
 * base lines, and writes each change straight into the chart channel reached through
 * ChartSettingView.sharedChartSetting(). The constructor adds only the section headers. A
 * section's controls are built the first time it opens, through openSubView and createSubView,
 * with labels and option lists read from the general settings map in ConfigManager. Pop-ups for
 * keypads, color palettes and drop-downs go into the shared subViewHolder frame: the onBefore
 * callbacks attach it to the settings view, and the onAfter or onCancel callbacks clear and detach
 * it. Base-line rows are tied to assistanceKeys by position, and a blank panel at the bottom is
 * sized to the keyboard so the focused period field can be scrolled above it.
 */
package app.chart.settings2;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chart.assistance.AssistanceItemLookup;
import app.chart.config.ConfigManager;
import app.chart.assistance.AssistanceProperty;
import app.chart.setting.ChartSettingBase;
import app.chart.setting.widget.CheckableIndexButton;
import app.chart.setting.widget.ChartSettingSection;
import app.chart.setting.widget.CollapsibleSection;
import app.chart.setting.widget.ColorPickerBar;
import app.chart.setting.widget.ComboBoxView;
import app.chart.setting.widget.DrawableCache;
import app.chart.setting.widget.DropDownView;
import app.chart.setting.widget.KeypadInputView;
import app.chart.setting.widget.RadioButtonGroup;
import app.chart.setting.widget.RadioButtonView;
import app.chart.util.ChartColorManager;
import app.chart.util.ChartUtils;
import app.chart.util.FontUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 차트 설정창. 일반, 기간, 기준선 설정 항목을 접히는 섹션으로 만들고 각 섹션의 하위 화면을 구성한다.
 */
public class GeneralSettingView extends ChartSettingBase implements ColorPickerBar.ColorSetListener, DropDownView.OnSelectIndexListener 
	,RadioButtonView.RadioClickListener, ChartSettingSection.SubViewOpenListener, KeypadInputView.KeypadValueListener {

	/**
	 * Section indices double as child positions in m_loRoot, because createSubView looks sections
	 * up with getChildAt(index), so the section builders must add them in this order.
	 */
	public static final int INDEX_GENERAL_SETTING = 0; 
	public static final int INDEX_PERIOD_SETTING = 1; 
	public static final int INDEX_STANDARD_SETTING = 2; // 기준선 설정
	public static final int INDEX_LONGCLICK_SETTING = 3; 
	/**
	 * Blank white filler placed after the sections. onKeyboardStateChange sizes it to the keyboard
	 * height and shows it so the page can scroll far enough, then hides it when the keyboard
	 * closes.
	 */
	private FrameLayout subViewPanel = null;
	/**
	 * Base values for keypad view indices: minute views get 0 + i and tick views 10 + i.
	 * onAfterSetValue tells the groups apart with viewIndex >= INDEX_TICK, which holds only while
	 * there are at most ten minute entries.
	 */
	public static final int INDEX_MINUTE = 0; 
	public static final int INDEX_TICK = 10;
	/**
	 * Value view whose keyboard is open; onTouchEvent commits its value on the next touch and
	 * clears this field.
	 */
	private KeypadInputView focusedValueView = null;
	/**
	 * Config tree fetched once in the constructor; createSubView reads titles and option lists
	 * from it by key paths such as Setting/Theme/Values.
	 */
	private HashMap<String, Object> settingsHash = null;

	/**
	 * Filled by createSubView in on-screen order; onAfterSetValue reads every entry back to
	 * rebuild the full period list.
	 */
	ArrayList<KeypadInputView> minuteValueViews = new ArrayList<KeypadInputView>();
	ArrayList<KeypadInputView> tickValueViews = new ArrayList<KeypadInputView>();
	/**
	 * These four lists are indexed by base-line row, and row i matches assistanceKeys[i];
	 * resetStandardPriceLineSetting and saveStandardPriceLineSetting rely on that alignment.
	 */
	ArrayList<CheckableIndexButton> assistanceCheckButtons = new ArrayList<CheckableIndexButton>();
	ArrayList<DropDownView> dropdownViews = new ArrayList<DropDownView>();
	ArrayList<ComboBoxView> lineWidthViews = new ArrayList<ComboBoxView>();
	ArrayList<ColorPickerBar> colorViews = new ArrayList<ColorPickerBar>();

	/**
	 * Base font size passed through FontUtil.changeFontSize for the labels and titles in this
	 * view.
	 */
	private static int x = 25;
	/**
	 * Each entry is parsed as an int and resolved to an assistance title with
	 * AssistanceItemLookup; its position is the base-line row it drives.
	 */
	private String[] assistanceKeys;
	/**
	 * Overlay frame that hosts keypads, color palettes and drop-down lists. It is attached to the
	 * shared settings view before a pop-up opens and removed afterwards.
	 */
	FrameLayout subViewHolder;
	/**
	 * Kept so onClickRadioBtn can tell which group a click came from; each stays null until its
	 * section has been built.
	 */
	RadioButtonGroup themeGroup;
	RadioButtonGroup longClickGroup;

	/**
	 * The listener is stored before createView runs and is told createComplete only after the
	 * section headers exist.
	 */
	public GeneralSettingView(Context context, ChartSettingBase.CreateCompleteListener listener) {
		super(context);

		m_completeListener = listener;
		subViewHolder = new FrameLayout(getContext());

		// The overlay frame gets 540 by 943 in portrait and 943 by 943 in landscape; any other
		// orientation leaves it without these layout parameters.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			ChartUtils.setFLayoutAuto(subViewHolder, 0, 0, 540, 943);
		} else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			ChartUtils.setFLayoutAuto(subViewHolder, 0, 0, 943, 943);
		}

		settingsHash = ConfigManager.getInstance().getGeneralSettingHash();
		setBackgroundColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_base_background_color", ""));
		// Five keys for five base-line rows. The config list BaseLineSetting/Values needs the same
		// count, since clicks index this array by row and resetStandardPriceLineSetting indexes
		// the row lists by it.
		assistanceKeys = new String[]{"0", "20", "21", "22", "23"};
		createView();
		m_completeListener.createComplete();


	}

	/**
	 * Appends a section header with the long-click title. Like the other builders it adds nothing
	 * when no chart channel is set, and createSubView builds its body with
	 * INDEX_LONGCLICK_SETTING.
	 */
	public void createLongClickView() { //длинное касание о/н

		if (app.chart.setting.ChartSettingView.sharedChartSetting().m_pChartChannel == null) return;

		CollapsibleSection longClickSection = new CollapsibleSection(getContext());
		longClickSection.setVisibility(View.VISIBLE);
		longClickSection.setTitleText(String.valueOf(((HashMap<String, Object>) settingsHash.get("LongClick")).get("MainTitle")));
		longClickSection.setTitleTextSize(FontUtil.changeFontSize(x));
		longClickSection.setTitleGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		longClickSection.setTitleTypeface(FontUtil.tfNormal);
		longClickSection.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
		longClickSection.setIndex(INDEX_LONGCLICK_SETTING);
		longClickSection.setOnOpenSelectViewListener(this);

		m_loRoot.addView(longClickSection);

	}

	/**
	 * Appends the period section header; its keypad fields are built only when the section is
	 * first opened.
	 */
	public void createMinuteTickView() {//기간
		if (app.chart.setting.ChartSettingView.sharedChartSetting().m_pChartChannel == null) return;

		CollapsibleSection minuteTickSection = new CollapsibleSection(getContext());
		minuteTickSection.setVisibility(View.VISIBLE);
		minuteTickSection.setTitleText(String.valueOf(((HashMap<String, Object>) settingsHash.get("PeriodSetting")).get("MainTitle")));
		minuteTickSection.setTitleTextSize(FontUtil.changeFontSize(x));
		minuteTickSection.setTitleGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		minuteTickSection.setTitleTypeface(FontUtil.tfNormal);
		minuteTickSection.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
		minuteTickSection.setIndex(INDEX_PERIOD_SETTING);
		minuteTickSection.setOnOpenSelectViewListener(this);

		m_loRoot.addView(minuteTickSection);
	}

	/**
	 * Appends the general section header at the position matching INDEX_GENERAL_SETTING.
	 */
	public void createSettingView() {//일반
		if (app.chart.setting.ChartSettingView.sharedChartSetting().m_pChartChannel == null) return;

		CollapsibleSection settingSection = new CollapsibleSection(getContext());
		settingSection.setVisibility(View.VISIBLE);
		settingSection.setTitleText(String.valueOf(((HashMap<String, Object>) settingsHash.get("Setting")).get("MainTitle")));
		settingSection.setTitleTextSize(FontUtil.changeFontSize(x));
		settingSection.setTitleGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		settingSection.setTitleTypeface(FontUtil.tfNormal);
		settingSection.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
		settingSection.setIndex(INDEX_GENERAL_SETTING);
		settingSection.setOnOpenSelectViewListener(this);

		m_loRoot.addView(settingSection);
	}

	/**
	 * Appends the base-line section header; openSubView refreshes this section's controls from
	 * chart properties on every open.
	 */
	public void createStandardPriceLineView() {
		// 기준선설정 object 초기화
		if (app.chart.setting.ChartSettingView.sharedChartSetting().m_pChartChannel == null) return;

		CollapsibleSection section = new CollapsibleSection(getContext());
		section.setVisibility(View.VISIBLE);
		section.setTitleText(String.valueOf(((HashMap<String, Object>) settingsHash.get("BaseLineSetting")).get("MainTitle")));
		section.setTitleTextSize(FontUtil.changeFontSize(x));
		section.setTitleGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		section.setTitleTypeface(FontUtil.tfNormal);
		section.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
		section.setIndex(INDEX_STANDARD_SETTING);
		section.setOnOpenSelectViewListener(this);

		m_loRoot.addView(section);
	}
	
	/**
	 * Builds the body of the section at child position index once. Later calls return early
	 * because the content view already has children, which also keeps the row and value lists from
	 * being filled twice. Each case replaces layout with a fresh frame and sets viewHeight, and
	 * the pair goes to the section at the end; an index with no case leaves an empty frame of
	 * height 0.
	 */
	@SuppressWarnings("unchecked")
	public void createSubView(final int index) {//메인 만들 항목별로 페이지 만든다

		CollapsibleSection targetSection = (CollapsibleSection) m_loRoot.getChildAt(index);
		if (targetSection.getContentView().getChildCount() != 0) return;
		
		FrameLayout layout = new PropertyFrame(getContext());
		int viewHeight = 0;
		layout.setBackgroundColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_base_background_color", ""));
		switch (index) {//각index별로 View 꾸려나간다
			case INDEX_GENERAL_SETTING: {

				ArrayList<CheckableIndexButton> checkBtnList = new ArrayList<CheckableIndexButton>();
				ArrayList<RadioButtonView> radioBtnList = new ArrayList<RadioButtonView>();

				// The frame created above is replaced here, so its background color does not carry
				// over to this section.
				layout = new PropertyFrame(getContext());
				viewHeight = 240;
				ChartUtils.setFLayoutAuto(layout, 0, 0, 540, 240);
				TextView titleText = new TextView(getContext());
				titleText.setText(String.valueOf(ConfigManager.getInstance().getChildNode(settingsHash, new String[]{"Setting", "Theme", "TitleText"})));
				titleText.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
				titleText.setTextSize(FontUtil.changeFontSize(x));
				titleText.setTypeface(FontUtil.tfNormal);
				titleText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				layout.addView(titleText);

				RadioButtonView theme1 = new RadioButtonView(getContext());
				RadioButtonView theme2 = new RadioButtonView(getContext());
				themeGroup = new RadioButtonGroup();
				themeGroup.addRadioButton(theme1);
				themeGroup.addRadioButton(theme2);

				// Theme/Values needs at least two entries, one per radio button.
				ArrayList<String> list = (ArrayList<String>) ConfigManager.getInstance().getChildNode(settingsHash, new String[]{"Setting", "Theme", "Values"});

				theme1.setButtonGroup(themeGroup);
				theme1.setTitleText(list.get(0));
				theme1.setTitleTextSize(FontUtil.changeFontSize(x));
				theme1.setTitleGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				theme1.setTitleTypeface(FontUtil.tfNormal);
				theme1.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
				theme1.setOnClickRadioBtnListener(this);
				radioBtnList.add(theme1);
				theme2.setButtonGroup(themeGroup);
				theme2.setTitleText(list.get(1));
				theme2.setTitleTextSize(FontUtil.changeFontSize(x));
				theme2.setTitleGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				theme2.setTitleTypeface(FontUtil.tfNormal);
				theme2.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
				theme2.setOnClickRadioBtnListener(this);
				radioBtnList.add(theme2);

				// ChartColorManager.WHITE_COLOR and BLACK_COLOR serve as positions in themeGroup,
				// so adding theme1 then theme2 must match those constant values. onClickRadioBtn
				// compares selectedIndex() with the same constants.
				if (app.chart.setting.ChartSettingView.sharedChartSetting().m_pChartChannel.getChartSettingThemeState() == ChartColorManager.WHITE_COLOR) {
					themeGroup.selectIndex(ChartColorManager.WHITE_COLOR);
				} else {
					themeGroup.selectIndex(ChartColorManager.BLACK_COLOR);
				}
				// Children get absolute positions below, so the addView order only affects drawing
				// order.
				layout.addView(theme2);
				layout.addView(theme1);

				TextView upperLowerText = new TextView(getContext());
				upperLowerText.setText(String.valueOf(ConfigManager.getInstance().getChildNode(settingsHash, new String[]{"Setting", "UpperLowerBar", "TitleText"})));
				upperLowerText.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
				upperLowerText.setTextSize(FontUtil.changeFontSize(x));
				upperLowerText.setTypeface(FontUtil.tfNormal);
				upperLowerText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				layout.addView(upperLowerText);

				CheckableIndexButton priceRange = new CheckableIndexButton(getContext());
				priceRange.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						CheckableIndexButton checkButton = (CheckableIndexButton) v;
						// The assistance is added when the box is unchecked and removed when
						// checked, and only then is the flag flipped locally, so the box shows the
						// new state without asking the chart again.
						if (!checkButton.getChosen())  {
							app.chart.setting.ChartSettingView.sharedChartSetting().m_pChartChannel.addAssistancewithKey(-1, "ASSISTANCE_UPPER_LOWER_BAR");
						} else {
							app.chart.setting.ChartSettingView.sharedChartSetting().m_pChartChannel.removeAssistancewithKey(-1, "ASSISTANCE_UPPER_LOWER_BAR");
						}
						app.chart.setting.ChartSettingView.sharedChartSetting().m_pChartChannel.invalidate();
						checkButton.setChosen(!checkButton.getChosen());
					}
				});

				checkBtnList.add(priceRange);

				// The initial check state is whether the chart has an individual upper/lower bar
				// property for region -2.
				if (app.chart.setting.ChartSettingView.sharedChartSetting().m_pChartChannel.getIndividualAssistancePropertywithRegionTypewithKey(-2, "", "ASSISTANCE_UPPER_LOWER_BAR") != null) {
					priceRange.setChosen(true);
				} else if (app.chart.setting.ChartSettingView.sharedChartSetting().m_pChartChannel.getIndividualAssistancePropertywithRegionTypewithKey(-2, "", "ASSISTANCE_UPPER_LOWER_BAR") == null) {
					priceRange.setChosen(false);
				}
				layout.addView(priceRange);

				TextView adjustedPriceText = new TextView(getContext());
				adjustedPriceText.setText(String.valueOf(ConfigManager.getInstance().getChildNode(settingsHash, new String[]{"Setting", "AdjustPrice", "TitleText"})));
				adjustedPriceText.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
				adjustedPriceText.setTextSize(FontUtil.changeFontSize(x));
				adjustedPriceText.setTypeface(FontUtil.tfNormal);
				adjustedPriceText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				layout.addView(adjustedPriceText);

				CheckableIndexButton adjustedPriceCheckButton = new CheckableIndexButton(getContext());
				adjustedPriceCheckButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						CheckableIndexButton checkButton = (CheckableIndexButton) v;
						// Writes the negated current state, then reads the stored value back so
						// the box shows what the chart actually holds. The static flag then marks
						// the chart as needing a new request.
						app.chart.setting.ChartSettingView.sharedChartSetting().m_pChartChannel.setChartPropertywithRegionKeywithKeywithData(-1, "", "view_manager_modified_price", !checkButton.getChosen());
						checkButton.setChosen((Boolean) app.chart.setting.ChartSettingView.sharedChartSetting().m_pChartChannel.getChartPropertywithRegionKeywithKey(-2, "", "view_manager_modified_price"));
						app.chart.setting.ChartSettingView.m_bChartNeedsRequest = true;
					}
				});
				checkBtnList.add(adjustedPriceCheckButton);


				adjustedPriceCheckButton.setChosen((Boolean) app.chart.setting.ChartSettingView.sharedChartSetting().m_pChartChannel.getChartPropertywithRegionKeywithKey(-2, "", "view_manager_modified_price"));
				layout.addView(adjustedPriceCheckButton);


				// setFLayoutAuto takes x, y, width and height. Rows sit 80 apart at y 10, 90 and
				// 170, and each 40-square check box starts 14 below its row top.
				ChartUtils.setFLayoutAuto(layout, 0, 0, 540, 240);
				ChartUtils.setFLayoutAuto(titleText, 20, 10, 180, 60);
				ChartUtils.setFLayoutAuto(theme1, 150, 10, 150, 60);
				ChartUtils.setFLayoutAuto(theme2, 300, 10, 150, 60);
				ChartUtils.setFLayoutAuto(upperLowerText, 20, 90, 180, 60);
				ChartUtils.setFLayoutAuto(priceRange, 215, 104, 40, 40);
				ChartUtils.setFLayoutAuto(adjustedPriceText, 20, 170, 180, 60);
				ChartUtils.setFLayoutAuto(adjustedPriceCheckButton, 215, 184, 40, 40);


				break;
			} case INDEX_PERIOD_SETTING://화면구성구현
			{           	
				// This fresh frame also gets no background color.
				layout = new PropertyFrame(getContext());
				ChartUtils.setFLayoutAuto(layout, 0, 0, 540, 580);

				String tickText = String.valueOf(ConfigManager.getInstance().getChildNode(settingsHash, new String[]{"PeriodSetting", "MinutePeriod", "TitleText"}));

				TextView minuteTickLabel = new TextView(getContext());
				minuteTickLabel.setText(tickText);
				minuteTickLabel.setTextSize(FontUtil.changeFontSize(x));
				minuteTickLabel.setTextColor(Color.BLACK);

				minuteTickLabel.setTypeface(FontUtil.tfNormal);
				minuteTickLabel.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
				minuteTickLabel.setBackgroundDrawable(DrawableCache.getInstance().getImage("bg_chart_setting02"));
				layout.addView(minuteTickLabel);          

				TextView tickPeriodLabel = new TextView(getContext());        

				tickPeriodLabel.setText(String.valueOf(ConfigManager.getInstance().getChildNode(settingsHash, new String[]{"PeriodSetting", "TickPeriod", "TitleText"})));
				tickPeriodLabel.setTextColor(Color.BLACK);
				tickPeriodLabel.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
				tickPeriodLabel.setTextSize(FontUtil.changeFontSize(x));
				tickPeriodLabel.setTypeface(FontUtil.tfNormal);
				tickPeriodLabel.setBackgroundDrawable(DrawableCache.getInstance().getImage("bg_chart_setting02"));
				layout.addView(tickPeriodLabel);

				ChartUtils.setFLayoutAuto(layout, 0, 0, 540, 580);
				ChartUtils.setFLayoutAuto(minuteTickLabel, 0, 0, 270, 50);
				ChartUtils.setFLayoutAuto(tickPeriodLabel, 270, 0, 270, 50);

				// Current minute periods come from period type 1, the same type onAfterSetValue
				// writes back. currentMinute needs at least as many entries as the configured
				// titles, or get(i) fails.
				ArrayList<String> currentMinute = app.chart.setting.ChartSettingView.sharedChartSetting().m_pChartChannel.getChartSettingChartPeriod(1);
				ArrayList<String> minuteSetting = (ArrayList<String>) ConfigManager.getInstance().getChildNode(settingsHash, new String[]{"PeriodSetting", "MinutePeriod", "Values"});

				for (int i=0; i<minuteSetting.size(); i++) {

					String title = minuteSetting.get(i);

					KeypadInputView valueView = new KeypadInputView(getContext());
					valueView.setTitleText(title);
					valueView.setTitleGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
					valueView.setTitleTextColor(Color.BLACK);
					valueView.setTitleTextSize(FontUtil.changeFontSize(x));
					valueView.setTitleTypeface(FontUtil.tfNormal);
					valueView.setValueInit(currentMinute.get(i));
					valueView.setValueTextColor(Color.BLACK);
					valueView.setValueGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
					valueView.setValueTypeface(FontUtil.tfNormal);
					valueView.setValueTextSize(FontUtil.changeFontSize(x));
					// Index 0 + i marks a minute view; the third one gets 2 and sits at y = 80 + 2
					// * 70 = 220.
					valueView.setIndex(0 + i);
					// The keypad pop-up for this field opens inside subViewHolder.
					valueView.setParentFrameLayout(subViewHolder);
					valueView.setInputType(InputType.TYPE_CLASS_NUMBER);
					valueView.setOnSetValueListener(this);

					layout.addView(valueView);
					ChartUtils.setFLayoutAuto(valueView, 10, 80 + i * 70, 240, 120);
					minuteValueViews.add(valueView);
				}

				// Tick periods use type 366 both for reading here and for writing in
				// onAfterSetValue; currentTick must be at least as long as the tick titles.
				ArrayList<String> currentTick = app.chart.setting.ChartSettingView.sharedChartSetting().m_pChartChannel.getChartSettingChartPeriod(366);
				ArrayList<String> tickSetting = (ArrayList<String>) ConfigManager.getInstance().getChildNode(settingsHash, new String[]{"PeriodSetting", "TickPeriod", "Values"});

				for (int i=0; i<tickSetting.size(); i++) {
					String title = tickSetting.get(i);

					KeypadInputView valueView = new KeypadInputView(getContext());
					valueView.setTitleText(title);
					valueView.setTitleGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
					valueView.setTitleTextColor(Color.BLACK);
					valueView.setTitleTextSize(FontUtil.changeFontSize(x));
					valueView.setValueInit(currentTick.get(i));
					valueView.setValueTextColor(Color.BLACK);
					valueView.setValueGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
					valueView.setValueTypeface(FontUtil.tfNormal);
					valueView.setValueTextSize(FontUtil.changeFontSize(x));
					// Tick views start at INDEX_TICK, so the third one gets 12 and onAfterSetValue
					// routes it to the tick list.
					valueView.setIndex(10 + i);
					valueView.setParentFrameLayout(subViewHolder);
					valueView.setTitleTypeface(FontUtil.tfNormal);
					valueView.setInputType(InputType.TYPE_CLASS_NUMBER);
					valueView.setOnSetValueListener(this);

					layout.addView(valueView);
					ChartUtils.setFLayoutAuto(valueView, 260, 80 + i * 70, 240, 120);
					tickValueViews.add(valueView);
				}

				viewHeight = 580;
				break;

			} case INDEX_STANDARD_SETTING://기준선설정
			{
				if (app.chart.setting.ChartSettingView.sharedChartSetting().m_pChartChannel == null) return;

				layout = new PropertyFrame(getContext());
				layout.setBackgroundColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_base_background_color", ""));
				viewHeight = 400;

				// titles gives one row per entry; baseLines is the option list shared by every
				// row's drop-down.
				ArrayList<String> titles = (ArrayList<String>) ConfigManager.getInstance().getChildNode(settingsHash, new String[]{"BaseLineSetting", "Values"});
				ArrayList<String> baseLines = (ArrayList<String>) ConfigManager.getInstance().getChildNode(settingsHash, new String[]{"BaseLineSetting", "LineValues"});

				for (int i=0; i<titles.size(); i++) {

					final CheckableIndexButton button = new CheckableIndexButton(getContext());
					// The tag holds the row, which the click handler uses to pick
					// assistanceKeys[row].
					button.setTag(i);

					button.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							CheckableIndexButton button = (CheckableIndexButton) v;
							// The row's key is parsed and looked up to get the assistance title
							// used for adding or removing in region -2.
							int assistanceKey = Integer.parseInt(assistanceKeys[(Integer)button.getTag()]);
							String assistanceTitle = AssistanceItemLookup.getInstance().getItem(assistanceKey);
							if (!button.getChosen()) {
								app.chart.setting.ChartSettingView.sharedChartSetting().m_pChartChannel.addAssistancewithKey(-2, assistanceTitle);
							} else {
								app.chart.setting.ChartSettingView.sharedChartSetting().m_pChartChannel.removeAssistancewithKey(-2, assistanceTitle);
							}

							// After adding or removing, the box is set from whether the chart now
							// has an individual property for region -2, so it follows the chart
							// state instead of simply toggling.
							button.setChosen(app.chart.setting.ChartSettingView.sharedChartSetting().m_pChartChannel.getIndividualAssistancePropertywithRegionTypewithKey(-2, "", assistanceTitle) != null);
						}
					});

					layout.addView(button);
					assistanceCheckButtons.add(button);

					TextView label = new TextView(getContext());
					label.setText(titles.get(i));
					label.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
					label.setTextSize(FontUtil.changeFontSize(x));
					label.setTypeface(FontUtil.tfNormal);
					label.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

					layout.addView(label);

					ColorPickerBar picker = new ColorPickerBar(getContext()); 

					picker.setIndex(i);
					picker.setOnSetColorListener(this);
					// Row top is 70 * i + 10 * (i + 1) = 80i + 10, e.g. 170 for i = 2. The palette
					// opens in subViewHolder at that height until onBeforeSetColor moves it.
					picker.setParentFrameLayoutwithYPosition(subViewHolder, 70 * i + 10 * (i+1));

					layout.addView(picker);
					colorViews.add(picker);

					ComboBoxView comboBox = new ComboBoxView(getContext());
					comboBox.setIndex(i);
					comboBox.setOnSetSelectIndexListener(this);
					// Pop-up lists start at row top + 11 + 50, just below the 50-high control that
					// begins at row top + 11; for i = 2 that is 231.
					comboBox.setParentFramewithXPositionwithYPosition(subViewHolder, 270, 70 * i + 10 * (i+1) + 11 + 50, 100);

					layout.addView(comboBox);
					lineWidthViews.add(comboBox);

					Rect rect = new Rect();

					comboBox.getGlobalVisibleRect(rect);
					DropDownView dropdown = new DropDownView(getContext());
					dropdown.setIndex(i);
					dropdown.setOnSetSelectIndexListener(this);
					dropdown.setListItemwithParentFramewithXPositionwithYPosition(baseLines, subViewHolder, 400, 70 * i + 10 * (i+1) + 11 + 50, 100);

					layout.addView(dropdown);
					dropdownViews.add(dropdown);

					// Row layout: box at row top + 18, label across the full 70-high row, picker
					// at + 22, width combo and dash drop-down at + 11.
					ChartUtils.setFLayoutAuto(button, 10, 70 * i + 10 * (i+1) + 18, 40, 40);
					ChartUtils.setFLayoutAuto(label, 50, 70 * i + 10 * (i+1), 100, 70);
					ChartUtils.setFLayoutAuto(picker, 160, 70 * i + 10 * (i+1) + 22, 85, 70);
					ChartUtils.setFLayoutAuto(comboBox, 270, 70 * i + 10 * (i+1) + 11, 100, 50);
					ChartUtils.setFLayoutAuto(dropdown, 400, 70 * i + 10 * (i+1) + 11, 100, 50);
				}

				// Five rows fill 400 exactly: the last row, i = 4, starts at 330 and ends at 400.
				ChartUtils.setFLayoutAuto(layout, 0, 0, 540, 400);


				break;
			} case INDEX_LONGCLICK_SETTING:
			{

				if (app.chart.setting.ChartSettingView.sharedChartSetting().m_pChartChannel == null) return;

				ArrayList<RadioButtonView> radioBtnList = new ArrayList<RadioButtonView>();
				layout = new PropertyFrame(getContext());
				layout.setBackgroundColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_base_background_color", ""));
				viewHeight = 160;
				ChartUtils.setFLayoutAuto(layout, 0, 0, 540, 160);

				// LongClick/Values needs at least two entries, one per radio button.
				ArrayList<String> titles = (ArrayList<String>) ConfigManager.getInstance().getChildNode(settingsHash, new String[]{"LongClick", "Values"});

				RadioButtonView radio1 = new RadioButtonView(getContext());
				RadioButtonView radio2 = new RadioButtonView(getContext());

				longClickGroup = new RadioButtonGroup();
				longClickGroup.addRadioButton(radio1);
				longClickGroup.addRadioButton(radio2);
				radio1.setButtonGroup(longClickGroup);  
				radio1.setTitleText(titles.get(0));
				radio1.setTitleTextSize(FontUtil.changeFontSize(x));
				radio1.setTitleGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				radio1.setTitleTypeface(FontUtil.tfNormal);
				radio1.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
				radio1.setOnClickRadioBtnListener(this);

				radioBtnList.add(radio1);

				radio2.setButtonGroup(longClickGroup);
				radio2.setTitleText(titles.get(1));
				radio2.setTitleTextSize(FontUtil.changeFontSize(x));
				radio2.setTitleGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				radio2.setTitleTypeface(FontUtil.tfNormal);                           
				radio2.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
				radio2.setOnClickRadioBtnListener(this);
			

				radioBtnList.add(radio2);

				// Position 1 means the long-click option is on and 0 off, the same mapping
				// onClickRadioBtn uses when writing it back.
				if (app.chart.setting.ChartSettingView.sharedChartSetting().m_pChartChannel.getChartSettingLongClickOption()) {
					longClickGroup.selectIndex(1); 
				} else {
					longClickGroup.selectIndex(0);
				}

				layout.addView(radio1);
				layout.addView(radio2);

				ChartUtils.setFLayoutAuto(layout, 0, 0, 540, 160);				
				ChartUtils.setFLayoutAuto(radio1, 20, 10, 280, 60);
				ChartUtils.setFLayoutAuto(radio2, 20, 90, 280, 60);


				
			}
			
		}

		((CollapsibleSection) m_loRoot.getChildAt(index)).setSubView(layout, viewHeight);
	}

	public void createView() {
		// Order matters: headers land at child positions 0, 1 and 2 to match the index constants,
		// and all three skip together when there is no chart channel.
		createSettingView();
		createMinuteTickView();
		createStandardPriceLineView();

		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		int height = wm.getDefaultDisplay().getHeight();

		// 키보드가 올라올 때 자리를 채우는 빈 패널
		subViewPanel = new FrameLayout(getContext());
		// Starts at 45 percent of display height, e.g. 864 for a 1920-high display; this height is
		// kept when the keyboard reports height 0.
		subViewPanel.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int)(height * 0.45)));
		subViewPanel.setBackgroundColor(Color.WHITE);
		m_loRoot.addView(subViewPanel);
		subViewPanel.setVisibility(View.GONE);

	}

	@Override
	public void onAfterSetColor(int index) {
		// The palette is cleared and detached before the chosen color is saved together with the
		// other values of row index.
		subViewHolder.removeAllViews();
		app.chart.setting.ChartSettingView.sharedChartSetting().removeSubView(subViewHolder);
		saveStandardPriceLineSetting(index);
	}

	@Override
	public void onBeforeSetColor(ColorPickerBar colorPickerBar) {
		// Attached only when it has no parent, since Android rejects adding a view that already
		// has one.
		if (subViewHolder.getParent() == null) {
			app.chart.setting.ChartSettingView.sharedChartSetting().addSubView(subViewHolder);
		}

		Rect rect = new Rect();

		colorPickerBar.getGlobalVisibleRect(rect);
		// The top is moved up 23 and converted with FontUtil.changeInverseUnit. The palette then
		// goes 240 above when the result passes 500 and 40 below otherwise; e.g. 600 gives 360 and
		// 300 gives 340.
		rect.top = rect.top - 23;
		rect.top = (int) FontUtil.changeInverseUnit(rect.top, false);

		if (rect.top > 500) {
			rect.top -= 30;
			rect.top -= 210;
		} else {
			rect.top += 40;
		}

		colorPickerBar.setYPosition(rect.top);
	}

	@Override
	public void onCancelSetColor(int index) {
		subViewHolder.removeAllViews();
		app.chart.setting.ChartSettingView.sharedChartSetting().removeSubView(subViewHolder);
	}

	@Override
	public void onAfterSetSelectIndex(int index) {
		subViewHolder.removeAllViews();
		app.chart.setting.ChartSettingView.sharedChartSetting().removeSubView(subViewHolder);

		// index is the row set with setIndex on the combo box or drop-down, and the whole row is
		// saved, not just the changed control.
		saveStandardPriceLineSetting(index); 
	}


	@Override
	public void onBeforeSetSelectIndex(DropDownView dropDown) {
		app.chart.setting.ChartSettingView.sharedChartSetting().addSubView(subViewHolder);
		Rect rect = new Rect();
		dropDown.getGlobalVisibleRect(rect);
		rect.top = rect.top - 23;

		// These locals hide the static font-size field x within this method.
		int x, y;

		rect.top = (int) FontUtil.changeInverseUnit(rect.top, false);

		// Lists near the bottom open upward by their own height of 50 per item; e.g. top 600 with
		// 2 items gives y = 600 + 30 - 100 = 530, while top 300 opens below at 370.
		if (rect.top > 500) {

			x = dropDown.getInitX();
			y = rect.top + 30 - (dropDown.getItemCount() * 50);
		} else {
			x = dropDown.getInitX();
			y = rect.top + 70;
		}

		dropDown.setXPositionwithYPosition(x, y, dropDown.getWidth());
	}

	@Override
	public void onCancelSetSelectIndex(int index) {
		subViewHolder.removeAllViews();
		app.chart.setting.ChartSettingView.sharedChartSetting().removeSubView(subViewHolder);  
	}

	@Override
	public void onClickRadioBtn(RadioButtonView clickedRadio) {
		if (app.chart.setting.ChartSettingView.sharedChartSetting().m_pChartChannel == null)  return;

		// The group updates its selection first, so selectedIndex() below already reflects this
		// click.
		clickedRadio.getButtonGroup().selectButton(clickedRadio);

		// Groups are matched against the stored fields; a click from any other group only updates
		// that group's own selection.
		if (clickedRadio.getButtonGroup().equals(themeGroup)) {
			if (clickedRadio.getButtonGroup().selectedIndex() == ChartColorManager.WHITE_COLOR) {
				app.chart.setting.ChartSettingView.sharedChartSetting().m_pChartChannel.setChartSettingThemeState(ChartColorManager.WHITE_COLOR);
			} else {
				app.chart.setting.ChartSettingView.sharedChartSetting().m_pChartChannel.setChartSettingThemeState(ChartColorManager.BLACK_COLOR);
			}
		} else if (clickedRadio.getButtonGroup().equals(longClickGroup)) {
			if (clickedRadio.getButtonGroup().selectedIndex() == 0) {
				app.chart.setting.ChartSettingView.sharedChartSetting().m_pChartChannel.setChartSettingLongClickOption(false);
			} else {
				app.chart.setting.ChartSettingView.sharedChartSetting().m_pChartChannel.setChartSettingLongClickOption(true);
			}
		}
	}

	@Override
	public void onKeyboardStateChange(int viewIndex, KeypadInputView view, boolean shown, int keyboardHeight) {

		// Cleared first so a hide event leaves no focused view.
		focusedValueView = null;

		if (shown) {

			// A height of 0 keeps the panel's previous height and visibility.
			if (keyboardHeight != 0) {  			
				LinearLayout.LayoutParams param =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, keyboardHeight);
				subViewPanel.setLayoutParams(param);
				subViewPanel.setVisibility(View.VISIBLE);
			}

			focusedValueView = view; 
			if (focusedValueView == null)return;
			int keyboardHeightFinal = subViewPanel.getLayoutParams().height;

			// Only the period section, child 1, holds keypad views, so its position anchors the
			// scroll.
			CollapsibleSection currentSection = (CollapsibleSection) m_loRoot.getChildAt(1); //  종목, 분봉 관련
			// Adding section top and title height turns the view's bottom, measured inside its
			// section frame, into a root position; subtracting the space left above the keyboard
			// gives the scroll. E.g. top 300, title 60, bottom 500, own height 1000 and panel 400
			// give 260.
			double move = currentSection.getTop()
					+ currentSection.getTitle().getHeight() + focusedValueView.getBottom()
					- getHeight() + keyboardHeightFinal;

			// Caps the scroll at the root height minus the space above the keyboard; with root
			// height 1100 in the example that is 500, so 260 is kept.
			double comparison = m_loRoot.getHeight() - (getHeight() - keyboardHeightFinal);

			move = Math.min(move, comparison);
			scrollTo(0, (int) move);

		} else {
			subViewPanel.setVisibility(View.GONE);
		}  		
	} 

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (focusedValueView != null) {

			// A synthetic Enter with IME_ACTION_NONE and a throwaway TextView makes the focused
			// value view commit its input before the touch is handled.
			focusedValueView.onEditorAction(new TextView(getContext()), EditorInfo.IME_ACTION_NONE, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
			focusedValueView=null;

		}
		return super.onTouchEvent(event);

	} 

	@Override
	public void openSubView(int viewIndex) {
		createSubView(viewIndex);

		// Base-line controls are refreshed from chart properties on every open, not only when
		// first built.
		if (viewIndex == INDEX_STANDARD_SETTING) {//기준선 설정
			resetStandardPriceLineSetting();
		}
	}


	@Override
	public void onAfterSetValue(int viewIndex) {
		// The keypad pop-up is removed even when there is no chart channel; only the save is
		// skipped.
		subViewHolder.removeAllViews();
		app.chart.setting.ChartSettingView.sharedChartSetting().removeSubView(subViewHolder);

		if (app.chart.setting.ChartSettingView.sharedChartSetting().m_pChartChannel == null) return;
		// Every value of the edited group is sent, not just the changed one; e.g. viewIndex 12
		// rebuilds the whole tick list and stores it as type 366.
		if (viewIndex >= INDEX_TICK) {
			ArrayList<String> tickSettingChartPeriodValues = new ArrayList<String>();
			for (int i=0; i<tickValueViews.size(); i++) {
				tickSettingChartPeriodValues.add(tickValueViews.get(i).getValue());
			}

			app.chart.setting.ChartSettingView.sharedChartSetting().m_pChartChannel.setChartSettingChartPeriodwithType(tickSettingChartPeriodValues, 366);
		} else {
			ArrayList<String> minuteSettingChartPeriodValues = new ArrayList<String>();
			for (int i=0; i<minuteValueViews.size(); i++) {
				minuteSettingChartPeriodValues.add(minuteValueViews.get(i).getValue());
			}

			app.chart.setting.ChartSettingView.sharedChartSetting().m_pChartChannel.setChartSettingChartPeriodwithType(minuteSettingChartPeriodValues, 1);
		}
	}

	@Override
	public void onBeforeSetValue(KeypadInputView inputView) {
		// The keypad needs the overlay frame attached before it can show.
		app.chart.setting.ChartSettingView.sharedChartSetting().addSubView(subViewHolder);
	}

	/**
	 * Loads each row's check state, color, line width and dash choice from the chart; rows whose
	 * key has no default property keep their current values.
	 */
	public void resetStandardPriceLineSetting() {
		AssistanceProperty assistanceProperty;
		String title;

		for (int i=0; i<assistanceKeys.length; i++) {            
			title = AssistanceItemLookup.getInstance().getItem(Integer.parseInt(assistanceKeys[i]));
			assistanceProperty = app.chart.setting.ChartSettingView.sharedChartSetting().m_pChartChannel.getDefaultAssistancePropertywithKey(title);
			if (assistanceProperty == null) continue;

			AssistanceProperty individualProperty = app.chart.setting.ChartSettingView.sharedChartSetting().m_pChartChannel.getIndividualAssistancePropertywithRegionTypewithKey(-2, "", title);

			// An individual property for region -2 both checks the box and replaces the default as
			// the source of the other values.
			if (individualProperty == null) {
				assistanceCheckButtons.get(i).setChosen(false);
			} else {
				assistanceProperty = individualProperty;
				assistanceCheckButtons.get(i).setChosen(true);
			}

			// Only the first color returned by getColorArray is shown.
			colorViews.get(i).setColor(ChartColorManager.sharedChartColorManager().getColorArray(assistanceProperty.colorDefault, assistanceProperty.color).get(0));
			// Line widths start at 1 and combo positions at 0, so width 3 selects position 2;
			// saveStandardPriceLineSetting adds the 1 back.
			lineWidthViews.get(i).selectIndex((int) assistanceProperty.lineWidth - 1);

			// A non-empty dash list selects drop-down position 1; a null or empty one selects 0.
			if (assistanceProperty.dashOption != null) {
				if (assistanceProperty.dashOption.size() > 0) {
					dropdownViews.get(i).selectIndex(1);
				} else if (assistanceProperty.dashOption.size() == 0) {
					dropdownViews.get(i).selectIndex(0);
				}
			} else {
				dropdownViews.get(i).selectIndex(0);
			}
		}
	}

	/**
	 * Rebuilds the default property of row index from its three controls and stores it on the
	 * chart; index must be a valid position in assistanceKeys.
	 */
	public void saveStandardPriceLineSetting(int index) {
		int assistanceKey = Integer.parseInt(assistanceKeys[index]);
		String title = AssistanceItemLookup.getInstance().getItem(assistanceKey);
		AssistanceProperty assistanceProperty = app.chart.setting.ChartSettingView.sharedChartSetting().m_pChartChannel.getDefaultAssistancePropertywithKey(title);
		// The color list is replaced by a single entry taken from the row's picker.
		assistanceProperty.color = new ArrayList<String>();
		assistanceProperty.color.add(0, colorViews.get(index).getColor());
		assistanceProperty.lineWidth = (double) (lineWidthViews.get(index).getSelectedIndex() + 1);

		// Position 0 stores an empty dash list and any other position a pattern of four 2.0
		// values, which resetStandardPriceLineSetting reads back as position 1.
		if (dropdownViews.get(index).getSelectedIndex() == 0) {
			assistanceProperty.dashOption = new ArrayList<Double>();
		} else {
			assistanceProperty.dashOption = new ArrayList<Double>();
			assistanceProperty.dashOption.add((double) 2);
			assistanceProperty.dashOption.add((double) 2);    
			assistanceProperty.dashOption.add((double) 2);    
			assistanceProperty.dashOption.add((double) 2);    
		}

		app.chart.setting.ChartSettingView.sharedChartSetting().m_pChartChannel.setDefaultAssistancePropertywithKeywithData(title, assistanceProperty); 
	}


	/**
	 * FrameLayout used for section bodies that can also carry a property map. properties starts
	 * null, so setProperty must be called before getProperty.
	 */
	private class PropertyFrame extends FrameLayout {
		private HashMap<String, Object> properties;

		public static final String kTypeSettingsKey = "type";
		public static final String kThicknessSettingsKey = "thickness";
		public static final String kColorSetttingsKey = "color";
		public static final String kOptionSettingsKey = "option";
		public static final String kFillSettingsKey = "fill";

		public PropertyFrame(Context context) {
			super(context);
		}

		public Object getProperty(String key) {
			return properties.get(key);	
		}

		public void setProperty(HashMap<String, Object> properties) {
			this.properties = properties;
		}
	}

	@Override
	public void showDummyView() {
		subViewPanel.setVisibility(View.VISIBLE);
	}
}
