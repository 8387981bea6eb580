/*
 * A form control that shows a multi-line text field: an AppCompatEditText placed inside a
 * FrameLayout, positioned by a Rect and configured from a colon-separated property string in the
 * layout data. EDIT_KEYPAD marks this instance as the one holding the soft keyboard. showKeypad
 * and focus gain set it, and hideKeypad and focus loss clear it. A delayed Handler message shows
 * the input method. Focus changes are reported to the form as event 201. lu_setUnderline finds a
 * keyword case-insensitively, even when the text has spaces inside it, and underlines the first
 * match while keeping existing character spans. Many of the base form's overrides have empty
 * bodies here.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.CharacterStyle;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;

public class AxRichEdit extends AxisForm {

    /**
     * Padding in layout-scaled pixels, applied on all four sides of the edit text only when the
     * UseMargin property is true, which is the default.
     */
    private final int PADDING_HORIZONTAL = (int)AxisLayout.sharedLayout().convertToWidth(10);
    private final int PADDING_VERTICAL = (int)AxisLayout.sharedLayout().convertToHeight(10);
    private static final String PROP_HINT = "Hint";
    private static final String PROP_EDITABLE = "Editable";
    private static final String PROP_LINE_SPACING = "LineSpacing";
    private static final String PROP_USE_MARGIN = "UseMargin";
    /**
     * Alignment codes accepted by lu_setAlignment; any other value leaves the gravity unchanged.
     */
    private static final int PROP_ALIGN_LEFT = 0;
    private static final int PROP_ALIGN_CENTER = 1;
    private static final int PROP_ALIGN_RIGHT = 2;
    private static final int PROP_ALIGN_VERTICAL_CENTER = 3;
    private static final int PROP_ALIGN_LEFT_VERTICAL_CENTER = 4;
    private boolean m_bVisible = true;

    private FrameLayout      m_pLayout = null;
    private Rect             m_Rect = null;
    FrameLayout.LayoutParams m_params = null;
    private Context m_pContext = null;
    private subEditText m_pEditText;
    /**
     * Because this is an instance field, it only ever holds this object or null, and hideKeypad
     * acts only while it holds this object.
     */
    private AxRichEdit EDIT_KEYPAD = null;
    private AxisForm m_pSelf = null;
    private Handler m_pHandler = null;
    int m_length = 512;

    /**
     * setProperties must run after m_pLayout and m_pEditText are created, because it styles the
     * edit text and adds it to the layout.
     */
    public AxRichEdit(Context pContext, fmProperties.foLayoutProperties foLayout, Rect rect){
        super(pContext, foLayout, rect);
        m_pContext = pContext;
        m_pSelf = this;
        m_Rect = rect;

        m_pLayout = new FrameLayout(m_pContext);
        m_pLayout.setFocusable(true);
        m_pLayout.setFocusableInTouchMode(true);

        m_pEditText = new subEditText(pContext);
        m_pEditText.setSelected(false);
        m_pEditText.setFocusable(true);
        m_pEditText.setFocusableInTouchMode(true);

        // setImportantForAutofill exists only from API 26, hence the version check.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            m_pEditText.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        }

        setProperties(foLayout);

        m_pEditText.setOnKeyListener(new View.OnKeyListener(){
            @Override
            public boolean onKey(View view, int key, KeyEvent event){
                // Escape, Back and the two raw key codes close the keypad. The result of
                // hideKeypad decides whether the key is consumed, so when this instance does not
                // own the keypad the key passes on.
                if(key == KeyEvent.KEYCODE_ESCAPE||key == KeyEvent.KEYCODE_BACK
                        || key == 160 || key == 5) {
                    return hideKeypad();
                }
                return false;
            }
        });

        m_pEditText.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView textView, int actionID, KeyEvent keyEvent) {
                // Search, Done, Next or an Enter key-down is always consumed here, even when
                // hideKeypad does nothing because another owner holds the keypad.
                if ((actionID == EditorInfo.IME_ACTION_SEARCH)||(actionID == EditorInfo.IME_ACTION_DONE)||(actionID == EditorInfo.IME_ACTION_NEXT)||
                        (keyEvent != null && keyEvent. getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    hideKeypad();
                    return true;
                }
                return false;
            }
        });

        // Gaining focus claims keypad ownership and sends event 201 with argument 1, and losing it
        // sends 201 with 0. A NullPointerException from the event call is swallowed, so the
        // ownership change still stands.
        m_pEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                try {
                    if (b) {
                        EDIT_KEYPAD = (AxRichEdit) m_pSelf;
                        ObjectUtils.eventCallWithArguments(m_pSelf, 201, 1, 0);
                    } else {
                        EDIT_KEYPAD = null;
                        ObjectUtils.eventCallWithArguments(m_pSelf, 201, 0, 0);
                    }
                } catch (NullPointerException e) {
                }
            }
        });

        // The no-argument Handler binds to the constructing thread's Looper. The null checks cover
        // free() running during the delay set by showKeypad.
        m_pHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (m_pContext == null || m_pEditText == null)
                    return;

                InputMethodManager imm = (InputMethodManager)m_pContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(m_pEditText, 0);
            }
        };
    }

    // Finds the start and end index of src inside dest, skipping whitespace in dest.
    private int[] getStartEndIdx(String dest, String src, int startIdx) {
        int[] indexs = new int[2];

        // src must be non-empty. indexs[0] is the next position of src's first character, and
        // indexs[1] is advanced to each dest position that matched.
        indexs[0] = dest.indexOf(src.substring(0, 1), startIdx);
        int skipCount = 0;
        for (int i = indexs[0]; i < dest.length(); i++) {
            String ch = dest.substring(i, i + 1);
            // Offset i - indexs[0] - skipCount maps a dest position to a src position. For dest "A
            // B C" and src "ABC": the spaces at 1 and 3 raise skipCount, 'B' at 2 maps to src[1]
            // and 'C' at 4 maps to src[2], so the result is {0, 4}.
            if (ch.equals(src.substring(i - indexs[0] - skipCount, i - indexs[0] - skipCount + 1))) {
                indexs[1] = i;
                if (i - indexs[0] - skipCount + 1 == src.length())
                    break;
            } else {
                if (ch.trim().isEmpty()) {
                    skipCount += 1;
                } else {
                    // A non-whitespace mismatch restarts the search at indexs[0] + 1, so a match
                    // overlapping the partial one is still found.
                    return getStartEndIdx(dest, src, indexs[0] + 1);
                }
            }
        }

        // If dest ends before src is fully matched, the partial end index is returned.
        return indexs;
    }

    /**
     * Copies every CharacterStyle span of the current text onto spannable, reusing the same span
     * objects with the same start, end and flags. The ranges fit only because lu_setUnderline
     * builds spannable from the same text.
     */
    private void resetSpans(SpannableString spannable) {
        Editable e = m_pEditText.getText() ;
        int length = m_pEditText.getText().length();
        Object spans[] = e.getSpans(0, length, CharacterStyle. class) ;
        for(Object span : spans) {
            spannable.setSpan(span, m_pEditText.getText().getSpanStart(span),
                    m_pEditText.getText().getSpanEnd(span), m_pEditText.getText().getSpanFlags(span));
        }
    }

    /**
     * m_data takes a form such as "Hint=Name:Editable=true:LineSpacing=4:UseMargin=false". Entries
     * without '=' and unknown keys are ignored. A value keeps only its text up to the next '=' or
     * ':'. Defaults are an empty hint, not editable, no extra spacing and margins on.
     */
    private void setProperties(fmProperties.foLayoutProperties foLayout) {
        boolean useMargin = true;
        int lineSpacing = 0;
        boolean editable = false;
        String hint = "";

        if(ObjectUtils.isStringExist(foLayout.m_data)) {
            // A parse failure, such as a non-numeric LineSpacing, is printed. Entries read before
            // it keep their values, and the rest stay at their defaults.
            try {
                String[] arProperties = foLayout.m_data.split(":");

                for (int index = 0; index < arProperties.length; index++) {
                    String arValue[] = arProperties[index].split("=");

                    if(arValue.length > 1) {
                        if(arValue[0].equals(PROP_HINT)){
                            hint = arValue[1];
                        }else if(arValue[0].equals(PROP_EDITABLE)){
                            editable = arValue[1].equals("true");
                        }else if(arValue[0].equals(PROP_LINE_SPACING)){
                            // The spacing is scaled like a height and used as extra pixels between
                            // lines, with the multiplier left at 1.0.
                            lineSpacing = (int)AxisLayout.sharedLayout().convertToHeight(Integer.parseInt(arValue[1]));
                        }else if(arValue[0].equals(PROP_USE_MARGIN)){
                            useMargin = arValue[1].equals("true");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        m_pEditText.setHint(hint);
        m_pEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AxisFont.getInstance().getFontSizePixelsFromPoints(foLayout.m_fontSize));
        m_pEditText.setTextColor(AxisColor.getARGB((int)foLayout.m_textColor));
        m_pEditText.setGravity(Gravity.TOP);
        m_pEditText.setBackgroundColor(AxisColor.getARGB((int)foLayout.m_paintColor));
        Typeface font = AxisFont.getInstance().getFont(foLayout.m_fontName, foLayout.m_fontStyle, 0);
        m_pEditText.setTypeface(font);

        if (useMargin)
            m_pEditText.setPadding(PADDING_HORIZONTAL, PADDING_VERTICAL, PADDING_HORIZONTAL, PADDING_VERTICAL);
        else
            m_pEditText.setPadding(0, 0, 0, 0);

        // The outer frame gets the Rect's size and is offset by its left and top margins. The edit
        // text fills the frame from its own top-left corner.
        m_params = new FrameLayout.LayoutParams(m_Rect.width(), m_Rect.height(), Gravity.LEFT | Gravity.TOP);
        if (lineSpacing != 0)
            m_pEditText.setLineSpacing(lineSpacing, 1.0f);
        m_params.setMargins(m_Rect.left, m_Rect.top, 0, 0);
        m_pLayout.setLayoutParams(m_params);

        FrameLayout.LayoutParams paramsEditText = new FrameLayout.LayoutParams(m_Rect.width(), m_Rect.height(), Gravity.LEFT | Gravity.TOP);
        m_pEditText.setLayoutParams(paramsEditText);

        m_pLayout.addView(m_pEditText);

        // Without "Editable=true" the field cannot take focus, so the keypad and focus events
        // never fire for it.
        if (!editable)
            m_pEditText.setFocusable(false);
    }

    @Override
    public View getView() {
        return m_pLayout;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public void setVisible(boolean visible) {

    }

    @Override
    public void setTextColor(long TextColor) {

    }

    @Override
    public void setBackColor(long BackColor) {

    }

    @Override
    public  boolean isEnable(){
        return false;
    }

    @Override
    public void setEnable(boolean bEnable) {

    }

    @Override
    public long getTextColor() {
        return 0;
    }

    @Override
    public long getBackColor() {
        return 0;
    }

    /**
     * The text is set through the view's message queue, so callers need not be on the UI thread.
     * fullData is not used. The second null check covers free() running before the posted
     * runnable.
     */
    @Override
    public void setData(String startLbl, boolean fullData) {
        try {
            if (m_pEditText == null)
                return;
            m_pEditText.post(new Runnable() {

                @Override
                public void run() {
                    if (m_pEditText != null)
                        m_pEditText.setText(startLbl);
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setData(byte[] buffer, int start, int count) {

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
    public void setFocus() {

    }

    @Override
    public void clear() {

    }

    /**
     * Returns plain text without spans, or an empty string after free().
     */
    @Override
    public String getData() {
        String ret = "";
        if (m_pEditText != null) {
            ret = m_pEditText.getText().toString();
        }
        return ret;
    }

    @Override
    public void setAllData(String AllData) {

    }

    @Override
    public void pushData(String lastLbl) {

    }

    /**
     * Unlike setLayout, this stores the rect, so getRect(false) reflects it afterwards.
     */
    @Override
    public void setRect(Rect Rect) {
        m_Rect = null;
        m_Rect = Rect;
        FrameLayout.LayoutParams paramsSearch = new FrameLayout.LayoutParams(Rect.width(), Rect.height());
        paramsSearch.gravity = Gravity.LEFT | Gravity.TOP;
        paramsSearch.setMargins(Rect.left, Rect.top, 0, 0);
        m_pLayout.setLayoutParams(paramsSearch);

        FrameLayout.LayoutParams sczParams = new FrameLayout.LayoutParams(m_Rect.width(), m_Rect.height(), Gravity.LEFT | Gravity.TOP);
        m_pEditText.setLayoutParams(sczParams);
    }

    @Override
    public void setDomino() {

    }

    @Override
    public void setLayout(Rect Rect, boolean visible) {
        m_params = new FrameLayout.LayoutParams(Rect.width(), Rect.height(), Gravity.LEFT | Gravity.TOP);
        m_params.setMargins(Rect.left, Rect.top, 0, 0);
        m_pLayout.setLayoutParams(m_params);

        FrameLayout.LayoutParams sczParams = new FrameLayout.LayoutParams(Rect.width(), Rect.height(), Gravity.LEFT | Gravity.TOP);
        m_pEditText.setLayoutParams(sczParams);
    }

    @Override
    public Rect getRect(boolean now) {
        // With now true, returns the rect held in the base layout properties. Otherwise it returns
        // the rect last given to the constructor or setRect.
        return now? m_foLayout.m_rect: m_Rect;
    }

    @Override
    public void pushObject(String Text, ArrayList<AxisPush> pushInfo, AxisPush pAxisPush) {

    }

    @Override
    public void pushItemData(String after, int rowID, int colID) {

    }

    @Override
    public void setItemData(String data, int rowID, int colID, boolean bRedraw) {

    }

    @Override
    public String getItemData(int rowID, int colID) {
        return null;
    }

    @Override
    public void insert(int idx, String value) {

    }

    @Override
    public void remove(int rowID) {

    }

    @Override
    public void setGridHeader(String value) {

    }

    @Override
    public int getGridHeaderLength() {
        return 0;
    }

    @Override
    public String getGridHeader() {
        return null;
    }

    @Override
    public void refresh() {

    }

    @Override
    public void reload() {

    }

    /**
     * After this, the lu_ methods that check m_pEditText for null return without doing anything.
     */
    @Override
    public void free() {
        m_pEditText = null;
        m_params = null;
    }

    @Override
    public void timeout(int action) {

    }

    public void lu_clear(){
        if (m_pEditText == null)
            return;
        m_pEditText.setText("");
    }

    public String lu_getdata() {
        return getData();
    }

    public void lu_setdata(String szData) {
        setData(szData, true);
    }

    /**
     * INVISIBLE hides the field but keeps its space in the layout.
     */
    public void lu_setVisible(boolean bVisible) {
        if (m_pLayout == null)
            return;
        m_bVisible = bVisible;
        m_pLayout.setVisibility(bVisible?View.VISIBLE:View.INVISIBLE);
    }

    public void lu_onKeypadFree() {

    }

    /**
     * The 50 ms delay lets focus settle before showSoftInput runs. The message's what value is not
     * inspected by the handler.
     */
    public void showKeypad() {
        EDIT_KEYPAD = (AxRichEdit) m_pSelf;
        m_pHandler.sendEmptyMessageDelayed(1, 50);
    }

    /**
     * With focus held, clearFocus makes the focus listener clear ownership and send event 201 with
     * 0. Without focus, event 103 is sent instead. The soft keyboard is then hidden through the
     * window token, and the method returns true only when this instance owned the keypad.
     */
    public boolean hideKeypad() {
        if (EDIT_KEYPAD != m_pSelf) return false;
        if (m_pEditText.hasFocus() == false) {
            ObjectUtils.eventCall(m_pSelf, 103);
        } else {
            m_pEditText.clearFocus();
        }
        InputMethodManager imm = (InputMethodManager)m_pContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(m_pEditText.getWindowToken(), 0);
        EDIT_KEYPAD = null;
        return true;
    }

    /**
     * The string is a line-height multiplier, for example "1.5" gives one and a half line heights.
     * Any extra spacing from the LineSpacing property is replaced by 0. A non-numeric string
     * throws NumberFormatException to the caller.
     */
    public void lu_setLineSpacing(String szSpacing) {
        float spacing = Float.valueOf(szSpacing);
        m_pEditText.setLineSpacing(0.0f, spacing);
    }

    public void lu_settext(String szText) {
        m_pEditText.setText(szText);
    }

    public String lu_gettext() {
        return getData();
    }

    /**
     * Only the center code sets both axes. The left and right codes set horizontal gravity alone,
     * which replaces the TOP gravity set in setProperties.
     */
    public void lu_setAlignment(int iAlign) {
        if (m_pEditText == null)
            return;

        if (iAlign == PROP_ALIGN_LEFT) {
            m_pEditText.setGravity(Gravity.LEFT);
        }
        else if (iAlign == PROP_ALIGN_CENTER) {
            m_pEditText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        }
        else if (iAlign == PROP_ALIGN_RIGHT || iAlign == PROP_ALIGN_RIGHT) {
            m_pEditText.setGravity(Gravity.RIGHT);
        }
        else if (iAlign == PROP_ALIGN_VERTICAL_CENTER) {
            m_pEditText.setGravity(Gravity.CENTER_VERTICAL);
        }
        else if (iAlign == PROP_ALIGN_LEFT_VERTICAL_CENTER) {
            m_pEditText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * Matching is done on upper-cased copies. text2 removes only space characters, not tabs or
     * newlines. An empty keyword gives start and end 0, so the method returns without changes.
     */
    public void lu_setUnderline(String szKeyword) {
        String text = m_pEditText.getText().toString().toUpperCase();
        String text2 = text.replaceAll(" ", "");
        String keyword = szKeyword.toUpperCase();
        int start_tag = 0;
        int end_tag = 0;

        if (text.contains(keyword)) {
            start_tag = text.indexOf(keyword);
            end_tag = start_tag + keyword.length();
        } else {
            if (text2.contains(keyword)) {
                if (keyword.length() == 1) {
                    start_tag = text.indexOf(keyword);
                    end_tag = start_tag + 1;
                } else {
                    // For "Hello World" and "lowo": an exact match fails, but "HELLOWORLD"
                    // contains "LOWO". The search mismatches at index 3, restarts there, skips the
                    // space and returns {3, 7}, so "lo Wo" is underlined through index 7.
                    int[] indexs = getStartEndIdx(text, keyword, 0);
                    start_tag = indexs[0];
                    end_tag = indexs[1] + 1;
                }
            }
        }

        // Equal tags mean no match was found, because both start at 0.
        if (start_tag == end_tag)
            return;

        // setText replaces the whole content, so existing spans are copied first to keep earlier
        // underlines. The new span then marks only the first match.
        SpannableString spannable = new SpannableString(m_pEditText.getText().toString());
        resetSpans(spannable);
        spannable.setSpan(new UnderlineSpan(), start_tag, end_tag, Spannable. SPAN_EXCLUSIVE_EXCLUSIVE);

        m_pEditText.setText(spannable);
    }

    private class subEditText extends AppCompatEditText {
        public subEditText(Context context) {
            super(context);
        }

        /**
         * Catches the Back release before the input method consumes it, so the keypad state is
         * cleared. Returning false lets normal handling continue.
         */
        @Override
        public boolean onKeyPreIme(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                hideKeypad();
                return false;
            }
            return super.onKeyPreIme(keyCode, event);
        }
    }
}
