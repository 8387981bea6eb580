/*
 * Shows a one-column table of labelled rows on an Android view and lets scripts use it through lu_
 * accessors. The inner subView's setProperties builds one axTableRowInfo per layout item. Each
 * holds raw data, shown text made from that data by ObjectUtils.setOutput, a head label and
 * colors. onDraw then paints each visible row and the grid lines. Script calls that take an index
 * are 1-based and range-checked, while the argument-less accessors work on m_nScriptRow, a 0-based
 * current row set by lu_setrow or by a touch-down; setters change row state and post an invalidate
 * so the view redraws.
 */
package axis.form.objects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.form.objects.base.axBaseObject;
import axis.form.objects.base.axBaseView;
import axis.form.util.ObjectUtils;

public class axTable extends axBaseObject{
	
	/**
	 * Per-row state kept parallel to m_Prop.m_item, index for index; strText is what gets drawn
	 * for the data part and is rebuilt from strData whenever data is set with expansion or the
	 * table is refreshed.
	 */
	private class axTableRowInfo {
		public String strData = null;
		public String strText = null;
		public String strHead = null;
		public long lDataBackColor;
		public long lDataTextColor;
		public long lHeadBackColor;
		public long lHeadTextColor;
		public boolean bResize = false;
	}
	
	/**
	 * Chosen in setProperties from the layout's sub-attribute bits: HEAD draws only head labels,
	 * DATA only data text, COMBINE a head column of m_nHeadWidth followed by the data.
	 */
	private enum TableType {
		HEAD,
		DATA,
		COMBINE
	};
	
	/**
	 * 0-based, one entry per layout item; replaced as a whole each time setProperties runs.
	 */
	private axTableRowInfo m_arrRowInfo[] = null;
	private float m_fPressX = -1;
	private float m_fPressY = -1;
	private boolean m_bClickHead = false;
	
	/**
	 * Row found under the latest touch-down; -1 when none was found or after release or cancel.
	 */
	private int m_nClickedRow = -1;
	/**
	 * 0-based current row for the argument-less lu_ accessors; -1 means none, which makes those
	 * getters return null and those setters do nothing.
	 */
	private int m_nScriptRow = -1;
	private float m_nCellHeight = 0.0f;
	private float m_nHeadWidth = 0.0f;
	private int m_nRowCount = 0;
	/**
	 * When set, the view height is split evenly among visible rows; otherwise each row is
	 * m_nCellHeight tall.
	 */
	private boolean m_bAutoSize = true;
	private float m_nFontSize = 0.0f;
	private int m_nLineColor= 0;
	
	private TableType m_type;
	
	private Paint m_paintBack = null;	
	private Paint m_paintText = null;
	private Paint m_paintLine = null;
	
	private Context m_pContext = null;
	
	/**
	 * Insets default to the layout's axTable insets; subView's constructor then calls
	 * setProperties, which replaces them with the view's own insets when it has any and fills the
	 * row array.
	 */
	public axTable(Context context, fmProperties.foLayoutProperties properties, Rect frm) {
		super(context, properties, frm);
		
		m_pContext = context;
		m_RectInsets = AxisLayout.sharedLayout().getInsetsOfObject(AxisLayout.AxClassType.axTable);
		m_pView = new subView(context, properties, frm);
	}
	
	@Override
	public void clear() {
		// Both data and shown text are emptied; refresh then rebuilds each shown text from the
		// empty data.
		for(int i=0; i<m_nRowCount; i++) {
			m_arrRowInfo[i].strData = "";
			m_arrRowInfo[i].strText = "";
		}
		
		refresh();
	}
	
	@Override
	public void free() {
		super.free();
		
		m_paintLine = null;
		m_paintBack = null;
		m_paintText = null;
		m_arrRowInfo = null;
	}
	
	@Override
	public String getItemData(int nItem, int nSubItem) {
		
		// Index is 0-based; nSubItem is not used because each row holds a single value.
		if(nItem < 0 || nItem >= m_nRowCount) return null;
		else return m_arrRowInfo[nItem].strData;
	}
	
	@Override
	public int getRowCount() {
		return m_nRowCount;
	}
	
