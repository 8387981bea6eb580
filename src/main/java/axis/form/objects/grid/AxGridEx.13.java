package axis.form.objects.grid;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisImageManager;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.form.util.ObjectUtils;
import java.util.ArrayList;

public class AxGridEx extends AxBaseGrid {
    private class axGridView extends AxGridView {

        @Override
        protected void onDraw(Canvas canvas) {
            int color = (int) AxisColor.getColor(m_Prop.m_paintColor, m_Prop.m_alpha);
            canvas.drawColor(color);

            // In the COMBINE style this view paints the header of the fixed columns, then a line
            // under it.
            if(m_style == AxGridValue.GridStyle.COMBINE && m_nFixedColumn > 0 && m_nHeadTotalHeight > 0){
                if(m_bMerge){
                    drawHeadMerge(canvas, 0, m_nFixedColumn -1, false);
                }else{
                    drawHead(canvas, false);
                }
                canvas.drawLine(0, m_nHeadTotalHeight-1, m_nWidth, m_nHeadTotalHeight-1, m_paintLine);

            }

            // Draws the one-pixel outer border on all four edges in the COMBINE style.
            if(m_style == AxGridValue.GridStyle.COMBINE){
                canvas.drawLine(0, 0, m_nWidth-1, 0, m_paintLine);

                canvas.drawLine(0, 0, 0, m_nHeight-1, m_paintLine);
                canvas.drawLine(m_nWidth-1, 0, m_nWidth-1, m_nHeight, m_paintLine);
                canvas.drawLine(0, m_nHeight-1, m_nWidth, m_nHeight-1, m_paintLine);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Touches are ignored while either scroll is running, so header taps do not fire
            // during a scroll.
            if(m_bHorScrolling || m_bVerScrolling){
                return false;
            }
            switch(event.getAction()){
                case MotionEvent.ACTION_DOWN: // 처음 눌렀을때
                    touchHeadDown(event);
                    // ACTION_DOWN is consumed so that the MOVE and UP events of the same gesture
                    // reach this view.
                    return true;
                case MotionEvent.ACTION_MOVE: // 움직일때
                    return touchHeadMove(event);
                case MotionEvent.ACTION_UP: // 뗄때
                    touchHeadUp(event);
                    break;
            }
            return false;
        }

        @Override
        public void setProperties(fmProperties.foLayoutProperties properties) {
            // The insets are replaced only when non-null, and they are read before
            // super.setProperties runs.
            if(getRectInset() != null){
                m_RectInsets = getRectInset();
            }
            
            super.setProperties(properties);

            try{
                m_bMerge = (properties.m_subAttribute & 0x00000800) > 0;
                
                m_bMultiLine = (properties.m_subAttribute & 0x00000001) > 0;
                
                m_bInnerLine = (properties.m_subAttribute & 0x00004000) > 0;
                
                m_bColumnDragMode = (properties.m_subAttribute & 0x00008000) > 0;

                // Keeps the one-line heights, because the multi-line step below multiplies the
                // totals by the line count.
                m_nRowHeight = m_nRowTotalHeight;
                m_nHeadHeight = m_nHeadTotalHeight;

                m_Imanager = new AxisImageManager();

                if(m_bMultiLine == true){
                    for(int i = 0 ; i < m_nColumnCount;  i++){
                        if(ObjectUtils.isStringExist(properties.m_item.get(i).m_hint) == true){
                            // Runs before setColumnInfo, while the later setMultiLineMerge call
                            // needs the column tops set below.
                            setMultiLineMergeVisible(i);
                        }
                    }
                }
                // Finds the widest line among columns with property bit 2. A line ends at a 0x10
                // column or at the last column. For widths 100 and 50 followed by a 0x10 flag,
                // then 80, mainWidth is 150.
                int mainWidth = 0;
                int tmpWidth = 0;
                for(int idx=0; idx<m_nColumnCount; idx++){
                    if((properties.m_item.get(idx).m_properties & 2L) > 0){
                        tmpWidth += properties.m_item.get(idx).m_rect.width();
                    }

                    if(idx == m_nColumnCount -1 || (properties.m_item.get(idx).m_attribute & 0x10L) > 0){
                        if(tmpWidth > mainWidth){
                            mainWidth = tmpWidth;
                        }
                        tmpWidth = 0;
                    }
                }

                // If every line fits the grid width there is no horizontal scroll, and all columns
                // are treated as fixed.
                if (mainWidth > properties.m_rect.width()) m_bHorScroll = true;
                else{
                    m_bHorScroll = false;
                    m_nFixedColumn = m_nColumnCount;
                }

                setColumnInfo(properties);

                if (m_bMerge) setMergeInfo();

                if (m_bMultiLine) {
                    // A column flagged 0x10 closes a line; columns after the last such one fill the remaining height.
                    int sx = 0;
                    // Starts at one line, and each 0x10 column adds another, even when it is the
                    // last column.
                    int row = 1;
                    float top = 0.0f;
                    float height = 0.0f;
                    for (int i = 0; i < m_nColumnCount; i++) {
                        if ((properties.m_item.get(i).m_attribute & 0x10L) > 0) {
                            row++;
                            float tmpTop = AxisLayout.sharedLayout().convertToHeight(
                                    properties.m_item.get(i).m_headHeight);

                            // A converted height of zero falls back to the one-line height.
                            if (tmpTop == 0.0f) tmpTop = m_nHeadHeight;

                            float tmpHeight = AxisLayout.sharedLayout().convertToHeight(
                                    properties.m_item.get(i).m_cellHeight);

                            if (tmpHeight == 0.0f) tmpHeight = m_nRowHeight;

                            for (int j = sx; j <= i; j++){
                                m_arrColumnInfo[j].fHeadTop = top;
                                m_arrColumnInfo[j].fCellTop = height;
                                m_arrColumnInfo[j].fHeadHeight = tmpTop;
                                m_arrColumnInfo[j].fCellHeight = tmpHeight;
                            }

                            top += tmpTop;
                            height += tmpHeight;
                            sx = i + 1;
                        }
                    }

                    // With a 20px header and one 0x10 flag on column 0, the header total becomes
                    // 40. The later columns get top 20 and height 20.
                    m_nHeadTotalHeight *= row;
                    m_nRowTotalHeight *= row;

                    // This loop is empty when the last column carries 0x10.
                    for(int idx=sx; idx<m_nColumnCount; idx++){
                        m_arrColumnInfo[idx].fHeadTop = top;
                        m_arrColumnInfo[idx].fCellTop = height;
                        m_arrColumnInfo[idx].fHeadHeight = m_nHeadTotalHeight - top;
                        m_arrColumnInfo[idx].fCellHeight = m_nRowTotalHeight - height;
                    }

                    for(int i = 0 ; i < m_nColumnCount;  i++){
                        if(ObjectUtils.isStringExist(properties.m_item.get(i).m_hint) == true){
                            setMultiLineMerge(i);
                        }
                    }
                }

                // When a NumberFormatException is caught these steps are skipped, so the paint and
                // layout are not rebuilt.
                initPaint();
                
                setRect(m_Rect);
                
            } catch(NumberFormatException e) {
                Log.w("Axis", "axGridEx "
                        + "setProperties NumberFormatException");
            }
        }

        @Override
        public void setRect(Rect rect) {
            m_Rect = null;
            m_Rect = rect;

            m_nHeight = rect.height();
            m_nWidth = rect.width();

            removeAllViews();
            setBackgroundColor(Color.TRANSPARENT);

            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(m_nWidth, m_nHeight, Gravity.TOP | Gravity.LEFT);
            param.topMargin = rect.top;
            param.leftMargin = rect.left;

            setLayoutParams(param);

            // The scroll area starts below the header and the fixed rows. A 40px header, 30px rows
            // and one fixed row give 70, so a 300px grid leaves 230 for scrolling.
            int nScrollStartY = m_nHeadTotalHeight + (m_nRowTotalHeight * m_nFixedRow);
            m_nVScrollHeight = m_nHeight - nScrollStartY;
             
            // The scroll view and container are created once and reused on later calls. Their
            // children and row lists are reset on every call.
            if (m_pScrollMain == null) {
                m_pScrollMain = new AxGridScrollView(m_context, (AxBaseGrid) m_pSelf);
            }

            FrameLayout.LayoutParams sparam = new FrameLayout.LayoutParams(m_nWidth, m_nVScrollHeight, Gravity.TOP | Gravity.LEFT);
            sparam.topMargin = nScrollStartY;

            m_pScrollMain.setLayoutParams(sparam);
            m_pScrollMain.setVerticalFadingEdgeEnabled(false);

            if (m_pContainerMain == null) {
                m_pContainerMain = new AxGridContainer(m_context, (AxBaseGrid) m_pSelf, AxGridValue.DataType.VERTICAL, AxGridValue.GridType.GridEx);
            }

            FrameLayout.LayoutParams cparam = new FrameLayout.LayoutParams(m_nWidth, m_nVScrollHeight, Gravity.TOP | Gravity.LEFT);
            m_pContainerMain.setLayoutParams(cparam);
            m_pContainerMain.setBackgroundColor(Color.TRANSPARENT);

            removeAllViews();
            m_pScrollMain.removeAllViews();
            m_pContainerMain.removeAllViews();

            m_arrRowMain = null;
            m_arrRowMain = new ArrayList<AxGridRow>();

            m_arrRowHor = null;
            m_arrRowHor = new ArrayList<AxGridRow>();

            if (m_bHorScroll)  addHorizontalScroll(nScrollStartY);
            else m_nHorScrollStartX = m_nWidth;

            m_pScrollMain.addView(m_pContainerMain);
            addView(m_pScrollMain);

            // updateGridLayout runs only when the row list is non-empty after the horizontal
            // setup.
            if(m_arrRowMain != null && m_arrRowMain.size() > 0){
                AxGridEx.this.updateGridLayout();
            }
        }
    }

    private AxisImageManager m_Imanager = null;
    private float m_nHeadHeight = 0;
    private float m_nRowHeight = 0;

    private boolean m_bColumnDragMode = false;
    boolean m_bMerge = false;
    
    private boolean m_bMultiLine = false;

    private boolean m_bInnerLine = false;
}
