package axis.form.objects.grid;

import axis.common.AxisImageManager;
import axis.form.util.ObjectUtils;

public class AxGridEx extends AxBaseGrid
{
	private AxisImageManager m_Imanager = null;
    private float	m_nHeadHeight = 0;		//merged header시에 row 하나의 높이
    private int		m_nDraggingColumn 		= -1; //head가 drag되고 있는 경우 어떤 column이 drag됐는가..
    private int		m_nDraggingColumnPosition 		= -1; //head가 drag되고 있는 경우 어떤 column의 위치로.
    boolean m_bColumnDragged = false;
    private float     m_fColumnDragX = -1;
    private int		m_nMergeHeadCount = 0;

    private boolean	m_bMultiLine = false; //head multiline flag
    private boolean	m_bInnerLine = false; //head inner line draw flag
    private GridFormListener m_pGridFormListener = new GridFormListener();
	
	@Override
	protected void drawHead(Canvas canvas, boolean bFixedRegionScrollable) {
		float x,y = 0,w,h = m_nHeadHeight;
        int j;
        String str;

        m_paintLine.setColor(m_nHeadLineColor);


        // The dragged column is skipped here and painted last as a translucent ghost, so it stays
        // above the other heads.
        for(j=0;j<m_nColumnCount;j++)
        {
            if(j != m_nDraggingColumn && m_arrColumnInfo[j].bVisible && m_arrColumnInfo[j].nMergeUpperColumn < 0)
            {
            	// Each call paints only one region: the columns whose bHorizontalScroll equals the
            	// flag passed in.
            	if(bFixedRegionScrollable != m_arrColumnInfo[j].bHorizontalScroll)
            		continue;
                y = m_arrColumnInfo[j].fHeadTop;
                // the height of a multi-line merged head is kept for the following columns
                if(m_arrColumnInfo[j].nMultiLineMergeCount > 0)
                    h = m_arrColumnInfo[j].fHeadHeight;
                w = m_arrColumnInfo[j].fWidth;
                // While a head is dragged, the columns between its old and new slot shift by its
                // width to open a gap. For example, dragging column 4 (width 50) to position 1
                // moves columns 1 to 3 right by 50, and dragging column 1 to position 3 moves
                // columns 2 and 3 left.
                if(m_nDraggingColumn >= 0 && j < m_nDraggingColumn && j >= m_nDraggingColumnPosition)
                    x = m_arrColumnInfo[j].fLeft + m_arrColumnInfo[m_nDraggingColumn].fWidth;
                else if(j > m_nDraggingColumn && j <= m_nDraggingColumnPosition)
                    x = m_arrColumnInfo[j].fLeft - m_arrColumnInfo[m_nDraggingColumn].fWidth;
                else
                    x = m_arrColumnInfo[j].fLeft;
               
                //head background color
                m_paintBack.setColor(m_arrColumnInfo[j].nHeadBackColor);
                // With inner lines, the fill starts one pixel lower, which leaves the top edge
                // free for the separator.
                if(m_bInnerLine)
                	canvas.drawRect(x, y + 1, x + w, y + h, m_paintBack);
                else
                	canvas.drawRect(x, y, x + w, y + h, m_paintBack);
                
	            //head background image drawing
	            if(m_arrColumnInfo[j].drawableHeadImage != null)
	            {
	            	if(m_bInnerLine)
	            		m_arrColumnInfo[j].drawableHeadImage.setBounds((int)x, (int)(y + 1), (int)(x + w), (int)(y + h));
	            	else
	            		m_arrColumnInfo[j].drawableHeadImage.setBounds((int)x, (int)y, (int)(x + w), (int)(y + h));
	                m_arrColumnInfo[j].drawableHeadImage.draw(canvas);
	            }
                
                if(m_arrColumnInfo[j].drawableHeadIconImage != null)
	            {
                	// The icon spans from fHeadIconLeft to the column's right edge.
                	if(m_bInnerLine)
                		m_arrColumnInfo[j].drawableHeadIconImage.setBounds((int)(m_arrColumnInfo[j].fHeadIconLeft), (int)(y + 1), (int)(x + w), (int)(y + h));
                	else
                		m_arrColumnInfo[j].drawableHeadIconImage.setBounds((int)(m_arrColumnInfo[j].fHeadIconLeft), (int)(y), (int)(x + w), (int)(y + h));
	                m_arrColumnInfo[j].drawableHeadIconImage.draw(canvas);
	            }

                str = "";
                
                if(m_arrColumnInfo[j].prop.m_head != null)
                    str = m_arrColumnInfo[j].strHead;
                if (m_arrSort[j] == 0)
                    str += "";
                else if (m_arrSort[j] == 1)
                    str += "";
                //head color
                m_arrColumnInfo[j].paintHeadText.setColor(m_arrColumnInfo[j].nHeadTextColor);

                ObjectUtils.drawText(canvas, m_arrColumnInfo[j].paintHeadText, str, x, y, w, h, 0.0f, m_arrColumnInfo[j].prop.m_headAlignment, m_arrColumnInfo[j].nHeadFontStyle, m_arrColumnInfo[j].bResize);
                if(!bFixedRegionScrollable)
            		x -= 1;
                if(m_bMultiLine && m_bInnerLine && m_arrColumnInfo[j].nMergeUpperColumn < 0)
                {
                	// The top head row gets no separator, since y - 1 would be above the canvas.
                	if(y > 0)
                	canvas.drawLine(x, y - 1, x + w, y - 1, m_paintLine);
                }
                
            }
        }
        //vertical line drawing for head
        if(m_bVerLine)
        {
                for(j=0;j<m_nColumnCount;j++)
                {
                    if(j != m_nDraggingColumn && m_arrColumnInfo[j].bVisible && m_arrColumnInfo[j].nMergeUpperColumn < 0)
                    {
                        if(bFixedRegionScrollable != m_arrColumnInfo[j].bHorizontalScroll)
                            continue;

                        y = m_arrColumnInfo[j].fHeadTop;
                        // The right edge is truncated to a whole pixel.
                        x = (int)(m_arrColumnInfo[j].fLeft + m_arrColumnInfo[j].fWidth);
                        //no vertical line outside the visible area
                        if(!bFixedRegionScrollable && x >= m_nWidth)
                            continue;
                        else if(bFixedRegionScrollable && x >= m_nHorScrollContainerWidth)
                            continue;

                        // In the fixed region, the last line before a scrolling column is pulled
                        // one pixel left.
                        if(!bFixedRegionScrollable && m_bHorScroll && j < m_nColumnCount - 1 && m_arrColumnInfo[j+1].bHorizontalScroll)
                            x -= 1;
                        
                        // A multi-line head draws the line for one row height only. A single-line
                        // head draws it through the whole head.
                        if(m_bMultiLine)
                        	canvas.drawLine(x, y, x, y + m_nHeadHeight, m_paintLine);
                        else
                        	canvas.drawLine(x, 0, x, m_nHeadTotalHeight - 1, m_paintLine);

                    }

                }
        }
        
        if (m_bColumnDragged)
        {
            m_paintBack.setColor(m_arrColumnInfo[m_nDraggingColumn].nHeadBackColor);
            // m_paintBack is shared, so the alpha is put back to 255 after the ghost is drawn.
            m_paintBack.setAlpha(100);

            w = m_arrColumnInfo[m_nDraggingColumn].fWidth;
            // The ghost is centred on the drag point. For example, width 80 at x 200 gives 160 to
            // 240.
            x = m_fColumnDragX - (w / 2);
            h = m_nHeadTotalHeight;
            canvas.drawRect(x, y, x+w, y+h, m_paintBack);
            m_paintBack.setAlpha(255);

            if (m_arrColumnInfo[m_nDraggingColumn].strHead != null)
                str = m_arrColumnInfo[m_nDraggingColumn].strHead;
            else
                str = "";

            x = m_fColumnDragX - (w / 2);

            m_arrColumnInfo[m_nDraggingColumn].paintHeadText.setColor(m_arrColumnInfo[m_nDraggingColumn].nHeadTextColor);
            ObjectUtils.drawText(canvas, m_arrColumnInfo[m_nDraggingColumn].paintHeadText, str, x, 0.0f, w, h, 0.0f, m_arrColumnInfo[m_nDraggingColumn].prop.m_headAlignment, m_arrColumnInfo[m_nDraggingColumn].nDataFontStyle, m_arrColumnInfo[m_nDraggingColumn].bResize);
            
        }

        
        // The line paint is shared with the body, so the body line color is restored here.
        m_paintLine.setColor(m_nLineColor);
	}
	void drawHeadMerge(Canvas canvas, int iStartColumn, int iEndColumn, boolean bFixedRegionScrollable)
    {
        int i,j,k,l, m;
        float x,y,w,h;


        m_paintLine.setColor(m_nHeadLineColor);

        for(j=iStartColumn;j<=iEndColumn;j++)
        {
            if(m_arrColumnInfo[j].bVisible)
            {
                x = m_arrColumnInfo[j].fLeft;
            
                // Each merged head row has height m_nHeadHeight. Row i starts at i *
                // m_nHeadHeight.
                for(i=0;i<m_nMergeHeadCount;i++) 
                {
                    h = m_nHeadHeight;
                    y = i * h;

                    // Cells flagged as merged are covered by the cell to their left or above, so
                    // they are not drawn.
                    if ((m_arrColumnInfo[j].arrMergeHeadVMerge[i])||(m_arrColumnInfo[j].arrMergeHeadHMerge[i]))
                        continue;

                    w = m_arrColumnInfo[j].fWidth;
                    l = j + 1;
                    // Width grows over the following columns while they are horizontally merged,
                    // and never past iEndColumn.
                    for (k = j + 1; k <= iEndColumn; k++, l++)
                    {
                        if (m_arrColumnInfo[l].arrMergeHeadHMerge[i])
                            w += m_arrColumnInfo[l].fWidth;
                        else
                            break;
                    }

                    m = i;
                    // Height grows over the rows below while they are vertically merged. m ends on
                    // the last row of the span. For example, with rows of 20 and row 1 merged into
                    // row 0, h is 40 and m is 1.
                    for (m = i; m < m_nMergeHeadCount - 1; m++)
                    {
                        if (m_arrColumnInfo[j].arrMergeHeadVMerge[m + 1])
                            h += m_nHeadHeight;
                        else
                            break;
                    }

                    m_paintBack.setColor(m_arrColumnInfo[j].nHeadBackColor);

                    if(bFixedRegionScrollable)
                    	canvas.drawRect(x, y + 1, x + w, y + h, m_paintBack);
                    else
                    	canvas.drawRect(x, y, x + w, y + h, m_paintBack);
                    
                    //head background image draw
                    if(m_arrColumnInfo[j].drawableHeadImage != null)
    				{
    				    if(bFixedRegionScrollable)
    		    			m_arrColumnInfo[j].drawableHeadImage.setBounds((int)x, (int)(y + 1), (int)(x + w), (int)(y + h));
    		    		else
    		    			m_arrColumnInfo[j].drawableHeadImage.setBounds((int)x, (int)(y), (int)(x + w), (int)(y + h));
                        m_arrColumnInfo[j].drawableHeadImage.draw(canvas);
    				}
                
                    if(m_arrColumnInfo[j].drawableHeadIconImage != null)
                    {
                    	if(bFixedRegionScrollable)
    		    			m_arrColumnInfo[j].drawableHeadIconImage.setBounds((int)(m_arrColumnInfo[j].fHeadIconLeft), (int)(y + 1), (int)(x + w), (int)(y + h));
    		    		else
    		    			m_arrColumnInfo[j].drawableHeadIconImage.setBounds((int)(m_arrColumnInfo[j].fHeadIconLeft), (int)(y), (int)(x + w), (int)(y + h));
                        m_arrColumnInfo[j].drawableHeadIconImage.draw(canvas);
                    }

                    m_arrColumnInfo[j].paintHeadText.setColor(m_arrColumnInfo[j].nHeadTextColor);

                    // The text is taken from row m, the bottom row of the span.
                    ObjectUtils.drawText(canvas, m_arrColumnInfo[j].paintHeadText, m_arrColumnInfo[j].arrMergeHeadText[m], x, y, w, h, 0.0f, m_arrColumnInfo[j].prop.m_headAlignment, m_arrColumnInfo[j].nHeadFontStyle, m_arrColumnInfo[j].bResize);


                    // Below fixed columns, the bottom line sits one pixel higher.
                    if(j >= m_nFixedColumn)
                    	y += h;
                    else
                    	y += h-1;

                    canvas.drawLine(x, y, x + w, y, m_paintLine);

                    // This skips the rows covered by the span, because the loop then continues at
                    // m + 1.
                    i = m;
                }
            }
        }

        if(m_bVerLine)
        {
                for(j=iStartColumn;j<=iEndColumn;j++)
                {
                    if(j != m_nDraggingColumn && m_arrColumnInfo[j].bVisible && m_arrColumnInfo[j].nMergeUpperColumn < 0)
                    {
                    	if(bFixedRegionScrollable == m_arrColumnInfo[j].bHorizontalScroll)
                    	{
	                        x = (int)(m_arrColumnInfo[j].fLeft + 0);
	
	                        //no vertical line outside the visible area
	                        if(!bFixedRegionScrollable && x >= m_nWidth)
	                            continue;
	                        else if(bFixedRegionScrollable && x >= m_nHorScrollContainerWidth)
	                            continue;
	
	                        if(!bFixedRegionScrollable && m_bHorScroll && j < m_nColumnCount - 1 && m_arrColumnInfo[j+1].bHorizontalScroll)
	                            x -= 1;
	                        
	                        for(i=0;i<m_nMergeHeadCount;i++) 
	                        {
	                        	// A vertical line is drawn only from cells that start a span, and
	                        	// it runs the full span height.
	                        	if(!(m_arrColumnInfo[j].arrMergeHeadVMerge[i]) && !(m_arrColumnInfo[j].arrMergeHeadHMerge[i]))
	                        	{
	                        		y = i * m_nHeadHeight;
	                        		h = m_nHeadHeight;
	                                for(k=i;k<m_nMergeHeadCount-1;k++) 
	                                {
	                                	if(m_arrColumnInfo[j].arrMergeHeadVMerge[k+1])
	                                		h += m_nHeadHeight;
	                                	else
	                                		break;
	                                }
	                                // Rows covered by the span are skipped the same way as in the
	                                // fill loop.
	                                i = k;
	                                canvas.drawLine(x, y, x, y + h, m_paintLine);
	                        	}
	                        }
                    	}
                    }
                }
            
        }
        
        m_paintLine.setColor(m_nLineColor);
        
    }

