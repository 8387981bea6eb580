/*
 * Hosts one loaded form: loadForm builds the view tree from an fmProperties record, creates each
 * form object through reflected constructors, binds them into this view's script engine and
 * recursively loads nested sub views. Events raised by those objects arrive in OnObject, and
 * messages without a sending form arrive in dispatchMessage. Each one runs a named script handler,
 * goes to the form interface, is answered directly or is forwarded to the wizard's event sink.
 * encodeRecipe and decodeRecipe move form data into and out of byte buffers in several formats,
 * using layout definitions that are resolved lazily into m_trTable. allocateKey records which
 * recipe a reply id belongs to, and releaseForm tears everything down.
 */
package axis.core.view;

import android.app.AlertDialog;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.os.Message;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import axis.common.AxisColor;
import axis.common.AxisEnvironments;
import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.axCountDownTimer;
import axis.common.fmProperties;
import axis.common.util.axMisc;
import axis.core.script.axScript;
import axis.core.wizard.FormViewManager;
import axis.core.wizard.WizardAnimation;
import axis.core.wizard.axWizard;
import axis.core.wizard.axWorks;
import axis.form.define.AxisForm;
import axis.services.define.AxisLedger;
import axis.services.define.piAxisEncrypt;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class axView implements WizardAnimation.AnimationEndListener, AxisForm.OnObjectEventListener {
    /**
     * These values match the targetIndex cases that routeMessage accepts: 0 delivers to this view,
     * 1 to the view found for parentId, and 2 hands the message to the wizard with no view.
     */
    public static final int TARGET_SELF = 0;
    public static final int TARGET_PARENT = 1;
    public static final int TARGET_ROOT = 2;
    /**
     * This is the bit of startFlags that markStarted sets after firing event 0. loadForm clears
     * startFlags, so each newly loaded form fires that event once.
     */
    public static final int FLAG_STARTED = 1;
    public static final String JSON_URL_KEY = "JSONurl";
    public static final String JSON_DATA_KEY = "JSONdata";
    /**
     * Ends each record written by encodeFormData and each grid written by encodeGridHeaders. The
     * decoders find the same character by its code 13 when they split records.
     */
    private static final char RECORD_SEPARATOR = '\r';
    private static final char SYNC_CHAR = '\u0013';
    private static final char LINE_SEPARATOR = '\n';
    private static final char COLUMN_SEPARATOR = '\t';
    /**
     * encodeFormData places this between a field name and its value, and before each grid cell
     * value.
     */
    private static final char GRID_MARK = '\u007f';
    private static final char ROW_SEPARATOR = '\n';
    /**
     * Stays -1 until loadForm first builds the view tree. loadForm compares it with the new form
     * kind to decide whether the tree can be kept, and releaseForm empties views only when it is
     * not -1.
     */
    private int currentFormKind = -1;
    /**
     * Parent of every form view. For form kind 0, m_contentView is this same object. For kinds 1
     * and 2, m_contentView is a ScrollView or HorizontalScrollView that wraps it.
     */
    private FrameLayout m_rootLayout = null;
    private ViewGroup m_contentView = null;
    /**
     * True when the root layout was built as an axEventView, which loadForm does when the form has
     * a handler for event 7. A change in this value forces the tree to be rebuilt.
     */
    private boolean useEventView = false;
    public axFormInterface m_formInterface = null;
    public int parentId = 0;
    /**
     * 0 marks the root view (see isRoot). A view with any other id does not wrap in nextFocusable,
     * and it passes guide text up to the view found for parentId.
     */
    public int viewId = 0;
    public boolean sendPending = false;
    public int m_scope = 0;
    /**
     * Slot where allocateKey starts looking for a free reply id. It is kept in 0..255 by wrapping
     * to 0 past 255.
     */
    private int m_currentKey = 0;
    /**
     * Scale factors from the shared layout, captured by loadForm. OnObject uses heightRatio to
     * place a form that has no view when it works out keyboard scrolling.
     */
    public float widthRatio = 1.0f;
    public float heightRatio = 1.0f;
    public int startFlags = 0;
    public int statusFlag = 0;
    /**
     * How far the owner's work area is shifted up to keep a field visible. 0 means no shift, which
     * lets the restore paths skip setRect.
     */
    private int m_scrollOffset = 0;
    private FormViewManager m_wizard;
    public axScript m_scriptView;
    /**
     * Form objects by their property name, filled by loadForm. Bindings, paths, guide text,
     * anchors and layouts all find forms through this table.
     */
    private HashMap<String, AxisForm> m_formTable;
    /**
     * Push bindings built by loadItemBindings. A key is either an AxisForm or a FormRef naming a
     * key column. A value is a SparseArray from push symbol number to an Integer column index, an
     * AxisForm or a FormRef, or it is null for a class type 104 form bound without items.
     */
    private HashMap<Object, Object> m_bindingTable;
    /**
     * Forms keyed by tab order number, for nextFocusable. Forms with tab order -1 are left out.
     */
    private SparseArray<AxisForm> m_tabTable;
    /**
     * Maps a recipe name to its definition. loadTrInfo fills it with fmProperties.trMap entries,
     * and loadDefinition replaces each one with its resolved TrLayoutLoader.LayoutDef on first
     * use, so a value can be of either type.
     */
    private HashMap<String, Object> m_trTable;
    /**
     * Nested axView instances created for class type 101 objects, keyed by the same name as their
     * entry in m_formTable.
     */
    private HashMap<String, axView> m_viewTable;
    /**
     * Maps a group number to a SparseIntArray whose keys and values are both the registered send
     * keys. addMark fills it after each successful send.
     */
    public SparseArray<Object> markMap;
    /**
     * Maps a reply id (0..255) to the recipe name it was sent for. allocateKey adds entries;
     * decodeRecipe and a positive-kind timeout remove them.
     */
    private SparseArray<String> sendKeyTable;
    /**
     * Running countdowns keyed by their source string, so startCountdown can replace one and
     * cancelCountdown can stop one or all of them.
     */
    HashMap<String, axCountDownTimer> m_timerTable;
    public Rect m_bounds;
    public fmProperties property;
    public axForm m_form;
    private AxisLedger m_ledger;
    private WizardAnimation m_overlay;

    /**
     * Only builds the script engine and the empty tables, and copies the bounds. property, m_form,
     * m_ledger and the view tree stay null until loadForm runs, so most other methods need
     * loadForm first.
     */
    public axView(FormViewManager wizard, Rect layout) {
        this.m_wizard = wizard;
        this.m_scriptView = new axScript(wizard.m_owner.getContext(), wizard.m_owner.wizard.homePath);
        this.m_formTable = new HashMap<>();
        this.m_bindingTable = new HashMap<>();
        this.m_tabTable = new SparseArray<>();
        this.m_trTable = new HashMap<>();
        this.m_viewTable = new HashMap<>();
        this.markMap = new SparseArray<>();
        this.sendKeyTable = new SparseArray<>();
        this.m_timerTable = new HashMap<>();
        this.m_bounds = new Rect(layout);
        this.property = null;
        this.m_form = null;
        this.m_ledger = null;
        this.m_overlay = null;
    }

    /**
     * Encodes a format 5 request. Each plain input is written by its form's getJSONData under the
     * field name. Each grid input becomes an array holding one JSON text per valid row, keyed by
     * its bound child fields. With option bit 32 and a ledger, the data object is replaced by what
     * getJSONLedger returns. The wrapper {JSONurl, JSONdata} is written as bytes at offset and its
     * byte count is returned; the buffer must already have room.
     */
    private int encodeJsonRequest(TrLayoutLoader.LayoutDef def, byte[] bytes, int offset) {
        JSONObject json = new JSONObject();
        JSONObject json2 = new JSONObject();
        for (int i2 = 0; i2 < def.inputs.size(); i2++) {
            TrLayoutLoader.LayoutField in = def.inputs.get(i2);
            AxisForm form = (AxisForm) in.value;
            // Inputs that resolveBindings left without a form are skipped, so they are absent from
            // the JSON.
            if (form == null) {
                continue;
            }
            if (in.children == null || in.children.size() <= 0) {
                int objectType = this.property.m_object.get(form.m_foIndex).m_classType;
                form.getJSONData(json, in.name);
            } else {
                JSONArray array = new JSONArray();
                int validCount = form.getValidRowCount();
                int size = in.children.size();
                for (int i3 = 0; i3 < validCount; i3++) {
                    JSONObject json3 = new JSONObject();
                    for (int i4 = 0; i4 < size; i4++) {
                        TrLayoutLoader.LayoutField field = in.children.get(i4);
                        // Unbound child columns are left out of the row object. A bound child
                        // holds its column index as an Integer.
                        if (field.value != null) {
                            int index = ((Integer) field.value).intValue();
                            putJson(json3, field.name, form.getItemData(i3, index));
                        }
                    }
                    try {
                        // Each row is stored as its JSON text, not as a nested object, so a grid
                        // with two rows gives an array of two strings.
                        array.put(i3, json3.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                putJson(json, in.name, array);
            }
        }
        if ((def.options & 32) != 0 && this.m_ledger != null) {
            // the ledger method is looked up once and cached on the wizard
            if (this.m_wizard.m_owner.wizard.lastSendStatus == 0) {
                try {
                    this.m_wizard.m_owner.wizard.encryptMethod = this.m_ledger.getClass().getMethod("getJSONLedger", JSONObject.class, JSONObject.class);
                } catch (NoSuchMethodException e2) {
                    e2.printStackTrace();
                }
                this.m_wizard.m_owner.wizard.lastSendStatus = 1;
            }
            if (this.m_wizard.m_owner.wizard.encryptMethod != null) {
                try {
                    // The first argument is an empty object. If the call throws, the exception is
                    // printed and json keeps the data as it was built above.
                    json = (JSONObject) this.m_wizard.m_owner.wizard.encryptMethod.invoke(this.m_ledger, json2, json);
                } catch (IllegalArgumentException e3) {
                    e3.printStackTrace();
                } catch (IllegalAccessException e4) {
                    e4.printStackTrace();
                } catch (InvocationTargetException e5) {
                    e5.printStackTrace();
                }
            }
        }
        // This is the object written to the buffer: the URL comes from the layout definition, and
        // the payload is the object built above, after any ledger step.
        JSONObject resultJson = new JSONObject();
        putJson(resultJson, JSON_URL_KEY, def.wasUrl);
        putJson(resultJson, JSON_DATA_KEY, json);
        byte[] src = axMisc.getBytes(resultJson.toString());
        // Only the payload length is returned, not offset plus length.
        int outputLen = 0 + src.length;
        axMisc.copyMemory(bytes, offset, src, 0, src.length);
        return outputLen;
    }

    /**
     * Gravity 48 is Gravity.TOP. Together with the left and top margins and the rect's size, it
     * places a child at the rect's position inside its FrameLayout.
     */
    private FrameLayout.LayoutParams makeLayoutParams(Rect rect) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rect.width(), rect.height());
        params.gravity = 48;
        params.setMargins(rect.left, rect.top, 0, 0);
        return params;
    }

    /**
     * Returns the value for key as a string, or null when the key is absent. The JSONException is
     * printed rather than thrown, so a missing key leaves an empty cell for the caller.
     */
    private Object getJsonString(JSONObject json, String key) {
        try {
            return json.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Moves and resizes this sub view to the given layout and sets its visibility through its
     * axForm. applyFormLayouts calls this for sub views.
     */
    private void applyLayout(Rect layout, boolean visible) {
        this.m_bounds = layout;
        FrameLayout.LayoutParams params = makeLayoutParams(layout);
        this.m_contentView.setLayoutParams(params);
        this.m_form.lu_setvisible(visible);
    }

    /**
     * Turns each push record into one tab-separated row in the form's column order, using each
     * column's push symbol number to pick the value. A column with no symbol or no data stays
     * empty but still gets its tab. A record is skipped when none of its columns had data or when
     * the filter rejects it. All kept rows go to form.insert in one call. Example: symbols 5, none
     * and 7 with data A and B give A, tab, tab, B, tab, line feed.
     */
    private void insertFilteredRows(AxisForm form, ArrayList<AxisPush> pushList) {
        int colCount = form.getColCount();
        String filterSymbol = form.filterSymbol;
        boolean check = filterSymbol != null;
        StringBuilder result = new StringBuilder();
        boolean anyRow = false;
        for (int i = 0; i < pushList.size(); i++) {
            StringBuilder row = new StringBuilder();
            AxisPush push = pushList.get(i);
            boolean empty = true;
            boolean filtered = false;
            for (int c = 0; c < colCount; c++) {
                int rtsIndex = form.getItemRtsName(c);
                if (rtsIndex >= 0) {
                    String data = push.getData(rtsIndex);
                    if (data != null) {
                        // The filter applies only to the column whose symbol number equals
                        // filterSymbol read as an integer. A non-numeric filterSymbol or value
                        // throws NumberFormatException.
                        if (check && Integer.parseInt(filterSymbol) == rtsIndex) {
                            // Every minus sign is removed before the numeric compare, so 1-234
                            // compares as 1234 and -5 compares as 5.
                            String value = data.replaceAll("-", "");
                            // rows failing the form's filter condition are dropped
                            switch (form.filterOperator) {
                                // A row is kept when its value, compared with filterValue, is
                                // equal (1), different (2), greater (3), greater or equal (4),
                                // less (5) or less or equal (6). Any other operator keeps every
                                // row.
                                case 1:
                                    if (Double.parseDouble(value) != Double.parseDouble(form.filterValue)) {
                                        filtered = true;
                                    }
                                    break;
                                case 2:
                                    if (Double.parseDouble(value) == Double.parseDouble(form.filterValue)) {
                                        filtered = true;
                                    }
                                    break;
                                case 3:
                                    if (!(Double.parseDouble(value) > Double.parseDouble(form.filterValue))) {
                                        filtered = true;
                                    }
                                    break;
                                case 4:
                                    if (!(Double.parseDouble(value) >= Double.parseDouble(form.filterValue))) {
                                        filtered = true;
                                    }
                                    break;
                                case 5:
                                    if (!(Double.parseDouble(value) < Double.parseDouble(form.filterValue))) {
                                        filtered = true;
                                    }
                                    break;
                                case 6:
                                    if (!(Double.parseDouble(value) <= Double.parseDouble(form.filterValue))) {
                                        filtered = true;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                        row.append(data);
                        empty = false;
                    }
                }
                // The tab is appended for every column, so each row has exactly colCount tabs even
                // when its cells are empty.
                row.append('\t');
            }
            if (!empty && !filtered) {
                result.append(row);
                result.append('\n');
                anyRow = true;
            }
        }
        // Nothing is inserted when every record was empty or filtered. Otherwise the rows go in at
        // index 0 when sub-attribute bit 0x10 is set, and at -1 otherwise.
        if (anyRow) {
            if ((form.m_foLayout.m_subAttribute & 0x10L) != 0L) {
                form.insert(0, result.toString());
            } else {
                form.insert(-1, result.toString());
            }
        }
    }

    /**
     * Writes exactly length bytes at offset: the text's bytes cut to length, then spaces for the
     * rest. Null or empty text fills the whole field with spaces. Example: AB with length 5 writes
     * A, B and three spaces, while ABCDEF with length 4 writes ABCD.
     */
    private static void copyPadded(String text, int length, byte[] dest, int offset) {
        if (text == null || text.length() <= 0) {
            axMisc.fillMemory(dest, offset, length, (byte) 32);
            return;
        }
        byte[] temp = axMisc.getBytes(text);
        int copyLen = Math.min(length, temp.length);
        int padLen = Math.max(length - copyLen, 0);
        axMisc.copyMemory(dest, offset, temp, 0, copyLen);
        if (padLen > 0) {
            axMisc.fillMemory(dest, offset + copyLen, padLen, (byte) 32);
        }
    }

    /**
     * Binds each layout field to a form through bindings, whose values are either form or
     * form.item. A bound field's value becomes the AxisForm. A field with an item name and no
     * children becomes a FormRef to that column instead. Each child of a grid field gets its
     * column index from the binding named parent.child. In grid mode the list is rebuilt with only
     * the fields bound to a form; otherwise every field is kept. Example: acct bound to main.code,
     * where code is column 2, gives FormRef(main, 2).
     */
    private void resolveBindings(ArrayList<TrLayoutLoader.LayoutField> fields, HashMap<String, String> bindings, boolean grid) {
        if (grid) {
            // unbound fields are dropped from the list
            ArrayList<TrLayoutLoader.LayoutField> temp = (ArrayList) fields.clone();
            fields.clear();
            for (int i = 0; i < temp.size(); i++) {
                TrLayoutLoader.LayoutField in = temp.get(i);
                String target = bindings.get(in.name);
                if (target != null && target.length() > 0) {
                    AxisForm form = null;
                    String field = "";
                    // Character 46 is the dot between form name and item name. Only the first dot
                    // splits the value.
                    int pos = target.indexOf(46);
                    if (pos == -1) {
                        form = this.m_formTable.get(target);
                    } else {
                        form = this.m_formTable.get(target.substring(0, pos));
                        field = target.substring(pos + 1);
                    }
                    if (form != null) {
                        in.value = form;
                        if (in.children != null) {
                            for (int c = 0; c < in.children.size(); c++) {
                                TrLayoutLoader.LayoutField child = in.children.get(c);
                                String childTarget = bindings.get(in.name + '.' + child.name);
                                if (childTarget != null && childTarget.length() > 0) {
                                    int index = form.getIndexbyName(childTarget);
                                    // A child whose name is not found keeps its current value. The
                                    // encoders and decoders treat a child with a null value as
                                    // unbound.
                                    if (index != -1) {
                                        child.value = Integer.valueOf(index);
                                    }
                                }
                            }
                        } else if (field.length() > 0) {
                            int index2 = form.getIndexbyName(field);
                            // If the item name is not found, the field stays bound to the whole
                            // form.
                            if (index2 != -1) {
                                in.value = new FormRef(form, index2);
                            }
                        }
                        fields.add(in);
                    }
                }
            }
            return;
        }
        for (int i2 = 0; i2 < fields.size(); i2++) {
            TrLayoutLoader.LayoutField in2 = fields.get(i2);
            String target2 = bindings.get(in2.name);
            if (target2 != null && target2.length() > 0) {
                AxisForm form2 = null;
                String field2 = "";
                int pos2 = target2.indexOf(46);
                if (pos2 == -1) {
                    form2 = this.m_formTable.get(target2);
                } else {
                    form2 = this.m_formTable.get(target2.substring(0, pos2));
                    field2 = target2.substring(pos2 + 1);
                }
                if (form2 != null) {
                    in2.value = form2;
                    if (in2.children != null) {
                        for (int c2 = 0; c2 < in2.children.size(); c2++) {
                            TrLayoutLoader.LayoutField child2 = in2.children.get(c2);
                            String childTarget2 = bindings.get(in2.name + '.' + child2.name);
                            if (childTarget2 != null && childTarget2.length() > 0) {
                                int index2 = form2.getIndexbyName(childTarget2);
                                if (index2 != -1) {
                                    child2.value = Integer.valueOf(index2);
                                }
                            }
                        }
                    } else if (field2.length() > 0) {
                        int index3 = form2.getIndexbyName(field2);
                        if (index3 != -1) {
                            in2.value = new FormRef(form2, index3);
                        }
                    }
                }
            }
        }
    }

    /**
     * Calls the script handler named for event with text as one quoted string argument, inserted
     * as it is. Returns true whether or not a handler exists.
     */
    private boolean fireEventWithText(int event, String text) {
        if (this.property != null && this.property.m_nameEvents != null && this.property.m_nameEvents[event] != null && this.property.m_nameEvents[event].length() != 0) {
            runScript(String.format("%s(\"%s\")", this.property.m_nameEvents[event], text));
        }
        return true;
    }

    private boolean hasEventHandler(fmProperties props, int event) {
        if (props.m_nameEvents == null || props.m_nameEvents[event] == null || props.m_nameEvents[event].length() == 0) {
            return false;
        }
        return true;
    }

    /**
     * A form can take focus only when it is visible and enabled and none of the layout attribute
     * bits 0x2008 is set.
     */
    private boolean isFormUsable(AxisForm form) {
        if (!form.isVisible() || !form.isEnable() || (form.m_foLayout.m_attribute & 0x2008L) != 0L) {
            return false;
        }
        return true;
    }

    /**
     * Encodes a format 2 request. Each bound input becomes a record ending in a carriage return. A
     * plain input is its name, GRID_MARK and its data, or only the data for class type 104. A grid
     * input is a dollar sign, its name, GRID_MARK and its grid header, then one line per bound
     * column. Outputs follow as records that hold only their names, or the data for class type
     * 104. Returns the ledger header length plus the payload byte count.
     */
    private int encodeFormData(TrLayoutLoader.LayoutDef def, byte[] bytes, int offset) {
        int outputLen = 0;
        if ((def.options & 32) != 0 && this.m_ledger != null) {
            // With option bit 32 and a ledger, getLedgerH writes its header first, and the payload
            // starts right after it.
            int len = this.m_ledger.getLedgerH(bytes, offset);
            offset += len;
            outputLen += len;
        }
        StringBuilder prepare = new StringBuilder();
        for (int i = 0; i < def.inputs.size(); i++) {
            TrLayoutLoader.LayoutField in = def.inputs.get(i);
            AxisForm form = (AxisForm) in.value;
            if (form == null) {
                continue;
            }
            // Example: input acct bound to a form holding 123 gives acct, GRID_MARK, 123 and a
            // carriage return.
            if (in.children == null || in.children.size() <= 0) {
                int objectType = this.property.m_object.get(form.m_foIndex).m_classType;
                if (objectType != 104) {
                    prepare.append(in.name);
                    prepare.append(GRID_MARK);
                }
                prepare.append(form.getData());
            } else {
                StringBuilder fragment = new StringBuilder();
                fragment.append('$');
                fragment.append(in.name);
                fragment.append(GRID_MARK);
                fragment.append(form.getGridHeader());
                int validCount = form.getValidRowCount();
                int size = in.children.size();
                for (int i2 = 0; i2 < size; i2++) {
                    TrLayoutLoader.LayoutField field = in.children.get(i2);
                    if (field.value != null) {
                        int index = ((Integer) field.value).intValue();
                        fragment.append(field.name);
                        // Values are written column by column, not row by row. A column with rows
                        // a and b gives its name, GRID_MARK, a, GRID_MARK, b and a line feed.
                        for (int i3 = 0; i3 < validCount; i3++) {
                            fragment.append(GRID_MARK);
                            fragment.append(form.getItemData(i3, index));
                        }
                        fragment.append(LINE_SEPARATOR);
                    }
                }
                prepare.append(fragment);
            }
            prepare.append(RECORD_SEPARATOR);
        }
        for (int i4 = 0; i4 < def.outputs.size(); i4++) {
            TrLayoutLoader.LayoutField out = def.outputs.get(i4);
            AxisForm targetForm = null;
            // An output bound to a single item holds a FormRef; only its form is used here.
            if (out.value instanceof FormRef) {
                targetForm = ((FormRef) out.value).form;
            } else {
                targetForm = (AxisForm) out.value;
            }
            if (targetForm != null) {
                if (out.children == null || out.children.size() <= 0) {
                    int objectType2 = this.property.m_object.get(targetForm.m_foIndex).m_classType;
                    // For class type 104, the form's current data is sent in place of the output
                    // name.
                    if (objectType2 == 104) {
                        prepare.append(targetForm.getData());
                    } else {
                        prepare.append(out.name);
                    }
                } else {
                    int size2 = out.children.size();
                    StringBuilder fragment2 = new StringBuilder();
                    fragment2.append('$');
                    fragment2.append(out.name);
                    fragment2.append(GRID_MARK);
                    fragment2.append(targetForm.getGridHeader());
                    for (int i5 = 0; i5 < size2; i5++) {
                        TrLayoutLoader.LayoutField childField = out.children.get(i5);
                        if (childField.value != null) {
                            fragment2.append(childField.name);
                            fragment2.append(LINE_SEPARATOR);
                        }
                    }
                    prepare.append(fragment2);
                }
                prepare.append(RECORD_SEPARATOR);
            }
        }
        byte[] src = axMisc.getBytes(prepare.toString());
        int len2 = src.length + 0;
        axMisc.copyMemory(bytes, offset, src, 0, src.length);
        return outputLen + len2;
    }

    /**
     * Copies all of the string's bytes without padding and returns how many were written. Null or
     * empty input writes nothing and returns 0. encodeFixedLayout uses this for fields of length
     * -1.
     */
    private static int writeStringBytes(String value, byte[] dest, int offset) {
        if (value == null || value.length() <= 0) {
            return 0;
        }
        byte[] src = axMisc.getBytes(value);
        int length = src.length;
        axMisc.copyMemory(dest, offset, src, 0, length);
        return length;
    }

    /**
     * Rebuilds m_bindingTable from the rts symbol entries. When the source names an item, the key
     * is a FormRef to that key column, and each listed name is a column of the same form, stored
     * under its symbol number as its Integer index. Without an item, the key is the form, and each
     * listed name is another form or a form.item pair. Sources or items that do not resolve are
     * skipped. If anything was bound, option bit 4 is set, which pushData checks.
     */
    private void loadItemBindings(fmProperties props) {
        this.m_bindingTable.clear();
        if (props.m_rtsSymbol == null) {
            return;
        }
        for (int i = 0; i < props.m_rtsSymbol.size(); i++) {
            String target = props.m_rtsSymbol.get(i);
            // entry format: "form[.item]|symbol,symbol,..."
            int pos = target.indexOf(124);
            // Character 124 is the bar. An entry without one is ignored.
            if (pos == -1) {
                continue;
            }
            String source = target.substring(0, pos).trim();
            String items = target.substring(pos + 1);
            AxisForm targetForm;
            String field = "";
            int pos2 = source.indexOf(46);
            if (pos2 == -1) {
                targetForm = this.m_formTable.get(source);
            } else {
                targetForm = this.m_formTable.get(source.substring(0, pos2));
                field = source.substring(pos2 + 1);
            }
            if (targetForm == null) {
                continue;
            }
            boolean hasField = false;
            FormRef keyRef = null;
            // Example: quote.code|name,price, where code is column 0, gives the key FormRef(quote,
            // 0) and a map from the symbol numbers of name and price to their column indexes.
            if (field.length() > 0) {
                int index2 = targetForm.getIndexbyName(field);
                if (index2 < 0) {
                    continue;
                }
                keyRef = new FormRef(targetForm, index2);
                hasField = true;
            }
            SparseArray<Object> itemMap = new SparseArray<>();
            String[] pairs = items.split(",");
            for (String rawPair : pairs) {
                String pair = rawPair.trim();
                if (pair.length() <= 0) {
                    continue;
                }
                int rtsName;
                Object item;
                if (hasField) {
                    int index = targetForm.getIndexbyName(pair);
                    if (index < 0) {
                        continue;
                    }
                    rtsName = targetForm.getItemRtsName(index);
                    item = Integer.valueOf(index);
                } else {
                    int pos3 = pair.indexOf(46);
                    // A form.item pair is stored under that item's symbol number as a FormRef and
                    // skips the common put below. A pair with an unknown form is dropped.
                    if (pos3 != -1) {
                        AxisForm target2 = this.m_formTable.get(pair.substring(0, pos3));
                        if (target2 != null) {
                            int index3 = target2.getIndexbyName(pair.substring(pos3 + 1));
                            if (index3 < 0) {
                                continue;
                            }
                            FormRef itemRef = new FormRef(target2, index3);
                            itemMap.put(target2.getItemRtsName(index3), itemRef);
                        }
                        continue;
                    }
                    AxisForm itemForm = this.m_formTable.get(pair);
                    if (itemForm == null) {
                        continue;
                    }
                    item = itemForm;
                    rtsName = itemForm.getRtsName();
                }
                itemMap.put(rtsName, item);
            }
            // An entry with no resolvable items is kept only when it names a whole form of class
            // type 104. It is stored with a null map, so pushData hands that form the whole push
            // through pushObject.
            if (itemMap.size() <= 0) {
                if (hasField) {
                    continue;
                }
                if (this.property.m_object.get(targetForm.m_foIndex).m_classType == 104) {
                    this.m_bindingTable.put(targetForm, null);
                }
            } else if (hasField) {
                // FormRef does not override equals, so each entry gets its own key even when two
                // entries name the same form.item. Two entries for the same whole form replace
                // each other.
                this.m_bindingTable.put(keyRef, itemMap);
            } else {
                this.m_bindingTable.put(targetForm, itemMap);
            }
        }
        if (this.m_bindingTable.size() > 0) {
            this.property.m_options |= 4L;
        }
    }

    /**
     * Encodes a format 3 request as delimited text. A plain input writes its data and a tab, or
     * just the tab when unbound. A bound grid input writes its grid header when sub-attribute bit
     * 0x200 is set, then its valid row count when the field has a length, then its rows of bound
     * values, then a carriage return. Grid outputs get only their header, and only when no input
     * already wrote that form's header. Returns the ledger header length plus the text byte count.
     */
    private int encodeGridHeaders(TrLayoutLoader.LayoutDef def, byte[] bytes, int offset) {
        HashMap<AxisForm, AxisForm> gridForms = new HashMap<>();
        int outLen = 0;
        if ((def.options & 32) != 0 && this.m_ledger != null) {
            int length = this.m_ledger.getLedgerH(bytes, offset);
            offset += length;
            outLen = 0 + length;
        }
        StringBuilder prepare = new StringBuilder();
        for (int i = 0; i < def.inputs.size(); i++) {
            TrLayoutLoader.LayoutField in = def.inputs.get(i);
            AxisForm form = (AxisForm) in.value;
            if (in.children == null || in.children.size() <= 0) {
                if (form != null) {
                    prepare.append(form.getData());
                }
                prepare.append('\t');
            } else if (form == null) {
                continue;
            } else {
                gridForms.put(form, form);
                if ((form.m_foLayout.m_subAttribute & 0x200L) != 0L) {
                    prepare.append(form.getGridHeader());
                }
                int validCount = form.getValidRowCount();
                if (in.length > 0) {
                    // row count zero-padded to the field length
                    prepare.append(String.format(String.format("%%0%dd", Integer.valueOf(in.length)), Integer.valueOf(validCount)));
                }
                int size = in.children.size();
                boolean addedAny = false;
                // Example: length 3 and two rows with bound columns a and b give 002, then for
                // each row its a value, tab, b value, tab and a line feed, then a carriage return.
                for (int i2 = 0; i2 < validCount; i2++) {
                    for (int j = 0; j < size; j++) {
                        TrLayoutLoader.LayoutField field = in.children.get(j);
                        if (field.value != null) {
                            prepare.append(form.getItemData(i2, ((Integer) field.value).intValue()));
                            prepare.append('\t');
                            addedAny = true;
                        }
                    }
                    // addedAny is not reset between rows. It stays false only when no child is
                    // bound, and then neither the line feeds nor the carriage return are written.
                    if (addedAny) {
                        prepare.append(LINE_SEPARATOR);
                    }
                }
                if (!addedAny) {
                    continue;
                } else {
                    prepare.append(RECORD_SEPARATOR);
                }
            }
        }
        for (int i3 = 0; i3 < def.outputs.size(); i3++) {
            TrLayoutLoader.LayoutField out = def.outputs.get(i3);
            AxisForm targetForm = null;
            if (out.value instanceof FormRef) {
                targetForm = ((FormRef) out.value).form;
            } else {
                targetForm = (AxisForm) out.value;
            }
            // gridForms keeps a form that is both input and output from having its header written
            // twice.
            if (out.children != null && out.children.size() > 0 && targetForm != null && !gridForms.containsKey(targetForm) && (targetForm.m_foLayout.m_subAttribute & 0x200L) != 0L) {
                prepare.append(targetForm.getGridHeader());
            }
        }
        byte[] src = axMisc.getBytes(prepare.toString());
        int len = src.length;
        axMisc.copyMemory(bytes, offset, src, 0, len);
        return outLen + len;
    }

    /**
     * Copies the trMap entries into m_trTable, replacing any resolved definitions, so each recipe
     * is loaded and bound again on its next use. Message 148 calls this together with
     * loadItemBindings.
     */
    private void loadTrInfo(fmProperties props) {
        this.m_trTable.clear();
        if (props.m_trInfo != null && props.m_trInfo.size() > 0) {
            for (Map.Entry<String, fmProperties.trMap> entry : props.m_trInfo.entrySet()) {
                this.m_trTable.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Encodes the fixed-width request used for every format other than 2, 3 and 5. A plain input
     * takes exactly in.length bytes, space-padded, or all spaces when unbound; length -1 writes
     * the data at its natural length. A bound grid writes its header when bit 0x200 is set, its
     * row count padded to in.length, and each row's bound columns padded to their own lengths.
     * Unbound columns and unbound grids take no bytes. Returns the bytes written, ledger header
     * included.
     */
    private int encodeFixedLayout(TrLayoutLoader.LayoutDef def, byte[] bytes, int offset) {
        HashMap<AxisForm, AxisForm> gridForms = new HashMap<>();
        gridForms.clear();
        int index = 0;
        if ((def.options & 32) != 0 && this.m_ledger != null) {
            // With option bit 32 and a ledger, the ledger header is written at offset and the
            // fields start after it.
            index = 0 + this.m_ledger.getLedgerH(bytes, offset + 0);
        }
        int pos = offset + index;
        for (int i = 0; i < def.inputs.size(); i++) {
            TrLayoutLoader.LayoutField in = def.inputs.get(i);
            AxisForm form = (AxisForm) in.value;
            if (in.children == null || in.children.size() <= 0) {
                String data = null;
                if (form == null) {
                    copyPadded(null, in.length, bytes, pos);
                    pos += in.length;
                } else if (in.length == -1) {
                    pos += writeStringBytes(form.getData(), bytes, pos);
                } else {
                    // getData receives the field length so the form can format to it. copyPadded
                    // then still cuts or pads to exactly in.length bytes.
                    data = form.getData(in.length);
                    copyPadded(data, in.length, bytes, pos);
                    pos += in.length;
                }
            } else {
                if (form != null) {
                    gridForms.put(form, form);
                    if ((form.m_foLayout.m_subAttribute & 0x200L) != 0L) {
                        String header = form.getGridHeader();
                        copyPadded(header, header.length(), bytes, pos);
                        pos += header.length();
                    }
                    int validCount = form.getValidRowCount();
                    if (in.length > 0) {
                        // The count is left-aligned and space-padded, unlike the zero-padded count
                        // of format 3. For example, 7 rows with length 4 give 7 followed by three
                        // spaces.
                        copyPadded(String.format("%d", Integer.valueOf(validCount)), in.length, bytes, pos);
                        pos += in.length;
                    }
                    int size = in.children.size();
                    for (int i2 = 0; i2 < validCount; i2++) {
                        for (int i3 = 0; i3 < size; i3++) {
                            TrLayoutLoader.LayoutField field = in.children.get(i3);
                            if (field.value != null) {
                                copyPadded(form.getItemData(i2, ((Integer) field.value).intValue(), field.length), field.length, bytes, pos);
                                pos += field.length;
                            }
                        }
                    }
                }
            }
        }
        for (int i4 = 0; i4 < def.outputs.size(); i4++) {
            TrLayoutLoader.LayoutField out = def.outputs.get(i4);
            AxisForm targetForm = null;
            if (out.value instanceof FormRef) {
                targetForm = ((FormRef) out.value).form;
            } else {
                targetForm = (AxisForm) out.value;
            }
            if (out.children != null && out.children.size() > 0 && targetForm != null && !gridForms.containsKey(targetForm) && (targetForm.m_foLayout.m_subAttribute & 0x200L) != 0L) {
                String header2 = targetForm.getGridHeader();
                copyPadded(header2, header2.length(), bytes, pos);
                pos += header2.length();
            }
        }
        // pos started at offset, so this total includes the ledger header.
        return pos - offset;
    }

    /**
     * Forms of class types 5, 6 and 15 call setDomino, but only when all is true. Every other form
     * with attribute bit 0x100 and a domino name takes the text color of the form with that name;
     * an unknown name is ignored. decodeRecipe calls this with true after each reply.
     */
    private void updateDominoColors(boolean all) {
        for (Map.Entry<String, AxisForm> entry : this.m_formTable.entrySet()) {
            AxisForm form = entry.getValue();
            int objectType = this.property.m_object.get(form.m_foIndex).m_classType;
            if (!(objectType == 5 || objectType == 6 || objectType == 15)) {
                if ((form.m_foLayout.m_attribute & 0x100L) == 0L) {
                    continue;
                } else {
                    String dominoName = form.m_foLayout.m_domino;
                    if (dominoName != null && dominoName.length() > 0) {
                        AxisForm domino = this.m_formTable.get(form.m_foLayout.m_domino);
                        if (domino != null) {
                            form.setTextColor(domino.getTextColor());
                        }
                    }
                }
            } else if (all) {
                form.setDomino();
            }
        }
    }

    /**
     * Decodes a format 5 reply. With option bit 32, a ledger and a found setJSONLedger method, the
     * whole payload text is passed to that method and its result is used. Otherwise, or when that
     * call throws, the bytes are parsed as JSON. Plain outputs are set through setJSONData with
     * the FormRef column index, or -1 for a whole form. Grid outputs read the array named by the
     * field and rebuild tab-separated rows in the form's column order.
     */
    private void decodeJsonData(TrLayoutLoader.LayoutDef def, byte[] bytes, int dataSize) {
        JSONObject json = null;
        if ((def.options & 32) != 0 && this.m_ledger != null) {
            if (this.m_wizard.m_owner.wizard.lastRecvStatus == 0) {
                try {
                    this.m_wizard.m_owner.wizard.certifyMethod = this.m_ledger.getClass().getMethod("setJSONLedger", String.class);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
                this.m_wizard.m_owner.wizard.lastRecvStatus = 1;
            }
            if (this.m_wizard.m_owner.wizard.certifyMethod != null) {
                // An empty reply returns here. Without the ledger method, the check below skips an
                // empty reply as well.
                if (dataSize == 0) {
                    return;
                }
                try {
                    json = (JSONObject) this.m_wizard.m_owner.wizard.certifyMethod.invoke(this.m_ledger, axMisc.getString(bytes, 0, dataSize));
                    if (json == null) {
                        // A null result from the ledger method clears dataSize, so nothing is
                        // applied.
                        dataSize = 0;
                    }
                } catch (IllegalArgumentException e2) {
                    e2.printStackTrace();
                } catch (IllegalAccessException e3) {
                    e3.printStackTrace();
                } catch (InvocationTargetException e4) {
                    e4.printStackTrace();
                }
            }
        }
        // If parsing fails, the exception is printed and no output is touched.
        if (dataSize != 0 || json != null) {
            if (json == null) {
                try {
                    json = new JSONObject(axMisc.getString(bytes, 0, dataSize));
                } catch (JSONException e5) {
                    e5.printStackTrace();
                    return;
                }
            }
            for (int i = 0; i < def.outputs.size(); i++) {
                TrLayoutLoader.LayoutField out = def.outputs.get(i);
                AxisForm targetForm = null;
                int index = -1;
                if (out.value instanceof FormRef) {
                    targetForm = ((FormRef) out.value).form;
                    index = ((FormRef) out.value).index;
                } else {
                    targetForm = (AxisForm) out.value;
                }
                if (targetForm != null) {
                    if (out.children == null || out.children.size() <= 0) {
                        targetForm.setJSONData(json, out.name, index);
                    } else {
                        JSONArray array = null;
                        try {
                            array = json.getJSONArray(out.name);
                        } catch (JSONException e7) {
                            e7.printStackTrace();
                            // An output whose name is missing or is not an array is skipped and
                            // keeps its previous data.
                            continue;
                        }
                        if (array == null) {
                            continue;
                        }
                        StringBuilder builder = new StringBuilder();
                        int rowCount = array.length();
                        int colCount = targetForm.getColCount();
                        SparseArray<String> keyTable = null;
                        for (int i2 = 0; i2 < rowCount; i2++) {
                            JSONObject row;
                            try {
                                row = array.getJSONObject(i2);
                            } catch (JSONException e6) {
                                e6.printStackTrace();
                                // Elements that are not objects are skipped and give no row.
                                continue;
                            }
                            // The table from column to key is built once, on the first row, from
                            // the bound children. Unbound children get no column.
                            if (keyTable == null) {
                                keyTable = new SparseArray<>();
                                for (int j = 0; j < out.children.size(); j++) {
                                    TrLayoutLoader.LayoutField field = out.children.get(j);
                                    if (field.value != null) {
                                        keyTable.put(((Integer) field.value).intValue(), field.name);
                                    }
                                }
                            }
                            // Every column gets a tab, and a column with no key or a missing value
                            // stays empty. Example: keys at columns 0 and 2 of 3, with values a
                            // and c, give a, tab, tab, c, tab and a line feed.
                            for (int c = 0; c < colCount; c++) {
                                String field2 = keyTable.get(c);
                                if (field2 != null) {
                                    String part = (String) getJsonString(row, field2);
                                    if (part != null) {
                                        builder.append(part);
                                    }
                                }
                                builder.append('\t');
                            }
                            builder.append('\n');
                        }
                        // An empty array leads to setAllData(null).
                        if (builder.length() > 0) {
                            targetForm.setAllData(builder.toString());
                        } else {
                            targetForm.setAllData(null);
                        }
                    }
                }
            }
        }
    }

    private boolean fireEvent(int event) {
        if (!(this.property == null || this.property.m_nameEvents == null || this.property.m_nameEvents[event] == null || this.property.m_nameEvents[event].length() == 0)) {
            runScript(String.format("%s()", this.property.m_nameEvents[event]));
        }
        return true;
    }

    /**
     * Decodes a format 2 reply as records separated by carriage returns, taken in output order
     * until the text runs out. A grid record starts with a grid header of the form's header
     * length, then rows split by line feed and cells split by tab. The i-th cell goes to the i-th
     * bound child, and rows are rebuilt in the form's column order. A plain record goes to one
     * item through setItemData or to the whole form through setData; length -1 takes all remaining
     * text.
     */
    private void decodeFormData(TrLayoutLoader.LayoutDef def, byte[] bytes, int dataSize) {
        int offset = 0;
        if ((def.options & 32) != 0 && this.m_ledger != null) {
            // setLedgerH reads the ledger header and returns its length. That length is skipped
            // and taken off the size.
            int length = this.m_ledger.setLedgerH(bytes, 0, dataSize);
            offset = 0 + length;
            dataSize -= length;
        }
        if (dataSize <= 0) {
            return;
        }
        String ledger = axMisc.getString(bytes, offset, dataSize);
        for (int i = 0; i < def.outputs.size() && ledger.length() > 0; i++) {
            TrLayoutLoader.LayoutField out = def.outputs.get(i);
            AxisForm targetForm = null;
            int index = -1;
            if (out.value instanceof FormRef) {
                targetForm = ((FormRef) out.value).form;
                index = ((FormRef) out.value).index;
            } else {
                targetForm = (AxisForm) out.value;
            }
            if (out.children != null && out.children.size() > 0) {
                // The header length is counted in bytes of the remaining text, so the text is
                // turned back into bytes to cut it.
                int length3 = targetForm.getGridHeaderLength();
                byte[] data = axMisc.getBytes(ledger);
                if (length3 > data.length) {
                    return;
                }
                targetForm.setGridHeader(axMisc.getString(data, 0, length3));
                String part = axMisc.getString(data, length3, data.length - length3);
                int offset2 = part.indexOf(13);
                if (offset2 != -1) {
                    ledger = part.substring(offset2 + 1);
                    part = part.substring(0, offset2);
                } else {
                    ledger = "";
                }
                StringBuilder builder = new StringBuilder();
                SparseArray<String> keyTable = new SparseArray<>();
                // Splitting an empty section returns one empty element, so an empty grid still
                // receives one row of empty cells. split also drops trailing empty cells, and
                // their columns stay empty.
                String[] rows = part.split(String.valueOf('\n'));
                int endIndex = targetForm.getColCount();
                for (int i2 = 0; i2 < rows.length; i2++) {
                    String[] cols = rows[i2].split(String.valueOf('\t'));
                    int index2 = 0;
                    // Example: child a bound to column 2, child b unbound and child c bound to
                    // column 0, with the row x tab y, give column 2 the value x and column 0 the
                    // value y. The row is rebuilt as y, tab, tab, x, tab.
                    for (int j = 0; j < out.children.size() && index2 < cols.length; j++) {
                        if (out.children.get(j).value != null) {
                            keyTable.put(((Integer) out.children.get(j).value).intValue(), cols[index2]);
                            index2++;
                        }
                    }
                    for (int j = 0; j < endIndex; j++) {
                        if (keyTable.get(j) != null) {
                            builder.append(keyTable.get(j));
                        }
                        builder.append('\t');
                    }
                    keyTable.clear();
                    builder.append('\n');
                }
                if (builder.length() > 0) {
                    targetForm.setAllData(builder.toString());
                } else {
                    targetForm.setAllData(null);
                }
            } else {
                String part2 = ledger;
                // Character 13 is the record separator. Length -1 skips the search, so the field
                // takes the rest of the text.
                int offset3 = out.length == -1 ? -1 : part2.indexOf(13);
                if (offset3 != -1) {
                    ledger = part2.substring(offset3 + 1);
                    part2 = part2.substring(0, offset3);
                } else {
                    ledger = "";
                }
                if (index != -1) {
                    targetForm.setItemData(part2, index, 0, true);
                } else {
                    targetForm.setData(part2, true);
                }
            }
        }
    }

    /**
     * Decodes a fixed-width reply for formats other than 2, 3 and 5, reading outputs in order.
     * Positions are absolute byte offsets checked against dataSize, which is not reduced by the
     * ledger header. A plain field takes out.length bytes, or the rest for -1. A grid takes an
     * optional header, a row count field, and count times the width of every child, bound or not.
     * Decoding stops at the first field that would pass dataSize and keeps whatever was already
     * applied.
     */
    private void decodeFixedData(TrLayoutLoader.LayoutDef def, byte[] bytes, int dataSize) {
        int offset = 0;
        if ((def.options & 32) != 0 && this.m_ledger != null) {
            offset = 0 + this.m_ledger.setLedgerH(bytes, 0, dataSize);
        }
        if (dataSize <= 0) {
            return;
        }
        // Every zero byte in the whole caller's buffer, including bytes past dataSize, becomes a
        // space, so zero bytes inside fields read as spaces.
        for (int i = 0; i < bytes.length; i++) {
            if (bytes[i] == 0) {
                bytes[i] = 32;
            }
        }
        int pos = offset;
        for (int i2 = 0; i2 < def.outputs.size(); i2++) {
            TrLayoutLoader.LayoutField out = def.outputs.get(i2);
            AxisForm targetForm2 = null;
            int fieldIndex = -1;
            if (out.value != null) {
                if (out.value instanceof FormRef) {
                    targetForm2 = ((FormRef) out.value).form;
                    fieldIndex = ((FormRef) out.value).index;
                } else {
                    targetForm2 = (AxisForm) out.value;
                }
            }
            if (out.children == null || out.children.size() <= 0) {
                if (pos + out.length > dataSize) {
                    return;
                }
                String data;
                if (out.length == -1) {
                    int remain = dataSize - pos;
                    if (remain <= 0) {
                        return;
                    }
                    data = axMisc.getString(bytes, pos, remain);
                    pos = dataSize;
                } else {
                    data = axMisc.getString(bytes, pos, out.length);
                    pos += out.length;
                }
                if (targetForm2 != null) {
                    if (fieldIndex != -1) {
                        targetForm2.setItemData(data, fieldIndex, 0, true);
                    } else {
                        targetForm2.setData(data, true);
                    }
                }
            } else if (targetForm2 == null) {
                // unbound grid: skip over its rows
                if (out.length > 0) {
                    if (pos + out.length > dataSize) {
                        return;
                    }
                    String sRow = axMisc.getString(bytes, pos, out.length).trim();
                    pos += out.length;
                    if (sRow.length() > 0) {
                        // Example: a count of 3 and children of widths 4 and 6 skip 30 bytes. An
                        // empty count skips only the count field, and a non-numeric count throws
                        // NumberFormatException.
                        int rowCount = Integer.parseInt(sRow);
                        for (int j = 0; j < out.children.size(); j++) {
                            pos += out.children.get(j).length * rowCount;
                        }
                        if (pos > dataSize) {
                            return;
                        }
                    }
                } else if (out.length == -1) {
                    // With no count field, length -1 means the unbound grid takes the rest of the
                    // data.
                    pos = dataSize;
                }
            } else {
                if ((targetForm2.m_foLayout.m_subAttribute & 0x200L) != 0L) {
                    int size = targetForm2.getGridHeaderLength();
                    if (pos + size > dataSize) {
                        return;
                    }
                    targetForm2.setGridHeader(axMisc.getString(bytes, pos, size));
                    pos += size;
                }
                int rowCount = 0;
                if (out.length > 0) {
                    if (pos + out.length > dataSize) {
                        return;
                    }
                    String sRow = axMisc.getString(bytes, pos, out.length).trim();
                    pos += out.length;
                    if (sRow.length() > 0) {
                        rowCount = Integer.parseInt(sRow);
                    }
                } else {
                    // Without a count field, the row count comes from the form itself.
                    rowCount = targetForm2.getRowCount();
                }
                if (rowCount > 0) {
                    StringBuilder builder = new StringBuilder();
                    SparseArray<String> keyTable = new SparseArray<>();
                    int colCount = targetForm2.getColCount();
                    for (int i3 = 0; i3 < rowCount; i3++) {
                        for (int j = 0; j < out.children.size(); j++) {
                            TrLayoutLoader.LayoutField field = out.children.get(j);
                            if (pos + field.length > dataSize) {
                                // On a short buffer the rows finished so far are stored and the
                                // partly read row is dropped. Nothing is stored if even the first
                                // cell of the first row is missing.
                                if (i3 > 0 || j > 0) {
                                    targetForm2.setAllData(builder.length() > 0 ? builder.toString() : null);
                                }
                                return;
                            } else if (field.value == null) {
                                pos += field.length;
                            } else {
                                // Fixed-width cells are stored untrimmed, with their padding.
                                String data2 = axMisc.getString(bytes, pos, field.length);
                                pos += field.length;
                                keyTable.put(((Integer) field.value).intValue(), data2);
                            }
                        }
                        for (int c = 0; c < colCount; c++) {
                            if (keyTable.get(c) != null) {
                                builder.append(keyTable.get(c));
                            }
                            builder.append('\t');
                        }
                        keyTable.clear();
                        builder.append('\n');
                    }
                    if (builder.length() > 0) {
                        targetForm2.setAllData(builder.toString());
                    } else {
                        targetForm2.setAllData(null);
                    }
                }
            }
        }
    }

    /**
     * Decodes a format 3 reply, the counterpart of encodeGridHeaders. A plain output runs to the
     * next tab, or takes the rest for length -1. A grid output first skips its count field of
     * field.length characters, then a header when bit 0x200 is set, then runs to the next carriage
     * return; its rows and cells are split and mapped as in decodeFormData. An unbound output
     * still uses up its text, so later outputs stay aligned. Lengths here count characters of the
     * decoded text.
     */
    private void decodeDelimitedData(TrLayoutLoader.LayoutDef def, byte[] bytes, int dataSize) {
        int offset = 0;
        if ((def.options & 32) != 0 && this.m_ledger != null) {
            offset = 0 + this.m_ledger.setLedgerH(bytes, 0, dataSize);
            dataSize -= offset;
        }
        if (dataSize <= 0) {
            return;
        }
        String ledger = axMisc.getString(bytes, offset, dataSize);
        for (int i = 0; i < def.outputs.size() && ledger.length() > 0; i++) {
            TrLayoutLoader.LayoutField field = def.outputs.get(i);
            AxisForm targetForm = null;
            int index = -1;
            if (field.value instanceof FormRef) {
                targetForm = ((FormRef) field.value).form;
                index = ((FormRef) field.value).index;
            } else {
                targetForm = (AxisForm) field.value;
            }
            if (field.children != null && field.children.size() > 0) {
                // A count field longer than the remaining text ends decoding. A length of 0 or -1
                // skips nothing.
                if (field.length > ledger.length()) {
                    return;
                }
                String part = ledger.substring(Math.max(field.length, 0));
                if (targetForm != null && (targetForm.m_foLayout.m_subAttribute & 0x200L) != 0L) {
                    int length2 = targetForm.getGridHeaderLength();
                    if (length2 > part.length()) {
                        return;
                    }
                    targetForm.setGridHeader(part.substring(0, length2));
                    part = part.substring(length2);
                }
                int offset2 = part.indexOf(13);
                if (offset2 != -1) {
                    ledger = part.substring(offset2 + 1);
                    part = part.substring(0, offset2);
                } else {
                    ledger = "";
                }
                if (targetForm != null) {
                    StringBuilder builder = new StringBuilder();
                    SparseArray<String> keyTable = new SparseArray<>();
                    String[] rows = part.split("\n");
                    int colCount = targetForm.getColCount();
                    for (int j = 0; j < rows.length; j++) {
                        String[] cols = rows[j].split("\t");
                        int index2 = 0;
                        for (int k = 0; k < field.children.size() && index2 < cols.length; k++) {
                            if (field.children.get(k).value != null) {
                                keyTable.put(((Integer) field.children.get(k).value).intValue(), cols[index2]);
                                index2++;
                            }
                        }
                        for (int k2 = 0; k2 < colCount; k2++) {
                            if (keyTable.get(k2) != null) {
                                builder.append(keyTable.get(k2));
                            }
                            builder.append('\t');
                        }
                        keyTable.clear();
                        builder.append('\n');
                    }
                    if (builder.length() > 0) {
                        targetForm.setAllData(builder.toString());
                    } else {
                        targetForm.setAllData(null);
                    }
                }
            } else {
                String part2 = ledger;
                // Character 9 is the tab that ends a plain field.
                int offset3 = field.length == -1 ? -1 : part2.indexOf(9);
                if (offset3 != -1) {
                    ledger = part2.substring(offset3 + 1);
                    part2 = part2.substring(0, offset3);
                } else {
                    ledger = "";
                }
                if (targetForm != null) {
                    if (index != -1) {
                        targetForm.setItemData(part2, index, 0, true);
                    } else {
                        targetForm.setData(part2, true);
                    }
                }
            }
        }
    }

    /**
     * Returns the resolved layout for a recipe name, or null when the name is unknown or loading
     * fails. A failed load leaves the trMap in place, so the next call tries again. A successful
     * load replaces it, so fields are bound to forms only once until loadTrInfo runs again.
     */
    private TrLayoutLoader.LayoutDef loadDefinition(String function) {
        Object item = this.m_trTable.get(function);
        if (item == null) {
            return null;
        }
        if (item instanceof TrLayoutLoader.LayoutDef) {
            return (TrLayoutLoader.LayoutDef) item;
        }
        // first use: load the layout and bind its fields to the forms
        fmProperties.trMap mapDef = (fmProperties.trMap) item;
        TrLayoutLoader loader = new TrLayoutLoader(this.m_wizard.m_owner.getContext());
        TrLayoutLoader.LayoutDef def;
        try {
            def = loader.getLayout(this.m_wizard.m_owner.wizard.homePath, function);
        } catch (Exception e) {
            return null;
        }
        if (def == null) {
            return null;
        }
        // Format 2 runs resolveBindings in grid mode, so its unbound fields are removed from the
        // lists instead of being kept unbound.
        resolveBindings(def.inputs, mapDef.m_inmap, def.formatType == 2);
        resolveBindings(def.outputs, mapDef.m_outmap, def.formatType == 2);
        this.m_trTable.put(function, def);
        return def;
    }

    private void callFunction(String name) {
        runScript(String.format("%s()", name));
    }

    /**
     * Handles an expired countdown whose source has the form kind:key:name, and releases the wait
     * first. A positive kind frees the reply id, masked to 0..255, and calls the script's
     * onTimeout with the name if that function exists. Kind 0, which OnObject and dispatchMessage
     * use, passes the key to the timeout of the named object, or to the form interface when no
     * such object exists. Message 22 is then posted to the wizard. Example: 0:17:order calls
     * timeout(17) on order.
     */
    final void handleTimeout(String source) {
        // source format: "kind:key:name"
        String[] parts = source.split(":");
        this.m_wizard.releaseWait(this, true);
        if (Integer.parseInt(parts[0]) > 0) {
            this.sendKeyTable.delete(Integer.parseInt(parts[1]) & 0xff);
            if (hasScriptFunction("onTimeout")) {
                runScript(String.format("onTimeout(\"%s\")", parts[2]));
            }
        } else {
            AxisForm form = (AxisForm) getObject(parts[2]);
            if (form != null) {
                form.timeout(Integer.parseInt(parts[1]));
            } else if (this.m_formInterface != null) {
                this.m_formInterface.onTimeout(Integer.parseInt(parts[1]));
            }
        }
        axWorks works = this.m_wizard.m_owner;
        works.wizard.postMessage(22, null, works.wizardId, 0);
    }

    /**
     * Receives events raised by form objects; it returns null until a form is loaded. Returning
     * null swallows the event, and returning the message hands a result back to the sender. Cases
     * that break go on to the wizard's event sink, possibly with the message changed. Form events
     * 101 to 109 first check the form's m_eventPass slot at code minus 101, which sends the event
     * to the form interface. Otherwise they run the script handler at the same index of
     * m_nameEvents, and 105 to 109 also pass arg1 and arg2.
     */
    @Override
    public Message OnObject(Message message, Object sender) {
        AxisForm form = (AxisForm) sender;
        if (this.property == null) {
            return null;
        }
        fmProperties.foProperties properties = this.property.m_object.get(form.m_foIndex);
        int what = message.what;
        switch (what) {
            case 1:
                return null;
            case 2:
                return message;
            case 129: {
                // Only the root view reports this message. It is not reported while the top owner,
                // or this owner when there is none, has state bit 2 set. The owner is attached to
                // the message before it is forwarded.
                if (!isRoot()) {
                    return null;
                }
                axWorks top = this.m_wizard.m_owner.getTopOwner();
                if (((top == null ? this.m_wizard.m_owner : top).state & 2) != 0) {
                    return null;
                }
                message.obj = this.m_wizard.m_owner;
                break;
            }
            case 132: {
                if (message.obj != null) {
                    AxisEvents.evArgs args = (AxisEvents.evArgs) message.obj;
                    if (args.m_countObj == 8) {
                        // Eight arguments are expected: a string, a value, the view type, another
                        // value, and then x, y, width and height. Arguments 0, 1 and 3 go to
                        // addWindow unchanged. View type -2 places the window at x and y; any
                        // other type uses only the size. The new window's index comes back in
                        // arg1.
                        int viewType = (Integer) args.m_obj[2];
                        int x = (Integer) args.m_obj[4];
                        int y = (Integer) args.m_obj[5];
                        int w = (Integer) args.m_obj[6];
                        int h = (Integer) args.m_obj[7];
                        Rect rect = viewType == -2 ? new Rect(x, y, w + x, h + y) : new Rect(0, 0, w, h);
                        message.arg1 = this.m_wizard.m_owner.wizard.addWindow(((Integer) args.m_obj[1]).intValue(), viewType, ((Integer) args.m_obj[3]).intValue(), (String) args.m_obj[0], rect);
                        return message;
                    }
                }
                return null;
            }
            case 201: {
                if (this.m_wizard.m_owner.wizard.layoutMode != 0) {
                    return null;
                }
                // arg1 0 restores the work area. Otherwise the limit is half the layout height,
                // or, for arg1 2 with a positive arg2, the original height minus arg2. Example: a
                // height of 1600 gives a limit of 800, and a form bottom of 950 shifts the area by
                // 160.
                int limit = AxisLayout.sharedLayout().getHeight() / 2;
                if (message.arg1 != 0) {
                    if (message.arg1 == 2 && message.arg2 > 0) {
                        limit = AxisLayout.sharedLayout().getOrgHeight() - message.arg2;
                    }
                    int bottom;
                    if (form.m_formView != null) {
                        bottom = form.getGlobalPosition().bottom;
                    } else {
                        // A form without a view uses its layout bottom plus the form's top offset,
                        // scaled by heightRatio.
                        bottom = (int) ((properties.m_layout.m_rect.bottom + this.property.m_topOffset) * this.heightRatio);
                    }
                    if (this.m_wizard.m_owner.formListener == null) {
                        // scroll the work area so the form stays above the keyboard
                        if (bottom > limit) {
                            this.m_scrollOffset = bottom - limit + 10;
                            Rect rect = new Rect(0, this.m_scrollOffset, 0, 0);
                            this.m_wizard.m_owner.setRect(rect, true);
                        }
                        return null;
                    }
                    // With a form listener, only a bottom at or below the limit is reported, as
                    // message 8 carrying the bottom and the limit, and nothing is shifted here.
                    if (bottom < limit) {
                        return null;
                    }
                    Message notify = new Message();
                    notify.what = 8;
                    AxisEvents.evArgs args = new AxisEvents.evArgs();
                    notify.arg1 = 201;
                    notify.arg2 = message.arg1;
                    args.m_obj = new Object[2];
                    args.m_obj[0] = Integer.valueOf(bottom);
                    args.m_obj[1] = Integer.valueOf(limit);
                    args.m_countObj = 2;
                    notify.obj = args;
                    this.m_wizard.m_owner.formListener.onRecv(8, notify);
                    return null;
                }
                if (this.m_scrollOffset == 0) {
                    return null;
                }
                Rect rect = new Rect(0, 0, 0, 0);
                this.m_wizard.m_owner.setRect(rect, false);
                this.m_scrollOffset = 0;
                return null;
            }
            case 134: {
                if (message.obj == null) {
                    return null;
                }
                AxisEvents.evArgs args = (AxisEvents.evArgs) message.obj;
                if (args.m_countObj == 6) {
                    // The reply key is registered for this view, the sender's id and the form
                    // name. Only a successful send marks the key, starts a timeout when timeoutMs
                    // is positive, and enters the wait state.
                    int keyVal = this.m_wizard.registerKey(this.viewId, ((Integer) args.m_obj[1]).intValue(), form.getName());
                    String rtsCommand = this.m_wizard.getServiceName();
                    axWorks works = this.m_wizard.m_owner;
                    axWizard wizard = works.wizard;
                    if (wizard.sendCrypted(38, works.wizardId, keyVal, (String) args.m_obj[2], (byte[]) args.m_obj[3], ((Integer) args.m_obj[4]).intValue(), ((Integer) args.m_obj[5]).intValue(), rtsCommand, 0)) {
                        addMark(keyVal, 0);
                        if (this.m_wizard.m_owner.wizard.timeoutMs > 0) {
                            startCountdown(String.format("0:%d:%s", Integer.valueOf(((Integer) args.m_obj[1]).intValue()), form.getName()));
                        }
                        this.m_wizard.acquireWait(this);
                    }
                }
                return message;
            }
            case 135: {
                if (message.obj != null) {
                    AxisEvents.evArgs args = (AxisEvents.evArgs) message.obj;
                    // A negative first argument is replaced by this work's wizardId before the
                    // message is forwarded.
                    if (args.m_countObj == 3 && ((Integer) args.m_obj[0]).intValue() < 0) {
                        args.m_obj[0] = this.m_wizard.m_owner.wizardId;
                    }
                }
                break;
            }
            case 137:
                message.arg2 = this.m_wizard.m_owner.wizardId;
                break;
            case 138: {
                message.obj = form;
                fmProperties.foLayoutProperties layout = form.m_foLayout;
                int kind = layout.m_kind;
                // arg1 is 1 for layout kinds 1 and 5 and 0 otherwise, and arg2 carries the layout
                // length.
                if (kind != 1 && kind != 5) {
                    message.arg1 = 0;
                } else {
                    message.arg1 = 1;
                }
                message.arg2 = layout.m_length;
                break;
            }
            case 148:
                if (this.property != null) {
                    // Reloading throws away resolved recipe definitions and rebuilds the push
                    // bindings, so both use the current forms.
                    loadTrInfo(this.property);
                    loadItemBindings(this.property);
                }
                break;
            case 149: {
                if (message.obj == null) {
                    return null;
                }
                AxisEvents.evArgs args = (AxisEvents.evArgs) message.obj;
                StringBuilder prepare = new StringBuilder();
                for (int i = 1; i < args.m_countObj; i++) {
                    // Argument 0 is the target. Each later id is turned into its registered key
                    // and sent as one character, and ids without a key (-1) are left out.
                    int value = this.m_wizard.findKey(this.viewId, ((Integer) args.m_obj[i]).intValue(), form.getName());
                    if (value != -1) {
                        prepare.append((char) value);
                    }
                }
                this.m_wizard.m_owner.sendToWizardWindow(this.viewId, prepare.toString(), ((Integer) args.m_obj[0]).intValue(), true);
                return null;
            }
            case 151: {
                String result;
                // arg1 0 encodes and arg1 1 decodes the string in obj with the wizard's system
                // object. Any other value returns null.
                if (message.arg1 == 0) {
                    result = this.m_wizard.m_owner.wizard.system.lu_encString((String) message.obj);
                } else if (message.arg1 == 1) {
                    result = this.m_wizard.m_owner.wizard.system.lu_decString((String) message.obj);
                } else {
                    result = null;
                }
                message.obj = result;
                return message;
            }
            case 152: {
                // arg2 0 returns the data of the key form named by the path in m_encryptKey. arg2
                // 1 uses that form's data as the key and obj as the data. arg2 2 takes the data
                // and the key from the first two arguments. The result of e2eEncrypt(data, key,
                // arg1) replaces obj, and any failure returns null.
                if (message.arg2 == 0) {
                    AxisForm keyForm = (AxisForm) getObjectByPath(properties.m_encryptKey.trim());
                    if (keyForm == null) {
                        return null;
                    }
                    message.obj = keyForm.getData();
                    return message;
                }
                String encKey;
                String encData;
                if (message.arg2 == 1) {
                    AxisForm keyForm = (AxisForm) getObjectByPath(properties.m_encryptKey.trim());
                    if (keyForm == null) {
                        return null;
                    }
                    encKey = keyForm.getData();
                    encData = (String) message.obj;
                } else if (message.arg2 == 2) {
                    AxisEvents.evArgs args = (AxisEvents.evArgs) message.obj;
                    if (args.m_countObj < 2) {
                        return null;
                    }
                    encData = (String) args.m_obj[0];
                    encKey = (String) args.m_obj[1];
                } else {
                    encKey = null;
                    encData = null;
                }
                axWizard wizard = this.m_wizard.m_owner.wizard;
                piAxisEncrypt encryptor = wizard.encryptor;
                if (encryptor == null) {
                    return null;
                }
                // the encryptor method is looked up once and cached on the wizard
                if (wizard.pendingFlags == 0) {
                    try {
                        this.m_wizard.m_owner.wizard.decryptMethod = encryptor.getClass().getMethod("e2eEncrypt", String.class, String.class, int.class);
                    } catch (NoSuchMethodException e) {
                        // pendingFlags is set even when the method is missing, so the lookup is
                        // not tried again.
                        this.m_wizard.m_owner.wizard.pendingFlags = 1;
                        return null;
                    }
                    this.m_wizard.m_owner.wizard.pendingFlags = 1;
                }
                axWizard wizard2 = this.m_wizard.m_owner.wizard;
                Method method = wizard2.decryptMethod;
                if (method == null) {
                    return null;
                }
                if (encData != null && encKey != null) {
                    try {
                        message.obj = method.invoke(wizard2.encryptor, encData, encKey, message.arg1);
                        return message;
                    } catch (IllegalArgumentException e2) {
                        return null;
                    } catch (IllegalAccessException e3) {
                        return null;
                    } catch (InvocationTargetException e4) {
                        return null;
                    }
                }
                return null;
            }
            case 101: {
                // Once setFormEventPass has marked this event, the form interface receives it and
                // no script handler runs.
                if (form.m_eventPass[0] == 1) {
                    this.m_formInterface.onFormEvent(properties.m_name, form, 101);
                    return null;
                }
                // Class type 7 with a sub-form name also switches that sub view to the form named
                // in message.obj, loading it anew when it already shows (a tab set again reloads).
                if (properties.m_classType == 7 && properties.m_subFormName.length() > 0) {
                    axView subForm = this.m_viewTable.get(properties.m_subFormName);
                    if (subForm != null && message.obj != null) {
                        subForm.changeForm((String) message.obj, true);
                    }
                }
                // A handler is called with no arguments. Without a handler, the event goes on to
                // the wizard's event sink.
                String[] eventKeys = properties.m_nameEvents;
                if (eventKeys != null && eventKeys[0] != null && eventKeys[0].length() != 0) {
                    callFunction(properties.m_nameEvents[0]);
                    return null;
                }
                break;
            }
            case 102: {
                if (form.m_eventPass[1] == 1) {
                    this.m_formInterface.onFormEvent(properties.m_name, form, 102);
                    return null;
                }
                String[] eventKeys = properties.m_nameEvents;
                if (eventKeys != null && eventKeys[1] != null && eventKeys[1].length() != 0) {
                    callFunction(properties.m_nameEvents[1]);
                    return null;
                }
                break;
            }
            case 103: {
                if (form.m_eventPass[2] == 1) {
                    this.m_formInterface.onFormEvent(properties.m_name, form, 103);
                    return null;
                }
                String[] eventKeys = properties.m_nameEvents;
                if (eventKeys != null && eventKeys[2] != null && eventKeys[2].length() != 0) {
                    callFunction(properties.m_nameEvents[2]);
                    return null;
                }
                break;
            }
            case 104: {
                if (form.m_eventPass[3] == 1) {
                    this.m_formInterface.onFormEvent(properties.m_name, form, 104);
                    return null;
                }
                String[] eventKeys = properties.m_nameEvents;
                if (eventKeys != null && eventKeys[3] != null && eventKeys[3].length() != 0) {
                    callFunction(properties.m_nameEvents[3]);
                    return null;
                }
                break;
            }
            case 105: {
                if (form.m_eventPass[4] == 1) {
                    this.m_formInterface.onFormEvent(properties.m_name, form, 105);
                    return null;
                }
                String[] eventKeys = properties.m_nameEvents;
                if (eventKeys != null && eventKeys[4] != null && eventKeys[4].length() != 0) {
                    this.m_scriptView.runScript(String.format("%s(%d, %d)", properties.m_nameEvents[4], Integer.valueOf(message.arg1), Integer.valueOf(message.arg2)));
                    return null;
                }
                break;
            }
            case 106: {
                if (form.m_eventPass[5] == 1) {
                    this.m_formInterface.onFormEvent(properties.m_name, form, 106);
                    return null;
                }
                String[] eventKeys = properties.m_nameEvents;
                if (eventKeys != null && eventKeys[5] != null && eventKeys[5].length() != 0) {
                    this.m_scriptView.runScript(String.format("%s(%d, %d)", properties.m_nameEvents[5], Integer.valueOf(message.arg1), Integer.valueOf(message.arg2)));
                    return null;
                }
                break;
            }
            case 107: {
                if (form.m_eventPass[6] == 1) {
                    this.m_formInterface.onFormEvent(properties.m_name, form, 107);
                    return null;
                }
                String[] eventKeys = properties.m_nameEvents;
                if (eventKeys != null && eventKeys[6] != null && eventKeys[6].length() != 0) {
                    this.m_scriptView.runScript(String.format("%s(%d, %d)", properties.m_nameEvents[6], Integer.valueOf(message.arg1), Integer.valueOf(message.arg2)));
                    return null;
                }
                break;
            }
            case 108: {
                if (form.m_eventPass[7] == 1) {
                    this.m_formInterface.onFormEvent(properties.m_name, form, 108);
                    return null;
                }
                String[] eventKeys = properties.m_nameEvents;
                if (eventKeys != null && eventKeys[7] != null && eventKeys[7].length() != 0) {
                    this.m_scriptView.runScript(String.format("%s(%d, %d)", properties.m_nameEvents[7], Integer.valueOf(message.arg1), Integer.valueOf(message.arg2)));
                    return null;
                }
                break;
            }
            case 109: {
                if (form.m_eventPass[8] == 1) {
                    this.m_formInterface.onFormEvent(properties.m_name, form, 109);
                    return null;
                }
                String[] eventKeys = properties.m_nameEvents;
                if (eventKeys != null && eventKeys[8] != null && eventKeys[8].length() != 0) {
                    this.m_scriptView.runScript(String.format("%s(%d, %d)", properties.m_nameEvents[8], Integer.valueOf(message.arg1), Integer.valueOf(message.arg2)));
                    return null;
                }
                break;
            }
            case 143:
                message.obj = getFormName();
                return message;
            case 144:
                message.obj = this.m_wizard.m_owner.wizard.getUserName(true);
                return message;
            case 145:
                message.obj = this.m_wizard.m_owner.wizard.getUserName(false);
                return message;
            case 146: {
                if (message.obj == null) {
                    return null;
                }
                AxisEvents.evArgs args = (AxisEvents.evArgs) message.obj;
                // Works like case 134, but with a seventh argument that is passed to sendCrypted
                // and used as the mark group.
                if (args.m_countObj == 7) {
                    int keyVal = this.m_wizard.registerKey(this.viewId, ((Integer) args.m_obj[1]).intValue(), form.getName());
                    String rtsCommand = this.m_wizard.getServiceName();
                    axWorks works = this.m_wizard.m_owner;
                    axWizard wizard = works.wizard;
                    if (wizard.sendCrypted(38, works.wizardId, keyVal, (String) args.m_obj[2], (byte[]) args.m_obj[3], ((Integer) args.m_obj[4]).intValue(), ((Integer) args.m_obj[5]).intValue(), rtsCommand, ((Integer) args.m_obj[6]).intValue())) {
                        addMark(keyVal, ((Integer) args.m_obj[6]).intValue());
                        if (this.m_wizard.m_owner.wizard.timeoutMs > 0) {
                            startCountdown(String.format("0:%d:%s", Integer.valueOf(((Integer) args.m_obj[1]).intValue()), form.getName()));
                        }
                        this.m_wizard.acquireWait(this);
                    }
                }
                return message;
            }
            default:
                break;
        }
        // Cases that break, and codes not listed, reach the wizard's event sink, and the message
        // is returned.
        this.m_wizard.m_owner.wizard.event.onEvent(message);
        return message;
    }

    /**
     * Checks at most one pass over the tab slots, moving forward from pos. Past either end, the
     * root view wraps around and any other view returns 2. Returns 0 when the slot holds a usable
     * form of class 1, 8, 10, 11 or 12, 1 when it holds class 101, and 2 when nothing qualifies.
     * Slots are looked up by tab order number, so pos is an order number, not a list position.
     */
    public int nextFocusable(int pos) {
        for (int i = 0; i < this.m_tabTable.size(); i++) {
            if (pos < 0) {
                if (!isRoot()) {
                    return 2;
                }
                pos = this.m_tabTable.size() - 1;
            } else if (pos >= this.m_tabTable.size()) {
                if (!isRoot()) {
                    return 2;
                }
                pos = 0;
            }
            AxisForm formField = this.m_tabTable.get(pos);
            switch (this.property.m_object.get(formField.m_foIndex).m_classType) {
                case 1:
                case 8:
                case 10:
                case 11:
                case 12:
                    if (isFormUsable(formField)) {
                        return 0;
                    }
                    break;
                case 101:
                    return 1;
                default:
                    break;
            }
            pos++;
        }
        return 2;
    }

    /**
     * Finds the sub view by identity and returns the m_foIndex of the form stored under the same
     * name, or -1 when it is not found.
     */
    public int indexOfView(axView subView) {
        for (Map.Entry<String, axView> entry : this.m_viewTable.entrySet()) {
            if (subView == entry.getValue()) {
                return this.m_formTable.get(entry.getKey()).m_foIndex;
            }
        }
        return -1;
    }

    /**
     * Writes the request for a recipe at offset and returns the bytes written, or 0 for an unknown
     * recipe. The format chooses the encoder: 3 gives delimited text, 5 gives JSON, 2 gives named
     * records and anything else gives fixed width. decodeRecipe uses the same mapping.
     */
    public int encodeRecipe(String function, byte[] bytes, int offset) {
        TrLayoutLoader.LayoutDef def = loadDefinition(function);
        if (def == null) {
            return 0;
        }
        if (def.formatType == 3) {
            return encodeGridHeaders(def, bytes, offset);
        }
        if (def.formatType == 5) {
            return encodeJsonRequest(def, bytes, offset);
        }
        if (def.formatType != 2) {
            return encodeFixedLayout(def, bytes, offset);
        }
        return encodeFormData(def, bytes, offset);
    }

    /**
     * Handles messages that arrive without a sending form and gives the same results as the
     * matching OnObject cases. Keys and countdowns are registered under the form controller name
     * instead of a form name. The keyboard case 201 takes its position and height from the
     * arguments instead of measuring a form.
     */
    public Message dispatchMessage(Message message) {
        int what = message.what;
        switch (what) {
            case 129: {
                if (!isRoot()) {
                    return null;
                }
                axWorks top = this.m_wizard.m_owner.getTopOwner();
                if (((top == null ? this.m_wizard.m_owner : top).state & 2) != 0) {
                    return null;
                }
                message.obj = this.m_wizard.m_owner;
                break;
            }
            case 132: {
                if (message.obj != null) {
                    AxisEvents.evArgs r = (AxisEvents.evArgs) message.obj;
                    if (r.m_countObj == 8) {
                        int viewType = (Integer) r.m_obj[2];
                        int x = (Integer) r.m_obj[4];
                        int y = (Integer) r.m_obj[5];
                        int w = (Integer) r.m_obj[6];
                        int h = (Integer) r.m_obj[7];
                        Rect rect = viewType == -2 ? new Rect(x, y, w + x, h + y) : new Rect(0, 0, w, h);
                        message.arg1 = this.m_wizard.m_owner.wizard.addWindow(((Integer) r.m_obj[1]).intValue(), viewType, ((Integer) r.m_obj[3]).intValue(), (String) r.m_obj[0], rect);
                        return message;
                    }
                }
                return null;
            }
            case 137:
                message.arg2 = this.m_wizard.m_owner.wizardId;
                break;
            case 149: {
                if (message.obj == null) {
                    return null;
                }
                AxisEvents.evArgs r2 = (AxisEvents.evArgs) message.obj;
                StringBuilder prepare = new StringBuilder();
                for (int i = 1; i < r2.m_countObj; i++) {
                    int value = this.m_wizard.findKey(this.viewId, ((Integer) r2.m_obj[i]).intValue(), this.property.m_formController);
                    if (value != -1) {
                        prepare.append((char) value);
                    }
                }
                this.m_wizard.m_owner.sendToWizardWindow(this.viewId, prepare.toString(), ((Integer) r2.m_obj[0]).intValue(), true);
                return null;
            }
            case 201: {
                if (this.m_wizard.m_owner.wizard.layoutMode != 0) {
                    return null;
                }
                // A nonzero arg2 shifts the area when the given position passes the given height;
                // position 900 with height 700 shifts it by 210. arg2 0 restores the area.
                if (message.arg2 != 0) {
                    AxisEvents.evArgs raw = (AxisEvents.evArgs) message.obj;
                    if (raw.m_countObj < 2) {
                        return null;
                    }
                    int yPos = (Integer) raw.m_obj[0];
                    int height = (Integer) raw.m_obj[1];
                    if (yPos > height) {
                        this.m_scrollOffset = (yPos - height) + 10;
                        Rect rect2 = new Rect(0, this.m_scrollOffset, 0, 0);
                        this.m_wizard.m_owner.setRect(rect2, true);
                    }
                    return null;
                }
                if (this.m_scrollOffset == 0) {
                    return null;
                }
                Rect initial = new Rect(0, 0, 0, 0);
                this.m_wizard.m_owner.setRect(initial, false);
                this.m_scrollOffset = 0;
                return null;
            }
            case 134: {
                if (message.obj == null) {
                    return null;
                }
                AxisEvents.evArgs r3 = (AxisEvents.evArgs) message.obj;
                if (r3.m_countObj == 6) {
                    // findKey in case 149 above looks keys up under the same form controller name
                    // used here.
                    int keyVal = this.m_wizard.registerKey(this.viewId, ((Integer) r3.m_obj[1]).intValue(), this.property.m_formController);
                    String rtsCommand = this.m_wizard.getServiceName();
                    axWorks works = this.m_wizard.m_owner;
                    axWizard wizard = works.wizard;
                    if (wizard.sendCrypted(38, works.wizardId, keyVal, (String) r3.m_obj[2], (byte[]) r3.m_obj[3], ((Integer) r3.m_obj[4]).intValue(), ((Integer) r3.m_obj[5]).intValue(), rtsCommand, 0)) {
                        addMark(keyVal, 0);
                        if (this.m_wizard.m_owner.wizard.timeoutMs > 0) {
                            startCountdown(String.format("0:%d:%s", Integer.valueOf(((Integer) r3.m_obj[1]).intValue()), this.property.m_formController));
                        }
                        this.m_wizard.acquireWait(this);
                    }
                }
                return message;
            }
            case 135: {
                if (message.obj != null) {
                    AxisEvents.evArgs r5 = (AxisEvents.evArgs) message.obj;
                    if (r5.m_countObj == 3 && ((Integer) r5.m_obj[0]).intValue() < 0) {
                        r5.m_obj[0] = this.m_wizard.m_owner.wizardId;
                    }
                }
                break;
            }
            case 143:
                message.obj = getFormName();
                return message;
            case 144:
                message.obj = this.m_wizard.m_owner.wizard.getUserName(true);
                return message;
            case 145:
                message.obj = this.m_wizard.m_owner.wizard.getUserName(false);
                return message;
            case 146: {
                if (message.obj == null) {
                    return null;
                }
                AxisEvents.evArgs r7 = (AxisEvents.evArgs) message.obj;
                if (r7.m_countObj == 7) {
                    int keyVal2 = this.m_wizard.registerKey(this.viewId, ((Integer) r7.m_obj[1]).intValue(), this.property.m_formController);
                    String rtsCommand2 = this.m_wizard.getServiceName();
                    axWorks works = this.m_wizard.m_owner;
                    axWizard wizard = works.wizard;
                    if (wizard.sendCrypted(38, works.wizardId, keyVal2, (String) r7.m_obj[2], (byte[]) r7.m_obj[3], ((Integer) r7.m_obj[4]).intValue(), ((Integer) r7.m_obj[5]).intValue(), rtsCommand2, ((Integer) r7.m_obj[6]).intValue())) {
                        addMark(keyVal2, ((Integer) r7.m_obj[6]).intValue());
                        if (this.m_wizard.m_owner.wizard.timeoutMs > 0) {
                            startCountdown(String.format("0:%d:%s", Integer.valueOf(((Integer) r7.m_obj[1]).intValue()), this.property.m_formController));
                        }
                        this.m_wizard.acquireWait(this);
                    }
                }
                return message;
            }
            default:
                break;
        }
        this.m_wizard.m_owner.wizard.event.onEvent(message);
        return message;
    }

    public View getContentView() {
        return this.m_contentView;
    }

    /**
     * Resolves a dotted path through nested sub views. In a.b.c, a and b name sub views and c is
     * looked up with getObject in the last one. Returns null when any sub view on the path is
     * missing.
     */
    public Object getObjectByPath(String path) {
        int pos = path.indexOf(46);
        if (pos == -1) {
            return getObject(path);
        }
        axView subView = this.m_viewTable.get(path.substring(0, pos));
        if (subView == null) {
            return null;
        }
        return subView.getObjectByPath(path.substring(pos + 1));
    }

    /**
     * Applies a reply to the forms and returns the recipe name recorded for its id, or null. If
     * allocateKey stored a name for id, that recipe is decoded and the id is freed; otherwise
     * function is used. Only a recipe already resolved to a LayoutDef, for example by
     * encodeRecipe, is decoded. One still held as a trMap returns null with no changes. Domino
     * colors are refreshed after decoding.
     */
    public String decodeRecipe(String function, byte[] bytes, int dataSize, int id) {
        Object trObj;
        String sendKey = this.sendKeyTable.get(id);
        if (sendKey == null) {
            trObj = this.m_trTable.get(function);
        } else {
            trObj = this.m_trTable.get(sendKey);
            this.sendKeyTable.delete(id);
        }
        if (!(trObj instanceof TrLayoutLoader.LayoutDef)) {
            return null;
        }
        TrLayoutLoader.LayoutDef def = (TrLayoutLoader.LayoutDef) trObj;
        if (def.formatType == 3) {
            decodeDelimitedData(def, bytes, dataSize);
        } else if (def.formatType == 5) {
            decodeJsonData(def, bytes, dataSize);
        } else if (def.formatType != 2) {
            decodeFixedData(def, bytes, dataSize);
        } else {
            decodeFormData(def, bytes, dataSize);
        }
        updateDominoColors(true);
        return sendKey;
    }

    /**
     * Adds key to the set for group and creates the set on first use. Adding a key again still
     * leaves one entry.
     */
    public void addMark(int key, int group) {
        SparseIntArray table = (SparseIntArray) this.markMap.get(group);
        if (table == null) {
            table = new SparseIntArray();
        }
        table.put(key, key);
        this.markMap.put(group, table);
    }

    /**
     * Creates the overlay on first use, with this view as its end listener. forwardEvent does
     * nothing until this has run once.
     */
    public void showOverlay(int type, int width, int height) {
        if (this.m_overlay == null) {
            this.m_overlay = new WizardAnimation();
            this.m_overlay.setListener(this);
        }
        this.m_overlay.addEffect(type, width, height);
    }

    /**
     * Type 1 shows one OK button, and type 2 shows OK and Cancel; any other type shows nothing.
     * Empty button texts fall back to OK and Cancel, and each listener receives uid and its
     * button's text. title must not be null.
     */
    public void showDialog(int uid, int type, String message, String title, String ok, String cancel) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this.m_wizard.m_owner.wizard.getContext());
        alertBuilder.setIcon(android.R.drawable.ic_dialog_alert);
        alertBuilder.setTitle(title.length() <= 0 ? "" : title);
        alertBuilder.setMessage(message);
        String okText = (ok != null && ok.length() > 0) ? ok : "OK";
        String cancelText = (cancel != null && cancel.length() > 0) ? cancel : "Cancel";
        AlertDialog.Builder shown;
        if (type == 1) {
            shown = alertBuilder.setPositiveButton(okText, new MessageBoxClickListener(this, uid, okText));
        } else if (type == 2) {
            shown = alertBuilder.setPositiveButton(okText, new MessageBoxClickListener(this, uid, okText)).setNegativeButton(cancelText, new MessageBoxClickListener(this, uid, cancelText));
        } else {
            return;
        }
        shown.show();
    }

    /**
     * Target 0 delivers to this view and target 1 to the view found for parentId. Target 2 goes to
     * the wizard with no view, and other values are ignored.
     */
    public void routeMessage(int targetIndex, String message, int resId) {
        axView forward;
        switch (targetIndex) {
            case 0:
                forward = this;
                break;
            case 1:
                forward = (axView) this.m_wizard.getView(this.parentId, true);
                break;
            case 2:
                this.m_wizard.dispatchOrStore(true, null, message, resId);
                return;
            default:
                return;
        }
        this.m_wizard.dispatchOrStore(false, forward, message, resId);
    }

    public void sendEvent(int targetIndex, String function, String script, String target, String source) {
        this.m_wizard.dispatchEvent(this.viewId, targetIndex, function, script, target, source);
    }

    /**
     * Builds or reuses the view tree, then starts the script engine, binds the shared objects,
     * runs the form script and creates every form object, including nested sub views. After that
     * it sets up recipes, push bindings and the optional form controller, in that order. Form kind
     * 0 is a plain frame; kinds 1 and 2 wrap it in a vertical or horizontal scroll container.
     */
    public void loadForm(fmProperties props) {
        float scaleHeight = AxisLayout.sharedLayout().getHeightRatio();
        float scaleWidth = AxisLayout.sharedLayout().getWidthRatio();
        boolean hasEvent = hasEventHandler(props, 7);
        int previousKind = this.currentFormKind;
        boolean sameKind = previousKind == props.m_formKind;
        // the view tree is kept only for a plain form whose event-view use is unchanged
        if (!sameKind || previousKind != 0 || this.useEventView != hasEvent) {
            FrameLayout parent = null;
            // When a tree already existed, the old content view is detached from its parent and
            // emptied. The new content view is later added at the end of that parent's children.
            if (previousKind != -1) {
                parent = (FrameLayout) this.m_contentView.getParent();
                parent.removeView(this.m_contentView);
                this.m_contentView.removeAllViews();
                this.m_contentView = null;
                this.m_rootLayout.removeAllViews();
                this.m_rootLayout = null;
            }
            if (hasEvent) {
                this.m_rootLayout = new axEventView(this.m_wizard.m_owner.getContext(), this);
            } else {
                this.m_rootLayout = new FrameLayout(this.m_wizard.m_owner.getContext());
            }
            if (props.m_formKind == 1) {
                this.m_contentView = new ScrollView(this.m_wizard.m_owner.getContext());
                ((ScrollView) this.m_contentView).setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                this.m_contentView.setFocusable(true);
                this.m_contentView.setFocusableInTouchMode(true);
                // For a vertical scroll view, the touch listener depends on whether the kind is
                // unchanged. A horizontal one always uses FocusTouchListener.
                if (sameKind) {
                    this.m_contentView.setOnTouchListener(new FocusTouchListener(this));
                } else {
                    this.m_contentView.setOnTouchListener(new ViewTouchListener(this));
                }
            } else if (props.m_formKind == 2) {
                this.m_contentView = new HorizontalScrollView(this.m_wizard.m_owner.getContext());
                ((HorizontalScrollView) this.m_contentView).setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                this.m_contentView.setFocusable(true);
                this.m_contentView.setFocusableInTouchMode(true);
                if (sameKind) {
                    this.m_contentView.setOnTouchListener(new FocusTouchListener(this));
                } else {
                    this.m_contentView.setOnTouchListener(new FocusTouchListener(this));
                }
            } else if (!sameKind || previousKind == 0) {
                this.m_contentView = this.m_rootLayout;
            }
            FrameLayout.LayoutParams params = makeLayoutParams(this.m_bounds);
            this.m_contentView.setLayoutParams(params);
            // Inside a scroll container, the root layout is the container's child and is sized to
            // the whole scaled form. It also holds an empty View of that size.
            if (this.m_contentView != this.m_rootLayout) {
                Rect layout = new Rect(props.m_rect);
                layout.left = (int) (((float) layout.left) * scaleWidth);
                // right is scaled together with the offset, and then the scaled offset is
                // subtracted, so rounding follows the absolute position. Example: offset 1, right
                // 1 and scale 1.5 give 3 minus 1, which is 2, where scaling right alone would give
                // 1.
                layout.right = ((int) (((float) (layout.right + props.m_leftOffset)) * scaleWidth)) - ((int) (((float) props.m_leftOffset) * scaleWidth));
                layout.top = (int) (((float) layout.top) * scaleHeight);
                layout.bottom = ((int) (((float) (layout.bottom + props.m_topOffset)) * scaleHeight)) - ((int) (((float) props.m_topOffset) * scaleHeight));
                FrameLayout.LayoutParams childParams = makeLayoutParams(layout);
                this.m_contentView.addView(this.m_rootLayout, childParams);
                View view = new View(this.m_wizard.m_owner.getContext());
                view.setLayoutParams(childParams);
                this.m_rootLayout.addView(view);
            }
            if (parent != null) {
                parent.addView(this.m_contentView);
            }
        }
        this.property = props;
        this.currentFormKind = props.m_formKind;
        this.useEventView = hasEvent;
        this.widthRatio = scaleWidth;
        this.heightRatio = scaleHeight;
        // Cleared so that markStarted fires event 0 again for the new form.
        this.startFlags = 0;
        if (props.m_paintColor != 0L) {
            this.m_rootLayout.setBackgroundColor((int) AxisColor.getColor(props.m_paintColor, props.m_alpha));
        }
        if (this.m_form == null) {
            this.m_form = new axForm(this);
        }
        // The form script runs before any form object is bound. At that point it sees only FORM,
        // SYSTEM, LOGIN, LEDGER and, when present, MAIN.
        this.m_scriptView.start();
        this.m_scriptView.bindObject(this.m_form, "FORM");
        this.m_scriptView.bindObject(this.m_wizard.m_owner.wizard.system, "SYSTEM");
        this.m_scriptView.bindObject(this.m_wizard.m_owner.wizard.login, "LOGIN");
        Object holder = this.m_wizard.m_owner.wizard.holder;
        if (holder != null) {
            this.m_scriptView.bindObject(holder, "MAIN");
        }
        this.m_ledger = this.m_wizard.m_owner.wizard.login.getLedger();
        this.m_scriptView.bindObject(this.m_ledger, "LEDGER");
        if (props.m_script != null) {
            this.m_scriptView.runScript(props.m_script);
        }
        ArrayList<fmProperties.formLayout> initialLayout = new ArrayList<>();
        for (int i = 0; i < props.m_object.size(); i++) {
            fmProperties.foProperties form_prop = props.m_object.get(i);
            Rect layoutRegion = new Rect(form_prop.m_layout.m_rect);
            layoutRegion.left = ((int) (((float) (layoutRegion.left + props.m_leftOffset)) * scaleWidth)) - ((int) (((float) props.m_leftOffset) * scaleWidth));
            layoutRegion.right = ((int) (((float) (layoutRegion.right + props.m_leftOffset)) * scaleWidth)) - ((int) (((float) props.m_leftOffset) * scaleWidth));
            layoutRegion.top = ((int) (((float) (layoutRegion.top + props.m_topOffset)) * scaleHeight)) - ((int) (((float) props.m_topOffset) * scaleHeight));
            layoutRegion.bottom = ((int) (((float) (layoutRegion.bottom + props.m_topOffset)) * scaleHeight)) - ((int) (((float) props.m_topOffset) * scaleHeight));
            AxisForm form;
            // With constructEx, a form constructor that takes this view is tried first, and the
            // plain object constructor second. An object whose constructor is not found or throws
            // is skipped, so no entry exists for that index.
            if (AxisEnvironments.constructEx) {
                Constructor<Object> userCtor = this.m_wizard.m_owner.wizard.loadFormCtor(form_prop.m_className, form_prop.m_classType == 104);
                if (userCtor == null) {
                    Constructor<Object> userCtor2 = this.m_wizard.m_owner.wizard.loadObjectCtor(form_prop.m_className, form_prop.m_classType == 104);
                    if (userCtor2 == null) {
                        continue;
                    }
                    try {
                        form = (AxisForm) userCtor2.newInstance(this.m_wizard.m_owner.getContext(), form_prop.m_layout, layoutRegion);
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                    form.setOnObjectEventListener(this);
                } else {
                    // this constructor receives the view itself, so no listener is set
                    try {
                        form = (AxisForm) userCtor.newInstance(this.m_wizard.m_owner.getContext(), form_prop.m_layout, layoutRegion, this);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        continue;
                    }
                }
            } else {
                Constructor<Object> userCtor3 = this.m_wizard.m_owner.wizard.loadObjectCtor(form_prop.m_className, form_prop.m_classType == 104);
                if (userCtor3 == null) {
                    continue;
                }
                try {
                    form = (AxisForm) userCtor3.newInstance(this.m_wizard.m_owner.getContext(), form_prop.m_layout, layoutRegion);
                } catch (Exception e3) {
                    e3.printStackTrace();
                    continue;
                }
                form.setOnObjectEventListener(this);
            }
            // m_foIndex is the object's position in props.m_object, which is how later lookups
            // find this object's settings.
            form.m_foIndex = i;
            View view4 = form.getView();
            if (view4 != null) {
                view4.setLayoutParams(makeLayoutParams(layoutRegion));
                this.m_rootLayout.addView(view4);
                form.m_formView = view4;
            }
            // Forty pass flags, all 0, so every event starts by going to the script handler.
            // setFormEventPass sets single entries.
            form.m_eventPass = new int[40];
            for (int r6 = 0; r6 < 40; r6++) {
                form.m_eventPass[r6] = 0;
            }
            this.m_formTable.put(form_prop.m_name, form);
            // The default layout stores each object's unscaled rect, with right and bottom turned
            // into width and height. It gets attribute 1 when layout property bit 2 is set.
            Rect field = new Rect(form_prop.m_layout.m_rect);
            field.right -= field.left;
            field.bottom -= field.top;
            initialLayout.add(new fmProperties.formLayout(form_prop.m_name, field, (form.m_foLayout.m_properties & 2L) != 0L ? 1 : 0));
            if (form_prop.m_tabOrder != -1) {
                this.m_tabTable.put(form_prop.m_tabOrder, form);
            }
            // Class type 101 is a nested view. A new axView is attached to the wizard and loaded
            // recursively, with offsets built from this form's offsets plus the object's position.
            // The script sees the sub view's axForm under the object's name. A sub view is hidden
            // unless layout property bit 2 is set. If attaching fails, the sub view is released
            // and no entry remains.
            if (form_prop.m_classType == 101) {
                axView subView = new axView(this.m_wizard, layoutRegion);
                fmProperties subProperty = this.m_wizard.attachView(subView, form_prop.m_layout.m_data, -1);
                if (subProperty != null) {
                    subProperty.m_leftOffset = props.m_leftOffset + form_prop.m_layout.m_rect.left;
                    subProperty.m_topOffset = props.m_topOffset + form_prop.m_layout.m_rect.top;
                    subView.loadForm(subProperty);
                    this.m_rootLayout.addView(subView.getContentView());
                    subView.parentId = this.viewId;
                    this.m_scriptView.bindObject(subView.m_form, form_prop.m_name);
                    this.m_viewTable.put(form_prop.m_name, subView);
                    if ((form_prop.m_layout.m_properties & 2L) == 0L) {
                        subView.m_form.lu_setvisible(false);
                    }
                } else {
                    subView.releaseForm(true);
                    if (this.m_viewTable.containsKey(form_prop.m_name)) {
                        this.m_viewTable.remove(form_prop.m_name);
                    }
                }
            } else {
                this.m_scriptView.bindObject(form, form_prop.m_name);
            }
        }
        props.m_formLayout.put("default", initialLayout);
        loadTrInfo(props);
        loadItemBindings(props);
        // The controller class is constructed with the helper of a new axFormInterface. If its
        // constructor is not found, loading ends without creating an interface.
        if (props.m_formController != null && props.m_formController.length() != 0) {
            Constructor<Object> userCtor4 = this.m_wizard.m_owner.wizard.loadInterfaceCtor(props.m_formController);
            if (userCtor4 == null) {
                return;
            }
            this.m_formInterface = new axFormInterface(this);
            this.m_formInterface.setListener();
            try {
                userCtor4.newInstance(this.m_wizard.m_owner.getContext(), this.m_formInterface.helper);
            } catch (Exception e4) {
                e4.printStackTrace();
            }
        }
    }

    /**
     * Animates the target form's view, or the content view for any other target. Nothing happens
     * unless showOverlay has run first.
     */
    public void forwardEvent(Object target, long delay, int animationId, String arguments) {
        View overlayView;
        if (this.m_overlay != null) {
            if (target instanceof AxisForm) {
                overlayView = ((AxisForm) target).getView();
            } else {
                overlayView = getContentView();
            }
            this.m_overlay.startAnimation(overlayView, delay, animationId, arguments);
        }
    }

    public void pushObject(String name, Object value) {
        this.m_wizard.m_owner.wizard.system.lu_pushObj(name, value);
    }

    /**
     * Switches the named sub view to another form. The same form name, compared ignoring case, is
     * not loaded again.
     */
    public void pushToSubForm(String viewName, String str) {
        axView subview = this.m_viewTable.get(viewName);
        if (subview != null) {
            subview.changeForm(str, false);
        }
    }

    /**
     * Applies one real-time push to the bound forms. Without bindings (option bit 4 clear), only
     * the form interface receives the push. Each binding key gives a key value that must equal the
     * pushed key after trimming. For a FormRef on class type 5 or 15, the matching row is searched
     * for instead, and the bound columns of that row are updated. The form interface receives
     * every push at the end.
     */
    public void pushData(String key, ArrayList<AxisPush> pushList, AxisPush payload) {
        if (this.property == null || (this.property.m_options & 4L) == 0L) {
            if (this.m_formInterface != null) {
                this.m_formInterface.onPush(key, pushList, payload);
            }
            return;
        }
        for (Map.Entry<Object, Object> entry : this.m_bindingTable.entrySet()) {
            Object target = entry.getKey();
            String data;
            if (target instanceof FormRef) {
                FormRef ref = (FormRef) target;
                AxisForm form = ref.form;
                int objectType = this.property.m_object.get(form.m_foIndex).m_classType;
                if (objectType == 5 || objectType == 15) {
                    // find the row whose key column matches the pushed key
                    int index = -1;
                    for (int r = 0; r < form.getValidRowCount(); r++) {
                        String field = form.getItemData(r, ref.index);
                        if (field != null && key.equals(field.trim())) {
                            index = r;
                            break;
                        }
                    }
                    if (index != -1) {
                        // The map for a FormRef key holds Integer column indexes, as
                        // loadItemBindings builds it. Each payload value that is present goes to
                        // its column in the matched row.
                        SparseArray<Object> itemBindings = (SparseArray<Object>) entry.getValue();
                        for (int i = 0; i < itemBindings.size(); i++) {
                            String itemValue = payload.getData(itemBindings.keyAt(i));
                            if (itemValue != null) {
                                form.pushItemData(itemValue, index, ((Integer) itemBindings.valueAt(i)).intValue());
                            }
                        }
                    }
                    continue;
                }
                // For other classes, the key value is read with getItemData(ref.index, 0).
                data = form.getItemData(ref.index, 0);
            } else {
                AxisForm form2 = (AxisForm) target;
                int objectType2 = this.property.m_object.get(form2.m_foIndex).m_classType;
                // A class 104 form bound with no items gets the whole push, without any key check.
                if (objectType2 == 104 && entry.getValue() == null) {
                    form2.pushObject(key, pushList, payload);
                    continue;
                }
                data = form2.getData();
            }
            if (key.equals(data.trim())) {
                SparseArray<Object> itemBindings2 = (SparseArray<Object>) entry.getValue();
                for (int i2 = 0; i2 < itemBindings2.size(); i2++) {
                    Object field2 = itemBindings2.valueAt(i2);
                    // A FormRef item updates only forms of class type 6; other classes ignore it.
                    if (field2 instanceof FormRef) {
                        AxisForm form3 = ((FormRef) field2).form;
                        int objectType3 = this.property.m_object.get(form3.m_foIndex).m_classType;
                        if (objectType3 == 6) {
                            String itemValue2 = payload.getData(itemBindings2.keyAt(i2));
                            if (itemValue2 != null) {
                                form3.pushItemData(itemValue2, ((FormRef) field2).index, 0);
                            }
                        }
                    } else {
                        AxisForm form4 = (AxisForm) field2;
                        int objectType4 = this.property.m_object.get(form4.m_foIndex).m_classType;
                        // Grid forms get every record of pushList as new rows through
                        // insertFilteredRows, not just the payload.
                        if (objectType4 == 5 || objectType4 == 15) {
                            if (pushList != null && pushList.size() > 0) {
                                insertFilteredRows(form4, pushList);
                            }
                        } else if (objectType4 != 104) {
                            String itemValue3 = payload.getData(itemBindings2.keyAt(i2));
                            if (itemValue3 != null) {
                                form4.pushData(itemValue3);
                            }
                        } else {
                            form4.pushObject(key, pushList, payload);
                        }
                    }
                }
            }
        }
        if (this.m_formInterface != null) {
            this.m_formInterface.onPush(key, pushList, payload);
        }
    }

    void putJson(JSONObject json, String key, Object obj) {
        try {
            json.put(key, obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fires event 3 while the forms still exist. Then it stops the script engine, frees and
     * detaches every form, clears all tables, resets the reply id counter, frees the form
     * interface and cancels every countdown. With onlyInstance, the tables and engine are set to
     * null, and after that no other method of this view can be used. The root layout is emptied,
     * and the content view is emptied too when it is a separate scroll container.
     */
    public void releaseForm(boolean onlyInstance) {
        fireEvent(3);
        this.m_scriptView.release();
        this.m_bindingTable.clear();
        this.m_tabTable.clear();
        for (Map.Entry<String, AxisForm> entry : this.m_formTable.entrySet()) {
            AxisForm form = entry.getValue();
            form.free();
            form.setOnObjectEventListener(null);
        }
        this.m_formTable.clear();
        this.m_trTable.clear();
        this.m_viewTable.clear();
        for (int i = 0; i < this.markMap.size(); i++) {
            ((SparseIntArray) this.markMap.valueAt(i)).clear();
        }
        this.markMap.clear();
        this.sendKeyTable.clear();
        this.m_currentKey = 0;
        if (this.m_formInterface != null) {
            this.m_formInterface.free();
            this.m_formInterface = null;
        }
        cancelCountdown(null);
        if (onlyInstance) {
            this.m_scriptView = null;
            this.m_bindingTable = null;
            this.m_tabTable = null;
            this.m_formTable = null;
            this.m_trTable = null;
            this.m_viewTable = null;
            this.markMap = null;
            this.sendKeyTable = null;
            this.m_timerTable = null;
            this.m_bounds = null;
            this.m_overlay = null;
            this.m_form = null;
        }
        if (this.property != null) {
            this.property.free();
        }
        this.property = null;
        this.m_ledger = null;
        // currentFormKind is kept, so a later loadForm on this view compares against the kind it
        // had before.
        if (this.currentFormKind != -1) {
            this.m_rootLayout.removeAllViews();
            if (this.currentFormKind != 0) {
                this.m_contentView.removeAllViews();
            }
        }
    }

    /**
     * Marks a send as pending and sets m_form.m_onSend before event 1 runs with the recipe code
     * and option. An empty code falls back to the form's upper-cased recipe code, or to an empty
     * string. Because fireEventWithArgs always returns true, the result is whether m_onSend is
     * still set after the handler, and only then is sendPending cleared.
     */
    public boolean sendTransaction(String trCode, int option) {
        this.sendPending = true;
        this.m_form.m_onSend = true;
        if (trCode == null || trCode.length() <= 0) {
            trCode = getTrCode();
            if (trCode == null) {
                trCode = "";
            }
        }
        if (fireEventWithArgs(1, trCode, option) && this.m_form.m_onSend) {
            this.sendPending = false;
            return true;
        }
        return false;
    }

    /**
     * Looks for a form named guide, then one named GUIDE, and a view with neither passes the text
     * to its parent. A color of -1 keeps the current color. Returns false on every path.
     */
    public boolean setGuideText(String text, long color) {
        AxisForm form = this.m_formTable.get("guide");
        if (form == null) {
            form = this.m_formTable.get("GUIDE");
        }
        // without a guide field the root view shows the text
        if (form == null && !isRoot()) {
            return ((axView) this.m_wizard.getView(this.parentId, true)).setGuideText(text, color);
        }
        if (form != null) {
            if (color != -1L) {
                form.setTextColor(color);
            }
            form.setData(text, true);
        }
        return false;
    }

    /**
     * A null or empty name returns false. The current form name, compared ignoring case, returns
     * true without doing anything unless refresh is set. Otherwise the result of the wizard's
     * sendMessage is returned.
     */
    public boolean changeForm(String formOrPath, boolean refresh) {
        if (formOrPath == null || formOrPath.length() <= 0) {
            return false;
        }
        if (refresh || !this.property.m_formName.equalsIgnoreCase(formOrPath)) {
            return this.m_wizard.sendMessage(this.viewId, formOrPath);
        }
        return true;
    }

    @Override
    public boolean attachForm(int viewIndex, String formName) {
        return this.m_wizard.m_owner.wizard.sendWork(viewIndex, formName, 1);
    }

    public int getRecipeFormat(String trCode) {
        TrLayoutLoader.LayoutDef def = loadDefinition(trCode);
        if (def == null) {
            return 0;
        }
        return def.formatType;
    }

    /**
     * Returns one screen coordinate of a form: mode 1 gives left, 2 right, 4 top, 8 bottom, 16 the
     * horizontal centre and 32 the vertical centre. Any other mode, or an unknown form, gives 0.
     * The form's rect is offset by the bounds of this view and of each view reached through
     * getNavigationTarget(false), up to the view that getNavigationTarget(true) returned, and then
     * by the owner's origin. Example: form left 20 and width 100, view left 30, origin x 5 and
     * mode 16 give 105.
     */
    public int getAnchorPosition(String formName, int mode) {
        AxisForm form = this.m_formTable.get(formName);
        if (form == null) {
            return 0;
        }
        Point offset = new Point(0, 0);
        Rect bounds = form.getRect(false);
        axView rootView = (axView) getNavigationTarget(true);
        axView target = this;
        // accumulate the offsets of the enclosing views up to the root
        do {
            offset.x += target.m_bounds.left;
            offset.y += target.m_bounds.top;
            target = (axView) target.getNavigationTarget(false);
        } while (target != rootView);
        // For the root view both calls return the view itself, so only its own bounds are added
        // before the origin.
        offset.x += this.m_wizard.m_owner.origin.x;
        offset.y += this.m_wizard.m_owner.origin.y;
        switch (mode) {
            case 1:
                return offset.x + bounds.left;
            case 2:
                return offset.x + bounds.right;
            case 4:
                return offset.y + bounds.top;
            case 8:
                return offset.y + bounds.bottom;
            case 16:
                return (bounds.width() / 2) + offset.x + bounds.left;
            case 32:
                return (bounds.height() / 2) + offset.y + bounds.top;
            default:
                return 0;
        }
    }

    /**
     * Returns the sub view whose form has m_foIndex equal to viewIndex, or null. This is the
     * counterpart of indexOfView.
     */
    public axView findSubViewByIndex(int viewIndex) {
        for (Map.Entry<String, axView> entry : this.m_viewTable.entrySet()) {
            if (this.m_formTable.get(entry.getKey()).m_foIndex == viewIndex) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * The root view returns itself. Any other view asks the wizard for the view of parentId and
     * passes forPrev on.
     */
    public Object getNavigationTarget(boolean forPrev) {
        if (isRoot()) {
            return this;
        }
        return this.m_wizard.getView(this.parentId, forPrev);
    }

    /**
     * Undoes a keyboard shift only when one is in effect.
     */
    public void resetRect() {
        if (this.m_scrollOffset != 0) {
            Rect rect = new Rect(0, 0, 0, 0);
            this.m_wizard.m_owner.setRect(rect, false);
            this.m_scrollOffset = 0;
        }
    }

    public void pushText(String key, String value) {
        this.m_wizard.m_owner.wizard.system.lu_push(key, value);
    }

    /**
     * Formats the handler call with message quoted and value as an integer. Returns true whether
     * or not a handler ran.
     */
    public boolean fireEventWithArgs(int event, String message, int value) {
        if (!(this.property == null || this.property.m_nameEvents == null || this.property.m_nameEvents[event] == null || this.property.m_nameEvents[event].length() == 0)) {
            runScript(String.format("%s(\"%s\", %d)", this.property.m_nameEvents[event], message, Integer.valueOf(value)));
        }
        return true;
    }

    public String getFormName() {
        return this.property.m_formName;
    }

    /**
     * Returns the definition's own trCode, or the given code when the definition can't be
     * resolved.
     */
    public String getRecipeLabel(String trCode) {
        TrLayoutLoader.LayoutDef def = loadDefinition(trCode);
        if (def == null) {
            return trCode;
        }
        return def.trCode;
    }

    /**
     * Focuses the form whose m_foIndex matches. An index with no form does nothing.
     */
    public void focusByIndex(int index) {
        for (Map.Entry<String, AxisForm> entry : this.m_formTable.entrySet()) {
            AxisForm form = entry.getValue();
            if (form.m_foIndex == index) {
                form.setFocus();
                return;
            }
        }
    }

    /**
     * Maps events 101 to 109 to pass slots 0 to 8 and sets that slot, so OnObject gives the event
     * to the form interface. Other codes and unknown names are ignored. A slot stays set until the
     * form is loaded again.
     */
    public void setFormEventPass(String targetName, int eventCode) {
        if (targetName != null) {
            AxisForm target = this.m_formTable.get(targetName);
            if (target != null) {
                int index = -1;
                switch (eventCode) {
                    case 101:
                        index = 0;
                        break;
                    case 102:
                        index = 1;
                        break;
                    case 103:
                        index = 2;
                        break;
                    case 104:
                        index = 3;
                        break;
                    case 105:
                        index = 4;
                        break;
                    case 106:
                        index = 5;
                        break;
                    case 107:
                        index = 6;
                        break;
                    case 108:
                        index = 7;
                        break;
                    case 109:
                        index = 8;
                        break;
                    default:
                        return;
                }
                if (index >= 0) {
                    target.m_eventPass[index] = 1;
                }
            }
        }
    }

    /**
     * Sends name and data as message 4 to the owner's form listener, if there is one.
     */
    public void sendNotify(String name, String data) {
        if (this.m_wizard.m_owner.formListener == null) {
            return;
        }
        Message message = new Message();
        AxisEvents.evArgs args = new AxisEvents.evArgs();
        args.m_obj = new Object[2];
        args.m_obj[0] = name;
        args.m_obj[1] = data;
        args.m_countObj = 2;
        message.obj = args;
        this.m_wizard.m_owner.formListener.onRecv(4, message);
    }

    public void setWaiting(boolean set) {
        this.m_wizard.setRtsEnabled(set);
    }

    /**
     * Removes the window from viewGroup, or from this view's root layout when none is given, and
     * turns off the child works for that index.
     */
    @Override
    public void closeView(int viewIndex, ViewGroup viewGroup) {
        this.m_wizard.m_owner.wizard.removeWindow(viewIndex, viewGroup == null ? this.m_rootLayout : viewGroup);
        this.m_wizard.toggleChildWorks(viewIndex, false);
    }

    /**
     * Adds a work window under viewGroup, or under the root layout when none is given. Child works
     * are turned on only for a nonzero index, which is also returned.
     */
    @Override
    public int createView(Rect bounds, ViewGroup viewGroup) {
        int viewIndex = this.m_wizard.m_owner.wizard.addWorkWindow(bounds, viewGroup == null ? this.m_rootLayout : viewGroup);
        if (viewIndex != 0) {
            this.m_wizard.toggleChildWorks(viewIndex, true);
        }
        return viewIndex;
    }

    public int getRecipeFlags(String trCode) {
        TrLayoutLoader.LayoutDef def = loadDefinition(trCode);
        if (def == null) {
            return 0;
        }
        return def.options;
    }

    /**
     * Returns the form's recipe code in upper case, or null when it has none.
     */
    public String getTrCode() {
        if (this.property.m_trCode == null) {
            return null;
        }
        return this.property.m_trCode.toUpperCase();
    }

    public void setVisibility(int visibility) {
        this.m_rootLayout.setVisibility(visibility);
        if (this.m_contentView != null) {
            this.m_contentView.setVisibility(visibility);
        }
    }

    /**
     * Sends message 129 with this owner, for the root view only. It is skipped while the top
     * owner, or this owner if there is none, has state bit 2 set, the same test as OnObject case
     * 129.
     */
    public void notifyShown() {
        if (isRoot()) {
            axWorks work = this.m_wizard.m_owner.getTopOwner();
            if (((work == null ? this.m_wizard.m_owner : work).state & 2) != 0) {
                return;
            }
            Message message = new Message();
            message.what = 129;
            axWorks works = this.m_wizard.m_owner;
            message.obj = works;
            works.wizard.event.onEvent(message);
        }
    }

    /**
     * Every class type 104 form receives the notice text through pushData, and then the form
     * interface receives it.
     */
    public void broadcastNotice(String dataString) {
        for (int i = 0; i < this.property.m_object.size(); i++) {
            fmProperties.foProperties properties = this.property.m_object.get(i);
            if (properties.m_classType == 104) {
                AxisForm form = this.m_formTable.get(properties.m_name);
                if (form != null) {
                    form.pushData(dataString);
                }
            }
        }
        if (this.m_formInterface != null) {
            this.m_formInterface.onNotice(dataString);
        }
    }

    public void clearAllForms() {
        for (Map.Entry<String, AxisForm> entry : this.m_formTable.entrySet()) {
            entry.getValue().clear();
        }
    }

    public void runScript(String source) {
        this.m_scriptView.runScript(source);
    }

    public boolean isRoot() {
        return this.viewId == 0;
    }

    public boolean hasScriptFunction(String functionName) {
        return this.m_scriptView.hasFunction(functionName);
    }

    /**
     * A sub view's axForm is returned in preference to a form with the same name, so scripts and
     * paths see the nested view.
     */
    @Override
    public Object getObject(String name) {
        axView subView = this.m_viewTable.get(name);
        if (subView != null) {
            return subView.m_form;
        }
        return this.m_formTable.get(name);
    }

    @Override
    public boolean getWait() {
        return this.m_wizard.isWaiting();
    }

    public axView getSubView(String name) {
        return this.m_viewTable.get(name);
    }

    /**
     * Event 0 fires only on the first call after each loadForm.
     */
    public void markStarted() {
        if ((this.startFlags & 1) == 0) {
            fireEvent(0);
        }
        this.startFlags |= 1;
    }

    /**
     * Fires event 7, the same event whose handler makes loadForm build an axEventView.
     */
    public void notifyClosing() {
        fireEvent(7);
    }

    @Override
    public void onScriptPending(String code) {
        runScript(code);
    }

    /**
     * Finds a free reply id from m_currentKey up to 255, stores the recipe name under it and moves
     * m_currentKey past it, wrapping to 0 after 255. Ids below m_currentKey are not searched. When
     * every id from there to 255 is taken, 256 is returned and nothing is stored. Example:
     * m_currentKey 254 with 254 taken stores the name at 255 and sets m_currentKey to 0.
     */
    public int allocateKey(String recipe) {
        int keyIndex = this.m_currentKey;
        while (keyIndex <= 255) {
            if (this.sendKeyTable.get(keyIndex) != null) {
                keyIndex++;
                continue;
            }
            this.sendKeyTable.put(keyIndex, recipe);
            this.m_currentKey = keyIndex + 1;
            if (this.m_currentKey > 255) {
                this.m_currentKey = 0;
            }
            break;
        }
        return keyIndex;
    }

    public boolean isShown() {
        return this.m_contentView.isShown();
    }

    /**
     * Applies a named layout from property.m_formLayout, such as the default one stored by
     * loadForm. Each entry's rect is scaled the same way loadForm scales objects, and attribute
     * bit 1 sets visibility. Sub views move through applyLayout and forms through setLayout. Event
     * 10 then fires with the layout name. An unknown name does nothing.
     */
    public void applyFormLayouts(String layout) {
        ArrayList<fmProperties.formLayout> list = this.property.m_formLayout.get(layout);
        if (list == null) {
            return;
        }
        float scaleHeight = AxisLayout.sharedLayout().getHeightRatio();
        float scaleWidth = AxisLayout.sharedLayout().getWidthRatio();
        for (int i = 0; i < list.size(); i++) {
            fmProperties.formLayout item = list.get(i);
            if (!(item == null || item.m_name == null)) {
                axView subView = this.m_viewTable.get(item.m_name);
                Rect region = new Rect(item.m_rect);
                region.left = ((int) (((float) (region.left + this.property.m_leftOffset)) * scaleWidth)) - ((int) (((float) this.property.m_leftOffset) * scaleWidth));
                region.right = ((int) (((float) (region.right + this.property.m_leftOffset)) * scaleWidth)) - ((int) (((float) this.property.m_leftOffset) * scaleWidth));
                region.top = ((int) (((float) (region.top + this.property.m_topOffset)) * scaleHeight)) - ((int) (((float) this.property.m_topOffset) * scaleHeight));
                region.bottom = ((int) (((float) (region.bottom + this.property.m_topOffset)) * scaleHeight)) - ((int) (((float) this.property.m_topOffset) * scaleHeight));
                boolean visible = true;
                if (subView != null) {
                    if ((item.m_attribute & 1) == 0) {
                        visible = false;
                    }
                    subView.applyLayout(region, visible);
                } else {
                    AxisForm form = this.m_formTable.get(item.m_name);
                    if ((item.m_attribute & 1) == 0) {
                        visible = false;
                    }
                    form.setLayout(region, visible);
                }
            }
        }
        fireEventWithText(10, layout);
    }

    /**
     * Replaces any countdown with the same source, so each source has at most one. timeoutMs is
     * used as both the total time and the tick interval.
     */
    public void startCountdown(String source) {
        cancelCountdown(source);
        int timeout = this.m_wizard.m_owner.wizard.timeoutMs;
        CountDownTimer timer = new ViewCountDownTimer(this, timeout, timeout, source);
        ((HashMap) this.m_timerTable).put(source, timer);
        timer.start();
    }

    /**
     * A null hint stops and forgets every countdown. Otherwise only the countdown for that source
     * is stopped.
     */
    public void cancelCountdown(String hint) {
        if (hint == null) {
            for (Map.Entry<String, axCountDownTimer> entry : this.m_timerTable.entrySet()) {
                entry.getValue().cancel();
            }
            this.m_timerTable.clear();
            return;
        }
        CountDownTimer timer = this.m_timerTable.get(hint);
        if (timer != null) {
            timer.cancel();
            this.m_timerTable.remove(hint);
        }
    }

    public String popText(String key) {
        return this.m_wizard.m_owner.wizard.system.lu_pop(key);
    }

    public Object popObject(String key) {
        return this.m_wizard.m_owner.wizard.system.lu_popObj(key);
    }

    /**
     * Points at one column (index) of a form. It does not override equals or hashCode, so as a map
     * key each instance is distinct.
     */
    protected class FormRef {
        public AxisForm form;
        public int index;

        public FormRef(AxisForm form, int index) {
            this.form = form;
            this.index = index;
        }
    }
}
