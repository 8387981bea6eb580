package axis.form.objects.grid;

import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.form.objects.combo.AxComboDialog;
import axis.form.util.ObjectUtils;

/**
 * Grid with per-cell image states, sign-prefixed text, combo cells and row dragging started from a
 * press.
 */
public class AxGridEx extends AxBaseGrid {
    /**
     * Band height used for hit-testing when m_bMultiLine is set.
     */
    private float m_nRowHeight = 0.0f;
    /**
     * The drag fields stay at -1 until a press on a draggable cell starts a drag.
     */
    private int m_nDraggingRow = -1;
    private int m_nDraggingRowPosition = -1;
    boolean m_bRowDragged = false;
    private float m_fRowDragY = -1f;
    private float m_fDraggingRowOriginY = -1f;
    private float m_fDragDiffY = -1f;

    private AxComboDialog m_comboDialog = null;
    private boolean m_bMultiLine = false;

    private enum ImageType {
        DEFAULT,
        HIGHT,
        DISABLE
    }

    private class axGridRow extends AxGridRow {
        private void drawRowControlImage(int col, float vertical, float horizental, float tableHeight, float tableWidth, boolean bPressed, Canvas canvas) {
            int left = (int) vertical;
            int right = (int) (vertical + tableHeight);
            int bottom = (int) horizental;
            int top = (int) (horizental + tableWidth);

            // This runs before the lookup below, which reads the cell's drawable fields.
            if (!m_arrGridInfo.get(m_nRow)[col].bEnable) {
                getImageDrawable(m_arrGridInfo.get(m_nRow)[col], ImageType.DISABLE, m_arrGridInfo.get(m_nRow)[col].strImage);
            }

            if (bPressed) {
                getImageDrawable(m_arrGridInfo.get(m_nRow)[col], ImageType.HIGHT, m_arrGridInfo.get(m_nRow)[col].strImage);
            }

            Drawable image = null;

            // Images are chosen in this order: the cell's disabled, pressed and normal images,
            // then the column's disabled, pressed and normal images. A cell's normal image
            // therefore wins over the column's disabled or pressed image.
            if (!m_arrGridInfo.get(m_nRow)[col].bEnable && m_arrGridInfo.get(m_nRow)[col].drawableDisable != null) {
                image = m_arrGridInfo.get(m_nRow)[col].drawableDisable;
            } else if (bPressed && m_arrGridInfo.get(m_nRow)[col].drawableDown != null) {
                image = m_arrGridInfo.get(m_nRow)[col].drawableDown;
            } else if (m_arrGridInfo.get(m_nRow)[col].drawableNormal != null) {
                image = m_arrGridInfo.get(m_nRow)[col].drawableNormal;
            } else if (!m_arrGridInfo.get(m_nRow)[col].bEnable && m_arrColumnInfo[col].drawableDisable != null) {
                image = m_arrColumnInfo[col].drawableDisable;
            } else if (bPressed && m_arrColumnInfo[col].drawableDown != null) {
                image = m_arrColumnInfo[col].drawableDown;
            } else if (m_arrColumnInfo[col].drawableNormal != null) {
                image = m_arrColumnInfo[col].drawableNormal;
            }

            if (image != null) {
                image.setBounds(left, bottom, right, top);
                image.draw(canvas);
            }
        }

