package axis.form.objects.grid;

import android.os.Message;
import android.util.Log;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.fmProperties;
import axis.form.util.ObjectUtils;
import java.util.ArrayList;

public class AxGridEx extends AxBaseGrid {

	int m_nAppendViewHeight = 0;

	private boolean m_bMultiLine = false;
	private ArrayList<Integer> m_arrMultiLineCount = null;

	@Override
	public void refresh() {
		m_nFontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(m_Prop.m_fontSize);

		for (int i = 0; i < m_nColumnCount; i++) {			
			m_arrColumnInfo[i].fFontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(m_Prop.m_item.get(i).m_fontSize);
			// A column without a positive font size of its own uses the grid font. Headers always
			// use the grid font.
			if (m_arrColumnInfo[i].fFontSize <= 0.0f) {
				m_arrColumnInfo[i].fFontSize = m_nFontSize;
			}
			m_arrColumnInfo[i].paintDataText.setTextSize(m_arrColumnInfo[i].fFontSize);
			m_arrColumnInfo[i].paintHeadText.setTextSize(m_nFontSize);
	
		}
		for (int i = 0; i < m_arrGridInfo.size(); i++) {
			for (int k = 0; k < m_nColumnCount; k++) {
				if (m_arrGridInfo.get(i)[k] == null) m_arrGridInfo.get(i)[k] = new AxGridCellInfo(m_arrColumnInfo[k]);
				m_arrGridInfo.get(i)[k].strText = ObjectUtils.setOutput(getTranslate(m_arrGridInfo.get(i)[k].strData), m_arrColumnInfo[k].prop);
				setItemColor(m_arrGridInfo.get(i)[k], i, k);			
				// Custom cells resend their data with drawing on and blinking off, using the row
				// their custom item reports.
				if (m_arrColumnInfo[k].prop.m_cellKind == 4) {
					int row = m_arrGridInfo.get(i)[k].customGridItem.getRow();
					setItemDataWithBlink(m_arrGridInfo.get(row)[k].strData, i, k, true, false);				
				}
			}
		}
		m_nDrawStartIndex = -1;
		m_nDrawEndIndex = -1;

		// Cell data is updated on the calling thread, while view work is queued and posted to
		// m_handler.
		m_runQueue.queue(new Runnable() {
			@Override
			public void run() {
				if (m_pView == null) return;
				try {
					// The append view is closed and rows are moved back by its height before any
					// rows are added.
					moveRowsByAppendView(m_nAppendViewHeight, 0);
					closeAppendView(true);

					if (m_nValidRowCount < m_arrGridInfo.size()) {
						m_nValidRowCount = m_arrGridInfo.size();
						if (m_arrRowMain.size() < m_nValidRowCount) {
							for (int j = m_arrRowMain.size(); j < m_nValidRowCount; j++) {
								axGridRow newRow = new axGridRow(m_context, j, AxGridValue.DataType.VERTICAL);
								m_arrRowMain.add(newRow);

								if (m_bHorScroll) {
									axGridRow newRow2 = new axGridRow(m_context, j, AxGridValue.DataType.HORIZONTAL);
									m_arrRowHor.add(newRow2);
								}

								// Rows below m_nFixedRow go into the grid frame and the horizontal
								// header; the rest go into the scrolling containers.
								if (j < m_nFixedRow) {
									((FrameLayout)m_pView).addView(m_arrRowMain.get(j));
									if (m_bHorScroll) m_pHorHead.addView(m_arrRowHor.get(j));
								}
								else {
									m_pContainerMain.addView(m_arrRowMain.get(j));
									if (m_bHorScroll) m_pContainerHorData.addView(m_arrRowHor.get(j));
								}
							}
						}
					}
					else if (m_arrGridInfo.size() > m_arrRowMain.size()) {
						m_nValidRowCount = m_arrGridInfo.size();

						for (int i = m_arrRowMain.size(); i < m_arrGridInfo.size(); i++) {
							axGridRow newRow = new axGridRow(m_context, i, AxGridValue.DataType.VERTICAL);
							m_arrRowMain.add(newRow);

							if (m_bHorScroll) {
								axGridRow newRow2 = new axGridRow(m_context, i, AxGridValue.DataType.HORIZONTAL);
								m_arrRowHor.add(newRow2);
							}

							if (i < m_nFixedRow) {
								((FrameLayout)m_pView).addView(m_arrRowMain.get(i));
								if (m_bHorScroll) m_pHorHead.addView(m_arrRowHor.get(i));
							}
							else {
								m_pContainerMain.addView(m_arrRowMain.get(i));
								if (m_bHorScroll) m_pContainerHorData.addView(m_arrRowHor.get(i));
							}

							m_arrRowMain.get(i).setRow(i);
							if (m_bHorScroll) m_arrRowHor.get(i).setRow(i);

							m_nValidRowCount++;
						}
						m_nDrawEndIndex = m_nValidRowCount - 1;
						updateGridLayout();
					}
					drawRows();
				}
				catch (Exception e) {
					// Any failure drops the view update for this pass.
					Log.w("Axis", "axGridEx refresh Exception");
				}
			}
		});
		m_handler.post(m_runQueue);
	}

