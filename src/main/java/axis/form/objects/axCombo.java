/*
 * Draws a drop-down selector whose entries pair a display text with a raw value, and opens an
 * AxComboDialog list when the user taps it. The inner subView reads layout properties into the
 * outer object's shared fields (entry arrays, image names, colours, paints), and its onDraw picks
 * background, button and icon drawables for the disabled, normal or pressed state on each redraw.
 * A release inside the view calls makeDialog, and the dialog's dismiss listener sends the chosen
 * row back through setIndex. The lu_ methods let scripts read and change data, selection, images
 * and colours, and most of them schedule a redraw when the display changes.
 */
package axis.form.objects;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisImageManager;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.form.objects.base.axBaseObject;
import axis.form.objects.base.axBaseView;
import axis.form.objects.combo.AxComboDialog;
import axis.form.util.ObjectUtils;

public class axCombo extends axBaseObject {
    /**
     * Built-in images used when no back image is set or when it cannot be loaded; the .9.png ones
     * are nine-patch images that stretch to the combo's bounds.
     */
    private static final String DEFAULT_DISABLE = "default/combo_default_ds.9.png";
    private static final String DEFAULT_HIGHLIGHT = "default/combo_default_dn.png";
    private static final String DEFAULT_LEFT = "default/combo_left_default.9.png";
    private static final String DEFAULT_NORMAL = "default/combo_default.png";
    /**
     * Values that m_nHitPos takes: 0 after a pick from the list in dismissDialog, 1 after a
     * scripted lu_setindex.
     */
    private static final int HP_DIRECT = 0;
    private static final int HP_SCRIPT = 1;
    private AxisImageManager m_Imanager = null;
    private AxComboDialog m_dialogCombo = null;
    /**
     * Parallel arrays indexed by entry: m_arrDispData holds the text shown in the box and in the
     * list, m_arrRawData holds the value returned by getData for the same index.
     */
    private String[] m_arrDispData = null;
    private String[] m_arrRawData = null;
    /**
     * Width of the default button at the right edge, derived in setRect from the default button
     * image's aspect ratio.
     */
    private int m_nComboButtonWidth = 0;
    private int m_nSelectIndex = 0;
    private String m_strDisplay = null;
    private int m_nTextWidth = 0;
    /**
     * Number of leading characters of each lu_setdata token that form the raw value; the rest of
     * the token is the display text.
     */
    private int m_nLength = 0;
    /**
     * Rows the drop-down list shows at once; zero or less falls back to the entry count.
     */
    private int m_nVisibleCount = 0;
    private int m_nDataCount = 0;
    private int m_nFontSize = 0;
    /**
     * Colours for the closed box text, the list text and the pressed box text; setProperties falls
     * back to m_textColor when the others are not set.
     */
    private long m_textColor = 0;
    private long m_dialogTextColor = 0;
    private long m_selectedTextColor = 0;
    private String m_strBackImage = null;
    private String m_strDownImage = null;
    private String m_strDisableImage = null;
    /**
     * True from touch-down until the touch ends outside the view or the list is dismissed; onDraw
     * uses it to pick the pressed images.
     */
    private boolean m_bPressed = false;
    /**
     * Drawables reloaded in onDraw for the current state; the highlight and disable fields fall
     * back to the normal ones when their own image is missing.
     */
    private Drawable m_drawableImage = null;
    private Drawable m_drawableDefaultLeft = null;
    private Drawable m_drawableDefaultButton = null;
    private Drawable m_drawableButtonNormal = null;
    private Drawable m_drawableButtonHighlight = null;
    private Drawable m_drawableButtonDisable = null;
    private Drawable m_drawableIconNormal = null;
    private Drawable m_drawableIconHighlight = null;
    private Drawable m_drawableIconDisable = null;
    private Paint m_paintBack = null;
    private Paint m_paintText = null;
    /**
     * Records how the current selection was made, read by scripts through lu_gethitPos.
     */
    private int m_nHitPos = 0;
    /**
     * Separator for lu_setdata; null makes lu_setdata choose one from the data itself.
     */
    private String m_strSeparator = null;
    private Context m_pContext = null;
    /**
     * Image names derived from the back image and option image by suffixing _dn, _ds or _icon.
     */
    private String m_strComboIconImage = null;
    private String m_strComboIconDownImage = null;
    private String m_strComboIconDisableImage = null;
    private String m_strIconBackImage = null;
    private String m_strIconDownImage = null;
    private String m_strIconDisableImage = null;

