/*
 * Builds the footer row of an interest list, whose widgets and taps depend on an
 * InterestView.InterestType and an InterestFooterType. The constructor picks initializeHome or
 * initializeInterest, and both build their widgets through makeLabel, makeButton and
 * makeImageView, which fill an fmProperties.foLayoutProperties from fixed rectangles scaled by the
 * shared AxisLayout. Each clickable area is a transparent button laid over its label or icon. One
 * shared listener tells taps apart by comparing the event object with the stored button fields.
 * Add and edit taps open popups through MainActivity's screen interface, while the detail tap
 * sends m_SelecteID through the form interface and then asks the main listener to change view.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.custom.InterestView;
import axis.custom.define.AxisFormInterface;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axImageView;
import axis.form.objects.axLabel;

import kr.co.cyvero.StockPredictor.main.MainActivity;

public class InterestFooterView extends FrameLayout {
	
	/* Interest Footer Type */
	public enum InterestFooterType
	{
		Recent,
		Interest,
		Kospi,
		Kosdaq
	};
	
	private static final int FONTSIZE		= 25;
	private static final String ADD_TEXT	= "+ 관심종목추가";
	private static final String EDIT_TEXT	= "편집";
	private static final String DETAIL_TEXT	= "더보기 >";
	private static final String EDIT_IMAGE = "btn_interest_edit.png";
	
	private static final int FONTCOLOR		= (int)AxisColor.getColor(5);
	
	private static final int ADD_TOP		= (int)AxisLayout.sharedLayout().convertToHeight(20);
	private static final int ADD_LEFT		= (int)AxisLayout.sharedLayout().convertToWidth(10);
	private static final int ADD_WIDTH		= (int)AxisLayout.sharedLayout().convertToWidth(180);
	private static final int ADD_HEIGHT		= (int)AxisLayout.sharedLayout().convertToHeight(40);
	/**
	 * Rect takes left, top, right and bottom, so right and bottom are the left and top plus the
	 * size; in design units this label spans 10..190 across and 20..60 down, each part scaled
	 * separately.
	 */
	private static final Rect ADD_RECT		= new Rect(ADD_LEFT, ADD_TOP, ADD_LEFT+ADD_WIDTH, ADD_TOP+ADD_HEIGHT);
	
	private static final int ADD_BUTTON_TOP		= (int)AxisLayout.sharedLayout().convertToHeight(10);
	private static final int ADD_BUTTON_LEFT	= (int)AxisLayout.sharedLayout().convertToWidth(10);
	private static final int ADD_BUTTON_WIDTH	= (int)AxisLayout.sharedLayout().convertToWidth(200);
	private static final int ADD_BUTTON_HEIGHT	= (int)AxisLayout.sharedLayout().convertToHeight(50);
	/**
	 * The button spans 10..210 by 10..60 in design units, enclosing the 10..190 by 20..60 label so
	 * the tap area is larger than the text.
	 */
	private static final Rect ADD_BUTTON_RECT	= new Rect(ADD_BUTTON_LEFT, ADD_BUTTON_TOP, ADD_BUTTON_LEFT+ADD_BUTTON_WIDTH, ADD_BUTTON_TOP+ADD_BUTTON_HEIGHT);
	
	private static final int EDIT_TOP		= (int)AxisLayout.sharedLayout().convertToHeight(20);
	private static final int EDIT_LEFT		= (int)AxisLayout.sharedLayout().convertToWidth(467);
	private static final int EDIT_WIDTH		= (int)AxisLayout.sharedLayout().convertToWidth(60);
	private static final int EDIT_HEIGHT	= (int)AxisLayout.sharedLayout().convertToHeight(40);
	private static final Rect EDIT_RECT		= new Rect(EDIT_LEFT, EDIT_TOP, EDIT_LEFT+EDIT_WIDTH, EDIT_TOP+EDIT_HEIGHT);
	
	private static final int EDIT_IMG_TOP		= (int)AxisLayout.sharedLayout().convertToHeight(29);
	private static final int EDIT_IMG_LEFT		= (int)AxisLayout.sharedLayout().convertToWidth(440);
	private static final int EDIT_IMG_WIDTH		= (int)AxisLayout.sharedLayout().convertToWidth(22);
	private static final int EDIT_IMG_HEIGHT	= (int)AxisLayout.sharedLayout().convertToHeight(22);
	/**
	 * The 22-unit icon spans 440..462, just left of the edit text, which starts at 467.
	 */
	private static final Rect EDIT_IMG_RECT		= new Rect(EDIT_IMG_LEFT,EDIT_IMG_TOP,EDIT_IMG_LEFT+EDIT_IMG_WIDTH,EDIT_IMG_TOP+EDIT_IMG_HEIGHT);
	
	private static final int EDIT_BUTTON_TOP	= (int)AxisLayout.sharedLayout().convertToHeight(10);
	private static final int EDIT_BUTTON_LEFT	= (int)AxisLayout.sharedLayout().convertToWidth(440);
	private static final int EDIT_BUTTON_WIDTH	= (int)AxisLayout.sharedLayout().convertToWidth(90);
	private static final int EDIT_BUTTON_HEIGHT	= (int)AxisLayout.sharedLayout().convertToHeight(50);
	/**
	 * Spanning 440..530 in design units, the button covers both the icon (440..462) and the edit
	 * text (467..527).
	 */
	private static final Rect EDIT_BUTTON_RECT	= new Rect(EDIT_BUTTON_LEFT, EDIT_BUTTON_TOP, EDIT_BUTTON_LEFT+EDIT_BUTTON_WIDTH, EDIT_BUTTON_TOP+EDIT_BUTTON_HEIGHT);
	
	private static final int DETAIL_TOP		= (int)AxisLayout.sharedLayout().convertToHeight(20);
	private static final int DETAIL_LEFT	= (int)AxisLayout.sharedLayout().convertToWidth(440);
	private static final int DETAIL_WIDTH	= (int)AxisLayout.sharedLayout().convertToWidth(80);
	private static final int DETAIL_HEIGHT	= (int)AxisLayout.sharedLayout().convertToHeight(40);
	private static final Rect DETAIL_RECT	= new Rect(DETAIL_LEFT, DETAIL_TOP, DETAIL_LEFT+DETAIL_WIDTH, DETAIL_TOP+DETAIL_HEIGHT);
	
	private static final int DETAIL_BUTTON_TOP		= (int)AxisLayout.sharedLayout().convertToHeight(10);
	private static final int DETAIL_BUTTON_LEFT		= (int)AxisLayout.sharedLayout().convertToWidth(420);
	private static final int DETAIL_BUTTON_WIDTH	= (int)AxisLayout.sharedLayout().convertToWidth(100);
	private static final int DETAIL_BUTTON_HEIGHT	= (int)AxisLayout.sharedLayout().convertToHeight(50);
	/**
	 * The detail button spans 420..520, reaching 20 units further left than its label (440..520).
	 */
	private static final Rect DETAIL_BUTTON_RECT	= new Rect(DETAIL_BUTTON_LEFT, DETAIL_BUTTON_TOP, DETAIL_BUTTON_LEFT+DETAIL_BUTTON_WIDTH, DETAIL_BUTTON_TOP+DETAIL_BUTTON_HEIGHT);
	
	private static final int DIVIDER_LINE_TOP		= (int)AxisLayout.sharedLayout().convertToHeight(79);
	private static final int DIVIDER_LINE_LEFT		= 0;
	private static final int DIVIDER_LINE_WIDTH		= InterestView.INTEREST_ITEM_WIDTH;
	private static final int DIVIDER_LINE_HEIGHT	= (int)AxisLayout.sharedLayout().convertToHeight(80);
	/**
	 * Spans the full item width; the top is 79 and the height 80, so the bottom is 159 in design
	 * units.
	 */
	private static final Rect DIVIDER_LINE_RECT		= new Rect(DIVIDER_LINE_LEFT, DIVIDER_LINE_TOP, DIVIDER_LINE_LEFT+DIVIDER_LINE_WIDTH, DIVIDER_LINE_HEIGHT+DIVIDER_LINE_TOP);
	
	
	/**
	 * Form Interface
	 */
	private AxisFormInterface m_Interface = null;
	private Context	m_context					= null;
	private axLabel m_lbAddCode					= null;
	private axLabel m_lbEdit					= null;
	private axLabel m_lbDetail					= null;
	private axButton m_btAdd					= null;
	private axButton m_btEdit					= null;
	private axButton m_btDetail					= null;
	private axLabel m_lbLine					= null;
	private axImageView m_ivEdit				= null;
		
	/**
	 * Overwritten by the constructor and read by the listener to choose which edit popup opens.
	 */
	private InterestFooterType m_ftype 		= InterestFooterType.Recent;
	private InterestView.InterestType m_type	= InterestView.InterestType.Home;
	
	/**
	 * Set to "0".."3" only by initializeHome; for any non-Home type it stays "0".
	 */
	private String m_SelecteID				= "0";
	
	public InterestFooterView(Context _context,AxisFormInterface _Interface, InterestView.InterestType _type, InterestFooterType _ftype) {
		super(_context);
		
		this.m_context		= _context;
		this.m_Interface	= _Interface;
		this.setLayoutParams(new AbsListView.LayoutParams(InterestView.INTEREST_ITEM_WIDTH, InterestView.INTEREST_ITEM_HEIGHT));
		
		m_type = _type;
		this.m_ftype = _ftype;
		// Every type other than Home uses initializeInterest, which ignores the footer type for
		// layout, though m_ftype is still stored and decides the edit popup.
		if(m_type == InterestView.InterestType.Home){
			initializeHome(_ftype);
		}
		else{
			initializeInterest();
		}
	}
	
	/**
	 * The popup rectangle is a fixed 540 by 923 design size at the origin, converted to screen
	 * units; the id is passed through unchanged.
	 */
	private void createPopUp(String id)
	{
		int pWidth	= (int) AxisLayout.sharedLayout().convertToWidth(540);
		int pHeight = (int) AxisLayout.sharedLayout().convertToHeight(923);
		
		Rect rlPos	= new Rect(0, 0, pWidth, pHeight);
		MainActivity.getScreenInterface().getInterface().createPopup(id, rlPos, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	
	private void initializeHome(InterestFooterType type)
	{
		// Created first but added last, so it is drawn above the other children of this
		// FrameLayout.
		m_lbLine = makeLabel(DIVIDER_LINE_RECT, "", FONTSIZE, (int)AxisColor.getColor(5), 2, null, null , 0x002f, 0x0002);
		
		if(type == InterestFooterType.Recent){
			m_SelecteID = "0";
			m_lbEdit = makeLabel(EDIT_RECT,EDIT_TEXT,FONTSIZE,FONTCOLOR,1,null,null,0,0x0001);
			m_ivEdit = makeImageView(EDIT_IMG_RECT, EDIT_IMAGE, 1);
			// The Recent footer has no add button, so m_btAdd stays null here.
			m_btEdit = makeButton(null, "", 0, EDIT_BUTTON_RECT, null);
			m_btEdit.setOnObjectEventListener(m_objectListener);
			
			addView(m_lbEdit.getView());
			addView(m_ivEdit.getView());
			// Buttons are added after their labels and icon so they sit on top and receive touches
			// first.
			addView(m_btEdit.getView());
		}
		else if(type == InterestFooterType.Interest){
			m_SelecteID = "1";
			m_lbAddCode = makeLabel(ADD_RECT, ADD_TEXT, FONTSIZE, FONTCOLOR, 1, null, null, 0, 0x0001);
			m_lbEdit = makeLabel(EDIT_RECT, EDIT_TEXT, FONTSIZE, FONTCOLOR, 1, null, null, 0, 0x0001);
			m_ivEdit = makeImageView(EDIT_IMG_RECT, EDIT_IMAGE, 1);
			m_btAdd = makeButton(null, "", 0, ADD_BUTTON_RECT, null);
			m_btEdit = makeButton(null, "", 2, EDIT_BUTTON_RECT, null);
			
			m_btAdd.setOnObjectEventListener(m_objectListener);
			m_btEdit.setOnObjectEventListener(m_objectListener);
			
			addView(m_lbAddCode.getView());
			addView(m_lbEdit.getView());
			addView(m_ivEdit.getView());
			addView(m_btAdd.getView());
			addView(m_btEdit.getView());
		}
		else{
			// Reached for any type that is neither Recent nor Interest; Kospi stores "2" and
			// Kosdaq "3".
			m_SelecteID = (type == InterestFooterType.Kospi) ? "2":"3";
			m_lbDetail = makeLabel(DETAIL_RECT, DETAIL_TEXT, FONTSIZE, FONTCOLOR, 2, null, null, 0, 0x0001);
			m_btDetail = makeButton(null, "", 0, DETAIL_BUTTON_RECT, null);
			m_btDetail.setOnObjectEventListener(m_objectListener);
			
			addView(m_lbDetail.getView());
			addView(m_btDetail.getView());
		}
		
		addView(m_lbLine.getView());
	}
	
	/**
	 * Builds the same add and edit widgets as the Home Interest footer, but adds no divider line
	 * and uses a different label alignment and edit-button alignment.
	 */
	private void initializeInterest()
	{
		m_lbAddCode = makeLabel(ADD_RECT, ADD_TEXT, FONTSIZE, FONTCOLOR, 0, null, null, 0, 0x0001);
		m_lbEdit = makeLabel(EDIT_RECT, EDIT_TEXT, FONTSIZE, FONTCOLOR, 1, null, null, 0, 0x0001);
		m_ivEdit = makeImageView(EDIT_IMG_RECT, EDIT_IMAGE, 1);
		m_btAdd = makeButton(null, "", 0, ADD_BUTTON_RECT, null);
		m_btEdit = makeButton(null, "", 0, EDIT_BUTTON_RECT, null);
		
		m_btAdd.setOnObjectEventListener(m_objectListener);
		m_btEdit.setOnObjectEventListener(m_objectListener);
		
		addView(m_lbAddCode.getView());
		addView(m_lbEdit.getView());
		addView(m_ivEdit.getView());
		addView(m_btAdd.getView());
		addView(m_btEdit.getView());
	}
	
	/**
	 * Each button uses a fixed text colour, a font size of 27 and style 3; the rectangle is stored
	 * in the properties and also passed to the constructor.
	 */
	private axButton makeButton(String backImage, String data, int align, Rect rect, String margin)
	{
		axButton button = null;
		fmProperties.foLayoutProperties properties = new fmProperties.foLayoutProperties();
		properties.m_properties				= 0x03L;
		properties.m_backImage				= backImage;
		properties.m_data					= data;
		properties.m_textColor				= 1L;
		properties.m_alpha					= 0; // no fill: the label under it shows (the layout default is 100)
		properties.m_dataAlignment			= align;
		properties.m_fontSize				= 27;
		properties.m_fontStyle				= 3;
		properties.m_rect					= rect;
		properties.m_Margin					= margin;
		
		button = new axButton(m_context, properties, rect);
		return button;
	}
	
	private axImageView makeImageView(Rect rect, String img, int dataAlign)
	{
		axImageView imageview = null;
		fmProperties.foLayoutProperties property = new fmProperties.foLayoutProperties();
		// The caller's alignment value is merged into the property flags together with 0x0002, the
		// same bit makeLabel always sets.
		property.m_properties	= dataAlign | 0x0002;
		property.m_backImage	= img;
		property.m_rect			= rect;
		
		imageview = new axImageView(m_context, property, rect);
		return imageview;
	}
	
	private axLabel makeLabel(Rect rect, String data, int fontSize, int textColor, int dataAlign, String margin, String backimage, int draw, int prop)
	{
		axLabel label = null;
		fmProperties.foLayoutProperties properties = new fmProperties.foLayoutProperties();
		// Every label carries 0x0002 and 0x0800, plus whatever flags the caller passes in prop.
		properties.m_properties				= 0x0002 | prop | 0x0800;
		properties.m_rect					= rect;
		properties.m_fontSize				= fontSize;
		properties.m_fontStyle				= 3;
		properties.m_dataAlignment			= dataAlign;
		properties.m_textColor				= textColor;
		properties.m_alpha					= 100;
		properties.m_data					= data;
		properties.m_Margin					= margin;
		// A zero draw value leaves the paint colour at the layout default; only the divider line
		// passes a nonzero value.
		if (draw != 0)
			properties.m_paintColor			= draw;
		properties.m_backImage				= backimage;
		
		label = new axLabel(m_context, properties, rect);
		return label;
	}
	
	/**
	 * Joins the key and value with a tab and sends the result synchronously as message 0x82; for
	 * example ("INTEREST_TAB", "2") sends "INTEREST_TAB\t2".
	 */
	public void pushData(String key, String value)
	{
		Message msg = new Message();
		msg.what	= 0x82;
		msg.obj		= key + "\t" + value;
		
		m_Interface.m_FormInterface.OnMessage(msg);
	}
	
	/**
	 * Only OnObject does work; the other callbacks return fixed defaults.
	 */
	private AxisForm.OnObjectEventListener m_objectListener	= new AxisForm.OnObjectEventListener() {
		
		@Override
		public boolean getWait() {	return false;	}
		
		@Override
		public void closeView(int arg0, ViewGroup arg1) {	}
		@Override
		public int createView(Rect arg0, ViewGroup arg1) {	return 0;	}
		@Override
		public Object getObject(String arg0) {	return null;	}
		@Override
		public boolean attachForm(int arg0, String arg1) {	return false;	}
		
		@Override
		public Message OnObject(Message msg, Object obj) {
			// Compares by identity with the stored buttons, so a button that was never built in
			// this footer's branch cannot match a real widget.
			if (obj == m_btAdd)
				createPopUp("HJ040001");
			else if (obj == m_btEdit){
				// The Recent footer opens a different edit popup from every other footer type.
				if (m_ftype == InterestFooterType.Recent)
					createPopUp("HJ040004");
				else
					createPopUp("HJ040010");
			}
			else if (obj == m_btDetail){
				// The tab id is sent before the view change is requested.
				pushData("INTEREST_TAB", m_SelecteID);
				MainActivity.getMainInterface().getListener().changeView(0x0190);
			}
			// Every event returns null, so no reply message is produced.
			return null;
		}
	};
}
