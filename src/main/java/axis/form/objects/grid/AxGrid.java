/*
 * Shows a table of cells as an Android view tree. An outer view holds the header strip, any fixed
 * rows, and a vertically scrolling container of row views. When the visible columns are wider than
 * the grid, columns from the fixed-column count onward move into a second set of header and row
 * views inside horizontal scroll views. Data arrives as newline- and tab-separated text and is
 * parsed into per-row arrays of cell info. The matching row views are then created, moved and
 * invalidated through a runnable queued on m_runQueue and posted to m_handler. The header, row and
 * outer-view touch handlers share press, selection and script row/column fields, and they report
 * numbered events to the owner through ObjectUtils.eventCall.
 */
package axis.form.objects.grid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisImageManager;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;

/**
 * Supplies the concrete header, row and outer view subclasses, header drawing, and the insert,
 * update and column-reorder logic. All of these work on the grid state inherited from AxBaseGrid.
 */
public class AxGrid extends AxBaseGrid {
	
	/**
	 * Header strip that sits inside the horizontal head scroll view. Its x origin is the first
	 * scrolled column, so it handles taps on the scrolled header and on the scrolled part of any
	 * fixed rows.
	 */
	private class axGridHorHead extends AxGridHorizontalHead {

		public axGridHorHead(Context context) {
			super(context, (AxBaseGrid)AxGrid.this.m_pSelf);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Returning false while a horizontal scroll is in progress keeps a drag from being
			// read as a press on a header cell.
			if(m_bHorScrolling) return false;

			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				if(m_bPressed == false){
					m_bPressed = true;
					m_nPressX = event.getX();
					m_nPressY = event.getY();

					int nXPos = 0;
					// The hit test starts at m_nFixedColumn because this view's left edge is that
					// column, and it adds only the widths of visible columns. For example, with
					// visible widths 80 and 60 and a press at x=100, the first range is [0,80) and
					// the second is [80,140), so m_nFixedColumn+1 is chosen. If no range matches,
					// the selected column keeps its earlier value, which is -1 after a reset.
					for(int i=m_nFixedColumn; i<m_nColumnCount; i++){
						int nWidth = (int)m_arrColumnInfo[i].fWidth;
						if(m_arrColumnInfo[i].bVisible == false)	continue;

						if(m_nPressX >= nXPos && m_nPressX < nXPos+nWidth){
							m_nSelectedColumn = i;
							break;
						}
						nXPos += nWidth;
					}
					m_nScriptColumn = m_nSelectedColumn;

					// With fixed rows, this strip also covers them below the header. The row index
					// is the offset under the header divided by the row height: header 40, row 30,
					// y=95 gives 55/30 = row 1. m_nHitPos becomes 3 for a row hit and 4 for a
					// header hit.
					if(m_nFixedRow != 0 && m_nPressY > m_nHeadTotalHeight){
						m_nSelectedRow = (int)((m_nPressY - m_nHeadTotalHeight) / m_nRowTotalHeight);
						m_nHitPos = 3;
					}
					else{
						m_nHitPos = 4;
					}
					// Queues message 0 on the long-press handler after 500 ms. ACTION_UP removes
					// it, so the message is only delivered if the finger stays down that long.
					m_handlerLongTab.sendEmptyMessageDelayed(0, 500);
				}
				return true;

			case MotionEvent.ACTION_MOVE:
				return true;

			case MotionEvent.ACTION_UP:
				m_handlerLongTab.removeMessages(0);
				if(m_bPressed == false) return false;

				// Sorting and header handling happen only when the release started inside the
				// header height on a real column, not in a fixed row.
				if(m_nSelectedColumn >= 0 && m_nPressY <= m_nHeadTotalHeight){
					// Columns whose properties have bit 0x40 toggle a local sort. m_arrSort flips
					// between 1 and 0, and sort runs with the new value, so the first tap (state
					// -1) sorts with 1. Afterwards every column's header mark is reset to '2'.
					if( (m_arrColumnInfo[m_nSelectedColumn].prop.m_properties & 0x40L) > 0L ){
						if(m_arrSort[m_nSelectedColumn] > 0){
							sort(m_nSelectedColumn, false, 0);
							m_arrSort[m_nSelectedColumn] = 0;
						}else{
							sort(m_nSelectedColumn, false, 1);
							m_arrSort[m_nSelectedColumn] = 1;
						}
						for(int i=0; i<m_nColumnCount; i++){
							m_arrHeaderSort[i] = '2';
						}
					}
					else{
						// Header taps on columns without the sort bit record header key 6 and the
						// column. The mark is reset to '2' only when a different column is tapped.
						if(m_nHeaderColumn != m_nSelectedColumn) m_arrHeaderSort[m_nSelectedColumn] = '2';
						m_nHeaderKey = 6;
						m_nHeaderColumn = m_nSelectedColumn;
					}
				}

				// If the long-press message already ran, this release only clears its flag.
				// Otherwise it fires event 101 and sets m_bClickEventDisable, with a message to
				// m_handlerClickDelay after 300 ms.
				if(m_bLongPressed){
					m_bLongPressed = false;
				}
				else{
					ObjectUtils.eventCall(m_pSelf, 101);
					m_bClickEventDisable = true;
					m_handlerClickDelay.sendEmptyMessageDelayed(0, 300);
				}
				break;
			}

