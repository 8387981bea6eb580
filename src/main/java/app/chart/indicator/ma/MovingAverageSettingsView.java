/*
 * Builds the moving-average settings panel: one slider per configured variable, then eight
 * appearance rows, each with a visibility toggle, a period label, a color picker, a line-width
 * combo and a dash dropdown, all placed at fixed coordinates sized for portrait or landscape.
 * loadStoredValue fixes the call order: it reads the current indices from the shared chart
 * channel, builds the variables view before the appearance view, and then pushes the stored line
 * styles into the rows. Each widget change writes straight back to the channel through
 * saveIndicatorIndex or saveIndicatorProperty. The two reset methods restore snapshots taken at
 * load time.
 */
package app.chart.indicator.ma;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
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
 * Also receives color-picker callbacks; only a confirmed color is saved.
 */
public class MovingAverageSettingsView extends IndicatorSettingBaseView implements ColorPickerBar.ColorSetListener {
    private HashMap<String, Object> settingsHash = null;
    private ArrayList<String> detailTitles = null;
    private ArrayList<String> optionTitles = null;
    /**
     * One label per appearance row, indexed the same way as the sliders, widget lists and
     * indexValues, so that saveIndicatorIndex can relabel the row that matches a slider.
     */
    private ArrayList<TextView> indexValueTexts = new ArrayList<>();

    /**
     * Separate list copied from indexValues at load, before any edit, and used as the baseline by
     * resetVariables.
     */
    private ArrayList<Number> defaultIndexValues;
    /**
     * The list returned by the channel; saveIndicatorIndex changes its elements in place and then
     * hands the whole list back.
     */
    private ArrayList<Number> indexValues;
    /**
     * Copies of the stored line styles, built with the LineStyle copy constructor at load and
     * never written afterwards, so resetProperties always returns to the load-time state.
     */
    private ArrayList<LineStyle> propertyCopies;
    /**
     * The channel's own LineStyle objects, which saveIndicatorProperty changes in place before
     * writing them back.
     */
    private ArrayList<LineStyle> originalProperties;

    public MovingAverageSettingsView(Context context) {
        super(context);
        settingsHash = ConfigManager.getInstance().getSubIndiSettingHash();

        // The first entry of optionTitles becomes the prefix of every period label, and
        // detailTitles supplies the two section headings.
        detailTitles = (ArrayList<String>) ConfigManager.getInstance().getChildNode(settingsHash, new String[]{"DetailTitles"});
        optionTitles = (ArrayList<String>) ConfigManager.getInstance().getChildNode(settingsHash, new String[]{"IndicatorOverray", "OVERRAY_MA", "AppearanceSetting", "OptionTitleTexts"});

        this.indicatorKey = "OVERRAY_MA";

        // Content is 1800 tall and 540 or 943 wide; under any other orientation value the size is
        // left unset.
        if (hostContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ChartUtils.setLLayoutAuto(contentLayout, 0, 0, 540, 1800);
        } else if (hostContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ChartUtils.setLLayoutAuto(contentLayout, 0, 0, 943, 1800);
        }
    }

