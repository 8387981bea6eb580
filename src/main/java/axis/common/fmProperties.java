package axis.common;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A parsed form (axParser): the header, the objects, the TR bindings (TRINFO), the real-time
 * bindings (RTSINFO), the named layouts (LAYOUT) and the Lua script built from the events.
 * clone() is deep, because the parsed-form cache hands out clones that the callers change.
 */
public class fmProperties implements Cloneable {
	/**
	 * Form event names as the form files write them; the position is the event index. Event E
	 * becomes the Lua function "MAP" + E. 0 start, 1 send (tr, session), 2 receive (tr, session),
	 * 3 close, 4 (code, data, state), 7 swipe, 8 inline code, 9 declarations (#include),
	 * 10 layout change (layout).
	 */
	public static String[] m_stEventMap = { "Start", "Send", "Receive", "Close", "Notify",
			"Event5", "Event6", "Swipe", "Code", "Declare", "Layout" };
	/**
	 * Object event names; index i is event 101 + i. Event E of object N becomes the Lua function
	 * N + E ("S" + N + E for numeric names).
	 */
	public static String[] m_stEventObject = { "Click", "LongTap", "Change", "CharChange",
			"Scroll", "TapDown", "TapUp", "Move", "Cancel" };
	public static HashMap<String, Integer> m_hmEventMap = null;
	public static HashMap<String, Integer> m_hmEventObject = null;

	public enum formReserv {
		axForm, TRINFO, RTSINFO, LAYOUT
	}

	public String m_className;
	public String m_formName;
	public String m_description;
	public String m_fontName;
	public String m_caption;
	public String m_trCode;
	public String m_formController;
	public String m_script;
	public Rect m_rect;
	public int m_fontSize;
	public int m_fontStyle;
	public long m_options;
	public int m_formMethod;
	public int m_repeatTime;
	public int m_formKind;
	/** A percentage. */
	public int m_alpha = 100;
	public int m_leftOffset;
	public int m_topOffset;
	public long m_paintColor;
	public long m_flashColor;
	public String[] m_nameEvents;
	public ArrayList<foProperties> m_object;
	public HashMap<String, ArrayList<formLayout>> m_formLayout;
	public HashMap<String, trMap> m_trInfo;
	public ArrayList<String> m_rtsSymbol;

	/** One object of the form. */
	public static class foProperties implements Cloneable {
		public String m_className;
		public String m_parseName;
		public String m_name;
		public String m_voiceover;
		public String m_encryptKey;
		public String m_subFormName = ""; // a tab or button without one (a blank field) switches no sub view
		public int m_classType;
		public int m_tabOrder = -1;
		public String[] m_nameEvents;
		public foLayoutProperties m_layout;

		@Override
		public foProperties clone() {
			try {
				foProperties o = (foProperties) super.clone();
				if (m_nameEvents != null) o.m_nameEvents = m_nameEvents.clone();
				if (m_layout != null) o.m_layout = m_layout.clone();
				return o;
			} catch (CloneNotSupportedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** What a form object is built from; grid and table columns are items of the same kind. */
	public static class foLayoutProperties implements Cloneable {
		public String m_name;
		public String m_data;
		public String m_backImage;
		public String m_fontName;
		public String m_head;
		public String m_hint;
		public String m_editFormat;
		public String m_domino;
		public String m_Margin;
		public String m_optionImage;
		public String m_listImage;
		public String m_itemImage;
		public String m_gridComboText;
		public String m_sdHome = AxisEnvironments.sdHomePath;
		public Rect m_rect;
		public int m_length;
		public int m_kind;
		public int m_digit;
		public int m_fontSize;
		public int m_fontStyle;
		/** A percentage. */
		public int m_alpha = 100;
		public int m_dataAlignment;
		public int m_imageAlign;
		public int m_border;
		public int m_rts;
		public int m_blinkStyle;
		public int m_lineThick;
		public int m_entryCount;
		public int m_visibleCount;
		public int m_selIndex;
		public int m_colCount;
		public int m_cellHeight;
		public int m_headHeight;
		public int m_headAlignment;
		public int m_isEdit;
		public int m_fixedRow;
		public int m_fixedColumn;
		public int m_selectionStyle;
		public int m_optionType;
		public int m_cellKind;
		public int m_chartlimit;
		public long m_properties;
		public long m_attribute;
		public long m_subAttribute;
		public long m_paintColor;
		public long m_textColor;
		public long m_hTextColor;
		public long m_sPaintColor;
		public long m_sTextColor;
		public long m_hPaintColor;
		public long m_bPaintColor;
		public long m_upColor;
		public long m_downColor;
		public long m_upLimitColor;
		public long m_downLimitColor;
		public ArrayList<foLayoutProperties> m_item;

		@Override
		public foLayoutProperties clone() {
			try {
				foLayoutProperties o = (foLayoutProperties) super.clone();
				if (m_rect != null) o.m_rect = new Rect(m_rect);
				if (m_item != null) {
					o.m_item = new ArrayList<foLayoutProperties>();
					for (foLayoutProperties item : m_item)
						o.m_item.add(item.clone());
				}
				return o;
			} catch (CloneNotSupportedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** One object's place in a named layout; attribute bit 1 = visible. */
	public static class formLayout {
		public String m_name;
		public Rect m_rect;
		public int m_attribute;

		public formLayout() {
		}

		public formLayout(String name, Rect rect, int attribute) {
			m_name = name;
			m_rect = rect;
			m_attribute = attribute;
		}
	}

	/** TR field to object bindings: inputs and outputs, each keyed by the TR field. */
	public static class trMap {
		public HashMap<String, String> m_inmap;
		public HashMap<String, String> m_outmap;
	}

	public void free() {
		if (m_object != null) m_object.clear();
		if (m_formLayout != null) m_formLayout.clear();
		if (m_trInfo != null) m_trInfo.clear();
		if (m_rtsSymbol != null) m_rtsSymbol.clear();
		m_nameEvents = null;
		m_script = null;
	}

	@Override
	public Object clone() {
		fmProperties o;
		try {
			o = (fmProperties) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
		if (m_rect != null) o.m_rect = new Rect(m_rect);
		if (m_nameEvents != null) o.m_nameEvents = m_nameEvents.clone();
		if (m_object != null) {
			o.m_object = new ArrayList<foProperties>();
			for (foProperties p : m_object)
				o.m_object.add(p.clone());
		}
		if (m_formLayout != null) {
			o.m_formLayout = new HashMap<String, ArrayList<formLayout>>();
			for (Map.Entry<String, ArrayList<formLayout>> e : m_formLayout.entrySet()) {
				ArrayList<formLayout> list = new ArrayList<formLayout>();
				for (formLayout l : e.getValue())
					list.add(new formLayout(l.m_name, l.m_rect == null ? null : new Rect(l.m_rect), l.m_attribute));
				o.m_formLayout.put(e.getKey(), list);
			}
		}
		if (m_trInfo != null) {
			o.m_trInfo = new HashMap<String, trMap>();
			for (Map.Entry<String, trMap> e : m_trInfo.entrySet()) {
				trMap t = new trMap();
				t.m_inmap = e.getValue().m_inmap == null ? null : new HashMap<String, String>(e.getValue().m_inmap);
				t.m_outmap = e.getValue().m_outmap == null ? null : new HashMap<String, String>(e.getValue().m_outmap);
				o.m_trInfo.put(e.getKey(), t);
			}
		}
		if (m_rtsSymbol != null) o.m_rtsSymbol = new ArrayList<String>(m_rtsSymbol);
		return o;
	}
}
