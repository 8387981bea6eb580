package axis.form.objects.grid;

import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import axis.form.util.ObjectUtils;
import java.util.Timer;

public class AxGridEx extends AxBaseGrid
{
    private int m_nDraggingRow          = -1;
    private int m_nDraggingRowPosition  = -1;
    boolean m_bRowDragged               = false;
    private float m_fRowDragY            = -1;
    private float m_fDraggingRowOriginY  = -1;
    private float m_fDragDiffY           = -1;

    private java.util.Timer m_timerAutoScroll = null;
    private boolean m_bAutoScroll = false;

    private class axGridRow extends AxGridRow
    {
        private void touchRowMove( MotionEvent event )
        {
            // Once a cancel has been sent, later moves are ignored for as long as the flag stays
            // set.
            if( m_bSendCancelEvent )
                return;

            if ( !m_bTouchCancelCalled ) // 가장 최초의 위치를 기억한다. 스크롤 되는 범위를 기억해야 스크롤 위치로 클릭 위치를 알 수 있다.
            {
                m_fTouchBeforeCancelY = event.getY();
                if ( m_nRow >= m_nFixedRow )
                    m_fScrollPosYBeforeCancel = m_pScrollMain.getScrollY();
            }

            float fRowHeight       = m_nRowTotalHeight;
            int nClickColumn       = m_nScriptColumn;
            int nClickRow          = m_nRow;
            float x                = event.getX();
            float y                = event.getY();
            // The touch is relative to this row, so the modulo maps y into a single row band
            // before comparing cell tops. With a row height of 60, y = 150 gives yPos 30.
            float yPos             = y % fRowHeight;


            for ( int i = 0; i < m_nColumnCount; i++ )
            {
                if ( m_arrColumnInfo[ i ].bVisible )
                {
                    float fYPos      = (int) ( m_arrColumnInfo[ i ].fCellTop );
                    float fXPos      = (int) ( m_arrColumnInfo[ i ].fLeft );
                    float fWidth     = (int) ( m_arrColumnInfo[ i ].fWidth );
                    float fCellHeight = (int) ( m_arrColumnInfo[ i ].fCellHeight );

                    // A row of the vertical type hit-tests only columns outside the horizontal
                    // scroll area, and a row of the horizontal type only columns inside it.
                    if( (m_arrColumnInfo[ i ].bHorizontalScroll == true && m_type == AxGridValue.DataType.VERTICAL )
                            || (m_arrColumnInfo[ i ].bHorizontalScroll == false && m_type == AxGridValue.DataType.HORIZONTAL) )
                    {
                        continue;
                    }

                    if ( x >= fXPos && x < (fXPos + fWidth) )
                    {
                        if ( yPos >= fYPos && yPos < (fYPos + fCellHeight) )
                        {
                            nClickColumn = i;
                            break;
                        }
                    }
                }
            }

            // Leaving the row horizontally, past the right edge of the horizontal scroll
            // container, also ends the gesture with a cancel.
            if ( x < 0 || x > (m_nHorScrollStartX+m_nHorScrollContainerWidth) )
            {
                m_bSendCancelEvent = true;
            }

            if ( y < 0 )
            {
                // Any negative y moves at least one row up. With height 60, y = -10 gives 1 and y
                // = -130 gives 3. Going above row 0 clamps and cancels.
                nClickRow -= (int) ( ( y * -1 ) / fRowHeight ) + 1;
                if ( nClickRow < 0 )
                {
                    m_bSendCancelEvent = true;
                    nClickRow = 0;
                }
            }
            else if ( y > fRowHeight )
            {
                // With height 60, y = 150 adds 2 rows. Going past the last row clamps to it and
                // cancels.
                nClickRow += (int) ( y / fRowHeight );
                if ( nClickRow >= m_arrRowMain.size() )
                {
                    nClickRow = m_arrRowMain.size() - 1;
                    m_bSendCancelEvent = true;
                }
            }

            // The cancel event is sent with the clamped position even when the position has not
            // changed.
            if ( m_bSendCancelEvent )
            {
                m_nScriptColumn = nClickColumn;
                m_nScriptRow = nClickRow;
                ObjectUtils.eventCall( m_pSelf, 109 );
            }
            else
            {
                if ( m_nScriptColumn != nClickColumn || m_nScriptRow != nClickRow )
                {
                    // While either scroller is moving, the script position is left unchanged, so
                    // the next move compares against the old cell again.
                    if ( m_bVerScrolling == false && m_bHorScrolling == false )
                    {
                        m_nScriptColumn = nClickColumn;
                        m_nScriptRow = nClickRow;
                        ObjectUtils.eventCall( m_pSelf, 108 ); // SPEC: mousemove 이벤트를 콜한다.
                    }
                }
            }

            // SPEC: 그리드 로우 드래그
            if ( m_bRowDragged )
            {
                int[] loc = new int[2];
                ((FrameLayout)m_pView).getLocationInWindow(loc);

                // 움직임을 현재 해동하는 로우에 반영한다.
                m_fDragDiffY = event.getRawY() - loc[1] - m_fDraggingRowOriginY + m_pScrollMain.getScrollY() - m_nRowTotalHeight;
                // m_fRowDragY is the dragged row's top in scroll content coordinates. Adding half
                // a row height rounds the target to the nearest slot. With height 60, drag y 100
                // and one fixed row, the target is (100+30)/60+1 = 3.
                m_fRowDragY = m_fDraggingRowOriginY + m_fDragDiffY;

                // 드래그 로우의 현재 위치를 구해서 드래그 로우 포지션을 잡는다.
                m_nDraggingRowPosition = (int) ( ( m_fRowDragY + (m_nRowTotalHeight/2) ) / (m_nRowTotalHeight )) + m_nFixedRow;
                // 포지션이 잘못 되었다.
                if( m_nDraggingRowPosition < m_nFixedRow )
                    m_nDraggingRowPosition = m_nFixedRow;


                // 드래그에 따라 로우를 이동시킨다
                moveRowsByDrag();

                // 오토 스크롤 처리
                float fdrawingY = m_fRowDragY - m_pScrollMain.getScrollY();
                // Auto scroll starts when the row is drawn within 3 rows of the top or 4 rows of
                // the bottom. The null check keeps it to one timer at a time.
                if( (fdrawingY < m_nRowTotalHeight*3 || fdrawingY > m_pScrollMain.getHeight()-m_nRowTotalHeight*4)
                        && m_timerAutoScroll == null )
                {
                    m_bAutoScroll = true;
                    m_timerAutoScroll = new Timer();
                    m_timerAutoScroll.schedule( new AutoScrollTimerTask(), 0, 25 ); // 25ms 마다 실행
                }

            }
        }