	public void lu_clear() {
		clear();
	}
	
	public long lu_getBackColor(long rowIndex) {
		if(rowIndex < 1 || rowIndex > m_nRowCount) return 0;
		else return m_arrRowInfo[(int)rowIndex-1].lDataBackColor;
	}
	
	public String lu_getData(long rowIndex) {
	    // Shifts the 1-based script index to 0-based so that getItemData's range check covers it.
	    return getItemData((int)rowIndex-1,0);
	}
	
	public String lu_getHead(long rowIndex) {
		if(rowIndex < 1 || rowIndex > m_nRowCount) return null;
		else return m_arrRowInfo[(int)rowIndex-1].strHead;
	}
	
	public String lu_getText(long rowIndex) {
		if(rowIndex < 1 || rowIndex > m_nRowCount) return null;
		else return m_arrRowInfo[(int)rowIndex-1].strText;
	}
	
	public long lu_getTextColor(long rowIndex) {
		if(rowIndex < 1 || rowIndex > m_nRowCount) return 0;
		else return m_arrRowInfo[(int)rowIndex-1].lDataTextColor;
	}
	
	public String lu_getdata() {
		if(m_nScriptRow < 0) return null;
		else return m_arrRowInfo[m_nScriptRow].strData;
	}
	
	public String lu_gethead() {
		if(m_nScriptRow < 0) return null;
		else return m_arrRowInfo[m_nScriptRow].strHead;
	}
	
	public long lu_gethitPos() {
		// 4 when the latest touch-down landed in the head area, 3 otherwise.
		return (m_bClickHead?4:3);
	}
	
	public long lu_getrow() {
		// Gives 0 when there is no current row, since m_nScriptRow is -1 then.
		return (long)(m_nScriptRow+1);		
	}
	
	public long lu_getrows() {
		return (long)getRowCount();
	}
	
	public String lu_gettext() {
		if(m_nScriptRow < 0) return null;
		else return m_arrRowInfo[m_nScriptRow].strText;
	}
	
	public boolean lu_getvisible() {
		return isVisible();
	}
	
	public void lu_refresh() {
		refresh();
	}
	
	public void lu_setBackColor(long rowIndex, long value) {
		if(rowIndex < 1 || rowIndex > m_nRowCount) return;
		else {
			// Only the data-part background changes; head colors stay as they are.
			m_arrRowInfo[(int)rowIndex-1].lDataBackColor = value;
			((subView)m_pView).postInvalidate();
		}
	}
	
	public void lu_setData(long rowIndex, String value) {
		if(rowIndex < 1 || rowIndex > m_nRowCount) return;
		// Unlike lu_setdata, the value is stored as given, without getTranslate, before its shown
		// text is rebuilt.
		setItemData(value, (int)rowIndex-1, 0, true);
	}
	
	public void lu_setHead(long rowIndex, String value) {
		if(rowIndex < 1 || rowIndex > m_nRowCount) return;
		else {
			m_arrRowInfo[(int)rowIndex-1].strHead = null;
			m_arrRowInfo[(int)rowIndex-1].strHead = value;
			((subView)m_pView).postInvalidate();
		}
	}
	
	public void lu_setText(long rowIndex, String value) {
		if(rowIndex < 1 || rowIndex > m_nRowCount) return;
		else {
			m_arrRowInfo[(int)rowIndex-1].strText = value;
			((subView)m_pView).postInvalidate();
		}
	}
	
	public void lu_setTextColor(long rowIndex, long value) {
		if(rowIndex < 1 || rowIndex > m_nRowCount) return;
		else {
			// Unless the table is HEAD type, drawRow recomputes this color from the row's data on
			// every draw when its item has any of the 0xff0 sub-attribute bits set, overwriting
			// the value stored here.
			m_arrRowInfo[(int)rowIndex-1].lDataTextColor = value;
			((subView)m_pView).postInvalidate();
		}
	}
	
