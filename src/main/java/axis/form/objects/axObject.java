/*
 * Provides a bare control whose view is an empty ViewGroup. It tracks a rectangle, the layout
 * properties and a visibility flag, and almost every other AxisForm operation does nothing and
 * returns 0, null or false. The constructor stores the properties, then lets subView.setProperties
 * apply the visible bit and replace the rectangle with the one from the properties.
 */
package axis.form.objects;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;

import java.util.ArrayList;

/**
 * 
 * 기본 객체 컨트롤
 *
 *
 */
public class axObject extends AxisForm
{
    private Rect m_Rect = null;

    private fmProperties.foLayoutProperties m_Prop = null;

    private subView m_pView = null;
    
    private boolean m_bVisible = true;
    
    /**
     * 
     *  생성자
     * 
     * @param pContext
     * @param prop
     * @param rect
     */
    public axObject(Context pContext, fmProperties.foLayoutProperties prop, Rect rect)
    {
        super(pContext, prop, rect);
        
        m_Prop = prop;
        m_Rect = rect;
        
        m_pView = new subView(pContext);
        // Runs after m_pView is assigned because setProperties calls setVisible, which uses
        // m_pView; the rectangle passed in is then replaced by prop.m_rect.
        m_pView.setProperties(prop);
    }
    
	public void free()
	{
		m_Rect = null;
	    m_Prop = null;
	    m_pView = null;
	}
	
    public void setFocus(){}
    public void setLayout(Rect rect, boolean bRefresh){}
    public long getBackColor()
    {
    	return	0;
    }
	public void setEnable(boolean enable){}
	public long getTextColor(){
		return 0;
	}

	/**
	 * true returns the rectangle from the layout properties and false the current one, which can
	 * differ after setRect.
	 */
	public Rect getRect(boolean prop){
        if(prop)
        	return m_Prop.m_rect;
        else
       		return m_Rect;
	}

	public void setBackColor(long cr){}

	public void setTextColor(long cr){
	}
	public View getView(){
		return m_pView;
	}

	public boolean isVisible(){
        return m_bVisible;
	}

	public boolean isEnable(){
		// Returns false whatever the enable bit in the properties says, since setEnable stores
		// nothing.
		return false;
	}

	public void setVisible(boolean visible){
		m_bVisible = visible;
		// Hidden views use INVISIBLE, so they keep their place in the layout.
		m_pView.setVisibility(m_bVisible ? View.VISIBLE : View.INVISIBLE);
	}
	
    public void refresh(){}

    public void reload()
    {
    	// After free both references are null, so reload does nothing.
    	if(m_Prop != null && m_pView != null)
    		m_pView.setProperties(m_Prop);
    }
    public void clear(){}
    public String getData(){return null;}
    public void setRect(Rect rect){
    	m_Rect = rect;
    }
    public void setDomino(){
    }

    public void setData(String data, boolean bCloneData){
    }
    public void setAllData(String data){
    }
    public void pushObject(String sCode, ArrayList<AxisPush> alExpression, AxisPush body){
    }
    public void setData(byte[] nblock, int format, int size){
    }
    public void pushData(String data){
    }
    public int getValidRowCount(){
    	return 0;
    }
    public void setItemData(String postfix, int row,
    		int col, boolean nodraw){}

    public String getItemData(int row,
    		int col){return null;}
    public int getRowCount()
    {
    	return 0;
    }
    
    public int getColCount()
    {
    	return 0;
    }
    public void timeout(int id){}
	public void setGridHeader(String header)
	{
	}
	public String getGridHeader()
	{
		return null;
	}
    public int getGridHeaderLength()
    {
    	return 0;
    }
    public void pushItemData(String data, int row,
    		int col){
    }
    public void insert(int row, String data)
    {
    }
    public void remove(int row)
    {
    	
    }

    /** 뷰 클래스 */
    private class subView extends ViewGroup
    {
        /**
         * 
         * 생성자
         * 
         */
        public subView(Context context)
        {
            super(context);
        }

        /**
         * 속성을 지정한다.
         * @param prop 속성객체
         */
        public void setProperties(fmProperties.foLayoutProperties prop)
        {
            // 2: 보이기, 1: 사용 가능
            setVisible((prop.m_properties & 2L) == 2L);
            // setVisible and setEnable here resolve to the outer axObject methods, so the view's
            // visibility changes while the enable bit has no effect.
            setEnable((prop.m_properties & 1L) == 1L);

            // Overwrites the outer rectangle, including the one given to the constructor and any
            // set by setRect before reload.
            m_Rect = prop.m_rect;
        }

        /**
		 * 서브 뷰를 배치한다.
		 * @param changed 변화 유무.
		 * @param l 좌
		 * @param t 상
		 * @param r 우
		 * @param b 하
		 */
		protected void onLayout(boolean changed, int l, int t, int r, int b)
		{
		}
    }
}
