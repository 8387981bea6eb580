/*
 * Builds a form object that stacks a background image, two centred text rows and a full-size
 * button in one FrameLayout. Its settings come from a colon-separated key=value string in the
 * layout data. The constructor stores the context, parses Alpha, Text and Image into fields, and
 * only then builds the subView, whose helpers read those fields; building the view first would
 * leave it with default values. A click on the button reaches the shared listener, which opens a
 * fixed popup screen. The lu_ methods change text, sub text, image and visibility later, and free
 * releases the bitmap and child views.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axOutput;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import kr.co.cyvero.StockPredictor.main.MainActivity;

/**
 * Keeps the parsed settings in outer fields so that the inner subView can read them while it is
 * being built; m_alpha holds a 0 to 1 fraction, not the percent given in the data.
 */
public class AxImageViewPlus extends AxisForm {
	private static final String PROP_IMAGE = "Image";
	private static final String PROP_TEXT = "Text";
	private static final String PROP_ALPHA  = "Alpha";
	
	private Context m_context = null;
	private subView m_pView = null;
	private float	m_alpha = 0;
	private String	m_text = "";
	private String  m_imageName = "";
	
	/**
	 * Owns the child views. They are added image first and button last, so in the FrameLayout the
	 * button is drawn above the image and text and receives touches first.
	 */
	public class subView extends FrameLayout {
		/**
		 * Row heights are in the same units as the layout rect before AxisLayout converts them.
		 */
		private final int OUTPUT_HEIGHT = 80;
		private final int OUTPUT_SUB_HEIGHT = 50;
		private axOutput m_opContent = null;
		private axOutput m_opSubContent = null;
		private axButton m_btnClick = null;
		private ImageView m_ivBG = null;

		public subView(Context _context, fmProperties.foLayoutProperties _layout) {
			super(_context);
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			setLayoutParams(lp);
			
			// Centre the main and sub text rows vertically
			int nPoint = (_layout.m_rect.height()-OUTPUT_HEIGHT-OUTPUT_SUB_HEIGHT)/2;
			m_opContent = makeOutput(_layout, 3, _layout.m_fontSize, nPoint , OUTPUT_HEIGHT, 0, true);
			// The sub row sits directly under the main row and uses a font 5 smaller, so a layout
			// font size of 30 gives 25.
			m_opSubContent = makeOutput(_layout, 1, _layout.m_fontSize-5, nPoint + OUTPUT_HEIGHT, OUTPUT_SUB_HEIGHT, 0, true);
			// Built after initialize has set m_alpha, which makeImageView applies to the
			// background.
			m_ivBG = makeImageView(_context, _layout.m_rect);
			// The button has no background or text and spans the whole rect, so the entire view
			// acts as one click target.
			m_btnClick = makeButton("", "", 0, _layout.m_rect, null);
			
			// m_onObjectEventListener is already set at this point because outer field
			// initializers run before the outer constructor body that calls initSubView.
			m_btnClick.setOnObjectEventListener(m_onObjectEventListener);
			// Applies the Text and Image values parsed by initialize; the sub row has no key in
			// the data string and is filled only through setSubText.
			setData();
			addView(m_ivBG);
			addView(m_opContent.getView());
			addView(m_opSubContent.getView());
			addView(m_btnClick.getView());
		}
		
		/**
		 * Converts a rect anchored at 0,0 with the given width and height through AxisLayout and
		 * wraps it in fixed button properties; background, text, align and margin are passed
		 * through as given.
		 */
		private axButton makeButton(String _background, String _text, int align, Rect rect, String _margin) {
			int top = (int) AxisLayout.sharedLayout().convertToHeight(0);
			int left = (int) AxisLayout.sharedLayout().convertToWidth(0);
			int right = (int) AxisLayout.sharedLayout().convertToWidth(rect.width());
			int bottom = (int) AxisLayout.sharedLayout().convertToHeight(rect.height());

			Rect rc = new Rect(left, top, right, bottom);
			fmProperties.foLayoutProperties layout = new fmProperties.foLayoutProperties();
			layout.m_properties = 3L; 
			layout.m_backImage = _background;
			layout.m_data = _text;
			layout.m_hPaintColor = 3L;
			layout.m_textColor = 1L;
			layout.m_dataAlignment = align;
			layout.m_fontSize = 27;
			layout.m_fontStyle = 3;
			layout.m_rect = rc;
			layout.m_Margin = _margin;	
			layout.m_alpha = 0;
			return new axButton(m_context, layout, layout.m_rect);
		}

		/**
		 * The image fills its parent with zero margins, and FIT_XY stretches the picture to that
		 * size without keeping its aspect ratio. Alpha=50 in the data gives a half-transparent
		 * background.
		 */
		private ImageView makeImageView(Context context, Rect rect) {
			ImageView iv = new ImageView(context);
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);

			
			lp.setMargins(0, 0, 0, 0);
			
			iv.setLayoutParams(lp);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setAlpha(m_alpha);
			
			return iv ;
		}