	public void lu_setdata(String value) {
		if(value == null || m_nScriptRow < 0) return;
		
		// Keywords in the value are expanded with getTranslate first; both the stored data and the
		// shown text then come from the expanded string.
		String strExpandKeyword = getTranslate(m_pContext, value);
		
		m_arrRowInfo[m_nScriptRow].strData = null;
		m_arrRowInfo[m_nScriptRow].strData = strExpandKeyword;
		m_arrRowInfo[m_nScriptRow].strText = null;
		m_arrRowInfo[m_nScriptRow].strText =
				ObjectUtils.setOutput(strExpandKeyword, m_Prop.m_item.get(m_nScriptRow));
		
		((subView)m_pView).postInvalidate();
	}
	
	/** The shown text of the current row, as lu_gettext reads it. */
	public void lu_settext(String value) {
		if(value == null || m_nScriptRow < 0) return;
		
		m_arrRowInfo[m_nScriptRow].strText = value;
		((subView)m_pView).postInvalidate();
	}
	
	public void lu_sethead(String value) {
		if(m_nScriptRow < 0 || value == null) return;
		
		m_arrRowInfo[m_nScriptRow].strHead = null;
		m_arrRowInfo[m_nScriptRow].strHead = value;
		((subView)m_pView).postInvalidate();
	}
	
	public void lu_setrow(long rowIndex) {
		// An out-of-range index leaves the current row unchanged.
		if(rowIndex < 1 || rowIndex > m_nRowCount) return;
		
		m_nScriptRow = (int)rowIndex - 1;
	}
	
	public void lu_setvisible(boolean visible) {
		setVisible(visible);
	}
	
	@Override
	public void pushItemData(String value, int row, int nSubRow) {
		// Null or whitespace-only values are dropped, so a push never blanks a row.
		if(value == null || value.trim().length() < 1) return;
		setItemData(value, row, nSubRow, true);
	}
	
	@Override
	public void refresh() {
		// Press state and any pending long-press message are dropped before the redraw.
		m_bPressed = false;
		m_bLongPressed = false;
        m_handlerLongTab.removeMessages(0);
        
        // Font size is recomputed from the properties on every refresh, while setProperties only
        // sets it when the size is positive.
        m_nFontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(m_Prop.m_fontSize);
        m_paintText.setTextSize(m_nFontSize);
        // The shown text of every row is rebuilt from its current data and its item.
        for(int i=0; i<m_Prop.m_item.size(); i++) {
			m_arrRowInfo[i].strText = ObjectUtils.setOutput(m_arrRowInfo[i].strData, m_Prop.m_item.get(i));
		}
        
        super.refresh();
	}
	
	@Override
	public void setBackColor(long value) {
		// Sets the data background of all rows; head backgrounds are unchanged.
		for(int i=0; i<m_nRowCount; i++) {
			m_arrRowInfo[i].lDataBackColor = value;
		}
		
		refresh();
	}
	
	@Override
	public void setDomino() {		
		// A row whose item names another item in m_domino (longer than one character) copies that
		// item's text color; if several names match, the last one wins.
		for(int i=0; i<m_nRowCount; i++) {
			if(m_Prop.m_item.get(i).m_domino.length() > 1) {
				for(int j=0; j<m_nRowCount; j++) {
					if(j == m_nRowCount) continue;
					if(m_Prop.m_item.get(j).m_name.equals(m_Prop.m_item.get(i).m_domino)) {
						m_arrRowInfo[i].lDataTextColor = m_arrRowInfo[j].lDataTextColor;
					}
				}
			}
		}
		
		((subView)m_pView).postInvalidate();
	}

	@Override
	public void setItemData(String value, int row, int nSubRow, boolean bExpand) {
		// There is no range check, so row must be a valid 0-based index. Without bExpand only the
		// raw data changes and no redraw is posted.
		m_arrRowInfo[row].strData = value;
		if(bExpand) {
			m_arrRowInfo[row].strText = null;
			m_arrRowInfo[row].strText =
					ObjectUtils.setOutput(m_arrRowInfo[row].strData, m_Prop.m_item.get(row));
			((subView)m_pView).postInvalidate();
		}
	}
	
	/**
	 * Android view that paints the table and turns touches into row selection and click events;
	 * its setProperties also rebuilds the outer table's row array and paints.
	 */
	private class subView extends axBaseView {

