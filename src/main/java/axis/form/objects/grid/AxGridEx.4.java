package axis.form.objects.grid;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import axis.form.util.ObjectUtils;

public class AxGridEx extends AxBaseGrid {

	private enum ImageType {
		DEFAULT,
		HIGHT,
		DISABLE
	}

	@Override
	protected int insertData(int v_nTargetRow, String v_strValue, boolean v_bBlink, boolean Reorder) {
		// Null input is rejected, and so is blank input unless it has a tab. A tab-only line still
		// inserts a row of empty cells.
		if(v_strValue == null || (v_strValue != null && v_strValue.trim().length() < 1 && v_strValue.contains("\t") == false))
			return -1;
		// A negative target row appends. A target equal to the size inserts at the end.
		if(v_nTargetRow > m_arrGridInfo.size())	return -1;
		
		// 블링크를 보여줄 필요가 없다면
		if(m_nBlinkColor == 0)	v_bBlink	= false;
		
		AxGridCellInfo[] arrCell;
		String[] arrRow = v_strValue.split("\n");
		m_nValidRowCount = m_arrGridInfo.size();
		for(int j=0;j < arrRow.length; j++) {
			arrCell		= new AxGridCellInfo[m_nColumnCount];
			String[] arrValue = arrRow[j].split("\t");
			arrRow[j]	= null;
			
			int rowIdx = v_nTargetRow; 
			if(v_nTargetRow < 0)
			{
				m_arrGridInfo.add(arrCell);
				rowIdx = m_arrGridInfo.size()-1; 
			}
			else {
				rowIdx = v_nTargetRow + j;
				//기존 Row 카운트 초과시 오류처리
				if(rowIdx > m_arrGridInfo.size()) {
					return -1;
				}
				
				m_arrGridInfo.add(rowIdx, arrCell); 
			}
			
			for(int i=0; i<m_nColumnCount; i++) {
				int nColIndex = i;
				// Column Order 기능 사용되었을 경우 
				if(Reorder == true) {
					// With Reorder, a column missing from the order map is skipped and its cell
					// stays null.
					if(m_hashColumnOrderIndex.get(i) != null) {						
						nColIndex = m_hashColumnOrderIndex.get(i);
					}
					else {
						nColIndex = -1;
					}
				}

				if(nColIndex < 0)	continue;

				arrCell[nColIndex]	= new AxGridCellInfo(m_arrColumnInfo[i]);

				// 블링크 기능 사용될 경우
				if(v_bBlink == true && m_arrColumnInfo[nColIndex].bBlinkOn == true && !arrCell[nColIndex].bBlink) {
					arrCell[nColIndex].nSaveBackColor    = arrCell[nColIndex].nBackColor;
					arrCell[nColIndex].nBackColor        = m_nBlinkColor;
					arrCell[nColIndex].bBlink            = true;
				}

				// 속성 플래그 0x8000이 설정된 컬럼의 셀은 비활성화한다.
				if((m_arrColumnInfo[nColIndex].prop.m_properties & 0x8000L) > 0L) {
					arrCell[nColIndex].bEnable	= false;
				}

				// Columns past the end of the value list keep their default cell contents.
				if(i >= arrValue.length) continue;

				switch(m_arrColumnInfo[nColIndex].prop.m_cellKind) {
					case 2:
					case 3:
					// Kinds 1, 2 and 3 stop here when the value is blank. Otherwise they fall
					// through to the custom chart handling of 9 and 10 and never store strData.
					case 1: {
						if(arrValue[i].trim().length() <= 0) break;
						}
					case 10:					
					case 9:
						if(this.m_arrColumnInfo[nColIndex].bCustomChart == true) {
							if(arrCell[nColIndex].customGridItem == null) {
								this.makeCustomItem(arrCell[nColIndex], i);
							}
						}
						break;
					case 4:						
						this.makeCustomItem(arrCell[nColIndex], i);
						arrCell[nColIndex].customGridItem.setData(arrValue[i], true);
						arrCell[nColIndex].strData	= arrValue[i];
						break;

					default: {
						arrCell[nColIndex].strData	= arrValue[i];
						arrCell[nColIndex].strText            = ObjectUtils.setOutput(getTranslate(arrValue[i]), m_arrColumnInfo[nColIndex].prop);
					}
				}
				setItemColor(arrCell[nColIndex], rowIdx, nColIndex);

				// 스트라이프 사용 시 이후 행들의 배경색을 다시 설정한다.
				if(m_bStripe == true) {
					// Every later row shifts by one, so its stripe colour is recomputed.
					for(int l = rowIdx + 1; l < m_arrGridInfo.size(); l++) {
					    setItemBackColor(m_arrGridInfo.get(l)[nColIndex], l, nColIndex);
					}
				}
			} // for column
			
			// 블링크 사용될 경우 데이터 처리에 대한 핸들러 실행
			if(v_bBlink == true) {
				Message msg = new Message();
				msg.what	= 1;
				// When appending, this is the last row at the time of sending. Trimming afterwards
				// can change it.
				msg.arg1 = (v_nTargetRow < 0) ? m_arrGridInfo.size()-1 : v_nTargetRow+j;	// insert index
				msg.obj = m_arrGridInfo.get(msg.arg1);
				m_handlerBlink.sendMessageDelayed(msg, 500);
			}
		} // for row

		int nCount = arrRow.length;
		m_nValidRowCount = m_arrGridInfo.size();
		// When the grid holds more than m_nRowCount rows, the excess is dropped from the opposite
		// end. With m_nRowCount 100 and 103 rows after appending 5, three are removed from the top
		// and 5-3=2 is returned.
		if(m_nValidRowCount > m_nRowCount) {
			// 최대 행 개수를 넘는 행은 삽입 방향의 반대쪽에서 제거한다.
			for (int k = m_nRowCount; k < m_nValidRowCount; k++) {
				if (v_nTargetRow < 0)
					m_arrGridInfo.remove(0);
				else
					m_arrGridInfo.remove(m_arrGridInfo.size() - 1);
			}
			nCount = nCount - (m_nValidRowCount - m_nRowCount);
			m_nValidRowCount	= m_nRowCount;
		}

		return nCount;
    }

