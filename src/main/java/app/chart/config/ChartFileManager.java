/*
 * Turns JSON files into plain Java trees (HashMap, ArrayList, strings, numbers, booleans, null)
 * and back, and converts those trees to and from the chart's model objects. Both file loaders go
 * through loadFile, which picks the file's source and hands the parsed value to fromJson, and both
 * savers go through saveFile, which rebuilds JSON with toJson. The converters never touch files:
 * callers load a tree, convert it, and convert back before saving. The context must be set before
 * asset files can be found.
 */
package app.chart.config;

import android.content.Context;

import app.chart.data.ChartDataProperty;
import app.chart.model.ChartFont;
import app.chart.model.ChartLine;
import app.chart.settings.SavedFileInfo;
import app.chart.util.ChartUtils;
import app.format.ChartSiteConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes the chart's setting files: JSON trees of maps, lists, strings, numbers and
 * booleans. A name is looked up in the storage folder (ChartSiteConfig.STORAGE_OUT_PATH_TOTAL)
 * first, then in the APK's assets under "chart/"; saving always goes to the storage folder.
 * A node file is the node's attribute map with its children under CHILD_NODES.
 */
public class ChartFileManager {
    /**
     * Key under which a node's children are stored; convertHashtoChartNode removes it from the
     * attributes so it never appears as an ordinary attribute.
     */
    public static final String CHILD_NODES = "child_nodes";

    private static ChartFileManager instance;
    private Context context;

    public static ChartFileManager getInstance() {
        if (instance == null) {
            instance = new ChartFileManager();
        }
        return instance;
    }

    public void setContext(Context context) {
        // The application context is kept so the singleton does not hold on to an activity; until
        // this is called, loadFile can only read files from the storage folder.
        this.context = context.getApplicationContext();
    }