        private void touchRowUp( )
        {
            // Lifting the finger drops any pending long-tap message.
            m_handlerLongTab.removeMessages( 0 );

            if( m_bRowDragged )
            {
                // SPEC: 로우 드래그 끝.. 로우 위치 변경
                // 로우의 드래그 이벤트가 끝났다.

                // 로우위치가 변경되었다면?
                if ( m_nDraggingRow != m_nDraggingRowPosition )
                {
                    // 잘못된 위치라면 재지정
                    if( m_nDraggingRowPosition < m_nFixedRow )
                        m_nDraggingRowPosition = m_nFixedRow;
                    else if ( m_nDraggingRowPosition >= m_arrGridInfo.size() )
                        m_nDraggingRowPosition = m_arrGridInfo.size() - 1;

                    // 실제 데이터를 변경 시킨다

                    // 원래 위치에서 드래그 로우 정보 삭제
                    AxGridCellInfo[] strRows = m_arrGridInfo.get(m_nDraggingRow);
                    // The list is shortened before the insert, so the insert index is the row's
                    // final position.
                    m_arrGridInfo.remove(strRows);

                    // 새로운 위치로 삽입
                    int posInsert = m_nDraggingRowPosition;
                    int oriTemp = m_nDraggingRow;
                    m_arrGridInfo.add(m_nDraggingRowPosition, strRows);

                    // 배열 인덱스 재설정
                    if ( m_nDraggingRow < m_nDraggingRowPosition )
                    {
                        // Moving down, rows between the old and new index shift up by one.
                        // Container indexes leave out the fixed rows. With one fixed row and a
                        // drag from 2 to 4, rows 3 and 4 become 2 and 3 at container indexes 1 and
                        // 2.
                        for (int i = m_nDraggingRow + 1; i <= m_nDraggingRowPosition; i++)
                        {
                            m_arrRowMain.get(i).setRow(i - 1);    // 해당 로우 객체
                            ((ViewGroup) m_arrRowMain.get(i).getParent()).removeView(m_arrRowMain.get(i));
                            m_pContainerMain.addView(m_arrRowMain.get(i), i - m_nFixedRow - 1);

                            if( m_bHorScroll )
                            {
                                m_arrRowHor.get(i).setRow( i - 1 );    // 해당 로우 객체
                                ((ViewGroup)m_arrRowHor.get(i).getParent()).removeView( m_arrRowHor.get(i) );
                                m_pContainerHorData.addView( m_arrRowHor.get(i), i-m_nFixedRow-1 );
                            }
                        }
                    }
                    else if ( m_nDraggingRow > m_nDraggingRowPosition )
                    {
                        // Moving up, only the indexes are shifted here. Re-adding the dragged view
                        // below pushes the other views down.
                        for (int i = m_nDraggingRowPosition; i < m_nDraggingRow; i++)
                        {
                            m_arrRowMain.get(i).setRow( i + 1 );    // 해당 로우 객체
                            if( m_bHorScroll )
                                m_arrRowHor.get(i).setRow( i + 1 );    // 해당 로우 객체
                        }

                    }

                    // m_nRow still holds the old index here, because setRow on this row runs only
                    // after both lists are reordered.
                    AxGridRow row = m_arrRowMain.get(m_nRow);
                    m_arrRowMain.remove(row);
                    m_arrRowMain.add(m_nDraggingRowPosition, row);
                    m_pContainerMain.removeView(row);
                    m_pContainerMain.addView(row, m_nDraggingRowPosition-m_nFixedRow);
                    row.setRow(m_nDraggingRowPosition);

                    if( m_bHorScroll )
                    {
                        AxGridRow horRow = m_arrRowHor.get(m_nRow);
                        m_arrRowHor.remove(horRow);
                        m_arrRowHor.add(m_nDraggingRowPosition, horRow);
                        ((ViewGroup)horRow.getParent()).removeView(horRow);
                        m_pContainerHorData.addView(horRow, m_nDraggingRowPosition-m_nFixedRow);
                        horRow.setRow(m_nDraggingRowPosition);
                    }
                }

                // 실제 레이아웃의 위치를 이동 시킨다
                int nTopMargin = (m_nRowTotalHeight*(m_nDraggingRowPosition-m_nFixedRow));
                // The row is placed by top margin. With height 60, target 4 and one fixed row, the
                // margin is 180.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)getLayoutParams();
                layoutParams.topMargin = nTopMargin;
                setLayoutParams( layoutParams );
                if( m_bHorScroll )
                {
                    // Only the first two mapped type cases move the horizontal row along with this
                    // one.
                    switch( $SWITCH_TABLE$axis$form$objects$grid$AxGridValue$DataType()[m_type.ordinal()] )
                    {
                        case 1:
                        case 2:
                            FrameLayout.LayoutParams layoutHor = (FrameLayout.LayoutParams)m_arrRowHor.get(m_nRow).getLayoutParams();
                            layoutHor.topMargin = nTopMargin;
                            m_arrRowHor.get(m_nRow).setLayoutParams( layoutHor );
                            break;
                    }
                }
                m_nScriptRow = m_nRow;

                // 그리드 부모를 다시 원래대로 한다..로우 포지션 변경 완료
                ((ViewGroup) getParent()).requestDisallowInterceptTouchEvent(false);

                m_nHitPos = 5;
                m_bLongPressed = false;
                ObjectUtils.eventCall( m_pSelf, 101 );

                // The drag markers go back to -1 so the next drag starts from a clean state.
                m_nDraggingRowPosition = -1;
                m_nDraggingRow = -1;
                m_bRowDragged = false;

                resetItemBackColor();
            }
            else if ( m_bPressed && ( m_nSelectedColumn >= 0 && m_nSelectedColumn < m_nColumnCount ) )
            {
                if ( m_arrGridInfo.get(m_nRow)[m_nSelectedColumn].bEnable )
                {
                    switch ( m_arrColumnInfo[ m_nSelectedColumn ].prop.m_cellKind )
                    {
                        // 콤보 셀인 경우
                        case 2:
                        {
                            makeComboDialog( m_nRow, m_nSelectedColumn );
                            break;
                        }

                        // 체크박스 셀인 경우 체크 상태를 바꾼 뒤 클릭 처리로 이어진다
                        case 1:
                        {
                            if ( m_bLongPressed == false )
                            {
                                // The click-delay flag also blocks the toggle, so a second tap
                                // within the delay does not flip the check back.
                                if ( !m_bClickEventDisable )
                                {
                                    if ( m_arrGridInfo.get(m_nRow)[m_nSelectedColumn].bCheck )
                                        m_arrGridInfo.get(m_nRow)[ m_nSelectedColumn ].bCheck = false;
                                    else
                                        m_arrGridInfo.get(m_nRow)[ m_nSelectedColumn ].bCheck = true;
                                }
                            }
                        }

                        case 0:
                        case 3:
                        case 4:
                        case 9:
                        case 10:
                        {
                            // A release after a long press only clears the flag and fires no
                            // click.
                            if ( m_bLongPressed == true )
                            {
                                m_bLongPressed = false;
                            }
                            else
                            {
                                m_nScriptRow = m_nSelectedRow = m_nRow;
                                ObjectUtils.eventCall( m_pSelf, 101 );
                                // 이벤트 콜 후 잠시 클릭 이벤트를 막는다
                                m_bClickEventDisable = true;
                                m_handlerClickDelay.sendEmptyMessageDelayed( 0, 300 );
                            }
                            break;
                        }

                        default:
                            break;
                    }

                    invalidate();

                    if( m_bHorScroll )
                    {
                        switch( $SWITCH_TABLE$axis$form$objects$grid$AxGridValue$DataType()[m_type.ordinal()] )
                        {
                            // The type decides which paired row needs a redraw. The size check
                            // guards against a row index beyond that list.
                            case 1:
                                if ( m_arrRowHor.size() > m_nRow )
                                    m_arrRowHor.get(m_nRow).invalidate();
                                break;
                            case 2:
                                if ( m_arrRowMain.size() > m_nRow )
                                    m_arrRowMain.get(m_nRow).invalidate();
                                break;
                        }
                    }
                }
            }

            // Touch state is cleared on every path, including drag end and disabled cells.
            m_bPressed = false;
            m_nPressX = -1;
            m_nSelectedColumn = -1;
            m_nSelectedRow = -1;

            m_pTouchedRow = null;
        }
    }
}
