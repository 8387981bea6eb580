/*
 * Holds the names of the chart's setting files and of the external-storage folder they are saved
 * in; each path is built once, when the class loads.
 */
package app.format;

import android.os.Environment;

/**
 * Names of the chart's setting files and of the folder they are saved in.
 */
public class ChartSiteConfig {
    public static final String SITE_NAME = "StockPredictor";
    public static final String FILE_EXTENSION = "json";

    public static final String INNERSETTING_CHARTVIEW_FILE_NAME = "InnerSettingChartView";
    public static final String INNERSETTING_VIEWMANAGER_FILE_NAME = "InnerSettingViewManager";
    public static final String INNERSETTING_CHARTREGION_FILE_NAME = "InnerSettingChartRegion";
    public static final String INNERSETTING_INDICATOR_FILE_NAME = "InnerSettingIndicator";
    public static final String INNERSETTING_ASSISTANCE_FILE_NAME = "InnerSettingAssistance";
    public static final String DEFAULT_CHARTNODE = "DefaultChartNode";

    /**
     * Both saved-file names are built from SITE_NAME, so changing it renames them too; this one
     * ends in an underscore so that text can follow it.
     */
    public static final String SAVEDFILE_INFOFILE_NAME_TOTAL = SITE_NAME + "_savedinfo_";
    public static final String SAVEDFILE_FILE_LIST = SITE_NAME + "_savedlist";

    /**
     * Read once when the class loads, so a later change of the storage root is not seen.
     */
    public static final String STORAGE_OUT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String STORAGE_OUT_FOLDER_NAME = "kr.co.cyvero.StockPredictor";
    /**
     * Ends with a slash so a file name can be appended directly.
     */
    public static final String STORAGE_OUT_PATH_TOTAL = STORAGE_OUT_PATH + "/" + STORAGE_OUT_FOLDER_NAME + "/";
}