		/**
		 * Builds a full-width row from _top to _top+_height, converting each edge through
		 * AxisLayout, and copies font, colour, attribute, format and margin settings from the
		 * parent layout; _textAlign is stored as the font style and _imageAlign as the data
		 * alignment.
		 */
		private axOutput makeOutput(fmProperties.foLayoutProperties _layout, int _textAlign, int _size, int _top, int _height, int _imageAlign, boolean bImgFlag) {
			fmProperties.foLayoutProperties lp = new fmProperties.foLayoutProperties();
			
			int top = (int) AxisLayout.sharedLayout().convertToHeight(_top);
			int left = (int) AxisLayout.sharedLayout().convertToWidth(0);
			int right = (int) AxisLayout.sharedLayout().convertToWidth(_layout.m_rect.right - _layout.m_rect.left);
			int bottom = (int) AxisLayout.sharedLayout().convertToHeight(_top + _height);

			Rect rect = new Rect(left, top, right, bottom);
			
			lp.m_properties = 2L;
			// With the image flag set, the base value 2 becomes 0x802.
			if( bImgFlag == true ) {
				lp.m_properties |= 0x800L;
			}
			lp.m_rect = rect;
			lp.m_fontSize = _size;
			lp.m_fontStyle = _textAlign;
			lp.m_fontName = _layout.m_fontName;
			lp.m_attribute = _layout.m_attribute;		
			lp.m_subAttribute = _layout.m_subAttribute;
			lp.m_editFormat = _layout.m_editFormat;;
			lp.m_dataAlignment = _imageAlign;
			lp.m_textColor = _layout.m_textColor;
			lp.m_upColor = _layout.m_upColor;
			lp.m_downColor = _layout.m_downColor;
			lp.m_paintColor = _layout.m_paintColor;
			lp.m_Margin = _layout.m_Margin;
			
			return new axOutput(m_context, lp, lp.m_rect);
		}
		
		private void setData() {
			setText(m_text);
			setImage(m_imageName);
		}
		
