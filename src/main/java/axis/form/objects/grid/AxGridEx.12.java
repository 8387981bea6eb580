package axis.form.objects.grid;

import android.view.MotionEvent;
import android.view.ViewGroup;
import axis.form.util.ObjectUtils;

public class AxGridEx extends AxBaseGrid
{
	private class axGridView extends AxGridView
	{
		private void setMergeInfo()
		{
			// Find the deepest comma-separated head. For example, "A,B" and "A,B,C" give 3 lines.
			for( int i=0; i<m_nColumnCount; i++ )
			{
				if( ObjectUtils.isEmpty(m_arrColumnInfo[i].prop.m_head) == false )
				{
					String[] szHead = m_arrColumnInfo[i].prop.m_head.split(",");
					
					if( m_nMergeHeadCount < szHead.length )
						m_nMergeHeadCount = szHead.length;
				}
			}
			
			// This scales one line's height by the line count, so 30 per line and 3 lines give 90.
			// If no column has head text, the count stays 0 and the height becomes 0.
			m_nHeadTotalHeight = m_nHeadTotalHeight * m_nMergeHeadCount;
			
			for( int i=0; i<m_nColumnCount; i++ )
			{
				m_arrColumnInfo[i].arrMergeHeadText = new String[m_nMergeHeadCount];
				m_arrColumnInfo[i].arrMergeHeadVMerge = new boolean[m_nMergeHeadCount];
				m_arrColumnInfo[i].arrMergeHeadHMerge = new boolean[m_nMergeHeadCount];
				
				String[] szHead = m_arrColumnInfo[i].prop.m_head.split(",");
				
				for( int j=0; j<m_nMergeHeadCount; j++ )
				{
					// Shorter heads leave trailing lines null, and a null line ends both kinds of
					// merge.
					if( j < szHead.length )
						m_arrColumnInfo[i].arrMergeHeadText[j] = getTranslate(szHead[j]);
				}				
			}
			
			for( int i=0; i<m_nColumnCount; i++ )
			{
				if( m_arrColumnInfo[i].bVisible == false )
					continue;
				
				// The vertical loop below advances the same j, so head lines it absorbs are
				// skipped for horizontal merging on this column.
				for( int j=0; j<m_nMergeHeadCount; j++ )
				{
					// Later columns with equal text on line j and in the same scroll region are
					// marked as merged into column i. The first difference stops the run.
					for( int k=i+1; k<m_nColumnCount; k++ )
					{
						if( m_arrColumnInfo[i].arrMergeHeadText[j] == null )
							break;
						
						if( m_arrColumnInfo[k].arrMergeHeadText[j] == null )
							break;
						
						if( m_arrColumnInfo[i].arrMergeHeadText[j].equals(m_arrColumnInfo[k].arrMergeHeadText[j]) )
						{
							if( m_arrColumnInfo[i].bHorizontalScroll == m_arrColumnInfo[k].bHorizontalScroll )
							{
								m_arrColumnInfo[k].arrMergeHeadHMerge[j] = true;
							}
							else
							{
								break;
							}
						}
						else
						{
							break;
						}
					}
					
					// Vertical merge continues from the current head line
					for( ; j<m_nMergeHeadCount-1; j++ )
					{
						if( m_arrColumnInfo[i].arrMergeHeadText[j] == null )
							break;
						
						if( m_arrColumnInfo[i].arrMergeHeadText[j+1] == null )
							break;
						
						if( m_arrColumnInfo[i].arrMergeHeadText[j].equals(m_arrColumnInfo[i].arrMergeHeadText[j+1]) )
						{
							m_arrColumnInfo[i].arrMergeHeadVMerge[j+1] = true;
						}
						else
						{
							break;
						}
					}
				}
			}
		}
		
