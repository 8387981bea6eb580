/*
 * Draws a rectangular outline in the background colour. Line thickness comes from the layout's
 * m_lineThick and is scaled separately for the horizontal and vertical axes. The outer object owns
 * the thickness and paint fields, and its inner subView sets them when it is built and reads them
 * when it draws.
 */
package axis.form.objects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.form.objects.base.axBaseObject;
import axis.form.objects.base.axBaseView;

public class axBox extends axBaseObject {
	private float m_fXLineThick,m_fYLineThick;
	private Paint m_paintBack = null;

	public axBox(Context context, fmProperties.foLayoutProperties layout, Rect rect) {
		super(context, layout, rect);
		
		m_fXLineThick=1;
		m_fYLineThick=1;
		
		m_pView = new subView(context, layout, rect);
		m_paintBack = new Paint();
	}

	@Override
	public void free() {
		super.free();
		m_paintBack = null;
	}
	
	// LuaScript object table
	public void		lu_setvisible(boolean _bVisible){
		setVisible(_bVisible);
	}
	public boolean	lu_getvisible(){
		return isVisible();
	}
	public void		lu_refresh(){
		refresh();
	}
	public void		lu_setbackgroundColor(long _color){
		setBackColor(_color);
	}
	public long		lu_getbackgroundColor(){
		return getBackColor();
	}

	
	private class subView extends axBaseView {

		public subView(Context context, fmProperties.foLayoutProperties layout, Rect rect) {
			super(context, layout, rect);
			setProperties(layout);
		}

		protected void onDraw(Canvas canvas) {
			
			int nColor = getBackARGB();
			float fWidth, fHeight;
			// Each outer line is inset by half its stroke so the whole stroke stays inside the
			// view. With a vertical thickness of 2 and a height of 20, the horizontal lines sit at
			// y 1 and y 19.
			float fLineTopThick=m_fXLineThick/2;
			float fLineLeftThick=m_fYLineThick/2;
			float fCompensateY = fLineLeftThick;
			float fCompensateX = fLineTopThick;
			
			fHeight=m_Rect.height() - m_fYLineThick/2;
			fWidth = m_Rect.width() - m_fXLineThick/2;

			// a one-pixel high or wide layout is drawn as a single line
			if(m_Prop.m_rect.height() ==1) fHeight=0;
			if(m_Prop.m_rect.width() ==1) fWidth=0;
			
			m_paintBack.setColor(nColor);
			// A width of 0 skips both horizontal lines. A height of 0 skips the vertical pair and
			// puts the second horizontal line at y 0.
			if(fWidth>0){
				m_paintBack.setStrokeWidth(m_fXLineThick);
				canvas.drawLine(0, fCompensateY, m_Rect.width(),fCompensateY, m_paintBack);
				canvas.drawLine(0, fHeight, m_Rect.width(), fHeight, m_paintBack);
			}
			if(fHeight>0){
				m_paintBack.setStrokeWidth(m_fYLineThick);
				canvas.drawLine(fCompensateX, 0, fCompensateX,m_Rect.height(), m_paintBack);
				canvas.drawLine(fWidth, 0, fWidth, m_Rect.height(), m_paintBack);
			}
 
		}		

		public void setProperties(fmProperties.foLayoutProperties m_Prop) {
			super.setProperties(m_Prop);
			// Thickness is read from the outer object's m_Prop, not from the parameter. A value of
			// 1 or less gives exactly 1 on both axes; larger values are converted through the
			// shared AxisLayout.
			if(axBox.this.m_Prop.m_lineThick<=1){
				m_fXLineThick = 1;
				m_fYLineThick = 1;
			}
			else{
				m_fXLineThick = AxisLayout.sharedLayout().convertToWidth(axBox.this.m_Prop.m_lineThick);
				m_fYLineThick = AxisLayout.sharedLayout().convertToHeight(axBox.this.m_Prop.m_lineThick);
			}
			setRect(m_Rect);
		}
	}
}
