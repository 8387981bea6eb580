/*
 * Draws and drives a push button in a form: the outer axButton holds the text, colors, image names
 * and loaded drawables, and its inner subView reads them to paint and to handle touches.
 * setProperties, run from the subView constructor, turns layout properties into text, font paint
 * and image names, and loads the normal background. When that image cannot be loaded, the button
 * falls back to a drawn rectangle. onDraw picks a disabled, pressed or normal look, then paints
 * the optional icon inside the inset padding, an optional square border and the text. A tap
 * released in bounds raises event 101 through ObjectUtils, and the lu_ methods let callers read
 * and change text, colors, image, state and insets at run time.
 */
package axis.form.objects;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisImageManager;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.form.objects.base.axBaseObject;
import axis.form.objects.base.axBaseView;
import axis.form.util.ObjectUtils;

public class axButton extends axBaseObject {

	private AxisImageManager m_Imanager = null;

	private String m_strText = null;
	/**
	 * Text size in pixels, converted from the point size in the properties; setProperties sets it
	 * only for a positive size, while refresh always recomputes it.
	 */
	private int m_nFontSize = 0;

	private long m_textColor = 0;

	/**
	 * The down and disabled names are derived from the normal name by inserting _dn or _ds before
	 * the extension.
	 */
	private String m_strBackImage = null;
	private String m_strDownImage = null;
	private String m_strDisableImage = null;

	private String m_strIconBackImage = null;
	private String m_strIconDownImage = null;
	private String m_strIconDisableImage = null;

	/**
	 * The normal drawable is kept once loaded, while the highlight and disabled ones are reloaded
	 * by each onDraw that needs them.
	 */
	private Drawable m_drawableNormal = null;
	private Drawable m_drawableHighlight = null;
	private Drawable m_drawableDisable = null;

	private Drawable m_drawableIconNormal = null;
	private Drawable m_drawableIconHighlight = null;
	private Drawable m_drawableIconDisable = null;

	private Paint m_paintBack = null;
	private Paint m_paintBackBtn = null;
	private Paint m_paintText = null;

	/**
	 * True when no normal background could be loaded; onDraw then paints a filled and stroked
	 * rectangle in the back color instead of images.
	 */
	private boolean m_bDefaultImage = false;

	private Rect m_rectPadding = null;

	private Context m_pContext = null;

	public axButton(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context, prop, rect);
		m_pContext = context;

		// The image manager and m_pContext must exist before subView is built, because its
		// constructor runs setProperties, which loads images and translates text through them.
		m_Imanager = new AxisImageManager();

		m_RectInsets = AxisLayout.sharedLayout().getInsetsOfObject(AxisLayout.AxClassType.axButton);
		// Icon area in view-local coordinates, shrunk by the insets: a 100x40 rect with insets of
		// 5 on every side gives (5,5,95,35).
		m_rectPadding = new Rect(m_RectInsets.left, m_RectInsets.top, m_Rect.width() - m_RectInsets.right, m_Rect.height() - m_RectInsets.bottom);

