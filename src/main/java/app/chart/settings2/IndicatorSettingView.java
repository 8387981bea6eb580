/*
 * Builds the chart-type settings panel. It holds one section per entry of indicatorNames, stacked
 * in m_loRoot in the same order as the INDEX_ constants, so one int picks the section, the config
 * name and the LineStyle slot. Each section's widget panel is built lazily by createSubView the
 * first time it opens, then filled from the channel defaults. Its widgets report back through the
 * listener methods, which show or hide the shared popup frame and then call a save method. Saving
 * copies widget state into the matching LineStyle in properties and writes it to the channel of
 * ChartSettingView.sharedChartSetting(). Keypad values for PNF, KAGI and REVERSE_CLOCK are written
 * separately in onAfterSetValue.
 */
package app.chart.settings2;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.InputType;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chart.config.ConfigManager;
import app.chart.data.LineStyle;
import app.chart.util.ChartColorManager;
import app.chart.util.ChartUtils;
import app.chart.util.FontUtil;
import app.chart.setting.ChartSettingBase;
import app.chart.setting.ChartSettingView;
import app.chart.setting.widget.CheckableIndexButton;
import app.chart.setting.widget.ChartSettingSection;
import app.chart.setting.widget.ColorPickerBar;
import app.chart.setting.widget.ComboBoxView;
import app.chart.setting.widget.DropDownView;
import app.chart.setting.widget.KeypadInputView;
import app.chart.setting.widget.RadioButtonGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Acts as the listener for every widget it creates. Each widget is tagged through setIndex with
 * the INDEX_ value of its section, and every callback dispatches on that int. m_loRoot and
 * m_completeListener are not declared here and come from ChartSettingBase. The order of children
 * in m_loRoot is the contract the rest of the class relies on.
 */