		private void setMultiLineMerge(int nMergeUpperColumn)
		{
			// Later columns whose name equals this trimmed hint, and that share the scroll region,
			// are stacked below this column.
			String strHint = m_arrColumnInfo[nMergeUpperColumn].prop.m_hint.trim();
			
			for( int i=nMergeUpperColumn+1; i<m_nColumnCount; i++ )
			{
				if( (m_arrColumnInfo[nMergeUpperColumn].bHorizontalScroll == m_arrColumnInfo[i].bHorizontalScroll ))
				{
					// 속성이 다르면 Merge 안됨
					if( ObjectUtils.isStringExist(m_arrColumnInfo[i].prop.m_name) == false || strHint.equals(m_arrColumnInfo[i].prop.m_name) == false )
						continue;
					
					m_arrColumnInfo[nMergeUpperColumn].nMultiLineMergeCount++;
					m_arrColumnInfo[nMergeUpperColumn].nMergeBelowColumn = i;
					m_arrColumnInfo[i].nMergeUpperColumn = nMergeUpperColumn;
					
					m_arrColumnInfo[nMergeUpperColumn].fCellHeight += m_arrColumnInfo[i].fCellHeight;
					m_arrColumnInfo[nMergeUpperColumn].fHeadHeight += m_arrColumnInfo[i].fHeadHeight;
					
					// 기존에 3개 이상 Merge 되었던 Column일 경우
					if( m_arrColumnInfo[nMergeUpperColumn].nMergeUpperColumn >= 0 )
					{
						int nTmpColumn = m_arrColumnInfo[nMergeUpperColumn].nMergeUpperColumn;
						int nTmpColumn2;
						
						while( true )
						{
							if( nTmpColumn <= 0 )
								break;
							
							if( m_arrColumnInfo[nTmpColumn].nMergeUpperColumn <= 0 )
								break;
							
							nTmpColumn2 = m_arrColumnInfo[nTmpColumn].nMergeUpperColumn;
							
							if( m_arrColumnInfo[nTmpColumn2].nMergeBelowColumn != nTmpColumn )
								break;
							
							nTmpColumn = m_arrColumnInfo[nTmpColumn].nMergeUpperColumn;
						}
						
						m_arrColumnInfo[nTmpColumn].nMultiLineMergeCount++;
						m_arrColumnInfo[nTmpColumn].fCellHeight += m_arrColumnInfo[i].fCellHeight;
						m_arrColumnInfo[nTmpColumn].fHeadHeight += m_arrColumnInfo[i].fHeadHeight;
					}
					
					// 상단 Merge - Column의 Head Icon 처리
					if( m_arrColumnInfo[nMergeUpperColumn].drawableHeadIconImage != null )
					{
						// The icon keeps its aspect ratio at the child's head height. For example,
						// a head of 40 and a 24x12 icon give width 80, right-aligned in the cell.
						float fHeadWidth = m_arrColumnInfo[i].fHeadHeight * (float)m_arrColumnInfo[i].drawableHeadIconImage.getMinimumWidth() / (float)m_arrColumnInfo[i].drawableHeadIconImage.getMinimumHeight();
						
						int right = (int)(m_arrColumnInfo[i].fLeft + m_arrColumnInfo[i].fWidth);
						int top = (int)m_arrColumnInfo[i].fHeadTop;
						int bottom = (int)(m_arrColumnInfo[i].fHeadTop + m_arrColumnInfo[i].fHeadHeight);
						
						// 자식 Cell에서 보이도록 Position Setting
						int left = (int)(right - fHeadWidth);
						
						m_arrColumnInfo[i].drawableHeadIconImage.setBounds(left, top, right, bottom);
					}
				}
			}
		}
		
		private void setMultiLineMergeVisible(int nColumn)
		{
			String strHint = m_Prop.m_item.get(nColumn).m_hint.trim();
			
			for( int i=nColumn+1; i<m_nColumnCount; i++ )
			{
				if( ObjectUtils.isStringExist(m_Prop.m_item.get(i).m_name) == false || strHint.equals(m_Prop.m_item.get(i).m_name) == false )
					continue;
				
				// Copy property bit 0x2 from the upper column
				if( (m_Prop.m_item.get(i).m_properties & 2L) > 0 )
					m_Prop.m_item.get(i).m_properties -= 2L;
				
				// Clearing the bit first makes the add copy it exactly. Otherwise 2 plus 2 would
				// give 4 and set bit 0x4 instead.
				m_Prop.m_item.get(i).m_properties += (m_Prop.m_item.get(nColumn).m_properties & 2L);
			}
		}
		