	    /**
	     * Reads the file from the app assets under images/. A null or empty name keeps the current
	     * background. Try-with-resources closes the stream, and an IOException such as a missing
	     * file is printed and leaves the background unchanged.
	     */
	    public void setImage(String szImg) {
	        if ( szImg != null && !szImg.isEmpty() ) {
	        	try (InputStream is = m_context.getResources().getAssets().open("images/"+ szImg)) {
	
					if (is != null) {
						Drawable d = Drawable.createFromStream(is, szImg);
						m_ivBG.setBackgroundDrawable(d);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
	        }
		}
		
		/**
		 * A null text is ignored rather than clearing the row; true is passed through as the
		 * refresh flag of axOutput.setData.
		 */
		public void setSubText(String szText) {
			if ( szText != null )
				m_opSubContent.setData(szText, true);
		}
		
		/**
		 * Same null rule as setSubText, applied to the main row.
		 */
		public void setText(String szText) {
			if ( szText != null )
				m_opContent.setData(szText, true);
		}


	}
	
	public AxImageViewPlus(Context context, fmProperties.foLayoutProperties _lp, Rect _rtParent) {
		super(context, _lp, _rtParent);
		m_context = context;
		initialize(_lp);
		initSubView(context, _lp);
	}

	/**
	 * Parses m_data such as Alpha=50:Text=Hello:Image=bg.png into m_alpha 0.5, m_text Hello and
	 * m_imageName bg.png. Keys are case sensitive, unknown keys are skipped, and a repeated key
	 * keeps its last value. A recognized key needs a value after '=' because prop[1] is read
	 * directly, and a value is cut at the next ':' or '='.
	 */
	void initialize(fmProperties.foLayoutProperties _layout) {
		String tmp[];
		String strData = _layout.m_data;
		
		tmp = strData.split(":");
		
		for( int i = 0;i < tmp.length;i++ ) {
			String prop[] = tmp[i].split("=");
			
			if( prop[0].equals(PROP_ALPHA) ) {
				m_alpha =Float.parseFloat(prop[1]) * 0.01f ;
			} else if( prop[0].equals(PROP_TEXT) ) { 
				m_text = prop[1];
			} else if( prop[0].equals(PROP_IMAGE) ) { 
				m_imageName = prop[1];
			}
		}
	}
	
	/**
	 * Bit 2 of the layout properties decides visibility. A value of 3 gives VISIBLE and 1 gives
	 * INVISIBLE, which hides the view but keeps its space.
	 */
	private void initSubView(Context context, fmProperties.foLayoutProperties layout) {
		m_pView = new subView(context, layout);
		if ((layout.m_properties & 2L) == 2L)
			m_pView.setVisibility(View.VISIBLE);
		else
			m_pView.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Only a message with what 101 that comes from this view's own button opens the popup. Other
	 * messages and objects are ignored, and OnObject returns null in every case.
	 */
	private OnObjectEventListener m_onObjectEventListener = new OnObjectEventListener() {
		@Override
		public boolean getWait() {
			return false;
		}
		
		@Override
		public Message OnObject(Message _msg, Object _object) {
			// 101: click event
			if( _msg.what == 101 ) { 
				if( m_pView != null ) {
					if( _object == m_pView.m_btnClick ) {
						createPopUp("HJ010010");
					} 
				} 
			}
			
			return null;
		}
		
		@Override
		public void closeView(int _screenNo, ViewGroup _view) {
			
		}
		
		@Override
		public boolean attachForm(int _scrNo, String _type) {
			return false;
		}
		
		@Override
		public Object getObject(String _name) {
			return null;
		}

		@Override
		public int createView(Rect _rt, ViewGroup _view) {
			return 0;
		}
	};
	
	/**
	 * Opens the given screen as a popup through the interface MainActivity exposes. The popup is
	 * 540 by 923, converted through AxisLayout and anchored at 0,0, and -2 is passed on unchanged.
	 */
	private void createPopUp(String screenNo) {
		int width = (int) AxisLayout.sharedLayout().convertToWidth(540);
		int height = (int) AxisLayout.sharedLayout().convertToHeight(923);
		Rect rt = new Rect(0,0, width, height);

		MainActivity.getScreenInterface().getInterface().createPopup(screenNo, rt, -2);
	}
	
	@Override
	public View getView() {
		return m_pView;
	}
	
	/**
	 * These AxisForm overrides do nothing or return fixed defaults such as null, 0 or false;
	 * changes to this form go through the lu_ methods instead.
	 */
	@Override
	public Rect getRect(boolean realSize) {
		return null;
	}
	
	@Override
	public void pushData(String _strData) {
	}
	
	@Override
	public void insert(int _index, String _strData) {
	}
	
	@Override
	public void setEnable(boolean _bFlag) {
	}
	
	@Override
	public boolean isEnable() {
		return false;
	}
	
	@Override
	public void reload() {
	}
	
	@Override
	public void timeout(int _cmd) {
		
	}
	
	@Override
	public void setLayout(Rect _rtParent, boolean _bObject) {
		
	}
	
	@Override
	public boolean isVisible() {
		return false;
	}
	
	@Override
	public void setVisible(boolean _bVisible) {
		
	}
	
	@Override
	public void setFocus() {
		
	}
	
	@Override
	public long getTextColor() {
		return 0;
	}
	
	@Override
	public void setTextColor(long color) {
		
	}
	
	@Override
	public long getBackColor() {
		return 0;
	}
	
	@Override
	public void setBackColor(long color) {
		
	}
	
	@Override
	public String getData() {
		return null;
	}
	
	@Override
	public void setData(String _strData, boolean _bRefresh) {
		
	}
	
	@Override
	public int getRowCount() {
		return 0;
	}
	
	@Override
	public int getValidRowCount() {
		return 0;
	}
	
	@Override
	public int getColCount() {
		return 0;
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
	public String getItemData(int _row, int _col) {
		return null;
	}
	
	@Override
	public void setGridHeader(String _strData) {
		
	}
	
	@Override
	public void setItemData(String _strData, int _row, int _col, boolean _bReFresh) {
		
	}
	
	@Override
	public void pushItemData(String _strData, int _row, int _col) {
		
	}
	
	@Override
	public void setAllData(String _strData) {
		
	}
	
	@Override
	public void remove(int _row) {
		
	}
	
	@Override
	public void clear() {
		
	}
	
	@Override
	public void setDomino() {
		
	}
	
	@Override
	public void pushObject(String _name, ArrayList<AxisPush> _arr, AxisPush _ep) {
	}
	
	@Override
	public void refresh() {
		
	}
	
	@Override
	public void setData(byte[] _b, int _nLen, int _nOption) {
		
	}
	
	@Override
	public void setRect(Rect _rect) {
		
	}
	
	@Override
	public void free() {
		if (m_pView.m_ivBG != null) {
			Drawable dr = m_pView.m_ivBG.getBackground();
			if (dr instanceof BitmapDrawable) {
				((BitmapDrawable) dr).getBitmap().recycle();
			}
			m_pView.m_ivBG = null;
		}
		
		if (m_pView.m_opContent != null) {
			m_pView.m_opContent.free();
			m_pView.m_opContent = null;
		}
		
		m_pView.removeAllViews();
		m_pView = null;
	}
	
	/**
	 * Thin delegates to subView that follow the null and empty rules of the subView setters.
	 */
	void lu_setText(String strText) {
		m_pView.setText(strText);
	}
	
	void lu_setSubText(String strText) {
		m_pView.setSubText(strText);
	}
	
	void lu_setImage(String strImage) {		
		m_pView.setImage(strImage);
	}
	
	/**
	 * Unlike the other lu_ methods, this one checks for a freed view and then does nothing.
	 */
	public void lu_setVisible(boolean _flag) {
		if (m_pView != null) {
			m_pView.setVisibility(_flag == true ? FrameLayout.VISIBLE : FrameLayout.INVISIBLE );
		}
	}
}