		m_pView = new subView(context,prop,rect);

	}

	/**
	 * Selects which drawable field getDrawable fills and which fallback it uses.
	 */
	private enum ButtonType {
		DEFAULT, HIGHT, DISABLE, ICON_DEFAULT, ICON_HIGHT, ICON_DISABLE
	}

	private class subView extends axBaseView {
		public subView(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
			super(context, prop, rect);
			setProperties(prop);
		}

		@Override
		public void setBackColor(long color) {
			super.setBackColor(color);
		}

		/**
		 * Loads the named image into the field for the given type; highlight and disabled images
		 * fall back to the normal background, and icon variants fall back to the normal icon, when
		 * loading returns null.
		 */
		private void getDrawable(ButtonType type, String imageName) {
			if (type == ButtonType.DEFAULT) {
				m_drawableNormal = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, imageName);
			} else if (type == ButtonType.HIGHT) {
				m_drawableHighlight = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, imageName);
				if (m_drawableHighlight == null) {
					m_drawableHighlight = m_drawableNormal;
				}

				// In default-image mode the fallback is tinted by multiplying with the back color;
				// otherwise it is left untouched and onDraw sets the alpha itself.
				if (m_bDefaultImage) {
					m_drawableHighlight.setColorFilter(getBackARGB(), PorterDuff.Mode.MULTIPLY);
				} else {
					return;
				}

				// m_alpha is a 0 to 100 percentage mapped to 0 to 255: 100 gives 255, and 50 gives
				// 127 after truncation.
				m_drawableHighlight.setAlpha((int) (m_Prop.m_alpha * 2.55f));
			} else if (type == ButtonType.DISABLE) {
				m_drawableDisable = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, imageName);
				if (m_drawableDisable == null) {
					m_drawableDisable = m_drawableNormal;
				}

				if (m_bDefaultImage) {
					m_drawableDisable.setColorFilter(getBackARGB(), PorterDuff.Mode.MULTIPLY);
				} else {
					return;
				}

				m_drawableDisable.setAlpha((int) (m_Prop.m_alpha * 2.55f));
			}

			else if (type == ButtonType.ICON_DEFAULT) {
				// The normal icon is loaded only once and then reused.
				if (m_drawableIconNormal == null) {
					m_drawableIconNormal = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, imageName);
				}
			} else if (type == ButtonType.ICON_HIGHT) {
				m_drawableIconHighlight = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, imageName);
				if (m_drawableIconHighlight == null) {
					m_drawableIconHighlight = m_drawableIconNormal;
				}
			} else if (type == ButtonType.ICON_DISABLE) {
				m_drawableIconDisable = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, imageName);
				if (m_drawableIconDisable == null) {
					m_drawableIconDisable = m_drawableIconNormal;
				}
			}
		}

		private final int DEFAULT_BTN_DIFF_COLOR = 31;

		/**
		 * Darkens one channel by 31 and clamps at zero: 128 gives 97, and 20 gives 0.
		 */
		private int getDiffColor(int nColor) {
			int nDiff = nColor - DEFAULT_BTN_DIFF_COLOR;

			if (nDiff <= 0) {
				nDiff = 0;
			}
			return nDiff;
		}

		// Darkens every channel of the color; also picks the default border color
		private int multipleColor(int nColor) {
			int nResultColor = Color.argb(0, 0, 0, 0);
			String strHex = Integer.toHexString(nColor);
			if (strHex.equals("0")) {
				strHex = "000000";
			}
			// pad to a full RGB or ARGB hex string
			while (strHex.length() < 6 || strHex.length() == 7) {
				strHex = "0" + strHex;
			}
			int strHexLen = strHex.length();
			// Eight digits occur when the alpha byte is nonzero. For example, 0x80336699 gives
			// alpha 97, red 20, green 71 and blue 122, with an opaque black border. Six-digit
			// input yields alpha 0 and a transparent border.
			if (strHexLen > 6) {
				int nA = getDiffColor(Integer.parseInt(strHex.substring(0, 2), 16));
				int nR = getDiffColor(Integer.parseInt(strHex.substring(2, 4), 16));
				int nG = getDiffColor(Integer.parseInt(strHex.substring(4, 6), 16));
				int nB = getDiffColor(Integer.parseInt(strHex.substring(6, 8), 16));
				nResultColor = Color.argb(nA, nR, nG, nB);

				m_nDefaultBtnBorderColor = Color.argb(255, 0, 0, 0);
			} else {
				int nR = getDiffColor(Integer.parseInt(strHex.substring(0, 2), 16));
				int nG = getDiffColor(Integer.parseInt(strHex.substring(2, 4), 16));
				int nB = getDiffColor(Integer.parseInt(strHex.substring(4, 6), 16));
				nResultColor = Color.argb(0, nR, nG, nB);
				m_nDefaultBtnBorderColor = Color.argb(0, 0, 0, 0);
			}
			return nResultColor;
		}

		/**
		 * Read by onDraw for the stroke; each multipleColor call overwrites it, so it follows the
		 * latest back color.
		 */
		private int m_nDefaultBtnBorderColor = Color.argb(255, 0, 0, 0);

		/**
		 * Pressed and disabled buttons use the darkened color, and an enabled, unpressed button
		 * uses the color as given.
		 */
		private void setDefaultBtnColor(int nColor) {
			int nResultColor = this.multipleColor(nColor);

			if (m_bPressed) {
				m_paintBackBtn.setColor(nResultColor);
				return;
			}

			if (this.isEnable()) {
				m_paintBackBtn.setColor(nColor);
			} else {
				m_paintBackBtn.setColor(nResultColor);
			}
		}

		/**
		 * Uses the same priority as the background: disabled first, then pressed, then normal.
		 * Nothing is drawn when the chosen icon drawable is null.
		 */
		private void DrawIconImage(Canvas c) {
			if (!this.isEnable() && this.isVisible()) {
				getDrawable(ButtonType.ICON_DISABLE, m_strIconDisableImage);
				if (m_drawableIconDisable == null) {
					return;
				}
				m_drawableIconDisable.setBounds(m_rectPadding);
				m_drawableIconDisable.setAlpha((int) (m_Prop.m_alpha * 2.55f));
				m_drawableIconDisable.draw(c);
				return;
			} else if (m_bPressed && this.isVisible()) {
				getDrawable(ButtonType.ICON_HIGHT, m_strIconDownImage);
				if (m_drawableIconHighlight == null) {
					return;
				}
				m_drawableIconHighlight.setBounds(m_rectPadding);
				m_drawableIconHighlight.setAlpha((int) (m_Prop.m_alpha * 2.55f));
				m_drawableIconHighlight.draw(c);
				return;
			} else if (this.isVisible()) {
				if (m_drawableIconNormal == null) {
					getDrawable(ButtonType.ICON_DEFAULT, m_strIconBackImage);
				}

				if (m_drawableIconNormal == null) {
					return;
				}

				m_drawableIconNormal.setBounds(m_rectPadding);
				m_drawableIconNormal.setAlpha((int) (m_Prop.m_alpha * 2.55f));
				m_drawableIconNormal.draw(c);
				return;
			}
		}

		@SuppressLint("DrawAllocation")
		@Override
		protected void onDraw(Canvas c) {
			// Image backgrounds are drawn only when m_bDefaultImage is false; the checks run
			// disabled, then pressed, then normal, and each stretches its image over the whole
			// view.
			if (!this.isEnable() && this.isVisible() && m_bDefaultImage == false) {
				getDrawable(ButtonType.DISABLE, m_strDisableImage);
				m_drawableDisable.setBounds(0, 0, m_Rect.width(), m_Rect.height());
				m_drawableDisable.setAlpha((int) (m_Prop.m_alpha * 2.55f));
				m_drawableDisable.draw(c);
			} else if (m_bPressed && this.isVisible() && m_bDefaultImage == false) {
				getDrawable(ButtonType.HIGHT, m_strDownImage);
				m_drawableHighlight.setBounds(0, 0, m_Rect.width(), m_Rect.height());
				m_drawableHighlight.setAlpha((int) (m_Prop.m_alpha * 2.55f));
				m_drawableHighlight.draw(c);
			} else if (this.isVisible() && m_bDefaultImage == false) {
				if (m_drawableNormal == null) {
					getDrawable(ButtonType.DEFAULT, m_strBackImage);
				}
				m_drawableNormal.setBounds(0, 0, m_Rect.width(), m_Rect.height());
				m_drawableNormal.setAlpha((int) (m_Prop.m_alpha * 2.55f));

				m_drawableNormal.draw(c);
			}

			// 이미지가 등록되지 않았을때
			if (m_bDefaultImage) {
				// setDefaultBtnColor runs before the stroke so the border color matches the
				// current back color; the fill comes first so the outline stays on top.
				int nOX = m_Rect.width();
				int nOY = m_Rect.height();

				m_paintBackBtn.setStyle(Paint.Style.FILL);
				this.setDefaultBtnColor(this.getBackARGB());
				c.drawRect(0, 0, nOX, nOY, m_paintBackBtn);

				m_paintBackBtn.setStyle(Paint.Style.STROKE);
				m_paintBackBtn.setColor(m_nDefaultBtnBorderColor);
				c.drawRect(0, 0, nOX, nOY, m_paintBackBtn);
			}

			DrawIconImage(c);

			// square border line
			if (m_Prop.m_border == 5) {
				// Subtracting 1 keeps the lines on the last pixel row and column inside the view.
				// m_paintBack exists here because setProperties creates it whenever m_border is
				// above 0.
				int nOX = m_Rect.width() - 1;
				int nOY = m_Rect.height() - 1;

				m_paintBack.setColor((int) AxisColor.getColor(m_Prop.m_hPaintColor, m_Prop.m_alpha));
				c.drawLine(0, 0, nOX, 0, m_paintBack);
				c.drawLine(nOX, 0, nOX, nOY, m_paintBack);
				c.drawLine(nOX, nOY, 0, nOY, m_paintBack);
				c.drawLine(0, nOY, 0, 0, m_paintBack);
			}

			// The pressed text color is used only when it is nonzero; otherwise the normal text
			// color applies.
			if (m_bPressed && (m_Prop.m_hTextColor != 0)) {
				m_paintText.setColor((int) AxisColor.getColor(m_Prop.m_hTextColor, m_Prop.m_alpha));
			} else {
				m_paintText.setColor((int) AxisColor.getColor(m_textColor, m_Prop.m_alpha));
			}

			// Text is drawn last so it sits above the background, icon and border.
			ObjectUtils.drawTextWithInset(c, m_paintText, m_strText, 0, 0, m_Rect.width(), m_Rect.height(),
			            m_RectInsets, m_Prop.m_dataAlignment, m_Prop.m_fontStyle, m_bResize);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// A disabled button leaves the event to the default View handling.
			if (!this.isEnable()) {
				return super.onTouchEvent(event);
			}

			// While the click delay flag is set, touches are consumed and ignored.
			if (m_bClickEventDisable == true) {
				return true;
			}

			int nAction = event.getAction();
			switch (nAction) {
				// Returning true on ACTION_DOWN is what makes Android deliver the later MOVE and
				// UP events to this view. The long-tap message is queued for 500 ms.
				case MotionEvent.ACTION_DOWN: {
					if (m_bPressed == false) {
						m_bPressed = true;
						m_handlerLongTab.sendEmptyMessageDelayed(0, 500L);
					}
					invalidate();
					return true;
				}
				case MotionEvent.ACTION_MOVE: {
					// Dragging outside the view cancels the press and the pending long-tap
					// message.
					if ((event.getX() < 0) || (event.getX() > this.getWidth()) || (event.getY() < 0) || (event.getY() > this.getHeight())) {
						m_bPressed = false;
						m_bLongPressed = false;
						m_handlerLongTab.removeMessages(0);
						invalidate();
					}

					break;
				}
				case MotionEvent.ACTION_UP: {
					m_bPressed = false;
					m_handlerLongTab.removeMessages(0);
					// A release outside the bounds only clears the press, with no event and no
					// redraw.
					if ((event.getX() < 0) || (event.getX() > this.getWidth()) || (event.getY() < 0) || (event.getY() > this.getHeight())) {
					} else {
						invalidate();
						// A release after a long press resets the flag and does not raise the
						// click event.
						if (m_bLongPressed) {
							m_bLongPressed = false;
						} else {
							ObjectUtils.eventCall(m_pSelf, 101);
							// Unless isPressNodelay is set, further taps are blocked by the flag,
							// and a 300 ms delayed message is queued on m_handlerClickDelay.
							if (!isPressNodelay()) {
								m_bClickEventDisable = true;
								m_handlerClickDelay.sendEmptyMessageDelayed(0, 300L);
							}
						}
					}
					break;
				}
				case MotionEvent.ACTION_CANCEL:
					// pass through
				case MotionEvent.ACTION_OUTSIDE: {
					m_bPressed = false;
					m_bLongPressed = false;
					m_handlerLongTab.removeMessages(0);
					invalidate();
				}
			}

			return false;
		}

		@Override
		public void setProperties(fmProperties.foLayoutProperties prop) {
			super.setProperties(prop);

			// Text is reset first so properties without data clear any previous text.
			m_strText = null;
			if (prop.m_data != null) {
				m_strText = getTranslate(m_pContext,prop.m_data);
			}

			// Names need a trimmed length above 4. For example, "ok.png" yields "ok_dn.png" and
			// "ok_ds.png", and "ok.9.png" yields "ok_dn.9.png" and "ok_ds.9.png".
			if (prop.m_backImage != null && prop.m_backImage.trim().length() > 4) {
				m_strBackImage = prop.m_backImage.trim();
				if (m_strBackImage.contains(".9.png") && m_strBackImage.length() > 6) {
					m_strDownImage = m_strBackImage.substring(0, m_strBackImage.length() - 6) + "_dn.9.png";
					m_strDisableImage = m_strBackImage.substring(0, m_strBackImage.length() - 6) + "_ds.9.png";
				} else {
					m_strDownImage = m_strBackImage.substring(0, m_strBackImage.length() - 4) + "_dn.png";
					m_strDisableImage = m_strBackImage.substring(0, m_strBackImage.length() - 4) + "_ds.png";
				}
			}

			m_strIconBackImage = prop.m_optionImage;
			if (m_strIconBackImage != null) {
				m_strIconBackImage = m_strIconBackImage.trim();
			}

			if ((m_strIconBackImage != null) && (m_strIconBackImage.trim().length() > 4)) {
				if (m_strIconBackImage.contains(".9.png") && m_strIconBackImage.length() > 6) {
					m_strIconDownImage = m_strIconBackImage.substring(0, m_strIconBackImage.length() - 6) + "_dn.9.png";
					m_strIconDisableImage = m_strIconBackImage.substring(0, m_strIconBackImage.length() - 6) + "_ds.9.png";
				} else {
					m_strIconDownImage = m_strIconBackImage.substring(0, m_strIconBackImage.length() - 4) + "_dn.png";
					m_strIconDisableImage = m_strIconBackImage.substring(0, m_strIconBackImage.length() - 4) + "_ds.png";
				}
			}

			if (prop.m_fontSize > 0) {
				m_nFontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(prop.m_fontSize);
			}

			// The cast keeps only the low 32 bits of the property color before it is widened back
			// to long.
			m_textColor = (int) prop.m_textColor;
			Typeface typeface = AxisFont.getInstance().getFont(prop.m_fontName, prop.m_fontStyle, 0);

			if (m_paintText == null) {
				m_paintText = new Paint();
			}

			m_paintText.setTextSize(m_nFontSize);
			m_paintText.setAntiAlias(true);
			m_paintText.setTypeface(typeface);

			// The border paint is created only when a border is set, and reused afterwards.
			if (m_paintBack == null && prop.m_border > 0) {
				m_paintBack = new Paint();
			}

			if (m_paintBackBtn == null) {
				m_paintBackBtn = new Paint();
				m_paintBackBtn.setStrokeWidth(1.0f);
				m_paintBackBtn.setAntiAlias(true);
			}

			if (m_strBackImage != null && !m_strBackImage.isEmpty()) {
				getDrawable(ButtonType.DEFAULT, m_strBackImage);
			}
			// Default-image mode is chosen here: a failed or absent normal background switches
			// onDraw to the drawn rectangle.
			if (m_drawableNormal == null) {
				m_bDefaultImage = true;
			} else {
				if (prop.m_backImage != null) {
					m_strBackImage = prop.m_backImage.trim();
				}
				m_bDefaultImage = false;
			}

			if ((m_strIconBackImage != null) && (m_strIconBackImage.length() > 0)) {
				getDrawable(ButtonType.ICON_DEFAULT, m_strIconBackImage);
			}

			// Insets from the base class, when present, replace the layout defaults, and the icon
			// padding is recomputed from them.
			if (getRectInset() != null) {
				m_RectInsets = getRectInset();
				m_rectPadding = new Rect(m_RectInsets.left, m_RectInsets.top, m_Rect.width() - m_RectInsets.right, m_Rect.height() - m_RectInsets.bottom);
			}

			setRect(m_Rect);

		}
	}

	public String lu_gettext() {
		return m_strText;
	}

	public void lu_settext(String text) {
		m_strText = null;
		// postInvalidate lets this be called from a non-UI thread.
		m_strText = getTranslate(m_pContext,text);
		((subView) m_pView).postInvalidate();
	}

	public void lu_setbackgroundColor(long color) {
		// Delegates to the base class color setter used by onDraw through getBackARGB.
		setBackColor(color);
	}

	public long lu_getbackgroundColor() {

		return getBackColor();
	}

	public void lu_settextColor(long color) {
		setTextColor(color);

	}

	public long lu_gettextColor() {

		return getTextColor();
	}

	@Override
	public long getTextColor() {
		return m_textColor;
	}

	@Override
	public void setTextColor(long nTextColor) {
		// invalidate must run on the UI thread, unlike the postInvalidate used by the other
		// setters.
		m_textColor = nTextColor;
		((subView) m_pView).invalidate();
	}

	public String lu_getimage() {
		return m_strBackImage;
	}

	/**
	 * A null name is ignored. If the image fails to load, default-image mode is enabled, and the
	 * old names and drawable are kept.
	 */
	public void lu_setimage(String image) {
		if (image == null) {
			return;
		}

		Drawable drawableNml = m_Imanager.getImage(m_pContext, m_Prop.m_sdHome, image.trim());
		if (drawableNml == null) {
			m_bDefaultImage = true;
			return;
		}

		m_bDefaultImage = false;
		m_drawableNormal = drawableNml;

		m_strBackImage = null;
		m_strBackImage = image.trim();

		// Derives the down and disabled names the same way setProperties does, so later draws load
		// the matching variants.
		if (m_strBackImage.contains(".9.png") && m_strBackImage.length() > 6) {
			m_strDownImage = m_strBackImage.substring(0, m_strBackImage.length() - 6) + "_dn.9.png";
			m_strDisableImage = m_strBackImage.substring(0, m_strBackImage.length() - 6) + "_ds.9.png";
		} else {
			m_strDownImage = m_strBackImage.substring(0, m_strBackImage.length() - 4) + "_dn.png";
			m_strDisableImage = m_strBackImage.substring(0, m_strBackImage.length() - 4) + "_ds.png";
		}

		((subView) m_pView).postInvalidate();
	}

	public boolean lu_getenable() {
		return isEnable();
	}

	public void lu_setenable(boolean b) {
		setEnable(b);

	}

	public boolean lu_getvisible() {
		return isVisible();
	}

	public void lu_setvisible(boolean b) {
		setVisible(b);

	}

	/**
	 * Passed to ObjectUtils.drawTextWithInset on every draw.
	 */
	private boolean m_bResize = true;

	public void setTextAutoResize(boolean bResize) {
		m_bResize = bResize;
		refresh();
	}

	@Override
	public void refresh() {
		// Clears any press in progress and drops queued long-tap and click-delay messages, so a
		// refresh never leaves the button stuck pressed or blocked.
		m_bPressed = false;
		m_bLongPressed = false;
		m_handlerLongTab.removeMessages(0);
		m_handlerClickDelay.removeMessages(0);

		m_nFontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(m_Prop.m_fontSize);
		m_paintText.setTextSize(m_nFontSize);

		super.refresh();
	}

	public void lu_setInsets(int top, int left, int bottom, int right) {

		m_RectInsets = null;
		// The arguments arrive as top, left, bottom, right and are reordered into Rect's left,
		// top, right, bottom order before layout conversion.
		m_RectInsets = AxisLayout.sharedLayout().convertToRect(new Rect(left, top, right, bottom));
		m_rectPadding = new Rect(m_RectInsets.left, m_RectInsets.top, m_Rect.width() - m_RectInsets.right, m_Rect.height() - m_RectInsets.bottom);
		((subView) m_pView).postInvalidate();

	}

	public void lu_refresh() {
		refresh();
	}

	@Override
	public void free()
	{
		// Releases the image manager and drops references to drawables, paints and names; the
		// button should not be drawn after this.
		super.free();

		if (m_Imanager != null) {
			m_Imanager.release();
			m_Imanager = null;
		}
		m_drawableNormal = null;
		m_drawableHighlight = null;
		m_drawableDisable = null;
		m_paintText = null;
		m_paintBack = null;
		m_paintBackBtn = null;
		m_strText = null;

		m_strBackImage = null;
		m_strDownImage = null;
		m_strDisableImage = null;
		m_strIconBackImage = null;
		m_strIconDownImage = null;
		m_strIconDisableImage = null;
	}
}