        private void drawRowText(Canvas canvas, int col, float horizental, float tableWidth, float tableHeight, float top) {
            // The mask keeps bits 4 to 11. For example, 0x1053 & 0xFF0 gives 0x050 (80), which
            // draws a sign. 64, 80, 96 and 112 are 0x40 to 0x70.
            int nPropAlign = (int) (m_arrColumnInfo[col].prop.m_subAttribute & 0xFF0);
            boolean bAlreadyDrawnText = false;

            // these sub-attribute values draw a sign in front of the text
            switch (nPropAlign) {
                case 64:
                case 80:
                case 96:
                case 112:
                    ObjectUtils.drawSignWithInset(
                            m_context,
                            canvas,
                            m_arrGridInfo.get(m_nRow)[col].strData,
                            m_arrGridInfo.get(m_nRow)[col].strText,
                            false,
                            m_arrColumnInfo[col].paintDataText,
                            new Rect((int) horizental, (int) tableWidth, (int) (horizental + tableHeight), (int) (tableWidth + top)),
                            m_arrColumnInfo[col].rectInset,
                            AxisFont.getInstance().getFontSizePixelsFromPoints(m_arrColumnInfo[col].prop.m_fontSize),
                            m_arrColumnInfo[col].prop
                    );
                    bAlreadyDrawnText = true;
                    break;

                default:
                    break;
            }

            // paintDataText is shared by the whole column. When strText is null, the paint keeps
            // the color set by the last cell drawn with it.
            if (m_arrGridInfo.get(m_nRow)[col].strText != null) {
                m_arrColumnInfo[col].paintDataText.setColor(m_arrGridInfo.get(m_nRow)[col].nTextColor);
            }

            switch (m_arrColumnInfo[col].prop.m_cellKind) {
                default:
                    String text = m_arrGridInfo.get(m_nRow)[col].strText;
                    // With a sign already drawn and data alignment 1, the text is moved right by
                    // the sign width so it starts after the sign.
                    if (bAlreadyDrawnText && m_arrColumnInfo[col].prop.m_dataAlignment == 1) {
                        horizental += ObjectUtils.getSignWidth(
                                m_context,
                                m_arrGridInfo.get(m_nRow)[col].strData,
                                AxisFont.getInstance().getFontSizePixelsFromPoints(m_arrColumnInfo[col].prop.m_fontSize), m_Prop.m_sdHome);
                    }

                    ObjectUtils.drawTextWithInset(
                            canvas,
                            m_arrColumnInfo[col].paintDataText,
                            text,
                            horizental,
                            tableWidth,
                            tableHeight,
                            top,
                            m_arrColumnInfo[col].rectInset,
                            m_arrColumnInfo[col].prop.m_dataAlignment,
                            m_arrColumnInfo[col].nDataFontStyle,
                            m_arrColumnInfo[col].bResize
                    );
                    break;

                case 2:
                    // nSelIndex must be a valid index into arrComboText, or this throws
                    // ArrayIndexOutOfBoundsException.
                    String comboData = m_arrGridInfo.get(m_nRow)[col].arrComboText[m_arrGridInfo.get(m_nRow)[col].nSelIndex];
                    // A color of 0 counts as unset and falls back to the column text color
                    // combined with the grid alpha.
                    if (m_arrColumnInfo[col].paintDataText.getColor() == 0) {
                        m_arrColumnInfo[col].paintDataText.setColor((int) AxisColor.getColor(m_arrColumnInfo[col].prop.m_textColor, m_Prop.m_alpha));
                    }

                    ObjectUtils.drawTextWithInset(
                            canvas,
                            m_arrColumnInfo[col].paintDataText,
                            comboData,
                            horizental,
                            tableWidth,
                            tableHeight,
                            top,
                            m_arrColumnInfo[col].rectInset,
                            m_arrColumnInfo[col].prop.m_dataAlignment,
                            m_arrColumnInfo[col].nDataFontStyle,
                            m_arrColumnInfo[col].bResize
                    );
                    break;

                case 3:
                    String data = null;

                    // A non-empty column m_data replaces the cell text for every row.
                    if (ObjectUtils.isEmpty(m_arrColumnInfo[col].prop.m_data)) {
                        data = m_arrGridInfo.get(m_nRow)[col].strText;
                    } else {
                        data = m_arrColumnInfo[col].prop.m_data;
                    }

                    if (m_arrColumnInfo[col].paintDataText.getColor() == 0) {
                        m_arrColumnInfo[col].paintDataText.setColor((int) AxisColor.getColor(m_arrColumnInfo[col].prop.m_textColor, m_Prop.m_alpha));
                    }

                    ObjectUtils.drawTextWithInset(
                            canvas,
                            m_arrColumnInfo[col].paintDataText,
                            data,
                            horizental,
                            tableWidth,
                            tableHeight,
                            top,
                            m_arrColumnInfo[col].rectInset,
                            m_arrColumnInfo[col].prop.m_dataAlignment,
                            m_arrColumnInfo[col].nDataFontStyle,
                            m_arrColumnInfo[col].bResize
                    );
                    break;

                // these cell kinds draw no text
                case 1:
                case 4:
                case 9:
                case 10:
                    break;
            }
        }

