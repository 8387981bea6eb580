/*
 * Loads the chart TR definition JSON asset once and answers lookups from it through one lazily
 * created instance. setContext must run before the first call that reads the asset, because
 * getRoot opens the asset through that context. getRoot parses the asset once and keeps the
 * result. getDefineValueTable builds three key-to-id maps from it and keeps them too. loadFile
 * follows a map name to its TR name and layout, and copies the layout's field lists onto a
 * TrChartParser. A missing or unparsable asset surfaces as an IllegalStateException on the first
 * read.
 */
package chart.tr;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The chart TR definitions, from the asset "chart/TrDefine.json": the IN, OUT and GRIDOUT tables
 * (field key → TrChartParser field id), the layouts (type 0 text / 1 fixed width, and the
 * inputs, dataInputs, outputs, gridOutputs as [name, length, key]) and MAPS, which gives each map
 * name (e.g. "OOP_STOCK_DAY") its TR name and layout.
 */
public class DefineValues {
    /**
     * Asset path, relative to the app's assets folder; it is also the message of the exception
     * thrown when loading fails.
     */
    private static final String FILE_NAME = "chart/TrDefine.json";

    /**
     * Created on the first getInstance call and shared after that.
     */
    private static DefineValues instance;
    /**
     * Application context, set by setContext; getRoot needs it the first time it reads the asset.
     */
    private Context context;
    /**
     * Parsed asset, null until the first getRoot call succeeds.
     */
    private JSONObject root;
    /**
     * Table name ("IN", "OUT", "GRIDOUT") to that table's field key to id map, built on first use.
     */
    private HashMap<String, HashMap<String, Integer>> defineValueTable;

    /**
     * Creates the instance on the first call; that instance has no context until setContext is
     * called on it.
     */
    public static DefineValues getInstance() {
        if (instance == null) {
            instance = new DefineValues();
        }
        return instance;
    }

    public void setContext(Context context) {
        // Keeps the application context rather than the caller's, so a singleton that lives for
        // the whole process does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Reads the whole asset into memory, decodes it as UTF-8 and parses it; later calls return the
     * kept object without touching the asset.
     */
    private JSONObject getRoot() {
        if (root == null) {
            try (InputStream is = context.getAssets().open(FILE_NAME)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                // read returns -1 at end of stream, which ends the loop; the data read so far is
                // appended in chunks of up to 4096 bytes.
                while ((n = is.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                root = new JSONObject(out.toString("UTF-8"));
            } catch (IOException | JSONException e) {
                // Both read and parse failures become one unchecked exception; root stays null, so
                // a later call tries the asset again.
                throw new IllegalStateException(FILE_NAME, e);
            }
        }
        return root;
    }

    public HashMap<String, HashMap<String, Integer>> getDefineValueTable() {
        // Built once; later calls return the same maps, so changes a caller makes to them are seen
        // by every later caller.
        if (defineValueTable == null) {
            defineValueTable = new HashMap<>();
            for (String table : new String[]{"IN", "OUT", "GRIDOUT"}) {
                HashMap<String, Integer> ids = new HashMap<>();
                JSONObject json = getRoot().optJSONObject(table);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // optInt gives 0 for a value that is not a number, so such a key maps to id 0.
                    ids.put(key, json.optInt(key));
                }
                defineValueTable.put(table, ids);
            }
        }
        return defineValueTable;
    }

    /**
     * Gives parser the TR name, layout type and field lists of mapName; an unknown map leaves
     * them unset.
     */
    public void loadFile(String mapName, TrChartParser parser) {
        // A MAPS entry is an array: index 0 is the TR name, index 1 the name of an entry in
        // LAYOUTS.
        JSONArray map = getRoot().optJSONObject("MAPS").optJSONArray(mapName);
        if (map == null) {
            // Returns before any parser field is written, so an unknown map leaves the parser as
            // it was.
            return;
        }
        // Looked up by the name at index 1 of the map entry, so several map names can share one
        // layout.
        JSONObject layout = getRoot().optJSONObject("LAYOUTS").optJSONObject(map.optString(1));
        parser.m_strTRName = map.optString(0);
        parser.m_nTRType = layout.optInt("type");
        parser.inputs = fields(layout.optJSONArray("inputs"));
        parser.dataInputs = fields(layout.optJSONArray("dataInputs"));
        parser.outputs = fields(layout.optJSONArray("outputs"));
        parser.gridOutputs = fields(layout.optJSONArray("gridOutputs"));
    }

    /**
     * Each element is an array [name, length, key]; a null array yields an empty list instead of
     * null.
     */
    private static ArrayList<TrField> fields(JSONArray json) {
        ArrayList<TrField> list = new ArrayList<>();
        // The null check in the loop condition stops the loop at once when the layout has no such
        // list.
        for (int i = 0; json != null && i < json.length(); i++) {
            JSONArray f = json.optJSONArray(i);
            TrField field = new TrField();
            field.name = f.optString(0);
            field.length = f.optInt(1);
            field.key = f.optString(2);
            list.add(field);
        }
        return list;
    }
}
