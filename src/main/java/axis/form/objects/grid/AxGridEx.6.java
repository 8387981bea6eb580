package axis.form.objects.grid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Message;
import android.view.MotionEvent;

import axis.common.AxisColor;
import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.custom.define.piAxisFormListener;
import axis.form.util.ObjectUtils;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @file	The class represents a grid
 */
public class AxGridEx extends AxBaseGrid {

    private enum ImageType { DEFAULT, HIGHT, DISABLE }

    /**
     * This stays true once any row has been dragged, and the auto scroll task keeps scrolling only
     * while it is set.
     */
    boolean m_bRowDragged = false; // 행이 한번이라도 드래그 되었는가
    private float m_fRowDragY = -1; // 현재 드래그 중인 터치 위치의 y 좌표

    private int m_nChartHPadding = (int) AxisLayout.sharedLayout().convertToWidth(4);  // 차트 좌우 여백
    private int m_nChartVPadding = (int) AxisLayout.sharedLayout().convertToHeight(4);  // 차트 상하 여백


    float m_fAutoScrollUnit = AxisLayout.sharedLayout().convertToHeight(2);  // 단위(1) 이동
    float m_fAutoScrollFastUnit = AxisLayout.sharedLayout().convertToHeight(5);  // 단위(2) 이동
    /**
     * 행 드래그시 자동 스크롤 타이머
     */
    private Timer m_timerAutoScroll = null;
    private boolean m_bAutoScroll = false;

    public class GridFormListener implements piAxisFormListener {
        @Override
        public void onRecv(int coid, Message msg) {
            AxisEvents.evArgs event = (AxisEvents.evArgs) msg.obj;
            // Only the "closeView" event is handled; it sends message 1 to mHandler.
            if ((event.m_obj[1]).equals("closeView")) {
                mHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * @class	가로 헤더
     */
    private class axGridHorHead extends AxGridHorizontalHead {
        public axGridHorHead(Context context) {
            super(context, (AxBaseGrid) m_pSelf);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The header ignores touches while the grid is scrolling horizontally, so a swipe does
            // not also count as a tap.
            if (m_bHorScrolling) return false;
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    int i;
                    // Only the first DOWN of a gesture records its position, so a repeated DOWN
                    // cannot overwrite a press that is already in progress.
                    if (!m_bPressed) {
                        // 터치 위치 저장
                        m_nPressX = event.getX();
                        m_nPressY = event.getY();
                        // Column 위치 계산
                        for (i = m_nFixedColumn; i < m_nColumnCount; i++) {
                            if (m_arrColumnInfo[i].bHorizontalScroll && m_arrColumnInfo[i].bVisible && m_nPressX >= (m_arrColumnInfo[i].fLeft) && m_nPressX < (m_arrColumnInfo[i].fLeft) + m_arrColumnInfo[i].fWidth
                                    && m_nPressY >= (m_arrColumnInfo[i].fHeadTop) && m_nPressY < (m_arrColumnInfo[i].fHeadTop) + m_arrColumnInfo[i].fHeadHeight) {
                                m_nSelectedColumn = i;
                                m_nScriptColumn = i;
                                break;
                            }
                        }
                        // A touch that lands on no visible, horizontally scrolling header column
                        // is consumed, but the header is not marked as pressed.
                        if (m_nSelectedColumn < 0) {
                            return true;
                        }
                        // Row 위치 계산
                        if (m_nFixedRow != 0) {
                            if (m_nPressY <= m_nHeadTotalHeight) m_nHitPos = 4;
                            else {
                                // Integer division by the row height turns the touch position into
                                // a row index. With a 60 px header, 40 px rows and y = 150, (150 -
                                // 60) / 40 gives row 2.
                                m_nSelectedRow = (int) ((m_nPressY - m_nHeadTotalHeight) / m_nRowTotalHeight);
                                m_nScriptRow = m_nSelectedRow;
                                m_nHitPos = 3;
                            }
                        } else m_nHitPos = 4;

                        m_bPressed = true;
                        // A long tap fires after 500 ms unless UP removes the message first.
                        m_handlerLongTab.sendEmptyMessageDelayed(0, 500);
                    }
                    return true;
                }
                case MotionEvent.ACTION_UP: {
                    m_handlerLongTab.removeMessages(0);

                    if (!m_bPressed) {
                        break;
                    }
                    int sel = m_nSelectedColumn;
                    if (sel >= 0) {
                        // The sort decision uses the Y of the original press, not the release, so
                        // a press that starts inside the header still counts when the finger is
                        // released elsewhere.
                        if (m_nPressY <= m_nHeadTotalHeight) {

                            // When bit 0x40 of the column properties is set, each tap on the
                            // header toggles the column between sort order 1 and 0.
                            if ((m_arrColumnInfo[sel].prop.m_properties & 0x40L) > 0L) {
                                if (m_arrSort[sel] > 0) {
                                    sort(sel, false, 0);
                                    m_arrSort[m_nSelectedColumn] = 0;
                                } else {
                                    sort(sel, false, 1);
                                    m_arrSort[m_nSelectedColumn] = 1;
                                }

                                for (int i = 0; i < m_nColumnCount; i++) {
                                    m_arrHeaderSort[m_nSelectedColumn] = '2';
                                }
                            } else {
                                // Columns without that bit do not sort here; the code only records
                                // which header column was tapped.
                                if (m_nHeaderColumn != sel) {
                                    m_arrHeaderSort[sel] = '2';
                                }
                                m_nHeaderKey = 6;
                                m_nHeaderColumn = sel;
                            }
                        }
                    }
                    // A long press has already handled this gesture, so no click event is sent for
                    // it.
                    if (m_bLongPressed) {
                        m_bLongPressed = false;
                    } else {
                        ObjectUtils.eventCall(m_pSelf, 101);

                        // After event 101 is sent, further click events are blocked for 300 ms.
                        m_bClickEventDisable = true;
                        m_handlerClickDelay.sendEmptyMessageDelayed(0, 300L);
                    }
                }
                // fall through: 눌림 상태 초기화
                default:
                    m_bPressed = false;
                    m_nPressX = -1;
                    m_nPressY = -1;
                    m_nSelectedColumn = -1;
                    m_nSelectedRow = -1;

                    // A redraw is only needed when a row cell was hit and a selection style is
                    // set, because only then is a highlight shown.
                    if (m_nSelectionStyle != 0 && m_nHitPos == 3) {
                        invalidate();
                    }
                    break;
                // MOVE is consumed without clearing the press, so the pressed state lasts until
                // the finger is lifted or the gesture ends.
                case MotionEvent.ACTION_MOVE:
                    return true;
            }

            return false;
        }
    }

