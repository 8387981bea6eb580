/*
 * A form edit box that wraps an Android EditText in a custom layout (subView), with an optional
 * overlay view (subDiffView) that paints the formatted, colored text while the field is not
 * focused. Values arrive through setData, pushData or lu_setdata and are stored raw in
 * m_strRawData. setOutput formats the value with ObjectUtils and posts it to the EditText on the
 * UI thread. Typing is handled by twWatcher, which reformats kind-1 input through the formatter
 * chain, keeps password values encoded through eventEncData, and raises object events through
 * ObjectUtils. The static EDIT_KEYPAD records which instance owns the soft keypad. The subView
 * constructor runs setProperties, which creates the EditText and paint, so every other method
 * depends on that setup having run.
 */
package axis.form.objects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisImageManager;
import axis.common.AxisLayout;
import axis.common.fmProperties.foLayoutProperties;
import axis.common.util.axStorage;
import axis.form.objects.base.axBaseLayout;
import axis.form.objects.base.axBaseObject;
import axis.form.objects.formatter.AxCommaFormatter;
import axis.form.objects.formatter.AxEditFormatter;
import axis.form.objects.formatter.AxStrFormatter;
import axis.form.util.ObjectUtils;

import java.util.Timer;
import java.util.TimerTask;

public class axEdit extends axBaseObject{

	/**
	 * Timer period in milliseconds; each tick toggles the colour, so one blink-colour/saved-colour
	 * cycle takes 500 ms.
	 */
	private final static int BLINK_PERIOD = 250;

	/**
	 * Width in layout units; setProperties converts it to pixels into m_padding, which only the
	 * centred text placement in subDiffView uses.
	 */
	private static int PADDING = 8;
	/**
	 * Shared by every instance: it holds the edit whose EditText owns the soft keypad, so
	 * hideKeypad on any other instance returns false and leaves the keyboard alone. It is set on
	 * focus gain and by showKeypad, and cleared by hideKeypad and on focus loss.
	 */
	private static axEdit EDIT_KEYPAD = null;

	/**
	 * Chooses which background image subView.getDrawable reloads: normal, focused (_dn) or
	 * disabled (_ds).
	 */
	private enum EditType {
		DEFAULT, HIGHLIGHT, DISABLE
	}

	private Context m_pContext = null;
	private AxisImageManager m_Imanager = null;
	/**
	 * The highlight and disable names below are derived from this name by inserting "_dn" or "_ds"
	 * before the extension.
	 */
	private String m_strNormalImage = null;
	private String m_strHighlightImage = null;
	private String m_strDisableImage = null;
	private Drawable m_drawableNormal = null;
	private Drawable m_drawableHighlight = null;
	private Drawable m_drawableDisable = null;
	private Paint m_paintBack = null;

	/**
	 * Kind 1 takes the formatting path in twWatcher and zero padding in getData(int); kinds 1 and
	 * 5 get a numeric input type.
	 */
	private int m_datakind;
	/**
	 * Maximum character count: setData truncates to it, twWatcher rejects longer input, and
	 * reaching it exactly can close the keypad.
	 */
	private int m_length;


	/**
	 * Unformatted value, or the encoded value for password edits; getData reads from here.
	 */
	private String m_strRawData = "";
	/**
	 * Value in the form given to setOutput; the overlay picks its colour and sign from it.
	 */
	private String m_strData = "";
	/**
	 * Display text produced by ObjectUtils.setOutput, or the EditText content after a keystroke.
	 */
	private String m_strText = "";
	/**
	 * Snapshot taken in beforeTextChanged; afterTextChanged compares against it to detect a real
	 * change and then resets it to "".
	 */
	private String m_strTextBefore = "";

	private int m_fontSize;
	private int m_fontColor = 0;
	private int m_padding = 0;
	
	/**
	 * While true, afterTextChanged does not close the keypad when the text reaches m_length; it is
	 * reset after every afterTextChanged.
	 */
	private boolean m_bSkipEvent = false;
	/**
	 * When armed, the next real text change raises event 103 and hides the keypad instead of
	 * raising the per-keystroke event 104.
	 */
	private boolean m_bSendChangeEvent = false;
	/**
	 * True only while setOutput's runnable calls setText, so onTextChanged skips its reformatting
	 * for programmatic text.
	 */
	private boolean m_bSetOutput = false;
	/**
	 * Set by pushData so that setData does not arm m_bSendChangeEvent itself.
	 */
	private boolean m_bSetPushData = false;

	private boolean m_bComma = false;
	private boolean m_bPassword = false;
	private boolean m_bProtected = false;
	private boolean m_bUpper = false;

	/**
	 * When non-empty, SetAxStrFormatter adds an AxEditFormatter built from this mask.
	 */
	private String m_strEditformat = null;

	private subEditText m_pEditText = null;
	private subDiffView m_pDiffView = null; // only use Color option

	/**
	 * 1 or 2 from attribute bits 0x400000 or 0x800000, otherwise -1; only a positive value enables
	 * the re-encode step in getData.
	 */
	private int m_nEncType = -1;
	/**
	 * True when m_strRawData holds an evente2eEncData result rather than a plain eventEncData
	 * result.
	 */
	private boolean m_bE2eEncrypted = false;
	private Timer m_timerBlink = null;
	/**
	 * Blink colour and the background colour saved when blinking starts; the saved colour is
	 * restored when blinking stops.
	 */
	private long m_nBlinkColor = 0;
	private int m_nSaveBackColor = 0;

	/**
	 * subAttribute masked with 0xff0. Any nonzero value makes setOutput show m_strData in the
	 * EditText and toggles the overlay on focus changes.
	 */
	private int m_nColorOption = 0;

