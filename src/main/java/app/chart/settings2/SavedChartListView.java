/*
 * Builds a list of saved chart layouts, each shown as an expandable SettingItemView whose sub view
 * is a FrameLayout of rows for that file's main chart type, overlays and sub indicators.
 * createView fetches the saved file list from the shared chart channel. For each file it passes
 * every info map to createSubViewwithIndiInfowithYPosition and keeps a running y offset from the
 * sectionHeight that each call leaves behind. That method also appends to two parallel separator
 * lists, which createView reads afterwards to draw gray lines, so itemCounter, separatorFlags and
 * separatorYPositions are reset before each file and read before the next. Selecting an item loads
 * that file and closes settings, while deleting asks for confirmation, removes the entry by index
 * and rebuilds the whole list.
 */
package app.chart.settings2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.chart.config.ConfigManager;
import app.chart.indicator.IndicatorInfoManager;
import app.chart.settings.SavedFileInfo;
import app.chart.setting.ChartSettingBase;
import app.chart.setting.ChartSettingView;
import app.chart.setting.widget.DrawableCache;
import app.chart.setting.widget.SettingItemView;
import app.chart.util.ChartColorManager;
import app.chart.util.ChartUtils;
import app.chart.util.FontUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Settings page that lists every saved chart file as one expandable SettingItemView. The title
 * shows the save's description (its file name where it has none) and the side text the saved date. Each item's sub view lists the
 * file's main chart type, overlays and sub indicators, one row each.
 */
public class SavedChartListView extends ChartSettingBase implements SettingItemView.SettingItemListener {
    /**
     * Saved-file entries fetched by the last createView. Positions in this list match the index
     * given to each SettingItemView, so onListItemSelect uses the item position directly as an
     * index here. It stays null when the chart channel was absent on the first build.
     */
    ArrayList<SavedFileInfo> savedFileInfos = null;
    /**
     * Running number shown before each main-chart row title in the current file, so the first
     * reads "1. <title>". createView resets it to 0 for every file, and only the main-chart
     * branches increment it, so overlay and sub-indicator rows never get a number.
     */
    private int itemCounter;
    /**
     * Height of the row most recently built by createSubViewwithIndiInfowithYPosition: 60 for
     * main-chart rows and 80 for overlay and sub-indicator rows. createView adds it to its running
     * offset only when that method returns true. An unmatched key therefore leaves the offset
     * unchanged even though this field still holds the previous row's value.
     */
    private int sectionHeight;
    /**
     * Base text size before FontUtil.changeFontSize scales it. It is used for row titles, side
     * labels and the item header, while the period line under indicator titles uses a fixed 16
     * instead.
     */
    private int subtitleFontSize;
    /**
     * One flag per row built for the current file, kept parallel to separatorYPositions; true
     * means createView draws a gray line at the matching position. Indicator rows add true.
     * Main-chart rows add false and also clear the previous row's flag, so no line is drawn where
     * an indicator row meets a shaded main-chart row.
     */
    private ArrayList<Boolean> separatorFlags;
    /**
     * Bottom edge of each row, in the same order as separatorFlags. Main-chart rows store 0 here
     * because their flag is false, and createView reads the position only for flags that are true.
     */
    private ArrayList<Integer> separatorYPositions;
    /**
     * Dialog strings from the save-list config's "PopUp" node, read with the keys "MainTitle",
     * "Description", "Cancle" and "Delete". A key missing from the map shows as the text "null",
     * because String.valueOf turns a null lookup into that string.
     */
    private HashMap<String, Object> popupStrings;
    /**
     * Position of the item whose deletion was last requested, -1 before any request. It is kept in
     * a field because the dialog's button listener runs later and reads the value at click time,
     * not when the dialog is built.
     */
    private int pendingDeleteIndex;

    /**
     * The whole list is built inside the constructor. The listener is stored before createView
     * runs, and createComplete fires only after the list is built, so the callback sees a filled
     * view. completeListener must be non-null because it is called unconditionally at the end.
     */
    public SavedChartListView(Context context, ChartSettingBase.CreateCompleteListener completeListener) {
        super(context);
        this.savedFileInfos = null;
        this.itemCounter = 0;
        this.sectionHeight = 0;
        this.subtitleFontSize = 22;
        this.separatorFlags = new ArrayList();
        this.separatorYPositions = new ArrayList();
        this.popupStrings = null;
        this.pendingDeleteIndex = -1;
        // Loaded before createView so the strings are ready when a delete is first requested. The
        // cast assumes the "PopUp" node is a HashMap, and the map is never reloaded after
        // construction.
        this.popupStrings = (HashMap) ConfigManager.getInstance().getSaveListHash().get("PopUp");
        this.m_completeListener = completeListener;
        setBackgroundColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_base_background_color", ""));
        createView();
        this.m_completeListener.createComplete();
    }