		private void touchHeadDown(MotionEvent event)
		{
			// Only the first down records the press point.
			if( m_bPressed == false )
			{
				m_bPressed = true;

				m_nPressX = event.getX();
				m_nPressY = event.getY();
			}
			
			if( m_nPressY > m_nHeadTotalHeight )
			{
				m_nHitPos = 3;
				// Rows are counted below the header with integer division: (150 - 60) / 40 = 2.
				m_nSelectedRow = m_nScriptRow = (int)(m_nPressY - m_nHeadTotalHeight) / m_nRowTotalHeight;
			}
			else
			{
				m_nHitPos = 4;
			}
			
			int nColumnCount = m_nColumnCount;
			
			// With horizontal scroll, only the fixed columns are hit-tested.
			if( m_bHorScroll )
				nColumnCount = m_nFixedColumn;
			
			// Column 0 is used when no visible column is hit.
			int nHitColumn = 0;
			
			for( int i=0; i<nColumnCount; i++ )
			{
				if( m_arrColumnInfo[i].bVisible == false )
					continue;
				if(
					(m_nPressX >= m_arrColumnInfo[i].fLeft ) &&
					(m_nPressX < m_arrColumnInfo[i].fLeft + m_arrColumnInfo[i].fWidth) &&
					(m_nPressY >= m_arrColumnInfo[i].fHeadTop ) &&
					(m_nPressY < m_arrColumnInfo[i].fHeadTop + m_arrColumnInfo[i].fHeadHeight) )
				{
					nHitColumn = i;
					break;
				}
			}
			
			m_nSelectedColumn = nHitColumn;
			m_nScriptColumn = nHitColumn;
			
			if( m_nPressY < m_nHeadTotalHeight )
			{
				if( m_bColumnDragMode )
				{
					m_bColumnDragged = true;
					m_nDraggingColumn = nHitColumn;
					m_nDraggingColumnPosition = nHitColumn;
					m_fColumnDragX = m_nPressX;
				}
				else
				{
					// A long press fires if no release removes this message within 500 ms.
					m_handlerLongTab.sendEmptyMessageDelayed(0, 500);
				}
			}
			else
				m_handlerLongTab.sendEmptyMessageDelayed(0, 500);
		}
		
		private boolean touchHeadMove(MotionEvent event)
		{
			if( m_bColumnDragged )
			{
				m_fColumnDragX = event.getX();
				
				int nColumnCount = m_nColumnCount;
				
				if( m_bHorScroll )
					nColumnCount = m_nFixedColumn;
				
				// The target position comes from visible widths summed from x = 0. nCnt counts
				// hidden columns too, so the result is an array index. A drag past the end lands
				// on the last column when it is visible.
				int nLeft = 0;
				int nCnt = 0;
				int nTempColumnPosition = 0;
				
				for( int i=0; i<nColumnCount; i++ )
				{
					if( m_arrColumnInfo[i].bVisible )
					{
						int nWidth = (int)m_arrColumnInfo[i].fWidth;
						
						if( (m_fColumnDragX >= nLeft) && (m_fColumnDragX < nLeft+nWidth) )
						{
							nTempColumnPosition = nCnt;
							break;
						}
						
						if( i == nColumnCount-1 )
							nTempColumnPosition = nCnt;
						
						nLeft += nWidth;
					}
					
					nCnt++;
				}
				
				m_nDraggingColumnPosition = nTempColumnPosition;
				
				invalidate();
				
				for( int i=0; i<m_nValidRowCount; i++ )
					m_arrRowMain.get(i).invalidate();
				
				return true;
			}
			
			return true;
		}
		
