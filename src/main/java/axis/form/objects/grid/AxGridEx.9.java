package axis.form.objects.grid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.form.util.ObjectUtils;

public class AxGridEx extends AxBaseGrid
{
	/**
	 * The m_nDragging* fields and m_fColumnDragX use -1 to mean that no row or column drag is in
	 * progress.
	 */
	private int m_nDraggingRow = -1;
	private int m_nDraggingColumn = -1;
	private int m_nDraggingColumnPosition = -1;
	private float m_fColumnDragX = -1;
	
	int m_nAppendRow = -1; 	//추가 row
	
	private boolean m_bMultiLine = false;
	private boolean m_bInnerLine = false;
	
	private class axGridView extends AxGridView 
	{
		public axGridView(Context context, fmProperties.foLayoutProperties prop,
				Rect rect)
		{
			super(context, prop, rect, (AxBaseGrid)AxGridEx.this.m_pSelf);
			
		}

		/**
		 * Builds the scrollable part as a header strip and a data area below it, each a horizontal
		 * scroll view with a left margin of m_nHorScrollStartX and a width that is 2 pixels short
		 * of the remaining width. Each holds a child m_nHorScrollContainerWidth wide, which is the
		 * distance it can scroll.
		 */
		private void addHorizontalScroll(int caption_height)
		{
			m_pHorScrollHead = null;
			m_pHorScrollHead = new AxGridHorizontalScrollView(m_context, AxGridValue.HorScrollType.HEAD, (AxBaseGrid)m_pSelf);		
			FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(m_nWidth-m_nHorScrollStartX-2,caption_height, Gravity.TOP|Gravity.LEFT);    
			params1.leftMargin = m_nHorScrollStartX;	
			m_pHorScrollHead.setLayoutParams(params1);
			
			m_pHorHead = null;
			m_pHorHead = new axGridHorHead(m_context);
			FrameLayout.LayoutParams params1_1 = new FrameLayout.LayoutParams(m_nHorScrollContainerWidth,caption_height, Gravity.TOP|Gravity.LEFT);
			m_pHorHead.setLayoutParams(params1_1);
			m_pHorHead.setBackgroundColor(Color.TRANSPARENT);
			
			int nHeight = m_nHeight - caption_height;
			m_pHorScrollData = null;
			m_pHorScrollData = new AxGridHorizontalScrollView(m_context, AxGridValue.HorScrollType.DATA, (AxBaseGrid)m_pSelf);
			FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(m_nWidth-m_nHorScrollStartX-2, m_nHeight-caption_height, Gravity.TOP|Gravity.LEFT);
			params2.leftMargin = m_nHorScrollStartX;
			m_pHorScrollData.setLayoutParams(params2);
			
			m_pContainerHorData = null;
			m_pContainerHorData = new AxGridContainer(m_context, (AxBaseGrid)m_pSelf, AxGridValue.DataType.HORIZONTAL,
					AxGridValue.GridType.GridEx);
			FrameLayout.LayoutParams params2_1 = new FrameLayout.LayoutParams(m_nHorScrollContainerWidth,nHeight, Gravity.TOP|Gravity.LEFT);
			m_pContainerHorData.setLayoutParams(params2_1);
			m_pContainerHorData.setBackgroundColor(Color.TRANSPARENT);
			
			// Children go into their scroll views before the scroll views are attached, so the
			// header and data area arrive in the layout complete.
			m_pHorScrollData.addView(m_pContainerHorData);
			
			m_pHorScrollHead.addView(m_pHorHead);
			m_pContainerMain.addView(m_pHorScrollData);
			addView(m_pHorScrollHead);
			addArrowImageView();
		}
		
	}

	private class axGridRow extends AxGridRow
	{

		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			switch(event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				touchRowDown(event);
				ObjectUtils.eventCall(m_pSelf, 106);
				return true;
			case MotionEvent.ACTION_MOVE:
				touchRowMove(event);
				return true;
			case MotionEvent.ACTION_CANCEL:
				// A cancelled gesture clears the press and the selected cell, so no selection
				// remains from it.
				m_bTouchCancelCalled = true;
				m_fTouchCancelY = event.getY(); 
				invalidate();
				m_bPressed = false;
				m_nPressX = -1;
				m_nSelectedColumn = m_nSelectedRow = -1;
				break;
			case MotionEvent.ACTION_UP:
				touchRowUp();
				// m_bSendCancelEvent suppresses event 107 for one release only, because the flag
				// is cleared as it is read.
				if(m_bSendCancelEvent)
					m_bSendCancelEvent = false;
				else
					ObjectUtils.eventCall(m_pSelf, 107);
				break;
			}
			