	/**
	 * Drives subView.onDraw to use the highlight image while the EditText has focus.
	 */
	private boolean m_bFocus =  false;

	// ////////////////////////////// Constructor //////////////////////////////

	public axEdit(Context pContext, foLayoutProperties prop, Rect rect) {
		// The base constructor runs first, then the field initialisers (including twWatcher), and
		// only then the subView whose constructor calls setProperties. The watcher therefore
		// already exists when setProperties attaches it.
		super(pContext, prop, rect);

		m_pContext  = pContext;
		m_pView = new subView(pContext, prop, rect);
	}

	// ////////////////////////////// Public //////////////////////////////

	@Override
	public void clear() {

		// Both stored values become empty, and setOutput("") posts an empty setText. hideKeypad is
		// posted after it and checks m_pView so it does nothing once the object has been freed.
		m_strData = null;
		m_strData = "";
		m_strRawData = null;
		m_strRawData = "";
		setOutput("");

		if(m_pView != null) {
			((subView)m_pView).post(new Runnable() {

				public void run() {
					if(m_pView == null)
						return;

					hideKeypad();
				}
			});
		}
	}
	
	/**
	 * Tries evente2eEncData first and keeps that result only when it is non-null and nEncType is
	 * positive. Otherwise it encodes the plain text. Either way the encoded form replaces
	 * m_strRawData.
	 */
	public void eventEncData(String strData, int nEncType) {
		
		String strE2eEncData = evente2eEncData(strData, nEncType);
		if(strE2eEncData != null && nEncType > 0) {
			m_bE2eEncrypted = true;
			m_strRawData = eventEncData(strE2eEncData);
		} else {
			m_bE2eEncrypted = false;
			m_strRawData = eventEncData(strData);
		}
	}

	@Override
	public void free() {

		// The keypad is hidden while m_pEditText still exists. The timer is cancelled so its
		// thread stops calling setBackColor.
		hideKeypad();
		if(m_timerBlink != null) {
			m_timerBlink.cancel();
			m_timerBlink = null;
		}
		m_paintBack = null;
		m_strData = null;
		m_strTextBefore = null;
		m_strEditformat = null;

		if(m_Imanager != null) {
			m_Imanager.release();
			m_Imanager = null;
		}

		m_drawableNormal = null;
		m_drawableHighlight = null;
		m_drawableDisable = null;
		super.free();
	}

	@Override
	public String getData() {

		String strResult = null;
		if(m_bPassword) {
			strResult = eventDecData(m_strRawData);
			if(!m_bE2eEncrypted) {
				if(m_nEncType > 0) {
					eventEncData(strResult, m_nEncType);
					strResult = eventDecData(m_strRawData);
				}
			}
			if(m_datakind != 1)
				strResult = SetAxStrFormatter().RemoveFormat(strResult);
		} else {
			if(m_datakind != 1)
				m_strRawData = SetAxStrFormatter().RemoveFormat(m_strRawData);
			strResult = m_strRawData;
		}
		return strResult;
	}

	@Override
	public String getData(int nLength) {

		String strResult = null;
		if(m_bPassword) {

			strResult = eventDecData(m_strRawData);
			if(!m_bE2eEncrypted) {
				if(m_nEncType > 0) {
					eventEncData(strResult, m_nEncType);
					strResult = eventDecData(m_strRawData);
				}
			}

			if(m_datakind != 1) {
				strResult = SetAxStrFormatter().RemoveFormat(strResult);
			}

			if(m_datakind == 1)
				return ObjectUtils.convertStringToNString(strResult, nLength, false, "0");
			return ObjectUtils.convertStringToNString(strResult, nLength, true);
		}

		if(m_datakind != 1)
			m_strRawData = SetAxStrFormatter().RemoveFormat(m_strRawData);

		if(nLength < 0)
			return m_strRawData;

		if(m_datakind == 1)
			return ObjectUtils.convertStringToNString(m_strRawData, nLength, false, "0");
		return ObjectUtils.convertStringToNString(m_strRawData, nLength, true);
	}

	@Override
	public long getTextColor() {

		// Masks to an unsigned 32-bit value, so a stored colour of 0xFF000000 (-16777216 as int)
		// returns 4278190080.
		if(m_pView != null)
			return m_fontColor & 0xffffffffL;
		return 0;
	}

	/**
	 * <pre>
	 * 키패드를 숨긴다.
	 * </pre>
	 */
	public void hideKeypad()  {
		if(m_pView != null)
			((subView)m_pView).hideKeypad();
	}

	/**
	 * A second start is ignored while the timer exists. The current background colour is saved for
	 * restoring. The TimerTask runs on the Timer's own thread every BLINK_PERIOD ms, starting
	 * immediately.
	 */
	public void lu_blink(boolean bOn, long blinkColor) {
		if(bOn) {
			if(m_timerBlink != null)
				return;

			m_nBlinkColor = blinkColor;
			m_nSaveBackColor = (int) getBackColor();

			m_timerBlink = new Timer();
			timerTaskBlink ttBlink = new timerTaskBlink();
			m_timerBlink.schedule(ttBlink, 0, BLINK_PERIOD);
		} else {
			if(m_timerBlink == null)
				return;

			m_timerBlink.cancel();
			m_timerBlink = null;
			setBackColor(m_nSaveBackColor);
		}
	}

	public void lu_clear() {

		clear();
	}

	public void lu_clearFocus() {

		hideKeypad();
	}

	public long lu_getbackgroundColor() {

		return getBackColor();
	}

	public String lu_getdata() {
		return getData();
	}

	public boolean lu_getenable() {
		return isEnable();
	}

	public String lu_getimage() {
		return m_strNormalImage;
	}

