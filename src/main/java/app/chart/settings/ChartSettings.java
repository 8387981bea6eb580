/*
 * Loads five settings maps, one per view kind, from files whose names come from ChartSiteConfig,
 * optionally with a two-digit outer index before the extension. The getters read from these maps.
 * The setters change a map in place and then save that whole map back to its file. A view kind
 * integer chooses the map. The assistance and indicator detail methods assume that each top-level
 * entry is itself a HashMap.
 */
package app.chart.settings;

import app.chart.config.ChartFileManager;
import app.format.ChartSiteConfig;
import java.util.ArrayList;
import java.util.HashMap;

// View kinds: 0 chart view, 10 view manager, 20 chart region, 30 indicator, 50 assistance.
public class ChartSettings {
    /**
     * These five maps are selected by view kind 0, 10, 20, 30 and 50 in that order, and each holds
     * the content loadFileToHash returned.
     */
    private HashMap<String, Object> chartViewSettings;
    private HashMap<String, Object> viewManagerSettings;
    private HashMap<String, Object> chartRegionSettings;
    private HashMap<String, Object> indicatorSettings;
    /**
     * Maps an assistance id to a nested HashMap of detail keys, as the casts in the detail getter
     * and setter require.
     */
    private HashMap<String, Object>	assistanceSettings;

    /**
     * An outer index of -1 loads the five base files. Any other index loads the indexed files, and
     * each view kind falls back on its own to the base file.
     */
    public ChartSettings(int anOuterIndex) {
        super();

        // Base name pattern: the name constant, a dot, then the extension.
        String chartViewFile = String.format("%s.%s", ChartSiteConfig.INNERSETTING_CHARTVIEW_FILE_NAME, ChartSiteConfig.FILE_EXTENSION);
        String viewManagerFile = String.format("%s.%s", ChartSiteConfig.INNERSETTING_VIEWMANAGER_FILE_NAME, ChartSiteConfig.FILE_EXTENSION);
        String chartRegionFile = String.format("%s.%s", ChartSiteConfig.INNERSETTING_CHARTREGION_FILE_NAME, ChartSiteConfig.FILE_EXTENSION);
        String indicatorFile = String.format("%s.%s", ChartSiteConfig.INNERSETTING_INDICATOR_FILE_NAME, ChartSiteConfig.FILE_EXTENSION);
        String assistanceFile = String.format("%s.%s", ChartSiteConfig.INNERSETTING_ASSISTANCE_FILE_NAME, ChartSiteConfig.FILE_EXTENSION);

        if (anOuterIndex == -1) {
            this.chartViewSettings = ChartFileManager.getInstance().loadFileToHash(chartViewFile);
            this.viewManagerSettings = ChartFileManager.getInstance().loadFileToHash(viewManagerFile);
            this.chartRegionSettings = ChartFileManager.getInstance().loadFileToHash(chartRegionFile);
            this.indicatorSettings = ChartFileManager.getInstance().loadFileToHash(indicatorFile);
            this.assistanceSettings = ChartFileManager.getInstance().loadFileToHash(assistanceFile);
        } else {
            // %02d pads the index to two digits, so index 3 gives name03.ext and index 12 gives
            // name12.ext. An index of 100 or more keeps all its digits.
            String indexedChartViewFile = String.format("%s%02d.%s", ChartSiteConfig.INNERSETTING_CHARTVIEW_FILE_NAME, anOuterIndex, ChartSiteConfig.FILE_EXTENSION);
            String indexedViewManagerFile = String.format("%s%02d.%s", ChartSiteConfig.INNERSETTING_VIEWMANAGER_FILE_NAME, anOuterIndex, ChartSiteConfig.FILE_EXTENSION);
            String indexedChartRegionFile = String.format("%s%02d.%s", ChartSiteConfig.INNERSETTING_CHARTREGION_FILE_NAME, anOuterIndex, ChartSiteConfig.FILE_EXTENSION);
            String indexedIndicatorFile = String.format("%s%02d.%s", ChartSiteConfig.INNERSETTING_INDICATOR_FILE_NAME, anOuterIndex, ChartSiteConfig.FILE_EXTENSION);
            String indexedAssistanceFile = String.format("%s%02d.%s", ChartSiteConfig.INNERSETTING_ASSISTANCE_FILE_NAME, anOuterIndex, ChartSiteConfig.FILE_EXTENSION);

            // When the indexed load returns null, the base map is loaded and saved under the
            // indexed name, so a later construction with the same index takes the else branch. The
            // else branch loads the indexed file a second time.
            if(ChartFileManager.getInstance().loadFileToHash(indexedChartViewFile) == null) {
                this.chartViewSettings = ChartFileManager.getInstance().loadFileToHash(chartViewFile);
                ChartFileManager.getInstance().saveHashtoFilewithFileName(this.chartViewSettings, indexedChartViewFile);
                } else {
                    this.chartViewSettings = ChartFileManager.getInstance().loadFileToHash(indexedChartViewFile);
                }

                // This repeats the same fallback for each kind independently, so one construction
                // can copy some base files while reading other indexed files that already exist.
                if(ChartFileManager.getInstance().loadFileToHash(indexedViewManagerFile)==null) {
                    this.viewManagerSettings = ChartFileManager.getInstance().loadFileToHash(viewManagerFile);
                    ChartFileManager.getInstance().saveHashtoFilewithFileName(this.viewManagerSettings, indexedViewManagerFile);
                } else {
                    this.viewManagerSettings = ChartFileManager.getInstance().loadFileToHash(indexedViewManagerFile);
                }

                if(ChartFileManager.getInstance().loadFileToHash(indexedChartRegionFile)==null) {
                    this.chartRegionSettings = ChartFileManager.getInstance().loadFileToHash(chartRegionFile);
                    ChartFileManager.getInstance().saveHashtoFilewithFileName(this.chartRegionSettings, indexedChartRegionFile);
                } else {
                    this.chartRegionSettings = ChartFileManager.getInstance().loadFileToHash(indexedChartRegionFile);
                }

                if(ChartFileManager.getInstance().loadFileToHash(indexedIndicatorFile)==null) {
                    this.indicatorSettings = ChartFileManager.getInstance().loadFileToHash(indicatorFile);
                    ChartFileManager.getInstance().saveHashtoFilewithFileName(this.indicatorSettings, indexedIndicatorFile);
                } else {
                    this.indicatorSettings = ChartFileManager.getInstance().loadFileToHash(indexedIndicatorFile);
                }

                if(ChartFileManager.getInstance().loadFileToHash(indexedAssistanceFile)==null) {
                    this.assistanceSettings = ChartFileManager.getInstance().loadFileToHash(assistanceFile);
                    ChartFileManager.getInstance().saveHashtoFilewithFileName(this.assistanceSettings, indexedAssistanceFile);
                } else {
                    this.assistanceSettings = ChartFileManager.getInstance().loadFileToHash(indexedAssistanceFile);
                }
            }
    }