	@Override
	public void reload() {			
		super.reload();
		refresh();
	}

	@Override
	public void remove(int row) {
		if (row >= m_arrGridInfo.size() && row < 0) return;
		for (int i = 0; i < m_nColumnCount; i++) {
			if (m_arrColumnInfo[i].customObjectConstructor == null) continue;
			// Custom items of later rows are renumbered one lower before the base class removes
			// the row. Removing row 2 of 5 renumbers rows 3 and 4 to 2 and 3.
			m_arrGridInfo.get(row)[i].customGridItem.free();
			for (int k = row + 1; k < m_arrGridInfo.size(); k++) {
				m_arrGridInfo.get(k)[i].customGridItem.setRow(k - 1);
			}
		}
		super.remove(row);
	}

	@Override
	protected boolean setGridOrderInfo(String strGridOrderInfo, boolean bSetOrderingHeaderProperty) {
		if (! super.setGridOrderInfo(strGridOrderInfo, bSetOrderingHeaderProperty)) return false;

		boolean bResult = false;
		String[] arrSplitInfo1 = strGridOrderInfo.split(",");
		ArrayList<fmProperties.foLayoutProperties> arrProp = new ArrayList<fmProperties.foLayoutProperties>();
		ArrayList<AxGridCellInfo[]> arrColumnInfo = new ArrayList<AxGridCellInfo[]>();
		AxGridColumnInfo[] arrGridColumnInfo = new AxGridColumnInfo[m_nColumnCount];

		for (int i = 0; i < m_arrGridInfo.size(); i++) {
			arrColumnInfo.add(new AxGridCellInfo[m_nColumnCount]);
		}

		try {
			String[] arrSplitInfo2 = null;
			int j = 0;
			ArrayList<Integer> arrColumnLast = new ArrayList<Integer>();
			for (int i = 0; i < m_nColumnCount; i++) {
				// Inserting at index 0 leaves the columns in descending order; with 3 columns this
				// is [2, 1, 0]. Columns the order string never names keep this order when they are
				// appended at the end.
				arrColumnLast.add(0, i);
			}
			ArrayList<fmProperties.foLayoutProperties> arrBelowMergeProp = new ArrayList<fmProperties.foLayoutProperties>();

			int nStart = 0;
			if (m_bMultiLine) {
				// When the first column has a column merged below it, the merge info is added at
				// every line break; otherwise it is added once after the loop.
				if (m_arrColumnInfo.length > 0 && m_arrColumnInfo[0].nMergeBelowColumn > 0) nStart = 1;
			}

			for (int k = 0, nMultiLineIndex = 0, nSplitCount = 0 ; k < arrSplitInfo1.length ; k++) {
				if (k >= m_nColumnCount) break;

				arrSplitInfo2 = arrSplitInfo1[k].split(":");

				String strID = arrSplitInfo2[1];
				int nShow = Integer.parseInt(arrSplitInfo2[2]);
				int i = 0;
				for (i = 0; i < m_nColumnCount; i++) {
					if (m_arrOriginItems.get(i).m_head.equals(strID)) break;
				}
				if (i >= m_nColumnCount) continue;

				// Read the column's current position before recording its new position k.
				j = m_hashColumnOrderIndex.get(i);
				m_hashColumnOrderIndex.put(i, k);
				// arrProp holds the same objects as m_arrOriginItems, so the header, attribute and
				// show edits below also change the originals.
				arrProp.add(m_arrOriginItems.get(j));
				arrProp.get(arrProp.size()-1).m_head = null;
				arrProp.get(arrProp.size()-1).m_head = arrSplitInfo2[1];
				arrColumnLast.remove(Integer.valueOf(i));
				arrGridColumnInfo[k] = m_arrColumnInfo[j];
				for (int nRow = 0; nRow < m_arrGridInfo.size(); nRow++) {
					arrColumnInfo.get(nRow)[k] = m_arrGridInfo.get(nRow)[j];
				}

				if (m_bMultiLine) {
					// A column merged under an upper column gets no header entry of its own.
					if (m_arrColumnInfo[i].nMergeUpperColumn >= 0) arrProp.remove(arrProp.size() - 1);

					nSplitCount++;
					// The 0x10 bit on the last prop ends a header line once that line's column
					// count is reached. The last count entry is never consulted, and the final
					// prop's bit is cleared after the loop.
					if (nMultiLineIndex < m_arrMultiLineCount.size() - 1 && nSplitCount == m_arrMultiLineCount.get(nMultiLineIndex)) {
						arrProp.get(arrProp.size() - 1).m_attribute |= 0x10L;
						nMultiLineIndex++;
						if (nStart > 0) addMergeOrderInfo(arrProp, arrBelowMergeProp);
						nSplitCount = 0;
					}
					else if ((arrProp.get(arrProp.size() - 1).m_attribute & 0x10L) > 0) {
						arrProp.get(arrProp.size() - 1).m_attribute -= 0x10L;
					}

					if (this.m_arrColumnInfo[i].nMergeBelowColumn >= 0) {
						arrBelowMergeProp.add(m_arrOriginItems.get(this.m_arrColumnInfo[i].nMergeBelowColumn));
						arrColumnLast.remove(Integer.valueOf(this.m_arrColumnInfo[i].nMergeBelowColumn));
					}
				}

				// Bit 2 of m_properties is the show flag. The else branch clears only that bit,
				// since p & (p ^ 2) drops bit 2 and keeps the rest: 7 becomes 5, and 5 stays 5.
				if (nShow > 0) arrProp.get(arrProp.size() - 1).m_properties |= 2L;
				else arrProp.get(arrProp.size() - 1).m_properties &= (arrProp.get(arrProp.size() - 1).m_properties ^ 2L);
			}

			if (nStart == 0) addMergeOrderInfo(arrProp, arrBelowMergeProp);

			if (m_bMultiLine) {
				if ((arrProp.get(arrProp.size() - 1).m_attribute & 0x10L) > 0)
					arrProp.get(arrProp.size() - 1).m_attribute -= 0x10L;
			}

			for (int k = 0 ; k < arrColumnLast.size() ; k++) {
				m_hashColumnOrderIndex.put(arrColumnLast.get(k), arrProp.size());
				arrProp.add(m_arrOriginItems.get(arrColumnLast.get(k)));
				// Unnamed columns fill the tail slots: with 5 columns and 2 left over, they land
				// at positions 3 and 4.
				arrGridColumnInfo[k + m_nColumnCount - arrColumnLast.size()] = m_arrColumnInfo[arrColumnLast.get(k)];
				for (j = 0; j < m_arrGridInfo.size(); j++) {
					arrColumnInfo.get(j)[k + m_nColumnCount - arrColumnLast.size()] = m_arrGridInfo.get(j)[arrColumnLast.get(k)];
				}
			}

			// Within the first header line, hint presence may switch at most once. More than one
			// switch throws, and the order is rejected.
			if (m_bMultiLine) {
				int nSplitCount = 0;
				for (int k = 0; k < arrProp.size() - 1; k++) {
					if (ObjectUtils.isStringExist(arrProp.get(k).m_hint) != ObjectUtils.isStringExist(arrProp.get(k + 1).m_hint)) {
						nSplitCount++;
					}
					if ((arrProp.get(k + 1).m_attribute & 0x10L) > 0) {
						break;
					}
				}
				if (nSplitCount > 1) {
					throw new Exception();
				}
			}

			// The member fields are replaced only after every check has passed, so a throw leaves
			// m_Prop.m_item, m_arrGridInfo and m_arrColumnInfo as they were.
			if (m_Prop.m_item != null) m_Prop.m_item.clear();
			m_Prop.m_item = null;
			m_Prop.m_item = arrProp;

			if (m_arrGridInfo != null) m_arrGridInfo.clear();
			m_arrGridInfo = null;
			m_arrGridInfo = arrColumnInfo;

			m_arrColumnInfo = null;
			m_arrColumnInfo = arrGridColumnInfo;

			m_strGridOrderInfo = null;
			m_strGridOrderInfo = strGridOrderInfo;		
			m_bOrderInfoChanged = true;		
			if (m_pView != null) {
				m_pView.setProperties(m_Prop);		
				refresh();
			}
			bResult = true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.w("Axis", "axGridEx setGridOrderInfo Exception");			
			arrProp.clear();
			bResult = false;
		}
		return bResult;
	}