	public String lu_gettext() {
		// Password edits return the decoded raw value, because m_strText holds only what the
		// EditText shows.
		if(m_bPassword)
			return eventDecData(m_strRawData);
		return m_strText;
	}

	public long lu_gettextColor() {
		return getTextColor();
	}

	public boolean lu_getvisible() {
		return isVisible();
	}

	public void lu_refresh() {
		refresh();
	}

	public void lu_setFocus() {

		// Both calls queue work 50 ms ahead on the same looper: setFocus queues requestFocus and
		// showKeypad queues showSoftInput. Because they are queued in this order with equal
		// delays, focus is requested before the keypad is shown.
		setFocus();
		showKeypad();
	}
	
	public void lu_setInsets(int nTop, int nLeft, int nBottom, int nRight) {
		// Arguments come in top, left, bottom, right order but the Rect is built as left, top,
		// right, bottom, then converted by the layout. setEditTextInsets reapplies padding,
		// gravity and input type.
		m_RectInsets = null;
		m_RectInsets = AxisLayout.sharedLayout().convertToRect(
				new Rect(nLeft, nTop, nRight, nBottom));
		
		setEditTextInsets();
		if(m_pDiffView != null)
			m_pDiffView.postInvalidate();
	}

	public void lu_setbackgroundColor(long color) {

		setBackColor(color);
	}

	public void lu_setdata(String strData) {

		m_bSendChangeEvent = true;
		setData(strData, true);
	}

	public void lu_setenable(boolean bEnable) {

		setEnable(bEnable);
	}

	public void lu_setimage(String strimage) {

		// The image and the derived names change only when the new image loads. For "btn.9.png" (9
		// chars), substring(0, 3) gives "btn", so the names become "btn_dn.9.png" and
		// "btn_ds.9.png". For "edit.png" the last 4 chars are dropped, giving "edit_dn.png".
		if(strimage != null) {
			Drawable dTmp = null;
			dTmp = m_Imanager.getImage(m_pContext, m_Prop.m_sdHome, strimage.trim());

			if(dTmp != null) {
				m_drawableNormal = dTmp;

				m_strNormalImage = null;
				m_strNormalImage = strimage.trim();
				if(m_strNormalImage.contains(".9.png") && m_strNormalImage.length() > 6) {
					m_strHighlightImage = m_strNormalImage.substring(0, m_strNormalImage.length() - 6) + "_dn.9.png";
					m_strDisableImage = m_strNormalImage.substring(0, m_strNormalImage.length() - 6) + "_ds.9.png";
				} else {
					m_strHighlightImage = m_strNormalImage.substring(0, m_strNormalImage.length() - 4) + "_dn.png";
					m_strDisableImage = m_strNormalImage.substring(0, m_strNormalImage.length() - 4) + "_ds.png";
				}
				((subView)m_pView).postInvalidate();
			} 
		}
	}

	public void lu_settextColor(long color) {

		setTextColor(color);
	}

	public void lu_setvisible(boolean bVisible) {
		setVisible(bVisible);
	}

	@Override
	public void pushData(String strData) {
		// Marks the call so setData leaves m_bSendChangeEvent as it is rather than arming it.
		m_bSetPushData = true;
		setData(strData, true);
	}

	@Override
	public void refresh() {
		// Recomputes the pixel size from the property's point size so a font-size change takes
		// effect, then redisplays m_strData.
		m_fontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(m_Prop.m_fontSize);

		m_pEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_fontSize);

