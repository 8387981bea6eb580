/*
 * Builds the settings panel for the selling-bar overlay indicator and keeps it in step with the
 * shared chart channel. The constructor reads the option labels and sizes the content layout.
 * initSellingBarView then adds three sections: radio options at the top, a slider for the one
 * variable, and a row of colour pickers. It then loads the stored values into those controls.
 * Slider moves, radio clicks and reset taps write back through the channel under indicatorKey. The
 * fields currentProperty/defaultProperty and currentIndexes/defaultIndexes hold the edited and
 * reset values.
 */
package app.chart.indicator.ma;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.widget.TextView;

import app.chart.config.ConfigManager;
import app.chart.data.LineStyle;
import app.chart.setting.ChartSettingView;
import app.chart.setting.widget.ColorPickerBar;
import app.chart.setting.widget.RadioButtonGroup;
import app.chart.setting.widget.RadioButtonView;
import app.chart.setting.widget.ResetTitleView;
import app.chart.setting.widget.SliderView;
import app.chart.util.ChartColorManager;
import app.chart.util.ChartUtils;
import app.chart.util.FontUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class SellingBarSettingView extends IndicatorSettingBaseView implements
        RadioButtonView.RadioClickListener {

    /**
     * Display-option codes stored in LineStyle.option; saveIndicatorProperty maps radio index 1, 2
     * and 3 to these fields, while setPropertyWithProperty matches the literals 1 to 3 directly.
     */
    public static int AxIndicatorSellingBarAllText = 3;
    /**
     * No initializer, so this is 0, the code used for every radio index outside 1 to 3.
     */
    public static int AxIndicatorSellingBarNone;
    public static int AxIndicatorSellingBarRatioText = 2;
    public static int AxIndicatorSellingBarVolumeText = 1;
    // Properties 정보
    LineStyle currentProperty;
    /**
     * Separate LineStyle built from the loaded property in loadStoredValue; resetProperties copies
     * it back into the controls.
     */
    LineStyle defaultProperty;
    // 변동형질
    ArrayList<Number> currentIndexes;
    /**
     * Copy of the loaded variable list used by resetVariables; it stays null if the channel
     * returned no list.
     */
    ArrayList<Number> defaultIndexes;
    /**
     * Button order in this group is the index that selectedIndex and selectIndex use, so label i
     * stands for option code i.
     */
    RadioButtonGroup radioGroup;
    SliderView sliderView = null;
    /**
     * Only the first inner list is read, as the radio button labels.
     */
    private ArrayList<ArrayList<String>> optionValues = null;
    private HashMap<String, Object> subIndiSettingHash = null;

    public SellingBarSettingView(Context context) {
        super(context);
        int nOrientation = context.getResources().getConfiguration().orientation;
        subIndiSettingHash = ConfigManager.getInstance().getSubIndiSettingHash();
        // Unchecked cast of the config node; a node of another type fails here with
        // ClassCastException.
        optionValues = (ArrayList<ArrayList<String>>) ConfigManager.getInstance()
                .getChildNode(subIndiSettingHash, new String[]{"IndicatorOverray", "OVERRAY_SELLING_BAR", "SELLING_BAR_Setting", "OptionValues"});
        // Must be non-empty, or loadStoredValue returns before touching any control.
        indicatorKey = "OVERRAY_SELLING_BAR";
        // Only portrait and landscape get a layout; any other orientation value leaves the
        // contentLayout size unchanged. The width is 540 in portrait and 943 in landscape.
        if (nOrientation == Configuration.ORIENTATION_PORTRAIT) {
            ChartUtils.setLLayoutAuto(contentLayout, 0, 0, 540, 1450);
        } else if (nOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            ChartUtils.setLLayoutAuto(contentLayout, 0, 0, 943, 1450);
        }
    }

    /**
     * Adds the colour section: a reset title at y 310, then one label and picker per colour title
     * from y 386 in steps of 80, so three titles give rows at 386, 466 and 546.
     */
    public void createAppearanceView() {
        String txt = String.valueOf(ConfigManager.getInstance().getChildNode(subIndiSettingHash, new String[]{"IndicatorOverray", "OVERRAY_SELLING_BAR", "ColorSetting", "TitleText"}));
        ResetTitleView resetTitleView = new ResetTitleView(getContext());
        resetTitleView.setTitleText(txt);
        resetTitleView.setTitleTextSize(FontUtil.changeFontSize(fontSize));
        resetTitleView.setTitleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        resetTitleView.setTitleTypeface(FontUtil.tfNormal);
        resetTitleView.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
        resetTitleView.setGubn(ResetTitleView.RESET_PROPERTIES);
        contentLayout.addView(resetTitleView);
        int nOrientation = hostContext.getResources().getConfiguration().orientation;

        if (nOrientation == Configuration.ORIENTATION_PORTRAIT) {
            ChartUtils.setFLayoutAuto(resetTitleView, 0, 310, 540, 60);
        } else if (nOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            ChartUtils.setFLayoutAuto(resetTitleView, 0, 310, 943, 60);
        }

        resetTitleView.setOnResetListener(this);

        int nIndexY = 386;
        // A missing node gives null and the size call below throws.
        ArrayList<String> titleArray = (ArrayList<String>) ConfigManager.getInstance().getChildNode(subIndiSettingHash, new String[]{"IndicatorOverray", "OVERRAY_SELLING_BAR", "ColorSetting", "ColorTitleTexts"});

        for (int j = 0; j < titleArray.size(); j++) {
            TextView textView = new TextView(getContext());
            textView.setText(titleArray.get(j));
            textView.setTextSize(FontUtil.changeFontSize(fontSize));
            textView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            contentLayout.addView(textView);
            ChartUtils.setFLayoutAuto(textView, 10, nIndexY, 170, 60);
            ColorPickerBar colorPickerBar = new ColorPickerBar(getContext());
            colorPickerBar.setIndex(j);
            colorPickerBar.setOnSetColorListener(this);
            // Hands the picker the parent layout and a y position 50 below the row top.
            colorPickerBar.setParentFrameLayoutwithYPosition(contentLayout, nIndexY + 50);
            contentLayout.addView(colorPickerBar);
            ChartUtils.setFLayoutAuto(colorPickerBar, 170, nIndexY + 16, 80, 24);

            // Picker j matches title j; saveIndicatorProperty reads colours back in this order.
            colorPickers.add(colorPickerBar);

            nIndexY += 80;
        }
    }

    /**
     * Adds the option section at the top of the panel: a reset title at y 0 and the radio row at y
     * 70.
     */
    public void createSellingBarOptionView() {
        ResetTitleView resetTitleView;
        {
            resetTitleView = new ResetTitleView(getContext());
            resetTitleView.setTitleText(String.valueOf(ConfigManager.getInstance().getChildNode(subIndiSettingHash, new String[]{"IndicatorOverray", "OVERRAY_SELLING_BAR", "SELLING_BAR_Setting", "TitleText"})));
            resetTitleView.setTitleTextSize(FontUtil.changeFontSize(fontSize));
            resetTitleView.setTitleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            resetTitleView.setTitleTypeface(FontUtil.tfNormal);
            resetTitleView.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
            resetTitleView.setGubn(ResetTitleView.RESET_SELLINGBAROPTION);
            resetTitleView.setOnResetListener(this);

            contentLayout.addView(resetTitleView);

            int nOrientation = hostContext.getResources().getConfiguration().orientation;
            if (nOrientation == Configuration.ORIENTATION_PORTRAIT) {
                ChartUtils.setFLayoutAuto(resetTitleView, 0, 0, 540, 60);
            } else if (nOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                ChartUtils.setFLayoutAuto(resetTitleView, 0, 0, 943, 60);
            }
        }
        // Option
        {
            // Radios run left to right at x = 10 + 120·i, so four labels sit at 10, 130, 250 and
            // 370.
            int nIndexX = 10;
            radioGroup = new RadioButtonGroup();
            ArrayList<String> array = optionValues.get(0);
            for (int i = 0; i < array.size(); i++) {
                RadioButtonView radioButtonView = new RadioButtonView(getContext());
                radioGroup.addRadioButton(radioButtonView);
                radioButtonView.setButtonGroup(radioGroup);
                radioButtonView.setTitleText(array.get(i));
                radioButtonView.setTitleTextSize(FontUtil.changeFontSize(fontSize));
                radioButtonView.setTitleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                radioButtonView.setTitleTypeface(FontUtil.tfNormal);
                radioButtonView.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                radioButtonView.setOnClickRadioBtnListener(this);
                contentLayout.addView(radioButtonView);
                ChartUtils.setFLayoutAuto(radioButtonView, nIndexX, 70, 120, 60);

                nIndexX += 120;
            }
        }
    }

    /**
     * Adds the variable section: a reset title at y 140 and the slider at y 230.
     */
    public void createVariablesView() {

        String txt = String.valueOf(ConfigManager.getInstance().getChildNode(subIndiSettingHash, new String[]{"IndicatorOverray", "OVERRAY_SELLING_BAR", "VariablesSetting", "TitleText"}));

        ResetTitleView variableTitleView;
        variableTitleView = new ResetTitleView(getContext());
        variableTitleView.setTitleText(txt);
        variableTitleView.setTitleTextSize(FontUtil.changeFontSize(fontSize));
        variableTitleView.setTitleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        variableTitleView.setTitleTypeface(FontUtil.tfNormal);
        variableTitleView.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
        variableTitleView.setGubn(ResetTitleView.RESET_VARIABLES);
        variableTitleView.setOnResetListener(this);

        contentLayout.addView(variableTitleView);
        int nOrientation = hostContext.getResources().getConfiguration().orientation;
        if (nOrientation == Configuration.ORIENTATION_PORTRAIT) {
            ChartUtils.setFLayoutAuto(variableTitleView, 0, 140, 540, 60);
        } else if (nOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            ChartUtils.setFLayoutAuto(variableTitleView, 0, 140, 943, 60);
        }

        ArrayList<String> variablesSetting = (ArrayList<String>) ConfigManager.getInstance().getChildNode(subIndiSettingHash, new String[]{"IndicatorOverray", "OVERRAY_SELLING_BAR", "VariablesSetting", "VariableTitleTexts"});

        sliderView = new SliderView(getContext());
        sliderView.setName(variablesSetting.get(0));

        // Range 0 to 20 and start value 0 hold until loadStoredValue overwrites them.
        sliderView.setMinValueandMaxValue(0, 20);
        sliderView.setSliderValue(0);
        sliderView.setOnSetSliderValueListener(this);

        contentLayout.addView(sliderView);
        ChartUtils.setFLayoutAuto(sliderView, 25, 230, 470, 74);
    }

    /**
     * The loading step must run last, since it writes into sliderView, radioGroup and
     * colorPickers, which the three create calls build.
     */
    public void initSellingBarView() {

        createSellingBarOptionView();

        createVariablesView();

        createAppearanceView();

        loadStoredValue();
    }

    @Override
    public void loadStoredValue() {
        // On either early return the current and default fields stay unset, and later resets
        // change nothing.
        if (indicatorKey.equals("")) {
            return;
        }
        if (ChartSettingView.sharedChartSetting().m_pChartChannel == null) {
            return;
        }

        // 변동형질을 관리한다.
        currentIndexes = ChartSettingView.sharedChartSetting().m_pChartChannel
                .getDefaultIndicatorIndexwithKey(indicatorKey);
        if (currentIndexes != null) {
            // Kept as its own list, so later changes to the list the channel returned do not alter
            // the reset values.
            defaultIndexes = new ArrayList<Number>();
            defaultIndexes.addAll(currentIndexes);
        }

        setVariableWithIndexArray(currentIndexes);
        currentProperty = ChartSettingView.sharedChartSetting().m_pChartChannel
                .getDefaultIndicatorPropertywithKey(indicatorKey);
        // A distinct object, so the colour and option fields written into currentProperty by
        // saveIndicatorProperty leave it unchanged.
        defaultProperty = new LineStyle(currentProperty);

        // Gubn 0 applies both the colours and the display option.
        setPropertyWithProperty(currentProperty, 0);
    }

    @Override
    public void onAfterSetSliderValue(int index) {
        if (ChartSettingView.sharedChartSetting().m_pChartChannel == null) {
            return;
        }

        // 변동형질을 관리한다.
        Integer colorRatioIndex = sliderView.getSliderValue();
        // A new one-element list replaces currentIndexes each time; defaultIndexes is not touched.
        currentIndexes = new ArrayList<Number>();
        currentIndexes.add(colorRatioIndex);

        ChartSettingView.sharedChartSetting().m_pChartChannel
                .setDefaultIndicatorIndexwithKeywithData(indicatorKey, currentIndexes);
    }

    @Override
    public void onClickRadioBtn(RadioButtonView radioButtonView) {
        if (ChartSettingView.sharedChartSetting().m_pChartChannel == null) {
            return;
        }

        // The button is selected first, because saveIndicatorProperty reads
        // radioGroup.selectedIndex.
        radioButtonView.getButtonGroup().selectButton(radioButtonView);
        saveIndicatorProperty(0);
    }

    @Override
    public void onReset(int nGubn) {

        // The colour reset restores colours only (gubn 1); the option reset restores the radio
        // choice only (gubn 2).
        if (nGubn == ResetTitleView.RESET_VARIABLES) {
            resetVariables();
        } else if (nGubn == ResetTitleView.RESET_PROPERTIES) {
            resetProperties(1);
        } else if (nGubn == ResetTitleView.RESET_SELLINGBAROPTION) {
            resetProperties(2);
        }
    }

    public void resetProperties(int gubn) {
        setPropertyWithProperty(defaultProperty, gubn);
        // Gubn 0 here has no effect on saving, which always rewrites both colours and option from
        // the current controls.
        saveIndicatorProperty(0);
    }

    @Override
    public void resetVariables() {
        // Restores the slider, then pushes its value to the channel; with no defaults the slider
        // stays put and its current value is saved again.
        setVariableWithIndexArray(defaultIndexes);

        onAfterSetSliderValue(0);
    }

    @Override
    public void saveIndicatorProperty(int gubn) {
        if (ChartSettingView.sharedChartSetting().m_pChartChannel == null) {
            return;
        }

        // 속성을 변경한다.
        ArrayList<String> currentColorArray = new ArrayList<String>();
        // The colour list is rebuilt in picker order and replaces currentProperty.color entirely.
        for (int i = 0; i < colorPickers.size(); i++) {
            currentColorArray.add(colorPickers.get(i).getColor());
        }
        currentProperty.color = currentColorArray;

        int nIndex = radioGroup.selectedIndex();

        // Radio index to option code; for example, index 2 gives AxIndicatorSellingBarRatioText,
        // and any index outside 1 to 3 gives AxIndicatorSellingBarNone.
        switch (nIndex) {
            case 1:
                currentProperty.option = AxIndicatorSellingBarVolumeText;
                break;
            case 2:
                currentProperty.option = AxIndicatorSellingBarRatioText;
                break;
            case 3:
                currentProperty.option = AxIndicatorSellingBarAllText;
                break;
            default:
                currentProperty.option = AxIndicatorSellingBarNone;
                break;
        }

        ChartSettingView.sharedChartSetting().m_pChartChannel
                .setDefaultIndicatorPropertywithKeywithData(indicatorKey, currentProperty);
    }

    // gubn: 0 = colors and option, 1 = colors only, 2 = option only
    public void setPropertyWithProperty(LineStyle lineStyle, int gubn) {
        // A null style leaves every control as it is.
        if (lineStyle == null) {
            return;
        }
        if (gubn == 0 || gubn == 1) {
            // 2. color값을 초기화시킨다.

            if (lineStyle.color != null || lineStyle.colorDefault != null) {
                // The branch above ensures that colorDefault and color are not both null when this
                // list is built.
                ArrayList<String> currentColorArray = ChartColorManager.sharedChartColorManager()
                        .getColorArray(lineStyle.colorDefault, lineStyle.color);
                // Exactly nine slots are read, so colorPickers and the colour array need at least
                // nine entries, or get throws IndexOutOfBoundsException; only null pickers are
                // skipped.
                for (int i = 0; i < 9; i++) {
                    ColorPickerBar colorPickerBar = colorPickers.get(i);
                    if (colorPickerBar != null) {
                        colorPickerBar.setColor(currentColorArray.get(i));
                    }
                }
            }
        }
        if (gubn == 0 || gubn == 2) {
            // 3. 표시 옵션
            switch (lineStyle.option) {
                case 1:// AxIndicatorSellingBarVolumeText
                    radioGroup.selectIndex(1);
                    break;
                case 2:// AxIndicatorSellingBarRatioText
                    radioGroup.selectIndex(2);
                    break;
                case 3:// AxIndicatorSellingBarAllText
                    radioGroup.selectIndex(3);
                    break;
                default:
                    radioGroup.selectIndex(0);
                    break;
            }
        }
    }

    public void setVariableWithIndexArray(ArrayList<Number> arrayVarible) {
        // A null list leaves the slider at its current value.
        if (arrayVarible == null) {
            return;
        }

        // data를 control에 반영
        Number number = arrayVarible.get(0);
        // The stored value is divided by the slider's display scale and truncated; with a scale of
        // 2, 7.0 becomes 3.
        int value = (int) (number.floatValue() / sliderView.getDisplayScale());

        sliderView.setSliderValue(value);

    }
}