		public subView(Context context, fmProperties.foLayoutProperties properties, Rect frm) {
			super(context, properties, frm);
			setProperties(properties);
		}
		
        private void drawLine(Canvas canvas) {
        	
        	// Draws the COMBINE divider, a separator under each visible row, and a border around
        	// the view.
        	float nTotalWidth = m_Rect.width();
        	float nTotalHeight = m_Rect.height();
        	float nPosY = 0;
        	float nPosX = 0;
        	float nSplit = 0;
        	
        	// The vertical divider sits at the head width, truncated to whole pixels.
        	if(m_type == TableType.COMBINE) {
        		nPosX = (int)m_nHeadWidth;
        		canvas.drawLine(nPosX, 0, nPosX, nTotalHeight, m_paintLine);
        	}
        
        	// rows without bit 1 of m_properties are hidden
        	int showItemCount = m_nRowCount;
        	for(int i=0; i<m_nRowCount; i++) {
        		if((m_Prop.m_item.get(i).m_properties & (1 << 1)) == 0) {
        			showItemCount--;
        		}
        	}
			// Uses the same row height as onDraw, so the separators match the painted rows.
			nSplit = (m_bAutoSize? nTotalHeight/showItemCount : m_nCellHeight);
			
			nPosY = nSplit;
			
			// The last row gets no separator because the bottom border closes it. Example: three
			// visible rows 30 high put lines at 30 and 60.
			for(int i=0; i<m_nRowCount-1; i++) {
				if((m_Prop.m_item.get(i).m_properties & (1 << 1)) != 0) {
					if(!m_bAutoSize) nSplit = m_nCellHeight;
					canvas.drawLine(0, nPosY, nTotalWidth, nPosY, m_paintLine);
					nPosY += nSplit;
				}
			}
			
	        // Bottom and right border lines are drawn one pixel in so that they fall inside the
	        // view.
	        canvas.drawLine(0, 0, nTotalWidth, 0, m_paintLine);
	        canvas.drawLine(0, nTotalHeight-1, nTotalWidth, nTotalHeight-1, m_paintLine);
	        canvas.drawLine(0, 0, 0, nTotalHeight, m_paintLine);
	        canvas.drawLine(nTotalWidth-1, 0, nTotalWidth-1, nTotalHeight, m_paintLine);
        }
        