			// With a visible selection style, the matching row in the main or horizontal list is
			// redrawn too, keeping both halves of the row in step. ACTION_DOWN and ACTION_MOVE
			// have already returned true.
			if(m_nSelectionStyle != 0)
				switch(m_type)
				{
				case VERTICAL:
					invalidate();
					m_arrRowMain.get(m_nRow).invalidate();
					break;
				case HORIZONTAL:
					invalidate();
					if(m_bHorScroll) m_arrRowHor.get(m_nRow).invalidate();
					break;
				default:
					return false;
				}
			
			return false;
		}

		@Override
		protected void drawRowDragColumn(Canvas canvas)
		{
			// Draws the dragged column centred on the finger. For example, at x=200 with a width
			// of 80 it covers 160 to 240, and the fill is inset by 1 on each side.
			float fwidth = m_arrColumnInfo[m_nDraggingColumn].fWidth;
			float x = m_fColumnDragX - fwidth/2;
			m_paintBack.setColor(m_arrGridInfo.get(m_nRow)[m_nDraggingColumn].nBackColor);
			canvas.drawRect(x+1 ,0, x+fwidth-1, getHeight(), m_paintBack);
			
			// Only the values 0x40, 0x50, 0x60 and 0x70 in bits 4 to 11 of m_subAttribute draw a
			// sign before the text.
			int hAlign = (int) (m_arrColumnInfo[m_nDraggingColumn].prop.m_subAttribute & 0xFF0L);
			if(hAlign == 0x40 || hAlign == 0x60 || hAlign == 0x50 || hAlign == 0x70)
			{
				ObjectUtils.drawSignWithInset(m_context, canvas,
						m_arrGridInfo.get(m_nRow)[m_nDraggingColumn].strData,
						m_arrGridInfo.get(m_nRow)[m_nDraggingColumn].strText,
						false, m_paintBack, new Rect((int)x,0,(int)(x+fwidth),m_nRowTotalHeight),
						m_arrColumnInfo[m_nDraggingColumn].rectInset, m_arrColumnInfo[m_nDraggingColumn].paintDataText.getTextSize(),
						m_arrColumnInfo[m_nDraggingColumn].prop);
			}
			ObjectUtils.drawTextWithInset(canvas, m_arrColumnInfo[m_nDraggingColumn].paintDataText,
					m_arrGridInfo.get(m_nRow)[m_nDraggingColumn].strText, x, 0,
					fwidth,
					getHeight(), m_arrColumnInfo[m_nDraggingColumn].rectInset,
					m_arrColumnInfo[m_nDraggingColumn].prop.m_dataAlignment, m_arrColumnInfo[m_nDraggingColumn].nDataFontStyle, m_arrColumnInfo[m_nDraggingColumn].bResize);
		}
		