	@Override
	protected void setItemDataWithBlink(final String strData, final int row, int column, final boolean bDraw, boolean bBlink) {
		if (row < 0 || row >= m_nRowCount || column < 0 || column >= m_nColumnCount) return;
		// column is an original column index; i is that column's current position after
		// reordering.
		final int i = m_hashColumnOrderIndex.get(column);
		// A blink colour of 0 turns blinking off.
		if (m_nBlinkColor == 0) bBlink = false;

		synchronized (m_arrGridInfo) {
			// Missing rows up to and including row are created: writing row 7 into 5 rows adds
			// rows 5, 6 and 7.
			if (m_arrGridInfo.size() <= row) {
				for (int k = m_arrGridInfo.size(); k <= row; k++) {
					AxGridCellInfo[] newRowItem = new AxGridCellInfo[m_nColumnCount];
					for (int j = 0; j < m_nColumnCount; j++) {
						newRowItem[j] = new AxGridCellInfo(m_arrColumnInfo[j]);
						if ((m_arrColumnInfo[column].prop.m_properties & 0x8000L) > 0) {
							newRowItem[j].bEnable = false;
						}
						setItemBackColor(newRowItem[j], k, j);
					}
					m_arrGridInfo.add(newRowItem);
				}
			}

			// kinds 1 and 3 skip blank data; any kind not listed always stores the data
			switch (m_arrColumnInfo[i].prop.m_cellKind) {
			case 2:
				int nId = m_arrGridInfo.get(row)[i].nComboDataCount;
				int j;
				for (j = 0; j <= nId; j++) {
					if (j < nId && strData.trim().equals(m_arrGridInfo.get(row)[i].arrComboData[j])) {
						m_arrGridInfo.get(row)[i].nSelIndex = j;
						break;
					}
				}
				// j reaches nId only when no stored combo data matched, so the combo lists are
				// rebuilt from m_gridComboText.
				if (j == nId) {
					String[] arrItem = m_arrColumnInfo[i].prop.m_gridComboText.split(",");
					m_arrGridInfo.get(row)[i].arrComboData = null;
					m_arrGridInfo.get(row)[i].arrComboText = null;
					m_arrGridInfo.get(row)[i].nComboDataCount = arrItem.length;
					m_arrGridInfo.get(row)[i].arrComboData = new String[arrItem.length];
					m_arrGridInfo.get(row)[i].arrComboText = new String[arrItem.length];
					int nLength = m_arrColumnInfo[i].prop.m_length;

					for (int k = 0; k < arrItem.length; k++) {
						if (nLength > arrItem[i].length()) m_arrGridInfo.get(row)[i].arrComboText[k] = arrItem[i];
						else {
							m_arrGridInfo.get(row)[i].arrComboData[k] = arrItem[i].substring(0, nLength);
							m_arrGridInfo.get(row)[i].arrComboText[k] = arrItem[i].substring(nLength);
						}
					}
				}
				break;

			case 4:
				if (m_arrGridInfo.get(row)[i].customGridItem == null) {
					makeCustomItem(m_arrGridInfo.get(row)[i], i);
				}
				m_arrGridInfo.get(row)[i].customGridItem.setData(strData, true);
				break;

			case 9:
			case 10:
				if (m_arrColumnInfo[column].bCustomChart && m_arrGridInfo.get(row)[i].customGridItem == null) {
					makeCustomItem(m_arrGridInfo.get(row)[i], i);
				}
				break;

			case 1:
			case 3:
				if (strData.trim().length() <= 0) break;
				// fall through
			default:
				// Unchanged data returns at once, skipping the colour update, the blink and the
				// redraw.
				if (m_arrGridInfo.get(row)[i].strData != null && m_arrGridInfo.get(row)[i].strData.equals(strData)) return;
				m_arrGridInfo.get(row)[i].strData = strData;
				m_arrGridInfo.get(row)[i].strText = ObjectUtils.setOutput(getTranslate(strData), m_arrColumnInfo[i].prop);
				
				m_arrGridInfo.get(row)[i].nTextColor = (int)AxisColor.getColor(m_arrColumnInfo[i].prop.m_textColor, m_Prop.m_alpha);
				break;
			}
			setItemColor(m_arrGridInfo.get(row)[i], row, i);

			if (bBlink && m_arrColumnInfo[column].bBlinkOn) {		
				// Only the first blink saves the real back colour, so repeated blinks never save
				// the blink colour.
				if (!m_arrGridInfo.get(row)[i].bBlink) {
					m_arrGridInfo.get(row)[i].nSaveBackColor = m_arrGridInfo.get(row)[i].nBackColor;
					m_arrGridInfo.get(row)[i].nBackColor = m_nBlinkColor;
					m_arrGridInfo.get(row)[i].bBlink = true;			
				}
				Message msg = new Message();
				msg.what = 2;
				msg.arg1 = row;
				msg.arg2 = i;
				msg.obj = m_arrGridInfo.get(row);
				// The blink handler gets message 2 with the row and column position after 500 ms.
				m_handlerBlink.sendMessageDelayed(msg, 500L);
			}
		}
		if (bDraw) {
			m_runQueue.queue(new Runnable() {
				@Override
				public void run() {
					if (m_pView == null) return;
					// Row views are created up to row when they do not exist yet; otherwise only
					// that row is redrawn.
					if (m_nValidRowCount <= row) {
						for (int j = m_nValidRowCount; j <= row; j++) {
							axGridRow newRow = new axGridRow(m_context, row, AxGridValue.DataType.VERTICAL);
							m_arrRowMain.add(newRow);
							if (m_bHorScroll) {
								axGridRow newRow2 = new axGridRow(m_context, row, AxGridValue.DataType.HORIZONTAL);
								m_arrRowHor.add(newRow2);
							}

							removeViewFromParent(m_arrRowMain.get(j));
							if (m_bHorScroll) removeViewFromParent(m_arrRowHor.get(j));

							if (row < m_nFixedRow) {
								((FrameLayout)m_pView).addView(m_arrRowMain.get(j));
								if (m_bHorScroll) m_pHorHead.addView(m_arrRowHor.get(j));
							}
							else {
								m_pContainerMain.addView(m_arrRowMain.get(j));
								if (m_bHorScroll) m_pContainerHorData.addView(m_arrRowHor.get(j));
							}
							m_arrRowMain.get(j).setRow(j);
							if (m_bHorScroll) m_arrRowHor.get(j).setRow(j);

							m_nValidRowCount++;
						}
						m_nDrawEndIndex = m_nValidRowCount - 1;
						updateGridLayout();
					}
					else {
						drawRow(row);
					}
				}
			});
			m_handler.post(m_runQueue);
		}
	}

}