        /**
         * Paints one row's background and text into the band from nPosY to nPosY+nSplit, in the
         * way m_type selects.
         */
        private void drawRow(Canvas canvas, int row, float nPosY, float nSplit) {
        	if(m_type != TableType.HEAD) {
        		// Any of the 0xff0 sub-attribute bits makes the data text color follow the data
        		// value on each draw; HEAD tables show no data, so they skip this.
        		int nFlag = (int)(m_Prop.m_item.get(row).m_subAttribute & 0xff0L);
        		if(nFlag > 0) {
        			m_arrRowInfo[row].lDataTextColor = ObjectUtils.getOutputColor(m_arrRowInfo[row].strData, m_Prop.m_item.get(row));
        		}
        	}
        	
        	// 64, 80 and 112 in these bits select a sign drawn with the data
        	int signType = (int)(m_Prop.m_item.get(row).m_subAttribute & 0xff0L);
        	int rectWidth = m_Rect.width();
        	
        	switch(m_type) {
        	case HEAD:
        		m_paintBack.setColor((int)AxisColor.getColor(m_arrRowInfo[row].lHeadBackColor, m_Prop.m_alpha));
        		canvas.drawRect(0, nPosY, rectWidth, nPosY+nSplit, m_paintBack);
        		
        		m_paintText.setColor((int)AxisColor.getColor(m_arrRowInfo[row].lHeadTextColor, m_Prop.m_alpha));
        		
        		ObjectUtils.drawTextWithInset(canvas, m_paintText, m_arrRowInfo[row].strHead, 0, 
        				nPosY, rectWidth, nSplit,
        				m_RectInsets, m_Prop.m_item.get(row).m_headAlignment, m_Prop.m_fontStyle,
        				m_arrRowInfo[row].bResize);
        		break;
        	case DATA:
        		m_paintBack.setColor((int)AxisColor.getColor(m_arrRowInfo[row].lDataBackColor, m_Prop.m_alpha));
        		canvas.drawRect(0, nPosY, rectWidth, nPosY+nSplit, m_paintBack);
        		
        		// The sign is drawn before the text, so the text lands over it.
        		if(signType == 64 ||
            			signType == 80 ||
            			signType == 112) {
            		Rect rect = new Rect(0, (int)nPosY, rectWidth, (int)(nPosY+nSplit));
            		ObjectUtils.drawSignWithInset(getContext(), canvas,
            	    		m_arrRowInfo[row].strData,
            	    		m_arrRowInfo[row].strText,
            	    		false, m_paintText, rect,
            	    		m_RectInsets, m_nFontSize, m_Prop.m_item.get(row));
            	}
        		
        		m_paintText.setColor((int)AxisColor.getColor(m_arrRowInfo[row].lDataTextColor, m_Prop.m_alpha));
        		
        		ObjectUtils.drawTextWithInset(canvas, m_paintText, m_arrRowInfo[row].strText, 0, 
        				nPosY, rectWidth, nSplit,
        				m_RectInsets, m_Prop.m_item.get(row).m_dataAlignment, m_Prop.m_fontStyle, 
        				m_arrRowInfo[row].bResize);
        		break;
        	case COMBINE:
        		m_paintBack.setColor((int)AxisColor.getColor(m_arrRowInfo[row].lHeadBackColor, m_Prop.m_alpha));
        		// Head background covers 0 to m_nHeadWidth and the data background covers the rest
        		// of the width.
        		canvas.drawRect(0, nPosY, m_nHeadWidth, nPosY+nSplit, m_paintBack);
        		
        		m_paintBack.setColor((int)AxisColor.getColor(m_arrRowInfo[row].lDataBackColor, m_Prop.m_alpha));
        		canvas.drawRect(m_nHeadWidth, nPosY, m_Rect.width(), nPosY+nSplit, m_paintBack);
        		
        		m_paintText.setColor((int)AxisColor.getColor(m_arrRowInfo[row].lHeadTextColor, m_Prop.m_alpha));
        		
                ObjectUtils.drawTextWithInset(canvas, m_paintText, 
                		m_arrRowInfo[row].strHead, 
                		0, nPosY, m_nHeadWidth, nSplit, 
                		m_RectInsets, m_Prop.m_item.get(row).m_headAlignment, m_Prop.m_fontStyle,
                		m_arrRowInfo[row].bResize);
        		
        		if(signType == 64 ||
            			signType == 80 ||
            			signType == 112) {
            		
            		Rect rect = new Rect((int)m_nHeadWidth, (int)nPosY, rectWidth, (int)(nPosY+nSplit));
            		ObjectUtils.drawSignWithInset(getContext(), canvas,
            	    		m_arrRowInfo[row].strData,
            	    		m_arrRowInfo[row].strText,
            	    		false, m_paintText, rect,
            	    		m_RectInsets, m_nFontSize, m_Prop.m_item.get(row));
            	}
        		
        		m_paintText.setColor((int)AxisColor.getColor(m_arrRowInfo[row].lDataTextColor, m_Prop.m_alpha));

        		// Data text is laid out only in the area right of the head column.
        		ObjectUtils.drawTextWithInset(canvas, m_paintText, 
        				m_arrRowInfo[row].strText, 
        				m_nHeadWidth, nPosY, rectWidth-m_nHeadWidth, nSplit, 
        				m_RectInsets, m_Prop.m_item.get(row).m_dataAlignment, m_Prop.m_fontStyle, 
        				m_arrRowInfo[row].bResize);
        		break;
        	}
        }
		