	@Override
	public void free() 
    {
    	// Order info is saved before clear(), while the column data still exists.
    	if(m_bOrderInfoChanged)
    		saveGridOrderInfo();
    	
    	m_pGridFormListener = null;
    	clear();
    	m_Imanager.release();
    	super.free();
    }

    @Override
    public String getItemData(int nRow, int nColumn) 
    {
    	String strData = "";
    	
    	// Out-of-range indexes return null, not an empty string.
    	if(nRow < 0 || nRow >= m_arrGridInfo.size() ||
    			nColumn < 0 || nColumn >= m_nColumnCount)
    		return null;
    	
    	if(m_arrColumnInfo[nColumn].prop == null)
    		return null;
    	
        // For a custom cell (cellKind 4) that has an item, the item's data is returned as it is.
        if (m_arrColumnInfo[nColumn].prop.m_cellKind == 4 && m_arrGridInfo.get(nRow)[nColumn].customGridItem != null)
            strData = m_arrGridInfo.get(nRow)[nColumn].customGridItem.getData();
        else
            strData = super.getItemData(nRow, nColumn);
        
        return strData;
    }

    @Override
    public String getItemData(int nRow, int nColumn, int nCodeCount)
    {
    	String strData = "";
    	
    	if(nRow < 0 || nRow >= m_arrGridInfo.size() ||
    			nColumn < 0 || nColumn >= m_nColumnCount)
    		return null;
    	
    	if(m_arrColumnInfo[nColumn].prop == null)
    		return null;
    	
        if (m_arrColumnInfo[nColumn].prop.m_cellKind == 4 && m_arrGridInfo.get(nRow)[nColumn].customGridItem != null)
            strData = m_arrGridInfo.get(nRow)[nColumn].customGridItem.getData();
        else
        {
            strData = m_arrGridInfo.get(nRow)[nColumn].strData;

            // A negative nCodeCount returns the raw cell data without conversion.
            if (nCodeCount < 0)
                return strData;

            // Kind 1 is converted with fill "0" and false. All other kinds pass true.
            if (m_arrColumnInfo[nColumn].prop.m_kind == 1)
                strData = ObjectUtils.convertStringToNString(strData, nCodeCount, false, "0");
            else
            	strData = ObjectUtils.convertStringToNString(strData, nCodeCount, true);
        }

        return strData;
    }
}