    /**
     * Returns null when anId is absent or maps to null. Otherwise the entry must be a HashMap, or
     * the cast throws, and the result is its value for aKey, or null.
     */
    public Object getChartInnerAssistanceDetailSettingwithKey(String anId, String aKey) {

        if(this.assistanceSettings.get(anId)==null)	return null;
        return ((HashMap<String, Object>) this.assistanceSettings.get(anId)).get(aKey);
    }

    /**
     * anId must map to a HashMap, or the call throws. With an indicator_array present, a non-null
     * top-level value for aKey wins over the array. Example: for {color: red, indicator_array:
     * [{indicator_name: "A", period: 5}]}, looking up ("A", "period") finds no top-level period,
     * matches element 0 and returns 5, while ("A", "color") returns red.
     */
    public Object getChartInnerIndicatorDetailSettingwithSubIdwithKey(String anId, String aSubId, String aKey) {

        ArrayList<HashMap<String, Object>> anIndicatorArray = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) this.indicatorSettings.get(anId)).get("indicator_array");
        if(anIndicatorArray != null) {
            if(((HashMap<String, Object>) this.indicatorSettings.get(anId)).get(aKey) != null) {
                return ((HashMap<String, Object>) this.indicatorSettings.get(anId)).get(aKey);
            }
            // anIdx stays -1 unless some element's name matches.
            int anIdx = -1;
            HashMap<String, Object> anObject = null;
            for(int i = 0; i < anIndicatorArray.size(); i++) {
                anObject = anIndicatorArray.get(i);
                // Elements that are null or have no indicator_name are skipped. equals is called
                // on the stored name, so a null aSubId never matches.
                if(anObject != null && anObject.get("indicator_name") != null) {
                    if(anObject.get("indicator_name").equals(aSubId)) {
                        anIdx = i;
                        break;
                    }
                }
            }
            // anObject still holds the last element scanned when nothing matched, so the anIdx
            // check is what turns a failed search into null. The null check covers an empty array.
            if(anObject == null || anIdx == -1)	return null;
            return anObject.get(aKey);
        }
        // With no indicator_array, aSubId is ignored and the lookup is flat.
        return ((HashMap<String, Object>) this.indicatorSettings.get(anId)).get(aKey);
    }

    /**
     * Any kind other than the five codes returns null, the same result as a missing key.
     */
    public Object getChartInnerSettingwithKey(int aViewKind, String aKey) {
        if(aViewKind == 0)	{
            return this.chartViewSettings.get(aKey);
        } else if(aViewKind == 10) {
            return this.viewManagerSettings.get(aKey);
        } else if(aViewKind == 20) {
            return this.chartRegionSettings.get(aKey);
        } else if(aViewKind == 30) {
            return this.indicatorSettings.get(aKey);
        } else if(aViewKind == 50) {
            return this.assistanceSettings.get(aKey);
        }
        return null;
    }

    /**
     * Returns the field itself, so changes made through it show in this object and in whatever the
     * next setter for that kind saves.
     */
    public HashMap<String, Object> getHash(int aViewKind) {
        if(aViewKind == 0)	{
            return this.chartViewSettings;
        } else if(aViewKind == 10) {
            return this.viewManagerSettings;
        } else if(aViewKind == 20) {
            return this.chartRegionSettings;
        } else if(aViewKind == 30) {
            return this.indicatorSettings;
        } else if(aViewKind == 50) {
            return this.assistanceSettings;
        }
        return null;
    }

    /**
     * The file name follows the anOuterIndex passed here, not the one used at construction. The
     * caller must pass the same index to overwrite the file that was loaded.
     */
    public void setChartInnerAssistanceDetailSettingwithIdwithKeywithData(int anOuterIndex, String anId, String aKey, Object anData) {

        String assistanceFile = String.format("%s.%s", ChartSiteConfig.INNERSETTING_ASSISTANCE_FILE_NAME, ChartSiteConfig.FILE_EXTENSION);
        if(anOuterIndex != -1) assistanceFile = String.format("%s%02d.%s", ChartSiteConfig.INNERSETTING_ASSISTANCE_FILE_NAME, anOuterIndex, ChartSiteConfig.FILE_EXTENSION);
        // A null anData skips the put but still saves the current map. With non-null data, anId
        // must map to a HashMap.
        if(anData != null) ((HashMap<String, Object>) this.assistanceSettings.get(anId)).put(aKey, anData);
        ChartFileManager.getInstance().saveHashtoFilewithFileName(this.assistanceSettings, assistanceFile);
    }

    /**
     * Writes to the same place the getter reads. With a non-empty array, a key that already has a
     * non-null top-level value is overwritten there, and otherwise the matching element gets the
     * key. An empty or absent array puts the key at the top level, where the getter's top-level
     * check then finds it.
     */
    public void setChartInnerIndicatorDetailSettingwithIdwithSubIdwithKeywithData(int anOuterIndex, String anId, String aSubId, String aKey, Object anData) {
        String indicatorFile = String.format("%s.%s", ChartSiteConfig.INNERSETTING_INDICATOR_FILE_NAME, ChartSiteConfig.FILE_EXTENSION);
        if(anOuterIndex != -1) indicatorFile = String.format("%s%02d.%s", ChartSiteConfig.INNERSETTING_INDICATOR_FILE_NAME, anOuterIndex, ChartSiteConfig.FILE_EXTENSION);
        // anId must map to a HashMap, or this cast chain throws.
        ArrayList<HashMap<String, Object>> anIndicatorArray = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) this.indicatorSettings.get(anId)).get("indicator_array");
        if(anIndicatorArray != null  && anIndicatorArray.size() != 0) {
            if(((HashMap<String, Object>) this.indicatorSettings.get(anId)).get(aKey) != null) {
                ((HashMap<String, Object>) this.indicatorSettings.get(anId)).put(aKey, anData);
            } else {
                int anIdx = -1;
                HashMap<String, Object> anObject = null;
                for(int i = 0; i < anIndicatorArray.size(); i++) {
                    anObject = anIndicatorArray.get(i);
                    // As in the getter, elements that are null or have no name are skipped.
                    if(anObject != null && anObject.get("indicator_name") != null && anObject.get("indicator_name").equals(aSubId)) {
                        anIdx = i;
                        break;
                    }
                }
                // Both early returns leave the maps unchanged and skip the save, so an unmatched
                // aSubId writes nothing to disk.
                if(anObject == null)	return ;
                if(anIdx == -1)	return ;
                // anObject is the element held in the list, so this put already changes the map.
                // The set and put that follow store the same references again.
                anObject.put(aKey, anData);
                anIndicatorArray.set(anIdx, anObject);
                ((HashMap<String, Object>) this.indicatorSettings.get(anId)).put("indicator_array", anIndicatorArray);
            }
        } else {
            ((HashMap<String, Object>) this.indicatorSettings.get(anId)).put(aKey, anData);
        }
        // Saves the whole indicator map, not only the entry that changed.
        ChartFileManager.getInstance().saveHashtoFilewithFileName(this.indicatorSettings, indicatorFile);
    }

    /**
     * All five names are built, but only the one for aViewKind is used. An unknown kind stores
     * nothing and saves nothing. A null anData is stored as a null value.
     */
    public void setChartInnerSettingwithViewKindwithKeywithData(int anOuterIndex, int aViewKind, String aKey, Object anData) {
        String chartViewFile = String.format("%s.%s", ChartSiteConfig.INNERSETTING_CHARTVIEW_FILE_NAME, ChartSiteConfig.FILE_EXTENSION);
        String viewManagerFile = String.format("%s.%s", ChartSiteConfig.INNERSETTING_VIEWMANAGER_FILE_NAME, ChartSiteConfig.FILE_EXTENSION);
        String chartRegionFile = String.format("%s.%s", ChartSiteConfig.INNERSETTING_CHARTREGION_FILE_NAME, ChartSiteConfig.FILE_EXTENSION);
        String indicatorFile = String.format("%s.%s", ChartSiteConfig.INNERSETTING_INDICATOR_FILE_NAME, ChartSiteConfig.FILE_EXTENSION);
        String assistanceFile = String.format("%s.%s", ChartSiteConfig.INNERSETTING_ASSISTANCE_FILE_NAME, ChartSiteConfig.FILE_EXTENSION);

        // Index handling matches the constructor, so an index of -1 targets the base files.
        if (anOuterIndex != -1) {
            chartViewFile = String.format("%s%02d.%s", ChartSiteConfig.INNERSETTING_CHARTVIEW_FILE_NAME, anOuterIndex, ChartSiteConfig.FILE_EXTENSION);
            viewManagerFile = String.format("%s%02d.%s", ChartSiteConfig.INNERSETTING_VIEWMANAGER_FILE_NAME, anOuterIndex, ChartSiteConfig.FILE_EXTENSION);
            chartRegionFile = String.format("%s%02d.%s", ChartSiteConfig.INNERSETTING_CHARTREGION_FILE_NAME, anOuterIndex, ChartSiteConfig.FILE_EXTENSION);
            indicatorFile = String.format("%s%02d.%s", ChartSiteConfig.INNERSETTING_INDICATOR_FILE_NAME, anOuterIndex, ChartSiteConfig.FILE_EXTENSION);
            assistanceFile = String.format("%s%02d.%s", ChartSiteConfig.INNERSETTING_ASSISTANCE_FILE_NAME, anOuterIndex, ChartSiteConfig.FILE_EXTENSION);
        }

        // Each branch puts the value and then saves the whole map for that kind to its file.
        if(aViewKind == 0) {
            this.chartViewSettings.put(aKey, anData);
            ChartFileManager.getInstance().saveHashtoFilewithFileName(this.chartViewSettings, chartViewFile);
        } else if(aViewKind == 10) {
            this.viewManagerSettings.put(aKey, anData);
            ChartFileManager.getInstance().saveHashtoFilewithFileName(this.viewManagerSettings, viewManagerFile);
        } else if(aViewKind == 20) {
            this.chartRegionSettings.put(aKey, anData);
            ChartFileManager.getInstance().saveHashtoFilewithFileName(this.chartRegionSettings, chartRegionFile);
        } else if(aViewKind == 30) {
            this.indicatorSettings.put(aKey, anData);
            ChartFileManager.getInstance().saveHashtoFilewithFileName(this.indicatorSettings, indicatorFile);
        } else if(aViewKind == 50) {
            this.assistanceSettings.put(aKey, anData);
            ChartFileManager.getInstance().saveHashtoFilewithFileName(this.assistanceSettings, assistanceFile);
        }
    }
}