	@Override
	protected void insertWithBlink(final int v_nTargetRow, String v_strValue, boolean v_bBlink, final boolean Reorder)
    {
		// The data model is updated right away on the caller's thread. Only the view work is
		// queued. A result of -1 adds no row views.
		final int addRowCount = insertData(v_nTargetRow, v_strValue, v_bBlink, Reorder);
		m_runQueue.queue(new Runnable() {
			@Override
			public void run() {
				if(m_pView == null)
					return;

				try {
					// Once a data clean has been requested, every existing row view is detached
					// before new ones are added.
					if(m_bDataClean) {
						for(int j = 0; j < m_arrRowMain.size(); j++) {
							if(j < m_nFixedRow) {
								((FrameLayout)m_pView).removeView(m_arrRowMain.get(j));
								if(m_bHorScroll) m_pHorHead.removeView(m_arrRowMain.get(j));
							}
							else {					
								m_pContainerMain.removeView(m_arrRowMain.get(j));
								if(m_bHorScroll && j < m_arrRowHor.size()) m_pContainerHorData.removeView(m_arrRowHor.get(j));
							}
						}
						m_arrRowMain.clear();
						if(m_bHorScroll) m_arrRowHor.clear();
						m_bDataClean = false;
					}

					int nRowIndex	= 0;

					int nVisibleCount = m_arrRowMain.size();
					for(int n=0; n<addRowCount; n++) {
						axGridRow rowHor = null;
						axGridRow rowData = null;

						// 추가된 데이터 행마다 행 뷰를 생성한다.
						if(v_nTargetRow < 0) {
							rowData = new axGridRow(m_context, m_arrRowMain.size(), AxGridValue.DataType.VERTICAL);				
							m_arrRowMain.add(rowData);
							if(m_bHorScroll) 
							{
								rowHor	= new axGridRow(m_context, m_arrRowHor.size(), AxGridValue.DataType.HORIZONTAL);
								m_arrRowHor.add(rowHor);
							}
						}
						else {							
							rowData = new axGridRow(m_context, v_nTargetRow+n, AxGridValue.DataType.VERTICAL);
							m_arrRowMain.add(v_nTargetRow+n, rowData);
							if(m_bHorScroll) 
							{
								rowHor	= new axGridRow(m_context, v_nTargetRow+n, AxGridValue.DataType.HORIZONTAL);
								m_arrRowHor.add(v_nTargetRow+n, rowHor);
							}
						}
						// Rows inside the fixed-row range go into m_pView itself. All others go
						// into the scrolling container.
						if(m_nFixedRow > 0 && ((v_nTargetRow >= 0 && v_nTargetRow+n < m_nFixedRow) ||
							(v_nTargetRow < 0 && (m_arrRowMain.size() <= m_nFixedRow))) )
						{
							((FrameLayout)m_pView).addView(rowData);
							if(m_bHorScroll) m_pHorHead.addView(rowHor);
						}
						else {					
							m_pContainerMain.addView(rowData);
							if(m_bHorScroll) m_pContainerHorData.addView(rowHor);
						}
					}

					// Drawing extends 50 rows below the top visible row.
					m_nDrawEndIndex	= m_pScrollMain.getDisplayTopRowIndex() + 50;
					// Renumbering starts at the first row after the inserted views, because
					// indices before it are unchanged.
					if(v_nTargetRow < 0)
						nRowIndex	= nVisibleCount + addRowCount;
					else nRowIndex	= v_nTargetRow + addRowCount;
					if(nRowIndex < 0) nRowIndex = 0;
					for(int i=nRowIndex; i<m_nValidRowCount && i < m_arrRowMain.size(); i++) {
						// Inserting above the fixed-row boundary pushes former fixed rows past it,
						// so their views move into the scroll container. With m_nFixedRow 2 and
						// one row inserted at 0, index 2 is moved.
						if(m_nFixedRow > 0 && (i >= m_nFixedRow && i-addRowCount < m_nFixedRow)) {
                            ((ViewGroup) m_arrRowMain.get(i).getParent()).removeView(m_arrRowMain.get(i));
                            m_pContainerMain.addView(m_arrRowMain.get(i));

                            if(m_bHorScroll) {
                                ((ViewGroup) m_arrRowHor.get(i).getParent()).removeView(m_arrRowHor.get(i));
                                m_pContainerHorData.addView(m_arrRowHor.get(i));

                            }
                        }
						m_arrRowMain.get(i).setRow(i);
						m_arrRowMain.get(i).invalidate();
						if(m_bHorScroll) {
							m_arrRowHor.get(i).setRow(i);
							m_arrRowHor.get(i).invalidate();
						}
					}

				} catch(IllegalStateException e) {
					Log.w("Axis", "axGridEx insert IllegalStateException");
					e.printStackTrace();
				} catch(IndexOutOfBoundsException e) {
					Log.w("Axis", "axGridEx insert IndexOutOfBoundsException");
					e.printStackTrace();
				}
			}
		});
		m_handler.post(m_runQueue);
    }