    private class axGridRow extends AxGridRow {
        public axGridRow(Context context, int row, AxGridValue.DataType type) {
            super(context, (AxBaseGrid) m_pSelf, row, type);
        }

        private void drawRowChart(
                int col, int left, int top, int right, int bottom,
                Canvas canvas
        ) {
            // The chart area is shrunk by one pixel on each side so it stays inside the cell
            // border.
            top++;
            left++;
            bottom--;
            right--;
            boolean tranverse = false;
            // Cell kind 10 draws the bar horizontally, with its span taken from the data and
            // vertical padding applied. Other chart cells draw the bar vertically, with horizontal
            // padding.
            if (m_arrColumnInfo[col].prop.m_cellKind == 10)
                tranverse = true;
            setChartData(m_nRow, col, left, top, right, bottom, tranverse);

            // Custom chart cells draw nothing here; the item only receives its visibility and
            // data.
            if (m_arrColumnInfo[col].bCustomChart) {
                if (m_arrColumnInfo[col].customObjectConstructor != null &&
                        m_arrGridInfo.get(m_nRow)[col].customGridItem != null) {
                    m_arrGridInfo.get(m_nRow)[col].customGridItem.setVisible(m_arrGridInfo.get(m_nRow)[col].bVisible);
                    m_arrGridInfo.get(m_nRow)[col].customGridItem.setData(m_arrGridInfo.get(m_nRow)[col].strData, true);
                }
            } else if (m_arrGridInfo.get(m_nRow)[col].bChartVisible) {
                if (m_arrColumnInfo[col].bUseLastDay && m_arrGridInfo.get(m_nRow)[col].bLastDayBarVisible) {
                    // The last-day marker is a bar one layout unit thick, centred vertically. The
                    // centre uses integer division, so it can sit half a pixel above the true
                    // middle.
                    float fHalf = AxisLayout.sharedLayout().convertToHeight(1) / 2;
                    float fYCenter = (top + bottom) / 2;
                    m_arrColumnInfo[col].paintDataText.setColor((int) AxisColor.getColor(m_arrColumnInfo[col].prop.m_textColor, m_Prop.m_alpha));
                    canvas.drawRect(left, fYCenter - fHalf, right, fYCenter + fHalf, m_arrColumnInfo[col].paintDataText);
                }

                float fChartLeftPosition, fChartTopPosition, fChartRightPosition, fChartBottomPosition;
                Paint paintColor;
                // Signs 0 and 3 use the text colour, sign 1 uses the down colour, and any other
                // sign uses the up colour.
                if (m_arrGridInfo.get(m_nRow)[col].nChartSign == 0 || m_arrGridInfo.get(m_nRow)[col].nChartSign == 3) {
                    m_arrColumnInfo[col].paintDataText.setColor((int) AxisColor.getColor(m_arrColumnInfo[col].prop.m_textColor, m_Prop.m_alpha));
                    if (tranverse) {
                        fChartLeftPosition = (float) m_arrGridInfo.get(m_nRow)[col].fChartRectLeftPosition;
                        fChartTopPosition = (float) (top + m_nChartVPadding);
                        fChartRightPosition = (float) m_arrGridInfo.get(m_nRow)[col].fChartRectRightPosition;
                        fChartBottomPosition = (float) (bottom - m_nChartVPadding);
                        paintColor = m_arrColumnInfo[col].paintDataText;
                    } else {
                        fChartLeftPosition = (float) (left + m_nChartHPadding);
                        fChartTopPosition = (float) m_arrGridInfo.get(m_nRow)[col].fChartRectTopPosition;
                        fChartRightPosition = (float) (right - m_nChartHPadding);
                        fChartBottomPosition = (float) m_arrGridInfo.get(m_nRow)[col].fChartRectBottomPosition;
                        paintColor = m_arrColumnInfo[col].paintDataText;
                    }
                } else if (m_arrGridInfo.get(m_nRow)[col].nChartSign == 1) {
                    m_arrColumnInfo[col].paintDataText.setColor((int) AxisColor.getColor(m_arrColumnInfo[col].prop.m_downColor, m_Prop.m_alpha));
                    if (tranverse) {
                        fChartLeftPosition = (float) m_arrGridInfo.get(m_nRow)[col].fChartRectLeftPosition;
                        fChartTopPosition = (float) (top + m_nChartVPadding);
                        fChartRightPosition = (float) m_arrGridInfo.get(m_nRow)[col].fChartRectRightPosition;
                        fChartBottomPosition = (float) (bottom - m_nChartVPadding);
                        paintColor = m_arrColumnInfo[col].paintDataText;
                    } else {
                        fChartLeftPosition = (float) (left + m_nChartHPadding);
                        // For sign 1, the vertical bar takes its top and bottom from the opposite
                        // stored positions.
                        fChartTopPosition = (float) m_arrGridInfo.get(m_nRow)[col].fChartRectBottomPosition;
                        fChartRightPosition = (float) (right - m_nChartHPadding);
                        fChartBottomPosition = (float) m_arrGridInfo.get(m_nRow)[col].fChartRectTopPosition;
                        paintColor = m_arrColumnInfo[col].paintDataText;
                    }
                } else {
                    m_arrColumnInfo[col].paintDataText.setColor((int) AxisColor.getColor(m_arrColumnInfo[col].prop.m_upColor, m_Prop.m_alpha));
                    if (tranverse) {
                        fChartLeftPosition = (float) m_arrGridInfo.get(m_nRow)[col].fChartRectLeftPosition;
                        fChartTopPosition = (float) (top + m_nChartVPadding);
                        fChartRightPosition = (float) m_arrGridInfo.get(m_nRow)[col].fChartRectRightPosition;
                        fChartBottomPosition = (float) (bottom - m_nChartVPadding);
                        paintColor = m_arrColumnInfo[col].paintDataText;
                    } else {
                        fChartLeftPosition = (float) (left + m_nChartHPadding);
                        fChartTopPosition = (float) m_arrGridInfo.get(m_nRow)[col].fChartRectTopPosition;
                        fChartRightPosition = (float) (right - m_nChartHPadding);
                        fChartBottomPosition = (float) m_arrGridInfo.get(m_nRow)[col].fChartRectBottomPosition;
                        paintColor = m_arrColumnInfo[col].paintDataText;
                    }
                }

                canvas.drawRect(
                        fChartLeftPosition,
                        fChartTopPosition,
                        fChartRightPosition,
                        fChartBottomPosition,
                        paintColor
                );

                // The paint is shared by the whole column, so the thicker stroke used for the
                // high-low line is set back to 1 afterwards.
                m_arrColumnInfo[col].paintDataText.setStrokeWidth(2);
                // Sign 3 draws only the bar, with no high-low line.
                if (m_arrGridInfo.get(m_nRow)[col].nChartSign != 3) {
                    if (tranverse) {
                        fChartLeftPosition = (float) (m_arrGridInfo.get(m_nRow)[col].fChartHighPosition);
                        fChartTopPosition = (float) ((top + bottom) / 2);
                        fChartRightPosition = (float) (m_arrGridInfo.get(m_nRow)[col].fChartLowPosition);
                        fChartBottomPosition = (float) ((top + bottom) / 2);

                        canvas.drawLine(
                                fChartLeftPosition,
                                fChartTopPosition,
                                fChartRightPosition,
                                fChartBottomPosition,
                                m_arrColumnInfo[col].paintDataText
                        );
                    } else {
                        fChartLeftPosition = (float) ((left + right) / 2);
                        fChartTopPosition = (float) (m_arrGridInfo.get(m_nRow)[col].fChartHighPosition);
                        fChartRightPosition = (float) ((left + right) / 2);
                        fChartBottomPosition = (float) (m_arrGridInfo.get(m_nRow)[col].fChartLowPosition);

                        canvas.drawLine(
                                fChartLeftPosition,
                                fChartTopPosition,
                                fChartRightPosition,
                                fChartBottomPosition,
                                m_arrColumnInfo[col].paintDataText
                        );
                    }
                }
                m_arrColumnInfo[col].paintDataText.setStrokeWidth(1);
            }
        }

