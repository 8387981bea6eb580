/*
 * Wraps a plain TextView placed at the form rectangle and exposes lu_ methods that set, append and
 * wrap its text. The constructor reads font size, bold style and text color from the layout
 * properties before building the view, since createView applies those fields. Wrapping measures
 * with the view's own Paint against the rectangle width, so results follow the current text size
 * and typeface. The inherited form members are empty or return neutral values, except getView,
 * which hands the TextView to the container.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;

import java.util.ArrayList;

public class AxTextViewPlus extends AxisForm
{
	//. 멤버 변수
	private TextView m_pTextView;
	
	private Context m_pContext;
	/**
	 * Kept from construction; its width drives each wrap here, and its left and top become the
	 * view's margins.
	 */
	private Rect m_pRect;
	
	private int m_nTextSize;
	private Typeface m_pTypeface;
	private int m_nTextColor;
	
	public AxTextViewPlus (Context pContext, fmProperties.foLayoutProperties pProps, Rect rtRect)
	{
		super(pContext, pProps, rtRect);
		
		m_pContext = pContext;
		m_pRect = rtRect;
		
		m_pTextView = new TextView(m_pContext);
		
		// setProperties must run before createView, which reads m_nTextSize and m_nTextColor; it
		// also sets the typeface directly on the view.
		setProperties(pProps);
		createView();
	}
	
	private void createView()
	{
		//. Set Data
		m_pTextView.setText("");
		// Set in raw pixels because setProperties already converted points to pixels.
		m_pTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_nTextSize);
		m_pTextView.setBackgroundColor(Color.TRANSPARENT);
		m_pTextView.setTextColor(m_nTextColor);
		m_pTextView.getPaint().setAntiAlias(true);
		
		//. set layout
		FrameLayout.LayoutParams pParams = new FrameLayout.LayoutParams(m_pRect.width(), m_pRect.height(), Gravity.LEFT|Gravity.TOP);
		pParams.setMargins(m_pRect.left, m_pRect.top, 0, 0);
		m_pTextView.setLayoutParams(pParams);
	}
	
	private void setProperties(fmProperties.foLayoutProperties pProps)
	{
		//. font size
		m_nTextSize = AxisFont.getInstance().getFontSizePixelsFromPoints(pProps.m_fontSize);
		
		//. font typeface
		m_pTypeface = AxisFont.getInstance().getFont("", Typeface.BOLD, 0);
		
		// Only font style 3 gives bold; any other value draws normal.
		if(pProps.m_fontStyle == 3)
			m_pTextView.setTypeface(m_pTypeface, Typeface.BOLD);
		else
			m_pTextView.setTypeface(m_pTypeface, Typeface.NORMAL);
		
		//. text color
		m_nTextColor = AxisColor.getARGB((int) pProps.m_textColor);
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
	public String getData() {
		return null;
	}

	@Override
	public String getItemData(int nRowIdx, int nColIdx) {
		return null;
	}

	@Override
	public void pushData(String strData) {
		
	}

	@Override
	public void pushItemData(String strVal, int nRowIdx, int nColIdx) {
		
	}

	@Override
	public void setData(String strVal, boolean bNotify) {
		
	}

	@Override
	public void setItemData(String strVal, int nRowIdx, int nColIdx, boolean bNotify) {
		
	}

	@Override
	public long getBackColor() {
		return 0;
	}

	@Override
	public long getTextColor() {
		return 0;
	}

	@Override
	public boolean isEnable() {
		return false;
	}

	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public void setBackColor(long lColor) {
		
	}

	@Override
	public void setEnable(boolean bEnable) {
		
	}

	@Override
	public void setTextColor(long lColor) {
		
	}

	@Override
	public void setVisible(boolean bVisible) {
		
	}

	@Override
	public String getGridHeader() {
		return null;
	}

	@Override
	public void setGridHeader(String strHeader) {
		
	}

	@Override
	public void pushObject(String objName, ArrayList<AxisPush> arrObject, AxisPush pushObject) {
		
	}

	@Override
	public int getGridHeaderLength() {
		return 0;
	}

	@Override
	public int getValidRowCount() {
		return 0;
	}

	@Override
	public void setData(byte[] btDataBuffer, int nOffset, int nLength) {
		
	}

	@Override
	public void clear() {
		
	}

	@Override
	public void remove(int nRowIndex) {
		
	}

	@Override
	public void insert(int nRowIndex, String strHeader) {
		
	}

	@Override
	public Rect getRect(boolean isViewRect) {
		return null;
	}

	@Override
	public void setLayout(Rect rect, boolean bReSize) {
		
	}

	@Override
	public void timeout(int nTimeID) {
		
	}

	@Override
	public void free() {
		
	}

	@Override
	public void setRect(Rect rect) {
		
	}

	@Override
	public View getView() {
		return m_pTextView;
	}

	@Override
	public void setFocus() {
		
	}

	@Override
	public void setDomino() {
		
	}

	@Override
	public void refresh() {
		
	}

	@Override
	public void reload() {
		
	}

	@Override
	public void setAllData(String strData) {
		
	}
	
	/**
	 * Cuts text into chunks that each fit width pixels with the given paint and joins them with
	 * newlines; with 10 characters fitting, 25 characters give lines of 10, 10 and 5.
	 */
	public String breakText(Paint paint,String strBuffer,int width)

	{
		StringBuilder sb = new StringBuilder();
		int indexWidth = 0;
		do {
			indexWidth = paint.breakText(strBuffer, true, width, null);
			if(indexWidth > 0){
				String log = strBuffer.substring(0, indexWidth);
				sb.append(log).append("\n");
				strBuffer = strBuffer.substring(indexWidth);
			}
		} while (indexWidth > 0);
		String log = sb.toString();
		if(log.length() == 0)
			return log;
		// Drops the newline after the last chunk; empty input returns empty.
		return log.substring(0,log.length() - 1);
	} 
	
	public String lu_popString(String strBuffer)
	{
		Paint paint = m_pTextView.getPaint();
		StringBuilder sb = new StringBuilder();
		// Each piece is wrapped separately and every output line, the last included, ends with a
		// newline; empty pieces stay as blank lines, while split drops trailing empty strings, so
		// trailing newlines in the input are not repeated.
		String[] strArray = strBuffer.split("\n");
		for(int i = 0; i < strArray.length; i++)			
		{	if(strArray[i].isEmpty())
				sb.append("\n");
			else
			{	String strLine = breakText(paint, strArray[i], m_pRect.width());
				sb.append(strLine).append("\n");
			}
		}
		
		String strLine = sb.toString();
		return strLine;
	}
	
	public void lu_appendString(String strBuffer, int nStartIndex, int nEndIndex){
		
		Paint paint = m_pTextView.getPaint();
		// Wrapping happens before styling, so nStartIndex and nEndIndex count positions in the
		// wrapped text, inserted newlines included, and must lie within it or setSpan throws.
		String strLine = breakText(paint, strBuffer, m_pRect.width());
		Spannable word = new SpannableString(strLine);
		// Black is set across the whole text first, then the chosen range gets a red span.
		word.setSpan(new ForegroundColorSpan(Color.BLACK), 0, word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		word.setSpan(new ForegroundColorSpan(Color.RED), nStartIndex, nEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		m_pTextView.append(word);
	}
	public void lu_appendStringBold(String strBuffer,int nStartIndex,int nEndIndex){
		Paint paint = m_pTextView.getPaint();
		String strLine = breakText(paint, strBuffer, m_pRect.width());
		Spannable word = new SpannableString(strLine);
		// Same index rules as lu_appendString; the text keeps the view's color and only the range
		// turns bold.
		word.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), nStartIndex, nEndIndex,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		m_pTextView.append(word);
	}

	public void lu_setInsets(int left, int top, int right, int bottom) {
		// Each inset is scaled through the shared layout's width or height conversion, then
		// truncated to whole pixels.
		int nLeft = (int)AxisLayout.sharedLayout().convertToWidth(left);
		int nTop = (int)AxisLayout.sharedLayout().convertToHeight(top);
		int nRight = (int)AxisLayout.sharedLayout().convertToWidth(right);
		int nBottom = (int)AxisLayout.sharedLayout().convertToHeight(bottom);
		m_pTextView.setPadding(nLeft, nTop, nRight, nBottom);
	}

	public void lu_setBackgroundColor(int color){
		// Converted with the same getARGB helper that setProperties uses for the text color.
		int nColor = AxisColor.getARGB(color);
		m_pTextView.setBackgroundColor(nColor);
		m_pTextView.invalidate();
	}

	public String lu_getTopSecDetailText(String strtopSecContent) {
	   	// Each "||" becomes a newline, so "a||b" gives "a" and "b" on two lines.
	   	if (strtopSecContent.contains("||")) {
	   		strtopSecContent = strtopSecContent.replace("||","\n");
	   	}
		return strtopSecContent;
	}

	public void lu_setText(String strContent){
		// Same "||" conversion, then replaces rather than appends the view's text.
		if(strContent.contains("||"))
			strContent = strContent.replace("||", "\n");

		m_pTextView.setText(strContent);
	}
	
	
	public String lu_topScrContent(String strBuffer) {
		
		StringBuffer sb = new StringBuffer();
		StringBuffer tempSb = new StringBuffer();
		Paint p = m_pTextView.getPaint();
		
		String result = "";
		// Count of characters from the start that fit the rectangle width.
		int count = p.breakText(strBuffer, true, m_pRect.width(), null);
		
		// Longer text gets a single break after count characters; the remainder is not wrapped
		// further.
		if (strBuffer.length() > count) {
			sb.append(strBuffer.substring(0, count)).append("\n");
			result = strBuffer.substring(count, strBuffer.length());
		} else {
			result = strBuffer.substring(0, strBuffer.length());
		}
		sb.append(result);
		// Only the first two newline-separated lines are kept, so input that already held newlines
		// loses anything after its second line; with 2 characters fitting, "abcdef" gives "ab"
		// then "cdef".
		String[] arrLines = sb.toString().split("\n");
		if (arrLines.length > 1) {
			tempSb.append(arrLines[0]).append("\n");
			strBuffer = arrLines[1];
		} else {
			strBuffer = arrLines[0];
		}
		
		tempSb.append(strBuffer);
	
		return tempSb.toString();
		
		
	}
	
	
}