    /**
     * Expects indexValues to hold at least eight entries, because each row reads its period from
     * indexValues.get(i), so loadStoredValue must have filled it first.
     */
    public void createAppearanceView() {
        ResetTitleView appearanceTitle = new ResetTitleView(this.getContext());
        appearanceTitle.setTitleText(detailTitles.get(1));
        appearanceTitle.setTitleTextSize(FontUtil.changeFontSize(IndicatorSettingBaseView.fontSize));
        appearanceTitle.setTitleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        appearanceTitle.setTitleTypeface(FontUtil.tfNormal);
        appearanceTitle.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
        appearanceTitle.setGubn(ResetTitleView.RESET_PROPERTIES);
        appearanceTitle.setOnResetListener(this);

        contentLayout.addView(appearanceTitle);

        if (hostContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ChartUtils.setFLayoutAuto(appearanceTitle, 0, 740, 540, 60);
        } else if (hostContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ChartUtils.setFLayoutAuto(appearanceTitle, 0, 740, 943, 60);
        }

        // The rows start 76 below the title top at 740, which clears the 60-high title; each row
        // is 80 lower, so row 0 sits at 816 and row 7 at 1376.
        int posy = 740 + 76;

        for (int i = 0; i < 8; i++) {
            CheckableIndexButton checkBtn = new CheckableIndexButton(this.getContext());
            checkBtn.setIndex(i);
            checkBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    CheckableIndexButton btn = (CheckableIndexButton) v;
                    // Flips the check state and saves it at once, so visibility is stored on every
                    // click, with no separate apply step.
                    btn.setChosen(!btn.getChosen());
                    saveIndicatorProperty(btn.getIndex());
                }
            });

            contentLayout.addView(checkBtn);
            ChartUtils.setFLayoutAuto(checkBtn, 17, posy + 14, 40, 40);
            checkButtons.add(checkBtn);

            //텍스트박스생성
            Number curIndex = indexValues.get(i);
            TextView indexText = new TextView(this.getContext());
            // Shows the period as an integer, so a stored value of 20.0 reads as the prefix
            // followed by 20.
            indexText.setText(String.format("%s %d", optionTitles.get(0), curIndex.intValue()));
            indexText.setTextSize(FontUtil.changeFontSize(IndicatorSettingBaseView.fontSize));
            indexText.setTypeface(FontUtil.tfNormal);
            indexText.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
            indexText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

            contentLayout.addView(indexText);
            ChartUtils.setFLayoutAuto(indexText, 60, posy, 100, 60);

            indexValueTexts.add(indexText);

            // 색채집기
            ColorPickerBar cpb = new ColorPickerBar(this.getContext());
            cpb.setIndex(i);
            cpb.setOnSetColorListener(this);
            // The picker's popup opens at posy + 50, just under the 24-high bar placed at posy +
            // 16.
            cpb.setParentFrameLayoutwithYPosition(contentLayout, posy + 50);
            contentLayout.addView(cpb);
            ChartUtils.setFLayoutAuto(cpb, 170, posy + 16, 80, 24);

            colorPickers.add(cpb);


            // 선굵기 선택
            ComboBoxView lineWidthCombo = new ComboBoxView(this.getContext());
            lineWidthCombo.setIndex(i);
            lineWidthCombo.setOnSetSelectIndexListener(this);
            // The popup list is anchored at posy + 53, directly below the 50-high combo placed at
            // posy + 3.
            lineWidthCombo.setParentFramewithXPositionwithYPosition(this.contentLayout, 280, posy + 53, 100);
            contentLayout.addView(lineWidthCombo);
            ChartUtils.setFLayoutAuto(lineWidthCombo, 280, posy + 3, 100, 50);
            lineWidthViews.add(lineWidthCombo);

            // 선종류 선택
            ArrayList lineValues = (ArrayList) ConfigManager.getInstance().getChildNode(settingsHash, new String[]{"IndicatorOverray", "OVERRAY_MA", "AppearanceSetting", "LineOptions", "LineValues"});
            DropDownView lineDashCombo = new DropDownView(this.getContext());
            lineDashCombo.setIndex(i);
            lineDashCombo.setOnSetSelectIndexListener(this);
            lineDashCombo.setListItemwithParentFramewithXPositionwithYPosition(lineValues, contentLayout, 406, posy + 53, 100);
            contentLayout.addView(lineDashCombo);
            ChartUtils.setFLayoutAuto(lineDashCombo, 406, posy + 3, 100, 50);
            dashViews.add(lineDashCombo);

            posy += 80;
        }
    }

    /**
     * Slider i edits indexValues position i; the sliders are laid out from y 90, 80 apart, with a
     * range of 0 to 300.
     */
    public void createVariablesView() {
        //변수설정
        ResetTitleView variablesTitle = new ResetTitleView(this.getContext());
        variablesTitle.setTitleText(detailTitles.get(0));
        variablesTitle.setTitleTextSize(FontUtil.changeFontSize(IndicatorSettingBaseView.fontSize));
        variablesTitle.setTitleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        variablesTitle.setTitleTypeface(FontUtil.tfNormal);
        variablesTitle.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
        variablesTitle.setGubn(ResetTitleView.RESET_VARIABLES);
        variablesTitle.setOnResetListener(this);

        contentLayout.addView(variablesTitle);

        if (hostContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ChartUtils.setFLayoutAuto(variablesTitle, 0, 0, 540, 60);
        } else if (hostContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ChartUtils.setFLayoutAuto(variablesTitle, 0, 0, 943, 60);
        }

        // 파라메터의 개수만큼
        ArrayList<String> variableTitles = (ArrayList<String>) ConfigManager.getInstance().getChildNode(settingsHash, new String[]{"IndicatorOverray", "OVERRAY_MA", "VariablesSetting", "VariableTitleTexts"});
        int posy = 90;
        for (int i = 0; i < variableTitles.size(); i++) {
            SliderView sliderv = new SliderView(this.getContext());
            sliderv.setName(variableTitles.get(i));
            sliderv.setMinValueandMaxValue(0, 300);
            sliderv.setIndex(i);
            sliderv.setOnSetSliderValueListener(this);
            ChartUtils.setFLayoutAuto(sliderv, 25, posy, 475, 74);
            contentLayout.addView(sliderv);

            sliderViews.add(sliderv);

            posy += 80;
        }
    }

    public void initMovingAverageView() {
        this.loadStoredValue();
    }

    @Override
    public void loadStoredValue() {
        // An empty key means there is nothing to load.
        if (this.indicatorKey.equals("")) return;

        if (ChartSettingView.sharedChartSetting().m_pChartChannel == null) return;

        // indexValues stays the channel's list, while defaultIndexValues gets its own copy before
        // any slider can change the values.
        indexValues = ChartSettingView.sharedChartSetting().m_pChartChannel.getDefaultIndicatorIndexwithKey(this.indicatorKey);
        if (indexValues != null) {
            defaultIndexValues = new ArrayList<>();
            defaultIndexValues.addAll(indexValues);
        }

        // Order matters: the rows need indexValues and the widget lists must exist before
        // setIndexWithIndexArray and setPropertyWithDataandIndex index into them.
        this.createVariablesView();
        this.createAppearanceView();
        this.setIndexWithIndexArray(indexValues);

        // When the channel returned no indices, indexCnt stays 0, no styles are loaded, and
        // resetProperties later finds empty lists.
        int indexCnt = 0;
        if (defaultIndexValues != null)
            indexCnt = defaultIndexValues.size();

        propertyCopies = new ArrayList<>();
        originalProperties = new ArrayList<>();
        for (int i = 0; i < indexCnt; i++) {
            // Index 0 gives the key "OVERRAY_MA+1", because propertyKeyWithIndex uses one-based
            // suffixes.
            String key = this.propertyKeyWithIndex(this.indicatorKey, i);
            LineStyle prop = ChartSettingView.sharedChartSetting().m_pChartChannel.getDefaultIndicatorPropertywithKey(key);
            // The copy is kept as the reset baseline; prop itself is later changed by
            // saveIndicatorProperty.
            LineStyle propCopy = new LineStyle(prop);
            propertyCopies.add(propCopy);
            originalProperties.add(prop);
            this.setPropertyWithDataandIndex(prop, i);
        }
    }

    @Override
    public void onAfterSetColor(int index) {
        // Commits the whole row, not only the color, because saveIndicatorProperty rereads every
        // widget in that row.
        this.saveIndicatorProperty(index);
    }

    @Override
    public void onCancelSetColor(int index) {

    }

    public String propertyKeyWithIndex(String indicatorKey, int index) {
        // The suffix is one-based, for example index 2 becomes "OVERRAY_MA+3".
        return String.format("%s+%d", indicatorKey, index + 1);
    }

    @Override
    public void resetProperties() {
        // All widgets are reset before any save, because saveIndicatorProperty reads its values
        // from the widgets; the saves write into originalProperties, so the copies stay unchanged
        // for the next reset.
        int indexCnt = propertyCopies.size();
        for (int i = 0; i < indexCnt; i++) {
            LineStyle prop = propertyCopies.get(i);
            this.setPropertyWithDataandIndex(prop, i);
        }
        for (int i = 0; i < indexCnt; i++) {
            this.saveIndicatorProperty(i);
        }
    }

    @Override
    public void resetVariables() {
        // Moves the sliders and labels back to the load-time values, then saves each slider so the
        // channel list and the labels agree with them.
        this.setIndexWithIndexArray(defaultIndexValues);
        for (int i = 0; i < sliderViews.size(); i++) {
            SliderView sv = sliderViews.get(i);
            this.saveIndicatorIndex(sv);
        }
    }

    @Override
    public void saveIndicatorIndex(SliderView sv) {
        if (ChartSettingView.sharedChartSetting().m_pChartChannel == null) return;

        int index = sv.getIndex();
        Number value = sv.getSliderValue();
        // The value is stored as a double in place, and the whole list is sent back to the
        // channel.
        indexValues.set(index, value.doubleValue());
        ChartSettingView.sharedChartSetting().m_pChartChannel.setDefaultIndicatorIndexwithKeywithData(this.indicatorKey, indexValues);
        TextView indexText = indexValueTexts.get(index);
        // The label uses the slider's value cut to an integer, so it may differ from the scaled
        // position that setIndexWithIndexArray gives the slider.
        indexText.setText(String.format("%s %d", optionTitles.get(0), value.intValue()));
    }

    @Override
    public void saveIndicatorProperty(int index) {
        if (ChartSettingView.sharedChartSetting().m_pChartChannel == null) return;

        // Changes the channel's own object, so the style is updated even before the setter below
        // runs.
        LineStyle prop = originalProperties.get(index);
        CheckableIndexButton checkBtn = checkButtons.get(index);
        prop.visible = checkBtn.getChosen();
        ColorPickerBar cpb = colorPickers.get(index);
        ArrayList<String> color = new ArrayList<>();
        color.add(cpb.getColor());
        prop.color = color;


        ComboBoxView combo = lineWidthViews.get(index);
        // The combo's index 0 maps to width 1; setPropertyWithDataandIndex applies the reverse
        // mapping.
        prop.width = combo.getSelectedIndex() + 1;

        DropDownView dashCombo = dashViews.get(index);
        ArrayList<Float> dashOption = new ArrayList<>();
        // Every choice other than 0 becomes the same pattern of four 2s, while a solid line is an
        // empty list, the form that setPropertyWithDataandIndex reads back as choice 0.
        if (dashCombo.getSelectedIndex() != 0) {
            dashOption.add((float) 2);
            dashOption.add((float) 2);
            dashOption.add((float) 2);
            dashOption.add((float) 2);
        }
        prop.dashOption = dashOption;

        ChartSettingView.sharedChartSetting().m_pChartChannel.setDefaultIndicatorPropertywithKeywithData(this.propertyKeyWithIndex(this.indicatorKey, index), prop);
    }

    @Override
    public void setIndexWithIndexArray(ArrayList<Number> indexes) {
        // Without stored indices the sliders and labels keep their current state.
        if (indexes == null) return;

        int cnt = indexes.size();
        for (int i = 0; i < cnt; i++) {
            SliderView sliderv = sliderViews.get(i);
            Number value = indexes.get(i);
            // The slider gets the value divided by its display scale and cut to an int, while the
            // label shows the raw value as an integer.
            sliderv.setSliderValue((int) (value.floatValue() / sliderv.getDisplayScale()));
            TextView indexText = indexValueTexts.get(i);
            indexText.setText(String.format("%s %d", optionTitles.get(0), value.intValue()));
        }
    }

    @Override
    public void setPropertyWithDataandIndex(LineStyle lineStyle, int index) {
        // A missing stored style leaves the row's widgets as they are.
        if (lineStyle == null) return;

        CheckableIndexButton checkBtn = checkButtons.get(index);
        if (checkBtn != null)
            checkBtn.setChosen(lineStyle.visible);

        // The color is resolved from colorDefault and color together, and only the first resolved
        // entry is shown in the picker.
        if (lineStyle.color != null || lineStyle.colorDefault != null) {
            ArrayList<String> colormap = ChartColorManager.sharedChartColorManager().getColorArray(lineStyle.colorDefault, lineStyle.color);
            ColorPickerBar cpb = colorPickers.get(index);
            if (cpb != null)
                cpb.setColor(colormap.get(0));
        }

        ComboBoxView combo = lineWidthViews.get(index);
        if (combo != null) {
            // Width 2.0 selects combo index 1, the reverse of the width + 1 mapping used when
            // saving.
            int cnt = (int) lineStyle.width - 1;
            combo.selectIndex(cnt);
        }

        DropDownView dashCombo = dashViews.get(index);
        if (dashCombo != null) {
            ArrayList<Float> dashOptions = lineStyle.dashOption;
            // Any non-empty pattern selects the dashed option, so different dash patterns all show
            // as the same choice and are saved back as four 2s.
            if (dashOptions == null || dashOptions.size() == 0)
                dashCombo.selectIndex(0); //선으로
            else
                dashCombo.selectIndex(1);  //점선으로
        }
    }
}