		/**
		 * Gives each visible row a band of height nSplit, stacking the bands with hidden rows left
		 * out. Example: height 90 with four rows and row 1 hidden gives nSplit 30, so row 0 is at
		 * 0, row 2 at 30 (i 2 minus nDec 1) and row 3 at 60.
		 */
		@Override
		protected void onDraw(Canvas canvas) {
			
			float nSplit = 0;
			int nDec = 0;
			float nPosY = 0;
			 
			if(m_bAutoSize) {
				int showItemCount = m_nRowCount;
				for(int i=0; i<m_nRowCount; i++) {
					if((m_Prop.m_item.get(i).m_properties & (1 << 1)) == 0) {
						showItemCount--;
					}
				}
				nSplit = (float)m_Rect.height() / showItemCount;
			} else nSplit = m_nCellHeight;
			
			for(int i=0; i<m_nRowCount; i++) {
				if((m_Prop.m_item.get(i).m_properties & (1 << 1)) == 0) {
					nDec++;
					continue;
				}
				// nDec counts the hidden rows seen so far, closing the gaps they would leave.
				nPosY = nSplit * ((float)i-(float)nDec);
				drawRow(canvas, i, nPosY, nSplit);
			}
            
            // Lines are drawn after all rows so that row backgrounds cannot cover them.
            drawLine(canvas);
		}