		private void touchHeadUp(MotionEvent event)
		{
			m_handlerLongTab.removeMessages(0);
			
			if( m_bColumnDragged )
			{
				// Move the dragged entry and shift the ones between by one. For example, dragging
				// 1 to 3 turns A,B,C,D,E into A,C,D,B,E. Each valid row's cells get the same move
				// so they stay with their column.
				if( m_nDraggingColumn != m_nDraggingColumnPosition )
				{
					// Column Array 처리
					AxGridColumnInfo pTempItem = m_arrColumnInfo[m_nDraggingColumn];
					
					if( m_nDraggingColumn > m_nDraggingColumnPosition )
					{
						for( int i=m_nDraggingColumn; i>m_nDraggingColumnPosition; i-- )
							m_arrColumnInfo[i] = m_arrColumnInfo[i-1];
					}
					else
					{
						for( int i=m_nDraggingColumn; i<m_nDraggingColumnPosition; i++ )
							m_arrColumnInfo[i] = m_arrColumnInfo[i+1];
					}
					
					m_arrColumnInfo[m_nDraggingColumnPosition] = pTempItem;
					
					// Cell Array 처리
					for( int i=0; i<m_nValidRowCount; i++ )
					{
						AxGridCellInfo pTempCell = m_arrGridInfo.get(i)[m_nDraggingColumn];
						
						if( m_nDraggingColumn < m_nDraggingColumnPosition )
						{
							for( int j=m_nDraggingColumn; j<m_nDraggingColumnPosition; j++ )
								m_arrGridInfo.get(i)[j] = m_arrGridInfo.get(i)[j+1];
						}
						else
						{
							for( int j=m_nDraggingColumn; j>m_nDraggingColumnPosition; j-- )
								m_arrGridInfo.get(i)[j] = m_arrGridInfo.get(i)[j-1];
						}
						
						m_arrGridInfo.get(i)[m_nDraggingColumnPosition] = pTempCell;
					}
				}
				
				m_nHitPos = 6;
				
				if( m_bLongPressed )
					m_bLongPressed = false;
				
				// Event 101 fires on every drop, including one that does not move the column.
				ObjectUtils.eventCall(m_pSelf, 101);
				
				m_bColumnDragged = false;
				m_nDraggingColumn = -1;
				m_nDraggingColumnPosition = -1;
				
				invalidate();
				
				for( int i=0; i<m_nValidRowCount; i++ )
					m_arrRowMain.get(i).invalidate();
				
				m_bPressed = false;
				
				return;
			}
			
			if( m_bPressed )
			{
				float fX = event.getX();
				float fY = event.getY();
				
				// Clicks count only inside the fixed area: left of the scroll start and above the
				// last fixed row.
				if( (fX <= m_nHorScrollStartX) && (fY <= m_nHeadTotalHeight + (m_nFixedRow * m_nRowTotalHeight)) )
				{
					int nColumnCount = m_nColumnCount;
					
					if( m_bHorScroll )
						nColumnCount = m_nFixedColumn;
					
					int nHitColumn = 0;
					
					for( int i=0; i<nColumnCount; i++ )
					{
						if( m_arrColumnInfo[i].bVisible == false )
							continue;
						
						if(
							(fX >= m_arrColumnInfo[i].fLeft ) &&
							(fX < m_arrColumnInfo[i].fLeft + m_arrColumnInfo[i].fWidth) )
						{
							nHitColumn = i;
							break;
						}
					}
					
					// A click needs the release column to equal the press column.
					if( m_nSelectedColumn == nHitColumn )
					{
						// Sort
						if( (m_nSelectedColumn >= 0) && (fY <= m_nHeadTotalHeight) && ((m_arrColumnInfo[m_nSelectedColumn].prop.m_properties & 0x40L) > 0) )
						{
							if( m_bNoLocalSort == false )
							{
								if( m_arrSort[m_nSelectedColumn] > 0 )
								{
									sort(m_nSelectedColumn, false, 0);
									m_arrSort[m_nSelectedColumn] = 0;
								}
								else
								{
									sort(m_nSelectedColumn, false, 1);
									m_arrSort[m_nSelectedColumn] = 1;
								}
							}

							// The header sort flag toggles even when local sorting is off.
							if( m_arrHeaderSort[m_nSelectedColumn] == '1' )
								m_arrHeaderSort[m_nSelectedColumn] = '2';
							else
								m_arrHeaderSort[m_nSelectedColumn] = '1';
							
							m_nHeaderKey = 6;
							m_nHeaderColumn = m_nSelectedColumn;
							m_strHeaderSortColumn = m_arrColumnInfo[m_nSelectedColumn].prop.m_name;
						}
						
						ObjectUtils.eventCall(m_pSelf, 101);
						
						// Clicks stay disabled until the delayed message arrives 300 ms later.
						m_bClickEventDisable = true;
						m_handlerClickDelay.sendEmptyMessageDelayed(0, 300);
					}
					
					if( m_bLongPressed )
						m_bLongPressed = false;
				}
				
				m_bPressed = false;
				m_nPressX = -1;
				m_nPressY = -1;
				m_nSelectedRow = -1;
				m_nSelectedColumn = -1;
				
				m_nHeaderKey = 0;
				
				invalidate();
			}
		}
		
		@Override
		public boolean dispatchTouchEvent(MotionEvent event)
		{
			// Once after the horizontal scroll ends, the event goes to the parent's intercept
			// check, and the flag is cleared.
			if( m_bHorScrollEnd )
			{
				m_bHorScrollEnd = false;
				return ((ViewGroup)getParent()).onInterceptTouchEvent(event);
			}
			
			return super.dispatchTouchEvent(event);
		}
	}
	
	private boolean m_bColumnDragMode = false;
	private int m_nDraggingColumn = -1;
	private int m_nDraggingColumnPosition = -1;
	boolean m_bColumnDragged = false;
	private float m_fColumnDragX = -1;
	private int m_nMergeHeadCount = 0;
}