    /**
     * Returns the parsed tree, or null when neither source has the file, the read fails or the
     * text is not valid JSON.
     */
    private Object loadFile(String fileName) {
        InputStream is = null;
        try {
            File file = new File(ChartSiteConfig.STORAGE_OUT_PATH_TOTAL, fileName);
            // A file in the storage folder hides an asset of the same name, so a saved copy wins
            // over the shipped default.
            if (file.exists()) {
                is = new FileInputStream(file);
            } else if (context != null) {
                is = context.getAssets().open("chart/" + fileName);
            } else {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // The whole stream is collected before decoding, so a multi-byte UTF-8 character split
            // across two 4096-byte reads still decodes correctly.
            while ((n = is.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // nextValue parses the first JSON value, which may be an object, an array or a plain
            // value; fromJson then turns it into maps and lists.
            return fromJson(new JSONTokener(out.toString("UTF-8")).nextValue());
        } catch (IOException | JSONException e) {
            return null;
        } finally {
            // Closes whichever stream was opened, on success and on failure alike; a close error
            // is dropped because the result is already decided.
            if (is != null) {
                try { is.close(); } catch (IOException ignored) { }
            }
        }
    }

    private boolean saveFile(Object tree, String fileName) {
        File file = new File(ChartSiteConfig.STORAGE_OUT_PATH_TOTAL, fileName);
        // Creates missing folders first so a save also works when the storage folder does not
        // exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(file)) {
            // The whole tree is converted and written in one call; an IOException gives false
            // instead of an exception.
            os.write(toJson(tree).toString().getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Null when the file is missing, unreadable or not a map. */
    public HashMap<String, Object> loadFileToHash(String fileName) {
        Object tree = loadFile(fileName);
        // A file whose top level is a JSON array gives null here, not an empty map.
        return tree instanceof HashMap ? (HashMap<String, Object>) tree : null;
    }

    public boolean saveHashtoFilewithFileName(HashMap<String, Object> hash, String fileName) {
        return saveFile(hash, fileName);
    }

    /** Null when the file is missing, unreadable or not a list. */
    public ArrayList<Object> loadFileToArray(String fileName) {
        Object tree = loadFile(fileName);
        return tree instanceof ArrayList ? (ArrayList<Object>) tree : null;
    }

    public boolean saveArraytoFilewithFileName(ArrayList<Object> array, String fileName) {
        return saveFile(array, fileName);
    }

    public boolean deleteFile(String fileName) {
        // Deletes only the storage copy; an asset of the same name is then found again by later
        // loads.
        return new File(ChartSiteConfig.STORAGE_OUT_PATH_TOTAL, fileName).delete();
    }

    public ChartNode convertHashtoChartNode(HashMap<String, Object> hash) {
        ChartNode node = new ChartNode();
        if (hash == null) {
            return node;
        }
        // Works on a copy so removing CHILD_NODES leaves the caller's map unchanged; the attribute
        // values themselves are shared, not copied.
        HashMap<String, Object> attributes = new HashMap<>(hash);
        Object children = attributes.remove(CHILD_NODES);
        node.setAttributes(attributes);
        // Each child must be a map; the recursion rebuilds the whole subtree and addChildNode sets
        // each parent, e.g. {a:1, child_nodes:[{b:2}]} gives a node with attribute a and one child
        // with attribute b.
        if (children instanceof List) {
            for (Object child : (List<Object>) children) {
                node.addChildNode(convertHashtoChartNode((HashMap<String, Object>) child));
            }
        }
        return node;
    }

    public HashMap<String, Object> convertChartNodeToHash(ChartNode node) {
        // Copies the attributes so adding CHILD_NODES does not write into the node; a node without
        // children gets no CHILD_NODES key, which convertHashtoChartNode reads back as no
        // children.
        HashMap<String, Object> hash = new HashMap<>(node.getAttributes());
        if (node.hasChildNodes()) {
            ArrayList<Object> children = new ArrayList<>();
            for (int i = 0; i < node.getChildCount(); i++) {
                children.add(convertChartNodeToHash(node.getChildNode(i)));
            }
            hash.put(CHILD_NODES, children);
        }
        return hash;
    }

    /**
     * Each element a map: fileName, fileDescription, savedDate and pArray, a list of lists of
     * ChartDataProperty maps (their fields by name).
     */
    public ArrayList<SavedFileInfo> convertArraytoSavedFileInfoArray(ArrayList<Object> array) {
        ArrayList<SavedFileInfo> infos = new ArrayList<>();
        for (Object o : array) {
            HashMap<String, Object> map = (HashMap<String, Object>) o;
            SavedFileInfo info = new SavedFileInfo();
            info.fileName = (String) map.get("fileName");
            info.fileDescription = (String) map.get("fileDescription");
            info.savedDate = (String) map.get("savedDate");
            info.pArray = new ArrayList<>();
            // Each group is a list of property maps and becomes one ArrayList of ChartDataProperty
            // in the same order.
            for (Object group : (List<Object>) map.get("pArray")) {
                ArrayList<ChartDataProperty> properties = new ArrayList<>();
                for (Object p : (List<Object>) group) {
                    HashMap<String, Object> pm = (HashMap<String, Object>) p;
                    ChartDataProperty property = new ChartDataProperty();
                    property.code = (String) pm.get("code");
                    property.codeName = (String) pm.get("codeName");
                    property.bBase = (Boolean) pm.get("bBase");
                    property.nextKey = (String) pm.get("nextKey");
                    // Numbers are read through Number because the JSON reader gives Integer, Long
                    // or Double depending on the text, e.g. 5 and 5.0 both give 5 here.
                    property.realTimePeriod = ((Number) pm.get("realTimePeriod")).intValue();
                    property.chartKind = ((Number) pm.get("chartKind")).intValue();
                    property.bNext = (Boolean) pm.get("bNext");
                    property.m_isJisuType = (Boolean) pm.get("m_isJisuType");
                    property.m_bModifiedPrice = (Boolean) pm.get("m_bModifiedPrice");
                    properties.add(property);
                }
                info.pArray.add(properties);
            }
            infos.add(info);
        }
        return infos;
    }

    public ArrayList<Object> convertSavedFileInfoArraytoArray(ArrayList<SavedFileInfo> infos) {
        // Writes the same keys that convertArraytoSavedFileInfoArray reads, so a saved list loads
        // back with the same groups and properties.
        ArrayList<Object> array = new ArrayList<>();
        for (SavedFileInfo info : infos) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("fileName", info.fileName);
            map.put("fileDescription", info.fileDescription);
            map.put("savedDate", info.savedDate);
            ArrayList<Object> groups = new ArrayList<>();
            for (ArrayList<ChartDataProperty> properties : info.pArray) {
                ArrayList<Object> group = new ArrayList<>();
                for (ChartDataProperty property : properties) {
                    HashMap<String, Object> pm = new HashMap<>();
                    pm.put("code", property.code);
                    pm.put("codeName", property.codeName);
                    pm.put("bBase", property.bBase);
                    pm.put("nextKey", property.nextKey);
                    pm.put("realTimePeriod", property.realTimePeriod);
                    pm.put("chartKind", property.chartKind);
                    pm.put("bNext", property.bNext);
                    pm.put("m_isJisuType", property.m_isJisuType);
                    pm.put("m_bModifiedPrice", property.m_bModifiedPrice);
                    group.add(pm);
                }
                groups.add(group);
            }
            map.put("pArray", groups);
            array.add(map);
        }
        return array;
    }

    /**
     * A chart layout loaded from a file (fileNode) made to stand for the current chart: the
     * current node's attributes fill in those the file's node lacks; the file's children stay.
     */
    public ChartNode convertHashtoMultiChartNodewithCurrentChartNode(ChartNode fileNode, ChartNode currentNode) {
        // Only keys of the current node are considered; those the file node lacks or holds as null
        // are copied in, and the file node itself is changed and returned, e.g. file {a:1} and
        // current {a:2, b:3} give {a:1, b:3}.
        for (String key : currentNode.getAttributes().keySet()) {
            if (fileNode.getAttribute(key) == null) {
                fileNode.getAttributes().put(key, currentNode.getAttribute(key));
            }
        }
        return fileNode;
    }

    /**
     * Keys "line_color" (colour string), "line_width" and "line_dash" (list of numbers). A null or
     * partial hash gives the default line (black, width 1, solid).
     */
    public ChartLine convertHashtoChartLine(HashMap<String, Object> hash) {
        ChartLine line = new ChartLine();
        if (hash == null) {
            return line;
        }
        // Each key is checked by type, so a value of the wrong kind is ignored and the default
        // stays instead of a cast failing.
        if (hash.get("line_color") instanceof String) {
            line.color = ChartUtils.colorFromString((String) hash.get("line_color"));
        }
        if (hash.get("line_width") instanceof Number) {
            line.lineWidth = ((Number) hash.get("line_width")).floatValue();
        }
        if (hash.get("line_dash") instanceof List) {
            List<Object> dash = (List<Object>) hash.get("line_dash");
            // Every element of line_dash must be a number; the array keeps the list's length and
            // order.
            line.dashOption = new float[dash.size()];
            for (int i = 0; i < dash.size(); i++) {
                line.dashOption[i] = ((Number) dash.get(i)).floatValue();
            }
        }
        return line;
    }

    /** Keys "font_size" and "font_color" (colour string); a null or partial hash gives the default font. */
    public ChartFont convertHashtoChartFont(HashMap<String, Object> hash) {
        ChartFont font = new ChartFont();
        if (hash == null) {
            return font;
        }
        if (hash.get("font_size") instanceof Number) {
            font.fontSize = ((Number) hash.get("font_size")).floatValue();
        }
        if (hash.get("font_color") instanceof String) {
            font.color = ChartUtils.colorFromString((String) hash.get("font_color"));
        }
        return font;
    }

    public HashMap<String, Object> convertChartLinetoHash(ChartLine line) {
        HashMap<String, Object> hash = new HashMap<>();
        hash.put("line_color", ChartUtils.stringFromColor(line.color));
        hash.put("line_width", (double) line.lineWidth);
        // The dash is written only when set, so a line without a dash reads back with the default
        // dash.
        if (line.dashOption != null) {
            ArrayList<Object> dash = new ArrayList<>();
            for (float f : line.dashOption) {
                dash.add((double) f);
            }
            hash.put("line_dash", dash);
        }
        return hash;
    }

    /**
     * Recursively turns JSONObject into HashMap and JSONArray into ArrayList; strings, numbers and
     * booleans pass through and JSONObject.NULL becomes Java null, so callers see only plain Java
     * types.
     */
    private static Object fromJson(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            HashMap<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.get(i)));
            }
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }

    /**
     * Inverse of fromJson: maps become JSONObject, lists become JSONArray, and null becomes
     * JSONObject.NULL so the key is kept with a JSON null; any other value goes to the JSON
     * library as it is.
     */
    private static Object toJson(Object tree) {
        if (tree instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) tree).entrySet()) {
                try {
                    object.put(e.getKey(), toJson(e.getValue()));
                } catch (JSONException ignored) {
                    // NaN or infinite numbers are left out
                }
            }
            return object;
        }
        if (tree instanceof List) {
            JSONArray array = new JSONArray();
            for (Object o : (List<Object>) tree) {
                array.put(toJson(o));
            }
            return array;
        }
        return tree == null ? JSONObject.NULL : tree;
    }
}