		@Override
		protected void drawRow(Canvas canvas)
		{
			AxGridColumnInfo[] pColumnInfo = m_arrColumnInfo;
			float height = m_nRowTotalHeight;
			boolean bDataOut = (m_type == AxGridValue.DataType.HORIZONTAL);
			boolean running = false;

			// Style 1 fills the whole row, and running then suppresses the cell backgrounds so
			// they do not paint over the fill.
			if (m_nRow == m_nSelectedRow && m_nSelectionStyle == 1) {
				running = true;
				m_paintBack.setColor((int) AxisColor.getColor(m_Prop.m_sPaintColor, m_Prop.m_alpha));
				canvas.drawRect(0, 0, getWidth(), getHeight(), m_paintBack);
			}

			float drawX = 0;
			// once a merged multi-line column is met, its cell height is kept for the following columns
			float fHeight = height;

			for (int nColumn = 0; nColumn < m_nColumnCount; ++nColumn)
			{
				// The dragged column is drawn by drawRowDragColumn. Hidden columns, columns merged
				// into an upper column, and columns of the other scroll part are skipped, but
				// their custom items still get their visibility updated.
				if (nColumn == m_nDraggingColumn || pColumnInfo[nColumn].bVisible == false
						|| pColumnInfo[nColumn].nMergeUpperColumn >= 0
						|| bDataOut != pColumnInfo[nColumn].bHorizontalScroll)
				{
					if (pColumnInfo[nColumn].customObjectConstructor != null && m_arrGridInfo.get(m_nRow)[nColumn].customGridItem != null)
						m_arrGridInfo.get(m_nRow)[nColumn].customGridItem.setVisible(m_arrColumnInfo[nColumn].bVisible);
					continue;
				}

				float fTop = pColumnInfo[nColumn].fCellTop;
				if (pColumnInfo[nColumn].nMultiLineMergeCount > 0)
					fHeight = pColumnInfo[nColumn].fCellHeight;
				float fWidth = pColumnInfo[nColumn].fWidth;

				// Columns between the drop position and the dragged column shift by its width to
				// open a gap. For example, when column 4 (width 80) is dragged to position 1,
				// columns 1 to 3 move right by 80.
				if (m_nDraggingColumn >= 0 && nColumn < m_nDraggingColumn && nColumn >= m_nDraggingColumnPosition)
					drawX = m_arrColumnInfo[nColumn].fLeft + m_arrColumnInfo[m_nDraggingColumn].fWidth;
				else if (nColumn > m_nDraggingColumn && nColumn <= m_nDraggingColumnPosition)
					drawX = m_arrColumnInfo[nColumn].fLeft - m_arrColumnInfo[m_nDraggingColumn].fWidth;
				else
					drawX = m_arrColumnInfo[nColumn].fLeft;

				if (!running && m_arrGridInfo.get(m_nRow)[nColumn] != null)
				{
					// The blink outline is inset by half the stroke width so it stays inside the
					// cell. The shared paint is then put back to fill with width 0 for later
					// cells.
					if(m_arrGridInfo.get(m_nRow)[nColumn].bBlink && m_nBlinkStyle == 1)
					{
						m_paintBack.setColor(m_arrGridInfo.get(m_nRow)[nColumn].nSaveBackColor);
						float fRight = drawX + fWidth;
						float fBottom = fTop + fHeight;
						canvas.drawRect(drawX, fTop, fRight, fBottom, m_paintBack);
						m_paintBack.setColor(m_arrGridInfo.get(m_nRow)[nColumn].nTextColor);
						float fRectangleLineWidth = AxisLayout.sharedLayout().convertToWidth(2);
						float fHalfLineWidth = fRectangleLineWidth/2;
						m_paintBack.setStrokeWidth(fRectangleLineWidth);
						m_paintBack.setStyle(Paint.Style.STROKE);
						canvas.drawRect(drawX + fHalfLineWidth, fTop + fHalfLineWidth, fRight - fHalfLineWidth, fBottom - fHalfLineWidth, m_paintBack);
						m_paintBack.setStrokeWidth(0);
						m_paintBack.setStyle(Paint.Style.FILL);
					}
					else
					{
						m_paintBack.setColor(m_arrGridInfo.get(m_nRow)[nColumn].nBackColor);
						canvas.drawRect(drawX, fTop, drawX + fWidth, fTop + fHeight, m_paintBack);
					}
				}

				drawRowControl(canvas, nColumn, drawX, fTop, fWidth, fHeight);
				drawRowText(canvas, nColumn, drawX, fTop, fWidth, fHeight);
			}

			for(int nColumn = 0; nColumn < m_nColumnCount; ++nColumn)
			{
				if (nColumn == m_nDraggingColumn)
					continue;
				if (pColumnInfo[nColumn].bVisible == false || pColumnInfo[nColumn].nMergeUpperColumn >= 0)
					continue;
				if (bDataOut != pColumnInfo[nColumn].bHorizontalScroll)
					continue;
				float fTop = pColumnInfo[nColumn].fCellTop;
				float fWidth = pColumnInfo[nColumn].fWidth;

				if (m_nDraggingColumn >= 0 && nColumn < m_nDraggingColumn && nColumn >= m_nDraggingColumnPosition)
					drawX = m_arrColumnInfo[nColumn].fLeft + m_arrColumnInfo[m_nDraggingColumn].fWidth;
				else if (nColumn > m_nDraggingColumn && nColumn <= m_nDraggingColumnPosition)
					drawX = m_arrColumnInfo[nColumn].fLeft - m_arrColumnInfo[m_nDraggingColumn].fWidth;
				else
					drawX = m_arrColumnInfo[nColumn].fLeft;

				if (m_arrGridInfo.get(m_nRow)[nColumn] == null)
					continue;

				if (m_bMultiLine)
				{
					if (m_bInnerLine && m_arrColumnInfo[nColumn].nMergeUpperColumn < 0 && fTop > 0)
						canvas.drawLine(drawX, fTop - 1, drawX + fWidth, fTop - 1, m_paintLine);
				}

				// Separators are not drawn past the visible end of this part.
				if (m_type == AxGridValue.DataType.VERTICAL && drawX >= m_nHorScrollStartX) continue;
				if (m_type == AxGridValue.DataType.HORIZONTAL && drawX >= m_nHorScrollContainerWidth) continue;

				//세퍼레이터 장 그리기
				if (m_bVerLine && m_nVerticalLineOption == 0)
				{
					// The separator sits at the column's own right edge, not at the drag-shifted
					// position.
					drawX = (int) (m_arrColumnInfo[nColumn].fLeft + m_arrColumnInfo[nColumn].fWidth);
					if (m_type == AxGridValue.DataType.VERTICAL && drawX >= m_nWidth) continue;
					if (m_type == AxGridValue.DataType.HORIZONTAL && drawX >= m_nHorScrollContainerWidth) continue;
					if (m_bMultiLine)
					{
						canvas.drawLine(drawX, fTop, drawX, fTop + m_arrColumnInfo[nColumn].fCellHeight - 1, m_paintLine);
						canvas.drawLine(0, 0, 0, fTop + m_arrColumnInfo[nColumn].fCellHeight - 1, m_paintLine);
					}
					else
					{
						canvas.drawLine(drawX, 0, drawX, fTop + m_nRowTotalHeight - 1, m_paintLine);
						canvas.drawLine(0, 0, 0, fTop + m_nRowTotalHeight - 1, m_paintLine);
					}
				}
			}

			if (m_nRow == m_nSelectedRow && m_nSelectionStyle == 2)
			{
				float endY = getHeight() - 1;
				// On the last valid row the bottom line is raised one pixel.
				if (m_nRow == m_nValidRowCount - 1)
					--endY;
				m_paintBack.setColor((int) AxisColor.getColor(m_Prop.m_sPaintColor, m_Prop.m_alpha));
				if (m_type == AxGridValue.DataType.VERTICAL)
				{
					canvas.drawLine(1, 1, getWidth() - 1, 1, m_paintBack);
					canvas.drawLine(1, endY, getWidth() - 1, endY, m_paintBack);
					canvas.drawLine(1, 1, 1, endY, m_paintBack);
					if (!m_bHorScroll)
						canvas.drawLine(getWidth() - 1, 1, getWidth() - 1, endY, m_paintBack);
				}
				else
				{
					// This right edge follows the scroll offset, so it stays at the visible right
					// border of the scrolled part.
					float _drawX = m_pHorScrollData.getScrollX() + (m_nWidth - m_nHorScrollStartX) - 2.0f;
					// The left edge is drawn here only when m_nFixedColumn is 0.
					if (m_nFixedColumn == 0)
						canvas.drawLine(1, 1, 1, endY, m_paintBack);
					canvas.drawLine(1, 1, getWidth() - 1, 1, m_paintBack);
					canvas.drawLine(1, endY, getWidth() - 1, endY, m_paintBack);
					canvas.drawLine(_drawX, 1, _drawX, endY, m_paintBack);
				}
			}

			if (m_bVerLine && m_nVerticalLineOption == 0 && m_bHorScroll)
			{
				if (m_type == AxGridValue.DataType.VERTICAL)
				{
					// drawX is still the value left by the last column in the loop above.
					drawX = drawX - 1;
					canvas.drawLine(drawX, 0, drawX, getHeight(), m_paintLine);
				}
			}

			if(m_bHorLine)
			{
				// Rows being dragged, the appended row, and a row selected in style 2 (which draws
				// its own border) get no bottom line.
				if((m_nDraggingRow != m_nRow && m_nAppendRow != m_nRow))
				{
					if(m_nSelectedRow != m_nRow || m_nSelectionStyle != 2)
					{
						float endY = getHeight() - 1;
						if(m_nRow == m_nValidRowCount-1)
							endY--;
						canvas.drawLine(0, endY, getWidth(), endY, m_paintLine);
					}
					
				}
			}
		}
		
	}

}