		/**
		 * Only ACTION_DOWN returns true, which has Android deliver the rest of the gesture; the
		 * other actions update press state and return false.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
            int action = event.getAction();
		    
		    switch(action) {
		    case MotionEvent.ACTION_DOWN:
		    	// A press is recorded when none is in progress or m_bClickEventDisable is set, and
		    	// a long-press message is posted to fire after 500 ms.
		    	if(!m_bPressed || m_bClickEventDisable) {
			    	m_bPressed = true;
			    	m_fPressX = event.getX();
			    	m_fPressY = event.getY();
			    	m_handlerLongTab.sendEmptyMessageDelayed(0, 500);
		    	}
		    	// The head area is anywhere in a HEAD table, or at or left of the head width in a
		    	// COMBINE table; && binds tighter than ||.
		    	if(m_type == TableType.COMBINE && m_fPressX <= m_nHeadWidth || m_type == TableType.HEAD) {
		    		m_bClickHead = true;
		    	} else m_bClickHead = false;
		    	
		    	{
		    		// Visible row bottoms are walked, as onDraw lays them out, until one passes
		    		// the press Y; in auto size the last visible row takes the bottom edge.
		    		int showItemCount = m_nRowCount;
		    		for(int i=0; i<m_nRowCount; i++) {
		    			if((m_Prop.m_item.get(i).m_properties & (1 << 1)) == 0) showItemCount--;
		    		}
		    		float nSplit = (m_bAutoSize ? (float)m_Rect.height() / showItemCount : m_nCellHeight);
		    		float nPivotY = 0;
		    		int nShown = 0;
		    		
		    		m_nClickedRow = -1;
		    		for(int i=0; i<m_nRowCount; i++) {
		    			if((m_Prop.m_item.get(i).m_properties & (1 << 1)) == 0) continue;
		    			nShown++;
		    			nPivotY +=  nSplit;
		    			// Example: rows 30 high and press Y 45; the first visible row's bottom at
		    			// 30 is not past 45, the second's at 60 is, so the second visible row is
		    			// chosen.
		    			if(nPivotY > m_fPressY || (m_bAutoSize && nShown == showItemCount)) {
		    				m_nClickedRow = i;
		    				break;
		    			}
		    		}
		    	}
		    	
		    	// The pressed row becomes the script's current row, or -1 when the press is below
		    	// all rows.
		    	m_nScriptRow = m_nClickedRow;
		    	return true;
		    case MotionEvent.ACTION_UP:
		    	m_bPressed = false;
		    	m_handlerLongTab.removeMessages(0);
		    	// A release outside the view ends the press without a click event and leaves
		    	// m_nClickedRow set.
		    	if(event.getX() < 0 || event.getX() > getWidth() || event.getY() < 0 || event.getY() > getHeight()) break; 
		    	// A release that did not follow a long press fires event 101 for the object; after
		    	// a long press the flag is only cleared for the next gesture.
		    	if(m_bLongPressed == false) {
		    		ObjectUtils.eventCall(m_pSelf, 101);
		    		m_bClickEventDisable = true;
		    		m_handlerClickDelay.sendEmptyMessageDelayed(0, 300);
		    	} else m_bLongPressed = false;

		    	m_nClickedRow = -1;
		    	m_bClickHead = false;
		    	break;
		    case MotionEvent.ACTION_CANCEL:
		    case MotionEvent.ACTION_OUTSIDE:
		    	m_handlerLongTab.removeMessages(0);
	            m_bPressed = false;
		    	m_bLongPressed = false;
		    	m_nClickedRow = -1;
		    	m_bClickHead = false;
		    	break;
		    case MotionEvent.ACTION_MOVE:
		    	if(!m_bPressed) return false;
		    	// Dragging out of the view ends the press and cancels the pending long-press
		    	// message.
		    	if(event.getX() < 0 ||
		    			event.getX() > getWidth() ||
		    			event.getY() < 0 ||
		    			event.getY() > getHeight())
		    	{
		    		m_handlerLongTab.removeMessages(0);
		    		m_bLongPressed = false;
		    		m_bPressed = false;
		    		m_nClickedRow = -1;
		    		m_bClickHead = false;
		    	}
		    	break;
		    }
		    
		    return false;
		}
		
        /**
         * Sub-attribute bit 5 picks DATA, otherwise bit 0 picks COMBINE over HEAD, and bit 13
         * turns on auto size. The head width comes from the first item's rect, so at least one
         * item is needed. The row array is rebuilt from the properties, which drops any changes
         * scripts made to it.
         */
        @Override
        public void setProperties(fmProperties.foLayoutProperties properties) {
        	super.setProperties(properties);
        	if(getRectInset()!= null) m_RectInsets = getRectInset();
        	if((properties.m_subAttribute & (1 << 5)) > 0) m_type = TableType.DATA;
        	else {
        		m_type = ((properties.m_subAttribute & 1) > 0 ? TableType.COMBINE : TableType.HEAD);
        	}
        	
        	m_bAutoSize = (properties.m_subAttribute & (1 << 13)) > 0;
        	
        	m_nHeadWidth = AxisLayout.sharedLayout().convertToWidth(properties.m_item.get(0).m_rect.width());
        	m_nCellHeight = AxisLayout.sharedLayout().convertToHeight(properties.m_cellHeight);
        	m_nRowCount = properties.m_item.size();
        	
        	m_arrRowInfo = null;
        	m_arrRowInfo = new axTableRowInfo[m_nRowCount];
        	
        	m_nLineColor = (int)AxisColor.getColor(properties.m_hPaintColor, properties.m_alpha);
        	
        	// Paints are made once and reused on later calls.
        	if(m_paintText == null) m_paintText = new Paint();
        	if(m_paintBack == null) m_paintBack = new Paint();
    		if(m_paintLine == null) m_paintLine = new Paint();
    		
    		m_paintLine.setColor(m_nLineColor);
    		
    		// A size that is not positive keeps the previous font size.
    		if(properties.m_fontSize > 0) {
    			m_nFontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(properties.m_fontSize);
    		}
    		
    		Typeface tf = AxisFont.getInstance().getFont(properties.m_fontName, properties.m_fontStyle, 0);
    		m_paintText.setTypeface(tf);
    		m_paintText.setTextSize(m_nFontSize);
    		m_paintText.setAntiAlias(true);
        	 
        	for(int i=0; i<properties.m_item.size(); i++) {
        		m_arrRowInfo[i] = new axTableRowInfo();
        		m_arrRowInfo[i].lDataBackColor = properties.m_item.get(i).m_paintColor;
        		m_arrRowInfo[i].lDataTextColor = properties.m_item.get(i).m_textColor;
        		m_arrRowInfo[i].lHeadBackColor = properties.m_item.get(i).m_hPaintColor;
        		m_arrRowInfo[i].lHeadTextColor = properties.m_item.get(i).m_hTextColor;
        		m_arrRowInfo[i].strData = properties.m_item.get(i).m_data;
        		m_arrRowInfo[i].strHead = properties.m_item.get(i).m_head;
        		m_arrRowInfo[i].strText = 
        		ObjectUtils.setOutput(m_arrRowInfo[i].strData, properties.m_item.get(i));
        		// Item property bit 0x800 becomes the resize flag passed to drawTextWithInset.
        		m_arrRowInfo[i].bResize = (properties.m_item.get(i).m_properties & 0x800L) > 0;
        	}
        	
        	setRect(m_Rect);
        }
	}
}