			// The reset runs after ACTION_UP and after any action not listed, such as cancel,
			// because only down and move return early from the switch.
			m_bPressed = false;
			m_nPressX = -1;
			m_nPressY = -1;
			m_nSelectedColumn = -1;
			m_nSelectedRow = -1;
			// Redraws only when a row selection could be visible (selection style set and hit
			// position 3), or for hit position 8, which the setting button's click sets.
			if( (m_nSelectionStyle != 0 && m_nHitPos == 3) || m_nHitPos == 8 ){
				invalidate();
			}
			return false;
		}
	}
	
	/**
	 * One row's view. A VERTICAL row draws columns whose bHorizontalScroll is false and a
	 * HORIZONTAL row draws the scrolled columns. Without horizontal scroll, every column is fixed,
	 * so the vertical row draws them all.
	 */
	private class axGridRow extends AxGridRow {

		public axGridRow(Context context, int nRow, AxGridValue.DataType type) {
			super(context, (AxBaseGrid)AxGrid.this.m_pSelf, nRow, type);
		}

		@Override
		protected void drawRow(Canvas canvas) {
			boolean bHor = false;
			float fTop	 = 0.0f;
			float fRight = 0.0f;
			float fWidth = 0.0f;
			float fHeight = m_nRowTotalHeight;
			if(m_type == AxGridValue.DataType.HORIZONTAL) bHor =  true;
			
			boolean bDraw = false;
			// Selection style 1 fills the whole row with the grid's paint color. The per-cell
			// background fill below is then skipped, so the highlight stays visible under the
			// text.
			if(this.m_nRow == m_nSelectedRow && m_nSelectionStyle == 1){
				bDraw = true;
				m_paintBack.setColor((int)AxisColor.getColor(m_Prop.m_sPaintColor, m_Prop.m_alpha));
				canvas.drawRect(0, 0, getWidth(), getHeight(), m_paintBack);
			}
			
			for(int i=0; i<m_nColumnCount; i++){
				// Cells can be null, for example when insertData skipped a column with no order
				// mapping. Such cells draw nothing, not even a background.
				if(m_arrGridInfo.get(m_nRow)[i] == null) continue;
				if(m_arrColumnInfo[i].bVisible == false) continue;
				if(bHor != m_arrColumnInfo[i].bHorizontalScroll)	continue;
				
				fWidth = m_arrColumnInfo[i].fWidth;
				float fLeft = m_arrColumnInfo[i].fLeft;
				if(bDraw == false){
					// A blinking cell under blink style 1 keeps its saved background and gets a
					// border in its text color, two layout units wide and inset by that width.
					// m_paintBack is shared by all drawing, so its stroke width and style are set
					// back to fill afterwards.
					if(m_arrGridInfo.get(m_nRow)[i].bBlink && m_nBlinkStyle == 1){
						m_paintBack.setColor(m_arrGridInfo.get(m_nRow)[i].nSaveBackColor);
						canvas.drawRect(fLeft, 0, fLeft+fWidth, fHeight, m_paintBack);
	
						m_paintBack.setColor(m_arrGridInfo.get(m_nRow)[i].nTextColor);
						float fSize = AxisLayout.sharedLayout().convertToWidth(2);
						m_paintBack.setStrokeWidth(fSize);
						m_paintBack.setStyle(Style.STROKE);
						canvas.drawRect(fLeft+fSize, fSize, fLeft+fWidth-fSize, fHeight-fSize, m_paintBack);
						m_paintBack.setStrokeWidth(0);
						m_paintBack.setStyle(Style.FILL);
					}
					else{
						m_paintBack.setColor(m_arrGridInfo.get(m_nRow)[i].nBackColor);
						fRight = fLeft + fWidth;
						canvas.drawRect(fLeft, fTop, fRight, fHeight, m_paintBack);
					}
				}

				// The sub-attribute bits under mask 0xff0 pick extra drawing. The values 64, 80
				// and 112 call drawSignWithInset with the raw data and the formatted text before
				// the normal text is drawn.
				int nAttribute = (int)(m_arrColumnInfo[i].prop.m_subAttribute & 0xff0L);
				if(nAttribute == 64 ||
						nAttribute == 80 ||
						nAttribute == 112) {
					
					ObjectUtils.drawSignWithInset(getContext(), canvas, m_arrGridInfo.get(m_nRow)[i].strData, m_arrGridInfo.get(m_nRow)[i].strText, 
							false, m_arrColumnInfo[i].paintDataText,new Rect((int)fLeft, (int)fTop, (int)(fLeft+fWidth), (int)fHeight), 
							m_arrColumnInfo[i].rectInset, m_nFontSize, m_arrColumnInfo[i].prop);
				}
				// Each column's text paint is shared by every row, so the cell's text color must
				// be set before every draw.
				m_arrColumnInfo[i].paintDataText.setColor(m_arrGridInfo.get(m_nRow)[i].nTextColor);
				ObjectUtils.drawTextWithInset(canvas, m_arrColumnInfo[i].paintDataText, m_arrGridInfo.get(m_nRow)[i].strText, fLeft, fTop, fWidth, fHeight,
						m_arrColumnInfo[i].rectInset, m_arrColumnInfo[i].prop.m_dataAlignment, m_arrColumnInfo[i].nDataFontStyle, m_arrColumnInfo[i].bResize);
			}
			
			// Vertical lines are drawn at each column's right edge, left + width. Edges at or past
			// the visible width are skipped: the view width for fixed rows and the full scrolled
			// width for horizontal rows. This keeps the grid's outer border from being drawn
			// twice.
			if(m_bVerLine == true && m_nVerticalLineOption == 0){
				float xPos = 0;
				for(int i=0; i<m_nColumnCount; i++){
					xPos = (int)(m_arrColumnInfo[i].fLeft + m_arrColumnInfo[i].fWidth);
					if( (bHor == false && xPos >= m_nWidth) || 
							(bHor && xPos >= m_nHorScrollContainerWidth)	)	continue;
					
					canvas.drawLine(xPos, 0, xPos, getHeight(), m_paintLine);
					canvas.drawLine(0, 0, 0, getHeight(), m_paintLine);
					
					// In horizontal scroll mode, fixed rows get a second line one pixel to the
					// left, so the divider is still seen where the scrolled part begins.
					if(m_bHorScroll && bHor == false){
						canvas.drawLine(xPos-1, 0, xPos-1, getHeight(), m_paintLine);
					}
				}
			}
			
			// The bottom line sits at height-1, and one pixel higher on the last valid row.
			int yPos = getHeight() - 1;
			if(m_nRow == m_nValidRowCount-1) yPos -= 1;
			
			// Selection style 2 outlines the pressed row. The right edge of the horizontal half
			// follows the scroll position: scroll 30 + (width 400 - start X 150) - 2 = 278, which
			// is the right edge of the part currently on screen. Its left edge is drawn only with
			// no fixed columns, because otherwise the vertical half draws it.
			if(m_nRow == m_nSelectedRow && m_nSelectionStyle == 2){
				m_paintBack.setColor((int)AxisColor.getColor(m_Prop.m_sPaintColor, m_Prop.m_alpha));
				if(m_type == AxGridValue.DataType.VERTICAL){
					canvas.drawLine(1, 1, getWidth()-1, 1, m_paintBack);
					canvas.drawLine(1, yPos, getWidth()-1, yPos, m_paintBack);
					canvas.drawLine(1, 1, 1, yPos, m_paintBack);
					if(m_bHorScroll == false) canvas.drawLine(getWidth()-1, 0, getWidth()-1, yPos, m_paintBack);
				}
				else{
					int nScroll = m_pHorScrollData.getScrollX();			
					float down_line = (nScroll + (m_nWidth - m_nHorScrollStartX)) - 2;					
					if(m_nFixedColumn == 0) canvas.drawLine(1, 1, 1, yPos, m_paintBack);
					
					canvas.drawLine(1, 1, getWidth()-1, 1, m_paintBack);
					canvas.drawLine(1, yPos, getWidth()-1, yPos, m_paintBack);
					canvas.drawLine(down_line, 1, down_line, yPos, m_paintBack);
				}
			}
			else if(m_bHorLine == true){
				canvas.drawLine(0, yPos, getWidth(), yPos, m_paintLine);
			}
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				// A press on a different row clears the cancel flag left by an earlier gesture on
				// another row.
				if(m_pTouchedRow != this)	m_bTouchCancelCalled = false;
				m_pTouchedRow = this;
				
				if(m_bPressed == false){
					m_bPressed = true;
					m_nPressX = event.getX();
					
					// Picks the columns this row covers for the hit test, measured from the row's
					// own left edge. A vertical row covers 0 up to the fixed count (or all columns
					// without horizontal scroll), and a horizontal row covers from the fixed count
					// to the end.
					switch(m_type){
					case VERTICAL:
						m_nStartColumn  = 0;
						m_nEndColumn    = (m_bHorScroll)? m_nFixedColumn : m_nColumnCount;
						break;
					case HORIZONTAL:
						m_nStartColumn  = m_nFixedColumn;
						m_nEndColumn    = m_nColumnCount;
						break;
					}
					
					int nColumnId = -1;
					int nXPos = 0;
					for(int i=m_nStartColumn; i<m_nEndColumn; i++){
						if(m_arrColumnInfo[i].bVisible == false)	continue;
						
						int nWidth = (int)m_arrColumnInfo[i].fWidth;
						if(m_nPressX >= nXPos && m_nPressX < nXPos+nWidth){
							nColumnId = i;
							break;
						}
						nXPos += nWidth; 
					}
					
					// A column with attribute bit 8 ends the press at once and fires event 106. It
					// returns false, so under standard Android dispatch this view gets no more
					// events from the gesture.
					if(nColumnId >= 0){
						if( (m_arrColumnInfo[nColumnId].prop.m_attribute & 8L) > 0 ){
							m_bPressed = false;
							m_nPressX = -1;
							m_nPressY = -1;
							ObjectUtils.eventCall(m_pSelf, 106);
							return false;
						}
					}
					
					m_nSelectedColumn = nColumnId;
					m_nScriptColumn = m_nSelectedColumn;
					m_nScriptRow = m_nRow;
					m_nSelectedRow = m_nRow;
					// Both halves of the row are invalidated so the selection drawn in drawRow
					// shows across the fixed and scrolled parts.
					if(m_nSelectionStyle != 0){
						switch(m_type){
						case VERTICAL:
							invalidate();
							if(m_bHorScroll){
								m_arrRowHor.get(m_nRow).invalidate();
							}
							break;
						case HORIZONTAL:
							invalidate();
							m_arrRowMain.get(m_nRow).invalidate();
							break;
						}
					}
					
					m_nHitPos = 3;
					m_handlerLongTab.sendEmptyMessageDelayed(0, 500);
				}
				// Event 106 fires on every down that reaches here, even one that comes while a
				// press is already recorded.
				ObjectUtils.eventCall(m_pSelf, 106);
				return true;
			case MotionEvent.ACTION_MOVE:
				// After a drag has ended with event 109, later moves are swallowed until ACTION_UP
				// clears m_bSendCancelEvent.
				if(m_bSendCancelEvent) return true;
				// Until ACTION_CANCEL arrives, each move records the finger y, and for scrolling
				// rows the vertical scroll position. After a cancel, these keep the values from
				// the last move before it.
				if(	m_bTouchCancelCalled == false)	{
					m_fTouchBeforeCancelY = event.getY();
					if(	m_nRow >= m_nFixedRow)		m_fScrollPosYBeforeCancel = m_pScrollMain.getScrollY();
				}
				
				float fRowHeight = m_nRowTotalHeight;
				int nColumnId = m_nScriptColumn;
				int nRow = m_nRow;
				
				float fRY = event.getY();
				if(fRY < 0){
					// Turns a finger y outside this row into a row index. y=-45 with row height 30
					// gives 45/30 + 1 = 2 rows up, and y=75 gives 75/30 = 2 rows down. Moving past
					// the first or the last row clamps the index and ends the drag.
					int nDiff = (int)(fRY*-1 / fRowHeight) + 1;
					nRow = nRow - nDiff;
					if(nRow < 0){
						nRow = 0;
						m_bSendCancelEvent = true;
					}
				}
				else if(fRY > fRowHeight){
					int nDiff = (int)(fRY / fRowHeight);
					nRow = nRow + nDiff;
					if(nRow >= m_arrRowMain.size()){
						nRow = m_arrRowMain.size()-1;
						m_bSendCancelEvent = true;
					}
				}
				
				float fRX = event.getX();				
				// Finds the column under the finger, using only the columns of this row's half and
				// their fLeft positions. If none matches, the current script column is kept.
				for(int i=0; i<m_nColumnCount; i++){
					if(m_arrColumnInfo[i].bVisible == false)	continue;
					if(	m_arrColumnInfo[i].bHorizontalScroll && m_type == AxGridValue.DataType.VERTICAL)	continue;
					if( !m_arrColumnInfo[i].bHorizontalScroll && m_type == AxGridValue.DataType.HORIZONTAL)	continue;
					
					int nLeft = (int)m_arrColumnInfo[i].fLeft;
					int nWidth = (int)m_arrColumnInfo[i].fWidth; 
					
					if(fRX >= nLeft && fRX < nLeft+nWidth){
						nColumnId = i;
						break;
					}
				}
				
				// A finger left of the grid, or past the scroll start plus the full scrolled
				// width, also ends the drag.
				if(fRX < 0 || fRX > m_nHorScrollStartX + m_nHorScrollContainerWidth){
					m_bSendCancelEvent = true;
				}
				
				// Ending the drag fires event 109 once with the last cell. Otherwise event 108
				// fires each time the cell under the finger changes, but not while either scroll
				// view is scrolling.
				if(m_bSendCancelEvent){
					m_nScriptColumn = nColumnId;
					m_nScriptRow = nRow;
					ObjectUtils.eventCall(m_pSelf, 109);
				}
				else{
					if( (m_nScriptColumn != nColumnId || m_nScriptRow != nRow) && m_bVerScrolling == false && m_bHorScrolling == false){
						m_nScriptColumn = nColumnId;
						m_nScriptRow = nRow;
						ObjectUtils.eventCall(m_pSelf, 108);
					}
				}
				return true;
				
			case MotionEvent.ACTION_UP:
				// When a press is recorded, a release without a long press selects the row, fires
				// event 101 and starts the 300 ms click delay. Then the selection and the touched
				// row are cleared.
				boolean bTouchUp = false;
				m_handlerLongTab.removeMessages(0);
				if(m_bPressed){
					if(m_bLongPressed){
						m_bLongPressed = false;
					}
					else{
						m_nSelectedRow = m_nRow;
						m_nScriptRow = m_nRow;
						ObjectUtils.eventCall(m_pSelf, 101);
						m_bClickEventDisable = true;
						m_handlerClickDelay.sendEmptyMessageDelayed(0, 300);
					}
					
					m_nSelectedRow = -1;
					m_pTouchedRow = null;
					bTouchUp = true;
				}
				
				// Event 107 fires on every release, unless the drag was ended by the out-of-range
				// logic. That flag is cleared here for the next gesture.
				if(	m_bSendCancelEvent){
					m_bSendCancelEvent = false;
				}else{
					ObjectUtils.eventCall(m_pSelf, 107);
				}
				// A release after a recorded press falls through the cancel case into the default
				// reset, so press state is cleared and both halves redraw.
				if(bTouchUp == false) return false;
				
			case MotionEvent.ACTION_CANCEL:	
				// Only a real ACTION_CANCEL records the cancel flag and y, because a release also
				// falls through into this case.
				if(	event.getAction() == MotionEvent.ACTION_CANCEL){
					m_bTouchCancelCalled = true;
					m_fTouchCancelY = event.getY();
				}
				
			default:
				m_bPressed = false;
				m_nPressX = -1;
				m_nSelectedColumn = -1;
				m_nSelectedRow = -1;
				if(m_nSelectionStyle != 0){					
					switch(m_type){
					case VERTICAL:
						invalidate();
						// A vertical row has no horizontal partner without horizontal scroll, so
						// it returns after redrawing itself.
						if(m_bHorScroll == false) return false;
						m_arrRowHor.get(m_nRow).invalidate();
						break;
					case HORIZONTAL:
						invalidate();
						m_arrRowMain.get(m_nRow).invalidate();
						break;
					}
				}				
				break;
			}
			return false;
		}

	}
	
	/**
	 * Outer view of the grid. It owns the layout built from the grid rectangle and handles touches
	 * that reach it outside the row views.
	 */
	private class axGridView extends AxGridView {

		public axGridView(Context context, fmProperties.foLayoutProperties properties, Rect rect) {
			super(context, properties, rect, (AxBaseGrid)AxGrid.this.m_pSelf);
		}
		
		@Override
		public void setRect(Rect rect) {
			// Rebuilds the whole view tree for a new rectangle. The view is placed at the
			// rectangle's offset, and the vertical scroll area fills the height below the header
			// and the fixed rows.
			AxGrid.this.m_Rect = null;
			AxGrid.this.m_Rect = rect;		
			m_nHeight = AxGrid.this.m_Rect.height();
			m_nWidth = AxGrid.this.m_Rect.width();
			
			removeAllViews();

			setBackgroundColor(Color.TRANSPARENT);

			FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(m_nWidth, m_nHeight, Gravity.LEFT | Gravity.TOP);
			lParams.topMargin = AxGrid.this.m_Rect.top;
			lParams.leftMargin = AxGrid.this.m_Rect.left;
			this.setLayoutParams(lParams);

			// Header plus fixed rows: with header 40, row height 30 and 2 fixed rows, this is 100,
			// so a 400-high grid leaves a 300-high scroll area starting at y=100.
			int deltaHeight = m_nHeadTotalHeight + (m_nRowTotalHeight * m_nFixedRow );
			m_nVScrollHeight = m_nHeight - deltaHeight;
			// The vertical scroll view and its container are made only once and reused. Each call
			// only updates their layout params and empties them.
			if(m_pScrollMain == null){
				m_pScrollMain = new AxGridScrollView(m_context, (AxBaseGrid)m_pSelf);
			}

			FrameLayout.LayoutParams sParams = new FrameLayout.LayoutParams(m_nWidth, m_nVScrollHeight, Gravity.LEFT | Gravity.TOP);
			sParams.topMargin = deltaHeight;
			m_pScrollMain.setLayoutParams(sParams);
			m_pScrollMain.setVerticalFadingEdgeEnabled(false);

			/* Container */
			if(m_pContainerMain == null){
				m_pContainerMain = new AxGridContainer(m_context, (AxBaseGrid)m_pSelf, AxGridValue.DataType.VERTICAL, AxGridValue.GridType.Grid);
			}

			/* Container LayoutParams */
			FrameLayout.LayoutParams cParams = new FrameLayout.LayoutParams(m_nWidth, m_nVScrollHeight, Gravity.LEFT | Gravity.TOP);
			m_pContainerMain.setLayoutParams(cParams);

			m_pContainerMain.setBackgroundColor(Color.TRANSPARENT);

			/* Clear */
			this.removeAllViews();
			// Every child is detached and both row view lists are replaced with empty ones. Row
			// views are built again later by insertWithBlink, refresh or setItemDataWithBlink.
			m_pScrollMain.removeAllViews();
			m_pContainerMain.removeAllViews();

			m_arrRowMain = null;
			m_arrRowMain = new ArrayList<AxGridRow>();
			m_arrRowHor = null;
			m_arrRowHor = new ArrayList<AxGridRow>();

			/* Create Horizontal ScrollView */
			if(m_bHorScroll)	
				addHorizontalScroll(deltaHeight);
			else  
				m_nHorScrollStartX = m_nWidth;

			// Without horizontal scroll, m_nHorScrollStartX was just set to the full width. The
			// main container then goes inside the vertical scroll view, which goes inside this
			// view.
			m_pScrollMain.addView(m_pContainerMain);
			this.addView(m_pScrollMain);		

			// Loads the setting button images. If the option image is missing, "btn_default.9.png"
			// is used. The pressed image name swaps ".9.png" (6 characters) for "_dn.9.png", or
			// the last 4 characters for "_dn.png", so "opt.9.png" becomes "opt_dn.9.png". If the
			// pressed image is missing, the normal image is used for it too.
			if(	m_bSetting ){
				String strSetImage = m_Prop.m_optionImage;
				Drawable[] drawable = new Drawable[2];
				drawable[0] = m_Imanager.getImage(m_context, m_Prop.m_sdHome, strSetImage);
				if(drawable[0] == null){
					strSetImage = "btn_default.9.png";
					drawable[0] = m_Imanager.getImage(m_context, m_Prop.m_sdHome, strSetImage);
				}
				if(strSetImage.contains(".9.png")){
					drawable[1] = m_Imanager.getImage(m_context, m_Prop.m_sdHome, strSetImage.substring(0, strSetImage.length() - 6) + "_dn.9.png");
				}
				else{
					drawable[1] = m_Imanager.getImage(m_context, m_Prop.m_sdHome, strSetImage.substring(0, strSetImage.length() - 4) + "_dn.png");
				}

				if(drawable[1] == null){
					drawable[1] = m_Imanager.getImage(m_context, m_Prop.m_sdHome, strSetImage);
				}

				// Scales the button to header height and keeps the image's aspect ratio, with
				// integer division: an image of 30x20 and a header of 40 gives 40*30/20 = 60.
				m_nSettingWidth = m_nHeadTotalHeight * drawable[0].getMinimumWidth() / drawable[0].getMinimumHeight();

				Rect rectOpt = null;	
				// The button goes into the scrolled header when horizontal scroll is on and it is
				// either right-aligned or left-aligned with no fixed columns. Right-aligned, it
				// sits at the end of the full scrolled width. In all other cases it sits on the
				// outer view, at the left or at the view's right edge.
				if(	m_bHorScroll &&
						((m_settingPosition == AxGridValue.SettingPos.LEFT && m_nFixedColumn == 0) || m_settingPosition == AxGridValue.SettingPos.RIGHT)){
					if(	m_settingPosition == AxGridValue.SettingPos.RIGHT)
						rectOpt = new Rect((int)(m_nHorScrollContainerWidth - m_nSettingWidth), 0, m_nHorScrollContainerWidth, m_nHeadTotalHeight);
					else
						rectOpt = new Rect(0,0, (int)m_nSettingWidth, m_nHeadTotalHeight);
				}
				else
				{
					if(	m_settingPosition == AxGridValue.SettingPos.RIGHT)
						rectOpt = new Rect((int)(m_nWidth - m_nSettingWidth), 0, m_nWidth, m_nHeadTotalHeight);
					else
						rectOpt = new Rect(0,0, (int)m_nSettingWidth, m_nHeadTotalHeight);
				}

				m_btSetting.setRect(rectOpt);

				if(	m_bHorScroll &&
						((m_settingPosition == AxGridValue.SettingPos.LEFT && m_nFixedColumn == 0) || m_settingPosition == AxGridValue.SettingPos.RIGHT)){
					m_pHorHead.addView(m_btSetting.getView());
				}else{
					this.addView(m_btSetting.getView());
				}
			}

			if(m_arrRowMain != null && m_arrRowMain.size() > 0){
				updateGridLayout();
			}
		}
		
		/**
		 * Rebuilds every column's info from the layout items. fLeft is relative to the part the
		 * column lives in: fixed columns start at the outer view's left and scrolled columns at
		 * the scroll container's left.
		 */
		private void setColumnInfo(fmProperties.foLayoutProperties properties) {
			int nVisibleCount = 0;
			int nLeft = 0;
			m_nHorScrollStartX = 0;
			for(int i=0; i<m_nColumnCount; i++){
				m_arrColumnInfo[i] = null;
				m_arrColumnInfo[i] = new AxGridColumnInfo();
			}
			for(int i=0; i<m_nColumnCount; i++){
				m_arrColumnInfo[i].prop = properties.m_item.get(i);
				m_arrColumnInfo[i].strHead = getTranslate(properties.m_item.get(i).m_head);
				m_arrColumnInfo[i].nHeadBackColor = (int)AxisColor.getColor(properties.m_item.get(i).m_hPaintColor, properties.m_alpha);
				m_arrColumnInfo[i].nHeadTextColor = (int)AxisColor.getColor(properties.m_item.get(i).m_hTextColor, properties.m_alpha);
				// Item property bit 2 makes a column visible and bit 0x800 turns on bResize for
				// its text.
				m_arrColumnInfo[i].bVisible = (properties.m_item.get(i).m_properties & 2L)>0L;	
				m_arrColumnInfo[i].bResize = (properties.m_item.get(i).m_properties & 0x800L)>0L;	
				m_arrColumnInfo[i].nDataFontStyle = properties.m_fontStyle;
				m_arrColumnInfo[i].nHeadFontStyle = properties.m_fontStyle;
				m_arrColumnInfo[i].strHeadImage = properties.m_item.get(i).m_optionImage;
				m_arrColumnInfo[i].drawableHeadImage = m_Imanager.getImage(m_context, properties.m_sdHome, m_arrColumnInfo[i].strHeadImage);
				
				m_arrColumnInfo[i].rectInset = ObjectUtils.getInsets(properties.m_item.get(i).m_Margin);
				if(m_arrColumnInfo[i].rectInset == null) m_arrColumnInfo[i].rectInset = m_RectInsets;
				
				// A domino name links column i to the first other column with that name. That
				// column's nDominoTo becomes i, and column i's nDominoFrom becomes that column's
				// index.
				String strDomino = properties.m_item.get(i).m_domino;
				if(!ObjectUtils.isEmpty(strDomino)){
					for(int j=0; j<m_nColumnCount; j++){		
						if(i != j){
							if(	strDomino.equals(properties.m_item.get(j).m_name)){
								m_arrColumnInfo[j].nDominoTo   = i;
								m_arrColumnInfo[i].nDominoFrom = j;
								break;
							}
						}
					}
				}
				
				// The count holds only visible columns before i. Once it reaches the fixed column
				// count, this column and all later ones, including hidden ones, belong to the
				// scrolled part.
				if(nVisibleCount >= m_nFixedColumn){
					m_arrColumnInfo[i].bHorizontalScroll = true;
				}
				else{
					m_arrColumnInfo[i].bHorizontalScroll = false;
				}
				
				m_arrColumnInfo[i].fWidth = AxisLayout.sharedLayout().convertToWidth(m_arrColumnInfo[i].prop.m_rect.width());
				
				// A column whose converted width is 0 is treated as hidden, whatever its
				// visibility bit says.
				if(m_arrColumnInfo[i].fWidth == 0){
					m_arrColumnInfo[i].bVisible = false;
				}
				
				// At the first visible scrolled column, the design-unit offset so far becomes the
				// scroll start X, and nLeft restarts at 0. With 2 fixed columns of widths 100 and
				// 80, the fixed lefts are 0 and 100, the start X is convert(180), and the third
				// column's left is 0.
				if(nVisibleCount == m_nFixedColumn && m_arrColumnInfo[i].bVisible){
					m_nHorScrollStartX = (int)AxisLayout.sharedLayout().convertToWidth(nLeft);
					nLeft = 0;
				}
				m_arrColumnInfo[i].fLeft = AxisLayout.sharedLayout().convertToWidth(nLeft);
				if(m_arrColumnInfo[i].bVisible){
					nLeft += m_arrColumnInfo[i].prop.m_rect.width();
					nVisibleCount++;
				}
				
				// Each column adds "orderIndex:head:visible" to the order string, and entries are
				// joined by commas, as in "0:Name:1,1:Price:0". The text is appended to whatever
				// m_strGridOrderInfo already holds.
				m_strGridOrderInfo += m_hashColumnOrderIndex.get(Integer.valueOf(i));
				m_strGridOrderInfo += ":";
				m_strGridOrderInfo += properties.m_item.get(i).m_head;
				m_strGridOrderInfo += ":";
				if(m_arrColumnInfo[i].bVisible)		m_strGridOrderInfo += 1;
				else								m_strGridOrderInfo += 0;
				if(i<m_nColumnCount-1)	m_strGridOrderInfo += ",";

				// Resets the column's sort state to -1 (unsorted) and its header mark to '2'.
				m_arrSort[i] = -1;
				m_arrHeaderSort[i] = '2';
				
				// set header icon
				if( !ObjectUtils.isStringExist(m_arrColumnInfo[i].strHeadImage) )	continue;

				// The header icon name is the option image name with ".9.png" or its last 4
				// characters replaced by "_icon.png". A name of 4 characters or fewer gives an
				// empty name. The icon is scaled to header height and aligned to the column's
				// right edge: a 16x16 icon with header 40 is 40 wide, so in a 120-wide column it
				// starts at 80.
				String strHeadImag = properties.m_item.get(i).m_optionImage;
				if(strHeadImag.contains(".9.png")){
					strHeadImag = strHeadImag.substring(0, strHeadImag.length() - 6);
					strHeadImag = strHeadImag+"_icon.png"; 	
				}
				else if(strHeadImag.trim().length() > 4){
					strHeadImag = strHeadImag.substring(0, strHeadImag.length() - 4);
					strHeadImag = strHeadImag+"_icon.png";
				} else {
					strHeadImag = "";
				}
				m_arrColumnInfo[i].drawableHeadIconImage = m_Imanager.getImage(m_context, properties.m_sdHome, strHeadImag);
				if(	m_arrColumnInfo[i].drawableHeadIconImage != null){
					float fIconWidth = m_nHeadTotalHeight * m_arrColumnInfo[i].drawableHeadIconImage.getMinimumWidth() / m_arrColumnInfo[i].drawableHeadIconImage.getMinimumHeight();
					m_arrColumnInfo[i].fHeadIconLeft = m_arrColumnInfo[i].fWidth - fIconWidth;
				}		
			}		

			// The scrolled content width is the last column's left plus its width when visible.
			// Horizontal rows, the scrolled header and the right-aligned setting button all use
			// it.
			m_nHorScrollContainerWidth = (int)m_arrColumnInfo[m_nColumnCount-1].fLeft ;
			m_nHorScrollContainerWidth += (m_arrColumnInfo[m_nColumnCount-1].bVisible)? m_arrColumnInfo[m_nColumnCount-1].fWidth : 0;
		}
		
		/**
		 * Paints are created only once and reused. This call applies the current line color, font
		 * size, anti-aliasing and the AxisFont typefaces to every column's head and data text
		 * paint.
		 */
		private void initPaint() {
			/* Paint */
			if(m_paintLine == null) m_paintLine = new Paint();
			m_paintLine.setColor(m_nLineColor); 
			m_paintLine.setStyle(Style.STROKE);
			
			if(m_paintBack == null) m_paintBack = new Paint();
			
			for(int i=0; i<m_nColumnCount; i++){
				if(m_arrColumnInfo[i].paintHeadText == null) m_arrColumnInfo[i].paintHeadText = new Paint();
				m_arrColumnInfo[i].paintHeadText.setTextSize(m_nFontSize);
				m_arrColumnInfo[i].paintHeadText.setAntiAlias(true);
				
				Typeface face = AxisFont.getInstance().getFont(m_Prop.m_fontName, m_arrColumnInfo[i].nDataFontStyle, 0);
				m_arrColumnInfo[i].paintHeadText.setTypeface(face);
			}
			
			for(int i=0; i<m_nColumnCount; i++){
				if(m_arrColumnInfo[i].paintDataText == null) m_arrColumnInfo[i].paintDataText = new Paint();
				m_arrColumnInfo[i].paintDataText.setTextSize(m_nFontSize);
				m_arrColumnInfo[i].paintDataText.setAntiAlias(true);
				
				Typeface face = AxisFont.getInstance().getFont(m_Prop.m_fontName, m_arrColumnInfo[i].nHeadFontStyle, 0);
				m_arrColumnInfo[i].paintDataText.setTypeface(face);
			}
		}
		
		/**
		 * Builds the two horizontal scroll views. Each starts at the scroll start X and is 2
		 * pixels narrower than the space left of the view width. The head one is as tall as header
		 * plus fixed rows and holds an axGridHorHead; the data one holds the horizontal row
		 * container. Both inner views are as wide as the full scrolled content.
		 */
		private void addHorizontalScroll(int deltaHeight) {
			/* Horizontal Head */	
			m_pHorScrollHead = null;
			m_pHorScrollHead = new AxGridHorizontalScrollView(m_context, AxGridValue.HorScrollType.HEAD, (AxBaseGrid)m_pSelf);
			FrameLayout.LayoutParams hhsParams = new FrameLayout.LayoutParams(m_nWidth - m_nHorScrollStartX-2, deltaHeight, Gravity.LEFT | Gravity.TOP);
			hhsParams.leftMargin = m_nHorScrollStartX;
			m_pHorScrollHead.setLayoutParams(hhsParams);

			/* Horizontal Head Container */
			m_pHorHead = null;
			m_pHorHead = new axGridHorHead(m_context);

			FrameLayout.LayoutParams hhParams = new FrameLayout.LayoutParams(m_nHorScrollContainerWidth, deltaHeight, Gravity.LEFT | Gravity.TOP);
			m_pHorHead.setLayoutParams(hhParams);
			m_pHorHead.setBackgroundColor(Color.TRANSPARENT);

			/* Horizontal Data */
			m_pHorScrollData = null;
			m_pHorScrollData = new AxGridHorizontalScrollView(m_context, AxGridValue.HorScrollType.DATA, (AxBaseGrid)m_pSelf);

			FrameLayout.LayoutParams hdsParams = new FrameLayout.LayoutParams(m_nWidth - m_nHorScrollStartX-2, m_nHeight - deltaHeight, Gravity.LEFT | Gravity.TOP);
			hdsParams.leftMargin = m_nHorScrollStartX;
			m_pHorScrollData.setLayoutParams(hdsParams);

			/* Container */
			m_pContainerHorData = null;
			m_pContainerHorData = new AxGridContainer(m_context, (AxBaseGrid)m_pSelf, AxGridValue.DataType.HORIZONTAL, AxGridValue.GridType.Grid);

			FrameLayout.LayoutParams hcParams = new FrameLayout.LayoutParams(m_nHorScrollContainerWidth, m_nHeight - deltaHeight, Gravity.LEFT | Gravity.TOP);
			m_pContainerHorData.setLayoutParams(hcParams);
			m_pContainerHorData.setBackgroundColor(Color.TRANSPARENT);
			m_pHorScrollData.addView(m_pContainerHorData);
			m_pHorScrollHead.addView(m_pHorHead);

			/* Add Horizontal ScrollView to Main Data */			
			m_pContainerMain.addView(m_pHorScrollData);
			this.addView(m_pHorScrollHead);

			/* Add Arrow Image */
			addArrowImageView();
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			// Always fills the background. Only the COMBINE style also draws the fixed header and
			// the frame here.
			canvas.drawColor((int)AxisColor.getColor(m_Prop.m_paintColor, m_Prop.m_alpha));
			if(m_style == AxGridValue.GridStyle.COMBINE){
				drawHead(canvas, false);

				// One line under the header at headHeight-1, then the top, left, right and bottom
				// edges. Each is drawn one pixel inside the view so it is not clipped.
				float deltax = m_nHeadTotalHeight - 1;
				canvas.drawLine(0, deltax, m_nWidth, deltax, m_paintLine);
				canvas.drawLine(0, 0, m_nWidth - 1, 0, m_paintLine);
				canvas.drawLine(0, 0, 0, m_nHeight - 1, m_paintLine);
				canvas.drawLine(m_nWidth - 1, 0, m_nWidth - 1, m_nHeight, m_paintLine);
				canvas.drawLine(0, m_nHeight - 1,  m_nWidth, m_nHeight - 1, m_paintLine);
			}
		}
		
		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			// Once the horizontal scroll has flagged its end, one event goes to the parent's
			// onInterceptTouchEvent instead of to this view's children, and the flag is cleared.
			if(AxGrid.this.m_bHorScrollEnd){
				AxGrid.this.m_bHorScrollEnd = false;
				return ((ViewGroup)getParent()).onInterceptTouchEvent(ev);
			} else {
				return super.dispatchTouchEvent(ev);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Touches are ignored while either scroll view is scrolling, so a fling does not
			// become a click.
			if(m_bHorScrolling) return false;
			if(m_bVerScrolling) return false;

			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				if(m_bPressed == false){
					m_bPressed = true;
					m_nPressX = event.getX();
					m_nPressY = event.getY();
				}

				// The row index is the offset under the header divided by the row height: y=130,
				// header 40, row 30 gives 90/30 = 3. It is set on every down, even one that comes
				// while a press is already recorded.
				if(m_nPressY > m_nHeadTotalHeight){
					m_nHitPos = 3;
					m_nSelectedRow = (int)(m_nPressY - m_nHeadTotalHeight) / m_nRowTotalHeight;
					m_nScriptRow = m_nSelectedRow;
				}
				else{
					m_nHitPos = 4;
				}

				// Only fixed columns are tested when horizontal scroll is on. A press beyond the
				// visible columns falls back to column 0, not -1.
				int nColumnId = 0;
				int nXPos = 0;

				int nColumns = m_nColumnCount;
				if(m_bHorScroll)	nColumns = m_nFixedColumn;
				for(int i=0; i<nColumns; i++){						

					if(m_arrColumnInfo[i].bVisible)
					{
						int nWidth = (int)m_arrColumnInfo[i].fWidth;
						if(m_nPressX >= nXPos && m_nPressX < nXPos+nWidth){
							nColumnId = i;
							break;
						}
						nXPos += nWidth; 
					}
				}

				m_nSelectedColumn = nColumnId;
				m_nScriptColumn = m_nSelectedColumn;
				m_handlerLongTab.sendEmptyMessageDelayed(0, 500);
				return true;

			case MotionEvent.ACTION_MOVE:
				return true;

			case MotionEvent.ACTION_UP:
				m_handlerLongTab.removeMessages(0);
				if(m_bPressed == false) return false;

				// The click only fires for releases inside the header and the fixed rows. A header
				// column with bit 0x40 toggles the local sort unless m_bNoLocalSort is set, flips
				// its mark between '1' and '2', and records header key 6, the column and its name.
				float fLimit = m_nHeadTotalHeight + (m_nRowTotalHeight * m_nFixedRow);
				if(m_nPressY <= fLimit){
					if(m_nPressY <= m_nHeadTotalHeight){
						fmProperties.foLayoutProperties info = m_arrColumnInfo[m_nSelectedColumn].prop;
						if( (info.m_properties & 0x40L) > 0 ){
							if(m_bNoLocalSort == false){							
								if(m_arrSort[m_nSelectedColumn] > 0){
									sort(m_nSelectedColumn, false, 0);
									m_arrSort[m_nSelectedColumn] = 0;
								}else{
									sort(m_nSelectedColumn, false, 1);
									m_arrSort[m_nSelectedColumn] = 1;
								}
							}

							if(m_arrHeaderSort[m_nSelectedColumn] == '1'){
								m_arrHeaderSort[m_nSelectedColumn] = '2';
							}else{
								m_arrHeaderSort[m_nSelectedColumn] = '1';
							}

							m_nHeaderKey = 6;
							m_nHeaderColumn = m_nSelectedColumn;
							m_strHeaderSortColumn = m_arrColumnInfo[m_nSelectedColumn].prop.m_name;
						}
					}

					if(m_bLongPressed){
						m_bLongPressed = false;
					}
					else{
						ObjectUtils.eventCall(m_pSelf, 101);
						m_bClickEventDisable = true;
						m_handlerClickDelay.sendEmptyMessageDelayed(0, 300);
					}
				}

				m_bPressed = false;
				m_nPressX = -1;
				m_nPressY = -1;
				m_nSelectedRow = -1;
				m_nSelectedColumn = -1;
				// The header key goes back to 0 after each gesture, and invalidate redraws the
				// header marks.
				m_nHeaderKey = 0;
				invalidate();
				break;

			case MotionEvent.ACTION_CANCEL:
				m_bPressed = false;
				m_nPressX = -1;
				m_nPressY = -1;
				m_nSelectedRow = -1;
				m_nSelectedColumn = -1;
				m_nHeaderKey = 0;
				invalidate();
				break;
			}
			return false;
		}

		@Override
		public void setProperties(fmProperties.foLayoutProperties layoutproperties) {
			// Insets supplied by the view replace the defaults. Horizontal scroll turns on when
			// the visible columns' design widths add up to more than the grid's: 200+150+100 = 450
			// > 400. Otherwise every column counts as fixed.
			if(getRectInset() != null) AxGrid.this.m_RectInsets = getRectInset();
			
			super.setProperties(layoutproperties);

			int nAllColumnWidth = 0;
			for(int i=0; i<m_nColumnCount; i++){
				if((layoutproperties.m_item.get(i).m_properties & 2L)>0L){
					nAllColumnWidth += m_Prop.m_item.get(i).m_rect.width();
				}
			}

			if(nAllColumnWidth > m_Prop.m_rect.width()){
				m_bHorScroll = true;
			}
			else
			{
				m_bHorScroll = false;
				m_nFixedColumn = m_nColumnCount;
			}

			// A fresh image manager is made on each call; free releases the last one.
			m_Imanager = new AxisImageManager();
			setColumnInfo(layoutproperties);
			// Option type 1 puts the setting button on the left, type 2 on the right, and any
			// other value turns it off.
			switch( layoutproperties.m_optionType ) {
			case 1:
				m_bSetting = true;
				m_settingPosition = AxGridValue.SettingPos.LEFT;
				break;
			case 2:
				m_bSetting = true;
				m_settingPosition = AxGridValue.SettingPos.RIGHT;
				break;
			default:
				m_bSetting = false;
				break;
			}

			if(	m_bSetting ){
				// The button is built from new layout properties: properties 3, the option image
				// as background, and an empty rectangle that setRect replaces. Any old button is
				// taken out of its parent first, so it is never attached twice.
				fmProperties.foLayoutProperties lProp = new fmProperties.foLayoutProperties();
				lProp.m_properties = 3L;
				lProp.m_backImage = layoutproperties.m_optionImage;
				lProp.m_rect = new Rect(0,0,0,0);
				if(m_btSetting != null){
					if(	m_btSetting.getView() != null && m_btSetting.getView().getParent() != null )
						((ViewGroup)m_btSetting.getView().getParent()).removeView(m_btSetting.getView());

					m_btSetting = null;
				}
				m_btSetting = new axButton(m_context, lProp, lProp.m_rect);	
				m_btSetting.setOnObjectEventListener(new AxisForm.OnObjectEventListener() {
					@Override
					public int createView(Rect rIn, ViewGroup container) {
						return 0;
					}

					@Override
					public Object getObject(String strThreadName) {
						return null;
					}

					@Override
					public boolean getWait() {
						return false;
					}

					@Override
					public void closeView(int result, ViewGroup container) {

					}

					@Override
					public boolean attachForm(int nID, String strPath) {
						return false;
					}

					@Override
					public Message OnObject(Message msg, Object object) {
						// A click with what 101 on the button sets hit position 8 and fires event
						// 101 for the grid, with the same 300 ms click delay as other clicks.
						if(msg.what == 101){
							m_nHitPos = 8;
							ObjectUtils.eventCall(m_pSelf, 101);
							m_bClickEventDisable = true;
							m_handlerClickDelay.sendEmptyMessageDelayed(0, 300);
						}
						return null;
					}
				});
			}
			// initPaint must run after setColumnInfo, because it sets up paints on the new column
			// info objects. setRect runs last because it uses the widths and scroll mode computed
			// above.
			initPaint();

			setRect(AxGrid.this.m_Rect);			
		}

	}
	
	/**
	 * Image manager for header, icon and button images, made in setProperties and released in
	 * free.
	 */
	private AxisImageManager	m_Imanager = null;
	private boolean 			m_bSetting = false;
	private AxGridValue.SettingPos	m_settingPosition=AxGridValue.SettingPos.LEFT;
	/**
	 * Width of the setting button scaled to header height, set in setRect.
	 */
	private float				m_nSettingWidth = 0;
	

	/**
	 * Insets come from the shared layout before the view is built. setProperties replaces them
	 * only when the view supplies its own.
	 */
	public AxGrid(Context context, fmProperties.foLayoutProperties properties, Rect rect) {
		super(context, properties, rect);
		m_RectInsets = AxisLayout.sharedLayout().getInsetsOfObject(AxisLayout.AxClassType.axGrid);
		m_pView = new axGridView(context, properties, rect);
	}
	
	/**
	 * Writes the arrow image names, size and padding into static AxGridValue fields. The values
	 * are shared by the whole process, not by one grid.
	 */
	public static void setArrowImage(String strLeft, String strRight, int nWidth, int nHeight, int nPadding){
		AxGridValue.GRID_ARROW_LEFT   = strLeft;
		AxGridValue.GRID_ARROW_RIGHT  = strRight;
		AxGridValue.GRID_ARROW_PADDING= nPadding;
		AxGridValue.GRID_ARROW_WIDTH  = nWidth;
		AxGridValue.GRID_ARROW_HEIGHT = nHeight;
	}
	
	
	/**
	 * Draws only columns whose scroll flag matches bHor, so the fixed and scrolled headers are
	 * each drawn by a separate call. The shared line paint uses the header line color for this
	 * call and gets the grid line color back at the end.
	 */
	@Override
	protected void drawHead(Canvas canvas, boolean bHor) {
		m_paintLine.setColor(m_nHeadLineColor);
		for(int i=0;i<m_nColumnCount; i++)
		{
			if(m_arrColumnInfo[i].bVisible && m_arrColumnInfo[i].bHorizontalScroll == bHor)
			{
				float fWidth = m_arrColumnInfo[i].fWidth;
				float fLeft = m_arrColumnInfo[i].fLeft;
				m_paintBack.setColor(m_arrColumnInfo[i].nHeadBackColor);
				canvas.drawRect(fLeft, 0.0f, fLeft+fWidth, m_nHeadTotalHeight, m_paintBack);
				
				if(m_arrColumnInfo[i].drawableHeadImage != null){
					m_arrColumnInfo[i].drawableHeadImage.setBounds((int)fLeft, 0, (int)(fLeft+fWidth), m_nHeadTotalHeight);
					m_arrColumnInfo[i].drawableHeadImage.draw(canvas);
				}
				if(m_arrColumnInfo[i].drawableHeadIconImage != null){
					m_arrColumnInfo[i].drawableHeadIconImage.setBounds((int)(fLeft+m_arrColumnInfo[i].fHeadIconLeft), 0, (int)(fLeft+fWidth), m_nHeadTotalHeight);
					m_arrColumnInfo[i].drawableHeadIconImage.draw(canvas);
				}
				// The translated header text is used only when the raw header is not null.
				// Otherwise the cell shows no text.
				String strDraw = "";
				if(m_arrColumnInfo[i].prop.m_head != null)
					strDraw = m_arrColumnInfo[i].strHead;

				if(m_arrSort[i] == 0){
					strDraw = strDraw;
				}else if(m_arrSort[i] == 1){
					strDraw = strDraw; 
				}
				m_arrColumnInfo[i].paintHeadText.setColor(m_arrColumnInfo[i].nHeadTextColor);				
				ObjectUtils.drawText(canvas, m_arrColumnInfo[i].paintHeadText, strDraw, fLeft, 0, fWidth, m_nHeadTotalHeight,
						0, m_arrColumnInfo[i].prop.m_headAlignment, m_arrColumnInfo[i].nHeadFontStyle, m_arrColumnInfo[i].bResize);
			}
		}
		
		if(m_bVerLine){
			for(int i=0; i<m_nColumnCount; i++){
				if(	m_arrColumnInfo[i].bVisible == false) continue;
				if(	m_arrColumnInfo[i].bHorizontalScroll != bHor)	continue;

				float xPos = m_arrColumnInfo[i].fLeft + m_arrColumnInfo[i].fWidth;
				if( 	(bHor == false && xPos >= m_nWidth) || 
						(bHor && xPos >= m_nHorScrollContainerWidth)	) continue;

				int nColumn = m_nColumnCount-1;
				// Where the last fixed column meets the first scrolled one, the line moves one
				// pixel left so it lies inside the fixed part.
				if(bHor == false && m_bHorScroll){
					if(i<nColumn && m_arrColumnInfo[i+1].bHorizontalScroll){
						xPos = xPos - 1;
					}
				}
				canvas.drawLine(xPos, 0, xPos, m_nHeadTotalHeight-1, m_paintLine);
			}
		}
		m_paintLine.setColor(m_nLineColor);
	}
	
	
	/**
	 * Order info is saved before clear and super.free run, while the column data still exists.
	 * After that, every reference is dropped so no view or paint is kept.
	 */
	@Override
	public void free() {
		if( m_bOrderInfoChanged ){
			saveGridOrderInfo();
		}
		clear();
		
    	super.free();

    	m_Imanager.release();

		if(m_arrOriginItems != null)	m_arrOriginItems.clear();
    	m_arrOriginItems = null;
		
		m_strGridOutHeader = null;
		m_arrGridInfo = null;
		m_arrRowMain = null;

		m_arrHeaderSort = null;
		m_arrSort = null;
		
		m_strGridOrderInfo = null;
		m_strInitialInfo = null;

		m_paintBack = null;
		m_paintLine = null;
		if(m_bHorScroll){
			m_arrRowHor = null;
			m_pHorHead = null;
			m_pContainerHorData = null;
			m_pHorScrollData = null;
			m_pHorScrollHead = null;
		}

		m_pContainerMain = null;
		m_pScrollMain = null;
    }
	
	@Override
	protected int insertData(final int nRow, String strData, boolean bNoti, boolean bColumnId){
		// A blink color of 0 turns off blinking for this insert.
		if(m_nBlinkColor == 0) bNoti = false;
		
		// A string with only whitespace still counts when it contains a tab, because it forms a
		// row of empty cells. Rejected data inserts nothing, so the row delta is 0 (a negative
		// delta means trimmed rows).
		if(strData == null || (strData.trim().length() < 1 && strData.contains("\t") == false)) return 0;
		
		// nRow equal to the row count inserts at the end, and a negative nRow appends. Any larger
		// nRow is rejected.
		if(nRow > m_arrGridInfo.size()) return 0;
		
		// Each line becomes a row and each tab-separated field a cell: "a\tb\nc\td" gives 2 rows
		// of 2 cells.
		String[] ary = strData.split("\n");
		int cnt = ary.length;
		
		m_nValidRowCount = m_arrGridInfo.size();
		
		for(int i=0; i<ary.length; i++){
			AxGridCellInfo[] arrInfo = new AxGridCellInfo[m_nColumnCount];
			String[] aryColumn = ary[i].split("\t");
			ary[i] = null;
			
			int nNew;
			if(nRow < 0){
				m_arrGridInfo.add(arrInfo);
				nNew = m_arrGridInfo.size()-1;
			}
			else{
				// Lines go in at nRow, nRow+1 and so on, so they keep their order in the text.
				nNew = nRow+i;
				if(nNew > m_arrGridInfo.size()) return 0;
				m_arrGridInfo.add(nNew, arrInfo);
			}

			for(int j=0; j< m_nColumnCount; j++){						
				int nColumn = j;
				// With bColumnId, field j goes to the display column mapped from source column j.
				// Unmapped fields are skipped and leave that cell null.
				if(bColumnId){
					if( m_hashColumnOrderIndex.get(j) != null ) {
						nColumn = m_hashColumnOrderIndex.get(j).intValue();
					} else {
						nColumn = -1;
					}
				}
				if(nColumn < 0)	continue;
				
				// Every mapped column gets a cell even when the line has fewer fields. Such cells
				// keep their default values and get no color.
				arrInfo[nColumn] = new AxGridCellInfo();

				if(j >= aryColumn.length) continue;

				arrInfo[nColumn].strData = aryColumn[j];
				arrInfo[nColumn].strText = ObjectUtils.setOutput(getTranslate(aryColumn[j]), m_arrColumnInfo[nColumn].prop);

				setItemColor(arrInfo[nColumn], nNew, nColumn);
				// With striping, rows below the new one have moved down by one index, so their
				// backgrounds are set again from their new indices.
				if(m_bStripe){
					for(int k=nNew+1; k<m_arrGridInfo.size(); k++){
						AxGridCellInfo cell = m_arrGridInfo.get(k)[nColumn];						
						setItemBackColor(cell, k, nColumn);    
					}
				}			

				// A new cell blinks by saving its background and swapping in the blink color.
				if(bNoti && arrInfo[nColumn].bBlink == false){
					arrInfo[nColumn].nSaveBackColor = arrInfo[nColumn].nBackColor;
					arrInfo[nColumn].nBackColor = m_nBlinkColor;
					arrInfo[nColumn].bBlink = true;
				}
			}

			// Message what 1 carries the row index and the row array to the blink handler after
			// 500 ms.
			if(bNoti){
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = (nRow < 0)? m_arrGridInfo.size()-1 : nRow+i;
				msg.obj  = m_arrGridInfo.get(msg.arg1);
				m_handlerBlink.sendMessageDelayed(msg, 500);			
			}
		}

		// Rows past capacity are trimmed: appends drop the oldest rows from the top, and inserts
		// drop rows from the bottom. With capacity 100, 98 rows and 5 new lines, 3 rows are
		// removed and 5-3 = 2 is returned.
		int nDeltaRow = ary.length;
		m_nValidRowCount = m_arrGridInfo.size();
		if(m_nValidRowCount <= m_nRowCount)	return cnt;
		
		for(int i=m_nRowCount; i<m_nValidRowCount; i++){
			if(nRow < 0){
				m_arrGridInfo.remove(0);
			}
			else{
				m_arrGridInfo.remove(m_arrGridInfo.size()-1);
			}
		}
		nDeltaRow -= m_nValidRowCount - m_nRowCount;
		m_nValidRowCount = m_nRowCount;

		return nDeltaRow;
	}
	
	@Override
	protected void insertWithBlink(final int nRow, String strData, final boolean bNoti, boolean bColumnId) {
		// The data changes at once; only the view changes wait for the queued runnable.
		final int nRowDelta = insertData(nRow, strData, bNoti, bColumnId);
		
		m_runQueue.queue(new Runnable() {
			@Override
			public void run() {
				if(m_pView == null) return;
				
				try{
					// A pending clean first detaches every old row view from the outer view, the
					// scrolled header or the scroll containers, then clears both lists.
					if(m_bDataClean){
						for(int i=0; i<m_arrRowMain.size(); i++){
							if(i < m_nFixedRow){
								((FrameLayout)m_pView).removeView(m_arrRowMain.get(i));
								if(m_bHorScroll == false) continue;
								m_pHorHead.removeView(m_arrRowHor.get(i));
							}
							else{
								m_pContainerMain.removeView(m_arrRowMain.get(i));
								if(m_bHorScroll == false) continue;
								if(i >= m_arrRowHor.size())	continue;
								m_pContainerHorData.removeView(m_arrRowHor.get(i));
							}
						}
						m_arrRowMain.clear();
						if(m_bHorScroll) m_arrRowHor.clear();
						m_bDataClean = false;
					}

					int nSizeRow = m_arrRowMain.size();
					// Adds one vertical row view, and one horizontal when scrolling, for each new
					// data row, at the same index as in m_arrGridInfo.
					if(nRowDelta > 0){
						for(int i=0; i<nRowDelta; i++){
							axGridRow pGrid = null;
							axGridRow pHGrid = null;

							if(nRow < 0){
								pGrid = new axGridRow(m_context, m_arrRowMain.size(), AxGridValue.DataType.VERTICAL);
								m_arrRowMain.add(pGrid);
								if(m_bHorScroll){
									pHGrid = new axGridRow(m_context, m_arrRowHor.size(), AxGridValue.DataType.HORIZONTAL);
									m_arrRowHor.add(pHGrid);
								}
							}
							else{
								pGrid = new axGridRow(m_context, nRow+i, AxGridValue.DataType.VERTICAL);
								m_arrRowMain.add(nRow+i, pGrid);
								if(m_bHorScroll){
									pHGrid = new axGridRow(m_context, nRow+i, AxGridValue.DataType.HORIZONTAL);
									m_arrRowHor.add(nRow+i, pHGrid);
								}
							}

							// Rows inside the fixed count go on the outer view and the scrolled
							// header, and the rest go into the scroll containers. When appending
							// with 2 fixed rows, the first two appended rows become fixed.
							if(m_nFixedRow > 0 && ((nRow >= 0 && nRow+i < m_nFixedRow) || (nRow < 0 && m_arrRowMain.size() <= m_nFixedRow))){
								((FrameLayout)m_pView).addView(pGrid);
								if(m_bHorScroll){
									m_pHorHead.addView(pHGrid);
								}
							}
							else{
								m_pContainerMain.addView(pGrid);
								if(m_bHorScroll)		m_pContainerHorData.addView(pHGrid);
							}
						}
					}
					else{
						// A delta of 0 or less removes that many views from the end and then lays
						// the grid out again.
						for(int i=nRowDelta; i<0; i++){
							m_arrRowMain.remove(m_arrRowMain.size()-1);
							if(m_bHorScroll) m_arrRowHor.remove(m_arrRowHor.size()-1);
						}
						updateGridLayout();
					}

					// Allows drawing up to 50 rows past the top row shown.
					m_nDrawEndIndex = m_pScrollMain.getDisplayTopRowIndex() + 50;

					// Rows after the new block have moved, so they are given new indices.
					// Inserting 3 rows at row 2 starts the renumbering at 5. Appending starts at
					// the old view count plus the delta.
					int nIt = nRow + nRowDelta;
					if(nRow < 0)	nIt = nSizeRow + nRowDelta;
					if(nIt < 0) 	nIt = 0;

					for(int i=nIt; i<m_nValidRowCount; i++){
						if(i >= m_arrRowMain.size()) break;

						// A row pushed out of the fixed region is moved into the scroll
						// containers. With 2 fixed rows and 1 row inserted at 0, the old row 1
						// becomes row 2 and moves.
						if( m_nFixedRow > 0 && i >= m_nFixedRow &&	(i-nRowDelta) < m_nFixedRow ){
							((ViewGroup)m_arrRowMain.get(i).getParent()).removeView(m_arrRowMain.get(i));
							m_pContainerMain.addView(m_arrRowMain.get(i));
							
							if(m_bHorScroll){
								((ViewGroup)m_arrRowHor.get(i).getParent()).removeView(m_arrRowHor.get(i));		
								m_pContainerHorData.addView(m_arrRowHor.get(i));
							}					
						}

						m_arrRowMain.get(i).setRow(i);
						m_arrRowMain.get(i).invalidate();
						if(m_bHorScroll){
							m_arrRowHor.get(i).setRow(i);
							m_arrRowHor.get(i).invalidate();
						}
					}

				}catch(IllegalStateException e){
					Log.w("Axis","axGrid insert IllegalStateException");					
				}catch(IndexOutOfBoundsException e){
					Log.w("Axis","axGrid insert IndexOutOfBoundsException");
					e.printStackTrace();
				}
			}
		});
		m_handler.post(m_runQueue);
	}

	@Override
	public void refresh(){
		// Sets text sizes from the current font size, fills null cells, formats every cell's text
		// again and sets its colors. On the UI thread it then adds any missing row views and
		// redraws the rows.
		m_nFontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(m_Prop.m_fontSize);
		
		for(int i=0; i<m_nColumnCount; i++){
			m_arrColumnInfo[i].paintDataText.setTextSize(m_nFontSize);
			m_arrColumnInfo[i].paintHeadText.setTextSize(m_nFontSize);
		}
		for(int i=0; i<m_arrGridInfo.size(); i++){
			for(int j=0; j<m_nColumnCount; j++){
				if(m_arrGridInfo.get(i)[j] == null)	m_arrGridInfo.get(i)[j] = new AxGridCellInfo();
				
				m_arrGridInfo.get(i)[j].strText = ObjectUtils.setOutput(getTranslate(m_arrGridInfo.get(i)[j].strData), m_arrColumnInfo[j].prop);
				setItemColor(m_arrGridInfo.get(i)[j], i, j);
			}
		}

		// -1 clears the draw window.
		m_nDrawStartIndex = -1;
		m_nDrawEndIndex=-1;

		m_runQueue.queue(new Runnable() {
			@Override
			public void run() {
				if(m_pView == null)	return;
				
				try{
					if(m_nValidRowCount < m_arrGridInfo.size()){
						m_nValidRowCount = m_arrGridInfo.size();
						
						if(m_arrRowMain.size() < m_nValidRowCount){
							for(int i=m_arrRowMain.size(); i<m_nValidRowCount; i++)
							{
								axGridRow pGrid = new axGridRow(m_context, i, AxGridValue.DataType.VERTICAL);
								m_arrRowMain.add(pGrid);
								if(m_bHorScroll){
									axGridRow pHGrid = new axGridRow(m_context, i, AxGridValue.DataType.HORIZONTAL);
									m_arrRowHor.add(pHGrid);
								}

								if(i < m_nFixedRow){
									((FrameLayout)m_pView).addView(m_arrRowMain.get(i));
									if(m_bHorScroll == false) continue;
									m_pHorHead.addView(m_arrRowHor.get(i));
								}
								else{
									m_pContainerMain.addView(m_arrRowMain.get(i));
									if(m_bHorScroll == false) continue;
									m_pContainerHorData.addView(m_arrRowHor.get(i));
								}
							}
						}
					}
					drawRows();
				} catch(Exception e){
					Log.w("Axis","axGrid refresh Exception");					
				}
			}
		});
		m_handler.post(m_runQueue);	
	}
	
	@Override
	public void reload() {
		// Puts the original column item list back and applies the properties again, which rebuilds
		// the columns in their first order.
		if( m_Prop == null || m_pView == null ) return;
		
		/* 컬럼을 다시 순서를 재정렬한다. */
		m_Prop.m_item = null;
		m_Prop.m_item = m_arrOriginItems;
		m_pView.setProperties(m_Prop);
		refresh();
	}

	/**
	 * Each entry in the order string is "index:head:visible". Only the head and visible fields are
	 * read, and the head is matched against the original items. Matched columns fill display slots
	 * 0, 1, and so on, and columns not named are appended after them. A malformed visible field
	 * returns false.
	 */
	@Override
	protected boolean setGridOrderInfo(String strOrderInfo, boolean bUpdate){
		if( super.setGridOrderInfo(strOrderInfo, bUpdate) == false ) return false;
		
		String [] aryOrder = strOrderInfo.split(",");

		ArrayList<fmProperties.foLayoutProperties> arrItemInfo = new ArrayList<fmProperties.foLayoutProperties>();
		ArrayList<AxGridCellInfo[]> arrTemp = new ArrayList<AxGridCellInfo[]>();
		AxGridColumnInfo[] arrTempColumnInfo = new AxGridColumnInfo[m_nColumnCount];
		for(int i=0; i<m_arrGridInfo.size(); i++){
			arrTemp.add(new AxGridCellInfo[m_nColumnCount]);	
		}
		
		try{
			ArrayList<Integer> intArray = new ArrayList<Integer>();
			for(int i=0; i<m_nColumnCount; i++){
				// Adding at index 0 fills intArray in descending order. With 4 columns of which 2
				// and 0 are named, the remaining ones are appended as 3 then 1.
				intArray.add(0, Integer.valueOf(i));
			}

			for(int i=0; i<aryOrder.length && i<m_nColumnCount; i++){
				String[] strInfo = aryOrder[i].split(":");

				int nOldColumn = -1;
				String strHead = strInfo[1];
				int nReallyVisibled = Integer.parseInt(strInfo[2]);
				for(int j=0; j<m_nColumnCount; j++){
					if(strHead.equals(m_arrOriginItems.get(j).m_head)){
						nOldColumn = j;
						break;
					}
				}

				if(	nOldColumn >= 0){
					// nOld is the column's current display slot. Its column info and cells move to
					// the new slot i, and the map records i.
					int nOld = m_hashColumnOrderIndex.get(nOldColumn);
					m_hashColumnOrderIndex.put(nOldColumn, i);
					arrItemInfo.add( m_arrOriginItems.get(nOldColumn) );
					intArray.remove((Integer)nOldColumn);
					arrTempColumnInfo[i] = m_arrColumnInfo[nOld];
					for(int j=0; j<m_arrGridInfo.size(); j++){
						arrTemp.get(j)[i] = m_arrGridInfo.get(j)[nOld];
					}

					int nIndex = arrItemInfo.size()-1;
					if(nReallyVisibled > 0){
						arrItemInfo.get(nIndex).m_properties |= 2L;
					}else{
						// Clears bit 2: x ^ 2 flips that bit, and the AND keeps every other bit,
						// so properties 3 become 1.
						arrItemInfo.get(nIndex).m_properties &= (arrItemInfo.get(nIndex).m_properties ^ 2L);	
					}
				}
			}

			for(int i=0; i<intArray.size(); i++){
				int nCur = m_hashColumnOrderIndex.get(intArray.get(i));
				m_hashColumnOrderIndex.put(intArray.get(i), arrItemInfo.size());

				arrItemInfo.add( m_arrOriginItems.get(intArray.get(i)) );
				// Columns not named fill the last slots, count - remaining + i.
				arrTempColumnInfo[m_nColumnCount + i - intArray.size()] = m_arrColumnInfo[nCur];
				for(int j=0; j<m_arrGridInfo.size(); j++){
					arrTemp.get(j)[m_nColumnCount + i - intArray.size()] = m_arrGridInfo.get(j)[nCur];
				}
			}
			
			if(m_Prop.m_item != null)	m_Prop.m_item.clear();
			m_Prop.m_item = null;
			m_Prop.m_item = arrItemInfo;

			if(m_arrGridInfo != null) m_arrGridInfo.clear();
			m_arrGridInfo = null;
			m_arrGridInfo = arrTemp;

			m_arrColumnInfo = null;
			m_arrColumnInfo = arrTempColumnInfo;

			// Marks the order as changed so free saves it.
			m_bOrderInfoChanged = true;

			if(m_pView != null){				
				m_pView.setProperties(m_Prop);
				refresh();
			}
		} catch(NumberFormatException e){
			Log.w("Axis","axGrid setGridOrderInfo NumberFormatException");
			arrItemInfo.clear();
			return false;
		}
		return true;
	}

	@Override
	protected void setItemDataWithBlink(String strData, int nRow, int nColumn, boolean bEvent, boolean bNoti){
		// nColumn is a source column and is mapped to its display slot. The data is grown with
		// colored empty rows up to nRow.
		if(nRow >= m_nRowCount || nColumn >= m_nColumnCount) return;
		
		nColumn = m_hashColumnOrderIndex.get(nColumn);
		
		if(m_nBlinkColor == 0) bNoti = false;
		
		if(m_arrGridInfo.size() <= nRow){
			for(int i=m_arrGridInfo.size(); i<=nRow; i++){
				AxGridCellInfo[] arrInfo = new AxGridCellInfo[m_nColumnCount];	
				for(int j=0; j<m_nColumnCount; j++){
					arrInfo[j] = new AxGridCellInfo();
					
					setItemBackColor(arrInfo[j], i, j);
				}
				m_arrGridInfo.add(arrInfo);
			}
		}

		// Identical data returns early, with no redraw and no blink.
		if(	m_arrGridInfo.get(nRow)[nColumn].strData != null && 
				m_arrGridInfo.get(nRow)[nColumn].strData.equals(strData)==true)		return;

		m_arrGridInfo.get(nRow)[nColumn].strData = strData;
		m_arrGridInfo.get(nRow)[nColumn].strText = ObjectUtils.setOutput(getTranslate(strData), m_arrColumnInfo[nColumn].prop);

		setItemColor(m_arrGridInfo.get(nRow)[nColumn], nRow, nColumn);

		if(bNoti){
			if(m_arrGridInfo.get(nRow)[nColumn].bBlink == false){
				m_arrGridInfo.get(nRow)[nColumn].nSaveBackColor = m_arrGridInfo.get(nRow)[nColumn].nBackColor;
				m_arrGridInfo.get(nRow)[nColumn].nBackColor = m_nBlinkColor;
				m_arrGridInfo.get(nRow)[nColumn].bBlink = true;
			}
			Message msg = new Message();
			// Message what 2 carries row, column and row array for the cell blink.
			msg.what = 2;
			msg.arg1 = nRow;
			msg.arg2 = nColumn;
			msg.obj  = m_arrGridInfo.get(nRow);
			m_handlerBlink.sendMessageDelayed(msg, 500);			
		}

		final int nRowId = nRow;
		m_runQueue.queue(new Runnable() {
			@Override
			public void run() {
				if(m_pView == null)	return;
				
				// Builds the missing row views up to nRowId, places them in the fixed or scrolled
				// parents and gives each its own index. It lays the grid out and returns;
				// otherwise only that row is redrawn.
				if(m_nValidRowCount <= nRowId){
					for(int i=m_nValidRowCount; i<=nRowId; i++){
						axGridRow pGrid = new axGridRow(m_context, nRowId, AxGridValue.DataType.VERTICAL);
						m_arrRowMain.add(pGrid);
						if(m_bHorScroll){
							axGridRow pHGrid = new axGridRow(m_context, nRowId, AxGridValue.DataType.HORIZONTAL);
							m_arrRowHor.add(pHGrid);
						}

						ObjectUtils.removeFromParent(m_arrRowMain.get(i));
						if(m_bHorScroll){
							ObjectUtils.removeFromParent(m_arrRowHor.get(i));
						}
						
						if(i < m_nFixedRow){
							((FrameLayout)m_pView).addView(m_arrRowMain.get(i));
							if(m_bHorScroll) m_pHorHead.addView(m_arrRowHor.get(i));
						}
						else{
							m_pContainerMain.addView(m_arrRowMain.get(i));
							if(m_bHorScroll) m_pContainerHorData.addView(m_arrRowHor.get(i));
						}
						m_arrRowMain.get(i).setRow(i);
						if(m_bHorScroll) m_arrRowHor.get(i).setRow(i);

						m_nValidRowCount++;
					}
					m_nDrawEndIndex = m_nValidRowCount-1;

					updateGridLayout();
					return;
				}
				drawRow(nRowId);
			}});
		// The runnable is always queued but is posted only when bEvent is true.
		if(bEvent)	m_handler.post(m_runQueue);
	}

}
