/*
 * Draws a horizontal progress bar: a background rectangle with a filled bar over it whose width is
 * proportional to progress over max. The constructor reads the back color from the layout
 * properties, and reads bar color and max from a colon-separated data string. It then builds a
 * private View sized to the form rect. lu_setMax, lu_setProgress and clear store a value and ask
 * the view to rebuild its paints and rectangles from the outer fields, then redraw.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;

public class AxProgressBar extends AxisForm {

    /**
     * Keys recognised in the layout data string; any other key is ignored.
     */
    private static final String PROP_BAR_COLOR 		= "BarColor";
    private static final String PROP_MAX 			= "Max";

    private Context 						m_pContext 		= null;
    private Rect 							m_Rect 			= null;
    private axProgressBarSubView 			m_pView 		= null;
    private int 							m_nMax 			= 0;
    private int 							m_nProgress 	= 0;
    /**
     * Both colors hold ARGB values resolved through AxisColor.getColor; the bar color stays 0
     * unless BarColor is given.
     */
    private int 							m_nBackColor 	= 0;
    private int 							m_nBarColor		= 0;

    public AxProgressBar(Context context, fmProperties.foLayoutProperties pProp,
            Rect rect) {
        super(context, pProp, rect);
        setProperties(context, pProp, rect);
    }

    private void setProperties(Context context, fmProperties.foLayoutProperties pProp,
            Rect rect) {

        m_pContext        = context;
        m_Rect            = rect;
        m_nBackColor    = (int)(AxisColor.getColor((int)pProp.m_paintColor));

        // data has the form "key=value:key=value"
        if (ObjectUtils.isStringExist(pProp.m_data)){
            String data = pProp.m_data;
            try{
                String[] pSplitList = data.split(":");
                // Max defaults to 5 only when a data string exists; without one it stays 0, which
                // draws no bar.
                m_nMax = 5;
                for(int i =0;i<pSplitList.length;i++)
                {
                    String[] pPropertyData = pSplitList[i].split("=");
                    // Entries lacking a value after '=' are skipped.
                    if(pPropertyData.length < 2) continue;
                    if(pPropertyData[0].equals(PROP_BAR_COLOR))
                    {
                        m_nBarColor = (int) AxisColor.getColor(Integer.parseInt(pPropertyData[1]));
                    }
                    else
                    {
                        if (pPropertyData[0].equals(PROP_MAX))
                        {
                            m_nMax = Integer.parseInt(pPropertyData[1]);
                        }
                    }
                }
            }catch (Exception e)
            {
                // A non-numeric value stops parsing at that entry, and settings read before it are
                // kept.
                e.printStackTrace();
            }
        }

        // The sub-view fills the form rect with no offset; its setData builds paints and rects
        // from the fields set above.
        m_pView = new axProgressBarSubView(m_pContext);
        m_pView.setBackgroundColor(0);
        if (m_pView != null)
        {
            FrameLayout.LayoutParams pParam = new FrameLayout.LayoutParams(m_Rect.width(),
                    m_Rect.height(), Gravity.LEFT | Gravity.TOP);
            pParam.setMargins(0, 0, 0, 0);
            m_pView.setLayoutParams(pParam);
            m_pView.setData();
            m_pView.setVisibility(View.VISIBLE);
            m_pView.setBackgroundColor(0);
        }

        // Rebuilds the bar with the final max, which may differ from the default the first setData
        // used.
        lu_setMax(m_nMax);
    }

    @Override
    public void clear() {
        // Empties the bar but keeps the current max.
        lu_setProgress(0);
    }

    @Override
    public void free() {
        if (m_pView != null) {
            m_pView.free();
            m_pView = null;
        }
    }

    @Override
    public long getBackColor() {
        return 0;
    }

    @Override
    public int getColCount() {
        return 0;
    }

    @Override
    public String getData() 
    {
        return null;
    }

    @Override
    public String getGridHeader() {
        return null;
    }

    @Override
    public int getGridHeaderLength() {
        return 0;
    }

    @Override
    public String getItemData(int gridRow, int gridColumn) {
        return null;
    }

    @Override
    public Rect getRect(boolean containerRelative) {
        return null;
    }

    @Override
    public int getRowCount() {
        return 0;
    }

    @Override
    public long getTextColor() {
        return 0;
    }

    @Override
    public int getValidRowCount() {
        return 0;
    }

    @Override
    public View getView() 
    {
        return m_pView;
    }

    @Override
    public void insert(int insertionRow, String data) {
    }

    @Override
    public boolean isEnable() 
    {
        return false;
    }

    @Override
    public boolean isVisible() 
    {
        return false;
    }

    @Override
    public void pushData(String data) 
    {
    }

    @Override
    public void pushItemData(String data, int gridRow, int gridColumn) {
    }

    @Override
    public void pushObject(String data1, ArrayList<AxisPush> pushes,
            AxisPush push) {
    }

    @Override
    public void refresh() 
    {
    }

    @Override
    public void reload() 
    {
    }

    @Override
    public void remove(int arg0) 
    {
    }

    @Override
    public void setAllData(String data) 
    {
    }

    @Override
    public void setBackColor(long color) 
    {
    }

    @Override
    public void setData(String data, boolean processEvent) 
    {
    }

    @Override
    public void setData(byte[] buffer, int offset, int length) 
    {
    }

    @Override
    public void setDomino() 
    {
    }

    @Override
    public void setEnable(boolean enable) 
    {
    }

    @Override
    public void setFocus() 
    {
    }

    @Override
    public void setGridHeader(String title) 
    {
    }

    @Override
    public void setItemData(String data, int gridRow, int gridColumn,
            boolean processEvent) {
    }

    @Override
    public void setLayout(Rect rect, boolean containerRelative) {
    }

    @Override
    public void setRect(Rect rect) {
    }

    @Override
    public void setTextColor(long color) {
    }

    @Override
    public void setVisible(boolean visible) {
    }

    @Override
    public void timeout(int arg0) {

    }

    public void lu_setMax(int nMax)
    {
        // Each setter stores the value first, so a call made while the view is null still takes
        // effect at the next rebuild.
        m_nMax = nMax;
        if (m_pView != null)
        {
            m_pView.setData();
        }
    }
    public void lu_setProgress(int nProgress)
    {
        m_nProgress = nProgress;

        if (m_pView != null)
        {
            m_pView.setData();
        }
    }

    private class axProgressBarSubView extends View
    {

        public axProgressBarSubView(Context context) {
            super(context);
        }

        private Paint 	m_paintBack		= null;
        private Paint 	m_paintBar		= null;
        private Rect 	m_rectBack		= null;
        private Rect 	m_rectBar		= null;

        private void setData()
        {
            if (m_paintBack == null) m_paintBack 		= new Paint();
            m_paintBack.setAntiAlias(true);
            m_paintBack.setColor(m_nBackColor);

            if (m_paintBar == null) m_paintBar = new Paint();
            m_paintBar.setAntiAlias(true);
            m_paintBar.setColor(m_nBarColor);

            m_rectBack	= new Rect(0, 0, m_Rect.width(), m_Rect.height());
            // Example: width 100, max 3, progress 2 gives 100/3=33 by integer division, times 2 =
            // 66, so full progress covers 99 pixels; a max of 0 or below gives an empty bar.
            int nBarWidth = (m_nMax > 0) ? (m_Rect.width()/m_nMax)*m_nProgress : 0;
            m_rectBar 	= new Rect(0, 0, nBarWidth, m_Rect.height());

            postInvalidate();
        }

        public void free() {
            if (m_paintBack != null) m_paintBack = null;
            if (m_paintBar != null) m_paintBar = null;

            if (m_rectBack != null) m_rectBack = null;
            if (m_rectBar != null) m_rectBar = null;

            // Also clears the outer form's view reference, so later setters only store their
            // values.
            m_pView = null;
        }

        @Override
        protected void onDraw(Canvas canvas) 
        {
            // The background is painted first and the bar on top of it.
            if (m_rectBack != null)
            {
                canvas.drawRect(m_rectBack, m_paintBack);
            }

            if (m_rectBar != null)
            {
                canvas.drawRect(m_rectBar, m_paintBar);
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
        {
            // Always reports the form rect size, whatever the measure specs request.
            setMeasuredDimension(m_Rect.width(), m_Rect.height());
        }
    }
}