	public void lu_appendView(String param,
	        int x, int y, int w, int h) {
		appendView(param, x, y, w, h);
	}

	public void lu_closeAppendView() {
		closeAppendView(true);
	}
	
	public String lu_getCellImage(long nRow, long nCol) {
		// Row and column numbers are 1-based.
		if (nRow <= 0 || nCol <= 0 || nRow > m_arrGridInfo.size() || nCol > m_nColumnCount)
			return null;

		AxGridCellInfo cellInfo = m_arrGridInfo.get((int) nRow - 1)[(int) nCol - 1];
		String strImageName = cellInfo.strImage;
		if (strImageName == null) {
			strImageName = m_arrColumnInfo[(int) nCol - 1].prop.m_backImage;
		}

		// A blank image name gives null.
		if (strImageName == null || strImageName.trim().length() > 0)
			return strImageName;
		return null;
	}
	
	public boolean lu_isCellChecked(long nRow, long nCol) {
		if (nRow <= 0 || nCol <= 0 || nRow > m_arrGridInfo.size() || nCol > m_nColumnCount)
			return false;

		return m_arrGridInfo.get((int) nRow - 1)[(int) nCol - 1].bCheck;
	}
	
	public boolean lu_isCellEnable(long nRow, long nCol) {
		if (nRow <= 0 || nCol <= 0 || nRow > m_arrGridInfo.size() || nCol > m_nColumnCount)
			return false;

		return m_arrGridInfo.get((int) nRow - 1)[(int) nCol - 1].bEnable;
	}
	