		setOutput(m_strData);
	}

	@Override
	public void setData(String strData, boolean bEvent) {
		
		// Unless the call came from pushData, m_bSendChangeEvent is armed so the resulting text
		// change raises 103 and closes the keypad. The push flag is consumed here in either case.
		if(!m_bSetPushData) {
			if(!m_bSendChangeEvent)
				m_bSendChangeEvent = true;
		}
		m_bSetPushData = false;

		// cut the data to the maximum length
		if(strData != null && strData.length() > m_length) {
			strData = strData.substring(0, m_length); 
		}

		if(m_pView != null && strData != null) {
			m_strData = null;
			m_strData = strData;
			m_strRawData = null;
			m_strRawData = strData;

			// With bEvent false the value is stored but the EditText is not updated.
			if(bEvent) {
				// A full-length password clears the skip flag, so afterTextChanged may close the
				// keypad.
				if(m_bPassword && strData.trim().length() == m_length) {
					m_bSkipEvent = false;
				}

				setOutput(m_strData);

				if(m_pEditText != null) {
					// Posted after setOutput's setText on the same queue, so the cursor moves to
					// the end of the new text.
					m_pEditText.post(new Runnable() {

						public void run() {
							if(m_pView == null)
								return;
							if(m_pEditText != null) {
								if(m_strData != null && m_strData.trim().length() > 0) {
									if(m_pEditText.getText().length() > 0) {
										int position = m_pEditText.getText().length();
										m_pEditText.setSelection(position);
									}
								}
							}

							if(m_pDiffView != null)
								m_pDiffView.invalidate();
						}
					});
				}
			}

			// The plain value just stored is replaced by its encoded form.
			if(m_bPassword && m_strRawData.length() > 0)
				eventEncData(m_strRawData, m_nEncType);

			hideKeypad();
		}
	}

	@Override
	public void setFocus() {
		if(m_pView != null)
			((subView)m_pView).setFocus();
	}

	@Override
	public void setTextColor(long color) {
		if(m_pView != null) {
			m_fontColor = (int)color;
			m_pEditText.setTextColor((int)AxisColor.getColor(
				m_fontColor, m_Prop.m_alpha));
		}
	}

	/**
	 * <pre>
	 * 키패드를 표시한다.
	 * </pre>
	 */
	public void showKeypad() {
		if(m_pView != null)
			((subView)m_pView).showKeypad();
	}

	// ////////////////////////////// Private //////////////////////////////

	private void DrawBDLine(Canvas canvas) {
		// Border style 5 strokes a rectangle in m_hPaintColor. Subtracting 1 keeps the right and
		// bottom lines inside the view.
		if(m_Prop.m_border == 5) {
			m_paintBack.setStrokeWidth(m_Prop.m_lineThick);
			m_paintBack.setColor((int) AxisColor.getColor(m_Prop.m_hPaintColor, m_Prop.m_alpha));

			int nwidth = m_Rect.width() - 1;
			int nheight= m_Rect.height() - 1;
			canvas.drawLine(0, 0, nwidth, 0, m_paintBack);
			canvas.drawLine(nwidth, 0, nwidth, nheight, m_paintBack);
			canvas.drawLine(nwidth, nheight, 0, nheight, m_paintBack);
			canvas.drawLine(0, nheight, 0, 0, m_paintBack);
		}
	}

	
	/**
	 * Builds a new chain on each call: the base formatter, wrapped by the comma formatter when
	 * m_bComma is set, then by the edit formatter when a mask exists. The edit formatter is
	 * outermost, which the cast in twWatcher relies on.
	 */
	private AxStrFormatter SetAxStrFormatter() {
		AxStrFormatter tmpAxStrFormatter = null;
		tmpAxStrFormatter = new AxStrFormatter();
		if(m_bComma) {
			AxCommaFormatter tmpCommaformatter = new AxCommaFormatter(tmpAxStrFormatter);
			tmpAxStrFormatter = tmpCommaformatter;
		}
		
		if(m_strEditformat != null && m_strEditformat.length() > 0) {
			AxEditFormatter tmpFormatter = new AxEditFormatter(tmpAxStrFormatter, m_strEditformat);
			tmpAxStrFormatter = tmpFormatter;
		}
		return tmpAxStrFormatter;
	}

	/**
	 * "0" and "00" collapse to "0". When the previous text began with '0' and the new text has
	 * several characters, leading zeros are stripped: before "0", new "05" gives "5", and new
	 * "000" gives "". With empty previous text, "007" stays "007".
	 */
	private String ZeroIntialize(String strData, String beforeData) {
		
		if(strData.equals("0") || strData.equals("00"))
			return "0";
		
		if(beforeData.length() > 0) {
			if ((beforeData.charAt(0) == '0') && (strData.length() > 1)) {
				int nCount = 0;
				for (nCount = 0; nCount < strData.length(); nCount++ ) {
					if (strData.charAt(nCount) != '0') {
						break;
					}
				}			
				strData = strData.substring(nCount, strData.length());
				return strData;
			}
		}
		return strData;
	}

	/**
	 * <pre>
	 * 보안 Edit 호출 이벤트를 발생한다.
	 * </pre>
	 */
	private void eventSecKeypad() {

		Message msg = new Message();
		// Raises object event 138 through OnObjectEvent; a password click handler calls this when
		// the SecurityKeypad setting is on.
		msg.what = 138;
		OnObjectEvent(msg, this);
	}

	private void setEditTextInsets() {
		// Needs m_RectInsets and m_pEditText to be set. An alignment outside 0–2 leaves gravity 0,
		// so only vertical centring applies. The password input type takes precedence over the
		// numeric one.
		m_pEditText.setPadding(m_RectInsets.left, m_RectInsets.top,
				m_RectInsets.right, m_RectInsets.bottom);

		// alignment 0: center, 1: left, 2: right
		int gravity = 0;
		switch(m_Prop.m_dataAlignment) {
		case 0:
			gravity = Gravity.CENTER;
			break;
		case 1:
			gravity = Gravity.LEFT;
			break;
		case 2:
			gravity = Gravity.RIGHT;
			break;
		}

		// inputTpye
		if(m_bPassword)
			m_pEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		else if(m_datakind == 1 || m_datakind == 5)
			m_pEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		else
			m_pEditText.setInputType(InputType.TYPE_CLASS_TEXT);

		m_pEditText.setGravity(gravity | Gravity.CENTER_VERTICAL);
	}

	private void setOutput(String strData) {
		// Null input is ignored. m_strText is computed at once, while setText is posted to the UI
		// thread. m_bSetOutput is raised around setText only so onTextChanged skips reformatting;
		// afterTextChanged still runs. With a colour option and no password, the EditText gets
		// m_strData while the overlay paints m_strText.
		if(strData == null)
			return;
		m_strText = null;
		m_strText = ObjectUtils.setOutput(strData, m_Prop);

		if(m_pEditText != null) {
			m_pEditText.post(new Runnable() {

				public void run() {
					m_bSetOutput = true;

					if(m_pEditText == null)
						return;

					if(m_nColorOption > 0 && !m_bPassword) 
						m_pEditText.setText(m_strData);
					else
						m_pEditText.setText(m_strText);

					m_bSetOutput = false;

					if(m_pDiffView != null)
						m_pDiffView.invalidate();
				}
			});
		}
	}

	// ////////////////////////////// Inner Class //////////////////////////////

	private class timerTaskBlink extends TimerTask {
		/**
		 * The first tick restores the saved colour, the next applies the blink colour, and so on
		 * every 250 ms.
		 */
		private boolean m_bBlinkOn = false;

		@Override
		public void run() {

			if(m_bBlinkOn) {
				setBackColor(m_nBlinkColor);
				m_bBlinkOn = false;
			} else {
				setBackColor(m_nSaveBackColor);
				m_bBlinkOn = true;
			}
		}
	}

	private class subEditText extends EditText {

		public subEditText(Context context) {
			super(context);
		}

		@Override
		public boolean onKeyPreIme(int keyCode, KeyEvent event) {

			// Releasing Back hides the keypad through the owning edit. Returning false lets the
			// key continue through normal dispatch.
			if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
				hideKeypad();
				return false;
			}
			return super.onKeyPreIme(keyCode, event);
		}
	}

	/**
	 * Painted over the EditText and made invisible while the field has focus, so the unfocused
	 * value can be shown with a sign and a data-dependent colour.
	 */
	private class subDiffView extends View {

		private Paint m_paintText = null;
		private Rect m_rectDraw = null;

		public subDiffView(Context context) {
			super(context);

			m_paintText = new Paint();
			m_paintText.setTypeface(AxisFont.getInstance().getFont(
					m_Prop.m_fontName, m_Prop.m_fontStyle, 0));
			// Sized once from m_Rect at construction; setRect does not update this rectangle.
			m_rectDraw = new Rect(0, 0, m_Rect.width(), m_Rect.height());
		} 

		@Override
		protected void onDraw(Canvas canvas) {

			m_paintText.setTextSize(m_pEditText.getTextSize());

			// Empty data draws nothing, so the EditText underneath shows through.
			if(m_strData != null && m_strData.length() >= 1) {
				m_paintText.setColor((int)
						AxisColor.getColor(
								ObjectUtils.getOutputColor(m_strData, m_Prop),
								m_Prop.m_alpha));

				// These widths position the text after the sign. In the centred case the fourth
				// argument is (width + sign width + text width + padding) / 2. For example, 200,
				// 20, 60 and 8 give 144.
				final float measureText = ObjectUtils.getTextWidth(m_strText, m_paintText);
				final float jstringWidth = ObjectUtils.getSignWidth(getContext(), m_strData, m_fontSize, m_Prop.m_sdHome);

				canvas.drawRect(m_rectDraw, m_paintBack);
				ObjectUtils.drawSignWithInset(getContext(), canvas, m_strData, m_strText,
						true, m_paintText, m_rectDraw, m_RectInsets, m_fontSize, m_Prop);

				// alignment 0: center, 1: left, 2: right
				switch(m_Prop.m_dataAlignment) {
				case 0:
					ObjectUtils.drawText(canvas, m_paintText, m_strText, 0.0f, 0.0f, 
						(getWidth() + jstringWidth + measureText + m_padding) / 2, 
						getHeight(), 0, 2, m_Prop.m_fontStyle, true);
					break;
				case 1:
					ObjectUtils.drawTextWithInset(canvas, m_paintText, m_strText, jstringWidth, 0, getWidth() - jstringWidth, getHeight(), 
						m_RectInsets, m_Prop.m_dataAlignment, m_Prop.m_fontStyle, true);
					break;
				case 2:
					ObjectUtils.drawTextWithInset(canvas, m_paintText, m_strText, 0, 0, getWidth(), getHeight(), 
						m_RectInsets, m_Prop.m_dataAlignment, m_Prop.m_fontStyle, true);
					break;
				default:
					break;
				}

				DrawBDLine(canvas);
			}
		}
	}

	/**
	 * Holds the EditText and optional overlay, and owns keypad ownership through EDIT_KEYPAD.
	 */
	private class subView extends axBaseLayout {

		public subView(Context context, foLayoutProperties prop, Rect rect) {
			super(context, prop, rect);

			setProperties(prop);
		}

		/**
		 * Reloads the image on every draw. A missing highlight or disable image falls back to the
		 * normal drawable.
		 */
		private void getDrawable(EditType type, String strImage) {

			if(type == EditType.DEFAULT) {
				m_drawableNormal = m_Imanager.getImage(
						getContext(), m_Prop.m_sdHome, m_strNormalImage);
			} else if(type == EditType.HIGHLIGHT) {
				m_drawableHighlight = m_Imanager.getImage(
						getContext(), m_Prop.m_sdHome, m_strHighlightImage);
				if(m_drawableHighlight == null)
					m_drawableHighlight = m_drawableNormal;
				 
			} else if(type == EditType.DISABLE) {
				m_drawableDisable = m_Imanager.getImage(
						getContext(), m_Prop.m_sdHome, m_strDisableImage);
				if(m_drawableDisable == null)
					m_drawableDisable = m_drawableNormal;
			}
		}

		/**
		 * <pre>
		 * 포커스를 가지고있는 객체의 키패드를 감춘다.
		 * </pre>
		 */
		public boolean hideFocusKeypad() {
			// Only the owner acts, and the input method is hidden only when active. Focus and
			// EDIT_KEYPAD are left for the caller to clear.
			if (EDIT_KEYPAD != m_pSelf) {
				return false;
			}
			
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(m_pEditText.getWindowToken(), 0);
			}
			return true;
		}

		/**
		 * <pre>
		 * 키패드를 감출수 있으면 감춘다.
		 * </pre>
		 * @return true : 키패드가 감추어진다.
		 */
		public boolean hideKeypad() {
			// A non-owner returns false, so the key listener does not consume the key. Without
			// focus, event 103 is raised here because no focus change will raise it. With focus,
			// clearFocus triggers the focus listener, which raises 103 itself.
			if (EDIT_KEYPAD != m_pSelf) {
				return false;
			}
			
			if(!m_pEditText.hasFocus()) {
				m_strTextBefore = "";
				ObjectUtils.eventCall(m_pSelf, 103);
			} else {
				m_pEditText.clearFocus();
			}
			
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(m_pEditText.getWindowToken(), 0);
			EDIT_KEYPAD = null;
			return true;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			

			// Image priority is focused over enabled over disabled. Alpha is multiplied by 2.55
			// and truncated: 100 gives 255 and 50 gives 127.
			if(m_drawableNormal != null && isVisible()) {
				Drawable draw = null;
				if(m_bFocus) {
					getDrawable(EditType.HIGHLIGHT, m_strHighlightImage);
					draw = m_drawableHighlight;
				} else if(isEnable()) {
					getDrawable(EditType.DEFAULT, m_strNormalImage);
					draw = m_drawableNormal;
				} else {
					getDrawable(EditType.DISABLE, m_strDisableImage);
					draw = m_drawableDisable;
				}

				draw.setBounds(0, 0, m_Rect.width(), m_Rect.height());
				draw.setAlpha((int)(m_Prop.m_alpha * 2.55f));
				draw.draw(canvas);
			} else {
				// Without a usable image, the base background colour fills the whole rect.
				m_paintBack.setColor(m_pView.getBackARGB());
				canvas.drawRect(0, 0, m_Rect.width(), m_Rect.height(), m_paintBack);
			}
			DrawBDLine(canvas);
		}

		@Override
		public void setEnable(boolean bEnable) {
			super.setEnable(bEnable);

			m_pEditText.setEnabled(bEnable);

			// Protected edits, and password edits using the security keypad, keep their
			// focusability unchanged when enabled or disabled.
			if(m_bProtected || ((Boolean)axStorage.getValue("SecurityKeypad", Boolean.FALSE) && m_bPassword)) {
			} else {
				m_pEditText.setFocusable(bEnable);
				m_pEditText.setFocusableInTouchMode(bEnable);
			}
		}

		/**
		 * <pre>
		 * 포커스를 설정한다.
		 * </pre>
		 */
		public void setFocus() {
			// requestFocus runs 50 ms later through a Handler on the calling thread's looper.
			new Handler() {

				@Override
				public void handleMessage(Message msg) {
					m_pEditText.requestFocus();
				}
			}.sendEmptyMessageDelayed(1, 50);
		}

		@Override
		public void setProperties(foLayoutProperties prop) {
			// Insets default to the layout's value for the edit class, and the object's own inset
			// overrides them. The EditText is created only on the first call and reused
			// afterwards.
			super.setProperties(prop);

			Rect rectTemp = AxisLayout.sharedLayout().getInsetsOfObject(AxisLayout.AxClassType.axEdit);
			m_RectInsets = rectTemp;
			if(getRectInset() != null)
				m_RectInsets = getRectInset();

			setFocusable(true);
			setFocusableInTouchMode(true);

			if(m_Imanager == null)	
				m_Imanager = new AxisImageManager();

			if(m_pEditText == null) {
				m_pEditText = new subEditText(getContext());
				m_pEditText.setBackgroundColor(Color.TRANSPARENT);
				m_pEditText.setSelected(false);
				m_pEditText.setFocusable(true);
				m_pEditText.setFocusableInTouchMode(true);
				
				
				m_pEditText.setOnKeyListener(new View.OnKeyListener() {
					
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						// These keys hide the keypad. The key is consumed only when this instance
						// owned the keypad.
						if(keyCode == KeyEvent.KEYCODE_ENTER ||
								keyCode == KeyEvent.KEYCODE_ESCAPE ||
								keyCode == KeyEvent.KEYCODE_BACK ||
								keyCode == KeyEvent.KEYCODE_CALL ||
								keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
							return hideKeypad();
						}
						
						return false;
					}
				});
				addView(m_pEditText);
			}

			// Only 0x40, 0x50, 0x60 and 0x70 create the overlay. Other nonzero values still change
			// setOutput and focus handling without one.
			m_nColorOption = (int)(m_Prop.m_subAttribute & 0xff0);
			if(m_nColorOption == 0x50 ||
				m_nColorOption == 0x40 ||
				m_nColorOption == 0x60 ||
				m_nColorOption == 0x70) {
				if(m_pDiffView == null) {
					m_pDiffView = new subDiffView(getContext());
					addView(m_pDiffView);
				}
			}

			setBackgroundColor(Color.TRANSPARENT);

			m_padding = (int)AxisLayout.sharedLayout().convertToWidth(PADDING);

			if(m_paintBack == null)
				m_paintBack = new Paint();

			m_datakind = prop.m_kind;
			m_length = prop.m_length;

			// 0x400000 is tested first, so when both bits are set the type is 1.
			if((prop.m_attribute & 0x400000) == 0x400000)
				m_nEncType = 1;
			else if((prop.m_attribute & 0x800000) == 0x800000)
				m_nEncType = 2;
			else
				m_nEncType = -1;

			m_strEditformat = null;
			m_strEditformat = prop.m_editFormat;
			if(m_strEditformat != null)
				m_strEditformat = m_strEditformat.trim();

			m_strData = null;
			m_strData = prop.m_data;

			// Whitespace-only default data is treated as empty.
			if(m_strData != null && m_strData.trim().length() <= 0)
				m_strData = null;
			
			if(m_strData == null) 
				m_strData = "";

			m_strRawData = m_strData;

			// The hint is translated and forced to a single line with an end ellipsis; the hint
			// colour applies only when non-zero.
			if(prop.m_hint != null && prop.m_hint.length() > 0) {
				m_pEditText.setHint(getTranslate(m_pContext, prop.m_hint));
				m_pEditText.setSingleLine(true);
				m_pEditText.setEllipsize(TextUtils.TruncateAt.END);

				if(prop.m_hTextColor != 0)
					m_pEditText.setHintTextColor((int) AxisColor.getColor(prop.m_hTextColor));
			}

			// Requiring more than 4 characters keeps the length - 4 substring in range.
			if(prop.m_backImage != null && prop.m_backImage.trim().length() > 4) {
				m_strNormalImage = prop.m_backImage.trim();
				if(m_strNormalImage.contains(".9.png") && m_strNormalImage.length() > 6) {
					m_strHighlightImage = m_strNormalImage.substring(0, m_strNormalImage.length() - 6) + "_dn.9.png";
					m_strDisableImage = m_strNormalImage.substring(0, m_strNormalImage.length() - 6) + "_ds.9.png";
				} else {
					m_strHighlightImage = m_strNormalImage.substring(0, m_strNormalImage.length() - 4) + "_dn.png";
					m_strDisableImage = m_strNormalImage.substring(0, m_strNormalImage.length() - 4) + "_ds.png";
				}
			}

			if(m_strNormalImage != null)
				getDrawable(EditType.DEFAULT, m_strNormalImage);

			m_fontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(prop.m_fontSize);
			m_pEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_fontSize);

			m_fontColor = (int)prop.m_textColor;
			// Attribute bits: 1 comma formatting, 2 password, 8 protected, 0x800 upper case. The
			// AllCaps filter replaces any existing filters.
			m_bComma = (prop.m_attribute & 1) == 1 ? true : false;
			m_bPassword = (prop.m_attribute & 2) == 2 ? true : false;
			m_bProtected = (prop.m_attribute & 8) == 8 ? true : false;
			m_bUpper = (prop.m_attribute & 0x800) == 0x800 ? true : false;

			if(m_bUpper) {
				InputFilter[] inputFilter = new InputFilter[1];
				inputFilter[0] = new InputFilter.AllCaps();
				m_pEditText.setFilters(inputFilter);
			}
			// Runs after m_bPassword and m_datakind are known, since it chooses the input type
			// from them.
			setEditTextInsets(); 

			Typeface type = AxisFont.getInstance().getFont(prop.m_fontName, prop.m_fontStyle, 0);
			m_pEditText.setTypeface(type);
			// Style 3 requests bold; fake bold is applied when the loaded typeface is not bold.
			if(prop.m_fontStyle == 3) { 
				Typeface type2 = m_pEditText.getTypeface();
				if(type2.isBold() == false) {
					m_pEditText.getPaint().setFakeBoldText(true);
				}
			}
			
			m_pEditText.setTextColor((int)AxisColor.getColor(
					m_fontColor, m_Prop.m_alpha));

			if(m_strData != null && m_strData.trim().length() > 0) {
				// The skip flag stops the posted initial setText from closing the keypad when the
				// default data is exactly m_length long.
				m_bSkipEvent = true;
				setOutput(m_strData);
			}

			if(m_bPassword) {
				PasswordTransformationMethod passwordMethod = new PasswordTransformationMethod();
				m_pEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
				m_pEditText.setTransformationMethod(passwordMethod);
				
				// With the SecurityKeypad setting on, the EditText cannot take focus, and a click
				// raises the secure-keypad event instead.
				if((Boolean)axStorage.getValue("SecurityKeypad", Boolean.FALSE)) {
					m_pEditText.setFocusable(false);

					m_pEditText.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							eventSecKeypad();
						}
					});
				}
			}
			
			// Protected or disabled edits cannot take focus; setEnable later keeps protected ones
			// that way.
			if(m_bProtected || !isEnable()) {
				m_pEditText.setFocusable(false);
			}

			m_pEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
					// Search, Done, Next or an Enter key-down close the keypad and consume the
					// action.
					if((actionId == EditorInfo.IME_ACTION_SEARCH) ||
							(actionId == EditorInfo.IME_ACTION_DONE) ||
							(actionId == EditorInfo.IME_ACTION_NEXT) ||
							((event != null) && (event.getAction() == KeyEvent.ACTION_DOWN) && (actionId == KeyEvent.KEYCODE_ENTER))) {
						hideKeypad();
						return true;
					}
					return false;
				}
			});

			m_pEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				public void onFocusChange(View view, boolean hasfocus) {
					try {
						// On focus gain this edit becomes the owner, the hint is cleared, and in
						// colour-option mode the overlay is hidden and the plain text colour
						// restored. It then raises 101 and 201 with argument 1.
						if(hasfocus) {
							EDIT_KEYPAD = (axEdit)m_pSelf;
							if(ObjectUtils.isStringExist(m_Prop.m_hint))	
								m_pEditText.setHint("");
							m_bFocus = true;

							if(m_nColorOption > 0) {
								if(m_pDiffView != null)
									m_pDiffView.setVisibility(View.INVISIBLE);

								axEdit.this.setTextColor(m_Prop.m_textColor);
							}

							// receive Focus
							ObjectUtils.eventCall(m_pSelf, 101);

							ObjectUtils.eventCallWithArguments(m_pSelf,
								201, 1, 0);
						} else {
							// On focus loss the input method is hidden while ownership is still
							// held, then released. The typed text is reformatted for the overlay,
							// and 103 and 201 with argument 0 are raised.
							hideFocusKeypad();
							EDIT_KEYPAD = null;

							if(ObjectUtils.isStringExist(m_Prop.m_hint))
								m_pEditText.setHint(m_Prop.m_hint);
							m_bFocus = false;

							if(m_nColorOption > 0) {
								if(m_pDiffView != null)
									m_pDiffView.setVisibility(View.VISIBLE);
								m_strText = null;
								m_strText = m_pEditText.getText().toString();

								setOutput(m_strText);
							}

							((subView)m_pView).postInvalidate();

							// lose Focus
							m_strTextBefore = "";
							ObjectUtils.eventCall(m_pSelf, 103);

							ObjectUtils.eventCallWithArguments(m_pSelf,
								201, 0, 0);
						}
					} catch(NullPointerException e) {

					}
				}
			});

			// The setText posted by setOutput above runs only after this method returns, so it
			// already passes through the watcher.
			m_pEditText.addTextChangedListener(twWatcher);

			// resize last
			setRect(m_Rect);
		}

		@Override
		public void setRect(Rect rect) {
			// Both children get the full rect anchored top-left, so the overlay covers the
			// EditText exactly.
			super.setRect(rect);
			
			FrameLayout.LayoutParams param = 
					new FrameLayout.LayoutParams(rect.width(), rect.height(), Gravity.LEFT | Gravity.TOP);

			m_pEditText.setLayoutParams(param);
			if(m_pDiffView != null)
				m_pDiffView.setLayoutParams(param);
		}

		/**
		 * <pre>
		 * 키패드를 표시한다.
		 * </pre>
		 */
		public void showKeypad() {

			// Ownership is claimed at once so hideKeypad works before the keypad appears;
			// showSoftInput runs 50 ms later.
			EDIT_KEYPAD = (axEdit)m_pSelf;
			new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);

					InputMethodManager inputManager =
                            (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(m_pEditText, 0);
				}
			}.sendEmptyMessageDelayed(1, 50);
		}
	}


	private TextWatcher twWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String strSign = null;
			strSign = s.toString();
			
			// Text set by setOutput skips reformatting.
			if(m_bSetOutput)
				return;

			EditText pEdit = null;
			if(m_datakind == 1) {
				pEdit = m_pEditText;
				
				String strText;
				String strData;
				strText = s.toString();
				
				AxStrFormatter strFormatter = SetAxStrFormatter();

				if(m_strEditformat != null && m_strEditformat.length() > 0) {
					AxEditFormatter tmpEditFormatter =  (AxEditFormatter)strFormatter;
					// A single-character deletion (before 1, count 0) lets the mask formatter
					// remove the character from the previous text at start, rather than just a
					// mask literal.
					if(before == 1 && count == 0) {
						String strReturn = null;
						strReturn = tmpEditFormatter.removeCharacterOnEditText(m_strEditformat, m_strTextBefore, start);
						if(strReturn != null)
							strText = strReturn;
					}
				}

				strText = strFormatter.RemoveFormat(strText);

				strText = ZeroIntialize(strText, m_strTextBefore);

				// Input longer than m_length is reverted to the previous text without formatting.
				if(strText.length() > m_length)
					strText = strFormatter.RemoveFormat(m_strTextBefore);

				strData = strFormatter.MaskingFormat(strText);

				m_strRawData = strText;
				m_strData = strData;
				
				if(strSign != null && strSign.trim().length() > 0) {
					if(strData != null && strData.trim().length() >= 0) {
						// A mismatch causes setText, which re-enters this watcher; the nested call
						// sees matching text and stops. With mask "000 %", the literal part is
						// "%", so for "12 %" the cursor goes to 3, before the suffix.
						if(!strSign.equals(strData)) {
							pEdit.setText(strData);

							Editable edit = pEdit.getEditableText();
							int nPos = 0;
							if(m_strEditformat != null && m_strEditformat.length() > 0 &&
									m_strEditformat.contains("0")) {
								String strFormat = m_strEditformat.replace("0", "").trim();
								if(edit.toString().contains(strFormat)) {
									nPos = edit.length() - strFormat.length();

									if(nPos < 0)
										nPos = edit.length();
								}
							} else {
								nPos = edit.length();
							}

							pEdit.setSelection(nPos);
						}
					}
				}
			} else {
				// Other kinds accept text up to m_length; longer text is replaced with the
				// previous m_strData.
				if(m_strData != null && !m_strData.equals(strSign)) {
					// CHECK BOUNDARY
					if(s.length() <= m_length) {
						m_strData = s.toString();
						m_strRawData = m_strData;
					} else {
						m_strRawData = m_strData;
						m_pEditText.setText(m_strData);
					}
				}
			}

			m_strText = null;
			m_strText = m_pEditText.getText().toString();

			if(m_pDiffView != null)
				m_pDiffView.invalidate();

			// When the text equals the pre-change snapshot, the raw value is set to it; the raw
			// value is then re-encoded.
			if(m_bPassword && m_strRawData.length() > 0) {
				if(m_strTextBefore.equals(strSign)) {
					m_strRawData = strSign;
				}
				
				eventEncData(m_strRawData, m_nEncType);
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			m_strTextBefore = null;
			// Taken before each change and compared in afterTextChanged.
			m_strTextBefore = s.toString();
		}

		public void afterTextChanged(Editable s) {

			if(m_pEditText == null || m_pEditText.getText() == null) { 
				m_bSendChangeEvent = false;
				return;
			}

			// An unchanged text disarms the change flag and raises nothing.
			if(m_strTextBefore.equals(s.toString())) {
				m_bSendChangeEvent = false;
				return;
			}

			// When armed, 103 is raised without waiting and the keypad closes. Otherwise reaching
			// m_length exactly closes the keypad unless skipping, and any other change raises 104.
			// With m_length 6, typing the sixth character closes it.
			if(m_bSendChangeEvent) {
				m_strTextBefore = "";

				ObjectUtils.eventCallNoWait(m_pSelf, 103);

				hideKeypad();

				m_bSendChangeEvent = false;
			} else {
				if(m_length > 0 && m_length == s.length()) {
					if(!m_bSkipEvent) {
						hideKeypad();
					}
				} else {
					if(m_strTextBefore != null && s != null &&
							m_strTextBefore.equals(s.toString())) {

					} else {
						ObjectUtils.eventCallNoWait(m_pSelf, 104);
					}
				}
			}
			
			//해당 변수들 모두 초기화 추가함 
			m_strTextBefore = "";
			// Both are reset so the next edit starts clean.
			m_bSkipEvent = false;
		}
	};
}
