/*
 * Turns a stored form file into an fmProperties tree. readMap loads the bytes for a key, decrypts
 * them when the decryptor reports success, and check_version hands them to parseForm or
 * parseFormEx. Both parsers split the bytes on four separator values and run a small state machine
 * over each record. A record whose first key is axForm builds currentForm, and records named
 * TRINFO, RTSINFO and LAYOUT fill its transaction maps, symbol list and named layouts; any other
 * name makes a control whose properties, list items and event scripts pass through
 * addObjectProperties, addObjectItemProperties and addObjectScript. Event code is wrapped into
 * named script functions and joined into the form's single m_script, and #include declarations
 * pull in other forms' scripts through a second parser, so the form record must come before any
 * record that writes into currentForm.
 */
package axis.core.view;

import android.content.Context;
import android.graphics.Rect;

import axis.common.AxisEnvironments;
import axis.common.fmProperties;
import axis.common.fmProperties.foLayoutProperties;
import axis.common.fmProperties.foProperties;
import axis.common.fmProperties.formLayout;
import axis.common.fmProperties.formReserv;
import axis.common.fmProperties.trMap;
import axis.common.util.axFile;
import axis.common.util.typeChange;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class axParser {

	/**
	 * Byte values that end a token: SEP_KEY ends a field, SEP_ENTRY closes a part of a record such
	 * as a property list or an event script, SEP_END ends a control's property block or one of its
	 * list items, and SEP_SECTION ends the record. All four are below 0x80, so none can occur
	 * inside a multi-byte UTF-8 character and a token is never split in the middle of one.
	 */
	private final static byte SEP_SECTION = 8;
	private final static byte SEP_KEY = 12;
	private final static byte SEP_END = 127;
	private final static byte SEP_ENTRY = 14;

	/**
	 * Record kinds chosen by the first key of each record; 0, the starting value of ftype, means
	 * no kind has been chosen yet and key tokens are then skipped.
	 */
	private final static int STATE_FORM = 1;
	private final static int STATE_OBJECT = 2;
	private final static int STATE_TRINFO = 3;
	private final static int STATE_RTSINFO = 4;
	private final static int STATE_LAYOUT = 5;
	/**
	 * Compared with the first six bytes of the data: a match sends it to parseForm, anything else
	 * to parseFormEx.
	 */
	private final static String FORM_MAGIC = "axForm";

	private enum AnchorPart
	{
		apEnd,apDumy,apName,apType,apRect
	}
	
	public Context context;
	public fmProperties currentForm = null;

	/**
	 * Parsed forms by map key, shared by every parser instance; readMap fills it only when
	 * AxisEnvironments.mapInMemory is set, and formListFree empties it.
	 */
	private static HashMap<String, fmProperties> formCache;
	private static HashMap<String, byte[]> rawCache;
	/**
	 * Maps a control's class name, read from the first field of its record, to the numeric type
	 * code that picks its property handler; names not in it fall back to reflection.
	 */
	private static HashMap<String, Integer> classTypeByName = new ClassTypeMap();
	/**
	 * Class searched for reflective handlers. addObjectProperties sets it lazily from getClass();
	 * the item path only reads it.
	 */
	private Class<?> ownerClass = null;
	/**
	 * Parameter types for the reflective add...Properties and add...Item lookups, built once per
	 * instance on first use.
	 */
	private Class[] addObjectPropertiesSig = null;
	private Class[] addItemSig = null;
	/**
	 * Directory of the first map this instance loaded; getDeclareMap resolves #include names
	 * against it.
	 */
	private String basePath = null;
	/**
	 * Decryptor used by readMap; when its result is not positive, the bytes read from the file are
	 * parsed unchanged.
	 */
	private axEncrypt decryptor = null;
	private int pendingIndex = -1;
	
	private AnchorPart [] anchorParts = {AnchorPart.apDumy,AnchorPart.apEnd};

	/**
	 * Builds the shared name-to-index event tables from the fmProperties name arrays, but only
	 * while they are still null, so the first parser constructed fills them for all later ones. A
	 * name at position 3 of m_stEventMap maps to 3, and that index later picks both the wrapper
	 * text in addFormScript and the m_nameEvents slot. The static caches are created here too if
	 * absent.
	 */
	public axParser(Context context) {
		this.context = context;
		if (fmProperties.m_hmEventMap == null) {
			fmProperties.m_hmEventMap = new HashMap<String, Integer>();
			for (int i = 0; i < fmProperties.m_stEventMap.length; i++) {
				fmProperties.m_hmEventMap.put(fmProperties.m_stEventMap[i], i);
			}
		}
		if (fmProperties.m_hmEventObject == null) {
			fmProperties.m_hmEventObject = new HashMap<String, Integer>();
			for (int i = 0; i < fmProperties.m_stEventObject.length; i++) {
				fmProperties.m_hmEventObject.put(fmProperties.m_stEventObject[i], i);
			}
		}
		if (this.decryptor == null)
		   this.decryptor = axEncrypt.getInstance();

		if (formCache == null)
			formCache = new HashMap<String, fmProperties>();
		if (rawCache == null)
			rawCache = new HashMap<String, byte[]>();
	}

	/**
	 * Stores one field of the axForm record by its column position. Column 0 starts a brand-new
	 * fmProperties, so any form already held in currentForm is replaced, and every later column,
	 * control and info record writes into the new one. Columns with no case, such as 4, 11 and 16
	 * to 21, are read and ignored.
	 */
	private void addFormProperties(String value, int column) {
		switch (column) {
		case 0:
			// The collections and rectangle are created here because control, layout and script
			// handling later add to them without null checks.
			currentForm = new fmProperties();
			currentForm.m_className = value;
			currentForm.m_object = new ArrayList<>();
			currentForm.m_formLayout = new HashMap<>();
			currentForm.m_rect = new Rect();
			currentForm.m_script = null;
			break;
		case 1:
			currentForm.m_formName = value;
			break;
		case 2:
			// Column 2 gives the height: the rectangle is anchored at top 0, so a value of 480
			// yields top 0 and bottom 480.
			currentForm.m_rect.top = 0;
			currentForm.m_rect.bottom = typeChange.getInt(value);
			break;
		case 3:
			// Column 3 gives the width the same way: 320 yields left 0 and right 320.
			currentForm.m_rect.left = 0;
			currentForm.m_rect.right = typeChange.getInt(value);
			break;

		case 22:
			currentForm.m_paintColor = typeChange.getLong(value);
			break;
		case 5:
			currentForm.m_description = value;
			break;
		case 6:
			currentForm.m_fontName = value;
			break;
		case 7:
			currentForm.m_fontSize = typeChange.getInt(value);
			break;
		case 8:
			currentForm.m_fontStyle = typeChange.getInt(value);
			break;
		case 9:
			currentForm.m_options = typeChange.getInt(value);
			break;
		case 10:
			currentForm.m_caption = value;
			break;
		case 12:
			currentForm.m_formMethod = typeChange.getInt(value);
			break;
		case 13:
			currentForm.m_trCode = value;
			break;
		case 14:
			currentForm.m_repeatTime = typeChange.getInt(value);
			break;
		case 15:
			currentForm.m_flashColor = typeChange.getLong(value);
			break;
		case 23:
			currentForm.m_formKind = typeChange.getInt(value);
			break;
		case 24:
			currentForm.m_alpha = typeChange.getInt(value);
			break;
		case 25:
			// Only this text column is trimmed; other string columns keep any surrounding spaces.
			currentForm.m_formController = value.trim();
			break;

		}
	}

	/**
	 * Wraps one form-level event script into script text and appends it to currentForm.m_script.
	 * The event name is mapped to an index through m_hmEventMap, and names missing from it are
	 * dropped without error. The index picks the wrapper: 1 and 2 get a (tr, session) function, 4
	 * gets (code, data, state), 10 gets (layout), 8 is inlined as bare code, 9 is replaced by the
	 * scripts of included forms, and any other index gets a function without parameters.
	 */
	private void addFormScript(String event, String script)
			throws UnsupportedEncodingException, IllegalAccessException,
			InvocationTargetException {
		// Slots are indexed by event number, so every index that m_hmEventMap yields must stay
		// below 40. The array is created before the name lookup, so even an unknown event leaves
		// an empty array behind.
		if (currentForm.m_nameEvents == null) {
			currentForm.m_nameEvents = new String[40];
			for (int i = 0; i < currentForm.m_nameEvents.length; i++)
				currentForm.m_nameEvents[i] = null;
		}
		Integer map = fmProperties.m_hmEventMap.get(event);
		if (map == null)
			return;
		String tmp = null;
		switch (map) {
		case 8:
			tmp = String.format("\n %s \n", script);
			break;
		// Example: an event named Foo that maps to index 1, with body x=1, becomes "function
		// MAPFoo(tr, session)\n x=1 \nend\n", and slot 1 then holds MAPFoo.
		case 1:
		case 2:
			tmp = String.format("function MAP%s(tr, session)\n %s \nend\n",
					event, script);
			break;
		// getDeclareMap loads the named forms through a separate parser, and their own declaration
		// blocks are expanded the same way while they are parsed.
		case 9:
			tmp = getDeclareMap(script);
			break;
		case 10:
			tmp = String.format("function MAP%s(layout)\n %s \nend\n", event,
					script);
			break;
		case 4:
			tmp = String.format("function MAP%s(code, data, state)\n %s \nend\n", event,
					script);
			break;	
		default:
			tmp = String.format("function MAP%s()\n %s \nend\n", event, script);
			break;
		}
		// inline code and declarations are not bound to an event handler
		if (map != 8 && map != 9)
			currentForm.m_nameEvents[map] = String.format("MAP%s", event);
		// Each wrapped script is appended after the earlier ones, so m_script keeps the order in
		// which events occur in the file.
		if (currentForm.m_script == null) {
			currentForm.m_script = tmp;
		} else {
			StringBuilder sb = new StringBuilder();
			sb.append(currentForm.m_script);
			sb.append(tmp);
			currentForm.m_script = null;
			currentForm.m_script = sb.toString();
		}
	}

	/**
	 * Wraps one control event into a script function named after the control and the event. The
	 * function is appended to the form-wide m_script rather than kept on the control, and its name
	 * is recorded in the control's m_nameEvents slot for the event's index from m_hmEventObject. A
	 * null script or an unknown event name adds nothing.
	 */
	private void addObjectScript(foProperties property, String event,
			String script) {
		if (script == null)
			return;
		// Twenty slots, so every index that m_hmEventObject yields must be below 20.
		if (property.m_nameEvents == null) {
			property.m_nameEvents = new String[20];
			for (int i = 0; i < property.m_nameEvents.length; i++)
				property.m_nameEvents[i] = null;
		}
		Integer map = fmProperties.m_hmEventObject.get(event);
		if (map == null)
			return;
		String tmp = null;
		// The prefix depends on how typeChange.getInt reads the control name: a result of 0 gives
		// no prefix, any other result gives S. For a control named okBtn that getInt turns into 0,
		// the event Click yields the function okBtnClick.
		String scope = typeChange.getInt(property.m_name) == 0 ? "" : "S";
		// Index 4 is the only control event given parameters, x and y; every other handler is
		// declared without arguments.
		if (map == 4)
			tmp = String.format("function %s%s%s(x, y)\n %s\n end\n", scope,
					property.m_name, event, script);
		else
			tmp = String.format("function %s%s%s ()\n %s\n end\n", scope,
					property.m_name, event, script);
		if (currentForm.m_script == null) {
			currentForm.m_script = tmp;
		} else {
			StringBuilder sb = new StringBuilder();
			sb.append(currentForm.m_script);
			sb.append(tmp);
			currentForm.m_script = null;
			currentForm.m_script = sb.toString();
		}
		// The stored name is built from the same prefix, control name and event as the function
		// header above, so it matches that header.
		property.m_nameEvents[map] = String.format("%s%s%s", scope,
				property.m_name, event);
	}

	/**
	 * Routes one field of a list item that belongs to a control to the item handler for the
	 * control's type code. Only codes 5, 6 and 15 have item handlers here; item fields under any
	 * other code are dropped.
	 */
	private void addObjectItemProperties(foProperties property,
			foLayoutProperties layout, String value, int column)
			throws IllegalAccessException, InvocationTargetException {
		if (property.m_classType == 0) {
			// With no type code yet, the parse name is looked up, and names absent from
			// classTypeByName go to a public add<name>Item method found by reflection. This path
			// reads ownerClass without setting it, so it relies on addObjectProperties having met
			// the same unknown name first; the parsers ensure this by handling a record's
			// properties before its items.
			Integer type = classTypeByName.get(property.m_parseName);
			if (type == null) {
				if (addItemSig == null)
					addItemSig = new Class[] { foLayoutProperties.class,
							String.class, int.class };
				String method = "add" + property.m_parseName + "Item";
				try {
					// getMethod sees only public methods, so a handler reached this way must be
					// public and take exactly (foLayoutProperties, String, int). A missing method
					// only prints a stack trace and the field is lost; exceptions thrown inside
					// the handler surface as InvocationTargetException.
					ownerClass.getMethod(method, addItemSig).invoke(this,
							layout, value, column);
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				}
				return;
			} else
				property.m_classType = type;
		}
		switch (property.m_classType) {
		case 5:
			addaxGridItem(layout, value, column);
			break;
		case 6:
			addaxTableItem(layout, value, column);
			break;
		case 15:
			addaxGridExItem(layout, value, column);
			break;
		}
	}

	/**
	 * Adds one mapping line of a TRINFO record to the input map when column is 0 and to the output
	 * map otherwise. Callers pass scriptTrType, which stays 0 until the record's first SEP_ENTRY.
	 * The line is split on '='; an empty line is ignored, and a line without '=' throws
	 * ArrayIndexOutOfBoundsException at tmp[1].
	 */
	private void addTrInfo(trMap tmap, String value, int column) {
		if (value.length() == 0)
			return;
		String[] tmp = value.split("=");
		// A leading $ marks a dotted pair. For $REC.F1=obj.text the map gets obj -> REC, only if
		// obj is not yet a key, and obj.text -> F1. The left side needs a dot, or in[1] throws.
		if (tmp[0].charAt(0) == '$') {
			String[] in = tmp[0].split("\\.");
			String[] out = tmp[1].split("\\.");
			if (column == 0) {// in
				if (!tmap.m_inmap.containsKey(out[0]))
					tmap.m_inmap.put(out[0], in[0].substring(1));// remove $
				tmap.m_inmap.put(tmp[1], in[1]);
			} else {// out
				if (!tmap.m_outmap.containsKey(out[0]))
					tmap.m_outmap.put(out[0], in[0].substring(1));// remove $
				tmap.m_outmap.put(tmp[1], in[1]);
			}
		} else {
			// A plain line stores the trimmed right side as key and the left side unchanged as
			// value, so "F1 = name" gives key "name" with value "F1 ", trailing space kept.
			if (column == 0)
				tmap.m_inmap.put(tmp[1].trim(), tmp[0]);
			else
				tmap.m_outmap.put(tmp[1].trim(), tmp[0]);
		}
	}

	/**
	 * Calls free() on every cached form and then empties the cache. Does nothing until some parser
	 * has created the cache.
	 */
	public static void formListFree() {
		if (formCache == null)
			return;
		for (Map.Entry<String, fmProperties> entry : formCache.entrySet()) {
			entry.getValue().free();
		}
		formCache.clear();
	}

	// collects the scripts of all forms named by "#include" lines
	private String getDeclareMap(String script)
			throws UnsupportedEncodingException, IllegalAccessException,
			InvocationTargetException {
		// Normalises CRLF to LF, then reads each line word by word, splitting on single spaces. A
		// line such as "#include common" loads the form named common from basePath and appends its
		// whole m_script. Lines with fewer than two words, or with no #include followed by a name,
		// add nothing.
		String[] lines = script.replaceAll("\r\n", "\n").split("\n");
		StringBuilder sb = new StringBuilder();
		fmProperties include = null;
		axParser parser = null;
		for (int i = 0; i < lines.length; i++) {
			String[] words = lines[i].split(" ");
			if (words.length < 2)
				continue;
			String includeName = null;
			for (int j = 0; j < words.length; j++) {
				if ("#include".equals(words[j]) && j + 1 < words.length) {
					includeName = words[j + 1];
					break;
				}
			}
			if (includeName == null) {
				for (int j = 0; j < words.length; j++)
					words[j] = null;
				continue;
			}
			// A second parser is needed because readMap on this one would reset currentForm, the
			// form still being parsed. It is created on the first include and reused for the rest.
			if (parser == null)
				parser = new axParser(context);
			// The included form may come from the cache, and when caching is on it is a clone. A
			// null result, such as from a missing file, is skipped.
			include = parser.readMap(basePath, includeName);
			if (include != null) {
				if (include.m_script != null)
					sb.append(include.m_script);
				// Once copied into the builder, the script is cleared on the returned form.
				include.m_script = null;
			}
		}
		if (include != null)
			include.m_script = null;
		return sb.toString();
	}

	/**
	 * Parses one comma-separated layout entry, name,left,top,right,bottom,attribute, into a
	 * formLayout. Empty text or fewer than six fields yields null, which callers skip; fields past
	 * the sixth are ignored. Example: "main,0,0,320,480,1" gives name main, Rect(0, 0, 320, 480)
	 * and attribute 1.
	 */
	private fmProperties.formLayout parseLayout(String value) {
		if (value.length() == 0)
			return null;
		String[] tmp = value.split(",");
		if (tmp.length < 6) {
			for (int i = 0; i < tmp.length; i++)
				tmp[i] = null;
			return null;
		}
		fmProperties.formLayout flayout = new fmProperties.formLayout();
		flayout.m_name = tmp[0];
		flayout.m_rect = new Rect(typeChange.getInt(tmp[1]), typeChange.getInt(tmp[2]), typeChange.getInt(tmp[3]), typeChange.getInt(tmp[4]));
		flayout.m_attribute = typeChange.getInt(tmp[5]);

		for (int i = 1; i < tmp.length; i++)
			tmp[i] = null;
		return flayout;
	}

	/**
	 * Stores one field of a control record. Until the control has a type code, the value of column
	 * 0 is kept as its parse name, and fields that arrive before any parse name is set are
	 * dropped. A known name sets the type code and falls through to the switch; an unknown one is
	 * sent by reflection to a public add<name>Properties(foProperties, String, int) method.
	 */
	public void addObjectProperties(foProperties property, String value,
			int column) throws IllegalAccessException, InvocationTargetException {
		if (property.m_classType == 0) {
			if (property.m_parseName == null) {
				if (column != 0)
					return;
				property.m_parseName = value;
			}
			Integer type = classTypeByName.get(property.m_parseName);
			if (type == null) {
				if (addObjectPropertiesSig == null)
					addObjectPropertiesSig = new Class[] { foProperties.class,
							String.class, int.class };
				// getClass() returns the runtime class, so a subclass that declares further public
				// handlers is searched as well.
				if (ownerClass == null)
					ownerClass = getClass();
				String method = "add" + property.m_parseName + "Properties";
				try {
					// A reflected handler is expected to set m_classType itself at column 0, as
					// the built-in handlers do; while it stays 0, every field of this control
					// repeats the lookup and the reflective call.
					ownerClass.getMethod(method, addObjectPropertiesSig).invoke(this,
							property, value, column);
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				}
				return;
			} else
				property.m_classType = type;
		}
		// Each code here matches the m_classType its handler assigns at column 0, so a control
		// keeps routing to the same handler. A code without a case, such as 13, drops the field.
		switch (property.m_classType) {
		case 1:
			addaxEditProperties(property, value, column);
			break;
		case 2:
			addaxOutputProperties(property, value, column);
			break;
		case 3:
			addaxLabelProperties(property, value, column);
			break;
		case 4:
			addaxImageViewProperties(property, value, column);
			break;
		case 5:
			addaxGridProperties(property, value, column);
			break;
		case 6:
			addaxTableProperties(property, value, column);
			break;
		case 7:
			addaxTabProperties(property, value, column);
			break;
		case 8:
			addaxButtonProperties(property, value, column);
			break;
		case 9:
			addaxWebViewProperties(property, value, column);
			break;
		case 10:
			addaxComboProperties(property, value, column);
			break;
		case 11:
			addaxRadioProperties(property, value, column);
			break;
		case 12:
			addaxCheckProperties(property, value, column);
			break;
		case 14:
			addaxBoxProperties(property, value, column);
			break;
		case 15:
			addaxGridExProperties(property, value, column);
			break;
		case 101:
			addaxObjectProperties(property, value, column);
			break;
		case 104:
			addaxControlProperties(property, value, column);
			break;
		}
	}

	/**
	 * Box fields by column: 0 the class name and a fresh rectangle, 1 the name copied to the
	 * layout, 2 to 5 left, top, right and bottom, then line thickness, flag words, colours and
	 * alpha. Column 0 must be the first field, since every rectangle column writes into the Rect
	 * it creates.
	 */
	public void addaxBoxProperties(foProperties property, String value,
			int column) {
		switch (column) {
		case 0:
			property.m_className = value;
			property.m_classType = 14;
			property.m_layout.m_rect = new Rect();
			break;
		case 1:
			property.m_name = value;
			property.m_layout.m_name = value;
			break;
		case 2:
			property.m_layout.m_rect.left = typeChange.getInt(value);
			break;
		case 3:
			property.m_layout.m_rect.top = typeChange.getInt(value);
			break;
		case 4:
			property.m_layout.m_rect.right = typeChange.getInt(value);
			break;
		case 5:
			property.m_layout.m_rect.bottom = typeChange.getInt(value);
			break;
		// Thickness arrives after the four edges, so a degenerate edge can be widened: a vertical
		// line with left 10, right 10 and thickness 2 ends with right 12, and a horizontal one
		// grows its bottom the same way.
		case 6:
			property.m_layout.m_lineThick = typeChange.getInt(value);
			if (property.m_layout.m_rect.left == property.m_layout.m_rect.right)
				property.m_layout.m_rect.right += property.m_layout.m_lineThick;
			if (property.m_layout.m_rect.top == property.m_layout.m_rect.bottom)
				property.m_layout.m_rect.bottom += property.m_layout.m_lineThick;
			break;
		case 7:
			property.m_layout.m_properties = typeChange.getLong(value);
			break;
		case 8:
			property.m_layout.m_attribute = typeChange.getLong(value);
			break;
		case 9:
			property.m_layout.m_paintColor = typeChange.getLong(value);
			break;
		case 10:
			property.m_layout.m_textColor = typeChange.getLong(value);
			break;
		case 11:
			property.m_layout.m_alpha = typeChange.getInt(value);
			break;
		}
	}

	/**
	 * Button fields use the shared first six columns (class, name, four edges), then text, images,
	 * alignment, font, flags, colours and tab order; column 11 has no case and is ignored.
	 */
	public void addaxButtonProperties(foProperties property, String value,
			int column) {
		switch (column) {
		case 0:
			property.m_className = value;
			property.m_classType = 8;
			property.m_layout.m_rect = new Rect();
			break;
		case 1:
			property.m_name = value;
			property.m_layout.m_name = value;
			break;
		case 2:
			property.m_layout.m_rect.left = typeChange.getInt(value);
			break;
		case 3:
			property.m_layout.m_rect.top = typeChange.getInt(value);
			break;
		case 4:
			property.m_layout.m_rect.right = typeChange.getInt(value);
			break;
		case 5:
			property.m_layout.m_rect.bottom = typeChange.getInt(value);
			break;
		case 6:
			property.m_layout.m_data = value;
			break;
		case 7:
			property.m_layout.m_backImage = value;
			break;
		case 8:
			property.m_voiceover = value;
			break;
		case 9:
			property.m_layout.m_dataAlignment = typeChange.getInt(value);
			break;
		case 10:
			property.m_layout.m_fontName = value;
			break;
		case 12:
			property.m_layout.m_fontStyle = typeChange.getInt(value);
			break;
		case 13:
			property.m_layout.m_properties = typeChange.getLong(value);
			break;
		case 14:
			property.m_layout.m_imageAlign = typeChange.getInt(value);
			break;
		case 15:
			property.m_layout.m_attribute = typeChange.getLong(value);
			break;
		case 16:
			property.m_layout.m_paintColor = typeChange.getLong(value);
			break;
		// Text colour also seeds the highlight text colour. A later column 24 replaces that
		// default, which works because columns are read in ascending order.
		case 17:
			property.m_layout.m_textColor = typeChange.getLong(value);
			property.m_layout.m_hTextColor = property.m_layout.m_textColor;
			break;
		case 18:
			property.m_tabOrder = typeChange.getInt(value);
			break;
		case 19:
			property.m_layout.m_sPaintColor = typeChange.getLong(value);
			break;
		case 20:
			property.m_layout.m_fontSize = typeChange.getInt(value);
			break;
		case 21:
			property.m_layout.m_alpha = typeChange.getInt(value);
			break;
		case 22:
			property.m_layout.m_optionImage = value;
			break;
		case 23:
			property.m_layout.m_Margin = value;
			break;
		case 24:
			property.m_layout.m_hTextColor = typeChange.getLong(value);
			break;
		}
	}

	/**
	 * Check-box fields share columns 0 to 12 with the button handler; from 13 on the numbering
	 * differs, so the two tables cannot be swapped.
	 */
	public void addaxCheckProperties(foProperties property, String value,
			int column) {
		switch (column) {
		case 0:
			property.m_className = value;
			property.m_classType = 12;
			property.m_layout.m_rect = new Rect();
			break;
		case 1:
			property.m_name = value;
			property.m_layout.m_name = value;
			break;
		case 2:
			property.m_layout.m_rect.left = typeChange.getInt(value);
			break;
		case 3:
			property.m_layout.m_rect.top = typeChange.getInt(value);
			break;
		case 4:
			property.m_layout.m_rect.right = typeChange.getInt(value);
			break;
		case 5:
			property.m_layout.m_rect.bottom = typeChange.getInt(value);
			break;
		case 6:
			property.m_layout.m_data = value;
			break;
		case 7:
			property.m_layout.m_backImage = value;
			break;
		case 8:
			property.m_voiceover = value;
			break;
		case 9:
			property.m_layout.m_dataAlignment = typeChange.getInt(value);
			break;
		case 10:
			property.m_layout.m_fontName = value;
			break;
		case 12:
			property.m_layout.m_fontStyle = typeChange.getInt(value);
			break;
		// Only the value 1 is stored, as m_length 1; any other value leaves m_length as it was
		// rather than clearing it.
		case 13:
			if (typeChange.getInt(value) == 1)
				property.m_layout.m_length = 1;
			break;
		case 14:
			property.m_layout.m_properties = typeChange.getLong(value);
			break;
		case 15:
			property.m_layout.m_imageAlign = typeChange.getInt(value);
			break;
		case 16:
			property.m_layout.m_attribute = typeChange.getLong(value);
			break;
		case 17:
			property.m_layout.m_paintColor = typeChange.getLong(value);
			break;
		case 18:
			property.m_layout.m_textColor = typeChange.getLong(value);
			property.m_layout.m_hTextColor = property.m_layout.m_textColor;
			break;
		case 19:
			property.m_tabOrder = typeChange.getInt(value);
			break;
		case 20:
			property.m_layout.m_fontSize = typeChange.getInt(value);
			break;
		case 21:
			property.m_layout.m_alpha = typeChange.getInt(value);
			break;
		case 22:
			property.m_layout.m_optionImage = value;
			break;
		case 23:
			property.m_layout.m_Margin = value;
			break;
		case 24:
			property.m_layout.m_hTextColor = typeChange.getLong(value);
			break;
		}
	}

	/**
	 * Combo fields: beyond the shared first six, columns set length and entry counts, selection,
	 * kind, head text, data, images, font, flags and colours. Columns 10, 15, 16, 18 and 26 to 28
	 * have no case.
	 */
	public void addaxComboProperties(foProperties property, String value,
			int column) {
		switch (column) {
		case 0:
			property.m_className = value;
			property.m_classType = 10;
			property.m_layout.m_rect = new Rect();
			break;
		case 1:
			property.m_name = value;
			property.m_layout.m_name = value;
			break;
		case 2:
			property.m_layout.m_rect.left = typeChange.getInt(value);
			break;
		case 3:
			property.m_layout.m_rect.top = typeChange.getInt(value);
			break;
		case 4:
			property.m_layout.m_rect.right = typeChange.getInt(value);
			break;
		case 5:
			property.m_layout.m_rect.bottom = typeChange.getInt(value);
			break;
		case 6:
			property.m_layout.m_length = typeChange.getInt(value);
			break;
		case 7:
			property.m_layout.m_entryCount = typeChange.getInt(value);
			break;
		case 8:
			property.m_layout.m_visibleCount = typeChange.getInt(value);
			break;
		case 9:
			property.m_layout.m_selIndex = typeChange.getInt(value);
			break;
		case 11:
			property.m_layout.m_kind = typeChange.getInt(value);
			break;
		case 12:
			property.m_layout.m_head = value;
			break;
		case 13:
			property.m_layout.m_data = value;
			break;
		case 14:
			property.m_layout.m_backImage = value;
			break;
		case 17:
			property.m_layout.m_fontName = value;
			break;
		case 19:
			property.m_layout.m_fontStyle = typeChange.getInt(value);
			break;
		case 20:
			property.m_layout.m_properties = typeChange.getLong(value);
			break;
		case 21:
			property.m_layout.m_attribute = typeChange.getLong(value);
			break;
		case 22:
			property.m_layout.m_subAttribute = typeChange.getLong(value);
			break;
		case 23:
			property.m_layout.m_paintColor = typeChange.getLong(value);
			break;
		// As in the button table, the text colour seeds the highlight text colour until column 39
		// replaces it.
		case 24:
			property.m_layout.m_textColor = typeChange.getLong(value);
			property.m_layout.m_hTextColor = property.m_layout.m_textColor;
			break;
		case 25:
			property.m_tabOrder = typeChange.getInt(value);
			break;
		case 29:
			property.m_layout.m_sPaintColor = typeChange.getLong(value);
			break;
		case 30:
			property.m_layout.m_fontSize = typeChange.getInt(value);
			break;
		case 31:
			property.m_layout.m_alpha = typeChange.getInt(value);
			break;
		case 32:
			property.m_layout.m_dataAlignment = typeChange.getInt(value);
			break;
		case 33:
			property.m_layout.m_optionImage = value;
			break;
		case 34:
			property.m_layout.m_listImage = value;
			break;
		case 35:
			property.m_layout.m_itemImage = value;
			break;
		case 36:
			property.m_layout.m_hPaintColor = typeChange.getLong(value);
			break;
		case 37:
			property.m_layout.m_sTextColor = typeChange.getLong(value);
			break;
		case 38:
			property.m_layout.m_Margin = value;
			break;
		case 39:
			property.m_layout.m_hTextColor = typeChange.getLong(value);
			break;
		}
	}

	/**
	 * Generic control fields. Unlike the other handlers, column 0 sets only the type code and
	 * rectangle, and the class name is read from column 9. Columns 11, 13 and 18 to 20 are
	 * ignored.
	 */
	public void addaxControlProperties(foProperties property, String value,
			int column) {
		switch (column) {
		case 0:
			property.m_classType = 104;
			property.m_layout.m_rect = new Rect();
			break;
		case 1:
			property.m_name = value;
			property.m_layout.m_name = value;
			break;
		case 2:
			property.m_layout.m_rect.left = typeChange.getInt(value);
			break;
		case 3:
			property.m_layout.m_rect.top = typeChange.getInt(value);
			break;
		case 4:
			property.m_layout.m_rect.right = typeChange.getInt(value);
			break;
		case 5:
			property.m_layout.m_rect.bottom = typeChange.getInt(value);
			break;
		case 6:
			property.m_layout.m_properties = typeChange.getLong(value);
			break;
		case 7:
			property.m_layout.m_attribute = typeChange.getLong(value);
			break;
		case 8:
			property.m_layout.m_subAttribute = typeChange.getLong(value);
			break;
		case 9:
			property.m_className = value;
			break;
		case 10:
			property.m_layout.m_data = value;
			break;
		case 12:
			property.m_layout.m_fontName = value;
			break;
		case 14:
			property.m_layout.m_fontStyle = typeChange.getInt(value);
			break;
		case 15:
			property.m_layout.m_paintColor = typeChange.getLong(value);
			break;
		case 16:
			property.m_layout.m_textColor = typeChange.getLong(value);
			break;
		case 17:
			property.m_tabOrder = typeChange.getInt(value);
			break;
		case 21:
			property.m_layout.m_fontSize = typeChange.getInt(value);
			break;
		// The up and down colours also serve as the default limit colours; columns 26 and 27, read
		// later, override them when present.
		case 22:
			property.m_layout.m_upColor = typeChange.getLong(value);
			property.m_layout.m_upLimitColor = property.m_layout.m_upColor;
			break;
		case 23:
			property.m_layout.m_downColor = typeChange.getLong(value);
			property.m_layout.m_downLimitColor = property.m_layout.m_downColor;
			break;
		// A blank value leaves m_rts at whatever it held instead of passing empty text to getInt.
		case 24:
			if (value.trim().length() > 0)
				property.m_layout.m_rts = typeChange.getInt(value);
			break;
		case 25:
			property.m_layout.m_alpha = typeChange.getInt(value);
			break;
		case 26:
			property.m_layout.m_upLimitColor = typeChange.getLong(value);
			break;
		case 27:
			property.m_layout.m_downLimitColor = typeChange.getLong(value);
			break;
		}
	}

	/**
	 * Edit fields, the longest table: beyond geometry it covers length, kind, digit count, hint,
	 * encryption key, edit format, up, down and limit colours, border, rts and blink style.
	 * Columns 13, 20 and 27 to 29 are ignored.
	 */
	public void addaxEditProperties(foProperties property, String value,
			int column) {
		switch (column) {
		case 0:
			property.m_className = value;
			property.m_classType = 1;
			property.m_layout.m_rect = new Rect();
			// The blink background starts as the form's flash colour, so the axForm record, whose
			// column 15 sets it, must be parsed before this control; column 38 can replace it.
			property.m_layout.m_bPaintColor = currentForm.m_flashColor;
			break;

		case 1:
			property.m_name = value;
			property.m_layout.m_name = value;
			break;
		case 2:
			property.m_layout.m_rect.left = typeChange.getInt(value);
			break;
		case 3:
			property.m_layout.m_rect.top = typeChange.getInt(value);
			break;
		case 4:
			property.m_layout.m_rect.right = typeChange.getInt(value);
			break;
		case 5:
			property.m_layout.m_rect.bottom = typeChange.getInt(value);
			break;
		case 6:
			property.m_layout.m_length = typeChange.getInt(value);
			break;
		case 7:
			property.m_layout.m_kind = typeChange.getInt(value);
			break;
		case 8:
			property.m_layout.m_digit = typeChange.getInt(value);
			break;
		case 9:
			property.m_layout.m_properties = typeChange.getLong(value);
			break;
		case 10:
			property.m_layout.m_data = value;
			break;
		case 11:
			property.m_layout.m_backImage = value;
			break;
		case 12:
			property.m_layout.m_hint = value;
			break;
		case 14:
			// Values from the parsers come from new String and are never null, so this branch
			// matters only to direct callers of this public method.
			property.m_layout.m_imageAlign = value == null ? -1 : typeChange.getInt(value);
			break;
		case 15:
			property.m_encryptKey = value;
			break;
		case 16:
			property.m_layout.m_editFormat = value;
			break;
		case 17:
			property.m_layout.m_upColor = typeChange.getLong(value);
			property.m_layout.m_upLimitColor = property.m_layout.m_upColor;
			break;
		case 18:
			property.m_layout.m_downColor = typeChange.getLong(value);
			property.m_layout.m_downLimitColor = property.m_layout.m_downColor;
			break;
		case 19:
			property.m_layout.m_fontName = value;
			break;

		case 21:
			property.m_layout.m_fontStyle = typeChange.getInt(value);
			break;
		case 22:
			property.m_layout.m_attribute = typeChange.getLong(value);
			break;
		case 23:
			property.m_layout.m_subAttribute = typeChange.getLong(value);
			break;
		case 24:
			property.m_layout.m_paintColor = typeChange.getLong(value);
			break;
		case 25:
			property.m_layout.m_textColor = typeChange.getLong(value);
			break;
		case 26:
			property.m_tabOrder = typeChange.getInt(value);
			break;
		case 30:
			property.m_layout.m_border = typeChange.getInt(value);
			break;
		case 31:
			property.m_layout.m_hPaintColor = typeChange.getLong(value);
			break;
		case 32:
			if (value.trim().length() > 0)
				property.m_layout.m_rts = typeChange.getInt(value);
			break;
		case 33:
			property.m_layout.m_fontSize = typeChange.getInt(value);
			break;
		case 34:
			property.m_layout.m_alpha = typeChange.getInt(value);
			break;
		case 35:
			property.m_layout.m_dataAlignment = typeChange.getInt(value);
			break;
		case 36:
			property.m_layout.m_domino = value;
			break;
		case 37:
			property.m_layout.m_Margin = value;
			break;
		case 38:
			property.m_layout.m_bPaintColor = typeChange.getLong(value);
			break;
		case 39:
			property.m_layout.m_blinkStyle = typeChange.getInt(value);
			break;
		case 40:
			property.m_layout.m_hTextColor = typeChange.getLong(value);
			break;
		case 41:
			property.m_layout.m_upLimitColor = typeChange.getLong(value);
			;
			break;
		case 42:
			property.m_layout.m_downLimitColor = typeChange.getLong(value);
			;
			break;
		}
	}

	/**
	 * Fields of one list item inside a GridEx control, numbered from 0 for each item. Column 0
	 * must come first because it creates the Rect that column 2 writes; only right is set, so
	 * left, top and bottom stay 0. Columns 3, 11 and 21 are ignored.
	 */
	public void addaxGridExItem(foLayoutProperties layout, String value,
			int column) {
		switch (column) {
		case 0:
			layout.m_name = value;
			layout.m_rect = new Rect();
			break; // name
		case 1:
			layout.m_length = typeChange.getInt(value);
			break;
		case 2:
			layout.m_rect.right = typeChange.getInt(value);
			break;
		case 4:
			layout.m_head = value;
			break;
		case 5:
			layout.m_headAlignment = typeChange.getInt(value);
			break;
		case 6:
			layout.m_dataAlignment = typeChange.getInt(value);
			break;
		case 7:
			layout.m_hPaintColor = typeChange.getLong(value);
			break;
		case 8:
			layout.m_hTextColor = typeChange.getLong(value);
			break;
		case 9:
			layout.m_digit = typeChange.getInt(value);
			break;
		case 10:
			layout.m_kind = typeChange.getInt(value);
			break;
		case 12:
			layout.m_attribute = typeChange.getLong(value);
			break;
		case 13:
			layout.m_subAttribute = typeChange.getLong(value);
			break;
		case 14:
			layout.m_paintColor = typeChange.getLong(value);
			break;
		case 15:
			layout.m_textColor = typeChange.getLong(value);
			break;
		case 16:
			layout.m_domino = value;
			break;
		case 17:
			layout.m_properties = typeChange.getLong(value);
			break;
		case 18:
			layout.m_editFormat = value;
			break;
		case 19:
			layout.m_upColor = typeChange.getLong(value);
			layout.m_upLimitColor = layout.m_upColor;
			break;
		case 20:
			layout.m_downColor = typeChange.getLong(value);
			layout.m_downLimitColor = layout.m_downColor;
			break;
		case 22:
			layout.m_gridComboText = value;
			break;
		// These columns, and 37 below, feed m_data only when non-blank after trimming; the last
		// non-blank one among them wins, because columns arrive in order.
		case 23:
		case 24:
		case 25:
			value = value.trim();
			if (value.length() > 0)
				layout.m_data = value;
			break;
		case 26:
			layout.m_backImage = value;
			break;
		case 27:
			if (value.trim().length() > 0)
				layout.m_rts = typeChange.getInt(value);
			break;
		case 28:
			layout.m_cellKind = typeChange.getInt(value);
			break;
		case 29:
			layout.m_fontName = value;
			break;
		case 30:
			layout.m_fontSize = typeChange.getInt(value);
			break;
		case 31:
			layout.m_fontStyle = typeChange.getInt(value);
			break;
		case 32:
			layout.m_hint = value;
			break;
		case 33:
			layout.m_optionImage = value;
			break;
		case 34:
			layout.m_cellHeight = typeChange.getInt(value);
			break;
		case 35:
			layout.m_headHeight = typeChange.getInt(value);
			break;
		// A non-blank value here replaces the domino text from column 16, while a blank one keeps
		// it.
		case 36:
			if (value.trim().length() > 0)
				layout.m_domino = value;
			break;
		case 37:
			if (value.trim().length() > 0)
				layout.m_data = value;
			break;
		case 38:
			layout.m_Margin = value;
			break;
		case 39:
			layout.m_chartlimit = typeChange.getInt(value);
			break;
		case 40:
			layout.m_upLimitColor = typeChange.getLong(value);
			;
			break;
		case 41:
			layout.m_downLimitColor = typeChange.getLong(value);
			;
			break;
		}
	}

	/**
	 * GridEx control fields, numbered exactly like addaxGridProperties but tagged with type 15,
	 * which sends the control's items to addaxGridExItem instead of addaxGridItem.
	 */
	public void addaxGridExProperties(foProperties property, String value,
			int column) {
		switch (column) {
		case 0:
			property.m_className = value;
			property.m_classType = 15;
			property.m_layout.m_rect = new Rect();
			// Same reliance on the form's flash colour as the edit handler.
			property.m_layout.m_bPaintColor = currentForm.m_flashColor;
			break;
		case 1:
			property.m_name = value;
			property.m_layout.m_name = value;
			break;
		case 2:
			property.m_layout.m_rect.left = typeChange.getInt(value);
			break;
		case 3:
			property.m_layout.m_rect.top = typeChange.getInt(value);
			break;
		case 4:
			property.m_layout.m_rect.right = typeChange.getInt(value);
			break;
		case 5:
			property.m_layout.m_rect.bottom = typeChange.getInt(value);
			break;
		case 6:
			property.m_layout.m_visibleCount = typeChange.getInt(value);
			break;
		case 7:
			property.m_layout.m_cellHeight = typeChange.getInt(value);
			break;
		case 8:
			property.m_layout.m_entryCount = typeChange.getInt(value);
			break;
		case 9:
			property.m_layout.m_colCount = typeChange.getInt(value);
			break;
		case 10:
			property.m_layout.m_paintColor = typeChange.getLong(value);
			break;
		case 12:
			property.m_layout.m_hPaintColor = typeChange.getLong(value);
			break;
		case 13:
			property.m_layout.m_sPaintColor = typeChange.getLong(value);
			break;
		case 14:
			property.m_layout.m_isEdit = typeChange.getInt(value);
			break;
		case 15:
			property.m_layout.m_fontName = value;
			break;
		case 17:
			property.m_layout.m_fontStyle = typeChange.getInt(value);
			break;
		case 19:
			property.m_layout.m_properties = typeChange.getLong(value);
			break;
		case 20:
			property.m_layout.m_subAttribute = typeChange.getLong(value);
			break;
		case 21:
			property.m_tabOrder = typeChange.getInt(value);
			break;
		case 25:
			property.m_layout.m_fixedRow = typeChange.getInt(value);
			break;
		case 26:
			property.m_layout.m_fixedColumn = typeChange.getInt(value);
			break;
		case 27:
			property.m_layout.m_headHeight = typeChange.getInt(value);
			break;
		case 28:
			property.m_layout.m_selIndex = typeChange.getInt(value);
			break;
		case 29:
			property.m_layout.m_textColor = typeChange.getLong(value);
			break;
		case 30:
			property.m_layout.m_sTextColor = typeChange.getLong(value);
			break;
		case 31:
			property.m_layout.m_fontSize = typeChange.getInt(value);
			break;
		case 32:
			property.m_layout.m_alpha = typeChange.getInt(value);
			break;
		case 33:
			property.m_layout.m_backImage = value;
			break;
		case 34:
			property.m_layout.m_selectionStyle = typeChange.getInt(value);
			break;
		case 35:
			property.m_layout.m_optionType = typeChange.getInt(value);
			break;
		case 36:
			property.m_layout.m_optionImage = value;
			break;
		case 37:
			property.m_layout.m_bPaintColor = typeChange.getLong(value);
			break;
		case 38:
			property.m_layout.m_Margin = value;
			break;
		case 39:
			property.m_layout.m_blinkStyle = typeChange.getInt(value);
			break;
		}
	}

	/**
	 * Items of a type-5 grid use the GridEx item numbers for the columns they share, but many
	 * GridEx columns, among them 22 to 26 and 28 to 32, are ignored here.
	 */
	public void addaxGridItem(foLayoutProperties layout, String value,
			int column) {
		switch (column) {
		case 0:
			layout.m_name = value;
			layout.m_rect = new Rect();
			break; // name
		case 1:
			layout.m_length = typeChange.getInt(value);
			break;
		case 2:
			layout.m_rect.right = typeChange.getInt(value);
			break;
		case 4:
			layout.m_head = value;
			break;
		case 5:
			layout.m_headAlignment = typeChange.getInt(value);
			break;
		case 6:
			layout.m_dataAlignment = typeChange.getInt(value);
			break;
		case 7:
			layout.m_hPaintColor = typeChange.getLong(value);
			break;
		case 8:
			layout.m_hTextColor = typeChange.getLong(value);
			break;
		case 9:
			layout.m_digit = typeChange.getInt(value);
			break;
		case 10:
			layout.m_kind = typeChange.getInt(value);
			break;
		case 12:
			layout.m_attribute = typeChange.getLong(value);
			break;
		case 13:
			layout.m_subAttribute = typeChange.getLong(value);
			break;
		case 14:
			layout.m_paintColor = typeChange.getLong(value);
			break;
		case 15:
			layout.m_textColor = typeChange.getLong(value);
			break;
		case 16:
			layout.m_domino = value;
			break;
		case 17:
			layout.m_properties = typeChange.getLong(value);
			break;
		case 18:
			layout.m_editFormat = value;
			break;
		case 19:
			layout.m_upColor = typeChange.getLong(value);
			layout.m_upLimitColor = layout.m_upColor;
			break;
		case 20:
			layout.m_downColor = typeChange.getLong(value);
			layout.m_downLimitColor = layout.m_downColor;
			break;
		case 27:
			if (value.trim().length() > 0)
				layout.m_rts = typeChange.getInt(value);
			break;
		case 33:
			layout.m_optionImage = value;
			break;
		case 38:
			layout.m_Margin = value;
			break;
		case 40:
			layout.m_upLimitColor = typeChange.getLong(value);
			break;
		case 41:
			layout.m_downLimitColor = typeChange.getLong(value);
			break;
		}
	}

	/**
	 * Grid control fields; type 5 sends this control's items to addaxGridItem. Columns 11, 16, 18
	 * and 22 to 24 are ignored.
	 */
	public void addaxGridProperties(foProperties property, String value,
			int column) {
		switch (column) {
		case 0:
			property.m_className = value;
			property.m_classType = 5;
			property.m_layout.m_rect = new Rect();
			property.m_layout.m_bPaintColor = currentForm.m_flashColor;
			break;
		case 1:
			property.m_name = value;
			property.m_layout.m_name = value;
			break;
		case 2:
			property.m_layout.m_rect.left = typeChange.getInt(value);
			break;
		case 3:
			property.m_layout.m_rect.top = typeChange.getInt(value);
			break;
		case 4:
			property.m_layout.m_rect.right = typeChange.getInt(value);
			break;
		case 5:
			property.m_layout.m_rect.bottom = typeChange.getInt(value);
			break;
		case 6:
			property.m_layout.m_visibleCount = typeChange.getInt(value);
			break;
		case 7:
			property.m_layout.m_cellHeight = typeChange.getInt(value);
			break;
		case 8:
			property.m_layout.m_entryCount = typeChange.getInt(value);
			break;
		case 9:
			property.m_layout.m_colCount = typeChange.getInt(value);
			break;
		case 10:
			property.m_layout.m_paintColor = typeChange.getLong(value);
			break;
		case 12:
			property.m_layout.m_hPaintColor = typeChange.getLong(value);
			break;
		case 13:
			property.m_layout.m_sPaintColor = typeChange.getLong(value);
			break;
		case 14:
			property.m_layout.m_isEdit = typeChange.getInt(value);
			break;
		case 15:
			property.m_layout.m_fontName = value;
			break;
		case 17:
			property.m_layout.m_fontStyle = typeChange.getInt(value);
			break;
		case 19:
			property.m_layout.m_properties = typeChange.getLong(value);
			break;
		case 20:
			property.m_layout.m_subAttribute = typeChange.getLong(value);
			break;
		case 21:
			property.m_tabOrder = typeChange.getInt(value);
			break;
		case 25:
			property.m_layout.m_fixedRow = typeChange.getInt(value);
			break;
		case 26:
			property.m_layout.m_fixedColumn = typeChange.getInt(value);
			break;
		case 27:
			property.m_layout.m_headHeight = typeChange.getInt(value);
			break;
		case 28:
			property.m_layout.m_selIndex = typeChange.getInt(value);
			break;
		case 29:
			property.m_layout.m_textColor = typeChange.getLong(value);
			break;
		case 30:
			property.m_layout.m_sTextColor = typeChange.getLong(value);
			break;
		case 31:
			property.m_layout.m_fontSize = typeChange.getInt(value);
			break;
		case 32:
			property.m_layout.m_alpha = typeChange.getInt(value);
			break;
		case 33:
			property.m_layout.m_backImage = value;
			break;
		case 34:
			property.m_layout.m_selectionStyle = typeChange.getInt(value);
			break;
		case 35:
			property.m_layout.m_optionType = typeChange.getInt(value);
			break;
		case 36:
			property.m_layout.m_optionImage = value;
			break;
		case 37:
			property.m_layout.m_bPaintColor = typeChange.getLong(value);
			break;
		case 38:
			property.m_layout.m_Margin = value;
			break;
		case 39:
			property.m_layout.m_blinkStyle = typeChange.getInt(value);
			break;
		}
	}

	/**
	 * Image fields: geometry, background image, voiceover text, flag word, alignment, colours,
	 * border and alpha; column 6 and anything above 14 are ignored.
	 */
	public void addaxImageViewProperties(foProperties property, String value,
			int column) {
		switch (column) {
		case 0:
			property.m_className = value;
			property.m_classType = 4;
			property.m_layout.m_rect = new Rect();
			break;
		case 1:
			property.m_name = value;
			property.m_layout.m_name = value;
			break;
		case 2:
			property.m_layout.m_rect.left = typeChange.getInt(value);
			break;
		case 3:
			property.m_layout.m_rect.top = typeChange.getInt(value);
			break;
		case 4:
			property.m_layout.m_rect.right = typeChange.getInt(value);
			break;
		case 5:
			property.m_layout.m_rect.bottom = typeChange.getInt(value);
			break;
		case 7:
			property.m_layout.m_backImage = value;
			break;
		case 8:
			property.m_voiceover = value;
			break;
		case 9:
			property.m_layout.m_properties = typeChange.getLong(value);
			break;
		case 10:
			property.m_layout.m_imageAlign = typeChange.getInt(value);
			break;
		case 11:
			property.m_layout.m_paintColor = typeChange.getLong(value);
			break;
		case 12:
			property.m_layout.m_border = typeChange.getInt(value);
			break;
		case 13:
			property.m_layout.m_hPaintColor = typeChange.getLong(value);
			break;
		case 14:
			property.m_layout.m_alpha = typeChange.getInt(value);
			break;
		}
	}

	/**
	 * Label fields; column 13 and anything above 22 are ignored, and unlike the button table the
	 * text colour here does not seed the highlight text colour.
	 */
	public void addaxLabelProperties(foProperties property, String value,
			int column) {
		switch (column) {
		case 0:
			property.m_className = value;
			property.m_classType = 3;
			property.m_layout.m_rect = new Rect();
			break;
		case 1:
			property.m_name = value;
			property.m_layout.m_name = value;
			break;
		case 2:
			property.m_layout.m_rect.left = typeChange.getInt(value);
			break;
		case 3:
			property.m_layout.m_rect.top = typeChange.getInt(value);
			break;
		case 4:
			property.m_layout.m_rect.right = typeChange.getInt(value);
			break;
		case 5:
			property.m_layout.m_rect.bottom = typeChange.getInt(value);
			break;
		case 6:
			property.m_layout.m_data = value;
			break;
		case 7:
			property.m_layout.m_properties = typeChange.getLong(value);
			break;
		case 8:
			property.m_layout.m_imageAlign = typeChange.getInt(value);
			break;
		case 9:
			property.m_layout.m_backImage = value;
			break;
		case 10:
			property.m_voiceover = value;
			break;
		case 11:
			property.m_layout.m_dataAlignment = typeChange.getInt(value);
			break;
		case 12:
			property.m_layout.m_fontName = value;
			break;
		case 14:
			property.m_layout.m_fontStyle = typeChange.getInt(value);
			break;
		case 15:
			property.m_layout.m_attribute = typeChange.getLong(value);
			break;
		case 16:
			property.m_layout.m_paintColor = typeChange.getLong(value);
			break;
		case 17:
			property.m_layout.m_textColor = typeChange.getLong(value);
			break;
		case 18:
			property.m_layout.m_border = typeChange.getInt(value);
			break;
		case 19:
			property.m_layout.m_hPaintColor = typeChange.getLong(value);
			break;
		case 20:
			property.m_layout.m_fontSize = typeChange.getInt(value);
			break;
		case 21:
			property.m_layout.m_alpha = typeChange.getInt(value);
			break;
		case 22:
			property.m_layout.m_Margin = value;
			break;
		}
	}

	/**
	 * Generic object fields: geometry, data, the three flag words and tab order; columns above 10
	 * are ignored.
	 */
	public void addaxObjectProperties(foProperties property, String value,
			int column) {
		switch (column) {
		case 0:
			property.m_className = value;
			property.m_classType = 101;
			property.m_layout.m_rect = new Rect();
			break;
		case 1:
			property.m_name = value;
			property.m_layout.m_name = value;
			break;
		case 2:
			property.m_layout.m_rect.left = typeChange.getInt(value);
			break;
		case 3:
			property.m_layout.m_rect.top = typeChange.getInt(value);
			break;
		case 4:
			property.m_layout.m_rect.right = typeChange.getInt(value);
			break;
		case 5:
			property.m_layout.m_rect.bottom = typeChange.getInt(value);
			break;
		case 6:
			property.m_layout.m_data = value;
			break;
		case 7:
			property.m_layout.m_properties = typeChange.getLong(value);
			break;
		case 8:
			property.m_layout.m_attribute = typeChange.getLong(value);
			break;
		case 9:
			property.m_layout.m_subAttribute = typeChange.getLong(value);
			break;
		case 10:
			property.m_tabOrder = typeChange.getInt(value);
			break;
		}
	}

	/**
	 * Output fields follow the edit table in meaning but not in numbering; the font name, for
	 * instance, is column 18 here and 19 there. Columns 6, 19 and 26 to 28 are ignored.
	 */
	public void addaxOutputProperties(foProperties property, String value,
			int column) {
		switch (column) {
		case 0:
			property.m_className = value;
			property.m_classType = 2;
			property.m_layout.m_rect = new Rect();
			property.m_layout.m_bPaintColor = currentForm.m_flashColor;
			break;
		case 1:
			property.m_name = value;
			property.m_layout.m_name = value;
			break;
		case 2:
			property.m_layout.m_rect.left = typeChange.getInt(value);
			break;
		case 3:
			property.m_layout.m_rect.top = typeChange.getInt(value);
			break;
		case 4:
			property.m_layout.m_rect.right = typeChange.getInt(value);
			break;
		case 5:
			property.m_layout.m_rect.bottom = typeChange.getInt(value);
			break;
		case 7:
			property.m_layout.m_kind = typeChange.getInt(value);
			break;
		case 8:
			property.m_layout.m_digit = typeChange.getInt(value);
			break;
		case 9:
			property.m_layout.m_properties = typeChange.getLong(value);
			break;
		case 10:
			property.m_layout.m_data = value;
			break;
		case 11:
			property.m_layout.m_dataAlignment = typeChange.getInt(value);
			break;
		case 12:
			property.m_layout.m_border = typeChange.getInt(value);
			break;
		case 13:
			property.m_layout.m_hPaintColor = typeChange.getLong(value);
			break;
		case 14:
			property.m_layout.m_domino = value;
			break;
		case 15:
			property.m_layout.m_editFormat = value;
			break;
		case 16:
			property.m_layout.m_upColor = typeChange.getLong(value);
			property.m_layout.m_upLimitColor = property.m_layout.m_upColor;
			break;
		case 17:
			property.m_layout.m_downColor = typeChange.getLong(value);
			property.m_layout.m_downLimitColor = property.m_layout.m_downColor;
			break;

		case 18:
			property.m_layout.m_fontName = value;
			break;

		case 20:
			property.m_layout.m_fontStyle = typeChange.getInt(value);
			break;
		case 21:
			property.m_layout.m_attribute = typeChange.getLong(value);
			break;
		case 22:
			property.m_layout.m_subAttribute = typeChange.getLong(value);
			break;
		case 23:
			property.m_layout.m_paintColor = typeChange.getLong(value);
			break;
		case 24:
			property.m_layout.m_textColor = typeChange.getLong(value);
			break;
		case 25:
			property.m_tabOrder = typeChange.getInt(value);
			break;
		case 29:
			if (value.trim().length() > 0)
				property.m_layout.m_rts = typeChange.getInt(value);
			break;
		case 30:
			property.m_layout.m_backImage = value;
			break;
		case 31:
			property.m_layout.m_fontSize = typeChange.getInt(value);
			break;
		case 32:
			property.m_layout.m_alpha = typeChange.getInt(value);
			break;
		case 33:
			property.m_layout.m_Margin = value;
			break;
		case 34:
			property.m_layout.m_bPaintColor = typeChange.getLong(value);
			break;
		case 35:
			property.m_layout.m_blinkStyle = typeChange.getInt(value);
			break;
		case 36:
			property.m_layout.m_upLimitColor = typeChange.getLong(value);
			;
			break;
		case 37:
			property.m_layout.m_downLimitColor = typeChange.getLong(value);
			;
			break;
		}
	}

	/**
	 * Radio fields; as with the check box, column 14 can only set m_length to 1, and the text
	 * colour at 19 seeds the highlight colour that column 25 may replace.
	 */
	public void addaxRadioProperties(foProperties property, String value,
			int column) {
		switch (column) {
		case 0:
			property.m_className = value;
			property.m_classType = 11;
			property.m_layout.m_rect = new Rect();
			break;
		case 1:
			property.m_name = value;
			property.m_layout.m_name = value;
			break;
		case 2:
			property.m_layout.m_rect.left = typeChange.getInt(value);
			break;
		case 3:
			property.m_layout.m_rect.top = typeChange.getInt(value);
			break;
		case 4:
			property.m_layout.m_rect.right = typeChange.getInt(value);
			break;
		case 5:
			property.m_layout.m_rect.bottom = typeChange.getInt(value);
			break;
		case 6:
			property.m_layout.m_data = value;
			break;
		case 7:
			property.m_layout.m_backImage = value;
			break;
		case 8:
			property.m_voiceover = value;
			break;
		case 9:
			property.m_layout.m_domino = value;
			break;
		case 10:
			property.m_layout.m_dataAlignment = typeChange.getInt(value);
			break;
		case 11:
			property.m_layout.m_fontName = value;
			break;
		case 13:
			property.m_layout.m_fontStyle = typeChange.getInt(value);
			break;
		case 14:
			if (typeChange.getInt(value) == 1)
				property.m_layout.m_length = 1;
			break;
		case 15:
			property.m_layout.m_properties = typeChange.getLong(value);
			break;
		case 16:
			property.m_layout.m_imageAlign = typeChange.getInt(value);
			break;
		case 17:
			property.m_layout.m_attribute = typeChange.getLong(value);
			break;
		case 18:
			property.m_layout.m_paintColor = typeChange.getLong(value);
			break;
		case 19:
			property.m_layout.m_textColor = typeChange.getLong(value);
			property.m_layout.m_hTextColor = property.m_layout.m_textColor;
			break;
		case 20:
			property.m_tabOrder = typeChange.getInt(value);
			break;
		case 21:
			property.m_layout.m_fontSize = typeChange.getInt(value);
			break;
		case 22:
			property.m_layout.m_alpha = typeChange.getInt(value);
			break;
		case 23:
			property.m_layout.m_optionImage = value;
			break;
		case 24:
			property.m_layout.m_Margin = value;
			break;
		case 25:
			property.m_layout.m_hTextColor = typeChange.getLong(value);
			break;
		}
	}

	/**
	 * Tab fields, including head and data text, column count, head alignment, and at 23 a sub-form
	 * name stored on the property itself rather than on its layout. Column 11 is ignored.
	 */
	public void addaxTabProperties(foProperties property, String value,
			int column) {
		switch (column) {
		case 0:
			property.m_className = value;
			property.m_classType = 7;
			property.m_layout.m_rect = new Rect();
			break;
		case 1:
			property.m_name = value;
			property.m_layout.m_name = value;
			break;
		case 2:
			property.m_layout.m_rect.left = typeChange.getInt(value);
			break;
		case 3:
			property.m_layout.m_rect.top = typeChange.getInt(value);
			break;
		case 4:
			property.m_layout.m_rect.right = typeChange.getInt(value);
			break;
		case 5:
			property.m_layout.m_rect.bottom = typeChange.getInt(value);
			break;
		case 6:
			property.m_layout.m_selIndex = typeChange.getInt(value);
			break;
		case 7:
			property.m_layout.m_entryCount = typeChange.getInt(value);
			break;
		case 8:
			property.m_layout.m_visibleCount = typeChange.getInt(value);
			break;
		case 9:
			property.m_layout.m_attribute = typeChange.getLong(value);
			break;
		case 10:
			property.m_layout.m_fontName = value;
			break;
		case 12:
			property.m_layout.m_fontStyle = typeChange.getInt(value);
			break;
		case 13:
			property.m_layout.m_paintColor = typeChange.getLong(value);
			break;
		case 14:
			property.m_layout.m_textColor = typeChange.getLong(value);
			break;
		case 15:
			property.m_layout.m_properties = typeChange.getLong(value);
			break;
		case 16:
			property.m_layout.m_imageAlign = typeChange.getInt(value);
			break;
		case 17:
			property.m_layout.m_backImage = value;
			break;
		case 18:
			property.m_layout.m_sPaintColor = typeChange.getLong(value);
			break;
		case 19:
			property.m_layout.m_sTextColor = typeChange.getLong(value);
			break;
		case 20:
			property.m_layout.m_head = value;
			break;
		case 21:
			property.m_layout.m_data = value;
			break;
		case 22:
			property.m_layout.m_colCount = typeChange.getInt(value);
			break;
		case 23:
			property.m_subFormName = value;
			break;
		case 24:
			property.m_layout.m_fontSize = typeChange.getInt(value);
			break;
		case 25:
			property.m_layout.m_alpha = typeChange.getInt(value);
			break;
		case 26:
			property.m_layout.m_optionImage = value;
			break;
		case 27:
			property.m_layout.m_Margin = value;
			break;
		case 28:
			property.m_layout.m_itemImage = value;
			break;
		case 29:
			property.m_layout.m_headAlignment = typeChange.getInt(value);
			break;
		}
	}

	/**
	 * From the head text through the down colour, table item columns sit one below the grid
	 * item's, so head is 3 here and 4 there; rts and the two limit colours follow directly at 20
	 * to 22.
	 */
	public void addaxTableItem(foLayoutProperties layout, String value,
			int column) {
		switch (column) {
		case 0:
			layout.m_name = value;
			layout.m_rect = new Rect();
			break; // name
		case 1:
			layout.m_length = typeChange.getInt(value);
			break;
		case 2:
			layout.m_rect.right = typeChange.getInt(value);
			break;
		case 3:
			layout.m_head = value;
			break;
		case 4:
			layout.m_headAlignment = typeChange.getInt(value);
			break;
		case 5:
			layout.m_dataAlignment = typeChange.getInt(value);
			break;
		case 6:
			layout.m_hPaintColor = typeChange.getLong(value);
			break;
		case 7:
			layout.m_hTextColor = typeChange.getLong(value);
			break;
		case 8:
			layout.m_digit = typeChange.getInt(value);
			break;
		case 9:
			layout.m_kind = typeChange.getInt(value);
			break;
		case 11:
			layout.m_attribute = typeChange.getLong(value);
			break;
		case 12:
			layout.m_subAttribute = typeChange.getLong(value);
			break;
		case 13:
			layout.m_paintColor = typeChange.getLong(value);
			break;
		case 14:
			layout.m_textColor = typeChange.getLong(value);
			break;
		case 15:
			layout.m_domino = value;
			break;
		case 16:
			layout.m_properties = typeChange.getLong(value);
			break;
		case 17:
			layout.m_editFormat = value;
			break;
		case 18:
			layout.m_upColor = typeChange.getLong(value);
			layout.m_upLimitColor = layout.m_upColor;
			break;
		case 19:
			layout.m_downColor = typeChange.getLong(value);
			layout.m_downLimitColor = layout.m_downColor;
			break;
		case 20:
			if (value.trim().length() > 0)
				layout.m_rts = typeChange.getInt(value);
			break;
		case 21:
			layout.m_upLimitColor = typeChange.getLong(value);
			;
			break;
		case 22:
			layout.m_downLimitColor = typeChange.getLong(value);
			;
			break;
		}
	}

	/**
	 * Table fields; the flash colour seeds the blink background as in the grid, and columns 11 and
	 * 15 to 18 are ignored.
	 */
	public void addaxTableProperties(foProperties property, String value,
			int column) {
		switch (column) {
		case 0:
			property.m_className = value;
			property.m_classType = 6;
			property.m_layout.m_rect = new Rect();
			property.m_layout.m_bPaintColor = currentForm.m_flashColor;
			break;
		case 1:
			property.m_name = value;
			property.m_layout.m_name = value;
			break;
		case 2:
			property.m_layout.m_rect.left = typeChange.getInt(value);
			break;
		case 3:
			property.m_layout.m_rect.top = typeChange.getInt(value);
			break;
		case 4:
			property.m_layout.m_rect.right = typeChange.getInt(value);
			break;
		case 5:
			property.m_layout.m_rect.bottom = typeChange.getInt(value);
			break;
		case 6:
			property.m_layout.m_entryCount = typeChange.getInt(value);
			break;
		case 7:
			property.m_layout.m_colCount = typeChange.getInt(value);
			break;
		case 8:
			property.m_layout.m_hPaintColor = typeChange.getLong(value);
			break;
		case 9:
			property.m_layout.m_cellHeight = typeChange.getInt(value);
			break;
		case 10:
			property.m_layout.m_fontName = value;
			break;
		case 12:
			property.m_layout.m_fontStyle = typeChange.getInt(value);
			break;
		case 13:
			property.m_layout.m_properties = typeChange.getLong(value);
			break;
		case 14:
			property.m_layout.m_subAttribute = typeChange.getLong(value);
			;
			break;
		case 19:
			property.m_layout.m_fontSize = typeChange.getInt(value);
			break;
		case 20:
			property.m_layout.m_alpha = typeChange.getInt(value);
			break;
		case 21:
			property.m_layout.m_Margin = value;
			break;
		case 22:
			property.m_layout.m_bPaintColor = typeChange.getLong(value);
			break;
		case 23:
			property.m_layout.m_blinkStyle = typeChange.getInt(value);
			break;
		}
	}

	/**
	 * Web view fields: geometry, data at 7, two flag words and alpha at 13; every other column is
	 * ignored.
	 */
	public void addaxWebViewProperties(foProperties property, String value,
			int column) {
		switch (column) {
		case 0:
			property.m_className = value;
			property.m_classType = 9;
			property.m_layout.m_rect = new Rect();
			break;
		case 1:
			property.m_name = value;
			property.m_layout.m_name = value;
			break;
		case 2:
			property.m_layout.m_rect.left = typeChange.getInt(value);
			break;
		case 3:
			property.m_layout.m_rect.top = typeChange.getInt(value);
			break;
		case 4:
			property.m_layout.m_rect.right = typeChange.getInt(value);
			break;
		case 5:
			property.m_layout.m_rect.bottom = typeChange.getInt(value);
			break;
		case 7:
			property.m_layout.m_data = value;
			break;
		case 8:
			property.m_layout.m_properties = typeChange.getLong(value);
			break;
		case 9:
			property.m_layout.m_attribute = typeChange.getLong(value);
			break;
		case 13:
			property.m_layout.m_alpha = typeChange.getInt(value);
			break;
		}
	}

	/**
	 * Chooses the parser from the first six bytes read as UTF-8: FORM_MAGIC selects parseForm,
	 * anything else parseFormEx. Parsing starts at byte 0 either way, so the magic bytes become
	 * part of the first token. Data shorter than six bytes makes the String constructor throw
	 * IndexOutOfBoundsException.
	 */
	void check_version(byte[] rawData) throws UnsupportedEncodingException,
			IllegalAccessException, InvocationTargetException {
		String ver_str = new String(rawData, 0, 6, "UTF-8");
		if (FORM_MAGIC.equals(ver_str)) {
			
		}
		else{
			parseFormEx(rawData);
			return;
		}
		parseForm(rawData);
	}

	/**
	 * Splits the bytes at every separator and feeds each token to the handler for the current
	 * record kind (ftype) and position. Within a control record, section tracks which part is
	 * being read and column the field number; within other records, column counts keys. Everything
	 * is stored into currentForm, so a readMap call must have started a form through its axForm
	 * record before any other record arrives.
	 */
	void parseForm(byte[] rawData) throws UnsupportedEncodingException,
			IllegalAccessException, InvocationTargetException{
		int len = rawData.length;
		trMap trInfo = null;
		foProperties rtsObject = null;
		foLayoutProperties carObject = null;
		ArrayList<formLayout> layout = null;
		String lastEvent = null;
		String layoutType = null;
		String trCode = null;
		int eventCount = 0;
		int scriptTrType = 0;
		int column = 0; // field index in the current entry
		int bufferOffset = 0;
		int ftype = 0;
		boolean reservedFound = false;
		// object: 0 new object, 1 properties, 2 new item, 3 item properties, 4 events
		int section = 0;
		String value;
		// Bytes after the final separator never form a token, so the data must end with a
		// separator for its last value to be used.
		for (int i = 0; i < len; i++) {
			if (rawData[i] == SEP_SECTION || rawData[i] == SEP_KEY
					|| rawData[i] == SEP_ENTRY || rawData[i] == SEP_END) {
				// The token is every byte since the previous separator; two separators in a row
				// give an empty string, never null.
				value = new String(rawData, bufferOffset, i - bufferOffset,
						"UTF-8");
				bufferOffset = i + 1;
				switch (rawData[i]) {
				// SEP_END matters only in control records: it closes the property block, moving
				// section from 1 to 2, or one item, appending it and moving section from 3 back to
				// 2, and it resets column so the next item counts from 0.
				case SEP_END:
					if (ftype == STATE_OBJECT) {
						if (section == 1) {
							addObjectProperties(rtsObject, value, column);
							section++;
							column = 0;
						} else if (section == 3) {
							addObjectItemProperties(rtsObject, carObject,
									value, column);
							rtsObject.m_layout.m_item.add(carObject);
							column = 0;
							section = 2;
						}
					}
					break;
				case SEP_ENTRY:
					switch (ftype) {
					// In the form record, the first SEP_ENTRY ends the properties and opens the
					// event part. Later ones close a script, which is stored only if exactly one
					// event key came since the last separator.
					case STATE_FORM:
						if (section == 0) {
							addFormProperties(value, column);
							column++;
							section++;
						} else if (section == 1 && eventCount == 1)
							addFormScript(lastEvent, value);
						break;
					// Whatever part was open is closed and section becomes 4, so every key that
					// follows in this control record is an event name.
					case STATE_OBJECT:
						if (section == 1) {
							addObjectProperties(rtsObject, value, column);
							column++;
						} else if (section == 3) {
							addObjectItemProperties(rtsObject, carObject,
									value, column);
							rtsObject.m_layout.m_item.add(carObject);
							column = 0;
						} else if (section == 4 && eventCount == 1)
							addObjectScript(rtsObject, lastEvent, value);
						section = 4;
						break;
					// The first SEP_ENTRY in a TRINFO record switches later mapping lines from the
					// input map to the output map.
					case STATE_TRINFO:
						addTrInfo(trInfo, value, scriptTrType);
						scriptTrType = 1;
						break;
					}
					// eventCount counts event keys since the last separator; clearing it here
					// means a script body is taken only when a single key precedes it.
					eventCount = 0;
					break;
				// The first key of each record, while reservedFound is false, picks the record
				// kind by formReserv name: axForm, TRINFO, RTSINFO or LAYOUT. Any other name makes
				// a control record, and that token is then its class name.
				case SEP_KEY:
					if (!reservedFound) {
						try {
							switch (formReserv.valueOf(value)) {
							case axForm:
								ftype = STATE_FORM;
								break;
							case TRINFO:
								ftype = STATE_TRINFO;
								break;
							case RTSINFO:
								ftype = STATE_RTSINFO;
								break;
							case LAYOUT:
								ftype = STATE_LAYOUT;
								break;
							}
						} catch (IllegalArgumentException | NullPointerException e) {
							ftype = STATE_OBJECT;
						}
						reservedFound = true;
					}

					switch (ftype) {
					// Form properties are keyed by column; in the event part a key is an event
					// name instead.
					case STATE_FORM:
						if (section == 0)
							addFormProperties(value, column);
						else {
							if (section == 1) {
								eventCount++;
								lastEvent = value;
							}
							// continue moves straight to the next byte and skips the column++
							// after this switch.
							continue;
						}
						break;
					case STATE_OBJECT:
						switch (section) {
						// First key of a control: create the property and layout objects, then
						// store the class name as column 0.
						case 0:
							rtsObject = new foProperties();
							rtsObject.m_layout = new foLayoutProperties();
							section++;
							addObjectProperties(rtsObject, value, column);
							break;
						case 1:
							addObjectProperties(rtsObject, value, column);
							break;
						// The first key after a SEP_END starts a new item; the item list is
						// created once per control.
						case 2:
							if (rtsObject.m_layout.m_item == null)
								rtsObject.m_layout.m_item = new ArrayList<>();
							carObject = new foLayoutProperties();
							section++;
							addObjectItemProperties(rtsObject, carObject,
									value, column);
							break;
						case 3:
							addObjectItemProperties(rtsObject, carObject,
									value, column);
							break;
						case 4:
							eventCount++;
							lastEvent = value;
							continue;
						default:
							continue;
						}
						break;
					// TRINFO keys: column 0 is the record name and starts fresh maps, column 1 is
					// the transaction code, and each later key is a mapping line added only when
					// the code is non-empty.
					case STATE_TRINFO:
						if (column == 0) {
							trInfo = new trMap();
							trInfo.m_inmap = new HashMap<String, String>();
							trInfo.m_outmap = new HashMap<String, String>();
							scriptTrType = 0;
						} else if (column == 1)
							trCode = value;
						else if (trCode != null && trCode.length() != 0)
							addTrInfo(trInfo, value, scriptTrType);
						break;
					// RTSINFO keys never advance column and their tokens are discarded; only the
					// text that closes the record reaches m_rtsSymbol. currentForm must already
					// exist here.
					case STATE_RTSINFO:
						if (column == 0 && currentForm.m_rtsSymbol == null)
							currentForm.m_rtsSymbol = new ArrayList<>();
						continue;
					// LAYOUT keys: column 0 starts a list, column 1 names the layout type, and
					// later ones are entries for parseLayout.
					case STATE_LAYOUT:
						if (column == 0)
							layout = new ArrayList<>();
						else if (column == 1)
							layoutType = value;
						else {
							formLayout flayout = parseLayout(value);
							if (flayout != null)
								layout.add(flayout);
						}
						break;
					default:
						continue;
					}
					// Reached only by the branches that break rather than continue.
					column++;
					break;
				// SEP_SECTION closes the record: the final token goes wherever the open part
				// dictates, the result is attached to currentForm, and the per-record counters
				// reset.
				case SEP_SECTION:
					switch (ftype) {
					case STATE_FORM:
						if (section == 0)
							addFormProperties(value, column);
						else if (section == 1 && eventCount == 1)
							addFormScript(lastEvent, value);
						break;
					case STATE_OBJECT:
						if (section == 1)
							addObjectProperties(rtsObject, value, column);
						else if (section == 3) {
							addObjectItemProperties(rtsObject, carObject,
									value, column);
							rtsObject.m_layout.m_item.add(carObject);
						} else if (section == 4 && eventCount == 1)
							addObjectScript(rtsObject, lastEvent, value);
						// The control is appended whatever part was open, so a record without
						// items or events still adds its object.
						currentForm.m_object.add(rtsObject);
						break;
					// The map is stored under its code only when a code was read; a later TRINFO
					// record with the same code replaces the earlier one.
					case STATE_TRINFO:
						if (trCode != null && trCode.length() != 0) {
							addTrInfo(trInfo, value, scriptTrType);
							if (currentForm.m_trInfo == null)
								currentForm.m_trInfo = new HashMap<>();
							currentForm.m_trInfo.put(trCode, trInfo);
						}
						break;
					case STATE_RTSINFO:
						if (value.length() != 0)
							currentForm.m_rtsSymbol.add(value);
						break;
					// The list is stored under its type name, replacing any earlier layout of that
					// type; an empty type name skips storage.
					case STATE_LAYOUT:
						if (layoutType.length() != 0 && layout != null) {
							formLayout flayout = parseLayout(value);
							if (flayout != null)
								layout.add(flayout);
							currentForm.m_formLayout.put(layoutType, layout);
						}
						break;
					}
					// ftype is kept, but reservedFound is cleared so the next record's first key
					// chooses its kind again.
					eventCount = 0;
					column = 0;
					section = 0;
					reservedFound = false;
					break;
				}
			}
		}
	}
	
	/**
	 * Returns the form stored under key, taken from the cache when AxisEnvironments.mapInMemory is
	 * set and otherwise read through axFile.readFile from the form folder under basePath. A null
	 * read gives null. Parsing replaces currentForm, so this method must not be called on a parser
	 * that is still parsing; getDeclareMap uses a separate parser for that reason.
	 */
	public fmProperties readMap(String basePath, String key)
			throws UnsupportedEncodingException, IllegalAccessException,
			InvocationTargetException {
		// Cleared first so that a cache miss cannot return a form left over from an earlier call.
		currentForm = null;

		if (AxisEnvironments.mapInMemory)
			currentForm = formCache.get(key);

		if (currentForm == null) {
			byte[] rawData = axFile.readFile(context, basePath, "form", key);
			if (rawData == null)
				return null;

			// Decrypts into a fresh buffer of the same length; a result of zero or less keeps the
			// bytes as read, so data the decryptor rejects is still parsed as it is.
			if (decryptor != null) {
				byte[] dummy = new byte[rawData.length];
				if (decryptor.axdecrypt(rawData, rawData.length, dummy) <= 0)
					dummy = rawData;
				rawData = dummy;

			}

			// Only the first basePath is kept, so includes found in maps read later by this parser
			// resolve against it.
			if (this.basePath == null)
				this.basePath = basePath;

			// If the data holds no axForm record, currentForm stays null; with caching off, that
			// null is returned.
			check_version(rawData);
			
			// The parsed instance itself goes into the cache.
			if (AxisEnvironments.mapInMemory)
				formCache.put(key, currentForm);
		}
		
		// With caching on, callers receive the result of clone() instead of the cached instance.
		if (AxisEnvironments.mapInMemory)
			return (fmProperties) currentForm.clone();
		
		return currentForm;
	}

	/**
	 * Used for data without the axForm magic. It reads the same separators, record kinds and
	 * section steps as parseForm, so a change to one token rule must be made in both to keep the
	 * two formats parsing alike.
	 */
	private void parseFormEx(byte[] rawData) throws UnsupportedEncodingException, IllegalAccessException,
			InvocationTargetException{
		int len = rawData.length;
		trMap trInfo = null;
		foProperties rtsObject = null;
		foLayoutProperties carObject = null;
		ArrayList<formLayout> layout = null;
		String lastEvent = null;
		String layoutType = null;
		String trCode = null;
		int eventCount = 0;
		int scriptTrType = 0;
		int column = 0; // field index in the current entry
		int bufferOffset = 0;
		int ftype = 0;
		boolean reservedFound = false;
		// object: 0 new object, 1 properties, 2 new item, 3 item properties, 4 events
		int section = 0;
		String value;
		for (int i = 0; i < len; i++) {
			if (rawData[i] == SEP_SECTION || rawData[i] == SEP_KEY
					|| rawData[i] == SEP_ENTRY || rawData[i] == SEP_END) {
				value = new String(rawData, bufferOffset, i - bufferOffset,
						"UTF-8");
				bufferOffset = i + 1;
				switch (rawData[i]) {
				case SEP_END:
					// As in parseForm, SEP_END only steps through a control's property block and
					// its items.
					if (ftype == STATE_OBJECT) {
						if (section == 1) {
							addObjectProperties(rtsObject, value, column);
							section++;
							column = 0;
						} else if (section == 3) {
							addObjectItemProperties(rtsObject, carObject,
									value, column);
							rtsObject.m_layout.m_item.add(carObject);
							column = 0;
							section = 2;
						}
					}
					break;
				case SEP_ENTRY:
					switch (ftype) {
					case STATE_FORM:
						if (section == 0) {
							addFormProperties(value, column);
							column++;
							section++;
						} else if (section == 1 && eventCount == 1)
							addFormScript(lastEvent, value);
						break;
					case STATE_OBJECT:
						if (section == 1) {
							addObjectProperties(rtsObject, value, column);
							column++;
						} else if (section == 3) {
							addObjectItemProperties(rtsObject, carObject,
									value, column);
							rtsObject.m_layout.m_item.add(carObject);
							column = 0;
						} else if (section == 4 && eventCount == 1)
							addObjectScript(rtsObject, lastEvent, value);
						section = 4;
						break;
					case STATE_TRINFO:
						addTrInfo(trInfo, value, scriptTrType);
						scriptTrType = 1;
						break;
					}
					eventCount = 0;
					break;
				// The first key of each record is tested against formReserv, and a failed lookup
				// marks a control record.
				case SEP_KEY:
					if (!reservedFound) {
						try {
							switch (formReserv.valueOf(value)) {
							case axForm:
								ftype = STATE_FORM;
								break;
							case TRINFO:
								ftype = STATE_TRINFO;
								break;
							case RTSINFO:
								ftype = STATE_RTSINFO;
								break;
							case LAYOUT:
								ftype = STATE_LAYOUT;
								break;
							}
						} catch (IllegalArgumentException | NullPointerException e) {
							ftype = STATE_OBJECT;
						}
						reservedFound = true;
					}

					switch (ftype) {
					case STATE_FORM:
						if (section == 0)
							addFormProperties(value, column);
						else {
							if (section == 1) {
								eventCount++;
								lastEvent = value;
							}
							continue;
						}
						break;
					case STATE_OBJECT:
						switch (section) {
						case 0:
							rtsObject = new foProperties();
							rtsObject.m_layout = new foLayoutProperties();
							section++;
							addObjectProperties(rtsObject, value, column);
							break;
						case 1:
							addObjectProperties(rtsObject, value, column);
							break;
						case 2:
							if (rtsObject.m_layout.m_item == null)
								rtsObject.m_layout.m_item = new ArrayList<>();
							carObject = new foLayoutProperties();
							section++;
							addObjectItemProperties(rtsObject, carObject,
									value, column);
							break;
						case 3:
							addObjectItemProperties(rtsObject, carObject,
									value, column);
							break;
						// Event keys only remember the name; the script body arrives with the next
						// SEP_ENTRY or SEP_SECTION.
						case 4:
							eventCount++;
							lastEvent = value;
							continue;
						default:
							continue;
						}
						break;
					case STATE_TRINFO:
						if (column == 0) {
							trInfo = new trMap();
							trInfo.m_inmap = new HashMap<String, String>();
							trInfo.m_outmap = new HashMap<String, String>();
							scriptTrType = 0;
						} else if (column == 1)
							trCode = value;
						else if (trCode != null && trCode.length() != 0)
							addTrInfo(trInfo, value, scriptTrType);
						break;
					case STATE_RTSINFO:
						if (column == 0 && currentForm.m_rtsSymbol == null)
							currentForm.m_rtsSymbol = new ArrayList<>();
						continue;
					case STATE_LAYOUT:
						if (column == 0)
							layout = new ArrayList<>();
						else if (column == 1)
							layoutType = value;
						else {
							formLayout flayout = parseLayout(value);
							if (flayout != null)
								layout.add(flayout);
						}
						break;
					default:
						continue;
					}
					column++;
					break;
				case SEP_SECTION:
					switch (ftype) {
					case STATE_FORM:
						if (section == 0)
							addFormProperties(value, column);
						else if (section == 1 && eventCount == 1)
							addFormScript(lastEvent, value);
						break;
					case STATE_OBJECT:
						if (section == 1)
							addObjectProperties(rtsObject, value, column);
						else if (section == 3) {
							addObjectItemProperties(rtsObject, carObject,
									value, column);
							rtsObject.m_layout.m_item.add(carObject);
						} else if (section == 4 && eventCount == 1)
							addObjectScript(rtsObject, lastEvent, value);
						// Each control record adds one object to the form once its last token has
						// been stored.
						currentForm.m_object.add(rtsObject);
						break;
					case STATE_TRINFO:
						if (trCode != null && trCode.length() != 0) {
							addTrInfo(trInfo, value, scriptTrType);
							if (currentForm.m_trInfo == null)
								currentForm.m_trInfo = new HashMap<>();
							currentForm.m_trInfo.put(trCode, trInfo);
						}
						break;
					case STATE_RTSINFO:
						if (value.length() != 0)
							currentForm.m_rtsSymbol.add(value);
						break;
					case STATE_LAYOUT:
						if (layoutType.length() != 0 && layout != null) {
							formLayout flayout = parseLayout(value);
							if (flayout != null)
								layout.add(flayout);
							currentForm.m_formLayout.put(layoutType, layout);
						}
						break;
					}
					// Per-record counters reset here; ftype carries over until the next record's
					// first key replaces it.
					eventCount = 0;
					column = 0;
					section = 0;
					reservedFound = false;
					break;
				}
			}
		}
	}
}
