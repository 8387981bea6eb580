package app.chart.config;

import app.chart.util.ChartUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One node of a chart's settings tree (view manager → chart view → region → indicator /
 * estimate / assistance): a map of attributes, a parent and children. A new node counts as
 * "init" until its user clears the flag; writing an attribute marks it changed.
 */
public class ChartNode {
    private HashMap<String, Object> attributes = new HashMap<>();
    private ChartNode parentNode;
    private final ArrayList<ChartNode> childNodes = new ArrayList<>();
    private boolean init = true;
    private boolean change;

    public ChartNode() {
    }

    public Object getAttribute(String key) {
        return attributes.get(key);
    }

    /**
     * This node's value for key, else the nearest ancestor's; null when none has it.
     */
    public Object getAttributeFromParent(String key) {
        for (ChartNode node = this; node != null; node = node.parentNode) {
            Object value = node.attributes.get(key);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    public void putAttributewithData(String key, Object value) {
        attributes.put(key, value);
        change = true;
    }

    public HashMap<String, Object> getAttributes() {
        return attributes;
    }

    public void putAttributes(HashMap<String, Object> map) {
        attributes.putAll(map);
        change = true;
    }

    public void setAttributes(HashMap<String, Object> map) {
        attributes = map != null ? map : new HashMap<String, Object>();
    }

    public ChartNode getParentNode() {
        return parentNode;
    }

    /**
     * Sets the parent without listing this node among its children (a view of an entry).
     */
    public void setParentNode(ChartNode parentNode) {
        this.parentNode = parentNode;
    }

    public int getChildCount() {
        return childNodes.size();
    }

    public ChartNode getChildNode(int index) {
        return childNodes.get(index);
    }

    public boolean hasChildNodes() {
        return !childNodes.isEmpty();
    }

    public void addChildNode(ChartNode node) {
        node.parentNode = this;
        childNodes.add(node);
    }

    public boolean isInit() {
        return init;
    }

    public void setInit(boolean init) {
        this.init = init;
    }

    public boolean isChange() {
        return change;
    }

    public void setChange(boolean change) {
        this.change = change;
    }

    /**
     * The attribute maps of this node and every node below it whose kind (ChartUtils.checkKeyKind
     * of its attribute keys: 30 indicator, 40 estimate, ...) is kind, in tree order.
     */
    public ArrayList<Object> getInfoArray(int kind) {
        ArrayList<Object> infos = new ArrayList<>();
        collectInfo(kind, infos);
        return infos;
    }

    private void collectInfo(int kind, ArrayList<Object> infos) {
        for (String key : attributes.keySet()) {
            if (ChartUtils.checkKeyKind(key) == kind) {
                infos.add(attributes);
                break;
            }
        }
        for (ChartNode child : childNodes) {
            child.collectInfo(kind, infos);
        }
    }
}