public class IndicatorSettingView extends ChartSettingBase implements
        ColorPickerBar.ColorSetListener,
        DropDownView.OnSelectIndexListener, ChartSettingSection.ChartSettingListener, ChartSettingSection.SubViewOpenListener, KeypadInputView.KeypadValueListener {

    /**
     * Section positions. Each value is at once the child index in m_loRoot and the position in
     * indicatorNames, properties, defaultProperties and defaultIndexes. The create calls in
     * createViewAndKeys and the names list must therefore keep exactly this order. The keyboard
     * spacer is appended after the last section, at child 14, and is not a section.
     */
    public static final int INDEX_CANDLE = 0;
    public static final int INDEX_BAR = 1;
    public static final int INDEX_LINE = 2;
    public static final int INDEX_STAIR = 3;
    public static final int INDEX_CLOSE = 4;
    public static final int INDEX_FLOW = 5;
    public static final int INDEX_CANDLE_VOLUME = 6;
    public static final int INDEX_PNF = 7;
    public static final int INDEX_SAMSUN = 8;
    public static final int INDEX_SWING = 9;
    public static final int INDEX_RENKO = 10;
    public static final int INDEX_KAGI = 11;
    public static final int INDEX_VARIANCE = 12;
    public static final int INDEX_REVERSE_CLOCK = 13;

    /**
     * Unscaled size, passed through FontUtil.changeFontSize, for section titles and keypad titles.
     * Row labels inside the panels use a fixed 20 instead, so changing this does not resize them.
     */
    private static int titleTextSize = 25;


    /**
     * One group shared by all sections. Each create method registers its section's radio button in
     * creation order, which is what lets selectIndex(i) in makeSelectedChart and onSetChartType
     * address section i. It must be created before any create method runs.
     */
    RadioButtonGroup radioGroup;

    /**
     * Config tree taken from ConfigManager in the constructor. Every title, option text and option
     * list shown here is read from it through getChildNode with a path such as IndicatorMain,
     * MAIN_BAR, TitleText.
     */
    private HashMap<String, Object> chartSettingHash = null;

    private ArrayList<String> indicatorNames; // 지표설정에 나타나는 순. 이름이 MAIN_CANDLE 등이다.
    /**
     * Filled once in loadProperties from the channel and read by the reset methods. Nothing in
     * this class replaces its entries after loading.
     */
    private ArrayList<LineStyle> defaultProperties; // 지표가 default상태일때의 속성을 가진다.
    /**
     * Only element 0 of the PNF, KAGI and REVERSE_CLOCK entries is read, each by its own reset
     * method.
     */
    private ArrayList<ArrayList<Number>> defaultIndexes; // 지표가 default상태일때의 수값을 가진다.
    /**
     * Working LineStyles built from the defaults with the LineStyle constructor. The save methods
     * change these objects in place and pass them to the channel, so they carry the user's latest
     * choices between saves.
     */
    private ArrayList<LineStyle> properties; // 지표속성을 가진다.


    /**
     * White spacer added after the last section. While a keypad edits, it is shown with the
     * keyboard's height, so the scrollable content grows enough for the keypad to be scrolled
     * above the keyboard. It is hidden again when the keyboard closes.
     */
    private FrameLayout dummyView = null;


    /**
     * Frame hosting every popup: color bars, drop-down lists and keypads. The widgets receive it
     * as their parent frame. The onBefore callbacks attach it to the shared ChartSettingView, and
     * the onAfter and onCancel callbacks empty it and detach it.
     */
    private FrameLayout subViewParent;
    /**
     * Keypad whose keyboard is open, set in onKeyboardStateChange. onTouchEvent uses it to end
     * editing on any touch and then clears it.
     */
    private KeypadInputView keyboardTarget = null;

    /**
     * The order matters. The sections and indicatorNames must exist before init loads properties
     * through those names, and createComplete fires only after both. The listener therefore sees a
     * built view even when there is no channel and init returned early.
     */
    public IndicatorSettingView(Context context, CreateCompleteListener createCompleteListener) {
        super(context);

        ConfigManager configManager = ConfigManager.getInstance();
        chartSettingHash = configManager.getChartSettingHash();

        m_completeListener = createCompleteListener;

        // Popup host sized to the panel: 540 by 943 in portrait, 943 by 943 in landscape. For any
        // other orientation value no layout is applied to it here.
        subViewParent = new FrameLayout(this.getContext());
        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            ChartUtils.setFLayoutAuto(subViewParent, 0,0,540,943);
        }else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            ChartUtils.setFLayoutAuto(subViewParent, 0,0,943,943);
        }

        this.setBackgroundColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_base_background_color", ""));

        createViewAndKeys();
        init();

        m_completeListener.createComplete();
    }

    /**
     * Dispatches to the reset method of one section; an index outside the INDEX_ values does
     * nothing. openSubView calls it right after a panel is first built, so new widgets start with
     * the channel defaults rather than widget defaults.
     */
    private void resetChartSettingByIndex(int index) {

        if(index == INDEX_CANDLE) {

            resetCandleChartSetting();
        }
        else if(index == INDEX_BAR) {

            resetBarChartSetting();
        }
        else if(index == INDEX_LINE) {

            resetLineChartSetting();
        }
        else if(index == INDEX_PNF) {

            resetPnfChartSetting();
        }
        else if(index == INDEX_SAMSUN) {

            resetSamsunChartSetting();
        }
        else if(index == INDEX_SWING) {

            resetSwingChartSetting();
        }
        else if(index == INDEX_RENKO) {

            resetRenkoChartSetting();
        }
        else if(index == INDEX_CLOSE) {

            resetCloseChartSetting();
        }
        else if(index == INDEX_KAGI) {

            resetKagiChartSetting();
        }
        else if(index == INDEX_REVERSE_CLOCK) {

            resetReverseChartSetting();
        }
        else if(index == INDEX_CANDLE_VOLUME) {

            resetCandleVolumeChartSetting();
        }
        else if(index == INDEX_FLOW) {

            resetFlowChartSetting();
        }
        else if(index == INDEX_STAIR) {

            resetStairChartSetting();
        }
        else if(index == INDEX_VARIANCE) {

            resetVarianceChartSetting();
        }
    }

    /**
     * Builds the widget panel of section index once; a section whose content view already has a
     * child is left as it is. Rows are 70 units apart: label at x 25, color bar at x 170, and
     * where present the fill toggle at 376 and the fill text at 417. Each widget gets the section
     * index and this view as listener. The widget lists are then stored in the panel's map, so the
     * save and set methods find them by key and position.
     */
    private void createSubView(int index) {
        // The cast relies on children 0 to 13 of m_loRoot being sections. Child 14 is the dummy
        // spacer, a FrameLayout, and would fail this cast.
        ChartSettingSection chartSettingSection = (ChartSettingSection)m_loRoot.getChildAt(index);
        LinearLayout contentView = chartSettingSection.getContentView();
        if(contentView.getChildCount() != 0) {
            // 이미지 생성되여있다면 실현하지 않는다.
            return;
        }

        // The panel gets the same background as the whole settings view.
        SettingPanel subView = new SettingPanel(this.getContext());
        subView.setBackgroundColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_base_background_color", ""));

        HashMap<String, Object> propertyMap = new HashMap<String, Object>();

        // Widgets are collected per kind and keyed in propertyMap at the end. colorPickers goes
        // under color, checkableIndexButtons under fill, comboBoxViews under thickness,
        // dropDownViews1 (line type) under type, and dropDownViews (condition options) under
        // option. The add order is the order the save and set methods index by, so row i of the
        // layout is element i of its list.
        ArrayList<ColorPickerBar> colorPickers = new ArrayList<ColorPickerBar>();
        ArrayList<KeypadInputView> keypadInputViews = new ArrayList<KeypadInputView>();
        ArrayList<DropDownView> dropDownViews = new ArrayList<DropDownView>();
        ArrayList<CheckableIndexButton> checkableIndexButtons = new ArrayList<CheckableIndexButton>();
        ArrayList<ComboBoxView> comboBoxViews = new ArrayList<ComboBoxView>();
        ArrayList<DropDownView> dropDownViews1 = new ArrayList<DropDownView>();
        // Final, so each branch, default included, must assign it exactly once. Every height below
        // is a fixed number and does not follow the count of rows read from config.
        final int subViewHeight;
        switch(index) {

            // Candle layout. It has one row per color title, each with color bar, fill toggle and
            // fill text, then two condition rows with drop-downs. The panel is 420 high whatever
            // the number of color rows.
            case INDEX_CANDLE: {

                ChartUtils.setFLayoutAuto(subView, 0, 0, 540, 420);
                subViewHeight = 420;

                // Titles and fill texts are parallel lists: fill text i is the first string of
                // OptionFillTexts entry i. The fill list therefore needs at least as many entries
                // as OptionTitleTexts, or get(i) throws.
                ArrayList<String> colorTitleArr = (ArrayList<String>) ConfigManager.getInstance().getChildNode(chartSettingHash, new String[]{"IndicatorMain", "MAIN_CANDLE", "ColorOptions", "OptionTitleTexts"});
                ArrayList<ArrayList<String>> colorFillTextArr = (ArrayList<ArrayList<String>>) ConfigManager.getInstance().getChildNode(chartSettingHash, new String[]{"IndicatorMain", "MAIN_CANDLE", "ColorOptions", "OptionFillTexts"});
                int offsetY = 0;
                for (int i = 0; i < colorTitleArr.size(); i++) {
                    TextView label = new TextView(this.getContext());
                    label.setText(colorTitleArr.get(i));
                    label.setTextSize(FontUtil.changeFontSize(20));
                    label.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                    label.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
                    label.setTypeface(FontUtil.tfNormal);

                    subView.addView(label);
                    // Arguments are x, y, width, height. The label takes the row offset as its y;
                    // the color bar sits 16 lower so its 24-unit height falls inside the 60-unit
                    // row.
                    ChartUtils.setFLayoutAuto(label, 25, offsetY, 120, 60);

                    ColorPickerBar colorPickerBar = new ColorPickerBar(this.getContext());
                    colorPickerBar.setIndex(INDEX_CANDLE);
                    colorPickerBar.setOnSetColorListener(this);
                    // The color popup is given the shared popup frame and a starting y of 100.
                    // onBeforeSetColor later sets a new y from the bar's on-screen position.
                    colorPickerBar.setParentFrameLayoutwithYPosition(subViewParent, 100);

                    subView.addView(colorPickerBar);
                    ChartUtils.setFLayoutAuto(colorPickerBar, 170, offsetY + 16, 80, 24);

                    colorPickers.add(colorPickerBar);

                    CheckableIndexButton checkableIndexButton = new CheckableIndexButton(this.getContext());
                    checkableIndexButton.setIndex(INDEX_CANDLE);
                    // Toggles the fill flag and saves at once, unlike colors and drop-downs, which
                    // save through the onAfter callbacks. The save reads every widget of the
                    // panel, not only this button.
                    checkableIndexButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CheckableIndexButton checkableIndexButton = (CheckableIndexButton)view;
                            checkableIndexButton.setChosen(!checkableIndexButton.getChosen());

                            saveCandleChartSetting();
                        }
                    });

                    subView.addView(checkableIndexButton);
                    ChartUtils.setFLayoutAuto(checkableIndexButton, 376, offsetY + 17, 40, 40);

                    checkableIndexButtons.add(checkableIndexButton);

                    TextView labelFill = new TextView(this.getContext());
                    labelFill.setText(colorFillTextArr.get(i).get(0));
                    labelFill.setTextSize(FontUtil.changeFontSize(20));
                    labelFill.setTypeface(FontUtil.tfNormal);
                    labelFill.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                    labelFill.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);


                    subView.addView(labelFill);
                    ChartUtils.setFLayoutAuto(labelFill, 417, offsetY + 4, 170, 60);

                    // Next row. With three color titles, for example, rows start at 0, 70 and 140,
                    // and the first condition row starts at 210.
                    offsetY += 70;
                }

                // Condition titles and value lists are read at positions 0 and 1, so config must
                // provide at least two of each or get(1) throws.
                ArrayList<String> conditionTitleArr = (ArrayList<String>) ConfigManager.getInstance().getChildNode(chartSettingHash, new String[]{"IndicatorMain", "MAIN_CANDLE", "ConditionOptions", "OptionTitleTexts"});
                ArrayList<ArrayList<String>> conditionValueArr = (ArrayList<ArrayList<String>>) ConfigManager.getInstance().getChildNode(chartSettingHash, new String[]{"IndicatorMain", "MAIN_CANDLE", "ConditionOptions", "OptionValues"});

                {
                    TextView label1 = new TextView(this.getContext());
                    label1.setText(conditionTitleArr.get(0));
                    label1.setTextSize(FontUtil.changeFontSize(20));
                    label1.setTypeface(FontUtil.tfNormal);
                    label1.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                    label1.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);


                    subView.addView(label1);
                    ChartUtils.setFLayoutAuto(label1, 25, offsetY, 170, 60);

                    DropDownView dropDownView1 = new DropDownView(this.getContext());
                    dropDownView1.setIndex(INDEX_CANDLE);
                    dropDownView1.setOnSetSelectIndexListener(this);
                    // List items come from conditionValueArr entry 0. The popup x matches the
                    // drop-down's x of 205, and the y of offsetY minus 57 is only a starting
                    // value: onBeforeSetSelectIndex computes a new y whenever it is called with
                    // this drop-down.
                    dropDownView1.setListItemwithParentFramewithXPositionwithYPosition(conditionValueArr.get(0), subViewParent, 205, offsetY -57, 120);

                    subView.addView(dropDownView1);
                    ChartUtils.setFLayoutAuto(dropDownView1, 205, offsetY+3, 120, 50);

                    // Both condition drop-downs go into dropDownViews in this order. Element 0
                    // supplies the tens digit of LineStyle.option and element 1 the units digit.
                    dropDownViews.add(dropDownView1);

                    offsetY += 70;
                }

                {
                    TextView dropDown = new TextView(this.getContext());
                    dropDown.setText(conditionTitleArr.get(1));
                    dropDown.setTextSize(FontUtil.changeFontSize(20));
                    dropDown.setTypeface(FontUtil.tfNormal);
                    dropDown.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                    dropDown.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);


                    subView.addView(dropDown);
                    ChartUtils.setFLayoutAuto(dropDown, 25, offsetY, 230, 60);

                    DropDownView dropDownView1 = new DropDownView(this.getContext());
                    dropDownView1.setIndex(INDEX_CANDLE);
                    dropDownView1.setOnSetSelectIndexListener(this);
                    // The second drop-down is wider (150) and sits at x 265. Its popup starts at
                    // offsetY minus 107, 50 higher than the first, before being repositioned.
                    dropDownView1.setListItemwithParentFramewithXPositionwithYPosition(conditionValueArr.get(1), subViewParent, 265, offsetY-107, 150);

                    subView.addView(dropDownView1);
                    ChartUtils.setFLayoutAuto(dropDownView1, 265, offsetY+3, 150, 50);

                    dropDownViews.add(dropDownView1);

                }

                break;
            }

            // Same as the candle layout without fill toggles and fill texts, read from the
            // MAIN_BAR node. Its color bars are tagged INDEX_BAR, so color changes save through
            // saveBarChartSetting.
            case INDEX_BAR: {

                ChartUtils.setFLayoutAuto(subView, 0, 0, 540, 420);
                subViewHeight = 420;

                // One color row per title. The two condition rows below start right after the last
                // color row.
                ArrayList<String> colorTitleArr = (ArrayList<String>) ConfigManager.getInstance().getChildNode(chartSettingHash, new String[]{"IndicatorMain", "MAIN_BAR", "ColorOptions", "OptionTitleTexts"});
                int offsetY = 0;
                for (int i = 0; i < colorTitleArr.size(); i++) {
                    TextView label = new TextView(this.getContext());
                    label.setText(colorTitleArr.get(i));
                    label.setTextSize(FontUtil.changeFontSize(20));
                    label.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                    label.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
                    label.setTypeface(FontUtil.tfNormal);
                    subView.addView(label);
                    ChartUtils.setFLayoutAuto(label, 25, offsetY, 120, 60);

                    ColorPickerBar colorPickerBar = new ColorPickerBar(this.getContext());
                    colorPickerBar.setIndex(INDEX_BAR);
                    colorPickerBar.setOnSetColorListener(this);
                    colorPickerBar.setParentFrameLayoutwithYPosition(subViewParent, 100);

                    subView.addView(colorPickerBar);
                    ChartUtils.setFLayoutAuto(colorPickerBar, 170, offsetY + 16, 80, 24);

                    colorPickers.add(colorPickerBar);

                    offsetY += 70;
                }

                ArrayList<String> conditionTitleArr = (ArrayList<String>) ConfigManager.getInstance().getChildNode(chartSettingHash, new String[]{"IndicatorMain", "MAIN_BAR", "ConditionOptions", "OptionTitleTexts"});

                ArrayList<ArrayList<String>> conditionValueArr = (ArrayList<ArrayList<String>>) ConfigManager.getInstance().getChildNode(chartSettingHash, new String[]{"IndicatorMain", "MAIN_BAR", "ConditionOptions", "OptionValues"});

                {
                    TextView label1 = new TextView(this.getContext());
                    label1.setText(conditionTitleArr.get(0));
                    label1.setTextSize(FontUtil.changeFontSize(20));
                    label1.setTypeface(FontUtil.tfNormal);
                    label1.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                    label1.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);



                    subView.addView(label1);
                    ChartUtils.setFLayoutAuto(label1, 25, offsetY, 170, 60);

                    DropDownView dropDown = new DropDownView(this.getContext());
                    dropDown.setIndex(INDEX_BAR);
                    dropDown.setOnSetSelectIndexListener(this);
                    dropDown.setListItemwithParentFramewithXPositionwithYPosition(conditionValueArr.get(0), subViewParent, 205, offsetY -57, 120);

                    subView.addView(dropDown);
                    ChartUtils.setFLayoutAuto(dropDown, 205, offsetY+3, 120, 50);

                    dropDownViews.add(dropDown);

                    offsetY += 70;

                }

                {
                    TextView label1 = new TextView(this.getContext());
                    label1.setText(conditionTitleArr.get(1));
                    label1.setTextSize(FontUtil.changeFontSize(20));
                    label1.setTypeface(FontUtil.tfNormal);
                    label1.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                    label1.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);


                    subView.addView(label1);
                    ChartUtils.setFLayoutAuto(label1, 25, offsetY, 230, 60);

                    DropDownView dropDownView1 = new DropDownView(this.getContext());
                    dropDownView1.setIndex(INDEX_BAR);
                    dropDownView1.setOnSetSelectIndexListener(this);
                    dropDownView1.setListItemwithParentFramewithXPositionwithYPosition(conditionValueArr.get(1), subViewParent, 265, offsetY -107, 150);

                    subView.addView(dropDownView1);
                    ChartUtils.setFLayoutAuto(dropDownView1, 265, offsetY+3, 150, 50);

                    dropDownViews.add(dropDownView1);

                }

                break;
            }

            // A single row with color bar, thickness combo box and line-type drop-down. The panel
            // is 100 high and the row starts at y 20 instead of 0.
            case INDEX_LINE: {

                ChartUtils.setFLayoutAuto(subView, 0, 0, 540, 100);
                subViewHeight = 100;

                ArrayList<String> lineSectionTitleArr = (ArrayList<String>) ConfigManager.getInstance().getChildNode(chartSettingHash, new String[]{"IndicatorMain", "MAIN_LINE", "LineOptions", "OptionTitleTexts"});

                // Line-type names shown in the drop-down. savePropertyWithIndex treats any
                // selection other than item 0 as dashed.
                ArrayList<String> lineTypeNameArr = (ArrayList<String>) ConfigManager.getInstance().getChildNode(chartSettingHash, new String[]{"IndicatorMain", "MAIN_LINE", "LineOptions", "LineValues"});


                TextView label = new TextView(this.getContext());
                label.setText(lineSectionTitleArr.get(0));
                label.setTextSize(FontUtil.changeFontSize(20));
                label.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                label.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
                label.setTypeface(FontUtil.tfNormal);
                subView.addView(label);
                ChartUtils.setFLayoutAuto(label, 25, 20, 120, 60);


                ColorPickerBar colorPickerBar = new ColorPickerBar(this.getContext());
                colorPickerBar.setIndex(INDEX_LINE);
                colorPickerBar.setOnSetColorListener(this);
                colorPickerBar.setParentFrameLayoutwithYPosition(subViewParent, 100);

                subView.addView(colorPickerBar);
                ChartUtils.setFLayoutAuto(colorPickerBar, 170, 36, 80, 24);

                colorPickers.add(colorPickerBar);



                // Thickness picker. Its selected index plus one becomes LineStyle.width, so item 0
                // means width 1.
                ComboBoxView comboBoxView = new ComboBoxView(this.getContext());
                comboBoxView.setIndex(INDEX_LINE);
                comboBoxView.setOnSetSelectIndexListener(this);
                comboBoxView.setParentFramewithXPositionwithYPosition(subViewParent, 260, 20+93, 136);

                subView.addView(comboBoxView);
                ChartUtils.setFLayoutAuto(comboBoxView, 260, 23, 136, 50);

                comboBoxViews.add(comboBoxView);

                // Stored in dropDownViews1, the type list, not in the condition list. The option
                // key therefore ends up holding the empty keypad list for this section.
                DropDownView dropDownView1 = new DropDownView(this.getContext());
                dropDownView1.setIndex(INDEX_LINE);
                dropDownView1.setOnSetSelectIndexListener(this);
                dropDownView1.setListItemwithParentFramewithXPositionwithYPosition(lineTypeNameArr, subViewParent, 406, 20+93, 100);

                subView.addView(dropDownView1);
                ChartUtils.setFLayoutAuto(dropDownView1, 406, 23, 100, 50);

                dropDownViews1.add(dropDownView1);

                break;
            }

            // Same layout as the bar section, with color titles from MAIN_STAIR. Its two condition
            // drop-downs feed the same tens-and-units option code, tagged INDEX_STAIR.
            case INDEX_STAIR: {

                ChartUtils.setFLayoutAuto(subView, 0, 0, 540, 420);
                subViewHeight = 420;

                ArrayList<String> colorTitleArr = (ArrayList<String>) ConfigManager.getInstance().getChildNode(chartSettingHash, new String[]{"IndicatorMain", "MAIN_STAIR", "ColorOptions", "OptionTitleTexts"});
                int offsetY = 0;
                for (int i = 0; i < colorTitleArr.size(); i++) {
                    TextView label = new TextView(this.getContext());
                    label.setText(colorTitleArr.get(i));
                    label.setTextSize(FontUtil.changeFontSize(20));
                    label.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                    label.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
                    label.setTypeface(FontUtil.tfNormal);
                    subView.addView(label);
                    ChartUtils.setFLayoutAuto(label, 25, offsetY, 120, 60);

                    ColorPickerBar colorPickerBar = new ColorPickerBar(this.getContext());
                    colorPickerBar.setIndex(INDEX_STAIR);
                    colorPickerBar.setOnSetColorListener(this);
                    colorPickerBar.setParentFrameLayoutwithYPosition(subViewParent, 100);

                    subView.addView(colorPickerBar);
                    ChartUtils.setFLayoutAuto(colorPickerBar, 170, offsetY + 16, 80, 24);

                    colorPickers.add(colorPickerBar);

                    offsetY += 70;
                }

                ArrayList<String> conditionTitleArr = (ArrayList<String>) ConfigManager.getInstance().getChildNode(chartSettingHash, new String[]{"IndicatorMain", "MAIN_BAR", "ConditionOptions", "OptionTitleTexts"});

                ArrayList<ArrayList<String>> conditionValueArr = (ArrayList<ArrayList<String>>) ConfigManager.getInstance().getChildNode(chartSettingHash, new String[]{"IndicatorMain", "MAIN_BAR", "ConditionOptions", "OptionValues"});

                {
                    TextView label1 = new TextView(this.getContext());
                    label1.setText(conditionTitleArr.get(0));
                    label1.setTextSize(FontUtil.changeFontSize(20));
                    label1.setTypeface(FontUtil.tfNormal);
                    label1.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                    label1.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);



                    subView.addView(label1);
                    ChartUtils.setFLayoutAuto(label1, 25, offsetY, 170, 60);

                    DropDownView dropDown = new DropDownView(this.getContext());
                    dropDown.setIndex(INDEX_STAIR);
                    dropDown.setOnSetSelectIndexListener(this);
                    dropDown.setListItemwithParentFramewithXPositionwithYPosition(conditionValueArr.get(0), subViewParent, 205, offsetY -57, 120);

                    subView.addView(dropDown);
                    ChartUtils.setFLayoutAuto(dropDown, 205, offsetY+3, 120, 50);

                    dropDownViews.add(dropDown);

                    offsetY += 70;

                }

                {
                    TextView label1 = new TextView(this.getContext());
                    label1.setText(conditionTitleArr.get(1));
                    label1.setTextSize(FontUtil.changeFontSize(20));
                    label1.setTypeface(FontUtil.tfNormal);
                    label1.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                    label1.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);


                    subView.addView(label1);
                    ChartUtils.setFLayoutAuto(label1, 25, offsetY, 230, 60);

                    DropDownView dropDownView1 = new DropDownView(this.getContext());
                    dropDownView1.setIndex(INDEX_STAIR);
                    dropDownView1.setOnSetSelectIndexListener(this);
                    dropDownView1.setListItemwithParentFramewithXPositionwithYPosition(conditionValueArr.get(1), subViewParent, 265, offsetY -107, 150);

                    subView.addView(dropDownView1);
                    ChartUtils.setFLayoutAuto(dropDownView1, 265, offsetY+3, 150, 50);

                    dropDownViews.add(dropDownView1);

                }


                break;
            }

            // Color rows come from the line option titles followed by the shade option titles. Row
            // 0 also carries the thickness combo box and the line-type drop-down at y 3, next to
            // the first color bar.
            case INDEX_CLOSE: {

                ChartUtils.setFLayoutAuto(subView, 0, 0, 540, 210);
                subViewHeight = 210;

                ArrayList<String> subSectionTitleArr = (ArrayList<String>) ConfigManager.getInstance().getChildNode(chartSettingHash, new String[]{"IndicatorMain", "MAIN_CLOSE_SHADE", "LineOptions", "OptionTitleTexts"});

                ArrayList<String> ltNameArr = (ArrayList<String>) ConfigManager.getInstance().getChildNode(chartSettingHash, new String[]{"IndicatorMain", "MAIN_CLOSE_SHADE", "LineOptions", "LineValues"});

                ArrayList<String> shadeTextArr = (ArrayList<String>) ConfigManager.getInstance().getChildNode(chartSettingHash, new String[]{"IndicatorMain", "MAIN_CLOSE_SHADE", "ShadeOption", "OptionTitleTexts"});

                // Appends the shade titles to the list returned by getChildNode. One loop then
                // builds all color rows, and the color picker list follows this combined order.
                for(int i = 0; i < shadeTextArr.size(); i++) {

                    subSectionTitleArr.add(shadeTextArr.get(i));
                }

                int offsetY = 0;
                for(int i = 0; i < subSectionTitleArr.size(); i++) {

                    TextView labelColorType = new TextView(this.getContext());
                    labelColorType.setText(subSectionTitleArr.get(i));
                    labelColorType.setTextSize(FontUtil.changeFontSize(20));
                    labelColorType.setTypeface(FontUtil.tfNormal);
                    labelColorType.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                    labelColorType.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);


                    subView.addView(labelColorType);
                    ChartUtils.setFLayoutAuto(labelColorType, 25, offsetY, 120, 60);


                    ColorPickerBar colorPickerBar = new ColorPickerBar(this.getContext());
                    colorPickerBar.setIndex(INDEX_CLOSE);
                    colorPickerBar.setOnSetColorListener(this);
                    colorPickerBar.setParentFrameLayoutwithYPosition(subViewParent, 100);

                    subView.addView(colorPickerBar);
                    ChartUtils.setFLayoutAuto(colorPickerBar, 170, offsetY + 16, 80, 24);

                    colorPickers.add(colorPickerBar);

                    offsetY += 70;
                }

                // Only one combo box and one type drop-down are made, and they belong to the first
                // row. The set and save methods read element 0 of each.
                ComboBoxView comboBoxView = new ComboBoxView(this.getContext());
                comboBoxView.setIndex(INDEX_CLOSE);
                comboBoxView.setOnSetSelectIndexListener(this);
                comboBoxView.setParentFramewithXPositionwithYPosition(subViewParent, 260, 3+90, 136);

                subView.addView(comboBoxView);
                ChartUtils.setFLayoutAuto(comboBoxView, 260, 3, 136, 50);

                comboBoxViews.add(comboBoxView);

                {
                    DropDownView spnWidthBox = new DropDownView(this.getContext());
                    spnWidthBox.setIndex(INDEX_CLOSE);
                    spnWidthBox.setOnSetSelectIndexListener(this);
                    spnWidthBox.setListItemwithParentFramewithXPositionwithYPosition(ltNameArr, subViewParent, 405, 3+90, 100);

                    subView.addView(spnWidthBox);
                    ChartUtils.setFLayoutAuto(spnWidthBox, 405, 3, 100, 50);

                    dropDownViews1.add(spnWidthBox);

                }

                break;
            }

            // Same layout as the candle section, read from the MAIN_CANDLE_VOLUME node. Fill
            // toggles save through saveCandleVolumeChartSetting, which reads colors, fills and the
            // option code of this panel.
            case INDEX_CANDLE_VOLUME: {

                ChartUtils.setFLayoutAuto(subView, 0, 0, 540, 420);
                subViewHeight = 420;

                ArrayList<String> colorTitleArr = (ArrayList<String>) ConfigManager.getInstance().getChildNode(chartSettingHash, new String[]{"IndicatorMain", "MAIN_CANDLE_VOLUME", "ColorOptions", "OptionTitleTexts"});
                ArrayList<ArrayList<String>> colorFillTextArr = (ArrayList<ArrayList<String>>) ConfigManager.getInstance().getChildNode(chartSettingHash, new String[]{"IndicatorMain", "MAIN_CANDLE_VOLUME", "ColorOptions", "OptionFillTexts"});
                int offsetY = 0;
                for (int i = 0; i < colorTitleArr.size(); i++) {
                    TextView label = new TextView(this.getContext());
                    label.setText(colorTitleArr.get(i));
                    label.setTextSize(FontUtil.changeFontSize(20));
                    label.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                    label.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
                    label.setTypeface(FontUtil.tfNormal);
                    subView.addView(label);
                    ChartUtils.setFLayoutAuto(label, 25, offsetY, 120, 60);

                    ColorPickerBar colorPickerBar = new ColorPickerBar(this.getContext());
                    colorPickerBar.setIndex(INDEX_CANDLE_VOLUME);
                    colorPickerBar.setOnSetColorListener(this);
                    colorPickerBar.setParentFrameLayoutwithYPosition(subViewParent, 100);

                    subView.addView(colorPickerBar);
                    ChartUtils.setFLayoutAuto(colorPickerBar, 170, offsetY + 16, 80, 24);

                    colorPickers.add(colorPickerBar);

                    CheckableIndexButton checkableIndexButton = new CheckableIndexButton(this.getContext());
                    checkableIndexButton.setIndex(INDEX_CANDLE_VOLUME);
                    checkableIndexButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CheckableIndexButton checkableIndexButton = (CheckableIndexButton)view;
                            checkableIndexButton.setChosen(!checkableIndexButton.getChosen());

                            saveCandleVolumeChartSetting();
                        }
                    });

                    subView.addView(checkableIndexButton);
                    ChartUtils.setFLayoutAuto(checkableIndexButton, 376, offsetY + 17, 40, 40);

                    checkableIndexButtons.add(checkableIndexButton);

                    TextView labelFill = new TextView(this.getContext());
                    labelFill.setText(colorFillTextArr.get(i).get(0));
                    labelFill.setTextSize(FontUtil.changeFontSize(20));
                    labelFill.setTypeface(FontUtil.tfNormal);
                    labelFill.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                    labelFill.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);



                    subView.addView(labelFill);
                    ChartUtils.setFLayoutAuto(labelFill, 417, offsetY + 4, 170, 60);

                    offsetY += 70;
                }

                ArrayList<String> conditionTitleArr = (ArrayList<String>) ConfigManager.getInstance().getChildNode(chartSettingHash, new String[]{"IndicatorMain", "MAIN_CANDLE_VOLUME", "ConditionOptions", "OptionTitleTexts"});

                ArrayList<ArrayList<String>> conditionValueArr = (ArrayList<ArrayList<String>>) ConfigManager.getInstance().getChildNode(chartSettingHash, new String[]{"IndicatorMain", "MAIN_CANDLE_VOLUME", "ConditionOptions", "OptionValues"});

                {
                    TextView label1 = new TextView(this.getContext());
                    label1.setText(conditionTitleArr.get(0));
                    label1.setTextSize(FontUtil.changeFontSize(20));
                    label1.setTypeface(FontUtil.tfNormal);
                    label1.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                    label1.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);



                    subView.addView(label1);
                    ChartUtils.setFLayoutAuto(label1, 25, offsetY, 170, 60);

                    DropDownView dropDownView1 = new DropDownView(this.getContext());
                    dropDownView1.setIndex(INDEX_CANDLE_VOLUME);
                    dropDownView1.setOnSetSelectIndexListener(this);
                    dropDownView1.setListItemwithParentFramewithXPositionwithYPosition(conditionValueArr.get(0), subViewParent, 205, offsetY -57, 120);

                    subView.addView(dropDownView1);
                    ChartUtils.setFLayoutAuto(dropDownView1, 205, offsetY+3, 120, 50);

                    dropDownViews.add(dropDownView1);

                    offsetY += 70;

                }

                {
                    TextView label1 = new TextView(this.getContext());
                    label1.setText(conditionTitleArr.get(1));
                    label1.setTextSize(FontUtil.changeFontSize(20));
                    label1.setTypeface(FontUtil.tfNormal);
                    label1.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                    label1.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);


                    subView.addView(label1);
                    ChartUtils.setFLayoutAuto(label1, 25, offsetY, 230, 60);

                    DropDownView dropDownView1 = new DropDownView(this.getContext());
                    dropDownView1.setIndex(INDEX_CANDLE_VOLUME);
                    dropDownView1.setOnSetSelectIndexListener(this);
                    dropDownView1.setListItemwithParentFramewithXPositionwithYPosition(conditionValueArr.get(1), subViewParent, 265, offsetY-107, 150);

                    subView.addView(dropDownView1);
                    ChartUtils.setFLayoutAuto(dropDownView1, 265, offsetY+3, 150, 50);

                    dropDownViews.add(dropDownView1);

                }


                break;
            }

            // Like the close section: the line titles and then the FillOptions titles become color
            // rows, with thickness and line type on the first row. The panel is 140 high.
            case INDEX_FLOW: {

                ChartUtils.setFLayoutAuto(subView, 0, 0, 540, 140);

                subViewHeight = 140;

                ArrayList<String> subSectionTitleArr = (ArrayList<String>) ConfigManager.getInstance().getChildNode(chartSettingHash, new String[]{"IndicatorMain", "MAIN_FLOW", "LineOptions", "OptionTitleTexts"});

                ArrayList<String> ltNameArr = (ArrayList<String>) ConfigManager.getInstance().getChildNode(chartSettingHash, new String[]{"IndicatorMain", "MAIN_FLOW", "LineOptions", "LineValues"});

                ArrayList<String> shadeTextArr = (ArrayList<String>) ConfigManager.getInstance().getChildNode(chartSettingHash, new String[]{"IndicatorMain", "MAIN_FLOW", "FillOptions", "OptionTitleTexts"});

                for(int i = 0; i < shadeTextArr.size(); i++) {

                    subSectionTitleArr.add(shadeTextArr.get(i));
                }

                int offsetY = 0;
                for(int i = 0; i < subSectionTitleArr.size(); i++) {

                    TextView labelColorType = new TextView(this.getContext());
                    labelColorType.setText(subSectionTitleArr.get(i));
                    labelColorType.setTextSize(FontUtil.changeFontSize(20));
                    labelColorType.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                    labelColorType.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
                    labelColorType.setTypeface(FontUtil.tfNormal);
                    subView.addView(labelColorType);
                    ChartUtils.setFLayoutAuto(labelColorType, 25, offsetY, 120, 60);


                    ColorPickerBar colorPickerBar = new ColorPickerBar(this.getContext());
                    colorPickerBar.setIndex(INDEX_FLOW);
                    colorPickerBar.setOnSetColorListener(this);
                    colorPickerBar.setParentFrameLayoutwithYPosition(subViewParent, 100);

                    subView.addView(colorPickerBar);
                    ChartUtils.setFLayoutAuto(colorPickerBar, 170, offsetY + 16, 80, 24);

                    colorPickers.add(colorPickerBar);

                    offsetY += 70;
                }

                ComboBoxView comboBoxView = new ComboBoxView(this.getContext());
                comboBoxView.setIndex(INDEX_FLOW);
                comboBoxView.setOnSetSelectIndexListener(this);
                comboBoxView.setParentFramewithXPositionwithYPosition(subViewParent, 260, 3+90, 136);

                subView.addView(comboBoxView);
                ChartUtils.setFLayoutAuto(comboBoxView, 260, 3, 136, 50);

                comboBoxViews.add(comboBoxView);

                {
                    DropDownView spnWidthBox = new DropDownView(this.getContext());
                    spnWidthBox.setIndex(INDEX_FLOW);
                    spnWidthBox.setOnSetSelectIndexListener(this);
                    spnWidthBox.setListItemwithParentFramewithXPositionwithYPosition(ltNameArr, subViewParent, 406, 3 + 90, 100);
                    dropDownViews1.add(spnWidthBox);

                    subView.addView(spnWidthBox);
                    ChartUtils.setFLayoutAuto(spnWidthBox, 406, 3, 100, 50);

                }


                break;
            }

            // Color rows then one keypad for the condition value. With no drop-downs, the keypad
            // list becomes the option entry, which onAfterSetValue and setPnfChartWithProperty
            // read as element 0.
            case INDEX_PNF: {

                ChartUtils.setFLayoutAuto(subView, 0, 0, 540, 260);

                subViewHeight = 260;

                ArrayList<String> colorTitleArr = (ArrayList<String>) ConfigManager.getInstance().getChildNode(chartSettingHash, new String[]{"IndicatorMain", "MAIN_PNF", "ColorOptions", "OptionTitleTexts"});

                ArrayList<String> conditionTitleArr = (ArrayList<String>) ConfigManager.getInstance().getChildNode(chartSettingHash, new String[]{"IndicatorMain", "MAIN_PNF", "ConditionOptions", "OptionTitleTexts"});

                int offsetY = 0;
                for (int i = 0; i < colorTitleArr.size(); i++) {
                    TextView label = new TextView(this.getContext());
                    label.setText(colorTitleArr.get(i));
                    label.setTextSize(FontUtil.changeFontSize(20));
                    label.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                    label.setTypeface(FontUtil.tfNormal);
                    label.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);


                    subView.addView(label);
                    ChartUtils.setFLayoutAuto(label, 25, offsetY, 120, 60);

                    ColorPickerBar colorPickerBar = new ColorPickerBar(this.getContext());
                    colorPickerBar.setIndex(INDEX_PNF);
                    colorPickerBar.setOnSetColorListener(this);
                    colorPickerBar.setParentFrameLayoutwithYPosition(subViewParent, 100);

                    subView.addView(colorPickerBar);
                    ChartUtils.setFLayoutAuto(colorPickerBar, 170, offsetY + 16, 80, 24);

                    colorPickers.add(colorPickerBar);

                    offsetY += 70;
                }

                // The keypad's title is the first condition title, sized like the section titles
                // rather than the row labels.
                KeypadInputView keypadInputView = new KeypadInputView(this.getContext());
                keypadInputView.setTitleText(conditionTitleArr.get(0));
                keypadInputView.setTitleTextSize(FontUtil.changeFontSize(titleTextSize));
                keypadInputView.setTitleGravity(Gravity.CENTER);
                keypadInputView.setTitleTypeface(FontUtil.tfNormal);
                keypadInputView.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                keypadInputView.setValueTextColor(Color.BLACK);
                keypadInputView.setValueGravity(Gravity.CENTER);
                keypadInputView.setIndex(INDEX_PNF);
                keypadInputView.setParentFrameLayout(subViewParent);
                // Number input capped at one character, for example 7. An empty value is saved as
                // 0 by onAfterSetValue.
                keypadInputView.setInputType(InputType.TYPE_CLASS_NUMBER);
                keypadInputView.setMaxLength(1);
                keypadInputView.setOnSetValueListener(this);

                subView.addView(keypadInputView);
                // Placed under the last color row at x 25, 240 wide and 120 high.
                ChartUtils.setFLayoutAuto(keypadInputView, 25, offsetY, 240, 120);

                keypadInputViews.add(keypadInputView);

                break;
            }

            // Color rows with fill toggles and fill texts only, with no condition widgets. The
            // labels here are 170 wide rather than 120.
            case INDEX_SAMSUN: {

                ChartUtils.setFLayoutAuto(subView, 0, 0, 540, 140);
                subViewHeight = 140;

                ArrayList<String> colorTitleArr = (ArrayList<String>) ConfigManager.getInstance().getChildNode(chartSettingHash, new String[]{"IndicatorMain", "MAIN_SAMSUN", "ColorOptions", "OptionTitleTexts"});
                ArrayList<ArrayList<String>> colorFillTextArr = (ArrayList<ArrayList<String>>) ConfigManager.getInstance().getChildNode(chartSettingHash, new String[]{"IndicatorMain", "MAIN_SAMSUN", "ColorOptions", "OptionFillTexts"});
                int offsetY = 0;
                for (int i = 0; i < colorTitleArr.size(); i++) {
                    TextView label = new TextView(this.getContext());
                    label.setText(colorTitleArr.get(i));
                    label.setTypeface(FontUtil.tfNormal);
                    label.setTextSize(FontUtil.changeFontSize(20));
                    label.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                    label.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);


                    subView.addView(label);
                    ChartUtils.setFLayoutAuto(label, 25, offsetY, 170, 60);

                    ColorPickerBar colorPickerBar = new ColorPickerBar(this.getContext());
                    colorPickerBar.setIndex(INDEX_SAMSUN);
                    colorPickerBar.setOnSetColorListener(this);
                    colorPickerBar.setParentFrameLayoutwithYPosition(subViewParent, 100);

                    subView.addView(colorPickerBar);
                    ChartUtils.setFLayoutAuto(colorPickerBar, 170, offsetY + 16, 80, 24);

                    colorPickers.add(colorPickerBar);

                    CheckableIndexButton checkableIndexButton = new CheckableIndexButton(this.getContext());
                    checkableIndexButton.setIndex(INDEX_SAMSUN);
                    checkableIndexButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CheckableIndexButton checkableIndexButton = (CheckableIndexButton)view;
                            checkableIndexButton.setChosen(!checkableIndexButton.getChosen());

                            saveSamsunChartSetting();
                        }
                    });

                    subView.addView(checkableIndexButton);
                    ChartUtils.setFLayoutAuto(checkableIndexButton, 376, offsetY + 17, 40, 40);

                    checkableIndexButtons.add(checkableIndexButton);

                    TextView labelFill = new TextView(this.getContext());
                    labelFill.setText(colorFillTextArr.get(i).get(0));
                    labelFill.setTextSize(FontUtil.changeFontSize(20));
                    labelFill.setTypeface(FontUtil.tfNormal);
                    labelFill.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                    labelFill.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);


                    subView.addView(labelFill);
                    ChartUtils.setFLayoutAuto(labelFill, 417, offsetY + 4, 170, 60);


                    offsetY += 70;
                }

                break;
            }

            // One color row and nothing else. setSwingChartWithProperty and savePropertyWithIndex
            // read only color picker 0.
            case INDEX_SWING: {

                ChartUtils.setFLayoutAuto(subView, 0, 0, 540, 70);

                subViewHeight = 70;

                ArrayList<String> sectionTextArr = (ArrayList<String>) ConfigManager.getInstance().getChildNode(chartSettingHash, new String[]{"IndicatorMain", "MAIN_SWING", "LineOptions", "OptionTitleTexts"});

                TextView colorLineType = new TextView(this.getContext());
                colorLineType.setText(sectionTextArr.get(0));
                colorLineType.setTextSize(FontUtil.changeFontSize(20));
                colorLineType.setTypeface(FontUtil.tfNormal);
                colorLineType.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                colorLineType.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);

                subView.addView(colorLineType);
                ChartUtils.setFLayoutAuto(colorLineType, 25, 0, 120, 60);

                ColorPickerBar colorPickerBar = new ColorPickerBar(this.getContext());
                colorPickerBar.setIndex(INDEX_SWING);
                colorPickerBar.setOnSetColorListener(this);
                colorPickerBar.setParentFrameLayoutwithYPosition(subViewParent, 100);

                subView.addView(colorPickerBar);
                ChartUtils.setFLayoutAuto(colorPickerBar, 170, 16, 80, 24);

                colorPickers.add(colorPickerBar);


                break;
            }

            // Color rows with fill toggles and fill texts, like the samsun section, read from
            // MAIN_RENKO. Toggles save through saveRenkoChartSetting.
            case INDEX_RENKO: {

                ChartUtils.setFLayoutAuto(subView, 0, 0, 540, 140);

                subViewHeight = 140;

                ArrayList<String> colorTitleArr = (ArrayList<String>) ConfigManager.getInstance().getChildNode(chartSettingHash, new String[]{"IndicatorMain", "MAIN_RENKO", "ColorOptions", "OptionTitleTexts"});
                ArrayList<ArrayList<String>> colorFillTextArr = (ArrayList<ArrayList<String>>) ConfigManager.getInstance().getChildNode(chartSettingHash, new String[]{"IndicatorMain", "MAIN_RENKO", "ColorOptions", "OptionFillTexts"});

                int offsetY = 0;
                for (int i = 0; i < colorTitleArr.size(); i++) {
                    TextView label = new TextView(this.getContext());
                    label.setText(colorTitleArr.get(i));
                    label.setTypeface(FontUtil.tfNormal);
                    label.setTextSize(FontUtil.changeFontSize(20));
                    label.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                    label.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);


                    subView.addView(label);
                    ChartUtils.setFLayoutAuto(label, 25, offsetY, 120, 60);

                    ColorPickerBar colorPickerBar = new ColorPickerBar(this.getContext());
                    colorPickerBar.setIndex(INDEX_RENKO);
                    colorPickerBar.setOnSetColorListener(this);
                    colorPickerBar.setParentFrameLayoutwithYPosition(subViewParent, 100);

                    subView.addView(colorPickerBar);
                    ChartUtils.setFLayoutAuto(colorPickerBar, 170, offsetY + 16, 80, 24);

                    colorPickers.add(colorPickerBar);

                    CheckableIndexButton checkableIndexButton = new CheckableIndexButton(this.getContext());
                    checkableIndexButton.setIndex(INDEX_RENKO);
                    checkableIndexButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CheckableIndexButton checkableIndexButton = (CheckableIndexButton)view;
                            checkableIndexButton.setChosen(!checkableIndexButton.getChosen());

                            saveRenkoChartSetting();
                        }
                    });

                    subView.addView(checkableIndexButton);
                    ChartUtils.setFLayoutAuto(checkableIndexButton, 376, offsetY + 17, 40, 40);

                    checkableIndexButtons.add(checkableIndexButton);

                    TextView labelFill = new TextView(this.getContext());
                    labelFill.setText(colorFillTextArr.get(i).get(0));
                    labelFill.setTextSize(FontUtil.changeFontSize(20));
                    labelFill.setTypeface(FontUtil.tfNormal);
                    labelFill.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                    labelFill.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);


                    subView.addView(labelFill);
                    ChartUtils.setFLayoutAuto(labelFill, 417, offsetY + 4, 170, 60);

                    offsetY += 70;
                }

                break;
            }

            // Color rows, then one keypad for a decimal value. The panel is 210 high.
            case INDEX_KAGI: {

                ChartUtils.setFLayoutAuto(subView, 0, 0, 540, 210);
                subViewHeight = 210;

                ArrayList<String> colorTitleArr = (ArrayList<String>) ConfigManager.getInstance().getChildNode(chartSettingHash, new String[]{"IndicatorMain", "MAIN_KAGI", "ColorOptions", "OptionTitleTexts"});

                ArrayList<String> conditionTitleArr = (ArrayList<String>) ConfigManager.getInstance().getChildNode(chartSettingHash, new String[]{"IndicatorMain", "MAIN_KAGI", "ConditionOptions", "OptionTitleTexts"});


                int offsetY = 0;
                for (int i = 0; i < colorTitleArr.size(); i++) {
                    TextView label = new TextView(this.getContext());
                    label.setText(colorTitleArr.get(i));
                    label.setTypeface(FontUtil.tfNormal);
                    label.setTextSize(FontUtil.changeFontSize(20));
                    label.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                    label.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);


                    subView.addView(label);

                    ChartUtils.setFLayoutAuto(label, 25, offsetY, 120, 60);


                    ColorPickerBar colorPickerBar = new ColorPickerBar(this.getContext());
                    colorPickerBar.setIndex(INDEX_KAGI);
                    colorPickerBar.setOnSetColorListener(this);
                    colorPickerBar.setParentFrameLayoutwithYPosition(subViewParent, 100);

                    subView.addView(colorPickerBar);
                    ChartUtils.setFLayoutAuto(colorPickerBar, 170, offsetY + 16, 80, 24);

                    colorPickers.add(colorPickerBar);

                    offsetY += 70;
                }

                {
                    KeypadInputView keypadInputView = new KeypadInputView(this.getContext());
                    keypadInputView.setTitleText(conditionTitleArr.get(0));
                    keypadInputView.setTitleTextSize(FontUtil.changeFontSize(titleTextSize));
                    keypadInputView.setTitleGravity(Gravity.CENTER);
                    keypadInputView.setTitleTypeface(FontUtil.tfNormal);
                    keypadInputView.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                    keypadInputView.setValueTextColor(Color.BLACK);
                    keypadInputView.setValueGravity(Gravity.CENTER);
                    keypadInputView.setIndex(INDEX_KAGI);
                    keypadInputView.setParentFrameLayout(subViewParent);
                    // Up to four characters with the decimal flag, for example 12.5.
                    // onAfterSetValue parses it as a Double and treats an empty value or a lone
                    // point as 0.
                    keypadInputView.setMaxLength(4);
                    keypadInputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    keypadInputView.setOnSetValueListener(this);

                    subView.addView(keypadInputView);
                    ChartUtils.setFLayoutAuto(keypadInputView, 25, offsetY, 240, 120);

                    keypadInputViews.add(keypadInputView);

                }


                break;
            }

            // Same rows as the bar section, from the MAIN_VARIANCE node. Its two condition
            // drop-downs feed the option code saved for INDEX_VARIANCE.
            case INDEX_VARIANCE: {

                ChartUtils.setFLayoutAuto(subView, 0, 0, 540, 420);
                subViewHeight = 420;

                ArrayList<String> colorTitleArr = (ArrayList<String>) ConfigManager.getInstance().getChildNode(chartSettingHash, new String[]{"IndicatorMain", "MAIN_VARIANCE", "ColorOptions", "OptionTitleTexts"});

                ArrayList<String> conditionTitleArr = (ArrayList<String>) ConfigManager.getInstance().getChildNode(chartSettingHash, new String[]{"IndicatorMain", "MAIN_VARIANCE", "ConditionOptions", "OptionTitleTexts"});

                ArrayList<ArrayList<String>> conditionValueArr = (ArrayList<ArrayList<String>>) ConfigManager.getInstance().getChildNode(chartSettingHash, new String[]{"IndicatorMain", "MAIN_VARIANCE", "ConditionOptions", "OptionValues"});

                int offsetY = 0;
                for (int i = 0; i < colorTitleArr.size(); i++) {
                    TextView label = new TextView(this.getContext());
                    label.setText(colorTitleArr.get(i));
                    label.setTextSize(FontUtil.changeFontSize(20));
                    label.setTypeface(FontUtil.tfNormal);
                    label.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                    label.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);


                    subView.addView(label);
                    ChartUtils.setFLayoutAuto(label, 25, offsetY, 120, 60);

                    ColorPickerBar colorPickerBar = new ColorPickerBar(this.getContext());
                    colorPickerBar.setIndex(INDEX_VARIANCE);
                    colorPickerBar.setOnSetColorListener(this);
                    colorPickerBar.setParentFrameLayoutwithYPosition(subViewParent, 100);

                    subView.addView(colorPickerBar);
                    ChartUtils.setFLayoutAuto(colorPickerBar, 170, offsetY + 16, 80, 24);

                    colorPickers.add(colorPickerBar);

                    offsetY += 70;
                }

                {
                    TextView label1 = new TextView(this.getContext());
                    label1.setText(conditionTitleArr.get(0));
                    label1.setTextSize(FontUtil.changeFontSize(20));
                    label1.setTypeface(FontUtil.tfNormal);
                    label1.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                    label1.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);


                    subView.addView(label1);
                    ChartUtils.setFLayoutAuto(label1, 25, offsetY, 170, 60);

                    DropDownView dropDownView1 = new DropDownView(this.getContext());
                    dropDownView1.setIndex(INDEX_VARIANCE);
                    dropDownView1.setOnSetSelectIndexListener(this);
                    dropDownView1.setListItemwithParentFramewithXPositionwithYPosition(conditionValueArr.get(0), subViewParent, 205, offsetY -57, 120);

                    subView.addView(dropDownView1);
                    ChartUtils.setFLayoutAuto(dropDownView1, 205, offsetY+3, 120, 50);

                    dropDownViews.add(dropDownView1);

                    offsetY += 70;
                }

                {
                    TextView label1 = new TextView(this.getContext());
                    label1.setText(conditionTitleArr.get(1));
                    label1.setTextSize(FontUtil.changeFontSize(20));
                    label1.setTypeface(FontUtil.tfNormal);
                    label1.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                    label1.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);


                    subView.addView(label1);
                    ChartUtils.setFLayoutAuto(label1, 25, offsetY, 230, 60);

                    DropDownView dropDownView1 = new DropDownView(this.getContext());
                    dropDownView1.setIndex(INDEX_VARIANCE);
                    dropDownView1.setOnSetSelectIndexListener(this);
                    dropDownView1.setListItemwithParentFramewithXPositionwithYPosition(conditionValueArr.get(1), subViewParent, 265, offsetY-107, 150);

                    subView.addView(dropDownView1);
                    ChartUtils.setFLayoutAuto(dropDownView1, 265, offsetY+3, 150, 50);

                    dropDownViews.add(dropDownView1);



                }

                break;
            }

            // Color rows, then an integer keypad of up to three characters. The panel is 350 high.
            case INDEX_REVERSE_CLOCK: {

                ChartUtils.setFLayoutAuto(subView, 0, 0, 540, 350);
                subViewHeight = 350;

                ArrayList<String> colorTitleArr = (ArrayList<String>) ConfigManager.getInstance().getChildNode(chartSettingHash, new String[]{"IndicatorMain", "MAIN_REVERSE_CLOCK", "ColorOptions", "OptionTitleTexts"});

                ArrayList<String> conditionTitleArr = (ArrayList<String>) ConfigManager.getInstance().getChildNode(chartSettingHash, new String[]{"IndicatorMain", "MAIN_REVERSE_CLOCK", "ConditionOptions", "OptionTitleTexts"});


                int offsetY = 0;
                for (int i = 0; i < colorTitleArr.size(); i++) {
                    TextView label = new TextView(this.getContext());
                    label.setText(colorTitleArr.get(i));
                    label.setTextSize(FontUtil.changeFontSize(20));
                    label.setTypeface(FontUtil.tfNormal);
                    label.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                    label.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);



                    subView.addView(label);
                    ChartUtils.setFLayoutAuto(label, 25, offsetY, 120, 60);


                    ColorPickerBar colorPickerBar = new ColorPickerBar(this.getContext());
                    colorPickerBar.setIndex(INDEX_REVERSE_CLOCK);
                    colorPickerBar.setOnSetColorListener(this);
                    colorPickerBar.setParentFrameLayoutwithYPosition(subViewParent, 100);

                    subView.addView(colorPickerBar);
                    ChartUtils.setFLayoutAuto(colorPickerBar, 170, offsetY + 16, 80, 24);

                    colorPickers.add(colorPickerBar);

                    offsetY += 70;
                }

                {
                    // The keypad gets the first condition title and stores into the channel under
                    // MAIN_REVERSE_CLOCK through onAfterSetValue.
                    KeypadInputView keypadInputView = new KeypadInputView(this.getContext());
                    keypadInputView.setTitleText(conditionTitleArr.get(0));
                    keypadInputView.setTitleTextSize(FontUtil.changeFontSize(titleTextSize));
                    keypadInputView.setTitleGravity(Gravity.CENTER);
                    keypadInputView.setTitleTypeface(FontUtil.tfNormal);
                    keypadInputView.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                    keypadInputView.setValueTextColor(Color.BLACK);
                    keypadInputView.setValueGravity(Gravity.CENTER);
                    keypadInputView.setIndex(INDEX_REVERSE_CLOCK);
                    keypadInputView.setParentFrameLayout(subViewParent);
                    keypadInputView.setInputType(InputType.TYPE_CLASS_NUMBER);
                    keypadInputView.setMaxLength(3);
                    keypadInputView.setOnSetValueListener(this);

                    subView.addView(keypadInputView);
                    ChartUtils.setFLayoutAuto(keypadInputView, 25, offsetY, 240, 120);

                    keypadInputViews.add(keypadInputView);

                }

                break;
            }

            // Any other index gets an empty panel of height 0 with empty widget lists.
            default: {

                subViewHeight = 0;
            }
        }


        // The keys are defined on SettingPanel. The lists themselves are stored, so later reads
        // through the map see these same widget objects.
        propertyMap.put(SettingPanel.kColorSetttingsKey, colorPickers);
        propertyMap.put(SettingPanel.kFillSettingsKey, checkableIndexButtons);
        propertyMap.put(SettingPanel.kThicknessSettingsKey, comboBoxViews);
        propertyMap.put(SettingPanel.kTypeSettingsKey, dropDownViews1);
        propertyMap.put(SettingPanel.kOptionSettingsKey, dropDownViews);

        // Only sections without condition drop-downs reach this branch. The option key is
        // overwritten with the keypad list, which is empty for sections that have no keypad
        // either. Code reading the option key must know which kind of widget the section holds.
        if(dropDownViews.size() == 0) {
            propertyMap.put(SettingPanel.kOptionSettingsKey, keypadInputViews);
        }

        subView.setProperty(propertyMap);

        // Hands the panel and its fixed height to the section. From then on the panel is child 0
        // of the section's content view, which is what createSubView's guard and every later
        // getChildAt(0) look for.
        chartSettingSection.setSubView(subView, subViewHeight);

    }

    /**
     * Section for MAIN_BAR, appended to m_loRoot. Its position in the root is fixed by the call
     * order in createViewAndKeys and must equal INDEX_BAR.
     */
    public void createBarView() {


        ChartSettingSection indicatorGroup = new ChartSettingSection(getContext());
        indicatorGroup.setVisibility(VISIBLE);

        ConfigManager configManager = ConfigManager.getInstance();
        String titleText;
        // String.valueOf turns a missing TitleText node (null) into the text null rather than
        // throwing.
        titleText = String.valueOf(configManager.getChildNode(chartSettingHash, new String[]{"IndicatorMain", "MAIN_BAR", "TitleText"}));
        indicatorGroup.setTitleText(titleText);
        indicatorGroup.setTitleTextSize(FontUtil.changeFontSize(titleTextSize));
        indicatorGroup.setTitleGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        indicatorGroup.setTitleTypeface(FontUtil.tfNormal);
        indicatorGroup.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));

        // The section reports chart selection through onSetChartType and opening through
        // openSubView, both carrying this index.
        indicatorGroup.setIndex(INDEX_BAR);
        indicatorGroup.setRadioButtonGroup(radioGroup);
        radioGroup.addRadioButton(indicatorGroup.getRadioButton());
        indicatorGroup.setOnSetChartTypeListener(this);
        indicatorGroup.setOnOpenSelectViewListener(this);

        m_loRoot.addView(indicatorGroup);

    }
    /**
     * First section created, so it becomes child 0 of m_loRoot and the first radio button of the
     * group, matching INDEX_CANDLE.
     */
    public void createCandleView() {

        ChartSettingSection indicatorGroup = new ChartSettingSection(getContext());
        indicatorGroup.setVisibility(VISIBLE);

        ConfigManager configManager = ConfigManager.getInstance();
        String titleText;
        // The section title comes from the MAIN_CANDLE node, the same node createSubView reads the
        // color and condition texts from.
        titleText = String.valueOf(configManager.getChildNode(chartSettingHash, new String[]{"IndicatorMain", "MAIN_CANDLE", "TitleText"}));
        indicatorGroup.setTitleText(titleText);
        indicatorGroup.setTitleTextSize(FontUtil.changeFontSize(titleTextSize));
        indicatorGroup.setTitleGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        indicatorGroup.setTitleTypeface(FontUtil.tfNormal);
        indicatorGroup.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));

        indicatorGroup.setIndex(INDEX_CANDLE);
        indicatorGroup.setRadioButtonGroup(radioGroup);
        radioGroup.addRadioButton(indicatorGroup.getRadioButton());
        indicatorGroup.setOnSetChartTypeListener(this);
        indicatorGroup.setOnOpenSelectViewListener(this);

        m_loRoot.addView(indicatorGroup);


    }

    /**
     * Section for MAIN_CANDLE_VOLUME. It is created seventh, so it sits at child 6, matching
     * INDEX_CANDLE_VOLUME and the literal 6 used by its save and set methods.
     */
    public void createCandleVolumeView() {


        ChartSettingSection indicatorGroup = new ChartSettingSection(getContext());
        indicatorGroup.setVisibility(VISIBLE);

        ConfigManager configManager = ConfigManager.getInstance();
        String titleText;
        titleText = String.valueOf(configManager.getChildNode(chartSettingHash, new String[]{"IndicatorMain", "MAIN_CANDLE_VOLUME", "TitleText"}));
        indicatorGroup.setTitleText(titleText);
        indicatorGroup.setTitleTextSize(FontUtil.changeFontSize(titleTextSize));
        indicatorGroup.setTitleGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        indicatorGroup.setTitleTypeface(FontUtil.tfNormal);
        indicatorGroup.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));

        indicatorGroup.setIndex(INDEX_CANDLE_VOLUME);
        indicatorGroup.setRadioButtonGroup(radioGroup);
        radioGroup.addRadioButton(indicatorGroup.getRadioButton());
        indicatorGroup.setOnSetChartTypeListener(this);
        indicatorGroup.setOnOpenSelectViewListener(this);

        m_loRoot.addView(indicatorGroup);

    }

    /**
     * Section for INDEX_CLOSE. Its config node is MAIN_CLOSE_SHADE, the same name stored at
     * position 4 of indicatorNames and sent to the channel on save.
     */
    public void createCloseView() {

        ChartSettingSection indicatorGroup = new ChartSettingSection(getContext());
        indicatorGroup.setVisibility(VISIBLE);

        ConfigManager configManager = ConfigManager.getInstance();
        String titleText;
        titleText = String.valueOf(configManager.getChildNode(chartSettingHash, new String[]{"IndicatorMain", "MAIN_CLOSE_SHADE", "TitleText"}));
        indicatorGroup.setTitleText(titleText);
        indicatorGroup.setTitleTextSize(FontUtil.changeFontSize(titleTextSize));
        indicatorGroup.setTitleGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        indicatorGroup.setTitleTypeface(FontUtil.tfNormal);
        indicatorGroup.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));

        indicatorGroup.setIndex(INDEX_CLOSE);
        indicatorGroup.setRadioButtonGroup(radioGroup);
        radioGroup.addRadioButton(indicatorGroup.getRadioButton());
        indicatorGroup.setOnSetChartTypeListener(this);
        indicatorGroup.setOnOpenSelectViewListener(this);

        m_loRoot.addView(indicatorGroup);

    }

    /**
     * Section for MAIN_FLOW, created sixth, so child 5 and INDEX_FLOW.
     */
    public void createFlowView() {


        ChartSettingSection indicatorGroup = new ChartSettingSection(getContext());
        indicatorGroup.setVisibility(VISIBLE);

        ConfigManager configManager = ConfigManager.getInstance();
        String titleText;
        titleText = String.valueOf(configManager.getChildNode(chartSettingHash, new String[]{"IndicatorMain", "MAIN_FLOW", "TitleText"}));
        indicatorGroup.setTitleText(titleText);
        indicatorGroup.setTitleTextSize(FontUtil.changeFontSize(titleTextSize));
        indicatorGroup.setTitleGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        indicatorGroup.setTitleTypeface(FontUtil.tfNormal);
        indicatorGroup.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));

        indicatorGroup.setIndex(INDEX_FLOW);
        indicatorGroup.setRadioButtonGroup(radioGroup);
        radioGroup.addRadioButton(indicatorGroup.getRadioButton());
        indicatorGroup.setOnSetChartTypeListener(this);
        indicatorGroup.setOnOpenSelectViewListener(this);

        m_loRoot.addView(indicatorGroup);

    }

    /**
     * Section for MAIN_KAGI at child 11. Its panel holds the decimal keypad handled in
     * onAfterSetValue.
     */
    public void createKagiView() {

        ChartSettingSection indicatorGroup = new ChartSettingSection(getContext());
        indicatorGroup.setVisibility(VISIBLE);

        ConfigManager configManager = ConfigManager.getInstance();
        String titleText;
        titleText = String.valueOf(configManager.getChildNode(chartSettingHash, new String[]{"IndicatorMain", "MAIN_KAGI", "TitleText"}));
        indicatorGroup.setTitleText(titleText);
        indicatorGroup.setTitleTextSize(FontUtil.changeFontSize(titleTextSize));
        indicatorGroup.setTitleGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        indicatorGroup.setTitleTypeface(FontUtil.tfNormal);
        indicatorGroup.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));

        indicatorGroup.setIndex(INDEX_KAGI);
        indicatorGroup.setRadioButtonGroup(radioGroup);
        radioGroup.addRadioButton(indicatorGroup.getRadioButton());
        indicatorGroup.setOnSetChartTypeListener(this);
        indicatorGroup.setOnOpenSelectViewListener(this);

        m_loRoot.addView(indicatorGroup);

    }
    /**
     * Section for MAIN_LINE, created third, so child 2 and INDEX_LINE.
     */
    public void createLineView() {


        ChartSettingSection indicatorGroup = new ChartSettingSection(getContext());
        indicatorGroup.setVisibility(VISIBLE);

        ConfigManager configManager = ConfigManager.getInstance();
        String titleText;
        titleText = String.valueOf(configManager.getChildNode(chartSettingHash, new String[]{"IndicatorMain", "MAIN_LINE", "TitleText"}));
        indicatorGroup.setTitleText(titleText);
        indicatorGroup.setTitleTextSize(FontUtil.changeFontSize(titleTextSize));
        indicatorGroup.setTitleGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        indicatorGroup.setTitleTypeface(FontUtil.tfNormal);
        indicatorGroup.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));

        indicatorGroup.setIndex(INDEX_LINE);
        indicatorGroup.setRadioButtonGroup(radioGroup);
        radioGroup.addRadioButton(indicatorGroup.getRadioButton());
        indicatorGroup.setOnSetChartTypeListener(this);
        indicatorGroup.setOnOpenSelectViewListener(this);

        m_loRoot.addView(indicatorGroup);

    }

    /**
     * Section for MAIN_PNF at child 7. Its panel holds the one-character keypad handled in
     * onAfterSetValue.
     */
    public void createPnFView() {

        ChartSettingSection indicatorGroup = new ChartSettingSection(getContext());
        indicatorGroup.setVisibility(VISIBLE);

        ConfigManager configManager = ConfigManager.getInstance();
        String titleText;
        titleText = String.valueOf(configManager.getChildNode(chartSettingHash, new String[]{"IndicatorMain", "MAIN_PNF", "TitleText"}));
        indicatorGroup.setTitleText(titleText);
        indicatorGroup.setTitleTextSize(FontUtil.changeFontSize(titleTextSize));
        indicatorGroup.setTitleGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        indicatorGroup.setTitleTypeface(FontUtil.tfNormal);
        indicatorGroup.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));

        indicatorGroup.setIndex(INDEX_PNF);
        indicatorGroup.setRadioButtonGroup(radioGroup);
        radioGroup.addRadioButton(indicatorGroup.getRadioButton());
        indicatorGroup.setOnSetChartTypeListener(this);
        indicatorGroup.setOnOpenSelectViewListener(this);

        m_loRoot.addView(indicatorGroup);

    }

    /**
     * Section for MAIN_RENKO at child 10.
     */
    public void createRenkoView() {

        ChartSettingSection indicatorGroup = new ChartSettingSection(getContext());
        indicatorGroup.setVisibility(VISIBLE);

        ConfigManager configManager = ConfigManager.getInstance();
        String titleText;
        titleText = String.valueOf(configManager.getChildNode(chartSettingHash, new String[]{"IndicatorMain", "MAIN_RENKO", "TitleText"}));
        indicatorGroup.setTitleText(titleText);
        indicatorGroup.setTitleTextSize(FontUtil.changeFontSize(titleTextSize));
        indicatorGroup.setTitleGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        indicatorGroup.setTitleTypeface(FontUtil.tfNormal);
        indicatorGroup.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));

        indicatorGroup.setIndex(INDEX_RENKO);
        indicatorGroup.setRadioButtonGroup(radioGroup);
        radioGroup.addRadioButton(indicatorGroup.getRadioButton());
        indicatorGroup.setOnSetChartTypeListener(this);
        indicatorGroup.setOnOpenSelectViewListener(this);

        m_loRoot.addView(indicatorGroup);

    }


    /**
     * Last section created, so child 13 and INDEX_REVERSE_CLOCK. The dummy spacer is added right
     * after it.
     */
    public void createReverseView() {

        ChartSettingSection indicatorGroup = new ChartSettingSection(getContext());
        indicatorGroup.setVisibility(VISIBLE);

        ConfigManager configManager = ConfigManager.getInstance();
        String titleText;
        titleText = String.valueOf(configManager.getChildNode(chartSettingHash, new String[]{"IndicatorMain", "MAIN_REVERSE_CLOCK", "TitleText"}));
        indicatorGroup.setTitleText(titleText);
        indicatorGroup.setTitleTextSize(FontUtil.changeFontSize(titleTextSize));
        indicatorGroup.setTitleGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        indicatorGroup.setTitleTypeface(FontUtil.tfNormal);
        indicatorGroup.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));

        indicatorGroup.setIndex(INDEX_REVERSE_CLOCK);
        indicatorGroup.setRadioButtonGroup(radioGroup);
        radioGroup.addRadioButton(indicatorGroup.getRadioButton());
        indicatorGroup.setOnSetChartTypeListener(this);
        indicatorGroup.setOnOpenSelectViewListener(this);

        m_loRoot.addView(indicatorGroup);

    }

    /**
     * Section for MAIN_SAMSUN at child 8.
     */
    public void createSamsunView() {

        ChartSettingSection indicatorGroup = new ChartSettingSection(getContext());
        indicatorGroup.setVisibility(VISIBLE);

        ConfigManager configManager = ConfigManager.getInstance();
        String titleText;
        titleText = String.valueOf(configManager.getChildNode(chartSettingHash, new String[]{"IndicatorMain", "MAIN_SAMSUN", "TitleText"}));
        indicatorGroup.setTitleText(titleText);
        indicatorGroup.setTitleTextSize(FontUtil.changeFontSize(titleTextSize));
        indicatorGroup.setTitleGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        indicatorGroup.setTitleTypeface(FontUtil.tfNormal);
        indicatorGroup.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));

        indicatorGroup.setIndex(INDEX_SAMSUN);
        indicatorGroup.setRadioButtonGroup(radioGroup);
        radioGroup.addRadioButton(indicatorGroup.getRadioButton());
        indicatorGroup.setOnSetChartTypeListener(this);
        indicatorGroup.setOnOpenSelectViewListener(this);

        m_loRoot.addView(indicatorGroup);

    }

    /**
     * Section for MAIN_STAIR, created fourth, so child 3, the literal used in
     * setStairChartWithProperty.
     */
    public void createStairView() {

        ChartSettingSection indicatorGroup = new ChartSettingSection(getContext());
        indicatorGroup.setVisibility(VISIBLE);

        ConfigManager configManager = ConfigManager.getInstance();
        String titleText;
        titleText = String.valueOf(configManager.getChildNode(chartSettingHash, new String[]{"IndicatorMain", "MAIN_STAIR", "TitleText"}));
        indicatorGroup.setTitleText(titleText);
        indicatorGroup.setTitleTextSize(FontUtil.changeFontSize(titleTextSize));
        indicatorGroup.setTitleGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        indicatorGroup.setTitleTypeface(FontUtil.tfNormal);
        indicatorGroup.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));

        indicatorGroup.setIndex(INDEX_STAIR);
        indicatorGroup.setRadioButtonGroup(radioGroup);
        radioGroup.addRadioButton(indicatorGroup.getRadioButton());
        indicatorGroup.setOnSetChartTypeListener(this);
        indicatorGroup.setOnOpenSelectViewListener(this);

        m_loRoot.addView(indicatorGroup);

    }

    /**
     * Section for MAIN_SWING at child 9. Its panel has a single color row.
     */
    public void createSwingView() {


        ChartSettingSection indicatorGroup = new ChartSettingSection(getContext());
        indicatorGroup.setVisibility(VISIBLE);

        ConfigManager configManager = ConfigManager.getInstance();
        String titleText;
        titleText = String.valueOf(configManager.getChildNode(chartSettingHash, new String[]{"IndicatorMain", "MAIN_SWING", "TitleText"}));
        indicatorGroup.setTitleText(titleText);
        indicatorGroup.setTitleTextSize(FontUtil.changeFontSize(titleTextSize));
        indicatorGroup.setTitleGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        indicatorGroup.setTitleTypeface(FontUtil.tfNormal);
        indicatorGroup.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));

        indicatorGroup.setIndex(INDEX_SWING);
        indicatorGroup.setRadioButtonGroup(radioGroup);
        radioGroup.addRadioButton(indicatorGroup.getRadioButton());
        indicatorGroup.setOnSetChartTypeListener(this);
        indicatorGroup.setOnOpenSelectViewListener(this);

        m_loRoot.addView(indicatorGroup);

    }

    /**
     * Section for MAIN_VARIANCE at child 12, the literal used in setVarianceChartWithProperty.
     */
    public void createVarianceView() {



        ChartSettingSection indicatorGroup = new ChartSettingSection(getContext());
        indicatorGroup.setVisibility(VISIBLE);

        ConfigManager configManager = ConfigManager.getInstance();
        String titleText;
        titleText = String.valueOf(configManager.getChildNode(chartSettingHash, new String[]{"IndicatorMain", "MAIN_VARIANCE", "TitleText"}));
        indicatorGroup.setTitleText(titleText);
        indicatorGroup.setTitleTextSize(FontUtil.changeFontSize(titleTextSize));
        indicatorGroup.setTitleGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        indicatorGroup.setTitleTypeface(FontUtil.tfNormal);
        indicatorGroup.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));

        indicatorGroup.setIndex(INDEX_VARIANCE);
        indicatorGroup.setRadioButtonGroup(radioGroup);
        radioGroup.addRadioButton(indicatorGroup.getRadioButton());
        indicatorGroup.setOnSetChartTypeListener(this);
        indicatorGroup.setOnOpenSelectViewListener(this);

        m_loRoot.addView(indicatorGroup);

    }



    /**
     * Creates the shared radio group first, since every create method registers its radio button
     * in it. It then creates the sections in INDEX_ order, then the keyboard spacer, then
     * indicatorNames in the same order.
     */
    public void createViewAndKeys() {

        radioGroup = new RadioButtonGroup();

        // The call order sets the child positions, candle at 0 through reverse clock at 13.
        // Reordering these calls breaks every getChildAt(INDEX_...) lookup.
        createCandleView();
        createBarView();
        createLineView();
        createStairView();
        createCloseView();
        createFlowView();
        createCandleVolumeView();
        createPnFView();
        createSamsunView();
        createSwingView();
        createRenkoView();
        createKagiView();
        createVarianceView();
        createReverseView();

        // The spacer starts at 45 percent of the display height and stays gone until a keyboard
        // opens. onKeyboardStateChange then resizes it to the reported keyboard height.
        dummyView = new FrameLayout(this.getContext());
        WindowManager wm = (WindowManager)this.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int height = display.getHeight();
        // Truncated to int; for example, a display 1920 high gives 864.
        height = (int)(height * 0.45);
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        dummyView.setLayoutParams(param);
        dummyView.setBackgroundColor(Color.WHITE);
        m_loRoot.addView(dummyView);
        dummyView.setVisibility(GONE);

        // The names double as the channel keys for styles, default values and chart selection, and
        // their positions must match the INDEX_ values.
        indicatorNames = new ArrayList<String>();
        indicatorNames.add("MAIN_CANDLE"); // 0
        indicatorNames.add("MAIN_BAR"); // 1
        indicatorNames.add("MAIN_LINE"); // 2
        indicatorNames.add("MAIN_STAIR"); // 3
        indicatorNames.add("MAIN_CLOSE_SHADE"); // 4
        indicatorNames.add("MAIN_FLOW"); // 5
        indicatorNames.add("MAIN_CANDLE_VOLUME"); // 6
        indicatorNames.add("MAIN_PNF"); // 7
        indicatorNames.add("MAIN_SAMSUN"); // 8
        indicatorNames.add("MAIN_SWING"); // 9
        indicatorNames.add("MAIN_RENKO"); // 10
        indicatorNames.add("MAIN_KAGI"); // 11
        indicatorNames.add("MAIN_VARIANCE"); // 12
        indicatorNames.add("MAIN_REVERSE_CLOCK"); // 13

    }

    /**
     * Loads properties before selecting the current chart. Both steps return early when
     * ChartSettingView has no channel.
     */
    public void init() {

        loadProperties();
        makeSelectedChart();
    }

    /**
     * For each name in indicatorNames order, asks the channel for its default LineStyle and
     * default values, so the three lists line up with the INDEX_ values. With no channel the lists
     * stay null.
     */
    public void loadProperties() {
        if(ChartSettingView.sharedChartSetting().m_pChartChannel == null) return;
        int count = indicatorNames.size();
        defaultProperties = new ArrayList<LineStyle>();
        defaultIndexes = new ArrayList<ArrayList<Number>>();
        properties = new ArrayList<LineStyle>();
        for (int i = 0; i < count; ++i) {
            String indicatorName = indicatorNames.get(i);
            LineStyle lst = ChartSettingView.sharedChartSetting().m_pChartChannel.getDefaultIndicatorPropertywithKey(indicatorName);
            defaultProperties.add(lst);
            // Each entry of properties is a new LineStyle built from the default, so saves change
            // that object rather than the entry in defaultProperties.
            properties.add(new LineStyle(lst));
            defaultIndexes.add(ChartSettingView.sharedChartSetting().m_pChartChannel.getDefaultIndicatorIndexwithKey(indicatorName));
        }
    }

    /**
     * Selects the radio button of the first name, in indicatorNames order, that has an entry in
     * the channel's current chart list under key -2; if none has one, nothing is selected. The
     * same -2 is passed to addSubIndicatorwithKey in onSetChartType.
     */
    public void makeSelectedChart() {

        if(ChartSettingView.sharedChartSetting().m_pChartChannel == null) return;

        HashMap<String, Integer> chartInfo = ChartSettingView.sharedChartSetting().m_pChartChannel.getCurrentChartList(-2);
        for (int i = 0; i < indicatorNames.size(); i++) {
            String indicatorName = indicatorNames.get(i);
            Object indi = chartInfo.get(indicatorName);
            // Only presence is checked and the mapped value is ignored. For example, a map holding
            // MAIN_LINE and MAIN_KAGI selects index 2.
            if ( indi != null) {

                radioGroup.selectIndex(i);
                break;
            }
        }
    }



    /**
     * Runs after a color is chosen. It closes the popup frame, then saves the section whose index
     * the color bar carries; an index outside the INDEX_ values only closes the popup.
     */
    @Override
    public void onAfterSetColor(int index) {
        // Empties the frame before detaching it, so the next popup starts with no views left from
        // this one.
        subViewParent.removeAllViews();
        ChartSettingView.sharedChartSetting().removeSubView(subViewParent);

        if(index == INDEX_CANDLE) {

            saveCandleChartSetting();
        }
        else if(index == INDEX_BAR) {

            saveBarChartSetting();
        }
        else if(index == INDEX_LINE) {

            saveLineChartSetting();
        }
        else if(index == INDEX_PNF) {

            savePnfChartSetting();
        }
        else if(index == INDEX_SAMSUN) {

            saveSamsunChartSetting();
        }
        else if(index == INDEX_SWING) {

            saveSwingChartSetting();
        }
        else if(index == INDEX_RENKO) {

            saveRenkoChartSetting();
        }
        else if(index == INDEX_CLOSE) {

            saveCloseChartSetting();
        }
        else if(index == INDEX_KAGI) {

            saveKagiChartSetting();
        }
        else if(index == INDEX_REVERSE_CLOCK) {

            saveReverseChartSetting();
        }
        else if(index == INDEX_CANDLE_VOLUME) {

            saveCandleVolumeChartSetting();
        }
        else if(index == INDEX_FLOW) {

            saveFlowChartSetting();
        }
        else if(index == INDEX_STAIR) {

            saveStairChartSetting();
        }
        else if(index == INDEX_VARIANCE) {

            saveVarianceChartSetting();
        }
    }

    /**
     * Same close-then-save path for drop-down and combo box choices. The save rereads all widgets
     * of the section, so the new selection is taken from the widget itself, not from this
     * callback.
     */
    @Override
    public void onAfterSetSelectIndex(int index) {
        subViewParent.removeAllViews();
        ChartSettingView.sharedChartSetting().removeSubView(subViewParent);

        if(index == INDEX_CANDLE) {

            saveCandleChartSetting();
        }
        else if(index == INDEX_BAR) {

            saveBarChartSetting();
        }
        else if(index == INDEX_LINE) {

            saveLineChartSetting();
        }
        else if(index == INDEX_PNF) {

            savePnfChartSetting();
        }
        else if(index == INDEX_SAMSUN) {

            saveSamsunChartSetting();
        }
        else if(index == INDEX_SWING) {

            saveSwingChartSetting();
        }
        else if(index == INDEX_RENKO) {

            saveRenkoChartSetting();
        }
        else if(index == INDEX_CLOSE) {

            saveCloseChartSetting();
        }
        else if(index == INDEX_KAGI) {

            saveKagiChartSetting();
        }
        else if(index == INDEX_REVERSE_CLOCK) {

            saveReverseChartSetting();
        }
        else if(index == INDEX_CANDLE_VOLUME) {

            saveCandleVolumeChartSetting();
        }
        else if(index == INDEX_FLOW) {

            saveFlowChartSetting();
        }
        else if(index == INDEX_STAIR) {

            saveStairChartSetting();
        }
        else if(index == INDEX_VARIANCE) {

            saveVarianceChartSetting();
        }
    }

    /**
     * Stores a keypad value for the PNF, KAGI or REVERSE_CLOCK section as the channel's default
     * value list; other indexes change nothing after the popup is closed. The value goes straight
     * to the channel and is not copied into properties or defaultIndexes.
     */
    @Override
    public void onAfterSetValue(int index) {

        subViewParent.removeAllViews();
        ChartSettingView.sharedChartSetting().removeSubView(subViewParent);

        // The popup is closed first, even when there is no channel to save into.
        if(ChartSettingView.sharedChartSetting().m_pChartChannel == null) return;

        // Reads the section's panel and takes element 0 of its option entry. That entry holds
        // keypads only for sections without condition drop-downs, which covers the three indexes
        // handled below.
        ChartSettingSection chartSettingSection = (ChartSettingSection)m_loRoot.getChildAt(index);
        LinearLayout contentLinear = chartSettingSection.getContentView();
        SettingPanel subView = (SettingPanel)contentLinear.getChildAt(0);

        HashMap<String, Object> propertyMap = subView.propertyMap;

        ArrayList<KeypadInputView> keypadInputViews = (ArrayList<KeypadInputView>)propertyMap.get(SettingPanel.kOptionSettingsKey);
        KeypadInputView keypadInputView = keypadInputViews.get(0);

        if(index == INDEX_PNF) {

            String temp = keypadInputView.getValue();
            // An empty input is saved as 0, so a cleared keypad stores [0], while a typed 7 stores
            // [7] as an Integer.
            if(temp.equals(""))
                temp = "0";
            Integer intNum = Integer.parseInt(temp);
            ArrayList<Number> numbers = new ArrayList<Number>();
            numbers.add(intNum);
            ChartSettingView.sharedChartSetting().m_pChartChannel.setDefaultIndicatorIndexwithKeywithData("MAIN_PNF", numbers);
        }
        else if(index == INDEX_KAGI) {

            String temp = keypadInputView.getValue();
            // A lone decimal point would make Double.parseDouble throw, so it and an empty input
            // both become 0. For example, 2.5 is stored as the Double 2.5.
            if(temp.equals("") || temp.equals("."))
                temp = "0";
            Double doubleNum = Double.parseDouble(temp);
            ArrayList<Number> numbers = new ArrayList<Number>();
            numbers.add(doubleNum);
            ChartSettingView.sharedChartSetting().m_pChartChannel.setDefaultIndicatorIndexwithKeywithData("MAIN_KAGI", numbers);
        }
        else if(index == INDEX_REVERSE_CLOCK) {

            String temp = keypadInputView.getValue();
            // Integer parse of the up-to-three-character value; for example, 120 stores [120].
            if(temp.equals(""))
                temp = "0";
            Integer intNum = Integer.parseInt(temp);
            ArrayList<Number> numbers = new ArrayList<Number>();
            numbers.add(intNum);
            ChartSettingView.sharedChartSetting().m_pChartChannel.setDefaultIndicatorIndexwithKeywithData("MAIN_REVERSE_CLOCK", numbers);
        }
    }

    /**
     * Attaches the popup frame if it is not attached yet, then places the color popup relative to
     * the bar's on-screen top: above the bar when it is low on screen, below it otherwise.
     */
    @Override
    public void onBeforeSetColor(ColorPickerBar colorPickerBar) {

        if(subViewParent.getParent() == null) {

            ChartSettingView.sharedChartSetting().addSubView(subViewParent);
        }

        Rect rect = new Rect();
        colorPickerBar.getGlobalVisibleRect(rect);
        // The on-screen top minus 23 is passed through FontUtil.changeInverseUnit, and the result
        // is what gets compared with 500 and used as the popup y.
        int nYPos = rect.top - 23;
        nYPos = (int)FontUtil.changeInverseUnit(nYPos, false);
        // A low bar moves its popup up 240 in total: for example, a converted 600 gives 360. A
        // converted 300 goes down 40 to 340.
        if(nYPos > 500) {

            nYPos = nYPos - 30;


            nYPos -= 210;
        }
        else {

            nYPos += 40;
        }

        colorPickerBar.setYPosition(nYPos);
    }

    /**
     * Attaches the popup frame, without the parent check used for colors. It then keeps the
     * drop-down's initial x and width and picks a y from its on-screen top.
     */
    @Override
    public void onBeforeSetSelectIndex(DropDownView dropDownView) {

        ChartSettingView.sharedChartSetting().addSubView(subViewParent);

        Rect rect = new Rect();
        dropDownView.getGlobalVisibleRect(rect);

        // The same top-minus-23 value converted through FontUtil.changeInverseUnit as in
        // onBeforeSetColor.
        int nYPos = rect.top - 23;
        nYPos = (int)FontUtil.changeInverseUnit(nYPos, false);
        // Low on screen, the list opens upward with 50 units per item. For example, a converted
        // 600 with three items gives 600 + 20 - 150 = 470. Otherwise the list starts 70 below: 300
        // gives 370.
        if(nYPos > 500) {


            dropDownView.setXPositionwithYPosition(dropDownView.getInitX(),
                    nYPos + 20 - dropDownView.getItemCount() * 50,
                    dropDownView.getWidth());
        }
        else {

            dropDownView.setXPositionwithYPosition(dropDownView.getInitX(),
                    nYPos + 70,
                    dropDownView.getWidth());
        }
    }

    /**
     * Only attaches the popup frame for the keypad, without the parent check used in
     * onBeforeSetColor.
     */
    @Override
    public void onBeforeSetValue(KeypadInputView keypadInputView) {

        ChartSettingView.sharedChartSetting().addSubView(this.subViewParent);
    }

    /**
     * Closes the popup without saving, so the section's LineStyle keeps its last saved colors.
     */
    @Override
    public void onCancelSetColor(int index) {
        subViewParent.removeAllViews();
        ChartSettingView.sharedChartSetting().removeSubView(subViewParent);
    }

    /**
     * Same for a cancelled drop-down or combo box; nothing is written to the channel.
     */
    @Override
    public void onCancelSetSelectIndex(int index) {
        subViewParent.removeAllViews();
        ChartSettingView.sharedChartSetting().removeSubView(subViewParent);
    }



    /**
     * Tracks the keypad whose keyboard is open and scrolls so the keypad stays visible. The spacer
     * takes the keyboard height, enlarging the scrollable content, and the view scrolls so the
     * keypad's bottom sits just above the keyboard.
     */
    @Override
    public void onKeyboardStateChange(int index, KeypadInputView keypadInputView, boolean isKeyboardOpen, int height) {

        // Cleared first, so a closing keyboard leaves no target for onTouchEvent.
        this.keyboardTarget = null;
        if(isKeyboardOpen == true) {

            // A reported height of 0 leaves the spacer's size and visibility unchanged, and the
            // scroll below then uses its older height.
            if(height != 0) {

                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                dummyView.setLayoutParams(param);
                dummyView.setVisibility(View.VISIBLE);
            }

            // Only an opening keyboard sets the target; the null check below covers a call made
            // with no keypad.
            this.keyboardTarget = keypadInputView;

            if(keyboardTarget == null) return;

            // Spacer height, which equals the keyboard height whenever the keyboard reported one.
            int dp398 = dummyView.getLayoutParams().height;

            ChartSettingSection chartSettingSection = (ChartSettingSection) m_loRoot.getChildAt(index);
            // Target = section top + section title height + keypad bottom within its parent - this
            // view's height + keyboard height. For example, 1000 + 60 + 200 - 800 + 400 = 860.
            int tempYPos = chartSettingSection.getTop() + chartSettingSection.getTitle().getHeight() +  keyboardTarget.getBottom() - this.getHeight() + dp398;
            // Capped so the scroll never passes the end of the content above the keyboard. With
            // root height 1500, view height 800 and keyboard 400, the cap is 1500 - 400 = 1100, so
            // 860 is used as is.
            scrollTo(0, Math.min(tempYPos, m_loRoot.getHeight() - (this.getHeight() - dp398)));
        }
        else {

            dummyView.setVisibility(View.GONE);
        }
    }

    /**
     * Restores the section's widgets from defaultProperties and saves them immediately, so the
     * channel receives the defaults too. For PNF, KAGI and REVERSE_CLOCK the set method also
     * writes the default value to the channel.
     */
    @Override
    public void onReset(int index) {


        if(index == INDEX_CANDLE) {

            resetCandleChartSetting();
            saveCandleChartSetting();
        }
        else if(index == INDEX_BAR) {

            resetBarChartSetting();
            saveBarChartSetting();
        }
        else if(index == INDEX_LINE) {

            resetLineChartSetting();
            saveLineChartSetting();
        }
        else if(index == INDEX_PNF) {

            resetPnfChartSetting();
            savePnfChartSetting();
        }
        else if(index == INDEX_SAMSUN) {

            resetSamsunChartSetting();
            saveSamsunChartSetting();
        }
        else if(index == INDEX_SWING) {

            resetSwingChartSetting();
            saveSwingChartSetting();
        }
        else if(index == INDEX_RENKO) {

            resetRenkoChartSetting();
            saveRenkoChartSetting();
        }
        else if(index == INDEX_CLOSE) {

            resetCloseChartSetting();
            saveCloseChartSetting();
        }
        else if(index == INDEX_KAGI) {

            resetKagiChartSetting();
            saveKagiChartSetting();
        }
        else if(index == INDEX_REVERSE_CLOCK) {

            resetReverseChartSetting();
            saveReverseChartSetting();
        }
        else if(index == INDEX_CANDLE_VOLUME) {

            resetCandleVolumeChartSetting();
            saveCandleVolumeChartSetting();
        }
        else if(index == INDEX_FLOW) {

            resetFlowChartSetting();
            saveFlowChartSetting();
        }
        else if(index == INDEX_STAIR) {

            resetStairChartSetting();
            saveStairChartSetting();
        }
        else if(index == INDEX_VARIANCE) {

            resetVarianceChartSetting();
            saveVarianceChartSetting();
        }

    }

    /**
     * Makes index the selected chart type: it moves the radio selection and tells the channel to
     * add that name under key -2. With no channel neither step happens.
     */
    @Override
    public void onSetChartType(int index) {

        if(ChartSettingView.sharedChartSetting().m_pChartChannel == null) return;

        radioGroup.selectIndex(index);

        // indicatorNames.get(index) turns the section index into the channel key, for example 5
        // into MAIN_FLOW.
        ChartSettingView.sharedChartSetting().m_pChartChannel.addSubIndicatorwithKey(-2, indicatorNames.get(index));
    }

    /**
     * Any touch on the panel first ends keypad editing by calling the keypad's onEditorAction with
     * IME_ACTION_NONE, a new TextView and an unknown-key down event. Normal touch handling then
     * continues.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Key입력기를 닫는다.
        if(keyboardTarget != null) {
            keyboardTarget.onEditorAction(new TextView(this.getContext()), EditorInfo.IME_ACTION_NONE, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_UNKNOWN));
            // Cleared so a later touch does not act on the same keypad again.
            keyboardTarget = null;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Builds the panel on first open and fills its widgets from defaultProperties, the values
     * read from the channel in loadProperties. Later opens keep the widgets as they were left.
     */
    @Override
    public void openSubView(int index) {

        // Checked before createSubView runs, since afterwards the content view would always have a
        // child and every open would look like a rebuild.
        boolean isNew = ((ChartSettingSection)m_loRoot.getChildAt(index)).getContentView().getChildCount() == 0;
        createSubView(index);
        if(isNew) resetChartSettingByIndex(index);
    }

    /**
     * Looks up the position by name, which gives 1, the same as INDEX_BAR. It returns without
     * change if the panel has not been built, since getChildAt(0) on an empty content view is
     * null.
     */
    public void resetBarChartSetting() {

        int index = indicatorNames.indexOf("MAIN_BAR");
        ChartSettingSection chartSettingSection = (ChartSettingSection)m_loRoot.getChildAt(index);
        LinearLayout contentLinear = chartSettingSection.getContentView();
        SettingPanel subView = (SettingPanel) contentLinear.getChildAt(0);
        if(subView == null) return;

        LineStyle lst = defaultProperties.get(index);

        setBarChartWithProperty(lst);
    }

    /**
     * Applies the default candle LineStyle to a built panel: colors, fill toggles and both option
     * drop-downs come from it. An unbuilt panel is skipped.
     */
    public void resetCandleChartSetting() {

        int index = indicatorNames.indexOf("MAIN_CANDLE");
        ChartSettingSection chartSettingSection = (ChartSettingSection)m_loRoot.getChildAt(index);
        LinearLayout contentLinear = chartSettingSection.getContentView();
        SettingPanel subView = (SettingPanel) contentLinear.getChildAt(0);
        if(subView == null) return;

        LineStyle lst = defaultProperties.get(index);

        setCandleChartWithProperty(lst);
    }

    /**
     * Unlike most reset methods, this one does not check for a built panel.
     * setCandleVolumeChartWithProperty needs one, so the section must have been opened first.
     */
    public void resetCandleVolumeChartSetting() {

        int index = indicatorNames.indexOf("MAIN_CANDLE_VOLUME");
        LineStyle lst = defaultProperties.get(index);

        setCandleVolumeChartWithProperty(lst);
    }

    /**
     * Resets colors, thickness and line type of the MAIN_CLOSE_SHADE section from its default
     * style, if the panel exists.
     */
    public void resetCloseChartSetting() {

        int index = indicatorNames.indexOf("MAIN_CLOSE_SHADE");
        ChartSettingSection chartSettingSection = (ChartSettingSection)m_loRoot.getChildAt(index);
        LinearLayout contentLinear = chartSettingSection.getContentView();
        SettingPanel subView = (SettingPanel) contentLinear.getChildAt(0);
        if(subView == null) return;

        LineStyle lst = defaultProperties.get(index);

        setCloseChartWithProperty(lst);
    }

    /**
     * No panel check here either; setFlowChartWithProperty reads the panel's widget lists
     * directly.
     */
    public void resetFlowChartSetting() {

        int index = indicatorNames.indexOf("MAIN_FLOW");
        LineStyle lst = defaultProperties.get(index);

        setFlowChartWithProperty(lst);
    }

    /**
     * Besides the default style, passes the first default value for MAIN_KAGI. defaultIndexes is
     * indexed with INDEX_KAGI, which equals the name's position.
     */
    public void resetKagiChartSetting() {

        int index = indicatorNames.indexOf("MAIN_KAGI");
        ChartSettingSection chartSettingSection = (ChartSettingSection)m_loRoot.getChildAt(index);
        LinearLayout contentLinear = chartSettingSection.getContentView();
        SettingPanel subView = (SettingPanel) contentLinear.getChildAt(0);
        if(subView == null) return;

        LineStyle lst = defaultProperties.get(index);

        Number number = defaultIndexes.get(INDEX_KAGI).get(0);

        setKagiChartWithProperty(lst, number);
    }

    /**
     * Resets color, width and line type of the line section, if the panel exists.
     */
    public void resetLineChartSetting() {

        int index = indicatorNames.indexOf("MAIN_LINE");
        ChartSettingSection chartSettingSection = (ChartSettingSection)m_loRoot.getChildAt(index);
        LinearLayout contentLinear = chartSettingSection.getContentView();
        SettingPanel subView = (SettingPanel) contentLinear.getChildAt(0);
        if(subView == null) return;

        LineStyle lst = defaultProperties.get(index);

        setLineChartWithProperty(lst);
    }

    /**
     * Passes the default style and the first default value for MAIN_PNF. setPnfChartWithProperty
     * also writes that value back to the channel.
     */
    public void resetPnfChartSetting() {

        int index = indicatorNames.indexOf("MAIN_PNF");
        ChartSettingSection chartSettingSection = (ChartSettingSection)m_loRoot.getChildAt(index);
        LinearLayout contentLinear = chartSettingSection.getContentView();
        SettingPanel subView = (SettingPanel) contentLinear.getChildAt(0);
        if(subView == null) return;

        LineStyle lst = defaultProperties.get(index);

        Number number = defaultIndexes.get(INDEX_PNF).get(0);

        setPnfChartWithProperty(lst, number);
    }

    /**
     * Resets colors and fill toggles of the renko panel, if the panel exists.
     */
    public void resetRenkoChartSetting() {

        int index = indicatorNames.indexOf("MAIN_RENKO");
        ChartSettingSection chartSettingSection = (ChartSettingSection)m_loRoot.getChildAt(index);
        LinearLayout contentLinear = chartSettingSection.getContentView();
        SettingPanel subView = (SettingPanel) contentLinear.getChildAt(0);
        if(subView == null) return;

        LineStyle lst = defaultProperties.get(index);

        setRenkoChartWithProperty(lst);
    }


    /**
     * Passes the default style and the first default value for MAIN_REVERSE_CLOCK to the set
     * method, which shows it and writes it to the channel.
     */
    public void resetReverseChartSetting() {

        int index = indicatorNames.indexOf("MAIN_REVERSE_CLOCK");
        ChartSettingSection chartSettingSection = (ChartSettingSection)m_loRoot.getChildAt(index);
        LinearLayout contentLinear = chartSettingSection.getContentView();
        SettingPanel subView = (SettingPanel) contentLinear.getChildAt(0);
        if(subView == null) return;

        LineStyle lst = defaultProperties.get(index);

        Number number = defaultIndexes.get(INDEX_REVERSE_CLOCK).get(0);

        setReverseChartWithProperty(lst, number);
    }

    /**
     * Resets colors and fill toggles of the samsun panel, if the panel exists.
     */
    public void resetSamsunChartSetting() {

        int index = indicatorNames.indexOf("MAIN_SAMSUN");
        ChartSettingSection chartSettingSection = (ChartSettingSection)m_loRoot.getChildAt(index);
        LinearLayout contentLinear = chartSettingSection.getContentView();
        SettingPanel subView = (SettingPanel) contentLinear.getChildAt(0);
        if(subView == null) return;

        LineStyle lst = defaultProperties.get(index);

        setSamsunChartWithProperty(lst);
    }

    /**
     * No panel check; setStairChartWithProperty reads child 3's panel directly.
     */
    public void resetStairChartSetting() {

        int index = indicatorNames.indexOf("MAIN_STAIR");
        LineStyle lst = defaultProperties.get(index);

        setStairChartWithProperty(lst);
    }

    /**
     * Resets the single swing color, if the panel exists.
     */
    public void resetSwingChartSetting() {

        int index = indicatorNames.indexOf("MAIN_SWING");
        ChartSettingSection chartSettingSection = (ChartSettingSection)m_loRoot.getChildAt(index);
        LinearLayout contentLinear = chartSettingSection.getContentView();
        SettingPanel subView = (SettingPanel) contentLinear.getChildAt(0);
        if(subView == null) return;

        LineStyle lst = defaultProperties.get(index);

        setSwingChartWithProperty(lst);
    }

    /**
     * No panel check; setVarianceChartWithProperty reads child 12's panel directly.
     */
    public void resetVarianceChartSetting() {

        int index = indicatorNames.indexOf("MAIN_VARIANCE");
        LineStyle lst = defaultProperties.get(index);

        setVarianceChartWithProperty(lst);
    }


    /**
     * Encodes the two condition drop-downs into LineStyle.option and then saves. The option is set
     * here because savePropertyWithIndex copies only colors for the bar section.
     */
    public void saveBarChartSetting() {

        // Position 1 is INDEX_BAR and the MAIN_BAR entry of properties.
        int index = 1;
        LineStyle lineStyle = properties.get(index);

        ChartSettingSection chartSettingSection = (ChartSettingSection)m_loRoot.getChildAt(index);
        LinearLayout contentLinear = chartSettingSection.getContentView();
        SettingPanel subPanel = (SettingPanel)contentLinear.getChildAt(0);

        HashMap<String, Object> propertyMap = subPanel.propertyMap;

        ArrayList<DropDownView> dropDownViews = (ArrayList<DropDownView>)propertyMap.get(SettingPanel.kOptionSettingsKey);

        // Tens digit: first drop-down, units digit: second drop-down
        int option = 0;

        // For example, the first drop-down on item 1 and the second on item 2 give 10 + 2 = 12.
        // Items 0 and 0 give 0, and a second item beyond 2 adds nothing.
        if(dropDownViews.get(0).getSelectedIndex() == 1) {

            option = 10;
        }

        if(dropDownViews.get(1).getSelectedIndex() == 1) {

            option += 1;
        }
        else if(dropDownViews.get(1).getSelectedIndex() == 2) {

            option += 2;
        }

        lineStyle.option = option;
        savePropertyWithIndex(index);
    }

    /**
     * Computes the candle option code here; savePropertyWithIndex computes the same code again for
     * the candle section before sending it, so both must stay in step.
     */
    public void saveCandleChartSetting() {

        int index = 0;
        LineStyle lineStyle = properties.get(index);

        ChartColorManager.sharedChartColorManager().getColorArray(lineStyle.colorDefault, lineStyle.color);

        ChartSettingSection chartSettingSection = (ChartSettingSection)m_loRoot.getChildAt(index);
        LinearLayout contentLinear = chartSettingSection.getContentView();
        SettingPanel subPanel = (SettingPanel)contentLinear.getChildAt(0);

        HashMap<String, Object> propertyMap = subPanel.propertyMap;

        ArrayList<DropDownView> dropDownViews = (ArrayList<DropDownView>)propertyMap.get(SettingPanel.kOptionSettingsKey);

        // Same encoding as the bar section: for example, items 1 and 1 give 11.
        int option = 0;

        if(dropDownViews.get(0).getSelectedIndex() == 1) {

            option = 10;
        }

        if(dropDownViews.get(1).getSelectedIndex() == 1) {

            option += 1;
        }
        else if(dropDownViews.get(1).getSelectedIndex() == 2) {

            option += 2;
        }

        lineStyle.option = option;
        savePropertyWithIndex(index);
    }

    /**
     * Position 6. savePropertyWithIndex reads colors, fill flags and the option code for this
     * section.
     */
    public void saveCandleVolumeChartSetting() {

        int index = 6;
        savePropertyWithIndex(index);
    }

    /**
     * Position 4, the MAIN_CLOSE_SHADE entry: colors, width and dash pattern.
     */
    public void saveCloseChartSetting() {

        int index = 4;
        savePropertyWithIndex(index);
    }

    /**
     * Position 5, the MAIN_FLOW entry: colors, width and dash pattern.
     */
    public void saveFlowChartSetting() {

        int index = 5;
        savePropertyWithIndex(index);
    }

    /**
     * Saves only the colors; the keypad value reaches the channel through onAfterSetValue.
     */
    public void saveKagiChartSetting() {

        int index = INDEX_KAGI;
        savePropertyWithIndex(index);

    }

    /**
     * Position 2: color, width and dash pattern of the line section.
     */
    public void saveLineChartSetting() {

        int index = 2;
        savePropertyWithIndex(index);
    }

    /**
     * Saves the PNF colors; the one-digit value goes to the channel separately, from
     * onAfterSetValue or setPnfChartWithProperty.
     */
    public void savePnfChartSetting() {

        int index = INDEX_PNF;
        savePropertyWithIndex(index);
    }


    /**
     * Copies the panel's widget state into properties[index] and sends that LineStyle to the
     * channel under indicatorNames[index]. The panel must exist, since it is used without a null
     * check. Colors are always copied. Fill flags are copied for candle, candle volume, samsun and
     * renko; width and dash for line, close and flow; the option code for candle, candle volume,
     * stair and variance. The bar option comes from saveBarChartSetting.
     */
    public void savePropertyWithIndex(int index) {

        LineStyle lineStyle = properties.get(index);

        ChartSettingSection chartSettingSection = (ChartSettingSection)m_loRoot.getChildAt(index);
        LinearLayout contentLinear = chartSettingSection.getContentView();
        SettingPanel subPanel = (SettingPanel)contentLinear.getChildAt(0);



        if(index == INDEX_CANDLE) {

            ArrayList<ColorPickerBar> colorPickerBars = (ArrayList<ColorPickerBar>)subPanel.propertyMap.get(SettingPanel.kColorSetttingsKey);
            int colorCount = colorPickerBars.size();
            // An absent or empty color list is replaced by one placeholder per picker, so set(i)
            // has a slot. A non-empty list is kept and must already have an entry per picker.
            if(lineStyle.color == null || lineStyle.color.size() < 1) {

                lineStyle.color = new ArrayList<String>();
                for (int i = 0; i < colorCount; i++) {

                    lineStyle.color.add("");
                }
            }

            for (int i = 0; i < colorCount; i++) {

                ColorPickerBar colorPickerBar = colorPickerBars.get(i);
                lineStyle.color.set(i,  colorPickerBar.getColor());
            }

            ArrayList<CheckableIndexButton> fillButtons = (ArrayList<CheckableIndexButton>)subPanel.propertyMap.get(SettingPanel.kFillSettingsKey);
            int fillButtonCount = fillButtons.size();
            // Missing fill flags start as true, one per button, before each is overwritten by the
            // button's state.
            if(lineStyle.fillOption == null || lineStyle.fillOption.size() == 0) {

                lineStyle.fillOption = new ArrayList<Boolean>();

                for (int i = 0; i < fillButtonCount; i++) {

                    lineStyle.fillOption.add(true);
                }
            }

            for (int i = 0; i < fillButtonCount; i++) {

                CheckableIndexButton fillButton = fillButtons.get(i);
                lineStyle.fillOption.set(i, fillButton.getChosen());
            }

            HashMap<String, Object> propertyMap = subPanel.propertyMap;

            ArrayList<DropDownView> dropDownViews = (ArrayList<DropDownView>)propertyMap.get(SettingPanel.kOptionSettingsKey);

            int option = 0;

            // Same code as in saveCandleChartSetting; for example, items 0 and 2 give 2.
            if(dropDownViews.get(0).getSelectedIndex() == 1) {

                option = 10;
            }

            if(dropDownViews.get(1).getSelectedIndex() == 1) {

                option += 1;
            }
            else if(dropDownViews.get(1).getSelectedIndex() == 2) {

                option += 2;
            }

            lineStyle.option = option;
        }
        else if(index == INDEX_BAR) {

            ArrayList<ColorPickerBar> colorPickerBars = (ArrayList<ColorPickerBar>)subPanel.propertyMap.get(SettingPanel.kColorSetttingsKey);
            int colorCount = colorPickerBars.size();
            if(lineStyle.color == null || lineStyle.color.size() < 1) {

                lineStyle.color = new ArrayList<String>();
                for (int i = 0; i < colorCount; i++) {

                    lineStyle.color.add("");
                }
            }

            for (int i = 0; i < colorCount; i++) {

                ColorPickerBar colorPickerBar = colorPickerBars.get(i);
                lineStyle.color.set(i,  colorPickerBar.getColor());
            }
        }
        else if(index == INDEX_LINE) {

            // The line section has one color, so only slot 0 is ensured and written.
            if(lineStyle.color == null || lineStyle.color.size() < 1) {

                lineStyle.color = new ArrayList<String>();
                lineStyle.color.add("");
            }
            ArrayList<ColorPickerBar> colorPickerBars = (ArrayList<ColorPickerBar>)subPanel.propertyMap.get(SettingPanel.kColorSetttingsKey);
            lineStyle.color.set(0, colorPickerBars.get(0).getColor());

            ArrayList<ComboBoxView> thicknessNumberPickers = (ArrayList<ComboBoxView>)subPanel.propertyMap.get(SettingPanel.kThicknessSettingsKey);
            // Combo item 0 is width 1 and item 2 is width 3. The set methods subtract the 1 again.
            lineStyle.width = thicknessNumberPickers.get(0).getSelectedIndex()+1;

            // The dash list is rebuilt on every save: empty for item 0, four 2.0 entries for any
            // other item. The set methods only test whether it is empty.
            lineStyle.dashOption = new ArrayList<Float>();
            ArrayList<DropDownView> dropDownViews = (ArrayList<DropDownView>)subPanel.propertyMap.get(SettingPanel.kTypeSettingsKey);
            if(dropDownViews.get(0).getSelectedIndex() != 0)
            {
                lineStyle.dashOption.add(2.0f);
                lineStyle.dashOption.add(2.0f);
                lineStyle.dashOption.add(2.0f);
                lineStyle.dashOption.add(2.0f);
            }

        }
        else if(index == INDEX_PNF) {

            // Colors only; the keypad value is sent separately.
            ArrayList<ColorPickerBar> colorPickerBars = (ArrayList<ColorPickerBar>)subPanel.propertyMap.get(SettingPanel.kColorSetttingsKey);
            int colorCount = colorPickerBars.size();
            if(lineStyle.color == null || lineStyle.color.size() < 1) {

                lineStyle.color = new ArrayList<String>();
                for (int i = 0; i < colorCount; i++) {

                    lineStyle.color.add("");
                }
            }

            for (int i = 0; i < colorCount; i++) {

                ColorPickerBar colorPickerBar = colorPickerBars.get(i);
                lineStyle.color.set(i,  colorPickerBar.getColor());
            }
        }
        else if(index == INDEX_SAMSUN) {

            // Samsun stores colors first, then fill flags, one per fill button in row order.
            ArrayList<ColorPickerBar> colorPickerBars = (ArrayList<ColorPickerBar>)subPanel.propertyMap.get(SettingPanel.kColorSetttingsKey);
            int colorCount = colorPickerBars.size();
            if(lineStyle.color == null || lineStyle.color.size() < 1) {

                lineStyle.color = new ArrayList<String>();
                for (int i = 0; i < colorCount; i++) {

                    lineStyle.color.add("");
                }
            }

            for (int i = 0; i < colorCount; i++) {

                ColorPickerBar colorPickerBar = colorPickerBars.get(i);
                lineStyle.color.set(i,  colorPickerBar.getColor());
            }

            ArrayList<CheckableIndexButton> fillButtons = (ArrayList<CheckableIndexButton>)subPanel.propertyMap.get(SettingPanel.kFillSettingsKey);
            int fillButtonCount = fillButtons.size();
            // A missing or empty fill list is replaced. An existing list is reused and needs one
            // entry per fill button.
            if(lineStyle.fillOption == null || lineStyle.fillOption.size() == 0) {

                lineStyle.fillOption = new ArrayList<Boolean>();

                for (int i = 0; i < fillButtonCount; i++) {

                    lineStyle.fillOption.add(true);
                }
            }

            for (int i = 0; i < fillButtonCount; i++) {

                CheckableIndexButton fillButton = fillButtons.get(i);
                lineStyle.fillOption.set(i, fillButton.getChosen());
            }
        }
        else if(index == INDEX_SWING) {

            // One color, slot 0, as in the line section.
            if(lineStyle.color == null || lineStyle.color.size() < 1) {

                lineStyle.color = new ArrayList<String>();
                lineStyle.color.add("");
            }
            ArrayList<ColorPickerBar> colorPickerBars = (ArrayList<ColorPickerBar>)subPanel.propertyMap.get(SettingPanel.kColorSetttingsKey);
            lineStyle.color.set(0, colorPickerBars.get(0).getColor());
        }
        else if(index == INDEX_RENKO) {

            // Renko stores colors, then fill flags, with the same placeholder rules as the candle
            // branch.
            ArrayList<ColorPickerBar> colorPickerBars = (ArrayList<ColorPickerBar>)subPanel.propertyMap.get(SettingPanel.kColorSetttingsKey);
            int colorCount = colorPickerBars.size();
            if(lineStyle.color == null || lineStyle.color.size() < 1) {

                lineStyle.color = new ArrayList<String>();
                for (int i = 0; i < colorCount; i++) {

                    lineStyle.color.add("");
                }
            }

            for (int i = 0; i < colorCount; i++) {

                ColorPickerBar colorPickerBar = colorPickerBars.get(i);
                lineStyle.color.set(i,  colorPickerBar.getColor());
            }

            ArrayList<CheckableIndexButton> fillButtons = (ArrayList<CheckableIndexButton>)subPanel.propertyMap.get(SettingPanel.kFillSettingsKey);
            int fillButtonCount = fillButtons.size();
            if(lineStyle.fillOption == null || lineStyle.fillOption.size() == 0) {

                lineStyle.fillOption = new ArrayList<Boolean>();

                for (int i = 0; i < fillButtonCount; i++) {

                    lineStyle.fillOption.add(true);
                }
            }

            for (int i = 0; i < fillButtonCount; i++) {

                CheckableIndexButton fillButton = fillButtons.get(i);
                lineStyle.fillOption.set(i, fillButton.getChosen());
            }
        }
        else if(index == INDEX_CLOSE) {

            // Colors for every row, line and shade together, then width and dash the same way as
            // the line section.
            ArrayList<ColorPickerBar> colorPickerBars = (ArrayList<ColorPickerBar>)subPanel.propertyMap.get(SettingPanel.kColorSetttingsKey);
            int colorCount = colorPickerBars.size();
            if(lineStyle.color == null || lineStyle.color.size() < 1) {

                lineStyle.color = new ArrayList<String>();
                for (int i = 0; i < colorCount; i++) {

                    lineStyle.color.add("");
                }
            }

            for (int i = 0; i < colorCount; i++) {

                ColorPickerBar colorPickerBar = colorPickerBars.get(i);
                lineStyle.color.set(i,  colorPickerBar.getColor());
            }

            ArrayList<ComboBoxView> thicknessNumberPickers = (ArrayList<ComboBoxView>)subPanel.propertyMap.get(SettingPanel.kThicknessSettingsKey);
            lineStyle.width = thicknessNumberPickers.get(0).getSelectedIndex()+1;

            lineStyle.dashOption = new ArrayList<Float>();
            ArrayList<DropDownView> dropDownViews = (ArrayList<DropDownView>)subPanel.propertyMap.get(SettingPanel.kTypeSettingsKey);
            if(dropDownViews.get(0).getSelectedIndex() != 0)
            {
                lineStyle.dashOption.add(2.0f);
                lineStyle.dashOption.add(2.0f);
                lineStyle.dashOption.add(2.0f);
                lineStyle.dashOption.add(2.0f);
            }


        }
        else if(index == INDEX_KAGI) {

            // Kagi stores colors only; its decimal value is stored in onAfterSetValue.
            ArrayList<ColorPickerBar> colorPickerBars = (ArrayList<ColorPickerBar>)subPanel.propertyMap.get(SettingPanel.kColorSetttingsKey);
            int colorCount = colorPickerBars.size();
            if(lineStyle.color == null || lineStyle.color.size() < 1) {

                lineStyle.color = new ArrayList<String>();
                for (int i = 0; i < colorCount; i++) {

                    lineStyle.color.add("");
                }
            }

            for (int i = 0; i < colorCount; i++) {

                ColorPickerBar colorPickerBar = colorPickerBars.get(i);
                lineStyle.color.set(i,  colorPickerBar.getColor());
            }
        }
        else if(index == INDEX_REVERSE_CLOCK) {

            // Reverse clock stores colors only; its integer value is stored in onAfterSetValue.
            ArrayList<ColorPickerBar> colorPickerBars = (ArrayList<ColorPickerBar>)subPanel.propertyMap.get(SettingPanel.kColorSetttingsKey);
            int colorCount = colorPickerBars.size();
            if(lineStyle.color == null || lineStyle.color.size() < 1) {

                lineStyle.color = new ArrayList<String>();
                for (int i = 0; i < colorCount; i++) {

                    lineStyle.color.add("");
                }
            }

            for (int i = 0; i < colorCount; i++) {

                ColorPickerBar colorPickerBar = colorPickerBars.get(i);
                lineStyle.color.set(i,  colorPickerBar.getColor());
            }
        }
        else if(index == INDEX_CANDLE_VOLUME) {

            // Same three steps as the candle branch: colors, fill flags, option code.
            ArrayList<ColorPickerBar> colorPickerBars = (ArrayList<ColorPickerBar>)subPanel.propertyMap.get(SettingPanel.kColorSetttingsKey);
            int colorCount = colorPickerBars.size();
            if(lineStyle.color == null || lineStyle.color.size() < 1) {

                lineStyle.color = new ArrayList<String>();
                for (int i = 0; i < colorCount; i++) {

                    lineStyle.color.add("");
                }
            }

            for (int i = 0; i < colorCount; i++) {

                ColorPickerBar colorPickerBar = colorPickerBars.get(i);
                lineStyle.color.set(i,  colorPickerBar.getColor());
            }

            ArrayList<CheckableIndexButton> fillButtons = (ArrayList<CheckableIndexButton>)subPanel.propertyMap.get(SettingPanel.kFillSettingsKey);
            int fillButtonCount = fillButtons.size();
            if(lineStyle.fillOption == null || lineStyle.fillOption.size() == 0) {

                lineStyle.fillOption = new ArrayList<Boolean>();

                for (int i = 0; i < fillButtonCount; i++) {

                    lineStyle.fillOption.add(true);
                }
            }

            for (int i = 0; i < fillButtonCount; i++) {

                CheckableIndexButton fillButton = fillButtons.get(i);
                lineStyle.fillOption.set(i, fillButton.getChosen());
            }

            HashMap<String, Object> propertyMap = subPanel.propertyMap;

            ArrayList<DropDownView> dropDownViews = (ArrayList<DropDownView>)propertyMap.get(SettingPanel.kOptionSettingsKey);

            int option = 0;

            if(dropDownViews.get(0).getSelectedIndex() == 1) {

                option = 10;
            }

            if(dropDownViews.get(1).getSelectedIndex() == 1) {

                option += 1;
            }
            else if(dropDownViews.get(1).getSelectedIndex() == 2) {

                option += 2;
            }

            lineStyle.option = option;
        }
        else if(index == INDEX_FLOW) {

            // Flow stores colors, then width and dash, like the close branch.
            ArrayList<ColorPickerBar> colorPickerBars = (ArrayList<ColorPickerBar>)subPanel.propertyMap.get(SettingPanel.kColorSetttingsKey);
            int colorCount = colorPickerBars.size();
            if(lineStyle.color == null || lineStyle.color.size() < 1) {

                lineStyle.color = new ArrayList<String>();
                for (int i = 0; i < colorCount; i++) {

                    lineStyle.color.add("");
                }
            }

            for (int i = 0; i < colorCount; i++) {

                ColorPickerBar colorPickerBar = colorPickerBars.get(i);
                lineStyle.color.set(i,  colorPickerBar.getColor());
            }

            ArrayList<ComboBoxView> thicknessNumberPickers = (ArrayList<ComboBoxView>)subPanel.propertyMap.get(SettingPanel.kThicknessSettingsKey);
            lineStyle.width = thicknessNumberPickers.get(0).getSelectedIndex()+1;

            lineStyle.dashOption = new ArrayList<Float>();
            ArrayList<DropDownView> dropDownViews = (ArrayList<DropDownView>)subPanel.propertyMap.get(SettingPanel.kTypeSettingsKey);
            if(dropDownViews.get(0).getSelectedIndex() != 0)
            {
                lineStyle.dashOption.add(2.0f);
                lineStyle.dashOption.add(2.0f);
                lineStyle.dashOption.add(2.0f);
                lineStyle.dashOption.add(2.0f);
            }

        }
        else if(index == INDEX_STAIR) {

            // Stair stores colors, then the option code from its two condition drop-downs.
            ArrayList<ColorPickerBar> colorPickerBars = (ArrayList<ColorPickerBar>)subPanel.propertyMap.get(SettingPanel.kColorSetttingsKey);
            int colorCount = colorPickerBars.size();
            if(lineStyle.color == null || lineStyle.color.size() < 1) {

                lineStyle.color = new ArrayList<String>();
                for (int i = 0; i < colorCount; i++) {

                    lineStyle.color.add("");
                }
            }

            for (int i = 0; i < colorCount; i++) {

                ColorPickerBar colorPickerBar = colorPickerBars.get(i);
                lineStyle.color.set(i,  colorPickerBar.getColor());
            }

            HashMap<String, Object> propertyMap = subPanel.propertyMap;

            ArrayList<DropDownView> dropDownViews = (ArrayList<DropDownView>)propertyMap.get(SettingPanel.kOptionSettingsKey);

            int option = 0;

            if(dropDownViews.get(0).getSelectedIndex() == 1) {

                option = 10;
            }

            if(dropDownViews.get(1).getSelectedIndex() == 1) {

                option += 1;
            }
            else if(dropDownViews.get(1).getSelectedIndex() == 2) {

                option += 2;
            }

            lineStyle.option = option;
        }
        else if(index == INDEX_VARIANCE) {

            // Variance stores colors, then the option code from its two condition drop-downs.
            ArrayList<ColorPickerBar> colorPickerBars = (ArrayList<ColorPickerBar>)subPanel.propertyMap.get(SettingPanel.kColorSetttingsKey);
            int colorCount = colorPickerBars.size();
            if(lineStyle.color == null || lineStyle.color.size() < 1) {

                lineStyle.color = new ArrayList<String>();
                for (int i = 0; i < colorCount; i++) {

                    lineStyle.color.add("");
                }
            }

            for (int i = 0; i < colorCount; i++) {

                ColorPickerBar colorPickerBar = colorPickerBars.get(i);
                lineStyle.color.set(i,  colorPickerBar.getColor());
            }

            HashMap<String, Object> propertyMap = subPanel.propertyMap;

            ArrayList<DropDownView> dropDownViews = (ArrayList<DropDownView>)propertyMap.get(SettingPanel.kOptionSettingsKey);

            int option = 0;

            if(dropDownViews.get(0).getSelectedIndex() == 1) {

                option = 10;
            }

            if(dropDownViews.get(1).getSelectedIndex() == 1) {

                option += 1;
            }
            else if(dropDownViews.get(1).getSelectedIndex() == 2) {

                option += 2;
            }

            lineStyle.option = option;
        }
        // Sent after whichever branch ran. The key is the section's name, for example MAIN_FLOW
        // for index 5.
        ChartSettingView.sharedChartSetting().m_pChartChannel.setDefaultIndicatorPropertywithKeywithData(indicatorNames.get(index), lineStyle);

    }

    /**
     * Saves colors and fill flags of the renko panel.
     */
    public void saveRenkoChartSetting() {

        int index = INDEX_RENKO;
        savePropertyWithIndex(index);
    }

    /**
     * Saves the reverse clock colors; its value is handled by onAfterSetValue.
     */
    public void saveReverseChartSetting() {

        int index = INDEX_REVERSE_CLOCK;
        savePropertyWithIndex(index);
    }

    /**
     * Saves colors and fill flags of the samsun panel; also called directly by its fill toggles.
     */
    public void saveSamsunChartSetting() {

        int index = INDEX_SAMSUN;
        savePropertyWithIndex(index);
    }

    /**
     * Saves colors and the option code of the stair panel.
     */
    public void saveStairChartSetting() {

        int index = INDEX_STAIR;
        savePropertyWithIndex(index);
    }

    /**
     * Saves the single swing color.
     */
    public void saveSwingChartSetting() {

        int index = INDEX_SWING;
        savePropertyWithIndex(index);
    }

    /**
     * Saves colors and the option code of the variance panel.
     */
    public void saveVarianceChartSetting() {

        int index = INDEX_VARIANCE;
        savePropertyWithIndex(index);
    }


    /**
     * Shows a LineStyle in the bar panel. Colors come from getColorArray over colorDefault and
     * color, which must return at least one entry per picker. The option code is split across the
     * two drop-downs.
     */
    public void setBarChartWithProperty(LineStyle lst) {

        ArrayList<String> colors = ChartColorManager.sharedChartColorManager().getColorArray(lst.colorDefault, lst.color);

        ChartSettingSection chartSettingSection = (ChartSettingSection)m_loRoot.getChildAt(INDEX_BAR);
        LinearLayout contentLinear = chartSettingSection.getContentView();

        SettingPanel subView = (SettingPanel)contentLinear.getChildAt(0);
        HashMap<String, Object> propertyMap = subView.propertyMap;

        ArrayList<ColorPickerBar> colorPickerBars = (ArrayList<ColorPickerBar>)propertyMap.get(SettingPanel.kColorSetttingsKey);
        for (int i = 0; i < colorPickerBars.size(); i++) {

            ColorPickerBar colorPickerBar = colorPickerBars.get(i);
            if(colorPickerBar != null) {

                colorPickerBar.setColor(colors.get(i));
            }
        }

        ArrayList<DropDownView> dropDownViews = (ArrayList<DropDownView>)propertyMap.get(SettingPanel.kOptionSettingsKey);
        // Tens check: only an option whose tens part is exactly 10 selects item 1. For example, 12
        // gives 12 - 2 = 10 and item 1, while 0, 2 or 25 give item 0.
        if(lst.option - (lst.option%10) != 10) {

            dropDownViews.get(0).selectIndex(0);
        }
        else {

            dropDownViews.get(0).selectIndex(1);
        }

        // The units digit picks item 0, 1 or 2. Any other remainder, including the negative
        // remainders Java gives for a negative option, falls back to item 0.
        switch(lst.option%10) {

            case 0: {

                dropDownViews.get(1).selectIndex(0);
                break;
            }
            case 1: {

                dropDownViews.get(1).selectIndex(1);
                break;
            }
            case 2: {

                dropDownViews.get(1).selectIndex(2);
                break;
            }
            default: {

                dropDownViews.get(1).selectIndex(0);
                break;
            }
        }

    }

    /**
     * Shows a LineStyle in the candle panel: colors, fill toggles and the two-digit option code.
     */
    public void setCandleChartWithProperty(LineStyle lst) {
        ArrayList<String> colors = ChartColorManager.sharedChartColorManager().getColorArray(lst.colorDefault, lst.color);

        ChartSettingSection chartSettingSection = (ChartSettingSection)m_loRoot.getChildAt(INDEX_CANDLE);
        LinearLayout contentLinear = chartSettingSection.getContentView();

        SettingPanel subView = (SettingPanel)contentLinear.getChildAt(0);
        HashMap<String, Object> propertyMap = subView.propertyMap;

        ArrayList<ColorPickerBar> colorPickerBars = (ArrayList<ColorPickerBar>)propertyMap.get(SettingPanel.kColorSetttingsKey);
        for (int i = 0; i < colorPickerBars.size(); i++) {

            ColorPickerBar colorPickerBar = colorPickerBars.get(i);
            if(colorPickerBar != null) {

                colorPickerBar.setColor(colors.get(i));
            }
        }

        ArrayList<CheckableIndexButton> fillButtons = (ArrayList<CheckableIndexButton>)propertyMap.get(SettingPanel.kFillSettingsKey);
        for (int i = 0; i < fillButtons.size(); i++) {

            CheckableIndexButton fillButton = fillButtons.get(i);
            // With no fill flags every toggle is chosen. Otherwise flag i drives toggle i, and the
            // list needs an entry per toggle.
            fillButton.setChosen(lst.fillOption == null || lst.fillOption.size() <=0 ? true : lst.fillOption.get(i));
        }

        ArrayList<DropDownView> dropDownViews = (ArrayList<DropDownView>)propertyMap.get(SettingPanel.kOptionSettingsKey);
        // Decoded the same way as in setBarChartWithProperty, so saving right after setting gives
        // back the same code for 0, 1, 2, 10, 11 and 12.
        if(lst.option - (lst.option%10) != 10) {

            dropDownViews.get(0).selectIndex(0);
        }
        else {

            dropDownViews.get(0).selectIndex(1);
        }

        switch(lst.option%10) {

            case 0: {

                dropDownViews.get(1).selectIndex(0);
                break;
            }
            case 1: {

                dropDownViews.get(1).selectIndex(1);
                break;
            }
            case 2: {

                dropDownViews.get(1).selectIndex(2);
                break;
            }
            default: {

                dropDownViews.get(1).selectIndex(0);
                break;
            }
        }

    }

    /**
     * Reads the widgets through getProperty instead of the map field; both return the same lists.
     * Child 6 is INDEX_CANDLE_VOLUME.
     */
    public void setCandleVolumeChartWithProperty(LineStyle lst) {

        ArrayList<String> colors = ChartColorManager.sharedChartColorManager().getColorArray(lst.colorDefault, lst.color);

        ChartSettingSection chartSettingSection = (ChartSettingSection)m_loRoot.getChildAt(6);
        LinearLayout contentLinear = chartSettingSection.getContentView();

        SettingPanel subView = (SettingPanel)contentLinear.getChildAt(0);

        ArrayList<ColorPickerBar> colorPickerBars = (ArrayList<ColorPickerBar>)subView.getProperty(SettingPanel.kColorSetttingsKey);
        ArrayList<CheckableIndexButton> fillButtons = (ArrayList<CheckableIndexButton>)subView.getProperty(SettingPanel.kFillSettingsKey);
        ArrayList<DropDownView> dropDownViews = (ArrayList<DropDownView>)subView.getProperty(SettingPanel.kOptionSettingsKey);

        for (int i = 0; i < colorPickerBars.size(); i++) {

            ColorPickerBar colorPickerBar = colorPickerBars.get(i);
            if(colorPickerBar != null) {

                colorPickerBar.setColor(colors.get(i));
            }

        }

        for (int i = 0; i < fillButtons.size(); i++) {

            CheckableIndexButton fillButton = fillButtons.get(i);
            fillButton.setChosen(lst.fillOption == null || lst.fillOption.size() <=0 ? true : lst.fillOption.get(i));
        }


        if(lst.option - (lst.option%10) != 10) {

            dropDownViews.get(0).selectIndex(0);
        }
        else {

            dropDownViews.get(0).selectIndex(1);
        }

        switch(lst.option%10) {

            case 0: {

                dropDownViews.get(1).selectIndex(0);
                break;
            }
            case 1: {

                dropDownViews.get(1).selectIndex(1);
                break;
            }
            case 2: {

                dropDownViews.get(1).selectIndex(2);
                break;
            }
            default: {

                dropDownViews.get(1).selectIndex(0);
                break;
            }
        }

    }

    /**
     * Shows colors for all rows, then thickness and line type on the first row.
     */
    public void setCloseChartWithProperty(LineStyle lst) {

        ArrayList<String> colors = ChartColorManager.sharedChartColorManager().getColorArray(lst.colorDefault, lst.color);

        ChartSettingSection chartSettingSection = (ChartSettingSection)m_loRoot.getChildAt(INDEX_CLOSE);
        LinearLayout contentLinear = chartSettingSection.getContentView();

        SettingPanel subView = (SettingPanel)contentLinear.getChildAt(0);
        HashMap<String, Object> propertyMap = subView.propertyMap;

        ArrayList<ColorPickerBar> colorPickerBars = (ArrayList<ColorPickerBar>)propertyMap.get(SettingPanel.kColorSetttingsKey);
        for (int i = 0; i < colorPickerBars.size(); i++) {

            ColorPickerBar colorPickerBar = colorPickerBars.get(i);
            if(colorPickerBar != null) {

                colorPickerBar.setColor(colors.get(i));
            }
        }

        ArrayList<ComboBoxView> comboBoxViews = (ArrayList<ComboBoxView>)propertyMap.get(SettingPanel.kThicknessSettingsKey);
        ComboBoxView comboBoxView = comboBoxViews.get(0);
        // The int cast applies to width before 1 is subtracted: width 1 selects item 0, width 3
        // item 2.
        comboBoxView.selectIndex((int)lst.width-1);

        ArrayList<DropDownView> dropDownViews1 = (ArrayList<DropDownView>)propertyMap.get(SettingPanel.kTypeSettingsKey);
        // A non-empty dash list shows item 1 and an empty or missing one shows item 0; the stored
        // pattern values are not inspected.
        if(lst.dashOption != null && lst.dashOption.size() > 0)
        {
            dropDownViews1.get(0).selectIndex(1);
        }
        else
        {
            dropDownViews1.get(0).selectIndex(0);
        }


    }

    /**
     * Same as the close section: colors, thickness and line type, read through getProperty.
     */
    public void setFlowChartWithProperty(LineStyle lst) {

        ArrayList<String> colors = ChartColorManager.sharedChartColorManager().getColorArray(lst.colorDefault, lst.color);

        ChartSettingSection chartSettingSection = (ChartSettingSection)m_loRoot.getChildAt(INDEX_FLOW);
        LinearLayout contentLinear = chartSettingSection.getContentView();

        SettingPanel subView = (SettingPanel)contentLinear.getChildAt(0);

        ArrayList<ColorPickerBar> colorPickerBars = (ArrayList<ColorPickerBar>)subView.getProperty(SettingPanel.kColorSetttingsKey);
        ArrayList<ComboBoxView> comboBoxViews = (ArrayList<ComboBoxView>)subView.getProperty(SettingPanel.kThicknessSettingsKey);
        ArrayList<DropDownView> dropDownViews1 = (ArrayList<DropDownView>)subView.getProperty(SettingPanel.kTypeSettingsKey);

        for (int i = 0; i < colorPickerBars.size(); i++) {

            ColorPickerBar colorPickerBar = colorPickerBars.get(i);
            if(colorPickerBar != null) {

                colorPickerBar.setColor(colors.get(i));
            }
        }

        ComboBoxView comboBoxView = comboBoxViews.get(0);
        comboBoxView.selectIndex((int)lst.width-1);

        if(lst.dashOption != null && lst.dashOption.size() > 0)
        {
            dropDownViews1.get(0).selectIndex(1);
        }
        else
        {
            dropDownViews1.get(0).selectIndex(0);
        }


    }

    /**
     * Shows the style and the value, then reads the value back from the keypad and writes it to
     * the channel as a Float. A reset therefore also stores the default value there.
     */
    public void setKagiChartWithProperty(LineStyle lst, Number number) {

        ArrayList<String> colors = ChartColorManager.sharedChartColorManager().getColorArray(lst.colorDefault, lst.color);

        ChartSettingSection chartSettingSection = (ChartSettingSection)m_loRoot.getChildAt(INDEX_KAGI);
        LinearLayout contentLinear = chartSettingSection.getContentView();

        SettingPanel subView = (SettingPanel)contentLinear.getChildAt(0);
        HashMap<String, Object> propertyMap = subView.propertyMap;

        ArrayList<ColorPickerBar> colorPickerBars = (ArrayList<ColorPickerBar>)propertyMap.get(SettingPanel.kColorSetttingsKey);
        for (int i = 0; i < colorPickerBars.size(); i++) {

            ColorPickerBar colorPickerBar = colorPickerBars.get(i);
            if(colorPickerBar != null) {

                colorPickerBar.setColor(colors.get(i));
            }
        }

        ArrayList<KeypadInputView> keypadInputViews = (ArrayList<KeypadInputView>)propertyMap.get(SettingPanel.kOptionSettingsKey);
        KeypadInputView keypadInputView = keypadInputViews.get(0);

        float temp = number.floatValue();
        // Locale.US keeps a point as the decimal separator, which Float.parseFloat below needs.
        // For example, 1.5 is shown as 1.50.
        keypadInputView.setValueInit(String.format(Locale.US, "%.2f", temp));

        // The stored value is what the keypad reports after setValueInit, parsed as a float; an
        // empty value becomes 0.
        String tempStr = keypadInputView.getValue();
        if(tempStr.equals(""))
            tempStr = "0";
        float floatNum = Float.parseFloat(tempStr);
        ArrayList<Number> numbers = new ArrayList<Number>();
        numbers.add(floatNum);
        ChartSettingView.sharedChartSetting().m_pChartChannel.setDefaultIndicatorIndexwithKeywithData("MAIN_KAGI", numbers);
    }

    /**
     * Only picker 0 is set, matching the single color row.
     */
    public void setLineChartWithProperty(LineStyle lst) {

        ArrayList<String> colors = ChartColorManager.sharedChartColorManager().getColorArray(lst.colorDefault, lst.color);

        ChartSettingSection chartSettingSection = (ChartSettingSection)m_loRoot.getChildAt(INDEX_LINE);
        LinearLayout contentLinear = chartSettingSection.getContentView();

        SettingPanel subView = (SettingPanel)contentLinear.getChildAt(0);
        HashMap<String, Object> propertyMap = subView.propertyMap;

        ArrayList<ColorPickerBar> colorPickerBars = (ArrayList<ColorPickerBar>)propertyMap.get(SettingPanel.kColorSetttingsKey);
        colorPickerBars.get(0).setColor(colors.get(0));

        ArrayList<ComboBoxView> comboBoxViews = (ArrayList<ComboBoxView>)propertyMap.get(SettingPanel.kThicknessSettingsKey);
        comboBoxViews.get(0).selectIndex((int)lst.width-1);

        ArrayList<DropDownView> dropDownViews1 = (ArrayList<DropDownView>)propertyMap.get(SettingPanel.kTypeSettingsKey);
        if(lst.dashOption != null && lst.dashOption.size() > 0)
        {
            dropDownViews1.get(0).selectIndex(1);
        }
        else
        {
            dropDownViews1.get(0).selectIndex(0);
        }


    }

    /**
     * Returns before touching widgets when there is no channel, since the value is written to the
     * channel at the end.
     */
    public void setPnfChartWithProperty(LineStyle lst, Number number) {

        if(ChartSettingView.sharedChartSetting().m_pChartChannel == null) return;

        ChartSettingSection chartSettingSection = (ChartSettingSection)m_loRoot.getChildAt(INDEX_PNF);
        LinearLayout contentLinear = chartSettingSection.getContentView();

        SettingPanel subView = (SettingPanel)contentLinear.getChildAt(0);
        HashMap<String, Object> propertyMap = subView.propertyMap;

        ArrayList<ColorPickerBar> colorPickerBars = (ArrayList<ColorPickerBar>)propertyMap.get(SettingPanel.kColorSetttingsKey);
        ArrayList<String> colors = ChartColorManager.sharedChartColorManager().getColorArray(lst.colorDefault, lst.color);
        for (int i = 0; i < colorPickerBars.size(); i++) {

            ColorPickerBar colorPickerBar = colorPickerBars.get(i);
            if(colorPickerBar != null) {

                colorPickerBar.setColor(colors.get(i));
            }
        }

        ArrayList<KeypadInputView> keypadInputViews = (ArrayList<KeypadInputView>)propertyMap.get(SettingPanel.kOptionSettingsKey);
        KeypadInputView keypadInputView = keypadInputViews.get(0);

        int temp = number.intValue();
        // Shows the whole part only; intValue truncates, so a default of 3.9 appears as 3.
        keypadInputView.setValueInit(String.format("%d", temp));

        String tempStr = keypadInputView.getValue();
        if(tempStr.equals(""))
            tempStr = "0";
        // Round trip through the keypad text, stored as an Integer; an empty value becomes 0.
        Integer intNum = Integer.parseInt(tempStr);
        ArrayList<Number> numbers = new ArrayList<Number>();
        numbers.add(intNum);
        ChartSettingView.sharedChartSetting().m_pChartChannel.setDefaultIndicatorIndexwithKeywithData("MAIN_PNF", numbers);

    }


    /**
     * Shows renko colors and fill toggles; with no fill flags every toggle is chosen.
     */
    public void setRenkoChartWithProperty(LineStyle lst) {

        ArrayList<String> colors = ChartColorManager.sharedChartColorManager().getColorArray(lst.colorDefault, lst.color);

        ChartSettingSection chartSettingSection = (ChartSettingSection)m_loRoot.getChildAt(INDEX_RENKO);
        LinearLayout contentLinear = chartSettingSection.getContentView();

        SettingPanel subView = (SettingPanel)contentLinear.getChildAt(0);
        HashMap<String, Object> propertyMap = subView.propertyMap;

        ArrayList<ColorPickerBar> colorPickerBars = (ArrayList<ColorPickerBar>)propertyMap.get(SettingPanel.kColorSetttingsKey);
        for (int i = 0; i < colorPickerBars.size(); i++) {

            ColorPickerBar colorPickerBar = colorPickerBars.get(i);
            if(colorPickerBar != null) {

                colorPickerBar.setColor(colors.get(i));
            }
        }

        ArrayList<CheckableIndexButton> fillButtons = (ArrayList<CheckableIndexButton>)propertyMap.get(SettingPanel.kFillSettingsKey);
        for (int i = 0; i < fillButtons.size(); i++) {

            CheckableIndexButton fillButton = fillButtons.get(i);
            fillButton.setChosen(lst.fillOption == null || lst.fillOption.size() <= 0 ? true : lst.fillOption.get(i));
        }
    }


    /**
     * Shows colors and the integer value, then stores what the keypad reports under
     * MAIN_REVERSE_CLOCK.
     */
    public void setReverseChartWithProperty(LineStyle lst, Number number) {

        ArrayList<String> colors = ChartColorManager.sharedChartColorManager().getColorArray(lst.colorDefault, lst.color);

        ChartSettingSection chartSettingSection = (ChartSettingSection)m_loRoot.getChildAt(INDEX_REVERSE_CLOCK);
        LinearLayout contentLinear = chartSettingSection.getContentView();

        SettingPanel subView = (SettingPanel)contentLinear.getChildAt(0);
        HashMap<String, Object> propertyMap = subView.propertyMap;

        ArrayList<ColorPickerBar> colorPickerBars = (ArrayList<ColorPickerBar>)propertyMap.get(SettingPanel.kColorSetttingsKey);
        for (int i = 0; i < colorPickerBars.size(); i++) {

            ColorPickerBar colorPickerBar = colorPickerBars.get(i);
            if(colorPickerBar != null) {

                colorPickerBar.setColor(colors.get(i));
            }
        }

        ArrayList<KeypadInputView> keypadInputViews = (ArrayList<KeypadInputView>)propertyMap.get(SettingPanel.kOptionSettingsKey);
        KeypadInputView keypadInputView = keypadInputViews.get(0);

        int temp = number.intValue();
        // Whole part only, as for PNF: for example, 20.0 is shown as 20.
        keypadInputView.setValueInit(String.format("%d", temp));

        String tempStr = keypadInputView.getValue();
        if(tempStr.equals(""))
            tempStr = "0";
        Integer intNum = Integer.parseInt(tempStr);
        ArrayList<Number> numbers = new ArrayList<Number>();
        numbers.add(intNum);
        ChartSettingView.sharedChartSetting().m_pChartChannel.setDefaultIndicatorIndexwithKeywithData("MAIN_REVERSE_CLOCK", numbers);

    }

    /**
     * Shows samsun colors and fill toggles; flag i drives toggle i when flags exist.
     */
    public void setSamsunChartWithProperty(LineStyle lst) {

        ArrayList<String> colors = ChartColorManager.sharedChartColorManager().getColorArray(lst.colorDefault, lst.color);

        ChartSettingSection chartSettingSection = (ChartSettingSection)m_loRoot.getChildAt(INDEX_SAMSUN);
        LinearLayout contentLinear = chartSettingSection.getContentView();

        SettingPanel subView = (SettingPanel)contentLinear.getChildAt(0);
        HashMap<String, Object> propertyMap = subView.propertyMap;

        ArrayList<ColorPickerBar> colorPickerBars = (ArrayList<ColorPickerBar>)propertyMap.get(SettingPanel.kColorSetttingsKey);
        for (int i = 0; i < colorPickerBars.size(); i++) {

            ColorPickerBar colorPickerBar = colorPickerBars.get(i);
            if(colorPickerBar != null) {

                colorPickerBar.setColor(colors.get(i));
            }
        }

        ArrayList<CheckableIndexButton> fillButtons = (ArrayList<CheckableIndexButton>)propertyMap.get(SettingPanel.kFillSettingsKey);
        for (int i = 0; i < fillButtons.size(); i++) {

            CheckableIndexButton fillButton = fillButtons.get(i);
            fillButton.setChosen(lst.fillOption == null || lst.fillOption.size() <= 0 ? true : lst.fillOption.get(i));
        }
    }

    /**
     * Child 3 is INDEX_STAIR. It shows colors and the two-digit option code.
     */
    public void setStairChartWithProperty(LineStyle lst) {

        ArrayList<String> colors = ChartColorManager.sharedChartColorManager().getColorArray(lst.colorDefault, lst.color);

        ChartSettingSection chartSettingSection = (ChartSettingSection)m_loRoot.getChildAt(3);
        LinearLayout contentLinear = chartSettingSection.getContentView();

        SettingPanel subView = (SettingPanel)contentLinear.getChildAt(0);


        ArrayList<ColorPickerBar> colorPickerBars = (ArrayList<ColorPickerBar>)subView.getProperty(SettingPanel.kColorSetttingsKey);
        ArrayList<DropDownView> dropDownViews = (ArrayList<DropDownView>)subView.getProperty(SettingPanel.kOptionSettingsKey);
        for (int i = 0; i < colorPickerBars.size(); i++) {

            ColorPickerBar colorPickerBar = colorPickerBars.get(i);
            if(colorPickerBar != null) {

                colorPickerBar.setColor(colors.get(i));
            }
        }

        if(lst.option - (lst.option%10) != 10) {

            dropDownViews.get(0).selectIndex(0);
        }
        else {

            dropDownViews.get(0).selectIndex(1);
        }

        switch(lst.option%10) {

            case 0: {

                dropDownViews.get(1).selectIndex(0);
                break;
            }
            case 1: {

                dropDownViews.get(1).selectIndex(1);
                break;
            }
            case 2: {

                dropDownViews.get(1).selectIndex(2);
                break;
            }
            default: {

                dropDownViews.get(1).selectIndex(0);
                break;
            }
        }
    }

    /**
     * Shows the single swing color from entry 0 of the color array.
     */
    public void setSwingChartWithProperty(LineStyle lst) {

        ArrayList<String> colors = ChartColorManager.sharedChartColorManager().getColorArray(lst.colorDefault, lst.color);

        ChartSettingSection chartSettingSection = (ChartSettingSection)m_loRoot.getChildAt(INDEX_SWING);
        LinearLayout contentLinear = chartSettingSection.getContentView();

        SettingPanel subView = (SettingPanel)contentLinear.getChildAt(0);
        HashMap<String, Object> propertyMap = subView.propertyMap;

        ArrayList<ColorPickerBar> colorPickerBars = (ArrayList<ColorPickerBar>)propertyMap.get(SettingPanel.kColorSetttingsKey);
        colorPickerBars.get(0).setColor(colors.get(0));
    }

    /**
     * Child 12 is INDEX_VARIANCE. It shows colors and the two-digit option code.
     */
    public void setVarianceChartWithProperty(LineStyle lst) {

        ArrayList<String> colors = ChartColorManager.sharedChartColorManager().getColorArray(lst.colorDefault, lst.color);

        ChartSettingSection chartSettingSection = (ChartSettingSection)m_loRoot.getChildAt(12);
        LinearLayout contentLinear = chartSettingSection.getContentView();

        SettingPanel subView = (SettingPanel)contentLinear.getChildAt(0);


        ArrayList<ColorPickerBar> colorPickerBars = (ArrayList<ColorPickerBar>)subView.getProperty(SettingPanel.kColorSetttingsKey);
        ArrayList<DropDownView> dropDownViews = (ArrayList<DropDownView>)subView.getProperty(SettingPanel.kOptionSettingsKey);
        for (int i = 0; i < colorPickerBars.size(); i++) {

            ColorPickerBar colorPickerBar = colorPickerBars.get(i);
            if(colorPickerBar != null) {

                colorPickerBar.setColor(colors.get(i));
            }

        }


        if(lst.option - (lst.option%10) != 10) {

            dropDownViews.get(0).selectIndex(0);
        }
        else {

            dropDownViews.get(0).selectIndex(1);
        }

        switch(lst.option%10) {

            case 0: {

                dropDownViews.get(1).selectIndex(0);
                break;
            }
            case 1: {

                dropDownViews.get(1).selectIndex(1);
                break;
            }
            case 2: {

                dropDownViews.get(1).selectIndex(2);
                break;
            }
            default: {

                dropDownViews.get(1).selectIndex(0);
                break;
            }
        }

    }

    /**
     * Makes the keyboard spacer visible at its current height; onKeyboardStateChange hides it
     * again when the keyboard closes.
     */
    @Override
    public void showDummyView() {

        dummyView.setVisibility(View.VISIBLE);
    }

    /**
     * Frame holding one section's widgets, plus a map from widget kind to widget list. The outer
     * class reads the map both through getProperty and directly through the field.
     */
    private class SettingPanel extends FrameLayout {

        /**
         * Map keys; each maps to an ArrayList whose element i belongs to row i of the panel.
         */
        public final static String kColorSetttingsKey = "color";
        public final static String kOptionSettingsKey = "option";
        public final static String kFillSettingsKey = "fill";
        public final static String kThicknessSettingsKey = "thickness";
        public final static String kTypeSettingsKey = "type";


        public SettingPanel(Context context) {
            super(context);
        }


        /**
         * Returns null for an unknown key, and throws if setProperty was never called;
         * createSubView always calls it before the panel is used.
         */
        public Object getProperty(String key) {

            return propertyMap.get(key);
        }

        /**
         * Stores the caller's map itself, so the lists built in createSubView remain the ones read
         * later.
         */
        public void setProperty(HashMap<String, Object> propertyMap) {

            this.propertyMap = propertyMap;
        }

        private HashMap<String, Object> propertyMap;


    }
}