        private void drawRowControl(Canvas canvas, int col, float left, float top, float width, float height) {
            // Control drawing uses the cell rectangle reduced by the column's insets.
            float fLineStartX = left + m_arrColumnInfo[col].rectInset.left;
            float fLineStartY = top + m_arrColumnInfo[col].rectInset.top;
            float fLineWidth = width - (m_arrColumnInfo[col].rectInset.left + m_arrColumnInfo[col].rectInset.right);
            float fLineHeight = height - (m_arrColumnInfo[col].rectInset.top + m_arrColumnInfo[col].rectInset.bottom);
            boolean bPress = false;
            // Hidden cells draw nothing at all.
            if (m_arrGridInfo.get(m_nRow)[col].bVisible) {
                switch (m_arrColumnInfo[col].prop.m_cellKind) {
                    case 0:
                        bPress = false;
                        break;
                    case 3:
                        // Kind 3 shows as pressed only when both this row and this column are
                        // pressed.
                        if (m_bPressed && m_nSelectedColumn == col && m_nSelectedRow == m_nRow) {
                            bPress = true;
                        } else {
                            bPress = false;
                        }
                        break;
                    case 2:
                        // Kind 2 shows as pressed whenever its column is pressed, in any row.
                        if (m_bPressed && m_nSelectedColumn == col) {
                            bPress = true;
                        } else {
                            bPress = false;
                        }
                        break;
                    case 1:
                        // Kind 1 shows the cell's checked state.
                        bPress = m_arrGridInfo.get(m_nRow)[col].bCheck;
                        break;
                    case 4:
                        // Kind 4 only updates the visibility of the custom item and returns
                        // without drawing an image.
                        if (m_arrColumnInfo[col].customObjectConstructor != null &&
                                m_arrGridInfo.get(m_nRow)[col].customGridItem != null) {
                            m_arrGridInfo.get(m_nRow)[col].customGridItem.setVisible(m_arrGridInfo.get(m_nRow)[col].bVisible);
                        }
                        return;
                    case 9:
                    case 10:
                        drawRowChart(col, (int) fLineStartX, (int) fLineStartY, (int) (fLineStartX + fLineWidth), (int) (fLineStartY + fLineHeight), canvas);
                        return;
                    default:
                        return;
                }
                drawRowControlImage(col, fLineStartX, fLineStartY, fLineWidth, fLineHeight, bPress, canvas);
            }
        }

    }

