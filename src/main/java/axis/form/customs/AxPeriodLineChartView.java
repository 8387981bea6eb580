/*
 * Draws a single-series line chart inside a form, optionally with a percentage change that getData
 * reports as text. The outer form reads a show-rate flag from its layout data and sizes a plot
 * area. It hands tab-separated numbers to a private FrameLayout. On each setData, that view
 * recomputes the line color, the value range, the pixel positions and the rate, then redraws. The
 * rate it computes is written into the outer form's m_dRate, so getData reflects the last series
 * loaded.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;

import java.util.ArrayList;

public class AxPeriodLineChartView extends AxisForm 
{

    private final static float RATE_TEXT_HEIGHT = AxisLayout.sharedLayout().convertToHeight(0);
    private boolean m_bShowRate;
    private double m_dRate;
    private CustomPeriodLineChartView m_pChart;
    /**
     * Keeps the full form rect as passed to the constructor; the inner view strokes it as a border
     * when the rate is hidden.
     */
    private Rect m_pViewRect;
    
    public AxPeriodLineChartView(Context context, fmProperties.foLayoutProperties pProp, Rect rect) 
    {
        super(context, pProp, rect);
        m_pViewRect = rect;
        
        // With no data the rate stays hidden; with data, the text between the first and second '='
        // must be exactly "true".
        if (pProp.m_data !=null)
        {
            // the rate is shown when the data reads "<key>=true"
            String[] arr = pProp.m_data.split("=");
            boolean b = arr.length > 1 && arr[1].equals("true"); 

            m_bShowRate = b;
        }
        else m_bShowRate = false;

        // The plot area is inset by two scaled units on every side, and when the rate is shown its
        // bottom edge is raised further by RATE_TEXT_HEIGHT.
        Rect pViewRect = null;
        if (m_bShowRate)
        {
            pViewRect = new Rect( (int) AxisLayout.sharedLayout().convertToWidth(2), (int) AxisLayout.sharedLayout().convertToHeight(2),
            rect.width()-(int) AxisLayout.sharedLayout().convertToWidth(2), rect.height()-(int) AxisLayout.sharedLayout().convertToHeight(2)-(int) RATE_TEXT_HEIGHT);
        }
        else 
        {
            pViewRect = new Rect( (int) AxisLayout.sharedLayout().convertToWidth(2), (int) AxisLayout.sharedLayout().convertToHeight(2),
            rect.width()-(int) AxisLayout.sharedLayout().convertToWidth(2), rect.height()-(int) AxisLayout.sharedLayout().convertToHeight(2));
        }

        // The chart view spans the whole form rect, placed by its left/top margins, while
        // pViewRect only bounds the plotted line inside it; background color 0 leaves it
        // transparent.
        m_pChart = new CustomPeriodLineChartView(context, pViewRect);
        FrameLayout.LayoutParams pParam = new FrameLayout.LayoutParams(rect.width(), rect.height(), Gravity.LEFT | Gravity.TOP);
        pParam.setMargins(rect.left, rect.top, 0, 0);
        m_pChart.setLayoutParams(pParam);
        m_pChart.setBackgroundColor(0);
    }
    
    @Override
    public void clear() 
    {
    }

    @Override
    public void free() 
    {
        // After this the chart reference is null, so setChartData must not run on a freed form.
        m_pChart.free();
        m_pChart = null;
    }

    @Override
    public long getBackColor() 
    {
        return 0;
    }

    @Override
    public int getColCount() 
    {
        return 0;
    }

    @Override
    public String getData() {
        // m_dRate is set by the inner view's calculate, so it is 0 until a series has been loaded.
        if(m_bShowRate==true)
        {
            String strRate =""; 

            // Example: a rate of -3.456 yields "-▼  3.46%" and 2.5 yields "+▲  2.50%"; a zero rate
            // counts as rising and gets the plus sign.
            if(m_dRate<0)
                strRate = String.format("-\u25BC  %.2f%%", Math.abs(m_dRate));
            else
                strRate = String.format("+\u25B2  %.2f%%", m_dRate);
            return strRate;
        }
        else
        { 
            return null;
        }
    }
    
    @Override
    public String getGridHeader() 
    {
        return null;
    }

    @Override
    public int getGridHeaderLength() 
    {
        return 0;
    }

    @Override
    public String getItemData(int nRow, int nCol) 
    {
        return null;
    }

    @Override
    public Rect getRect(boolean containerRelative) 
    {
        return null;
    }

    @Override
    public int getRowCount() 
    {
        return 0;
    }

    @Override
    public long getTextColor() 
    {
        return 0;
    }

    @Override
    public int getValidRowCount() 
    {
        return 0;
    }

    @Override
    public View getView() 
    {
        return m_pChart;
    }

    @Override
    public void insert(int nRow, String pData) 
    {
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
    public void pushData(String pData) 
    {
    }

    @Override
    public void pushItemData(String pItemData, int nRow, int nCol) {
    }

    @Override
    public void pushObject(String pObjectName, ArrayList<AxisPush> pPushList, AxisPush pPush) {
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
    public void remove(int nRow) 
    {
    }

    @Override
    public void setAllData(String pData) 
    {
    }

    @Override
    public void setBackColor(long color) 
    {
    }

    public void lu_setChartLineData(String pData)
    {
        setChartData(pData);
    }

    /**
     * Expects tab-separated numbers such as "100\t102.5\t99". Each token goes through
     * Double.parseDouble, so an empty string or any non-numeric token throws NumberFormatException
     * before the chart is touched. A fresh list is built each call and handed over to the chart
     * view.
     */
    public void setChartData(String pData)
    {
        ArrayList<Double> data = new ArrayList<Double>();
        String[] arrData = pData.split("\t");
        for(int i=0;i<arrData.length;i++)
        {
            data.add(Double.parseDouble(arrData[i]));
        }
        m_pChart.setData(data);
    }

    @Override
    public void setData(String pData, boolean processEvent) 
    {
    }

    @Override
    public void setData(byte[] pBuffer, int nOffset, int nLength) 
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
    public void setGridHeader(String pData) 
    {
    }

    @Override
    public void setItemData(String pData, int nRow, int nCol, boolean bRepaint) 
    {
    }

    @Override
    public void setLayout(Rect pRect, boolean containerRelative) 
    {
    }

    @Override
    public void setRect(Rect pRect) 
    {
    }

    @Override
    public void setTextColor(long color) 
    {
    }

    @Override
    public void setVisible(boolean visible) 
    {
    }

    @Override
    public void timeout(int milliSeconds) 
    {
    }


    /**
     * Owns the series and the pixel coordinates derived from it. All derived state is rebuilt
     * together in setData, and onDraw only reads it.
     */
    private class CustomPeriodLineChartView extends FrameLayout
    {
        private Rect m_pRect;
        private ArrayList<Double> m_pData;
        private ArrayList<Double> m_pYPosition;
        private ArrayList<Float> m_pXPosition;

        private double m_pMax;
        private double m_pMin;
        private Paint m_pChartLinePaint;

        public CustomPeriodLineChartView(Context context, Rect rect) {
            super(context);
            m_pRect = rect;
        }

        private void setPaint()
        {
            m_pChartLinePaint = new Paint();
            m_pChartLinePaint.setStyle(Paint.Style.STROKE);
            m_pChartLinePaint.setStrokeWidth(AxisLayout.sharedLayout().convertToHeight(3)*0.7f);
            m_pChartLinePaint.setAntiAlias(true);
            // Reading the first element means setData requires a non-empty list; the color depends
            // only on the first and last values, not on the points between.
            double dFirstValue = m_pData.get(0);
            double dLastValue = m_pData.get(m_pData.size()-1);

            // falling series and rising series use different colors
            if(dFirstValue > dLastValue)
                m_pChartLinePaint.setColor(AxisColor.getARGB(49));
            else
                m_pChartLinePaint.setColor(AxisColor.getARGB(48));
        }

        /**
         * Lists that are still null because setData has not run are skipped.
         */
        public void free() 
        {
            m_pRect = null;

            if(m_pData != null)
                m_pData.clear();
            m_pData = null;

            if(m_pXPosition != null)
                m_pXPosition.clear();
            m_pXPosition = null;

            if(m_pYPosition != null)
                m_pYPosition.clear();
            m_pYPosition = null;
        }
        private void drawChart(Canvas canvas)
        {
            // Nothing is drawn until calculate has filled both position lists.
            if(m_pYPosition == null || m_pYPosition.size() < 1 || m_pXPosition == null || m_pXPosition.size() < 1)
            {
                return;
            }
            else
            {
                float dTempX = m_pXPosition.get(0).floatValue();
                Path pChartPath = new Path();
                pChartPath.moveTo(dTempX, m_pYPosition.get(0).floatValue());

                for(int i=1;i<m_pYPosition.size();i++)
                {
                    if(m_pXPosition.size()<=i)
                        return;

                    float dX = m_pXPosition.get(i).floatValue();
                    if(m_pYPosition.get(i-1)==null)
                        return;
                    // -1E20 marks a missing value; the line stops there
                    if(m_pYPosition.get(i)==-1E20)
                        break;
                    float dStartPointX = dTempX;
                    float dStartPointY = m_pYPosition.get(i-1).floatValue();
                    float dEndPointX = dX;
                    float dEndPointY = m_pYPosition.get(i).floatValue();
                    // The control point equals the segment's start point, so each quadTo renders
                    // as a straight segment from the previous point to this one.
                    pChartPath.quadTo(dStartPointX, dStartPointY, dEndPointX, dEndPointY);

                    dTempX = dX;
                }
                canvas.drawPath(pChartPath, m_pChartLinePaint);
            }
        }


        private void drawChartFrame(Canvas canvas)
        {
            // The border uses the whole form rect, not the inset plot area, and is drawn only when
            // the rate is hidden.
            if(m_bShowRate==false)
            {
                Paint pRectFramePaint = new Paint();
                pRectFramePaint.setColor(AxisColor.getARGB(31));
                pRectFramePaint.setStyle(Paint.Style.STROKE);
                pRectFramePaint.setStrokeWidth(AxisLayout.sharedLayout().convertToWidth(1));
                canvas.drawRect(m_pViewRect, pRectFramePaint);
            }
        }

        private void calculateMaxMin()
        {
            // Seeds are chosen so any real value replaces them on the first comparison.
            m_pMax = -1E20;
            m_pMin = 1E20;
            for(int i=0;i<m_pData.size();i++)
            {
                if(m_pData.get(i) > m_pMax)
                    m_pMax = m_pData.get(i);
                if(m_pData.get(i) < m_pMin)
                    m_pMin = m_pData.get(i);
            }
            // leave a 20% margin above the maximum (and below a negative minimum)
            m_pMax = m_pMax + (m_pMax-m_pMin)*0.2;
            // The lower margin uses the already enlarged max. Example: for -10 and 10 the max
            // becomes 14 and the min becomes -10-(14+10)*0.2=-14.8. For 10 and 20 the max becomes
            // 22 and the min stays 10.
            if(m_pMin<0)m_pMin = m_pMin - ( m_pMax-m_pMin)*0.2;

        }
        private void calculate()
        {
            if(m_pData != null && m_pData.size()>=1)
            {
                if(m_pYPosition != null)
                    m_pYPosition.clear();
                else
                    m_pYPosition = new ArrayList<Double>();

                // Percent change from the first value to the last, e.g. 100 then 97 gives -3.
                m_dRate = (m_pData.get(m_pData.size()-1)-m_pData.get(0))/m_pData.get(0)*100;
                for(int i=0;i<m_pData.size();i++)
                {
                    // Depends on calculateMaxMin having set m_pMax and m_pMin first.
                    double dYPoint = getConvertPosition(m_pData.get(i)); 
                    m_pYPosition.add(new Double(dYPoint));
                }

                if(m_pXPosition != null)
                    m_pXPosition.clear();
                else
                    m_pXPosition = new ArrayList<Float>();

                // Each point gets an equal slot of the plot width and sits at its centre: a width
                // of 300 with three points gives slots of 100 and X positions 50, 150 and 250 past
                // the left edge.
                float dRangeX = (float) m_pRect.width()/m_pYPosition.size();
                float dXPoint = dRangeX/2 + m_pRect.left;
                m_pXPosition.add(dXPoint);

                for(int i=1;i<m_pYPosition.size();i++)
                {
                    float dXPos = dRangeX*i + m_pRect.left + dRangeX/2;
                    if(m_pYPosition.get(i-1)==null)
                        return;
                    m_pXPosition.add(dXPos);
                }
            }

        }
        /**
         * Maps a value so the min lands at the rect height and the max at 0; Y is not offset by
         * the rect top. Example: with min 10, max 22 and height 120, the value 16 gives
         * 120-6*120/12=60.
         */
        public double getConvertPosition(double dValue)
        {
            if(dValue == -1E20)
            {
                return dValue;
            }
            else if(m_pMax == m_pMin)
            {
                if(m_pMax == 0)
                    return m_pRect.height();
                else
                    return m_pRect.height()/2 ;
            }
            else
            {
                return m_pRect.height() - (dValue-m_pMin)*m_pRect.height()/(m_pMax-m_pMin);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) 
        {
            super.onDraw(canvas);

            // The line is drawn first so the border is painted over it.
            drawChart(canvas);
            drawChartFrame(canvas);

        }

        public void setData(ArrayList<Double> data)
        {
            // The list passed in by the previous call is emptied, so the view treats each list it
            // receives as its own.
            if(m_pData!=null)
            {
                m_pData.clear();
                m_pData = null;
            }
            m_pData = data;

            // setPaint needs the data for its color, and calculateMaxMin must precede calculate
            // because getConvertPosition reads the range. postInvalidate lets this run off the UI
            // thread.
            setPaint();  
            calculateMaxMin();
            calculate();
            postInvalidate();
        }

    }
    
}
