/*
 * Shows a row of pages that the user swipes between sideways, each page hosting its own form
 * loaded from a map name, with an optional navigation strip along the bottom. The constructor
 * parses the layout property string into ItemInfo entries, then posts a message to its Handler, so
 * lu_initView builds the page views, the strip and the ViewPager on a later Looper turn. Page
 * changes, drags and taps are reported upward through OnObjectEvent with numeric codes, and method
 * calls reach a page's form through sendKeyTrigger. Pushed real-time data is forwarded to the
 * controls named in lu_setRtsCtrl, which are looked up again in every page each time the pager is
 * rebuilt.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;

import java.util.ArrayList;

public class AxFlipView extends AxisForm {
	
	/**
	 * Base delay in milliseconds; the page-change event and delayed triggers are posted at twice
	 * this, 200 ms.
	 */
	private static final int TOUCH_EVENT_TIME = 100;
	
	/**
	 * Keys recognised in the layout property string parsed by SubView.setProperties; each value
	 * follows '=' in its entry.
	 */
	private static final String PROP_MAPNAMES = "MapNames";
	private static final String PROP_FLIKING_IMAGE = "FlikingImage";
	private static final String PROP_CURRENTVIEW = "CurrentView";
	private static final String PROP_RUN_METHOD = "RunMethodName";
	private static final String PROP_SCROLLSTART_METHOD = "ScrollStartMethod";
	private static final String PROP_SCROLLEND_METHOD = "ScrollEndMethod";
	
	private static final int SCROLL_END = 0;
	private static final int SCROLL_START = 1;
	private static final int SCROLL_CHANGE = 2;
	
	/**
	 * Message codes for m_pHandler: CREATE_VIEW runs the first build, CREATE_MAP reloads maps into
	 * the current page views and rebuilds strip and pager, SEND_MAP forwards a delayed trigger as
	 * event 135.
	 */
	private static final int HANDLER_KEY_CREATE_VIEW = 1;
	private static final int HANDLER_KEY_CREATE_MAP = 2;
	private static final int HANDLER_KEY_SEND_MAP = 3;
	
	/**
	 * Page shown first, set from CurrentView; the scroll start and end methods are also always
	 * sent to this page's form, not the current one.
	 */
	private int START_INDEX = 0;
	
	private Rect m_Rect = null;
	private fmProperties.foLayoutProperties m_Prop = null;
	private Context m_Context = null;
	
	private SubView m_pSubView = null;
	
    private AxNavigationView m_pNavigationView = null;
	
	private CustomViewPager m_pPager = null;
		
	/**
	 * Parallel lists: entry i of m_arrMapLoadView hosts the form of entry i of m_arrItemInfo, and
	 * free, the adapter and findRtsCtrl index one by the other's positions, so both must keep the
	 * same size.
	 */
	private ArrayList<ItemInfo> m_arrItemInfo = null;
	private ArrayList<MapLoadView> m_arrMapLoadView = null;
	private String m_strScrollStart = "";
	private String m_strScrollEnd = "";
	
	/**
	 * Index of the page last selected, updated by onPageSelected and lu_moveCurrentView.
	 */
	private int m_nCurrViewNumber = 0;
	
	/**
	 * m_bScroll gates the delayed change event in onPageSelected; m_bClick is set on touch down
	 * and cleared once the pager starts moving, so only a tap without page movement raises the
	 * click event.
	 */
	private boolean m_bScroll = false;
	private boolean m_bClick = false;
	private boolean m_bHidden = false;
	
	private Handler m_pHandler = null;
	
	/**
	 * Comma-separated image pair from FlikingImage; when non-empty the pager gives up a bottom
	 * strip for the navigation view.
	 */
	private String m_strFlikingImage = null;
	
	/**
	 * Names of real-time controls, and the forms found for them across all pages; push calls are
	 * forwarded to the second list.
	 */
	private ArrayList<String> m_arrRtsCtrlName = new ArrayList<String>();
	private ArrayList<AxisForm> m_arrRtsCtrl = new ArrayList<AxisForm>();
	
	/**
	 * Lets the anonymous Handler refer to this widget, where its own this would mean the Handler.
	 */
	private AxFlipView m_this = null;
		
	public AxFlipView(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context, prop, rect);
		
		m_Rect = rect;
		m_Prop = prop;
		m_Context = context;
		
		m_strScrollStart = "";
		m_strScrollEnd = "";
		
		// initialize must run first, because SubView.setProperties fills m_arrItemInfo, which has
		// to exist already.
		initialize();
		initializeSubView();
		
		// Set after initializeSubView, but the CREATE_VIEW message posted there is handled only
		// after the constructor returns, so the handler sees it set.
		m_this = this;
	}
	
	/**
	 * Reports a tap on the pager to the owner as event 101.
	 */
	private void clickEvent(){
		Message msg = new Message();
		msg.what = 101;
		
		OnObjectEvent(msg, this);
	}

	/**
	 * Reports that the pages have been built, as event 132, right after lu_initView.
	 */
	private void createEvent(){
		Message msg = new Message();
		msg.what = 132;
		
		OnObjectEvent(msg, this);
	}
	
	/**
	 * Replaces any earlier strip with a new one along the bottom of the widget, whose height is 15
	 * converted by AxisLayout. FlikingImage needs at least two comma-separated values, since the
	 * first two become the ThumbImage pair. With three page views the data reads
	 * ThumbImage=x,y:ThumbGap=10:Count=3:Pos=0.
	 */
	private void createViewNavigation(){
		if(m_pSubView == null)
			return;
		
		if(m_pNavigationView != null){
			m_pSubView.removeView(m_pNavigationView.getView());
			m_pNavigationView = null;
		}
		
			if(m_strFlikingImage != null && m_strFlikingImage.length() >= 1){
	            // The strip keeps the widget's left and right edges but only its bottom margin;
	            // for a widget from 0 to 300 and a margin of 20 it spans 280 to 300.
	            Rect rect = new Rect(m_Rect);
	            int size = 15;
	            int margin = (int)AxisLayout.sharedLayout().convertToHeight(size);
	            rect.top = m_Rect.bottom - margin;
	            rect.bottom = m_Rect.bottom;
	            
				fmProperties.foLayoutProperties prop = new fmProperties.foLayoutProperties();
				prop.m_length = 0;
				prop.m_fontName = "나눔바른고딕";
				prop.m_rect = rect;
				prop.m_name = "ctFlip";
				
				String[] arrStr = m_strFlikingImage.split(",");
				
				prop.m_data = String.format("ThumbImage=%s,%s:ThumbGap=%d:Count=%d:Pos=%d", arrStr[0], arrStr[1]
						, 10, m_arrMapLoadView.size(), 0);
				
				m_pNavigationView = new AxNavigationView(m_Context, prop, rect);
				View m_pView = m_pNavigationView.getView();
				m_pSubView.addView(m_pView);
			}
	}
	
	/**
	 * Replaces the pager with a new one the size of the widget minus the strip height, opens it on
	 * START_INDEX without animation, then resolves the real-time controls from every page again.
	 * Needs m_pSubView and m_arrMapLoadView to exist.
	 */
	private void createViewPager(){
		if(m_Context == null)
			return;
		
		if(m_pPager != null)
			m_pSubView.removeView(m_pPager);
		
		m_pPager = new CustomViewPager(m_Context);
		m_pPager.setBackgroundColor(Color.TRANSPARENT);
		
		int tmp_height = m_Rect.height();
		if(this.m_strFlikingImage != null && this.m_strFlikingImage.length() > 0){
			int size = 15;
			int margin = (int)AxisLayout.sharedLayout().convertToHeight(size);
			tmp_height -= margin;
		}
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(m_Rect.width(), 
				tmp_height, Gravity.TOP | Gravity.LEFT);
		
		m_pPager.setLayoutParams(params);
		m_pPager.setAdapter(new PagerAdapterClass(m_Context.getApplicationContext()));
		m_pPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				m_nCurrViewNumber = arg0;
				
				if(m_pSubView != null)
					m_pSubView.invalidate();
				
				if(m_pNavigationView != null)
					m_pNavigationView.lu_setSelect(m_nCurrViewNumber);
				
				// Only while m_bScroll is set is the change event posted, 200 ms later; the
				// message keeps what as 0, so the handler's switch skips it and only the arg1
				// marker 9 triggers changeEvent.
				if(m_pHandler != null && m_bScroll){
					Message msg = m_pHandler.obtainMessage();
					msg.arg1 = 9;
					m_pHandler.sendMessageDelayed(msg, TOUCH_EVENT_TIME * 2);
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// Any page movement makes the touch a swipe rather than a tap, so the pending
				// click is dropped.
				m_bClick = false;
				m_bScroll = true;
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				m_bScroll = true;
				// Dragging sends the scroll start method with "1" and idle sends the end method
				// with "0"; settling sends nothing.
				if(arg0 == ViewPager.SCROLL_STATE_DRAGGING){
					scrollStartMethod(true, "1");
				}else if(arg0 == ViewPager.SCROLL_STATE_IDLE){
					scrollStartMethod(false, "0");
				}
			}
		});
		
		// Set before the pager is attached, so the adapter first lays out the start page.
		m_pPager.setCurrentItem(START_INDEX, false);
		m_pSubView.addView(m_pPager);
		
		// Rebuilt from scratch on each pager build, so controls of closed forms are dropped.
		m_arrRtsCtrl.clear();
		
		for(int i = 0; i < m_arrMapLoadView.size(); i++){
			MapLoadView view = m_arrMapLoadView.get(i);
			findRtsCtrl(view);
		}	
	}
	
	/**
	 * Adds to m_arrRtsCtrl each named control that this page's form resolves; names with no match
	 * are skipped, and a name found in two pages gives two entries.
	 */
	private void findRtsCtrl(MapLoadView view){
		if(view == null)
			return;
		
		for(int i = 0; i < m_arrRtsCtrlName.size(); i++){
			AxisForm tmpForm = getObjectForm(this, m_arrItemInfo.get(view.getIndex()).m_nFormKey, m_arrRtsCtrlName.get(i));
			if(tmpForm != null){
				m_arrRtsCtrl.add(tmpForm);
			}
		}
	}
	
	/**
	 * First-build step run from the handler: build the pages, then announce them.
	 */
	private void getObjects(){
		lu_initView();
		
		createEvent();
	}
	
	private void initialize(){
		
		m_arrMapLoadView = new ArrayList<AxFlipView.MapLoadView>();
		m_arrItemInfo = new ArrayList<AxFlipView.ItemInfo>();
	}
	
	/**
	 * Parses properties, creates one placeholder page view per ItemInfo and creates the Handler,
	 * which the no-argument constructor binds to the calling thread's Looper, so the widget must
	 * be built on a thread that has one, normally the UI thread.
	 */
	private void initializeSubView(){
		m_pSubView = new SubView(m_Context);
		m_pSubView.setProperties();
		
		for(int i = 0; i < m_arrItemInfo.size(); i++){
			MapLoadView view = new MapLoadView(m_Context, m_Rect, i);
			// Setting a listener, even an empty one, makes the view clickable; these placeholders
			// are replaced when lu_initView recreates the page views.
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
				}
			});
			
			m_arrMapLoadView.add(view);
		}
		
		m_pHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				case HANDLER_KEY_CREATE_VIEW:
					getObjects();
					break;
				case HANDLER_KEY_CREATE_MAP:
					createViewNavigation();
					for(int i = 0; i < m_arrMapLoadView.size(); i++)
						m_arrMapLoadView.get(i).setProperties(i);
					createViewPager();
					break;
				case HANDLER_KEY_SEND_MAP:
					// The same message is passed on with what rewritten to 135, still carrying the
					// evArgs built by sendKeyTriggerDelay.
					msg.what = 135;
					OnObjectEvent(msg, m_this);
					break;
				}
				
				// Checked after the switch for every message; only delayed page-change messages
				// carry arg1 9.
				if(msg.arg1 == 9)
					changeEvent();
			}
		};
		// Posted rather than run directly, so the views are built after construction, on a later
		// Looper turn.
		m_pHandler.sendEmptyMessage(HANDLER_KEY_CREATE_VIEW);
	}
	
	/**
	 * Reports a page change as event 103; the owner can read the page through lu_getViewNumber.
	 */
	public void changeEvent(){
		Message msg = new Message();
		msg.what = 103;
		
		OnObjectEvent(msg, this);
	}
	
	@Override
	public void clear() {
		
	}

	/**
	 * Closes every page's form, then drops all references and pending handler messages, so no
	 * delayed change or trigger fires after release.
	 */
	@Override
	public void free() {
		
		if(m_arrItemInfo != null && m_arrMapLoadView != null){
			for(int i = 0; i < m_arrItemInfo.size(); i++){
				closeView(m_arrItemInfo.get(i).m_nFormKey, m_arrMapLoadView.get(i));
			}
		}
		
		m_Rect = null;
		m_Prop = null;
		m_Context = null;
		m_pSubView = null;
		m_pNavigationView = null;
		m_pPager = null;
		
		if(m_arrItemInfo != null){
			m_arrItemInfo.clear();
			m_arrItemInfo = null;
		}
		
		if(m_arrMapLoadView != null){
			m_arrMapLoadView.clear();
			m_arrMapLoadView = null;
		}
		
		if(m_pHandler != null)
			m_pHandler.removeCallbacksAndMessages(null);
		m_pHandler = null;
		
		if(m_arrRtsCtrlName != null){
			m_arrRtsCtrlName.clear();
			m_arrRtsCtrlName = null;
		}
		
		if(m_arrRtsCtrl != null){
			m_arrRtsCtrl.clear();
			m_arrRtsCtrl = null;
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

	/**
	 * Form key of the selected page; -1 until that page's map has been created.
	 */
	public int getCurrentViewKey(){
		return m_arrItemInfo.get(m_nCurrViewNumber).m_nFormKey;
	}
	
	@Override
	public String getData() {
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
	public String getItemData(int row, int col) {
		return null;
	}
	
	/**
	 * Asks pForm's event chain, as event 133 with the form key in arg1 and the name in obj, to
	 * replace msg.obj with the named control; anything else left in obj, including the unchanged
	 * name, gives null.
	 */
	public AxisForm getObjectForm(AxisForm pForm, int nFormKey, String objectName){
		Message msg = new Message();
		msg.what = 133;
		msg.obj = objectName;
		msg.arg1 = nFormKey;
		
		pForm.OnObjectEvent(msg, pForm);
		if(msg.obj instanceof AxisForm){
			return (AxisForm)msg.obj;
		}else{
			return null;
		}
	}

	@Override
	public Rect getRect(boolean isView) {
		return m_Rect;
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
	public View getView() {
		return m_pSubView;
	}

	@Override
	public void insert(int row, String Data) {
		
	}

	@Override
	public boolean isEnable() {
		return false;
	}

	@Override
	public boolean isVisible() {
		return false;
	}

	public int lu_getViewNumber(){
		return m_nCurrViewNumber;
	}
	
	/**
	 * Rebuilds every page: the strip first, then closes forms already created, discards and
	 * recreates the page views, loads each map into its view and builds a new pager. m_bScroll is
	 * cleared so selecting the start page during the rebuild posts no change event.
	 */
	public void lu_initView(){
		if(m_arrItemInfo == null)
			return;
		
		createViewNavigation();
		
		m_bScroll = false;
		
		if(m_arrItemInfo != null && m_arrMapLoadView != null){
			for(int i = 0; i < m_arrItemInfo.size(); i++){
				if(m_arrItemInfo.get(i).m_nFormKey > 0)
					closeView(m_arrItemInfo.get(i).m_nFormKey, m_arrMapLoadView.get(i));
			}
		}
		
		if(m_arrMapLoadView != null)		
			m_arrMapLoadView.clear();
		// Removes the old pages from the old pager before it is replaced.
		if(m_pPager != null)
			m_pPager.removeAllViews();
		
		if(m_arrItemInfo != null && m_arrMapLoadView != null){
			for(int i = 0; i < m_arrItemInfo.size(); i++){
				MapLoadView view = new MapLoadView(m_Context, m_Rect, i);
				m_arrMapLoadView.add(view);
			}
		}
		
		if(m_arrMapLoadView != null){
			// Creates each page's form; afterwards each ItemInfo holds the key returned by
			// createView.
			for(int i = 0; i < m_arrMapLoadView.size(); i++){
				m_arrMapLoadView.get(i).setProperties(i);
			}
		}
		
		createViewPager();
	}
	
	/**
	 * Jumps without animation. m_bScroll is false during setCurrentItem, so the resulting
	 * onPageSelected posts no change event, and true afterwards, so later swipes do. Needs the
	 * pager, so call it after the first build.
	 */
	public void lu_moveCurrentView(int nViewNumber){
		m_nCurrViewNumber = nViewNumber;
		m_bScroll = false;
		m_pPager.setCurrentItem(m_nCurrViewNumber, false);
		m_bScroll = true;
	}
	
	public void lu_onSubRefresh() {
		
	}
	
	/**
	 * Sends each page's configured method with an empty parameter; -1 targets every page, any
	 * other value one page, which must be a valid index.
	 */
	public void lu_runMethod(int nIndex){
		if(nIndex == -1){
			for(int i = 0; i < m_arrItemInfo.size(); i++){
				sendKeyTrigger(m_arrItemInfo.get(i).m_nFormKey, m_arrItemInfo.get(i).m_strMethodName, "");
			}
		}else{
			sendKeyTrigger(m_arrItemInfo.get(nIndex).m_nFormKey, m_arrItemInfo.get(nIndex).m_strMethodName, "");
		}
		
	}
	
	/**
	 * Replaces the name list only; the matching controls are looked up when the pager is next
	 * built. Example: " a, b " trims to "a, b" and splits into "a" and " b", keeping the inner
	 * space.
	 */
	public void lu_setRtsCtrl(String strCtrls){
		m_arrRtsCtrlName.clear();
		
		if(strCtrls != null && strCtrls.trim().length() >= 1){
			String[] strArr = strCtrls.trim().split(",");
			if(strArr != null){
				for(int i = 0; i < strArr.length; i++){
					m_arrRtsCtrlName.add(strArr[i]);
				}
			}
		}
	}
	
	@Override
	public void pushData(String strData) {
		// Forwards to every resolved real-time control, in lookup order.
		for(int i = 0; i < m_arrRtsCtrl.size(); i++){
			m_arrRtsCtrl.get(i).pushData(strData);
		}
	}

	@Override
	public void pushItemData(String strTermID, int nRow, int nCol) {
		for(int i = 0; i < m_arrRtsCtrl.size(); i++){
			m_arrRtsCtrl.get(i).pushItemData(strTermID, nRow, nCol);
		}
	}

	@Override
	public void pushObject(String strTag, ArrayList<AxisPush> arrData, AxisPush Data) {
		for(int i = 0; i < m_arrRtsCtrl.size(); i++){
			m_arrRtsCtrl.get(i).pushObject(strTag, arrData, Data);
		}
	}

	@Override
	public void refresh() {
		
	}

	@Override
	public void reload() {
		
	}

	@Override
	public void remove(int row) {
		
	}
	
	/**
	 * Sends any method by name to one page; an index at or past the page count is ignored.
	 */
	public void runMethod(int nIndex, String strMethodName, String strParam){
		if(nIndex < m_arrItemInfo.size())
			sendKeyTrigger(m_arrItemInfo.get(nIndex).m_nFormKey, strMethodName, strParam);
	}

	/**
	 * Same as lu_runMethod but with a parameter given by the caller.
	 */
	public void runMethodAndObject(int nIndex, String strParam){
		if(nIndex == -1){
			for(int i = 0; i < m_arrItemInfo.size(); i++){
				sendKeyTrigger(m_arrItemInfo.get(i).m_nFormKey, m_arrItemInfo.get(i).m_strMethodName, strParam);
			}
		}else{
			sendKeyTrigger(m_arrItemInfo.get(nIndex).m_nFormKey, m_arrItemInfo.get(nIndex).m_strMethodName, strParam);
		}
	}
	
	/**
	 * Does nothing when the matching method name is empty, which is the default.
	 */
	public void scrollStartMethod(boolean bFlag, String param){
		if(bFlag && m_strScrollStart.length() > 0)
			sendKeyTrigger(m_arrItemInfo.get(START_INDEX).m_nFormKey, m_strScrollStart, param);
		else if(!bFlag && m_strScrollEnd.length() > 0)
			sendKeyTrigger(m_arrItemInfo.get(START_INDEX).m_nFormKey, m_strScrollEnd, param);
	}
	
	/**
	 * Packs form key, method name and parameter, in that order, into a three-object evArgs and
	 * sends it at once as event 135.
	 */
	public void sendKeyTrigger(int formKey, String strMethodName, String strData) {
		Message msg = new Message();
		msg.what = 135;
		
		AxisEvents.evArgs args = new AxisEvents.evArgs();
		args.m_countObj = 3;
		args.m_obj = new Object[args.m_countObj];
		args.m_obj[0] = formKey;
		args.m_obj[1] = strMethodName;
		args.m_obj[2] = strData;
		
		msg.obj = args;
		
		OnObjectEvent(msg, this);
	}
	
	/**
	 * Same payload, but posted to the handler as SEND_MAP and sent as 135 after 200 ms; nothing is
	 * sent once free has cleared the queue.
	 */
	public void sendKeyTriggerDelay(int formKey, String strMethodName, String strData) {
		Message msg = new Message();
		msg.what = HANDLER_KEY_SEND_MAP;
		
		AxisEvents.evArgs args = new AxisEvents.evArgs();
		args.m_countObj = 3;
		args.m_obj = new Object[args.m_countObj];
		args.m_obj[0] = formKey;
		args.m_obj[1] = strMethodName;
		args.m_obj[2] = strData;
		
		msg.obj = args;
		m_pHandler.sendMessageDelayed(msg, TOUCH_EVENT_TIME * 2);
	}
	
	@Override
	public void setAllData(String strData) {
		
	}

	@Override
	public void setBackColor(long color) {
		
	}

	@Override
	public void setData(String data, boolean bBroadcast) {
		
	}

	@Override
	public void setData(byte[] pData, int offset, int nLen) {
		
	}

	@Override
	public void setDomino() {
		
	}

	@Override
	public void setEnable(boolean bEnable) {
		
	}
	
	@Override
	public void setFocus() {
		
	}

	@Override
	public void setGridHeader(String data) {
		
	}

	@Override
	public void setItemData(String strData, int nRow, int nCol, boolean bBroadcast) {
		
	}

	@Override
	public void setLayout(Rect newRect, boolean bSaveProp) {
		
	}

	@Override
	public void setRect(Rect rect) {
		
	}

	@Override
	public void setTextColor(long color) {
		
	}

	@Override
	public void setVisible(boolean bVisible) {
		
	}

	@Override
	public void timeout(int nTimerNo) {
		
	}

	/**
	 * Serves the existing MapLoadView objects as pages; the count follows m_arrItemInfo and each
	 * page object is the view itself, so isViewFromObject is an identity check. The context
	 * argument is not kept.
	 */
	private class PagerAdapterClass extends PagerAdapter{
		
		public PagerAdapterClass(Context context){
		}
		
		/**
		 * map view 해제.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView((View) arg2);
		}

		@Override
		public void finishUpdate(View arg0) {
			
			
		}

		/**
		 * map view 갯수.
		 */
		@Override
		public int getCount() {
			return m_arrItemInfo.size();
		}

		/**
		 * map view 생성.
		 */
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			// Reuses the prebuilt view for this position instead of making one, so the view and
			// its form survive while ViewPager removes and re-adds it.
			MapLoadView dynActivity = m_arrMapLoadView.get(arg1);
			View view = dynActivity.getView();
						
			((ViewPager) arg0).addView(view, 0);
			
			return view;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return (arg0 == arg1); 
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
			
			
		}

		@Override
		public Parcelable saveState() {
			
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
			
			
		}
	}
	
	private class CustomViewPager extends ViewPager{
		
		private long nStartMillis = 0;
				
		public CustomViewPager(Context context){
			super(context);
		}

		@Override
		public void draw(Canvas canvas) {
			super.draw(canvas);
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent event) {
			// While getWait() is true every touch is intercepted, so the page's own controls get
			// none of it and it goes to onTouchEvent below.
			if(getWait())
				return true;
			
			return super.onInterceptTouchEvent(event);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				m_bClick = true;
				break;
				
			case MotionEvent.ACTION_MOVE:
				
				break;
				
			case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture counts as a release, so it also fires the click if no scroll has
			// cleared the flag.
			case MotionEvent.ACTION_UP:
				if(m_bClick)
					clickEvent();
				
				m_bClick = false;
				break;
			}
			
			// The event always reaches ViewPager, so swiping keeps working next to tap detection.
			return super.onTouchEvent(event);
		}
		
	}

	/**
	 * Frame hosting one page's form; it keeps its page index and the widget rectangle.
	 */
	private class MapLoadView extends FrameLayout {
		private Rect m_maploadRect = null;
		private int m_nIndex = 0;
		
		public MapLoadView(Context context, Rect rect, int nIndex) {
			super(context);
						
			setBackgroundColor(Color.TRANSPARENT);
			
			m_maploadRect = rect;
			
			m_nIndex = nIndex;
		}
		
		/**
		 * createView makes an empty form inside the given group and returns its key, which is
		 * saved in the page's ItemInfo before attachForm loads the named map into that form.
		 */
		public void createMap(Rect rect, String strMapName, ViewGroup view){
			int tmp = createView(rect, view);
			m_arrItemInfo.get(m_nIndex).m_nFormKey = tmp;
			attachForm(tmp, strMapName);
		}
		
		public int getIndex(){
			return m_nIndex;
		}
		
		public MapLoadView getView(){
			return this;
		}
		
		/**
		 * Loads the form for page i into element i of m_arrMapLoadView but sizes this view, so
		 * callers use element i as the receiver. The form rect starts at 0,0 inside this frame: a
		 * widget at (20,40)-(320,240) gives a 300 by 200 form rect and margins of left 20, top 40.
		 */
		public void setProperties(int i){
			Rect rect =  new Rect(0, 0, 
					m_maploadRect.width(), m_maploadRect.height());

			m_arrMapLoadView.get(i).createMap(rect, m_arrItemInfo.get(i).m_strFormName,
				m_arrMapLoadView.get(i));
						
			/* Layout정렬 */
			LayoutParams params = new LayoutParams(m_maploadRect.width(), 
					m_maploadRect.height(), Gravity.TOP | Gravity.LEFT);
			params.topMargin = m_maploadRect.top;
			params.leftMargin = m_maploadRect.left;
			
			setLayoutParams(params);
		}
	}
	
	/**
	 * Root frame returned by getView; holds the pager and the navigation strip.
	 */
	private class SubView extends FrameLayout{
		public SubView(Context context){
			super(context);
		}
		
		public void setProperties(){
			// m_data is "Key=value" entries joined by ':'. Example:
			// "MapNames=a,b:CurrentView=1:RunMethodName=m1" gives two pages, starting on page 1.
			// Page 0 runs m1 and page 1 runs "RunMethod". An entry without a value is skipped, and
			// MapNames must be present. Only a bad CurrentView number is caught, and then no pages
			// are added.
			if(m_Prop.m_data != null && m_Prop.m_data.length() > 0){
				try{
					String str = m_Prop.m_data;
					String[] strArr = str.split(":");
					String[] strMapName = null;
					String[] strMethod = null;
					
					for(int i = 0; i < strArr.length; i++){
						str = strArr[i];
						// Only the text between the first and second '=' is used, so
						// "RunMethodName=a=b" gives "a".
						String tmp[] = str.split("=");
						if(tmp.length < 2) continue;
						
						if(tmp[0].equals(PROP_MAPNAMES)){
							if(tmp[1] != null)
								strMapName = tmp[1].trim().split(",");
						}else if(tmp[0].equals(PROP_CURRENTVIEW)){
							if(tmp[1] != null)
								START_INDEX = Integer.parseInt(tmp[1].trim());
						}else if(tmp[0].equals(PROP_FLIKING_IMAGE)){
							if(tmp[1] != null)
								m_strFlikingImage = tmp[1].trim();
						}else if(tmp[0].equals(PROP_RUN_METHOD)){
							if(tmp[1] != null)
								strMethod = tmp[1].trim().split(",");
						}else if(tmp[0].equals(PROP_SCROLLSTART_METHOD)){
							if(tmp[1] != null)
								m_strScrollStart = tmp[1].trim();
						}else if(tmp[0].equals(PROP_SCROLLEND_METHOD)){
							if(tmp[1] != null)
								m_strScrollEnd = tmp[1].trim();
						}
					}// end of for
					
					for(int i = 0; i < strMapName.length; i++){
						ItemInfo itemInfo = new ItemInfo();
						itemInfo.m_strFormName = strMapName[i];
						// -1 marks a page whose form is not created yet; createMap replaces it.
						itemInfo.m_nFormKey = -1;
						if(strMethod != null && i < strMethod.length && strMethod[i] != null && !strMethod[i].equals(""))
							itemInfo.m_strMethodName = strMethod[i];
						else
							itemInfo.m_strMethodName = "RunMethod";
						
						m_arrItemInfo.add(itemInfo);
					}
				}catch(NumberFormatException e){
					e.printStackTrace();
				}
			}
			
			/* 배경초기화 */
			m_pSubView.setBackgroundColor(Color.TRANSPARENT);
			
			/* Layout정렬 */
			LayoutParams params = new LayoutParams(m_Rect.width(), 
					m_Rect.height(), Gravity.TOP | Gravity.LEFT);
			
			params.setMargins(0, 0, 0, 0);
			
			// Sized to the full widget with no margins; the pager inside it leaves room for the
			// strip.
			m_pSubView.setLayoutParams(params);
		}
	}
	
	/**
	 * Per-page settings: map name, method sent by lu_runMethod and runMethodAndObject, and form
	 * key.
	 */
	public class ItemInfo{
		public String m_strMethodName = "";
		public String m_strFormName = "";
		public int m_nFormKey = -1;
	}
}