	public boolean lu_isCellVisible(long nRow, long nCol) {
		if (nRow <= 0 || nCol <= 0 || nRow > m_arrGridInfo.size() || nCol > m_nColumnCount)
			return false;

		return m_arrGridInfo.get((int) nRow - 1)[(int) nCol - 1].bVisible;
	}
	
	public void lu_setCellChecked(long nRow, long nCol, boolean bCheck) {
		// A negative row applies the value to the whole column, but only to rows that have views.
		if (nRow == 0 || nCol <= 0 || nRow > m_arrGridInfo.size() || nCol > m_nColumnCount)
			return;

		// 음수 행은 해당 컬럼의 모든 행에 적용한다.
		if (nRow < 0) {
			m_arrColumnInfo[(int) nCol - 1].bCheck = bCheck;
			for (int i = 1; i <= m_arrRowMain.size(); i++) {
				lu_setCellChecked(i, nCol, bCheck);
			}
			return;
		}

		m_arrGridInfo.get((int) nRow - 1)[(int) nCol - 1].bCheck = bCheck;

		// Rows with no view yet keep the value and are not drawn.
		if (m_arrRowMain.size() < nRow)
			return;

		drawRow((int) nRow - 1);
	}
	
	public void lu_setCellEnable(long nRow, long nCol, boolean bEnable) {
		if (nRow <= 0 || nCol <= 0 || nRow > m_arrGridInfo.size() || nCol > m_nColumnCount)
			return;

		m_arrGridInfo.get((int) nRow - 1)[(int) nCol - 1].bEnable = bEnable;

		if (m_arrRowMain.size() < nRow)
			return;

		drawRow((int) nRow - 1);
	}
	
	public void lu_setCellImage(long nRow, long nCol, String strImage) {
		if (nRow <= 0 || nCol <= 0 || nRow > this.m_arrGridInfo.size() || nCol > this.m_nColumnCount)
			return;

		AxGridCellInfo cellInfo = m_arrGridInfo.get((int) nRow - 1)[(int) nCol - 1];

		if (cellInfo == null)
			return;

		cellInfo.strImage		= null;
		cellInfo.strDownImage	= null;
		cellInfo.strDisableImage	= null;
		
		// Image 설정
		cellInfo.strImage = strImage;
		cellInfo.drawableNormal = null;
		cellInfo.drawableDown = null;
		cellInfo.drawableDisable = null;
		this.getImageDrawable(cellInfo, ImageType.DEFAULT, strImage);
		// The derived image names are set only if the normal image loaded.
		if (cellInfo.drawableNormal == null)
			return;

		// The down and disable names come from the image name. "bg.9.png" gives "bg_dn.9.png" and
		// "bg_ds.9.png", and "btn.png" gives "btn_dn.png" and "btn_ds.png".
		if(strImage.contains(".9.png")) {
			cellInfo.strDownImage	= strImage.substring(0, strImage.length()-6) + "_dn.9.png";
			cellInfo.strDisableImage	= strImage.substring(0, strImage.length()-6) + "_ds.9.png";			
		}
		else {
			cellInfo.strDownImage	= strImage.substring(0, strImage.length()-4) + "_dn.png";
			cellInfo.strDisableImage	= strImage.substring(0, strImage.length()-4) + "_ds.png";
		}

		drawRow((int) nRow - 1);
	}
	
	public void lu_setCellVisible(long nRow, long nCol, boolean bVisible) {
		if (nRow <= 0 || nCol <= 0 || nRow > m_arrGridInfo.size() || nCol > m_nColumnCount)
			return;

		m_arrGridInfo.get((int) nRow - 1)[(int) nCol - 1].bVisible = bVisible;

		drawRow((int)nRow-1);
	}
	
	public void lu_setRowDragEnable(long nRow, boolean bDragEnable) {
		if (nRow <= 0 || nRow > m_arrGridInfo.size())
			return;

		// This sets drag permission on every cell in the row.
		for (int i = 0; i < m_nColumnCount; i++)
			m_arrGridInfo.get((int) nRow- 1)[i].bDragEnable = bDragEnable;
	}
}
