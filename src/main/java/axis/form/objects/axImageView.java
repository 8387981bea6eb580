/*
 * Shows a Drawable stretched over the view, taken from the layout or set by script, or a plain
 * background fill when there is none, with an optional one-pixel border. Touches are turned into
 * click events. The inner subView loads images through an AxisImageManager, which the outer free
 * releases. Its touch handler shares the pressed, long-pressed and click-disable flags and the two
 * base-class handlers with refresh, which resets them.
 */
package axis.form.objects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import axis.common.AxisColor;
import axis.common.AxisImageManager;
import axis.common.fmProperties;
import axis.form.define.AxisForm;
import axis.form.objects.base.axBaseObject;
import axis.form.objects.base.axBaseView;
import axis.form.util.ObjectUtils;

public class axImageView extends axBaseObject {
	
	private AxisImageManager m_Imanager = null;
	private Drawable m_drawableImage = null;
	private Paint m_paintBack = null;

	public axImageView(Context context, fmProperties.foLayoutProperties layout, Rect rect) {
		super(context, layout, rect);
		m_pView = new subView(context, layout, rect);
	}

	@Override
	public void free() {
		super.free();

		m_paintBack = null;
		
		if(m_Imanager!=null){
			m_Imanager.release();
			m_Imanager = null;
		}
			
		m_drawableImage = null;
	}
	
	@Override
	public void refresh() {
		// Resets the press state and drops any pending long-tap message before the base refresh
		// runs.
		m_bPressed = false;
		m_bLongPressed = false;
		m_handlerLongTab.removeMessages(0);

		super.refresh();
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
	
	public void		lu_setenable(boolean _bEnable){
		setEnable(_bEnable);
	}
	public boolean	lu_getenable(){
		return isEnable();
	}
	public void		lu_setImgObj(Object obj){
		// Non-Drawable arguments are ignored; a Drawable replaces the current image and triggers a
		// refresh.
		if(obj instanceof Drawable){
			m_drawableImage = null;
			m_drawableImage = (Drawable)obj;
			refresh();
		}
	}

	private class subView extends axBaseView {

		public subView(Context context, fmProperties.foLayoutProperties layout, Rect rect) {
			super(context, layout, rect);
			setProperties(layout);
		}

		protected void onDraw(Canvas canvas) {
			
			try{
				if(m_drawableImage == null) {
					m_paintBack.setColor(getBackARGB());
					canvas.drawRect(0, 0, m_Rect.width(), m_Rect.height(), m_paintBack);
				}
				else{
					m_drawableImage.setBounds(0, 0, m_Rect.width(), m_Rect.height());
					// m_alpha is multiplied by 2.55 and truncated, so 100 gives 255 and 50 gives
					// 127.
					int nAlpha = (int)(m_Prop.m_alpha * 2.55f);
					m_drawableImage.setAlpha(nAlpha);
					m_drawableImage.draw(canvas);
				}
				
				if(m_Prop.m_border > 0){
					m_paintBack.setColor((int)AxisColor.getColor(m_Prop.m_hPaintColor, m_Prop.m_alpha));
					// The far edges sit at width-1 and height-1 so the right and bottom lines land
					// on the last pixel inside the view.
					int nRWidth = m_Rect.width()-1;
					int nRHeight = m_Rect.height()-1;
					canvas.drawLine(0, 0, nRWidth, 0, m_paintBack);
					canvas.drawLine(nRWidth, 0, nRWidth, nRHeight, m_paintBack);
					canvas.drawLine(nRWidth, nRHeight, 0, nRHeight, m_paintBack);
					canvas.drawLine(0, nRHeight, 0, 0, m_paintBack);
				}
			}catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if(isEnable() == false)
				return super.onTouchEvent(event);
		
			// While the click-disable flag is set, every touch is consumed with no action. A click
			// sets the flag and sends m_handlerClickDelay a message 300 ms later.
			if(m_bClickEventDisable)
				return true;
			
			int nActionType = event.getAction();
			switch(nActionType){
			case MotionEvent.ACTION_DOWN:
				if(!m_bPressed){
					m_bPressed = true;
					// A press sends message 0 to the long-tap handler after 500 ms; a repeated
					// down while already pressed does not queue another.
					m_handlerLongTab.sendEmptyMessageDelayed(0, 500);
				}
				return true;
			case MotionEvent.ACTION_UP:
				// long event가 없을때만 click event를 발생한다.
				m_bPressed = false;
				m_handlerLongTab.removeMessages(0);
				
				// Releasing outside the view returns without a click.
				if((event.getX() < 0 || event.getX() > getWidth() || 
						event.getY() < 0 || event.getY() > getHeight()))
					return false;
				
				// A click fires only when m_bLongPressed is still false at release; otherwise the
				// flag is just cleared.
				if(!m_bLongPressed){
					ObjectUtils.eventCall(m_pSelf, AxisForm.EV_CLICK);
					// 더블클릭
					m_bClickEventDisable = true;
					m_handlerClickDelay.sendEmptyMessageDelayed(0, 300);
					return false;
				}
				
				m_bLongPressed = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if((event.getX() < 0 || event.getX() > getWidth() || 
						event.getY() < 0 || event.getY() > getHeight())){
					// Moving outside the bounds drops the pending long-tap message and clears both
					// press flags.
					m_bPressed = false;
					m_handlerLongTab.removeMessages(0);
					m_bLongPressed = false;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				m_handlerLongTab.removeMessages(0);
				m_bPressed = false;
				m_bLongPressed = false;
				break;
			}
			
			return false;
		}

		public void setProperties(fmProperties.foLayoutProperties m_Prop) {
			super.setProperties(m_Prop);
			
			// The image manager is created once and reused on later calls.
			if(m_Imanager==null){
				m_Imanager = new AxisImageManager();
			}
			
			String szImage = m_Prop.m_backImage;
			// An image is loaded only for a non-blank m_backImage, trimmed first, from the outer
			// object's m_sdHome; otherwise the existing image is kept.
			if(szImage != null && szImage.trim().length() > 0){
				szImage = szImage.trim();
				m_drawableImage = m_Imanager.getImage(getContext(), axImageView.this.m_Prop.m_sdHome, szImage);
			}

			// A Paint is created only when there is no image or a border is set, the two cases in
			// which onDraw uses it.
			if(m_drawableImage==null || m_Prop.m_border > 0)
				m_paintBack = new Paint();
			setRect(m_Rect);
		}
	}
}