    /**
     * @class	자동 스크롤 타이머 태스크
     */
    private class AutoScrollTimerTask extends TimerTask {
        @Override
        public void run() {
            try {
                // When auto scroll has been switched off, the timer cancels itself from inside its
                // own task and the field is released.
                if (!m_bAutoScroll) {
                    m_timerAutoScroll.cancel();
                    m_timerAutoScroll = null;
                }

                if (m_bRowDragged) {
                    if (m_pView != null) {
                        // The scroll work is queued and posted through m_handler instead of
                        // running here, because a TimerTask runs on the Timer's own background
                        // thread.
                        m_runQueue.queue(new Runnable() {
                            @Override
                            public void run() {
                                // 드래그 위치가 화면 위/아래 가장자리에 가까울수록 빠르게 스크롤하고,
                                // 가장자리에서 벗어나면 자동 스크롤을 멈춘다.
                                float fDiff = m_fRowDragY - m_pScrollMain.getScrollY();
                                // fDiff is the drag point's distance below the top of the visible
                                // area. The checks run in order: within one row of the top it
                                // scrolls up fast, within three rows up slowly, within two rows of
                                // the bottom down fast, within four rows down slowly, and anywhere
                                // else auto scroll stops. With a 40 px row and a 600 px viewport,
                                // fDiff 30 scrolls up fast, 100 up slowly, 530 down fast, 450 down
                                // slowly, and 300 stops. On a viewport too short for the bands to
                                // be separate, the upward checks win because they are tested
                                // first.
                                if (fDiff < m_nRowTotalHeight * 1) {
                                    m_pScrollMain.scrollTo(
                                            m_pScrollMain.getScrollX(),
                                            (int) (m_pScrollMain.getScrollY() - m_fAutoScrollFastUnit)
                                    );
                                } else if (fDiff < m_nRowTotalHeight * 3) {
                                    m_pScrollMain.scrollTo(
                                            m_pScrollMain.getScrollX(),
                                            (int) (m_pScrollMain.getScrollY() - m_fAutoScrollUnit)
                                    );
                                } else if (fDiff > m_pScrollMain.getHeight() - m_nRowTotalHeight * 2) {
                                    m_pScrollMain.scrollTo(
                                            m_pScrollMain.getScrollX(),
                                            (int) (m_pScrollMain.getScrollY() + m_fAutoScrollFastUnit)
                                    );
                                } else if (fDiff > m_pScrollMain.getHeight() - m_nRowTotalHeight * 4) {
                                    m_pScrollMain.scrollTo(
                                            m_pScrollMain.getScrollX(),
                                            (int) (m_pScrollMain.getScrollY() + m_fAutoScrollUnit)
                                    );
                                } else {
                                    m_bAutoScroll = false;
                                }

                                // Rows are moved on every tick, including the one that stops auto
                                // scroll, so the dragged row keeps up with the new scroll offset.
                                moveRowsByDrag();
                            }
                        });
                        m_handler.post(m_runQueue);
                    }
                } else {
                    // If no row is being dragged, the flag is cleared so the next tick cancels the
                    // timer.
                    m_bAutoScroll = false;
                }
            } catch (Exception e) {
            }
        }
    }

}