    /**
     * Tells getDrawable which drawable field to fill; DEFAULT writes the shared background
     * drawable m_drawableImage.
     */
    private enum ComboType {
        DEFAULT,
        HIGHLIGHT,
        DISABLE,
        ICON_DEFAULT,
        ICON_HIGHLIGHT,
        ICON_DISABLE,
        BTN_DEFAULT,
        BTN_HIGHLIGHT,
        BTN_DISABLE
    }

    /**
     * View that paints the combo and handles its touches, sharing all its state with the enclosing
     * axCombo.
     */
    private class subView extends axBaseView {
        public subView(Context context, fmProperties.foLayoutProperties properties, Rect frame) {
            super(context, properties, frame);
            setProperties(properties);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Three cases: disabled and visible uses disable images; released or hidden uses
            // normal images; pressed and visible uses down images with the selected text colour.
            Drawable p_btnDrawable = null;
            Drawable p_iconDrawable = null;
            if (!isEnable() && isVisible()) {
                m_drawableImage = null;
                if (m_strBackImage != null) {
                    // A custom disable image is tried first, then the plain back image, so a skin
                    // without a _ds file still draws.
                    m_drawableImage = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, m_strDisableImage);
                    if (m_drawableImage == null) {
                        m_drawableImage = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, m_strBackImage);
                    }
                }
                if (m_drawableImage == null) {
                    // With no custom image at all, the built-in disabled image is tinted with the
                    // back colour by multiplying.
                    m_drawableImage = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, DEFAULT_DISABLE);
                    m_drawableImage.setColorFilter(getBackARGB(), PorterDuff.Mode.MULTIPLY);
                }
                getDrawable(ComboType.BTN_DISABLE, m_strIconDisableImage);
                getDrawable(ComboType.ICON_DISABLE, m_strComboIconDisableImage);
                p_btnDrawable = m_drawableButtonDisable;
                p_iconDrawable = m_drawableIconDisable;
            } else if (!m_bPressed || !isVisible()) {
                Drawable p_imgDrawable;
                if (isVisible()) {
                    m_drawableImage = null;
                    if (m_strBackImage != null) {
                        m_drawableImage = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, m_strBackImage);
                    }
                    if (m_drawableImage == null) {
                        m_drawableDefaultButton = null;
                        m_drawableDefaultButton = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, DEFAULT_NORMAL);
                        // The default button sits inside a one-pixel border: for a 200x42 rect and
                        // a 20-pixel button it spans x 179 to 200 and y 1 to 41.
                        m_drawableDefaultButton.setBounds((m_Rect.width() - m_nComboButtonWidth) - 1, 1, m_Rect.width(), m_Rect.height() - 1);
                        // The alpha factor 2.55 maps an m_alpha of 100 to 255, the top of
                        // Drawable.setAlpha's range.
                        m_drawableDefaultButton.setAlpha((int) (m_Prop.m_alpha * 2.55f));
                        // The left part was loaded and sized in setProperties and setRect; here it
                        // is only tinted again in case the back colour changed.
                        m_drawableDefaultLeft.setColorFilter(getBackARGB(), PorterDuff.Mode.MULTIPLY);
                        m_drawableDefaultLeft.draw(canvas);
                        m_drawableDefaultButton.draw(canvas);
                    }
                    getDrawable(ComboType.BTN_DEFAULT, m_strIconBackImage);
                    getDrawable(ComboType.ICON_DEFAULT, m_strComboIconImage);
                    p_btnDrawable = m_drawableButtonNormal;
                    p_iconDrawable = m_drawableIconNormal;
                }
                m_paintText.setColor((int) AxisColor.getColor(m_textColor, m_Prop.m_alpha));
            } else {
                m_drawableImage = null;
                if (m_strBackImage != null) {
                    m_drawableImage = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, m_strDownImage);
                    if (m_drawableImage == null) {
                        m_drawableImage = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, m_strBackImage);
                    }
                }
                if (m_drawableImage == null) {
                    m_drawableDefaultButton = null;
                    m_drawableDefaultButton = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, DEFAULT_HIGHLIGHT);
                    m_drawableDefaultButton.setBounds((m_Rect.width() - m_nComboButtonWidth) - 1, 1, m_Rect.width(), m_Rect.height() - 1);
                    m_drawableDefaultButton.setAlpha((int) (m_Prop.m_alpha * 2.55f));
                    m_drawableDefaultLeft.setColorFilter(getBackARGB(), PorterDuff.Mode.MULTIPLY);
                    m_drawableDefaultLeft.draw(canvas);
                    m_drawableDefaultButton.draw(canvas);
                }
                getDrawable(ComboType.BTN_HIGHLIGHT, m_strIconDownImage);
                getDrawable(ComboType.ICON_HIGHLIGHT, m_strComboIconDownImage);
                p_btnDrawable = m_drawableButtonHighlight;
                p_iconDrawable = m_drawableIconHighlight;
                m_paintText.setColor((int) AxisColor.getColor(m_selectedTextColor, m_Prop.m_alpha));
            }
            // Without a button image the background fills the whole rect; with one, it is drawn
            // below, after the button's width is known.
            if (m_drawableImage != null) {
                m_drawableImage.setAlpha((int) (m_Prop.m_alpha * 2.55f));
                if (p_btnDrawable == null) {
                    m_drawableImage.setBounds(0, 0, m_Rect.width(), m_Rect.height());
                    m_drawableImage.draw(canvas);
                }
            }
            if (p_btnDrawable != null) {
                p_btnDrawable.setAlpha((int) (m_Prop.m_alpha * 2.55f));
                // The button image is scaled to the full height with its aspect kept, and the text
                // area gets what is left: a 200x40 rect with a 30x20 button leaves 200 - 40*30/20
                // = 140 pixels.
                m_nTextWidth = m_Rect.width() - ((m_Rect.height() * p_btnDrawable.getMinimumWidth()) / p_btnDrawable.getMinimumHeight());
                if (m_drawableImage != null) {
                    m_drawableImage.setBounds(0, 0, m_nTextWidth, m_Rect.height());
                    m_drawableImage.draw(canvas);
                }
                p_btnDrawable.setBounds(m_nTextWidth, 0, m_Rect.width(), m_Rect.height());
                p_btnDrawable.draw(canvas);
            }
            if (p_iconDrawable != null) {
                // The icon is scaled to the rect height with its aspect kept and aligned to the
                // right edge, drawn over the button: a 16x32 icon in a 40-pixel-high rect is 20
                // wide.
                float iconWidth = (((float) p_iconDrawable.getMinimumWidth()) * ((float) m_Rect.height())) / ((float) p_iconDrawable.getMinimumHeight());
                p_iconDrawable.setAlpha((int) (m_Prop.m_alpha * 2.55f));
                p_iconDrawable.setBounds((int) (m_Rect.width() - iconWidth), 0, m_Rect.width(), m_Rect.height());
                p_iconDrawable.draw(canvas);
            }
            // Text is clipped to m_nTextWidth, so it stays left of the button set by setRect or by
            // the button image.
            ObjectUtils.drawTextWithInset(canvas, m_paintText, m_strDisplay, 0.0f, 0.0f, m_nTextWidth, m_Rect.height(), m_RectInsets, m_Prop.m_dataAlignment, m_Prop.m_fontStyle, true);
        }

        @Override
        public void setProperties(fmProperties.foLayoutProperties properties) {
            // The base class applies the common properties first; entries, images, colours and
            // paints are then rebuilt from the same properties.
            super.setProperties(properties);
            if (getRectInset() != null) {
                m_RectInsets = getRectInset();
            }
            // m_visibleCount of zero or less means the list shows every entry.
            m_nVisibleCount = properties.m_visibleCount;
            m_nDataCount = properties.m_entryCount;
            if (m_nVisibleCount <= 0) {
                m_nVisibleCount = m_nDataCount;
            }
            m_nLength = properties.m_length;
            m_arrDispData = null;
            m_arrRawData = null;
            // Arrays are sized by m_entryCount; comma tokens beyond that count are dropped, and
            // missing ones leave null entries.
            m_arrDispData = new String[m_nDataCount];
            m_arrRawData = new String[m_nDataCount];
            m_nSelectIndex = properties.m_selIndex;
            m_Imanager = new AxisImageManager();
            String[] token;
            if (!(properties.m_head == null || m_nDataCount <= 0)) {
                token = properties.m_head.split(",");
                if (token.length > 0) {
                    for (int i = 0; i < token.length && i < m_nDataCount; i++) {
                        // Display texts go through getTranslate with the context stored by the
                        // axCombo constructor before this view was built.
                        m_arrDispData[i] = getTranslate(m_pContext, token[i]);
                    }
                }
            }
            if (!(properties.m_data == null || m_nDataCount <= 0)) {
                token = properties.m_data.split(",");
                if (token.length > 0) {
                    for (int i = 0; i < token.length && i < m_nDataCount; i++) {
                        m_arrRawData[i] = token[i];
                    }
                }
            }
            m_strDisplay = null;
            // The shown text is the selected entry; an index past the end shows the first entry,
            // and no entries shows an empty string.
            if (m_nSelectIndex < m_arrDispData.length) {
                m_strDisplay = m_arrDispData[m_nSelectIndex];
            } else if (m_arrDispData.length > 0) {
                m_strDisplay = m_arrDispData[0];
            } else {
                m_strDisplay = "";
            }
            // Names of four characters or fewer are ignored, so the substrings below always have a
            // suffix to cut.
            if (!(properties.m_backImage == null || properties.m_backImage.length() <= 4)) {
                m_strBackImage = null;
                m_strDownImage = null;
                m_strDisableImage = null;
                m_strBackImage = properties.m_backImage;
                // Derives sibling names: "combo.png" gives "combo_dn.png", "combo_ds.png",
                // "combo_icon.png", "combo_icon_dn.png" and "combo_icon_ds.png"; a nine-patch
                // "box.9.png" gives "box_dn.9.png", "box_ds.9.png" and a plain "box_icon.png".
                if (!m_strBackImage.contains(".9.png") || m_strBackImage.length() <= 6) {
                    m_strDownImage = new StringBuilder(String.valueOf(m_strBackImage.substring(0, m_strBackImage.length() - 4))).append("_dn.png").toString();
                    m_strDisableImage = new StringBuilder(String.valueOf(m_strBackImage.substring(0, m_strBackImage.length() - 4))).append("_ds.png").toString();
                    m_strComboIconImage = new StringBuilder(String.valueOf(m_strBackImage.substring(0, m_strBackImage.length() - 4))).append("_icon.png").toString();
                    m_strComboIconDownImage = new StringBuilder(String.valueOf(m_strComboIconImage.substring(0, m_strComboIconImage.length() - 4))).append("_dn.png").toString();
                    m_strComboIconDisableImage = new StringBuilder(String.valueOf(m_strComboIconImage.substring(0, m_strComboIconImage.length() - 4))).append("_ds.png").toString();
                } else {
                    m_strDownImage = new StringBuilder(String.valueOf(m_strBackImage.substring(0, m_strBackImage.length() - 6))).append("_dn.9.png").toString();
                    m_strDisableImage = new StringBuilder(String.valueOf(m_strBackImage.substring(0, m_strBackImage.length() - 6))).append("_ds.9.png").toString();
                    m_strComboIconImage = new StringBuilder(String.valueOf(m_strBackImage.substring(0, m_strBackImage.length() - 6))).append("_icon.png").toString();
                    m_strComboIconDownImage = new StringBuilder(String.valueOf(m_strComboIconImage.substring(0, m_strComboIconImage.length() - 4))).append("_dn.png").toString();
                    m_strComboIconDisableImage = new StringBuilder(String.valueOf(m_strComboIconImage.substring(0, m_strComboIconImage.length() - 4))).append("_ds.png").toString();
                }
            }
            // The option image is the button image; its down and disable names are derived the
            // same way as the back image's.
            m_strIconBackImage = properties.m_optionImage;
            if (m_strIconBackImage != null) {
                m_strIconBackImage = m_strIconBackImage.trim();
            }
            if (!(m_strIconBackImage == null || m_strIconBackImage.trim().length() <= 4)) {
                if (!m_strIconBackImage.contains(".9.png") || m_strIconBackImage.length() <= 6) {
                    m_strIconDownImage = new StringBuilder(String.valueOf(m_strIconBackImage.substring(0, m_strIconBackImage.length() - 4))).append("_dn.png").toString();
                    m_strIconDisableImage = new StringBuilder(String.valueOf(m_strIconBackImage.substring(0, m_strIconBackImage.length() - 4))).append("_ds.png").toString();
                } else {
                    m_strIconDownImage = new StringBuilder(String.valueOf(m_strIconBackImage.substring(0, m_strIconBackImage.length() - 6))).append("_dn.9.png").toString();
                    m_strIconDisableImage = new StringBuilder(String.valueOf(m_strIconBackImage.substring(0, m_strIconBackImage.length() - 6))).append("_ds.9.png").toString();
                }
            }
            if (properties.m_fontSize > 0) {
                m_nFontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(properties.m_fontSize);
            }
            m_textColor = properties.m_textColor;
            // A highlight text colour of zero or less means the pressed box uses the normal text
            // colour.
            if (properties.m_hTextColor > 0) {
                m_selectedTextColor = properties.m_hTextColor;
            } else {
                m_selectedTextColor = m_textColor;
            }
            m_dialogTextColor = properties.m_sTextColor;
            if (m_dialogTextColor == 0) {
                m_dialogTextColor = m_textColor;
            }
            setBackgroundColor(0);
                m_drawableImage = null;
                m_drawableDefaultLeft = null;
                m_drawableDefaultButton = null;
                // The back image is tried here; if it cannot be loaded, the default left part and
                // default button are loaded so setRect can size them.
                if (m_strBackImage != null) {
                    m_drawableImage = m_Imanager.getImage(getContext(), properties.m_sdHome, m_strBackImage);
                }
                if (m_drawableImage == null) {
                    m_drawableDefaultLeft = m_Imanager.getImage(getContext(), properties.m_sdHome, DEFAULT_LEFT);
                    m_drawableDefaultLeft.setColorFilter(getBackARGB(), PorterDuff.Mode.MULTIPLY);
                    // The default button is skipped when an option button drawable is already
                    // loaded, which leaves m_nComboButtonWidth unchanged in setRect.
                    if (m_drawableButtonNormal == null) {
                        m_drawableDefaultButton = m_Imanager.getImage(getContext(), properties.m_sdHome, DEFAULT_NORMAL);
                    }
                }
            Typeface font = AxisFont.getInstance().getFont(m_Prop.m_fontName, m_Prop.m_fontStyle, 0);
            // Paints are created once and reused, so a later setProperties only changes their
            // colour, size and typeface.
            if (m_paintBack == null) {
                m_paintBack = new Paint();
            }
            m_paintBack.setColor(getBackARGB());
            if (m_paintText == null) {
                m_paintText = new Paint();
            }
            m_paintText.setTextSize((float) m_nFontSize);
            m_paintText.setTypeface(font);
            m_paintText.setAntiAlias(true);
            setBackgroundColor(0);
            // setRect must run after the default images load above, because it derives the button
            // width from them.
            setRect(m_Rect);
        }

        /**
         * Loads iconImage through the image manager into the field chosen by type; highlight and
         * disable variants fall back to the normal drawable that was last loaded, which stays null
         * until a normal-state draw has run.
         */
        private void getDrawable(ComboType type, String iconImage) {
            if (type == ComboType.DEFAULT) {
                m_drawableImage = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, iconImage);
            } else if (type == ComboType.ICON_DEFAULT) {
                m_drawableIconNormal = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, iconImage);
                if (m_drawableIconNormal == null) {
                    m_drawableIconNormal = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, iconImage);
                }
            } else if (type == ComboType.ICON_HIGHLIGHT) {
                m_drawableIconHighlight = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, iconImage);
                if (m_drawableIconHighlight == null) {
                    m_drawableIconHighlight = m_drawableIconNormal;
                }
            } else if (type == ComboType.ICON_DISABLE) {
                m_drawableIconDisable = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, iconImage);
                if (m_drawableIconDisable == null) {
                    m_drawableIconDisable = m_drawableIconNormal;
                }
            } else if (type == ComboType.BTN_DEFAULT) {
                m_drawableButtonNormal = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, iconImage);
            } else if (type == ComboType.BTN_HIGHLIGHT) {
                m_drawableButtonHighlight = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, iconImage);
                if (m_drawableButtonHighlight == null) {
                    m_drawableButtonHighlight = m_drawableButtonNormal;
                }
            } else if (type == ComboType.BTN_DISABLE) {
                m_drawableButtonDisable = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, iconImage);
                if (m_drawableButtonDisable == null) {
                    m_drawableButtonDisable = m_drawableButtonNormal;
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!isEnable()) {
                return super.onTouchEvent(event);
            }
            switch (event.getAction()) {
                // ACTION_DOWN marks the view pressed and returns true so the release reaches this
                // view too.
                case 0:
                    if (!m_bPressed) {
                        m_bPressed = true;
                    }
                    invalidate();
                    return true;
                case 1:
                    if (m_bPressed) {
                        // Open the list only when released inside the view; it stays pressed until the list closes
                        if (event.getX() >= 0.0f && event.getX() <= ((float) getWidth()) && event.getY() >= 0.0f && event.getY() <= ((float) getHeight()) && m_nDataCount > 0) {
                            makeDialog();
                        } else {
                            m_bPressed = false;
                        }
                        invalidate();
                        break;
                    }
                    break;
                // ACTION_MOVE keeps the pressed look even if the finger leaves the view; the check
                // happens on release.
                case 2:
                    break;
                // Any other action, such as a cancel, clears the pressed look.
                default:
                    m_bPressed = false;
                    invalidate();
                    break;
            }
            return super.onTouchEvent(event);
        }

        @Override
        public void setRect(Rect frame) {
            super.setRect(frame);
            if (m_strBackImage == null && m_drawableDefaultButton != null) {
                m_nComboButtonWidth = (((frame.height() - 2) * m_drawableDefaultButton.getMinimumWidth()) / m_drawableDefaultButton.getMinimumHeight());
                m_drawableDefaultLeft.setBounds(0, 0, frame.width() - m_nComboButtonWidth, frame.height());
            }
            // With a custom back image the button width is not derived here, and the text area
            // keeps whatever width it had before.
            m_nTextWidth = frame.width() - m_nComboButtonWidth;
        }
    }

    /**
     * The context and layout insets are stored before the subView is created, because its
     * constructor runs setProperties, which reads the context and may replace the insets.
     */
    public axCombo(Context context, fmProperties.foLayoutProperties properties, Rect frame) {
        super(context, properties, frame);
        this.m_pContext = context;
        this.m_RectInsets = AxisLayout.sharedLayout().getInsetsOfObject(AxisLayout.AxClassType.axCombo);
        this.m_pView = new subView(context, properties, frame);
    }

    /**
     * Removes every entry and the selection; getData and lu_gettext then return null because the
     * arrays are empty.
     */
    @Override
    public void clear() {
        this.m_nSelectIndex = 0;
        this.m_nDataCount = 0;
        for (int i = 0; i < this.m_nDataCount; i++) {
            this.m_arrDispData[i] = null;
            this.m_arrRawData[i] = null;
        }
        this.m_arrDispData = new String[0];
        this.m_arrRawData = new String[0];
        this.m_strDisplay = null;
        ((subView) this.m_pView).postInvalidate();
    }

    @Override
    public String getData() {
        // Returns the raw value of the selected entry, or null when the index is past the stored
        // values.
        if (this.m_arrRawData.length <= this.m_nSelectIndex) {
            return null;
        }
        return this.m_arrRawData[this.m_nSelectIndex];
    }

    @Override
    public void free() {
        super.free();
        this.m_arrDispData = null;
        this.m_arrRawData = null;
        if (this.m_dialogCombo != null) {
            this.m_dialogCombo.free();
            this.m_dialogCombo = null;
        }
        if (this.m_Imanager != null) {
            this.m_Imanager.release();
            this.m_Imanager = null;
        }
        this.m_paintBack = null;
        this.m_paintText = null;
        this.m_strBackImage = null;
        this.m_strDisableImage = null;
        this.m_strDownImage = null;
    }

    /**
     * Indices at or past the entry count are ignored; a valid one updates the shown text, fires
     * the object's event 103 and posts a redraw to the view's thread, and any exception inside is
     * caught and ignored.
     */
    public void setIndex(long index) {
        try {
            if (index < ((long) this.m_arrDispData.length)) {
                this.m_nSelectIndex = (int) index;
                this.m_strDisplay = null;
                this.m_strDisplay = this.m_arrDispData[this.m_nSelectIndex];
                ObjectUtils.eventCall(this.m_pSelf, 103);
                if (this.m_pView != null) {
                    ((subView) this.m_pView).post(new Runnable() {
                        @Override
                        public void run() {
                            if (axCombo.this.m_pView != null) {
                                ((subView) axCombo.this.m_pView).postInvalidate();
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public long getTextColor() {
        return this.m_textColor;
    }

    @Override
    public void setTextColor(long color) {
        this.m_textColor = (int) color;
        ((subView) this.m_pView).postInvalidate();
    }

    public String lu_getdata() {
        return getData();
    }

    /**
     * Returns the display text of the selected entry, or null when the index is past the stored
     * entries.
     */
    public String lu_gettext() {
        if (this.m_arrDispData.length <= this.m_nSelectIndex) {
            return null;
        }
        return this.m_arrDispData[this.m_nSelectIndex];
    }

    public long lu_getindex() {
        return (long) this.m_nSelectIndex;
    }

    public String lu_getimage() {
        return this.m_strBackImage;
    }

    public long lu_gethitPos() {
        return (long) this.m_nHitPos;
    }

    public boolean lu_getvisible() {
        return isVisible();
    }

    public boolean lu_getenable() {
        return isEnable();
    }

    public long lu_gettextColor() {
        return getTextColor();
    }

    /**
     * Empty data is ignored; the separator is the one set by lu_setseparator, else a backtick when
     * the data holds one, else a comma, and String.split reads it as a regular expression.
     */
    public void lu_setdata(String data) {
        if (!ObjectUtils.isEmpty(data)) {
            String separator = this.m_strSeparator;
            if (separator == null) {
                separator = "`";
                if (!data.contains("`")) {
                    separator = ",";
                }
            }
            String[] tempArrData = data.split(separator);
            // Data longer than m_nLength, or an empty combo, is parsed as a new entry list: with
            // m_nLength 3, "001Apple`002Pear" gives raw values "001" and "002" and display texts
            // "Apple" and "Pear".
            if (data.length() > this.m_nLength || this.m_arrRawData.length <= 0) {
                this.m_arrRawData = null;
                this.m_arrDispData = null;
                this.m_arrRawData = new String[tempArrData.length];
                this.m_arrDispData = new String[tempArrData.length];
                for (int i = 0; i < tempArrData.length; i++) {
                    // Tokens shorter than m_nLength leave both entries null.
                    if (tempArrData[i].length() >= this.m_nLength) {
                        this.m_arrRawData[i] = tempArrData[i].substring(0, this.m_nLength);
                        this.m_arrDispData[i] = getTranslate(this.m_pContext, tempArrData[i].substring(this.m_nLength).trim());
                    }
                }
                this.m_nDataCount = tempArrData.length;
                if (this.m_nVisibleCount <= 0) {
                    this.m_nVisibleCount = this.m_nDataCount;
                }
                // A new list always resets the selection to the first entry.
                this.m_nSelectIndex = 0;
                this.m_strDisplay = this.m_arrDispData[0];
            } else if (this.m_nDataCount > this.m_nSelectIndex) {
                // Short data replaces the raw value of the selected entry
                this.m_arrRawData[this.m_nSelectIndex] = null;
                this.m_arrRawData[this.m_nSelectIndex] = data;
            }
            if (this.m_pView != null) {
                ((subView) this.m_pView).post(new Runnable() {
                    @Override
                    public void run() {
                        if (axCombo.this.m_pView != null) {
                            ((subView) axCombo.this.m_pView).postInvalidate();
                        }
                    }
                });
            }
        }
    }

    /**
     * Marks the selection as made by script before applying it; setIndex ignores indices out of
     * range.
     */
    public void lu_setindex(long index) {
        this.m_nHitPos = 1;
        setIndex(index);
    }

    /**
     * Replaces the back image and its _dn and _ds names; the icon names derived in setProperties
     * are left as they were, and onDraw loads the new images on the next redraw.
     */
    public void lu_setimage(String image) {
        if (image != null && image.trim().length() > 4) {
            this.m_strBackImage = null;
            this.m_strBackImage = image.trim();
            if (!this.m_strBackImage.contains(".9.png") || this.m_strBackImage.length() <= 6) {
                this.m_strDownImage = new StringBuilder(String.valueOf(this.m_strBackImage.substring(0, this.m_strBackImage.length() - 4))).append("_dn.png").toString();
                this.m_strDisableImage = new StringBuilder(String.valueOf(this.m_strBackImage.substring(0, this.m_strBackImage.length() - 4))).append("_ds.png").toString();
            } else {
                this.m_strDownImage = new StringBuilder(String.valueOf(this.m_strBackImage.substring(0, this.m_strBackImage.length() - 6))).append("_dn.9.png").toString();
                this.m_strDisableImage = new StringBuilder(String.valueOf(this.m_strBackImage.substring(0, this.m_strBackImage.length() - 6))).append("_ds.9.png").toString();
            }
            ((subView) this.m_pView).postInvalidate();
        }
    }

    public void lu_setenable(boolean newValue) {
        setEnable(newValue);
    }

    public void lu_setvisible(boolean newValue) {
        setVisible(newValue);
    }

    public void lu_settextColor(long textColor) {
        setTextColor(textColor);
    }

    public void lu_refresh() {
        refresh();
    }

    /**
     * Null restores automatic choice between backtick and comma in lu_setdata.
     */
    public void lu_setseparator(String separator) {
        this.m_strSeparator = separator;
    }

    public String lu_getseparator() {
        return this.m_strSeparator;
    }

    /**
     * Recomputes the text size from the point size in the properties before the base refresh, so a
     * changed font size shows on redraw.
     */
    @Override
    public void refresh() {
        this.m_nFontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(this.m_Prop.m_fontSize);
        this.m_paintText.setTextSize((float) this.m_nFontSize);
        super.refresh();
    }

    public void lu_setListTextColor(long color) {
        this.m_dialogTextColor = color;
    }

    public long lu_getListTextColor() {
        return this.m_dialogTextColor;
    }

    public void lu_setbackgroundColor(long color) {
        setBackColor(color);
    }

    public long lu_getbackgroundColor() {
        return getBackColor();
    }

    /**
     * Opens the list at the combo's size with the current entries, colours and selection; all
     * colours get the combo's alpha, and the list line colour comes from m_hPaintColor.
     */
    private void makeDialog() {
        Rect tempRect = new Rect(0, 0, this.m_Rect.width(), this.m_Rect.height());
        this.m_dialogCombo = new AxComboDialog((View) this.m_pView, tempRect, this.m_RectInsets, this.m_nVisibleCount, this.m_arrDispData);
        this.m_dialogCombo.setAlpha(this.m_Prop.m_alpha);
        // A list image, when set, replaces the plain list background colour; the item image does
        // the same for the selected row.
        if (ObjectUtils.isEmpty(this.m_Prop.m_listImage)) {
            this.m_dialogCombo.setBackgroundColor(this.m_Prop.m_paintColor);
        } else {
            this.m_dialogCombo.setBackgroundImage(this.m_Prop.m_listImage);
        }
        if (ObjectUtils.isEmpty(this.m_Prop.m_itemImage)) {
            this.m_dialogCombo.setSelectedItemBackgroundColor(this.m_Prop.m_sPaintColor);
        } else {
            this.m_dialogCombo.setSelectedItemBackgroundImage(this.m_Prop.m_itemImage);
        }
        this.m_dialogCombo.setFont(this.m_Prop.m_fontName, this.m_Prop.m_fontStyle, this.m_Prop.m_dataAlignment);
        this.m_dialogCombo.setFontSize(this.m_nFontSize);
        this.m_dialogCombo.setTextColor((int) AxisColor.getColor(this.m_dialogTextColor, this.m_Prop.m_alpha));
        this.m_dialogCombo.setLineColor((int) AxisColor.getColor(this.m_Prop.m_hPaintColor, this.m_Prop.m_alpha));
        this.m_dialogCombo.setSelectedIndex(this.m_nSelectIndex);
        this.m_dialogCombo.createDialog();
        // The listener is the only way the list's choice reaches the combo, through dismissDialog.
        this.m_dialogCombo.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                axCombo.this.dismissDialog();
            }
        });
    }

    /**
     * Applies the choice only when the list reports a change, marks it as made by the user, then
     * clears the pressed look and frees the list.
     */
    private void dismissDialog() {
        if (this.m_dialogCombo != null) {
            if (this.m_dialogCombo.getSelectionChanged()) {
                this.m_nHitPos = 0;
                setIndex((long) this.m_dialogCombo.getSelectedIndex());
            }
            this.m_bPressed = false;
            ((subView) this.m_pView).postInvalidate();
            this.m_dialogCombo.free();
            this.m_dialogCombo = null;
        }
    }
}