        private void makeComboDialog(int row, int col) {
            float horizental = m_arrColumnInfo[col].fLeft;
            float tableHeight = 0;
            float top = 0;

            // Only horizontal-type grids shift the dialog by the horizontal scroll offset.
            if (m_type == AxGridValue.DataType.HORIZONTAL) {
                horizental = horizental + (m_nHorScrollStartX - m_pHorScrollData.getScrollX());
            }

            tableHeight = m_arrColumnInfo[col].fWidth;

            // Fixed rows ignore the vertical scroll. With head 40, row height 30 and scrollY 50,
            // fixed row 1 is at 70 and scrolled row 3 is at 40 + 90 - 50 = 80.
            if (row < m_nFixedRow) {
                top = m_nHeadTotalHeight +
                        m_nRowTotalHeight * row;
            } else {
                top = m_nHeadTotalHeight +
                        m_nRowTotalHeight * row -
                        m_pScrollMain.getScrollY();
            }

            Rect rcBound = new Rect(
                    (int) horizental,
                    (int) top,
                    (int) (horizental + tableHeight),
                    (int) (top + m_nRowTotalHeight)
            );

            int comboCnt = m_arrGridInfo.get(row)[col].nComboDataCount;
            String[] arrSplits = m_arrGridInfo.get(row)[col].arrComboText;

            // m_pView must be a FrameLayout, or this cast throws.
            m_comboDialog = new AxComboDialog((FrameLayout) m_pView, rcBound, m_arrColumnInfo[col].rectInset, comboCnt, arrSplits);
            m_comboDialog.setAlpha(m_Prop.m_alpha);
            m_comboDialog.setBackgroundColor(m_pView.getBackARGB());
            m_comboDialog.setSelectedItemBackgroundColor(m_Prop.m_sPaintColor);
            m_comboDialog.setFont(m_Prop.m_fontName, m_arrColumnInfo[col].nDataFontStyle, m_arrColumnInfo[col].prop.m_dataAlignment);
            m_comboDialog.setFontSize(m_arrColumnInfo[col].paintDataText.getTextSize());
            m_comboDialog.setTextColor((int) AxisColor.getColor(m_arrColumnInfo[col].prop.m_textColor, m_Prop.m_alpha));
            m_comboDialog.setSelectedIndex(m_arrGridInfo.get(row)[col].nSelIndex);
            m_comboDialog.createDialog();

            m_comboDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // The dismiss can arrive after the field was cleared. In that case nothing is
                    // updated.
                    if (m_comboDialog == null) {
                        return;
                    }

                    if (m_comboDialog.getSelectionChanged()) {
                        m_arrGridInfo.get(row)[col].nSelIndex = m_comboDialog.getSelectedIndex();

                        m_arrGridInfo.get(row)[col].strData = null;
                        // strData and the translated strText both come from arrComboData at the
                        // chosen index. arrComboData must be at least as long as the list shown in
                        // the dialog.
                        m_arrGridInfo.get(row)[col].strData = m_arrGridInfo.get(row)[col].arrComboData[m_comboDialog.getSelectedIndex()];

                        m_arrGridInfo.get(row)[col].strText = null;
                        m_arrGridInfo.get(row)[col].strText = getTranslate(m_arrGridInfo.get(row)[col].arrComboData[m_comboDialog.getSelectedIndex()]);
                    }

                    m_arrRowMain.get(row).invalidate();

                    if (m_bHorScroll) {
                        // With horizontal scrolling, the row's second half is repainted too.
                        m_arrRowHor.get(row).invalidate();
                    }

                    // The field is cleared after use, so each open builds a new dialog and a later
                    // dismiss is ignored.
                    m_comboDialog = null;
                    m_nHitPos = 3;

                    if (m_bLongPressed) {
                        m_bLongPressed = false;
                    }

                    ObjectUtils.eventCall(m_pSelf, 101);
                }
            });
        }

        private void touchRowDown(MotionEvent e) {
            // Touching a different row resets the cancel flag. Touching the same row again leaves
            // it as is.
            if (m_pTouchedRow != this)
                m_bTouchCancelCalled = false;

            m_pTouchedRow = this;
            // Further down events are ignored while the row is already pressed.
            if (!m_bPressed) {
                m_bPressed = true;
                m_nPressX = e.getX();
                m_nPressY = e.getY();

                // falls back to the first column when no column was hit
                int i, col = 0;
                float top = m_nRowTotalHeight;

                // In multi-line mode the band height is one line, m_nRowHeight, instead of the
                // full row height.
                if (m_bMultiLine) {
                    top = m_nRowHeight;
                }

                for (i = 0; i < m_nColumnCount; ++i) {
                    if (!m_arrColumnInfo[i].bVisible)
                        continue;

                    // Only columns belonging to this row's scroll region are hit-tested.
                    if (m_arrColumnInfo[i].bHorizontalScroll && m_type == AxGridValue.DataType.VERTICAL)
                        continue;

                    if (!m_arrColumnInfo[i].bHorizontalScroll && m_type == AxGridValue.DataType.HORIZONTAL)
                        continue;

                    // Each column covers a vertical band starting at nTopCount * top. With top 30
                    // and nTopCount 2, y must be in [60, 90).
                    float horizental = m_arrColumnInfo[i].nTopCount * top;
                    int left = (int) m_arrColumnInfo[i].fLeft;
                    // right holds the width, so a column hits when x is in [fLeft, fLeft +
                    // fWidth). For example, fLeft 100 and fWidth 50 gives 100 to 149.
                    int right = (int) m_arrColumnInfo[i].fWidth;

                    if (m_nPressX >= left && m_nPressX < left + right) {
                        if (m_nPressY >= horizental && m_nPressY < horizental + top) {
                            col = i;
                            break;
                        }
                    }
                }

                // columns with attribute bit 0x8 ignore the press
                if (col >= 0 && (m_arrColumnInfo[col].prop.m_attribute & 8) > 0) {
                    m_bPressed = false;
                    m_nPressX = -1;
                    m_nPressY = -1;
                    return;
                }

                m_nSelectedColumn = col;
                m_nScriptColumn = col;
                m_nSelectedRow = m_nRow;
                m_nScriptRow = m_nSelectedRow;

                if (col >= 0 && m_arrGridInfo.size() >= m_nRow) {
                    // Rows above m_nFixedRow can never be dragged.
                    if (m_arrGridInfo.get(m_nRow)[col].bDragEnable && m_nRow >= m_nFixedRow) {
                        closeAppendView(true);
                        m_bRowDragged = true;
                        m_nDraggingRow = m_nSelectedRow;
                        m_nDraggingRowPosition = m_nSelectedRow;

                        int[] viewOffset = new int[2];
                        ((FrameLayout) m_pView).getLocationInWindow(viewOffset);

                        // The drag origin is the raw touch Y converted to coordinates relative to
                        // the grid view's window position.
                        m_fDraggingRowOriginY = e.getRawY() - viewOffset[1];
                        m_fDragDiffY = 0;
                        m_fRowDragY = getTop();

                        ViewGroup vg = (ViewGroup) this.getParent();
                        // The row is re-added to a container and placed by topMargin at its
                        // previous top, so the drag starts where the row was.
                        vg.removeView(this);

                        if (m_bHorScroll && m_nSelectedColumn > m_nFixedColumn)
                            m_pContainerHorData.addView(this);
                        else
                            m_pContainerMain.addView(this);

                        // Ancestors stop intercepting the following move events, so a scroll
                        // cannot take over the drag.
                        vg.requestDisallowInterceptTouchEvent(true);

                        FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) this.getLayoutParams();
                        lParams.topMargin = (int) m_fRowDragY;
                        this.setLayoutParams(lParams);

                        // The row's counterpart in the other part of the grid is moved the same
                        // way, so both halves stay aligned while dragging.
                        switch (m_type) {
                            case HORIZONTAL:
                                vg = (ViewGroup) m_arrRowMain.get(this.m_nRow).getParent();
                                vg.removeView(m_arrRowMain.get(this.m_nRow));
                                m_pContainerMain.addView(m_arrRowMain.get(this.m_nRow));
                                lParams = (FrameLayout.LayoutParams) m_arrRowMain.get(this.m_nRow).getLayoutParams();
                                lParams.topMargin = (int) m_fRowDragY;
                                m_arrRowMain.get(this.m_nRow).setLayoutParams(lParams);
                                break;

                            case VERTICAL:
                                // A vertical grid without horizontal scrolling has no counterpart
                                // row. It returns here without setting m_nHitPos.
                                if (!m_bHorScroll) {
                                    return;
                                }

                                vg = (ViewGroup) m_arrRowHor.get(this.m_nRow).getParent();
                                vg.removeView(m_arrRowHor.get(this.m_nRow));
                                m_pContainerHorData.addView(m_arrRowHor.get(this.m_nRow));
                                vg.requestDisallowInterceptTouchEvent(true);
                                lParams = (FrameLayout.LayoutParams) m_arrRowHor.get(this.m_nRow).getLayoutParams();
                                lParams.topMargin = (int) m_fRowDragY;
                                m_arrRowHor.get(this.m_nRow).setLayoutParams(lParams);
                                break;

                            default:
                                m_nHitPos = 3;
                                return;
                        }

                        m_nHitPos = 3;
                        return;
                    }
                }

                switch (m_type) {
                    case HORIZONTAL:
                        this.invalidate();
                        m_arrRowMain.get(this.m_nRow).invalidate();
                        break;

                    case VERTICAL:
                        this.invalidate();

                        if (m_bHorScroll) {
                            m_arrRowHor.get(this.m_nRow).invalidate();
                        }
                        break;

                    default:
                        break;
                }

                // Draggable cells return earlier, so a row drag never posts this long-press
                // message.
                m_handlerLongTab.sendEmptyMessageDelayed(0, 500);

                m_nHitPos = 3;
                return;
            }
        }
    }
}
