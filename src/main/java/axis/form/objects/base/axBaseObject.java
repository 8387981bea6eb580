package axis.form.objects.base;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import axis.common.AxisLanguage;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;

/**
 * The common part of the drawn form objects: properties, rect, view, press state and the two
 * touch timers. The constructor does not touch the view: each subclass creates m_pView after it.
 * Fields are public because the grid helpers in other packages write them.
 */
public class axBaseObject extends AxisForm {
	public fmProperties.foLayoutProperties m_Prop;
	public Rect m_Rect;
	public Rect m_RectInsets;
	public axBaseViewInterface m_pView;
	public axBaseObject m_pSelf;
	public Context m_context;

	public boolean m_bPressed;
	public boolean m_bLongPressed;
	public boolean m_bClickEventDisable;

	/** Fires 500 ms after a touch down that is still held: the press becomes a long tap (102). */
	public Handler m_handlerLongTab;
	/** Fires 300 ms after a click and lets touches through again. */
	public Handler m_handlerClickDelay;

	public axBaseObject(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context, prop, rect);
		m_Prop = prop;
		m_Rect = rect;
		m_pSelf = this;
		m_context = context;

		m_handlerLongTab = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (m_bPressed) {
					m_bLongPressed = true;
					ObjectUtils.eventCall(m_pSelf, EV_LONGTAP);
				}
			}
		};
		m_handlerClickDelay = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				m_bClickEventDisable = false;
			}
		};
	}

	public String getTranslate(Context context, String text) {
		return AxisLanguage.translate(text);
	}

	public boolean isMargin() {
		return m_pView.isMargin();
	}

	/** A click (101) is dropped while the click delay of the previous one runs. */
	public boolean skipClickEvent() {
		return m_bClickEventDisable;
	}

	/** The host encrypts the text (151, mode 0); null when no host answers. */
	public String eventEncData(String text) {
		return cryptRequest(151, 0, 0, text);
	}

	/** The host decrypts the text (151, mode 1); null when no host answers. */
	public String eventDecData(String text) {
		return cryptRequest(151, 1, 0, text);
	}

	/** The host encrypts the text end to end with the form's key (152, mode 1, of the given type). */
	public String evente2eEncData(String text, int nEncType) {
		return cryptRequest(152, nEncType, 1, text);
	}

	private String cryptRequest(int what, int arg1, int arg2, String text) {
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = text;
		Message ret = OnObjectEvent(msg, m_pSelf);
		return ret == null ? null : (String) ret.obj;
	}

	@Override
	public void free() {
		m_handlerLongTab.removeMessages(0);
		m_handlerClickDelay.removeMessages(0);
		m_pView = null;
	}

	@Override
	public void clear() {}

	@Override
	public Rect getRect(boolean bProp) {
		return bProp ? m_Prop.m_rect : m_Rect;
	}

	@Override
	public View getView() {
		return (View) m_pView;
	}

	@Override
	public String getData() {
		return null;
	}

	@Override
	public void setData(String data, boolean bNoti) {}

	@Override
	public void setData(byte[] buffer, int arrPos, int dataSize) {}

	@Override
	public String getItemData(int nRow, int nCol) {
		return null;
	}

	@Override
	public void setItemData(String data, int nRow, int nCol, boolean bNoti) {}

	@Override
	public void insert(int rowIdx, String dataRecord) {}

	@Override
	public void remove(int nIdx) {}

	@Override
	public int getGridHeaderLength() {
		return 0;
	}

	@Override
	public String getGridHeader() {
		return null;
	}

	@Override
	public int getColCount() {
		return 0;
	}

	@Override
	public int getRowCount() {
		return 0;
	}

	@Override
	public int getValidRowCount() {
		return 0;
	}

	@Override
	public void setGridHeader(String gridHeader) {}

	@Override
	public void reload() {
		m_pView.setProperties(m_Prop);
	}

	@Override
	public void refresh() {
		((View) m_pView).postInvalidate();
	}

	@Override
	public void pushData(String data) {}

	@Override
	public void pushItemData(String data, int rowId, int colId) {}

	@Override
	public void pushObject(String pushSta, ArrayList<AxisPush> pushes, AxisPush push) {}

	@Override
	public void setRect(Rect rect) {
		m_Rect = rect;
		m_pView.setRect(rect);
	}

	@Override
	public void setLayout(Rect rect, boolean bRe) {}

	@Override
	public void setFocus() {}

	@Override
	public long getBackColor() {
		return m_pView.getBackColor();
	}

	@Override
	public long getTextColor() {
		return m_Prop.m_textColor;
	}

	@Override
	public boolean isEnable() {
		return m_pView.isEnable();
	}

	@Override
	public boolean isVisible() {
		return m_pView.isVisible();
	}

	@Override
	public void setBackColor(long color) {
		m_pView.setBackColor(color);
	}

	@Override
	public void setTextColor(long color) {
		m_Prop.m_textColor = color;
		refresh();
	}

	@Override
	public void setEnable(boolean bEnable) {
		m_pView.setEnable(bEnable);
	}

	@Override
	public void setVisible(boolean bVisible) {
		m_pView.setVisible(bVisible);
	}

	@Override
	public void setDomino() {}

	@Override
	public void timeout(int spaceTime) {}

	@Override
	public void setAllData(String data) {}

	// Lua properties shared by the objects that do not define their own
	public boolean lu_getenable() {
		return isEnable();
	}

	public void lu_setenable(boolean bEnable) {
		setEnable(bEnable);
	}

	public void lu_settext(String text) {
		setData(text, true);
	}

	public long lu_getbackgroundColor() {
		return getBackColor();
	}

	public void lu_setbackgroundColor(long color) {
		setBackColor(color);
	}

	public long lu_gettextColor() {
		return getTextColor();
	}

	public void lu_settextColor(long color) {
		setTextColor(color);
	}
}