    /**
     * Adds one row for a single indicator info map to subView at yPosition and reports whether the
     * key was recognised. It resolves indicator_id to a key and picks the right-hand label from
     * the indicator's kind, then branches on the exact key. Main-chart keys draw a shaded,
     * numbered 60-high row, while overlay and sub-indicator keys draw an 80-high row with a name
     * and, for most, a second line of periods. On success sectionHeight holds the height the
     * caller adds to its offset. An unknown key returns false and adds nothing.
     */
    public boolean createSubViewwithIndiInfowithYPosition(FrameLayout subView, HashMap<String, Object> indiInfo, int yPosition) {
        // indicator_id must be present and a Number, or intValue throws. The key from getItem is
        // compared with equals in every branch below, so a null key would throw at the first
        // comparison.
        int indicatorId = ((Number) indiInfo.get("indicator_id")).intValue();
        String key = IndicatorInfoManager.getInstance().getItem(indicatorId);
        String subTitleText = "";
        // Labels for the right-hand column, looked up with the keys "Overray", "SubIndicator" and
        // "ChartType". These strings must match the config's own keys exactly for a label to be
        // found.
        HashMap<String, String> subTitleStrings = (HashMap) ConfigManager.getInstance().getSaveListHash().get("SubTitles");
        String baseIndicatorText;
        // Kind 1 picks the "Overray" label, kind 2 "SubIndicator" and kind 0 "ChartType". Any
        // other kind leaves subTitleText as the empty string, so the right-hand label stays blank.
        // getIndicatorKind is called up to three times with the same key.
        if (IndicatorInfoManager.getInstance().getIndicatorKind(key) == 1) {
            baseIndicatorText = "Overray";
            // If the config has no entry for the chosen key, String.valueOf yields the text
            // "null", and that text becomes the side label of the row.
            subTitleText = String.valueOf(subTitleStrings.get(baseIndicatorText));
        } else if (IndicatorInfoManager.getInstance().getIndicatorKind(key) == 2) {
            baseIndicatorText = "SubIndicator";
            subTitleText = String.valueOf(subTitleStrings.get(baseIndicatorText));
        } else if (IndicatorInfoManager.getInstance().getIndicatorKind(key) == 0) {
            baseIndicatorText = "ChartType";
            subTitleText = String.valueOf(subTitleStrings.get(baseIndicatorText));
        }
        // Chart settings tree, read only by the main-chart branches. Each of those branches takes
        // its title from the IndicatorMain/<key>/TitleText node.
        HashMap<String, Object> chartSettings = ConfigManager.getInstance().getChartSettingHash();
        // The five main-chart branches (this one, MAIN_BAR, MAIN_LINE, MAIN_PNF and the final else
        // for MAIN_SAMSUN) build the same layout and differ only in the key used in the title
        // path. Their rows are 60 high with the bg_chart_setting02 image behind them. Overlay and
        // sub-indicator rows get no background image.
        if (key.equals("MAIN_CANDLE")) {
            this.sectionHeight = 60;
            ImageView separatorBackView = new ImageView(getContext());
            // setBackgroundDrawable is the older, deprecated name of View.setBackground. The image
            // is fetched from DrawableCache by name, without a folder or extension.
            separatorBackView.setBackgroundDrawable(DrawableCache.getInstance().getImage("bg_chart_setting02"));
            subView.addView(separatorBackView);
            // The background is passed offset 0 and width 540, the same width given to the sub
            // view in createView, with sectionHeight as its height so it covers the whole row.
            ChartUtils.setFLayoutAuto(separatorBackView, 0, yPosition, 540, this.sectionHeight);
            TextView m_InfoTitle = new TextView(getContext());
            // String.valueOf turns a missing TitleText node into the text "null" rather than
            // throwing, so a config gap shows up as "1. null".
            String titleString = String.valueOf(ConfigManager.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_CANDLE", "TitleText"}));
            Object[] objArr = new Object[2];
            // itemCounter is incremented before formatting. The first main-chart row of a file
            // therefore reads "1. <title>", and a second one in the same file would read "2.
            // <title>".
            int i = this.itemCounter + 1;
            this.itemCounter = i;
            objArr[0] = Integer.valueOf(i);
            objArr[1] = titleString;
            m_InfoTitle.setText(String.format("%d. %s", objArr));
            // Gravity 19 is Gravity.LEFT | Gravity.CENTER_VERTICAL (3 + 16), so the text sits at
            // the left and is vertically centred in its box.
            m_InfoTitle.setGravity(19);
            m_InfoTitle.setTextSize(FontUtil.changeFontSize((float) this.subtitleFontSize));
            m_InfoTitle.setTypeface(FontUtil.tfNormal);
            // Every text in this view reads chart_setting_subtitle_color. One config change
            // therefore recolours titles, period lines and side labels together.
            m_InfoTitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
            subView.addView(m_InfoTitle);
            // Title and side label share the row: the title is given offset 20 and width 480, the
            // side label offset 450 and width 90, and both use sectionHeight as height.
            ChartUtils.setFLayoutAuto(m_InfoTitle, 20, yPosition, 480, this.sectionHeight);
            TextView subtitle2 = new TextView(getContext());
            // For main-chart rows the side label is whatever the indicator's kind selected before
            // the branch, not a value tied to the key.
            subtitle2.setText(subTitleText);
            subtitle2.setGravity(19);
            subtitle2.setTextSize(FontUtil.changeFontSize((float) this.subtitleFontSize));
            subtitle2.setTypeface(FontUtil.tfNormal);
            subtitle2.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
            subView.addView(subtitle2);
            // Side label offset 450 plus width 90 reaches 540, the full row width used for the
            // background.
            ChartUtils.setFLayoutAuto(subtitle2, 450, yPosition, 90, this.sectionHeight);
            // A main-chart row cancels the line that the previous indicator row queued at its own
            // bottom edge, so no gray line is drawn between them. With rows OVERRAY_MA then
            // MAIN_CANDLE and no description, the overlay first adds true at 80, then this step
            // sets it to false, and nothing is drawn at 80.
            if (this.separatorFlags.size() != 0) {
                this.separatorFlags.set(this.separatorFlags.size() - 1, Boolean.valueOf(false));
            }
            // Adds this row's own entry so both lists stay as long as the number of rows built.
            // The false flag means the stored 0 is never read.
            this.separatorFlags.add(Boolean.valueOf(false));
            this.separatorYPositions.add(0);
        } else if (key.equals("MAIN_BAR")) {
            this.sectionHeight = 60;
            ImageView separatorBackView = new ImageView(getContext());
            separatorBackView.setBackgroundDrawable(DrawableCache.getInstance().getImage("bg_chart_setting02"));
            subView.addView(separatorBackView);
            ChartUtils.setFLayoutAuto(separatorBackView, 0, yPosition, 540, this.sectionHeight);
            TextView m_InfoTitle = new TextView(getContext());
            String titleString = String.valueOf(ConfigManager.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_BAR", "TitleText"}));
            Object[] objArr = new Object[2];
            int i = this.itemCounter + 1;
            this.itemCounter = i;
            objArr[0] = Integer.valueOf(i);
            objArr[1] = titleString;
            m_InfoTitle.setText(String.format("%d. %s", objArr));
            m_InfoTitle.setGravity(19);
            m_InfoTitle.setTextSize(FontUtil.changeFontSize((float) this.subtitleFontSize));
            m_InfoTitle.setTypeface(FontUtil.tfNormal);
            m_InfoTitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
            subView.addView(m_InfoTitle);
            ChartUtils.setFLayoutAuto(m_InfoTitle, 20, yPosition, 480, this.sectionHeight);
            TextView subtitle2 = new TextView(getContext());
            subtitle2.setText(subTitleText);
            subtitle2.setGravity(19);
            subtitle2.setTextSize(FontUtil.changeFontSize((float) this.subtitleFontSize));
            subtitle2.setTypeface(FontUtil.tfNormal);
            subtitle2.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
            subView.addView(subtitle2);
            ChartUtils.setFLayoutAuto(subtitle2, 450, yPosition, 90, this.sectionHeight);
            if (this.separatorFlags.size() != 0) {
                this.separatorFlags.set(this.separatorFlags.size() - 1, Boolean.valueOf(false));
            }
            this.separatorFlags.add(Boolean.valueOf(false));
            this.separatorYPositions.add(0);
        } else if (key.equals("MAIN_LINE")) {
            this.sectionHeight = 60;
            ImageView separatorBackView = new ImageView(getContext());
            separatorBackView.setBackgroundDrawable(DrawableCache.getInstance().getImage("bg_chart_setting02"));
            subView.addView(separatorBackView);
            ChartUtils.setFLayoutAuto(separatorBackView, 0, yPosition, 540, this.sectionHeight);
            TextView m_InfoTitle = new TextView(getContext());
            String titleString = String.valueOf(ConfigManager.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_LINE", "TitleText"}));
            Object[] objArr = new Object[2];
            int i = this.itemCounter + 1;
            this.itemCounter = i;
            objArr[0] = Integer.valueOf(i);
            objArr[1] = titleString;
            m_InfoTitle.setText(String.format("%d. %s", objArr));
            m_InfoTitle.setGravity(19);
            m_InfoTitle.setTextSize(FontUtil.changeFontSize((float) this.subtitleFontSize));
            m_InfoTitle.setTypeface(FontUtil.tfNormal);
            m_InfoTitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
            subView.addView(m_InfoTitle);
            ChartUtils.setFLayoutAuto(m_InfoTitle, 20, yPosition, 480, this.sectionHeight);
            TextView subtitle2 = new TextView(getContext());
            subtitle2.setText(subTitleText);
            subtitle2.setGravity(19);
            subtitle2.setTextSize(FontUtil.changeFontSize((float) this.subtitleFontSize));
            subtitle2.setTypeface(FontUtil.tfNormal);
            subtitle2.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
            subView.addView(subtitle2);
            ChartUtils.setFLayoutAuto(subtitle2, 450, yPosition, 90, this.sectionHeight);
            if (this.separatorFlags.size() != 0) {
                this.separatorFlags.set(this.separatorFlags.size() - 1, Boolean.valueOf(false));
            }
            this.separatorFlags.add(Boolean.valueOf(false));
            this.separatorYPositions.add(0);
        } else if (key.equals("MAIN_PNF")) {
            this.sectionHeight = 60;
            ImageView separatorBackView = new ImageView(getContext());
            separatorBackView.setBackgroundDrawable(DrawableCache.getInstance().getImage("bg_chart_setting02"));
            subView.addView(separatorBackView);
            ChartUtils.setFLayoutAuto(separatorBackView, 0, yPosition, 540, this.sectionHeight);
            TextView m_InfoTitle = new TextView(getContext());
            String titleString = String.valueOf(ConfigManager.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_PNF", "TitleText"}));
            Object[] objArr = new Object[2];
            int i = this.itemCounter + 1;
            this.itemCounter = i;
            objArr[0] = Integer.valueOf(i);
            objArr[1] = titleString;
            m_InfoTitle.setText(String.format("%d. %s", objArr));
            m_InfoTitle.setGravity(19);
            m_InfoTitle.setTextSize(FontUtil.changeFontSize((float) this.subtitleFontSize));
            m_InfoTitle.setTypeface(FontUtil.tfNormal);
            m_InfoTitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
            subView.addView(m_InfoTitle);
            ChartUtils.setFLayoutAuto(m_InfoTitle, 20, yPosition, 480, this.sectionHeight);
            TextView subtitle2 = new TextView(getContext());
            subtitle2.setText(subTitleText);
            subtitle2.setGravity(19);
            subtitle2.setTextSize(FontUtil.changeFontSize((float) this.subtitleFontSize));
            subtitle2.setTypeface(FontUtil.tfNormal);
            subtitle2.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
            subView.addView(subtitle2);
            ChartUtils.setFLayoutAuto(subtitle2, 450, yPosition, 90, this.sectionHeight);
            if (this.separatorFlags.size() != 0) {
                this.separatorFlags.set(this.separatorFlags.size() - 1, Boolean.valueOf(false));
            }
            this.separatorFlags.add(Boolean.valueOf(false));
            this.separatorYPositions.add(0);
        } else if (!key.equals("MAIN_SAMSUN")) {
            // Created by each inner branch but configured only once after the chain, so every
            // inner branch that does not return must assign it.
            TextView subtitle2;
            // Sub-indicator rows are 80 high. The title is given yPosition with height 50, and the
            // period line yPosition + 40 with height 40, so the second box ends at yPosition + 80,
            // the full height stored in sectionHeight.
            if (key.equals("SUB_VOLUME")) {
                this.sectionHeight = 80;
                TextView m_InfoTitle = new TextView(getContext());
                // The name comes from ChartSettingView.subIndexNameFromKey, not from the chart
                // settings tree that supplies the main-chart titles.
                m_InfoTitle.setText(ChartSettingView.subIndexNameFromKey(key));
                m_InfoTitle.setGravity(19);
                m_InfoTitle.setTextSize(FontUtil.changeFontSize((float) this.subtitleFontSize));
                m_InfoTitle.setTypeface(FontUtil.tfNormal);
                m_InfoTitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(m_InfoTitle);
                ChartUtils.setFLayoutAuto(m_InfoTitle, 20, yPosition, 480, 50);
                TextView subtitle = new TextView(getContext());
                // The period line reads the raw indicator_index list. If the map has no such
                // entry, getIndexStringwithIndexArray returns just the name, so the second line
                // repeats the title without parentheses.
                subtitle.setText(getIndexStringwithIndexArray(ChartSettingView.subIndexNameFromKey(key), (ArrayList) indiInfo.get("indicator_index")));
                subtitle.setGravity(19);
                // The period line uses a fixed 16 before scaling, smaller than the 22 used for
                // titles and side labels.
                subtitle.setTextSize(FontUtil.changeFontSize(16.0f));
                subtitle.setTypeface(FontUtil.tfNormal);
                subtitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(subtitle);
                ChartUtils.setFLayoutAuto(subtitle, 20, yPosition + 40, 480, 40);
                subtitle2 = new TextView(getContext());
            } else if (key.equals("SUB_MACD")) {
                this.sectionHeight = 80;
                TextView m_InfoTitle = new TextView(getContext());
                m_InfoTitle.setText(ChartSettingView.subIndexNameFromKey(key));
                m_InfoTitle.setGravity(19);
                m_InfoTitle.setTextSize(FontUtil.changeFontSize((float) this.subtitleFontSize));
                m_InfoTitle.setTypeface(FontUtil.tfNormal);
                m_InfoTitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(m_InfoTitle);
                ChartUtils.setFLayoutAuto(m_InfoTitle, 20, yPosition, 480, 50);
                TextView subtitle = new TextView(getContext());
                subtitle.setText(getIndexStringwithIndexArray(ChartSettingView.subIndexNameFromKey(key), (ArrayList) indiInfo.get("indicator_index")));
                subtitle.setGravity(19);
                subtitle.setTextSize(FontUtil.changeFontSize(16.0f));
                subtitle.setTypeface(FontUtil.tfNormal);
                subtitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(subtitle);
                ChartUtils.setFLayoutAuto(subtitle, 20, yPosition + 40, 480, 40);
                subtitle2 = new TextView(getContext());
            } else if (key.equals("SUB_MACD_OSC")) {
                this.sectionHeight = 80;
                TextView m_InfoTitle = new TextView(getContext());
                m_InfoTitle.setText(ChartSettingView.subIndexNameFromKey(key));
                m_InfoTitle.setGravity(19);
                m_InfoTitle.setTextSize(FontUtil.changeFontSize((float) this.subtitleFontSize));
                m_InfoTitle.setTypeface(FontUtil.tfNormal);
                m_InfoTitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(m_InfoTitle);
                ChartUtils.setFLayoutAuto(m_InfoTitle, 20, yPosition, 480, 50);
                TextView subtitle = new TextView(getContext());
                subtitle.setText(getIndexStringwithIndexArray(ChartSettingView.subIndexNameFromKey(key), (ArrayList) indiInfo.get("indicator_index")));
                subtitle.setGravity(19);
                subtitle.setTextSize(FontUtil.changeFontSize(16.0f));
                subtitle.setTypeface(FontUtil.tfNormal);
                subtitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(subtitle);
                ChartUtils.setFLayoutAuto(subtitle, 20, yPosition + 40, 480, 40);
                subtitle2 = new TextView(getContext());
            } else if (key.equals("SUB_SFAST")) {
                this.sectionHeight = 80;
                TextView m_InfoTitle = new TextView(getContext());
                m_InfoTitle.setText(ChartSettingView.subIndexNameFromKey(key));
                m_InfoTitle.setGravity(19);
                m_InfoTitle.setTextSize(FontUtil.changeFontSize((float) this.subtitleFontSize));
                m_InfoTitle.setTypeface(FontUtil.tfNormal);
                m_InfoTitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(m_InfoTitle);
                ChartUtils.setFLayoutAuto(m_InfoTitle, 20, yPosition, 480, 50);
                TextView subtitle = new TextView(getContext());
                subtitle.setText(getIndexStringwithIndexArray(ChartSettingView.subIndexNameFromKey(key), (ArrayList) indiInfo.get("indicator_index")));
                subtitle.setGravity(19);
                subtitle.setTextSize(FontUtil.changeFontSize(16.0f));
                subtitle.setTypeface(FontUtil.tfNormal);
                subtitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(subtitle);
                ChartUtils.setFLayoutAuto(subtitle, 20, yPosition + 40, 480, 40);
                subtitle2 = new TextView(getContext());
            } else if (key.equals("SUB_SSLOW")) {
                this.sectionHeight = 80;
                TextView m_InfoTitle = new TextView(getContext());
                m_InfoTitle.setText(ChartSettingView.subIndexNameFromKey(key));
                m_InfoTitle.setGravity(19);
                m_InfoTitle.setTextSize(FontUtil.changeFontSize((float) this.subtitleFontSize));
                m_InfoTitle.setTypeface(FontUtil.tfNormal);
                m_InfoTitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(m_InfoTitle);
                ChartUtils.setFLayoutAuto(m_InfoTitle, 20, yPosition, 480, 50);
                TextView subtitle = new TextView(getContext());
                subtitle.setText(getIndexStringwithIndexArray(ChartSettingView.subIndexNameFromKey(key), (ArrayList) indiInfo.get("indicator_index")));
                subtitle.setGravity(19);
                subtitle.setTextSize(FontUtil.changeFontSize(16.0f));
                subtitle.setTypeface(FontUtil.tfNormal);
                subtitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(subtitle);
                ChartUtils.setFLayoutAuto(subtitle, 20, yPosition + 40, 480, 40);
                subtitle2 = new TextView(getContext());
            } else if (key.equals("SUB_CCI")) {
                this.sectionHeight = 80;
                TextView m_InfoTitle = new TextView(getContext());
                m_InfoTitle.setText(ChartSettingView.subIndexNameFromKey(key));
                m_InfoTitle.setGravity(19);
                m_InfoTitle.setTextSize(FontUtil.changeFontSize((float) this.subtitleFontSize));
                m_InfoTitle.setTypeface(FontUtil.tfNormal);
                m_InfoTitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(m_InfoTitle);
                ChartUtils.setFLayoutAuto(m_InfoTitle, 20, yPosition, 480, 50);
                TextView subtitle = new TextView(getContext());
                subtitle.setText(getIndexStringwithIndexArray(ChartSettingView.subIndexNameFromKey(key), (ArrayList) indiInfo.get("indicator_index")));
                subtitle.setGravity(19);
                subtitle.setTextSize(FontUtil.changeFontSize(16.0f));
                subtitle.setTypeface(FontUtil.tfNormal);
                subtitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(subtitle);
                ChartUtils.setFLayoutAuto(subtitle, 20, yPosition + 40, 480, 40);
                subtitle2 = new TextView(getContext());
            } else if (key.equals("SUB_ABRATIO")) {
                this.sectionHeight = 80;
                TextView m_InfoTitle = new TextView(getContext());
                m_InfoTitle.setText(ChartSettingView.subIndexNameFromKey(key));
                m_InfoTitle.setGravity(19);
                m_InfoTitle.setTextSize(FontUtil.changeFontSize((float) this.subtitleFontSize));
                m_InfoTitle.setTypeface(FontUtil.tfNormal);
                m_InfoTitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(m_InfoTitle);
                ChartUtils.setFLayoutAuto(m_InfoTitle, 20, yPosition, 480, 50);
                TextView subtitle = new TextView(getContext());
                subtitle.setText(getIndexStringwithIndexArray(ChartSettingView.subIndexNameFromKey(key), (ArrayList) indiInfo.get("indicator_index")));
                subtitle.setGravity(19);
                subtitle.setTextSize(FontUtil.changeFontSize(16.0f));
                subtitle.setTypeface(FontUtil.tfNormal);
                subtitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(subtitle);
                ChartUtils.setFLayoutAuto(subtitle, 20, yPosition + 40, 480, 40);
                subtitle2 = new TextView(getContext());
            } else if (key.equals("SUB_DMI")) {
                this.sectionHeight = 80;
                TextView m_InfoTitle = new TextView(getContext());
                m_InfoTitle.setText(ChartSettingView.subIndexNameFromKey(key));
                m_InfoTitle.setGravity(19);
                m_InfoTitle.setTextSize(FontUtil.changeFontSize((float) this.subtitleFontSize));
                m_InfoTitle.setTypeface(FontUtil.tfNormal);
                m_InfoTitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(m_InfoTitle);
                ChartUtils.setFLayoutAuto(m_InfoTitle, 20, yPosition, 480, 50);
                TextView subtitle = new TextView(getContext());
                subtitle.setText(getIndexStringwithIndexArray(ChartSettingView.subIndexNameFromKey(key), (ArrayList) indiInfo.get("indicator_index")));
                subtitle.setGravity(19);
                subtitle.setTextSize(FontUtil.changeFontSize(16.0f));
                subtitle.setTypeface(FontUtil.tfNormal);
                subtitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(subtitle);
                ChartUtils.setFLayoutAuto(subtitle, 20, yPosition + 40, 480, 40);
                subtitle2 = new TextView(getContext());
            } else if (key.equals("SUB_MOMENTUM")) {
                this.sectionHeight = 80;
                TextView m_InfoTitle = new TextView(getContext());
                m_InfoTitle.setText(ChartSettingView.subIndexNameFromKey(key));
                m_InfoTitle.setGravity(19);
                m_InfoTitle.setTextSize(FontUtil.changeFontSize((float) this.subtitleFontSize));
                m_InfoTitle.setTypeface(FontUtil.tfNormal);
                m_InfoTitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(m_InfoTitle);
                ChartUtils.setFLayoutAuto(m_InfoTitle, 20, yPosition, 480, 50);
                TextView subtitle = new TextView(getContext());
                subtitle.setText(getIndexStringwithIndexArray(ChartSettingView.subIndexNameFromKey(key), (ArrayList) indiInfo.get("indicator_index")));
                subtitle.setGravity(19);
                subtitle.setTextSize(FontUtil.changeFontSize(16.0f));
                subtitle.setTypeface(FontUtil.tfNormal);
                subtitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(subtitle);
                ChartUtils.setFLayoutAuto(subtitle, 20, yPosition + 40, 480, 40);
                subtitle2 = new TextView(getContext());
            } else if (key.equals("SUB_NVI")) {
                this.sectionHeight = 80;
                TextView m_InfoTitle = new TextView(getContext());
                m_InfoTitle.setText(ChartSettingView.subIndexNameFromKey(key));
                m_InfoTitle.setGravity(19);
                m_InfoTitle.setTextSize(FontUtil.changeFontSize((float) this.subtitleFontSize));
                m_InfoTitle.setTypeface(FontUtil.tfNormal);
                m_InfoTitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(m_InfoTitle);
                ChartUtils.setFLayoutAuto(m_InfoTitle, 20, yPosition, 480, 50);
                TextView subtitle = new TextView(getContext());
                subtitle.setText(getIndexStringwithIndexArray(ChartSettingView.subIndexNameFromKey(key), (ArrayList) indiInfo.get("indicator_index")));
                subtitle.setGravity(19);
                subtitle.setTextSize(FontUtil.changeFontSize(16.0f));
                subtitle.setTypeface(FontUtil.tfNormal);
                subtitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(subtitle);
                ChartUtils.setFLayoutAuto(subtitle, 20, yPosition + 40, 480, 40);
                subtitle2 = new TextView(getContext());
            } else if (key.equals("SUB_OBV")) {
                this.sectionHeight = 80;
                TextView m_InfoTitle = new TextView(getContext());
                m_InfoTitle.setText(ChartSettingView.subIndexNameFromKey(key));
                m_InfoTitle.setGravity(19);
                m_InfoTitle.setTextSize(FontUtil.changeFontSize((float) this.subtitleFontSize));
                m_InfoTitle.setTypeface(FontUtil.tfNormal);
                m_InfoTitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(m_InfoTitle);
                ChartUtils.setFLayoutAuto(m_InfoTitle, 20, yPosition, 480, 50);
                TextView subtitle = new TextView(getContext());
                subtitle.setText(getIndexStringwithIndexArray(ChartSettingView.subIndexNameFromKey(key), (ArrayList) indiInfo.get("indicator_index")));
                subtitle.setGravity(19);
                subtitle.setTextSize(FontUtil.changeFontSize(16.0f));
                subtitle.setTypeface(FontUtil.tfNormal);
                subtitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(subtitle);
                ChartUtils.setFLayoutAuto(subtitle, 20, yPosition + 40, 480, 40);
                subtitle2 = new TextView(getContext());
            } else if (key.equals("SUB_SONAR")) {
                this.sectionHeight = 80;
                TextView m_InfoTitle = new TextView(getContext());
                m_InfoTitle.setText(ChartSettingView.subIndexNameFromKey(key));
                m_InfoTitle.setGravity(19);
                m_InfoTitle.setTextSize(FontUtil.changeFontSize((float) this.subtitleFontSize));
                m_InfoTitle.setTypeface(FontUtil.tfNormal);
                m_InfoTitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(m_InfoTitle);
                ChartUtils.setFLayoutAuto(m_InfoTitle, 20, yPosition, 480, 50);
                TextView subtitle = new TextView(getContext());
                subtitle.setText(getIndexStringwithIndexArray(ChartSettingView.subIndexNameFromKey(key), (ArrayList) indiInfo.get("indicator_index")));
                subtitle.setGravity(19);
                subtitle.setTextSize(FontUtil.changeFontSize(16.0f));
                subtitle.setTypeface(FontUtil.tfNormal);
                subtitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(subtitle);
                ChartUtils.setFLayoutAuto(subtitle, 20, yPosition + 40, 480, 40);
                subtitle2 = new TextView(getContext());
            } else if (key.equals("SUB_STDEV")) {
                this.sectionHeight = 80;
                TextView m_InfoTitle = new TextView(getContext());
                m_InfoTitle.setText(ChartSettingView.subIndexNameFromKey(key));
                m_InfoTitle.setGravity(19);
                m_InfoTitle.setTextSize(FontUtil.changeFontSize((float) this.subtitleFontSize));
                m_InfoTitle.setTypeface(FontUtil.tfNormal);
                m_InfoTitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(m_InfoTitle);
                ChartUtils.setFLayoutAuto(m_InfoTitle, 20, yPosition, 480, 50);
                TextView subtitle = new TextView(getContext());
                subtitle.setText(getIndexStringwithIndexArray(ChartSettingView.subIndexNameFromKey(key), (ArrayList) indiInfo.get("indicator_index")));
                subtitle.setGravity(19);
                subtitle.setTextSize(FontUtil.changeFontSize(16.0f));
                subtitle.setTypeface(FontUtil.tfNormal);
                subtitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(subtitle);
                ChartUtils.setFLayoutAuto(subtitle, 20, yPosition + 40, 480, 40);
                subtitle2 = new TextView(getContext());
            } else if (key.equals("SUB_TRIX")) {
                this.sectionHeight = 80;
                TextView m_InfoTitle = new TextView(getContext());
                m_InfoTitle.setText(ChartSettingView.subIndexNameFromKey(key));
                m_InfoTitle.setGravity(19);
                m_InfoTitle.setTextSize(FontUtil.changeFontSize((float) this.subtitleFontSize));
                m_InfoTitle.setTypeface(FontUtil.tfNormal);
                m_InfoTitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(m_InfoTitle);
                ChartUtils.setFLayoutAuto(m_InfoTitle, 20, yPosition, 480, 50);
                TextView subtitle = new TextView(getContext());
                subtitle.setText(getIndexStringwithIndexArray(ChartSettingView.subIndexNameFromKey(key), (ArrayList) indiInfo.get("indicator_index")));
                subtitle.setGravity(19);
                subtitle.setTextSize(FontUtil.changeFontSize(16.0f));
                subtitle.setTypeface(FontUtil.tfNormal);
                subtitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(subtitle);
                ChartUtils.setFLayoutAuto(subtitle, 20, yPosition + 40, 480, 40);
                subtitle2 = new TextView(getContext());
            } else if (key.equals("SUB_VR")) {
                this.sectionHeight = 80;
                TextView m_InfoTitle = new TextView(getContext());
                m_InfoTitle.setText(ChartSettingView.subIndexNameFromKey(key));
                m_InfoTitle.setGravity(19);
                m_InfoTitle.setTextSize(FontUtil.changeFontSize((float) this.subtitleFontSize));
                m_InfoTitle.setTypeface(FontUtil.tfNormal);
                m_InfoTitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(m_InfoTitle);
                ChartUtils.setFLayoutAuto(m_InfoTitle, 20, yPosition, 480, 50);
                TextView subtitle = new TextView(getContext());
                subtitle.setText(getIndexStringwithIndexArray(ChartSettingView.subIndexNameFromKey(key), (ArrayList) indiInfo.get("indicator_index")));
                subtitle.setGravity(19);
                subtitle.setTextSize(FontUtil.changeFontSize(16.0f));
                subtitle.setTypeface(FontUtil.tfNormal);
                subtitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(subtitle);
                ChartUtils.setFLayoutAuto(subtitle, 20, yPosition + 40, 480, 40);
                subtitle2 = new TextView(getContext());
            } else if (key.equals("SUB_WILLIAMSR")) {
                this.sectionHeight = 80;
                TextView m_InfoTitle = new TextView(getContext());
                m_InfoTitle.setText(ChartSettingView.subIndexNameFromKey(key));
                m_InfoTitle.setGravity(19);
                m_InfoTitle.setTextSize(FontUtil.changeFontSize((float) this.subtitleFontSize));
                m_InfoTitle.setTypeface(FontUtil.tfNormal);
                m_InfoTitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(m_InfoTitle);
                ChartUtils.setFLayoutAuto(m_InfoTitle, 20, yPosition, 480, 50);
                TextView subtitle = new TextView(getContext());
                subtitle.setText(getIndexStringwithIndexArray(ChartSettingView.subIndexNameFromKey(key), (ArrayList) indiInfo.get("indicator_index")));
                subtitle.setGravity(19);
                subtitle.setTextSize(FontUtil.changeFontSize(16.0f));
                subtitle.setTypeface(FontUtil.tfNormal);
                subtitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(subtitle);
                ChartUtils.setFLayoutAuto(subtitle, 20, yPosition + 40, 480, 40);
                subtitle2 = new TextView(getContext());
            } else if (key.equals("SUB_PSYCHOLOGY")) {
                this.sectionHeight = 80;
                TextView m_InfoTitle = new TextView(getContext());
                m_InfoTitle.setText(ChartSettingView.subIndexNameFromKey(key));
                m_InfoTitle.setGravity(19);
                m_InfoTitle.setTextSize(FontUtil.changeFontSize((float) this.subtitleFontSize));
                m_InfoTitle.setTypeface(FontUtil.tfNormal);
                m_InfoTitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(m_InfoTitle);
                ChartUtils.setFLayoutAuto(m_InfoTitle, 20, yPosition, 480, 50);
                TextView subtitle = new TextView(getContext());
                subtitle.setText(getIndexStringwithIndexArray(ChartSettingView.subIndexNameFromKey(key), (ArrayList) indiInfo.get("indicator_index")));
                subtitle.setGravity(19);
                subtitle.setTextSize(FontUtil.changeFontSize(16.0f));
                subtitle.setTypeface(FontUtil.tfNormal);
                subtitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(subtitle);
                ChartUtils.setFLayoutAuto(subtitle, 20, yPosition + 40, 480, 40);
                subtitle2 = new TextView(getContext());
            } else if (key.equals("SUB_DISPARITY")) {
                this.sectionHeight = 80;
                TextView m_InfoTitle = new TextView(getContext());
                m_InfoTitle.setText(ChartSettingView.subIndexNameFromKey(key));
                m_InfoTitle.setGravity(19);
                m_InfoTitle.setTextSize(FontUtil.changeFontSize((float) this.subtitleFontSize));
                m_InfoTitle.setTypeface(FontUtil.tfNormal);
                m_InfoTitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(m_InfoTitle);
                ChartUtils.setFLayoutAuto(m_InfoTitle, 20, yPosition, 480, 50);
                TextView subtitle = new TextView(getContext());
                subtitle.setText(getIndexStringwithIndexArray(ChartSettingView.subIndexNameFromKey(key), (ArrayList) indiInfo.get("indicator_index")));
                subtitle.setGravity(19);
                subtitle.setTextSize(FontUtil.changeFontSize(16.0f));
                subtitle.setTypeface(FontUtil.tfNormal);
                subtitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(subtitle);
                ChartUtils.setFLayoutAuto(subtitle, 20, yPosition + 40, 480, 40);
                subtitle2 = new TextView(getContext());
            } else if (key.equals("SUB_ADX")) {
                this.sectionHeight = 80;
                TextView m_InfoTitle = new TextView(getContext());
                m_InfoTitle.setText(ChartSettingView.subIndexNameFromKey(key));
                m_InfoTitle.setGravity(19);
                m_InfoTitle.setTextSize(FontUtil.changeFontSize((float) this.subtitleFontSize));
                m_InfoTitle.setTypeface(FontUtil.tfNormal);
                m_InfoTitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(m_InfoTitle);
                ChartUtils.setFLayoutAuto(m_InfoTitle, 20, yPosition, 480, 50);
                TextView subtitle = new TextView(getContext());
                subtitle.setText(getIndexStringwithIndexArray(ChartSettingView.subIndexNameFromKey(key), (ArrayList) indiInfo.get("indicator_index")));
                subtitle.setGravity(19);
                subtitle.setTextSize(FontUtil.changeFontSize(16.0f));
                subtitle.setTypeface(FontUtil.tfNormal);
                subtitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(subtitle);
                ChartUtils.setFLayoutAuto(subtitle, 20, yPosition + 40, 480, 40);
                subtitle2 = new TextView(getContext());
            } else if (key.equals("SUB_CHAIKINS_OSC")) {
                this.sectionHeight = 80;
                TextView m_InfoTitle = new TextView(getContext());
                m_InfoTitle.setText(ChartSettingView.subIndexNameFromKey(key));
                m_InfoTitle.setGravity(19);
                m_InfoTitle.setTextSize(FontUtil.changeFontSize((float) this.subtitleFontSize));
                m_InfoTitle.setTypeface(FontUtil.tfNormal);
                m_InfoTitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(m_InfoTitle);
                ChartUtils.setFLayoutAuto(m_InfoTitle, 20, yPosition, 480, 50);
                TextView subtitle = new TextView(getContext());
                subtitle.setText(getIndexStringwithIndexArray(ChartSettingView.subIndexNameFromKey(key), (ArrayList) indiInfo.get("indicator_index")));
                subtitle.setGravity(19);
                subtitle.setTextSize(FontUtil.changeFontSize(16.0f));
                subtitle.setTypeface(FontUtil.tfNormal);
                subtitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(subtitle);
                ChartUtils.setFLayoutAuto(subtitle, 20, yPosition + 40, 480, 40);
                subtitle2 = new TextView(getContext());
            } else if (key.equals("SUB_MASS_INDEX")) {
                this.sectionHeight = 80;
                TextView m_InfoTitle = new TextView(getContext());
                m_InfoTitle.setText(ChartSettingView.subIndexNameFromKey(key));
                m_InfoTitle.setGravity(19);
                m_InfoTitle.setTextSize(FontUtil.changeFontSize((float) this.subtitleFontSize));
                m_InfoTitle.setTypeface(FontUtil.tfNormal);
                m_InfoTitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(m_InfoTitle);
                ChartUtils.setFLayoutAuto(m_InfoTitle, 20, yPosition, 480, 50);
                TextView subtitle = new TextView(getContext());
                subtitle.setText(getIndexStringwithIndexArray(ChartSettingView.subIndexNameFromKey(key), (ArrayList) indiInfo.get("indicator_index")));
                subtitle.setGravity(19);
                subtitle.setTextSize(FontUtil.changeFontSize(16.0f));
                subtitle.setTypeface(FontUtil.tfNormal);
                subtitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(subtitle);
                ChartUtils.setFLayoutAuto(subtitle, 20, yPosition + 40, 480, 40);
                subtitle2 = new TextView(getContext());
            } else if (key.equals("SUB_MFI")) {
                this.sectionHeight = 80;
                TextView m_InfoTitle = new TextView(getContext());
                m_InfoTitle.setText(ChartSettingView.subIndexNameFromKey(key));
                m_InfoTitle.setGravity(19);
                m_InfoTitle.setTextSize(FontUtil.changeFontSize((float) this.subtitleFontSize));
                m_InfoTitle.setTypeface(FontUtil.tfNormal);
                m_InfoTitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(m_InfoTitle);
                ChartUtils.setFLayoutAuto(m_InfoTitle, 20, yPosition, 480, 50);
                TextView subtitle = new TextView(getContext());
                subtitle.setText(getIndexStringwithIndexArray(ChartSettingView.subIndexNameFromKey(key), (ArrayList) indiInfo.get("indicator_index")));
                subtitle.setGravity(19);
                subtitle.setTextSize(FontUtil.changeFontSize(16.0f));
                subtitle.setTypeface(FontUtil.tfNormal);
                subtitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(subtitle);
                ChartUtils.setFLayoutAuto(subtitle, 20, yPosition + 40, 480, 40);
                subtitle2 = new TextView(getContext());
            } else if (key.equals("SUB_SONAMOMENTUM")) {
                this.sectionHeight = 80;
                TextView m_InfoTitle = new TextView(getContext());
                m_InfoTitle.setText(ChartSettingView.subIndexNameFromKey(key));
                m_InfoTitle.setGravity(19);
                m_InfoTitle.setTextSize(FontUtil.changeFontSize((float) this.subtitleFontSize));
                m_InfoTitle.setTypeface(FontUtil.tfNormal);
                m_InfoTitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(m_InfoTitle);
                ChartUtils.setFLayoutAuto(m_InfoTitle, 20, yPosition, 480, 50);
                TextView subtitle = new TextView(getContext());
                subtitle.setText(getIndexStringwithIndexArray(ChartSettingView.subIndexNameFromKey(key), (ArrayList) indiInfo.get("indicator_index")));
                subtitle.setGravity(19);
                subtitle.setTextSize(FontUtil.changeFontSize(16.0f));
                subtitle.setTypeface(FontUtil.tfNormal);
                subtitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(subtitle);
                ChartUtils.setFLayoutAuto(subtitle, 20, yPosition + 40, 480, 40);
                subtitle2 = new TextView(getContext());
            } else if (key.equals("SUB_RSI")) {
                this.sectionHeight = 80;
                TextView m_InfoTitle = new TextView(getContext());
                m_InfoTitle.setText(ChartSettingView.subIndexNameFromKey(key));
                m_InfoTitle.setGravity(19);
                m_InfoTitle.setTextSize(FontUtil.changeFontSize((float) this.subtitleFontSize));
                m_InfoTitle.setTypeface(FontUtil.tfNormal);
                m_InfoTitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(m_InfoTitle);
                ChartUtils.setFLayoutAuto(m_InfoTitle, 20, yPosition, 480, 50);
                TextView subtitle = new TextView(getContext());
                subtitle.setText(getIndexStringwithIndexArray(ChartSettingView.subIndexNameFromKey(key), (ArrayList) indiInfo.get("indicator_index")));
                subtitle.setGravity(19);
                subtitle.setTextSize(FontUtil.changeFontSize(16.0f));
                subtitle.setTypeface(FontUtil.tfNormal);
                subtitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(subtitle);
                ChartUtils.setFLayoutAuto(subtitle, 20, yPosition + 40, 480, 40);
                subtitle2 = new TextView(getContext());
            } else if (key.equals("SUB_REVERSE")) {
                this.sectionHeight = 80;
                TextView m_InfoTitle = new TextView(getContext());
                m_InfoTitle.setText(ChartSettingView.subIndexNameFromKey(key));
                m_InfoTitle.setGravity(19);
                m_InfoTitle.setTextSize(FontUtil.changeFontSize((float) this.subtitleFontSize));
                m_InfoTitle.setTypeface(FontUtil.tfNormal);
                m_InfoTitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(m_InfoTitle);
                ChartUtils.setFLayoutAuto(m_InfoTitle, 20, yPosition, 480, 50);
                TextView subtitle = new TextView(getContext());
                subtitle.setText(getIndexStringwithIndexArray(ChartSettingView.subIndexNameFromKey(key), (ArrayList) indiInfo.get("indicator_index")));
                subtitle.setGravity(19);
                subtitle.setTextSize(FontUtil.changeFontSize(16.0f));
                subtitle.setTypeface(FontUtil.tfNormal);
                subtitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(subtitle);
                ChartUtils.setFLayoutAuto(subtitle, 20, yPosition + 40, 480, 40);
                subtitle2 = new TextView(getContext());
            } else if (key.equals("SUB_VOLUME_OSC")) {
                this.sectionHeight = 80;
                TextView m_InfoTitle = new TextView(getContext());
                m_InfoTitle.setText(ChartSettingView.subIndexNameFromKey(key));
                m_InfoTitle.setGravity(19);
                m_InfoTitle.setTextSize(FontUtil.changeFontSize((float) this.subtitleFontSize));
                m_InfoTitle.setTypeface(FontUtil.tfNormal);
                m_InfoTitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(m_InfoTitle);
                ChartUtils.setFLayoutAuto(m_InfoTitle, 20, yPosition, 480, 50);
                TextView subtitle = new TextView(getContext());
                subtitle.setText(getIndexStringwithIndexArray(ChartSettingView.subIndexNameFromKey(key), (ArrayList) indiInfo.get("indicator_index")));
                subtitle.setGravity(19);
                subtitle.setTextSize(FontUtil.changeFontSize(16.0f));
                subtitle.setTypeface(FontUtil.tfNormal);
                subtitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(subtitle);
                ChartUtils.setFLayoutAuto(subtitle, 20, yPosition + 40, 480, 40);
                subtitle2 = new TextView(getContext());
            } else if (key.equals("SUB_FOREIGN")) {
                this.sectionHeight = 80;
                TextView m_InfoTitle = new TextView(getContext());
                m_InfoTitle.setText(ChartSettingView.subIndexNameFromKey(key));
                m_InfoTitle.setGravity(19);
                m_InfoTitle.setTextSize(FontUtil.changeFontSize((float) this.subtitleFontSize));
                m_InfoTitle.setTypeface(FontUtil.tfNormal);
                m_InfoTitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(m_InfoTitle);
                ChartUtils.setFLayoutAuto(m_InfoTitle, 20, yPosition, 480, this.sectionHeight);
                subtitle2 = new TextView(getContext());
            } else if (key.equals("SUB_ORGANIZATION")) {
                this.sectionHeight = 80;
                TextView m_InfoTitle = new TextView(getContext());
                m_InfoTitle.setText(ChartSettingView.subIndexNameFromKey(key));
                m_InfoTitle.setGravity(19);
                m_InfoTitle.setTextSize(FontUtil.changeFontSize((float) this.subtitleFontSize));
                m_InfoTitle.setTypeface(FontUtil.tfNormal);
                m_InfoTitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(m_InfoTitle);
                ChartUtils.setFLayoutAuto(m_InfoTitle, 20, yPosition, 480, this.sectionHeight);
                subtitle2 = new TextView(getContext());
            } else if (key.equals("OVERRAY_MA")) {
                this.sectionHeight = 80;
                TextView m_InfoTitle = new TextView(getContext());
                m_InfoTitle.setText(ChartSettingView.overlayNameFromKey(key));
                m_InfoTitle.setGravity(19);
                m_InfoTitle.setTextSize(FontUtil.changeFontSize((float) this.subtitleFontSize));
                m_InfoTitle.setTypeface(FontUtil.tfNormal);
                m_InfoTitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(m_InfoTitle);
                ChartUtils.setFLayoutAuto(m_InfoTitle, 20, yPosition, 480, 50);
                TextView subtitle = new TextView(getContext());
                String appendString = ChartSettingView.overlayNameFromKey(key) + " (";
                StringBuffer numberIndexString = new StringBuffer();
                numberIndexString.append("");
                ArrayList<Object> indicatorIndexArray = (ArrayList) indiInfo.get("indicator_index");
                // indicator_array holds one map per line. It must be at least as long as
                // indicator_index, or viewFlags.get(i) below throws. Each map's indicator_visible
                // must be a non-null Boolean, or booleanValue throws.
                ArrayList<Object> indicatorArray = (ArrayList) indiInfo.get("indicator_array");
                ArrayList<Boolean> viewFlags = new ArrayList();
                // Flags are copied in indicator_array order, so position i in viewFlags pairs with
                // position i in indicator_index.
                for (int i2 = 0; i2 < indicatorArray.size(); i2++) {
                    viewFlags.add((Boolean) ((HashMap) indicatorArray.get(i2)).get("indicator_visible"));
                }
                // only the periods of visible lines are listed
                for (int i = 0; i < indicatorIndexArray.size(); i++) {
                    if (viewFlags.get(i).booleanValue()) {
                        // The comma depends on the buffer being non-empty rather than on i,
                        // because hidden entries are skipped. With periods [5, 20, 60] and flags
                        // [true, false, true] the text becomes "<name> (5, 60)", and with every
                        // flag false it is "<name> ()".
                        if (numberIndexString.length() != 0) {
                            numberIndexString.append(", ");
                        }
                        numberIndexString.append(String.format("%d", new Object[]{Integer.valueOf(((Number) indicatorIndexArray.get(i)).intValue())}));
                    }
                }
                appendString = (appendString + numberIndexString.toString()) + ")";
                subtitle.setText(appendString);
                subtitle.setGravity(19);
                subtitle.setTextSize(FontUtil.changeFontSize(16.0f));
                subtitle.setTypeface(FontUtil.tfNormal);
                subtitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(subtitle);
                ChartUtils.setFLayoutAuto(subtitle, 20, yPosition + 40, 480, 40);
                subtitle2 = new TextView(getContext());
            } else if (key.equals("OVERRAY_ENVELOPE")) {
                this.sectionHeight = 80;
                TextView m_InfoTitle = new TextView(getContext());
                m_InfoTitle.setText(ChartSettingView.overlayNameFromKey(key));
                m_InfoTitle.setGravity(19);
                m_InfoTitle.setTextSize(FontUtil.changeFontSize((float) this.subtitleFontSize));
                m_InfoTitle.setTypeface(FontUtil.tfNormal);
                m_InfoTitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(m_InfoTitle);
                ChartUtils.setFLayoutAuto(m_InfoTitle, 20, yPosition, 480, 50);
                TextView subtitle = new TextView(getContext());
                subtitle.setText(getIndexStringwithIndexArray(ChartSettingView.overlayNameFromKey(key), (ArrayList) indiInfo.get("indicator_index")));
                subtitle.setGravity(19);
                subtitle.setTextSize(FontUtil.changeFontSize(16.0f));
                subtitle.setTypeface(FontUtil.tfNormal);
                subtitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(subtitle);
                ChartUtils.setFLayoutAuto(subtitle, 20, yPosition + 40, 480, 40);
                subtitle2 = new TextView(getContext());
            } else if (key.equals("OVERRAY_BOLLINGER_BAND")) {
                this.sectionHeight = 80;
                TextView m_InfoTitle = new TextView(getContext());
                m_InfoTitle.setText(ChartSettingView.overlayNameFromKey(key));
                m_InfoTitle.setGravity(19);
                m_InfoTitle.setTextSize(FontUtil.changeFontSize((float) this.subtitleFontSize));
                m_InfoTitle.setTypeface(FontUtil.tfNormal);
                m_InfoTitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(m_InfoTitle);
                ChartUtils.setFLayoutAuto(m_InfoTitle, 20, yPosition, 480, 50);
                TextView subtitle = new TextView(getContext());
                subtitle.setText(getIndexStringwithIndexArray(ChartSettingView.overlayNameFromKey(key), (ArrayList) indiInfo.get("indicator_index")));
                subtitle.setGravity(19);
                subtitle.setTextSize(FontUtil.changeFontSize(16.0f));
                subtitle.setTypeface(FontUtil.tfNormal);
                subtitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(subtitle);
                ChartUtils.setFLayoutAuto(subtitle, 20, yPosition + 40, 480, 40);
                subtitle2 = new TextView(getContext());
            } else if (key.equals("OVERRAY_ILMOK")) {
                this.sectionHeight = 80;
                TextView m_InfoTitle = new TextView(getContext());
                m_InfoTitle.setText(ChartSettingView.overlayNameFromKey(key));
                m_InfoTitle.setGravity(19);
                m_InfoTitle.setTextSize(FontUtil.changeFontSize((float) this.subtitleFontSize));
                m_InfoTitle.setTypeface(FontUtil.tfNormal);
                m_InfoTitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(m_InfoTitle);
                ChartUtils.setFLayoutAuto(m_InfoTitle, 20, yPosition, 480, 50);
                TextView subtitle = new TextView(getContext());
                subtitle.setText(getIndexStringwithIndexArray(ChartSettingView.overlayNameFromKey(key), (ArrayList) indiInfo.get("indicator_index")));
                subtitle.setGravity(19);
                subtitle.setTextSize(FontUtil.changeFontSize(16.0f));
                subtitle.setTypeface(FontUtil.tfNormal);
                subtitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(subtitle);
                ChartUtils.setFLayoutAuto(subtitle, 20, yPosition + 40, 480, 40);
                subtitle2 = new TextView(getContext());
            } else if (key.equals("OVERRAY_SELLING_BAR")) {
                this.sectionHeight = 80;
                TextView m_InfoTitle = new TextView(getContext());
                m_InfoTitle.setText(ChartSettingView.overlayNameFromKey(key));
                m_InfoTitle.setGravity(19);
                m_InfoTitle.setTextSize(FontUtil.changeFontSize((float) this.subtitleFontSize));
                m_InfoTitle.setTypeface(FontUtil.tfNormal);
                m_InfoTitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(m_InfoTitle);
                ChartUtils.setFLayoutAuto(m_InfoTitle, 20, yPosition, 480, 50);
                TextView subtitle = new TextView(getContext());
                subtitle.setText(getIndexStringwithIndexArray(ChartSettingView.overlayNameFromKey(key), (ArrayList) indiInfo.get("indicator_index")));
                subtitle.setGravity(19);
                subtitle.setTextSize(FontUtil.changeFontSize(16.0f));
                subtitle.setTypeface(FontUtil.tfNormal);
                subtitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(subtitle);
                ChartUtils.setFLayoutAuto(subtitle, 20, yPosition + 40, 480, 40);
                subtitle2 = new TextView(getContext());
            } else if (key.equals("OVERRAY_PARABOLIC_SAR")) {
                this.sectionHeight = 80;
                TextView m_InfoTitle = new TextView(getContext());
                m_InfoTitle.setText(ChartSettingView.overlayNameFromKey(key));
                m_InfoTitle.setGravity(19);
                m_InfoTitle.setTextSize(FontUtil.changeFontSize((float) this.subtitleFontSize));
                m_InfoTitle.setTypeface(FontUtil.tfNormal);
                m_InfoTitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(m_InfoTitle);
                ChartUtils.setFLayoutAuto(m_InfoTitle, 20, yPosition, 480, 50);
                TextView subtitle = new TextView(getContext());
                subtitle.setText(getIndexStringwithIndexArray(ChartSettingView.overlayNameFromKey(key), (ArrayList) indiInfo.get("indicator_index")));
                subtitle.setGravity(19);
                subtitle.setTextSize(FontUtil.changeFontSize(16.0f));
                subtitle.setTypeface(FontUtil.tfNormal);
                subtitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(subtitle);
                ChartUtils.setFLayoutAuto(subtitle, 20, yPosition + 40, 480, 40);
                subtitle2 = new TextView(getContext());
            } else if (key.equals("OVERRAY_PIVOT")) {
                this.sectionHeight = 80;
                TextView m_InfoTitle = new TextView(getContext());
                m_InfoTitle.setText(ChartSettingView.overlayNameFromKey(key));
                m_InfoTitle.setGravity(19);
                m_InfoTitle.setTextSize(FontUtil.changeFontSize((float) this.subtitleFontSize));
                m_InfoTitle.setTypeface(FontUtil.tfNormal);
                m_InfoTitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(m_InfoTitle);
                ChartUtils.setFLayoutAuto(m_InfoTitle, 20, yPosition, 480, 50);
                TextView subtitle = new TextView(getContext());
                subtitle.setText(getIndexStringwithIndexArray(ChartSettingView.overlayNameFromKey(key), (ArrayList) indiInfo.get("indicator_index")));
                subtitle.setGravity(19);
                subtitle.setTextSize(FontUtil.changeFontSize(16.0f));
                subtitle.setTypeface(FontUtil.tfNormal);
                subtitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(subtitle);
                ChartUtils.setFLayoutAuto(subtitle, 20, yPosition + 40, 480, 40);
                subtitle2 = new TextView(getContext());
            } else if (key.equals("OVERRAY_NET")) {
                this.sectionHeight = 80;
                TextView m_InfoTitle = new TextView(getContext());
                m_InfoTitle.setText(ChartSettingView.overlayNameFromKey(key));
                m_InfoTitle.setGravity(19);
                m_InfoTitle.setTextSize(FontUtil.changeFontSize((float) this.subtitleFontSize));
                m_InfoTitle.setTypeface(FontUtil.tfNormal);
                m_InfoTitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(m_InfoTitle);
                ChartUtils.setFLayoutAuto(m_InfoTitle, 20, yPosition, 480, 50);
                TextView subtitle = new TextView(getContext());
                subtitle.setText(getIndexStringwithIndexArray(ChartSettingView.overlayNameFromKey(key), (ArrayList) indiInfo.get("indicator_index")));
                subtitle.setGravity(19);
                subtitle.setTextSize(FontUtil.changeFontSize(16.0f));
                subtitle.setTypeface(FontUtil.tfNormal);
                subtitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                subView.addView(subtitle);
                ChartUtils.setFLayoutAuto(subtitle, 20, yPosition + 40, 480, 40);
                subtitle2 = new TextView(getContext());
            } else {
                // Unknown key: returns before any view is added and before either separator list
                // changes. The lists therefore stay in step with the rows actually drawn, and
                // createView does not advance its offset.
                return false;
            }
            // Shared tail for every overlay and sub-indicator branch. It shows the kind label
            // chosen before the branch at the right-hand side of the row.
            subtitle2.setText(subTitleText);
            subtitle2.setGravity(19);
            subtitle2.setTextSize(FontUtil.changeFontSize((float) this.subtitleFontSize));
            subtitle2.setTypeface(FontUtil.tfNormal);
            subtitle2.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
            subView.addView(subtitle2);
            // Height is written here as the literal 80, which equals sectionHeight in every branch
            // that reaches this code.
            ChartUtils.setFLayoutAuto(subtitle2, 450, yPosition, 90, 80);
            // Queues a gray line at this row's bottom edge, yPosition + 80, so a row at 60 stores
            // 140. Whether the line is drawn is decided only after all rows are built, because a
            // following main-chart row clears this flag.
            this.separatorFlags.add(Boolean.valueOf(true));
            this.separatorYPositions.add(Integer.valueOf(this.sectionHeight + yPosition));
        } else {
            this.sectionHeight = 60;
            ImageView separatorBackView = new ImageView(getContext());
            separatorBackView.setBackgroundDrawable(DrawableCache.getInstance().getImage("bg_chart_setting02"));
            subView.addView(separatorBackView);
            ChartUtils.setFLayoutAuto(separatorBackView, 0, yPosition, 540, this.sectionHeight);
            TextView m_InfoTitle = new TextView(getContext());
            // The title path uses the MAIN_SAMSUN node; otherwise this branch matches the candle
            // branch line for line.
            String titleString = String.valueOf(ConfigManager.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_SAMSUN", "TitleText"}));
            Object[] objArr = new Object[2];
            int i = this.itemCounter + 1;
            this.itemCounter = i;
            objArr[0] = Integer.valueOf(i);
            objArr[1] = titleString;
            m_InfoTitle.setText(String.format("%d. %s", objArr));
            m_InfoTitle.setGravity(19);
            m_InfoTitle.setTextSize(FontUtil.changeFontSize((float) this.subtitleFontSize));
            m_InfoTitle.setTypeface(FontUtil.tfNormal);
            m_InfoTitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
            subView.addView(m_InfoTitle);
            ChartUtils.setFLayoutAuto(m_InfoTitle, 20, yPosition, 480, this.sectionHeight);
            TextView subtitle2 = new TextView(getContext());
            subtitle2.setText(subTitleText);
            subtitle2.setGravity(19);
            subtitle2.setTextSize(FontUtil.changeFontSize((float) this.subtitleFontSize));
            subtitle2.setTypeface(FontUtil.tfNormal);
            subtitle2.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
            subView.addView(subtitle2);
            ChartUtils.setFLayoutAuto(subtitle2, 450, yPosition, 90, this.sectionHeight);
            // Same rule as the other main-chart rows: clears the line the previous indicator row
            // queued, then adds its own false entry.
            if (this.separatorFlags.size() != 0) {
                this.separatorFlags.set(this.separatorFlags.size() - 1, Boolean.valueOf(false));
            }
            this.separatorFlags.add(Boolean.valueOf(false));
            this.separatorYPositions.add(0);
        }
        // True for every path except the unknown-key return inside the indicator chain.
        return true;
    }

    /**
     * Builds one SettingItemView per saved file from the chart channel's current list and appends
     * each one to m_loRoot. For each file it resets the per-file state and optionally places a
     * description block. It then lays out the info rows top to bottom by summing sectionHeight,
     * draws the queued separators, and sizes the sub view to the summed height. It only appends,
     * so refreshView clears m_loRoot first.
     */
    public void createView() {
        // Without a chart channel nothing is built, and savedFileInfos keeps its previous value,
        // which is null on the first build.
        if (ChartSettingView.sharedChartSetting().m_pChartChannel == null) {
            return;
        }
        // The list is fetched again on every build, so after a delete the items are re-indexed
        // from 0 to match the channel's new order.
        this.savedFileInfos = ChartSettingView.sharedChartSetting().m_pChartChannel.getSavedFileInfoList();
        for (int i = 0; i < this.savedFileInfos.size(); i++) {
            // These three are cleared for each file: the separator lists are read right after this
            // file's rows, and the counter restarts the numbering at 1.
            this.itemCounter = 0;
            this.separatorFlags.clear();
            this.separatorYPositions.clear();
            FrameLayout loSub = new FrameLayout(getContext());
            // Each file's sub view uses the same background color key as the page itself.
            loSub.setBackgroundColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_base_background_color", ""));
            SavedFileInfo oneInfo = this.savedFileInfos.get(i);
            int sumHeight = 0;
            // Loads the file's chart node by file name and takes its info list from
            // getInfoArray(30). Each element must be a HashMap describing one indicator, as the
            // cast in the row loop assumes.
            ArrayList<Object> oneFullInfo = ChartSettingView.sharedChartSetting().m_pChartChannel.getChartNodewithFileName(oneInfo.fileName).getInfoArray(30);
            // A non-empty description gets its own shaded block at the top. An empty description
            // skips the block, starts the rows at 0, and makes the item title fall back to the
            // file name.
            if (!oneInfo.fileDescription.equals("")) {
                ImageView separatorImageSet = new ImageView(getContext());
                // Loaded here by folder and file name, while the rows fetch the same image by its
                // bare cached name.
                separatorImageSet.setBackgroundDrawable(DrawableCache.getInstance().getImage(getContext(), "image/", "bg_chart_setting02.png"));
                loSub.addView(separatorImageSet);
                ChartUtils.setFLayoutAuto(separatorImageSet, 0, 0, 540, 110);
                TextView descLabel = new TextView(getContext());
                descLabel.setText(oneInfo.fileDescription);
                descLabel.setGravity(19);
                descLabel.setTextSize(FontUtil.changeFontSize((float) this.subtitleFontSize));
                descLabel.setTypeface(FontUtil.tfNormal);
                descLabel.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                loSub.addView(descLabel);
                ChartUtils.setFLayoutAuto(descLabel, 20, 0, 520, 110);
                // Rows start at an offset of 80 when a description block is shown.
                sumHeight = 0 + 80;
            }
            // Each row's offset is the sum of the heights of the recognised rows before it. With a
            // description and rows MAIN_CANDLE, OVERRAY_MA, SUB_VOLUME, the offsets are 80, 140
            // and 220, and the final sumHeight is 300.
            for (int j = 0; j < oneFullInfo.size(); j++) {
                // sumHeight is passed in as this row's offset, and it grows by sectionHeight only
                // when the row was recognised.
                if (createSubViewwithIndiInfowithYPosition(loSub, (HashMap) oneFullInfo.get(j), sumHeight)) {
                    sumHeight += this.sectionHeight;
                }
            }
            // Draws a 1-high gray line for each flag that is still true. In the example above the
            // flags are [false, true, true] with positions [0, 220, 300], so lines are placed at
            // 220 and 300.
            for (int k = 0; k < this.separatorFlags.size(); k++) {
                if (this.separatorFlags.get(k).booleanValue()) {
                    TextView separatorText = new TextView(getContext());
                    separatorText.setBackgroundColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_gray_line", ""));
                    loSub.addView(separatorText);
                    ChartUtils.setFLayoutAuto(separatorText, 0, this.separatorYPositions.get(k).intValue(), 540, 1);
                }
            }
            // The sub view is sized to the summed row height, and the same value is passed to
            // setSubView, so the item receives the sub view's height.
            ChartUtils.setFLayoutAuto(loSub, 0, 0, 540, sumHeight);
            SettingItemView item = new SettingItemView(getContext());
            item.setVisibility(View.VISIBLE);
            // The header shows the description when there is one, and the file name otherwise,
            // matching whether the description block was drawn.
            item.setTitleText(oneInfo.fileDescription.equals("") ? oneInfo.fileName : oneInfo.fileDescription);
            item.setTitleTextSize(FontUtil.changeFontSize((float) this.subtitleFontSize));
            item.setTitleGravity(19);
            item.setTitleTypeface(FontUtil.tfNormal);
            item.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
            item.setSideText(oneInfo.savedDate);
            item.setSideTextSize(FontUtil.changeFontSize((float) this.subtitleFontSize));
            // Gravity 21 is Gravity.RIGHT | Gravity.CENTER_VERTICAL, so the saved date sits at the
            // right edge of the header.
            item.setSideGravity(21);
            item.setSideTypeface(FontUtil.tfNormal);
            item.setSideTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
            item.setSubView(loSub, sumHeight);
            // Index i ties the item to savedFileInfos and to the channel's list. onListItemSelect
            // and onListItemDelete receive it back as their position.
            item.setIndex(i);
            // This view handles select and delete for every item it creates.
            item.setOnListItemSelectListener(this);
            this.m_loRoot.addView(item);
        }
    }

    /**
     * Formats a name followed by its periods in parentheses, separated by commas. With title "X"
     * and [20, 2] it returns "X (20, 2)"; an empty list gives "X ()", and a null list returns the
     * title unchanged with no parentheses. Each element must be a Number, and intValue drops any
     * fraction, so 9.7 prints as 9.
     */
    public String getIndexStringwithIndexArray(String titleString, ArrayList<Object> ary) {
        if (ary == null) {
            return titleString;
        }
        titleString = titleString + " (";
        StringBuffer numberIndexString = new StringBuffer();
        numberIndexString.append("");
        for (int i = 0; i < ary.size(); i++) {
            // The comma goes before every element except the first. The MA branch instead checks
            // the buffer, because it skips hidden entries.
            if (i != 0) {
                numberIndexString.append(", ");
            }
            numberIndexString.append(String.format("%d", new Object[]{Integer.valueOf(((Number) ary.get(i)).intValue())}));
        }
        return (titleString + numberIndexString.toString()) + ")";
    }

    @Override
    public void onListItemDelete(int position) {
        this.pendingDeleteIndex = position;
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // popupStrings must be non-null here; it is the map read from the config in the
        // constructor.
        builder.setTitle(String.valueOf(this.popupStrings.get("MainTitle")));
        builder.setMessage(String.valueOf(this.popupStrings.get("Description")));
        // The positive button is labelled from the "Cancle" key and has an empty handler, so
        // pressing it only closes the dialog, which AlertDialog does for its buttons by default.
        builder.setPositiveButton(String.valueOf(this.popupStrings.get("Cancle")), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // The negative button carries the Delete label and is the only path that removes a saved
        // file.
        builder.setNegativeButton(String.valueOf(this.popupStrings.get("Delete")), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Checked when the button is pressed; with no channel the dialog closes and
                // nothing is removed.
                if (ChartSettingView.sharedChartSetting().m_pChartChannel == null) {
                    return;
                }
                // Removes by the stored index, which matches the channel's list because the items
                // were numbered from that list on the last build.
                ChartSettingView.sharedChartSetting().m_pChartChannel.removeSavedFileInfo(SavedChartListView.this.pendingDeleteIndex);
                // Rebuilding numbers the items from 0 again, so later positions stay aligned with
                // the shortened list.
                SavedChartListView.this.refreshView();
            }
        });
        // show returns at once; the deletion happens later in the button listener, after this
        // method has returned.
        builder.show();
    }

    @Override
    public void onListItemSelect(int position) {
        if (ChartSettingView.sharedChartSetting().m_pChartChannel == null) {
            return;
        }
        SavedFileInfo oneInfo = this.savedFileInfos.get(position);
        // The file is loaded by its fileName even when the item header shows the description.
        ChartSettingView.sharedChartSetting().m_pChartChannel.loadChart(oneInfo.fileName, false);
        // Closing comes after the load call, so the settings screen is dismissed only once
        // loadChart has returned.
        ChartSettingView.sharedChartSetting().onCloseView();
    }

    /**
     * Removes every item from m_loRoot before rebuilding. createView only appends, so without this
     * step each refresh would add a second copy of the list.
     */
    public void refreshView() {
        this.m_loRoot.removeAllViews();
        createView();
    }
}
