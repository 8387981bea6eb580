/*
 * Builds the chart settings screen: a title bar with a close button, a row of four tabs, and a
 * content area that holds one settings panel per tab, each created the first time its tab is
 * chosen. The constructor sizes the root from the device, builds the title and the tabs, then
 * reselects the tab index saved in app preferences. A tab click disables every tab, creates that
 * tab's panel on first use, shows only that panel through setTabView, saves the index and asks the
 * listener to refresh; createComplete re-enables the tabs. The close button, the back key and
 * onCloseView all report to the same ChartSettingListener, and the most recently constructed
 * instance is kept in a static field.
 */
package app.chart.setting;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import chart.engine.base.core.view.ChartChannel;
import app.chart.settings2.GeneralSettingView;
import app.chart.settings2.IndicatorSettingPanel;
import app.chart.settings2.IndicatorSettingView;
import app.chart.settings2.SavedChartListView;
import app.chart.setting.widget.ChartTabView;
import app.chart.setting.widget.DrawableCache;
import app.chart.util.ChartColorManager;
import app.chart.util.ChartUtils;
import app.chart.util.FontUtil;
import app.chart.config.ConfigManager;
import app.format.ChartSiteConfig;

import java.util.HashMap;

public class ChartSettingView extends FrameLayout implements ChartSettingBase.CreateCompleteListener{
	/**
	 * Set to the most recently constructed view in the constructor and returned by
	 * sharedChartSetting; it stays null until the first construction.
	 */
	private static ChartSettingView instance;
	public static boolean m_bChartNeedsRequest = false;
	/**
	 * Root size in pixels, static and shared by every instance. Each constructor overwrites both
	 * values from the device size for the current orientation, and the tab click handler reads
	 * ROOTVIEW_WIDTH for landscape panel widths. If the orientation is neither portrait nor
	 * landscape, they keep their previous values, which are 540 by 943 when no earlier instance
	 * has set them.
	 */
	public static int ROOTVIEW_WIDTH = 540;
	public static int ROOTVIEW_HEIGHT = 943;
	
	/**
	 * Container for the four panels. It is created in createTabView, so it is null before that
	 * call.
	 */
	public FrameLayout m_tabView;
	
	public static final int FONTSIZE_TITLE = 33;
	
	public static final int FONTSIZE_TAB = 26;
	
	/**
	 * Tab kinds 1 to 4. Each tab's viewKind, the value saved under CHARTSETTING_TAB_INDEX and the
	 * argument of setTabView all use these numbers.
	 */
	public static int TAG_GENERALSETUP = 1;
	public static int TAG_CHARTSETUP = 2;
	public static int TAG_SUBINDICATOR = 3;
	public static int TAG_SAVEDCHART = 4;
	
	/**
	 * Panels for the four tabs. Each is created the first time its tab is clicked and then kept as
	 * a child of m_tabView; setTabView needs the matching one to be non-null.
	 */
	private GeneralSettingView generalSettingView;
	private IndicatorSettingView chartSettingView;
	private IndicatorSettingPanel subIndicatorView;
	private SavedChartListView savedChartView;
	
	public FrameLayout closeArea;
	public FrameLayout backArea;
	
	private ChartTabView generalTab;
	private ChartTabView chartTab;
	private ChartTabView subIndicatorTab;
	private ChartTabView savedChartTab;
	/**
	 * One listener is shared by all four tabs; it tells them apart through the viewKind of the
	 * clicked view's parent.
	 */
	private OnClickListener tabClickListener;
	
	private Button backButton;
	private Button closeButton;
	
	/**
	 * Child of this view that holds the title, the tabs, m_tabView and any views added through
	 * addSubView.
	 */
	public FrameLayout m_rootView;
	public LinearLayout m_root;
	
	public  interface ChartSettingListener{
		public void onChartSettingViewClose();
		public void onChartSettingViewRefresh();
	}
	
	/**
	 * Receives close and refresh notifications. Every call site checks for null, so a view without
	 * a listener ignores close and refresh.
	 */
	ChartSettingListener listener;
	
	/**
	 * Left and top margins of m_rootView inside this view; both stay 0 and are read only in the
	 * constructor.
	 */
	private int marginLeft = 0;
	private int marginTop = 0;

	private WindowManager.LayoutParams windowParam = null;
	
	/**
	 * Passed only to the sub-indicator panel's constructor.
	 */
	private boolean keepAlive = false;
	
	/**
	 * Layout sizes in design units, passed either through FontUtil.changeUnit or to
	 * ChartUtils.setFLayoutAuto. On the portrait screen of 540 by 943, the title spans 0 to 62,
	 * the tab buttons span 62 to 127, and the tab area starts at 117 with height 826, so 117 + 826
	 * = 943.
	 */
	public class ChartSettingConstants{
		public static final int ROW_WIDTH = 540;
		public static final int ROW_HEIGHT = 50;
		
		public static final int GENERAL_RADIO_TOTAL_TOP = 5;
		public static final int GENERAL_RADIO_TOTAL_LEFT = 0;
		public static final int GENERAL_RADIO_TOTAL_WIDTH = 170;
		public static final int GENERAL_RADIO_TOTAL_HEIGHT = 50;
		public static final int GENERAL_RADIO_BTN_HEIGHT = 40;
		
		public static final int TABVIEW_TOTAL_TOP = 117;
		public static final int TABVIEW_TOTAL_WIDTH = 540;
		public static final int TABVIEW_TOTAL_HEIGHT = 826;
		public static final int CONTENT_WIDTH = 540;
		public static final int CONTENT_HEIGHT = 943;
		public static final int TAB_BTN_TOP = 62;
		public static final int TAB_BTN_WIDTH = 135;
		public static final int TAB_BTN_HEIGHT = 65;
		
		public static final int GENERAL_CONTENT_HEIGHT = 140;
		public static final int GENERAL_STANDARD_PRICE_HEIGHT = 400;
		public static final int GENERAL_SETTING_HEIGHT = 240;
		public static final int GENERAL_MINUTETICK_HEIGHT = 580;
		public static final int GENERAL_LONGCLICK_HEIGHT = 160;  
		
		public static final int CHARTSETTING_CANDLE_HEIGHT = 420;
		public static final int CHARTSETTING_BAR_HEIGHT = 420;
		public static final int CHARTSETTING_LINE_HEIGHT = 100;
		public static final int CHARTSETTING_FLOW_HEIGHT = 140;
		public static final int CHARTSETTING_STAIR_HEIGHT = 420;
		public static final int CHARTSETTING_CLOSE_HEIGHT = 210;
		public static final int CHARTSETTING_KAGI_HEIGHT = 210;
		public static final int CHARTSETTING_SAMLINE_HEIGHT = 140;
		public static final int CHARTSETTING_SWING_HEIGHT = 70;
		public static final int CHARTSETTING_PNF_HEIGHT = 260;
		public static final int CHARTSETTING_RENKO_HEIGHT = 140;
		public static final int CHARTSETTING_VARIANCE_HEIGHT = 420;
		public static final int CHARTSETTING_REVERSE_CLOCK_HEIGHT = 350;
		public static final int CHARTSETTING_CANDLE_VOLUME_HEIGHT = 420;
		
		public static final int INDICATOR_DETAIL_COMMON_HEIGHT = 1350;
		public static final int INDICATOR_DETAIL_SELLINGBAR_HEIGHT = 1450;
		public static final int INDICATOR_DETAIL_MA_HEIGHT = 1800;
		public static final int INDICATOR_DETAIL_TRADEVOLUME_HEIGHT = 1450;
		
		public static final int SAVEDCHART_SUB_ROW_HEIGHT = 90;
		
		public static final int TITLE_TOTAL_WIDTH = 540;
		public static final int TITLE_TOTAL_HEIGHT = 62;
		public static final int TITLE_BTN_CLOSE_WIDTH = 66;
		public static final int TITLE_BTN_CLOSE_HEIGHT = 65;
		public static final int TITLE_BTN_CLOSE_LEFT = 478;
	}
	
	/**
	 * Chart view given to the constructor, or replaced later through setChartChannel.
	 */
	public ChartChannel m_pChartChannel = null;
	
	/**
	 * Looks up the table stored under IndicatorSub, then follows key and TitleText through
	 * ConfigManager.getChildNode. String.valueOf turns a null node into the text "null" instead of
	 * returning null. An entry that is not a HashMap fails the cast with ClassCastException.
	 */
	public static String subIndexNameFromKey(String key){
		HashMap arrObj = (HashMap)ConfigManager.getInstance().getSubIndiSettingHash().get("IndicatorSub");
		return String.valueOf(ConfigManager.getInstance().getChildNode(arrObj, new String[] { key, "TitleText" }));
	}
	
	/**
	 * Same lookup as subIndexNameFromKey, but under the IndicatorOverray table, with the key used
	 * exactly as written.
	 */
	public static String overlayNameFromKey(String key){
		HashMap arrObj = (HashMap)ConfigManager.getInstance().getSubIndiSettingHash().get("IndicatorOverray");
		return String.valueOf(ConfigManager.getInstance().getChildNode(arrObj, new String[] { key, "TitleText" }));
	}
	
	private ImageView titleImage;
	private TextView titleText;
	
	/**
	 * objView must be a ChartChannel or the cast below throws ClassCastException; k is kept as
	 * keepAlive for the sub-indicator panel. The steps run in order: root sizing, title, tabs,
	 * then restoring the saved tab. Restoring comes last because it selects one of the tab views
	 * just built.
	 */
	public ChartSettingView(Context context, View objView, boolean k) {
		super(context);
		
		requestFocus();
		setFocusableInTouchMode(true);

		m_pChartChannel = (ChartChannel)objView;
		
		keepAlive = k;
		
		m_context = context;
		
		// Overwrites any earlier instance, so sharedChartSetting returns the newest view.
		instance = this;
		
		// The portrait and landscape calls differ only in the first getDeviceSize argument; the
		// last argument is true for the width and false for the height.
		if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			ROOTVIEW_WIDTH = ChartUtils.getDeviceSize(m_context, true, true, true);
			ROOTVIEW_HEIGHT = ChartUtils.getDeviceSize(m_context, true, true, false);
		}else if(m_context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			ROOTVIEW_WIDTH = ChartUtils.getDeviceSize(m_context, false, true, true);
			ROOTVIEW_HEIGHT = ChartUtils.getDeviceSize(m_context, false, true, false);
		}
		
		int BgColor = ChartColorManager.sharedChartColorManager().getIntColor("chart_control_tab_chosen_color", "");
		// The root takes the full root size, offset by marginLeft and marginTop, which are both 0.
		LayoutParams param = new LayoutParams(ROOTVIEW_WIDTH, ROOTVIEW_HEIGHT);
		param.setMargins(marginLeft, marginTop, 0, 0);
		m_rootView = new FrameLayout(m_context);
		
		m_rootView.setBackgroundColor(BgColor);
		m_rootView.setBackgroundColor(Color.TRANSPARENT);
		m_rootView.setLayoutParams(param);
		
		
		addView(m_rootView);
		
		createTitle();
		createTabView();
		
		// Restores the tab chosen last time. setTabView writes the kind as a decimal string, for
		// example "3" for the sub-indicator tab, and parseInt reads it back. With no stored value,
		// tabIndex stays 1 and the general tab opens.
		String prevTag = ChartUtils.getAppPreferences(m_context, ChartSiteConfig.SITE_NAME, "CHARTSETTING_TAB_INDEX");
		if (prevTag.length() > 0 || !prevTag.equals("")) {
			tabIndex = Integer.parseInt(prevTag);
		}
		// Only values 1 to 4 select a tab; any other stored number leaves no tab chosen and no
		// panel created.
		if (tabIndex == TAG_GENERALSETUP) generalTab.forceClick();
		else if (tabIndex == TAG_CHARTSETUP) chartTab.forceClick();
		else if (tabIndex == TAG_SUBINDICATOR) subIndicatorTab.forceClick();
		else if (tabIndex == TAG_SAVEDCHART) savedChartTab.forceClick();
	}
	
	/**
	 * Adds the title background, the title text and the close button to m_rootView in that order,
	 * so the button is drawn on top. Portrait uses the 540-wide title with the button at 478.
	 * Landscape stretches the title to 943 units, the portrait content height, and moves the
	 * button to 878.
	 */
	public void createTitle(){
		int TextColor = ChartUtils.colorFromString("0xffffffff");
		titleImage = new ImageView(m_context);
		titleImage.setVisibility(View.VISIBLE);
		titleImage.setBackgroundDrawable(DrawableCache.getInstance().getImage("bg_title"));
		m_rootView.addView(titleImage);
		
		titleText = new TextView(m_context);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(ConfigManager.getInstance().getMainTitle());
		titleText.setTextSize(FontUtil.changeFontSize(FONTSIZE_TITLE));
		titleText.setGravity(Gravity.CENTER);
		titleText.setTypeface(FontUtil.tfBold);
		titleText.setTextColor(TextColor);
		
		m_rootView.addView(titleText);
		
		closeButton = new Button(m_context);
		closeButton.setVisibility(View.VISIBLE);
		closeButton.setBackgroundDrawable(DrawableCache.getInstance().getImage("btn_title_close"));
		closeButton.setText("닫기");
		// The close button only notifies the listener; this view does not remove or hide itself
		// here.
		closeButton.setOnClickListener(
			new OnClickListener() 
			{
				public void onClick(View v) 
				{
					if(listener != null) listener.onChartSettingViewClose();
				}
			} 
		);
		m_rootView.addView(closeButton);
		
		if(m_context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			ChartUtils.setFLayoutAuto(titleImage, 0, 0, ChartSettingConstants.TITLE_TOTAL_WIDTH, ChartSettingConstants.TITLE_TOTAL_HEIGHT);
			ChartUtils.setFLayoutAuto(titleText, 0, 0, ChartSettingConstants.TITLE_TOTAL_WIDTH, ChartSettingConstants.TITLE_TOTAL_HEIGHT);
			ChartUtils.setFLayoutAuto(closeButton, ChartSettingConstants.TITLE_BTN_CLOSE_LEFT, 0, ChartSettingConstants.TITLE_BTN_CLOSE_WIDTH, ChartSettingConstants.TITLE_BTN_CLOSE_HEIGHT);
		}else if(m_context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			ChartUtils.setFLayoutAuto(titleImage, 0, 0, ChartSettingConstants.CONTENT_HEIGHT, ChartSettingConstants.TITLE_TOTAL_HEIGHT);
			ChartUtils.setFLayoutAuto(titleText, 0, 0, ChartSettingConstants.CONTENT_HEIGHT, ChartSettingConstants.TITLE_TOTAL_HEIGHT);
			ChartUtils.setFLayoutAuto(closeButton, 878, 0, ChartSettingConstants.TITLE_BTN_CLOSE_WIDTH, ChartSettingConstants.TITLE_BTN_CLOSE_HEIGHT);
		}
	}
	
	/**
	 * Reapplies the portrait title geometry whatever the current orientation, with the same values
	 * as the portrait branch of createTitle.
	 */
	public void drawTitle(){
		ChartUtils.setFLayoutAuto(titleImage, 0, 0, ChartSettingConstants.TITLE_TOTAL_WIDTH, ChartSettingConstants.TITLE_TOTAL_HEIGHT);
		ChartUtils.setFLayoutAuto(titleText, 0, 0, ChartSettingConstants.TITLE_TOTAL_WIDTH, ChartSettingConstants.TITLE_TOTAL_HEIGHT);
		ChartUtils.setFLayoutAuto(closeButton, ChartSettingConstants.TITLE_BTN_CLOSE_LEFT, 0, ChartSettingConstants.TITLE_BTN_CLOSE_WIDTH, ChartSettingConstants.TITLE_BTN_CLOSE_HEIGHT);
	}
	
	/**
	 * Builds the content area and the four tabs, then places them by orientation. Portrait tabs
	 * are 135 units wide at x = 0, 135, 270 and 405, filling 4 x 135 = 540, at top 62. Landscape
	 * tabs split ROOTVIEW_WIDTH into quarters with integer division. For a width of 1001, each tab
	 * is 250 pixels wide at 0, 250, 500 and 750, and the last pixel stays uncovered.
	 */
	public void createTabView(){
		m_tabView = new FrameLayout(m_context);
		m_tabView.setVisibility(View.VISIBLE);
		int colorVal = 0;
		colorVal = ChartColorManager.sharedChartColorManager().getIntColor("chart_control_tab_chosen_color", "");
		m_tabView.setBackgroundColor(colorVal);
		m_rootView.addView(m_tabView);
		
		// Each tap disables all four tabs first; they stay disabled until createComplete is
		// called.
		tabClickListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				generalTab.setEnabled(false);
				chartTab.setEnabled(false);
				subIndicatorTab.setEnabled(false);
				savedChartTab.setEnabled(false);
				
				
				FrameLayout.LayoutParams params = null;		

				// Panel size, used only when a panel is created. In portrait it is 540 by 826
				// units, the size of the tab area. In landscape it is the full root width by 540 -
				// 65 - 62 = 413 units.
				if(m_context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
					params = new FrameLayout.LayoutParams( (int)FontUtil.changeUnit(540, true), (int)FontUtil.changeUnit(826, false), Gravity.TOP);
				}else if(m_context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
					params = new FrameLayout.LayoutParams( ChartSettingView.ROOTVIEW_WIDTH, (int)(FontUtil.changeUnit(540, false) 
									- FontUtil.changeUnit((float)65.0, false) - FontUtil.changeUnit((float)62.0, false)), Gravity.TOP);
				}
				
				// The clicked view's parent must be the ChartTabView, which supplies the tab kind.
				// A kind below 1 returns here, before any panel is shown and with the tabs still
				// disabled.
				ChartTabView chartTabView = (ChartTabView)v.getParent();
				int viewKind = chartTabView.getViewKind();

				if(viewKind < 1) return;
				
				// Clears the chosen state of all four tabs before marking this one, so exactly one
				// tab is chosen.
				setChartSettingTabButtonUnPressed();
				chartTabView.setChosen(true);

				// Panels are added to m_tabView only once; later taps reuse them. The params from
				// the orientation at first creation therefore stay in effect.
				if(viewKind == TAG_GENERALSETUP){
					if(generalSettingView == null){
						generalSettingView = new GeneralSettingView(m_context, ChartSettingView.this);
						generalSettingView.setLayoutParams(params);
						m_tabView.addView(generalSettingView);
					}
				}else if (viewKind == TAG_CHARTSETUP) {
					if(chartSettingView == null){
						chartSettingView = new IndicatorSettingView(m_context, ChartSettingView.this);
						chartSettingView.setLayoutParams(params);
						m_tabView.addView(chartSettingView);
					}
				}else if(viewKind == TAG_SUBINDICATOR){
					if(subIndicatorView == null){
						subIndicatorView = new IndicatorSettingPanel(m_context, ChartSettingView.this, keepAlive);
						subIndicatorView.setLayoutParams(params);
						m_tabView.addView(subIndicatorView);
					}
				}else if (viewKind == TAG_SAVEDCHART) {
					if(savedChartView == null){
						savedChartView = new SavedChartListView(m_context, ChartSettingView.this);
						savedChartView.setLayoutParams(params);
						m_tabView.addView(savedChartView);
					}
				}				

				setTabView(viewKind);
			}
		};
		
		generalTab = new ChartTabView(m_context);
		generalTab.setVisibility(View.VISIBLE);
		generalTab.setImgName("tab_bg_top");
		String str = String.valueOf(ConfigManager.getInstance().getGeneralSettingHashwithKey("MainTitle"));
		generalTab.setTitleText(str);
		generalTab.setTitleTextSize(FontUtil.changeFontSize(FONTSIZE_TAB));
		generalTab.setTitleGravity(Gravity.CENTER);
		generalTab.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_control_tab_not_chosen_color", ""));
		generalTab.setViewKind(TAG_GENERALSETUP);
		generalTab.setClickListener(tabClickListener);
		m_rootView.addView(generalTab);
		
		chartTab = new ChartTabView(m_context);
		chartTab.setVisibility(View.VISIBLE);
		chartTab.setImgName("tab_bg_top");
		str = String.valueOf(ConfigManager.getInstance().getChartSettingHashwithKey("MainTitle"));
		chartTab.setTitleText(str);
		chartTab.setTitleTextSize(FontUtil.changeFontSize(FONTSIZE_TAB));
		chartTab.setTitleGravity(Gravity.CENTER); 
		chartTab.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_control_tab_not_chosen_color", ""));
		chartTab.setViewKind(TAG_CHARTSETUP);
		chartTab.setClickListener(tabClickListener);
		m_rootView.addView(chartTab);
		
		subIndicatorTab = new ChartTabView(m_context);
		subIndicatorTab.setVisibility(View.VISIBLE);
		subIndicatorTab.setImgName("tab_bg_top");
		str = String.valueOf(ConfigManager.getInstance().getSubIndiSettingHashwithKey("MainTitle"));
		subIndicatorTab.setTitleText(str);
		subIndicatorTab.setTitleTextSize(FontUtil.changeFontSize(FONTSIZE_TAB));
		subIndicatorTab.setTitleGravity(Gravity.CENTER);
		subIndicatorTab.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_control_tab_not_chosen_color", ""));
		subIndicatorTab.setViewKind(TAG_SUBINDICATOR);
		subIndicatorTab.setClickListener(tabClickListener);
		m_rootView.addView(subIndicatorTab);
		
		savedChartTab = new ChartTabView(m_context);
		savedChartTab.setVisibility(View.VISIBLE);
		savedChartTab.setImgName("tab_bg_top");
		str = String.valueOf(ConfigManager.getInstance().getSaveListHashwithKey("MainTitle"));
		savedChartTab.setTitleText(str);
		savedChartTab.setTitleTextSize(FontUtil.changeFontSize(FONTSIZE_TAB));
		savedChartTab.setTitleGravity(Gravity.CENTER);
		savedChartTab.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_control_tab_not_chosen_color", ""));
		savedChartTab.setViewKind(TAG_SAVEDCHART);
		savedChartTab.setClickListener(tabClickListener);
		m_rootView.addView(savedChartTab);
		
		FrameLayout.LayoutParams layoutParam = null;
		
		//전체
		if(m_context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			//width, height, gravity
			layoutParam = new FrameLayout.LayoutParams((int)FontUtil.changeUnit(ChartSettingConstants.TABVIEW_TOTAL_WIDTH, true), 
											(int)FontUtil.changeUnit(ChartSettingConstants.TABVIEW_TOTAL_HEIGHT, false), Gravity.TOP);
			layoutParam.setMargins(0, (int)FontUtil.changeUnit(ChartSettingConstants.TABVIEW_TOTAL_TOP, false),0,0);
		}else if(m_context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			//width, height, gravity
			layoutParam = new FrameLayout.LayoutParams( ChartSettingView.ROOTVIEW_WIDTH, (int)FontUtil.changeUnit(ChartSettingConstants.TABVIEW_TOTAL_WIDTH, true), Gravity.TOP);
			// The landscape tab area starts 65 + 62 - 12 = 115 units down, and its height reuses
			// the 540-unit value converted with the flag used for widths.
			layoutParam.setMargins(0, (int)FontUtil.changeUnit((float)65.0, true) + (int)FontUtil.changeUnit((float)62.0, false) - (int)FontUtil.changeUnit((float)12.0, true),0,0);
		}
		m_tabView.setLayoutParams(layoutParam);
		
		layoutParam = null;		
		
		//전체 탭
		if(m_context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			//width, height, gravity
			layoutParam = new FrameLayout.LayoutParams( (int)FontUtil.changeUnit(ChartSettingConstants.TAB_BTN_WIDTH, true), 
											(int)FontUtil.changeUnit(ChartSettingConstants.TAB_BTN_HEIGHT, false), Gravity.TOP);
			layoutParam.setMargins(0, (int)FontUtil.changeUnit(ChartSettingConstants.TAB_BTN_TOP, false),0,0);
		}else if(m_context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			//width, height, gravity
			layoutParam = new FrameLayout.LayoutParams( ChartSettingView.ROOTVIEW_WIDTH / 4, (int)FontUtil.changeUnit(ChartSettingConstants.TAB_BTN_HEIGHT, true), Gravity.TOP);
			layoutParam.setMargins(0, (int)FontUtil.changeUnit(ChartSettingConstants.TAB_BTN_TOP, false),0,0);
		}
		generalTab.setLayoutParams(layoutParam);
		
		
		layoutParam = null;
		//차트설정 탭
		if(m_context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			//width, height, gravity
			layoutParam = new FrameLayout.LayoutParams( (int)FontUtil.changeUnit(ChartSettingConstants.TAB_BTN_WIDTH, true), 
											(int)FontUtil.changeUnit(ChartSettingConstants.TAB_BTN_HEIGHT, false), Gravity.TOP);
			// The second portrait tab starts one tab width in, at 135 units.
			layoutParam.setMargins((int)FontUtil.changeUnit(ChartSettingConstants.TAB_BTN_WIDTH, true), (int)FontUtil.changeUnit(ChartSettingConstants.TAB_BTN_TOP, false),0,0);
		}else if(m_context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			//width, height, gravity
			layoutParam = new FrameLayout.LayoutParams( ChartSettingView.ROOTVIEW_WIDTH / 4, (int)FontUtil.changeUnit(ChartSettingConstants.TAB_BTN_HEIGHT, true), Gravity.TOP);
			layoutParam.setMargins(ChartSettingView.ROOTVIEW_WIDTH / 4, (int)FontUtil.changeUnit(ChartSettingConstants.TAB_BTN_TOP, false),0,0);
		}
		
		chartTab.setLayoutParams(layoutParam);
		
		layoutParam = null;
		
		//부가지표 셋팅
		if(m_context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			//width, height, gravity
			layoutParam = new FrameLayout.LayoutParams( (int)FontUtil.changeUnit(ChartSettingConstants.TAB_BTN_WIDTH, true), 
											(int)FontUtil.changeUnit(ChartSettingConstants.TAB_BTN_HEIGHT, false), Gravity.TOP);
			// The third and fourth portrait tabs use the literal offsets 270 and 405, which are 2
			// and 3 times TAB_BTN_WIDTH.
			layoutParam.setMargins((int)FontUtil.changeUnit((float)270.0, true), (int)FontUtil.changeUnit(ChartSettingConstants.TAB_BTN_TOP, false),0,0);
		}else if(m_context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			//width, height, gravity
			layoutParam = new FrameLayout.LayoutParams( ChartSettingView.ROOTVIEW_WIDTH / 4, (int)FontUtil.changeUnit(ChartSettingConstants.TAB_BTN_HEIGHT, true), Gravity.TOP);
			layoutParam.setMargins(ChartSettingView.ROOTVIEW_WIDTH / 2, (int)FontUtil.changeUnit(ChartSettingConstants.TAB_BTN_TOP, false),0,0);
		}
		
		subIndicatorTab.setLayoutParams(layoutParam);
		
		layoutParam = null;
		
		//저장차트
		if(m_context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			//width, height, gravity
			layoutParam = new FrameLayout.LayoutParams( (int)FontUtil.changeUnit(ChartSettingConstants.TAB_BTN_WIDTH, true), 
											(int)FontUtil.changeUnit(ChartSettingConstants.TAB_BTN_HEIGHT, false), Gravity.TOP);
			layoutParam.setMargins((int)FontUtil.changeUnit((float)405.0, true), (int)FontUtil.changeUnit(ChartSettingConstants.TAB_BTN_TOP, false),0,0);
		}else if(m_context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			//width, height, gravity
			layoutParam = new FrameLayout.LayoutParams( ChartSettingView.ROOTVIEW_WIDTH / 4, (int)FontUtil.changeUnit(ChartSettingConstants.TAB_BTN_HEIGHT, true), Gravity.TOP);
			// The width is multiplied by 3 before dividing by 4, so the last tab's offset is
			// floor(3w/4), not 3 times floor(w/4). For w = 1002 that gives 751 instead of 750.
			layoutParam.setMargins(ChartSettingView.ROOTVIEW_WIDTH * 3 / 4, (int)FontUtil.changeUnit(ChartSettingConstants.TAB_BTN_TOP, false),0,0);
		}
		
		savedChartTab.setLayoutParams(layoutParam);
	}
	
	// Portrait-only layout of the tab area and the four tab buttons
	public void drawTabView(){
		FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams((int)FontUtil.changeUnit(ChartSettingConstants.TABVIEW_TOTAL_WIDTH, true), 
										(int)FontUtil.changeUnit(ChartSettingConstants.TABVIEW_TOTAL_HEIGHT, false), Gravity.TOP);
		layoutParam.setMargins(0, (int)FontUtil.changeUnit(ChartSettingConstants.TABVIEW_TOTAL_TOP, false),0,0);
		m_tabView.setLayoutParams(layoutParam);
		
		layoutParam = new FrameLayout.LayoutParams( (int)FontUtil.changeUnit(ChartSettingConstants.TAB_BTN_WIDTH, true), 
										(int)FontUtil.changeUnit(ChartSettingConstants.TAB_BTN_HEIGHT, false), Gravity.TOP);
		layoutParam.setMargins(0, (int)FontUtil.changeUnit(ChartSettingConstants.TAB_BTN_TOP, false),0,0);
		generalTab.setLayoutParams(layoutParam);
		
		layoutParam = new FrameLayout.LayoutParams( (int)FontUtil.changeUnit(ChartSettingConstants.TAB_BTN_WIDTH, true), 
										(int)FontUtil.changeUnit(ChartSettingConstants.TAB_BTN_HEIGHT, false), Gravity.TOP);
		layoutParam.setMargins((int)FontUtil.changeUnit(ChartSettingConstants.TAB_BTN_WIDTH, true), (int)FontUtil.changeUnit(ChartSettingConstants.TAB_BTN_TOP, false),0,0);
		chartTab.setLayoutParams(layoutParam);
		
		layoutParam = new FrameLayout.LayoutParams( (int)FontUtil.changeUnit(ChartSettingConstants.TAB_BTN_WIDTH, true), 
										(int)FontUtil.changeUnit(ChartSettingConstants.TAB_BTN_HEIGHT, false), Gravity.TOP);
		layoutParam.setMargins((int)FontUtil.changeUnit((float)270.0, true), (int)FontUtil.changeUnit(ChartSettingConstants.TAB_BTN_TOP, false),0,0);
		subIndicatorTab.setLayoutParams(layoutParam);
		
		layoutParam = new FrameLayout.LayoutParams( (int)FontUtil.changeUnit(ChartSettingConstants.TAB_BTN_WIDTH, true), 
										(int)FontUtil.changeUnit(ChartSettingConstants.TAB_BTN_HEIGHT, false), Gravity.TOP);
		layoutParam.setMargins((int)FontUtil.changeUnit((float)405.0, true), (int)FontUtil.changeUnit(ChartSettingConstants.TAB_BTN_TOP, false),0,0);
		savedChartTab.setLayoutParams(layoutParam);
	}
	
	/**
	 * Default tab kind; the constructor replaces it with the saved preference when one exists.
	 */
	int tabIndex = 1;
	
	/**
	 * Assigned in the constructor before any view is built; every child view and preference call
	 * uses it.
	 */
	private Context m_context;
	
	
	/**
	 * Hides every child of m_tabView, then shows only the panel for kind. The click handler
	 * creates the panel before calling, so it already exists here. A kind outside 1 to 4 leaves
	 * all panels hidden but is still saved and still triggers a refresh. Views added through
	 * addSubView sit on m_rootView, so they are not hidden here.
	 */
	public void setTabView(int kind){
		int tabCount = m_tabView.getChildCount();
		for(int i = 0; i < tabCount; i++)
			m_tabView.getChildAt(i).setVisibility(View.GONE);
		
		ScrollView sView = null;
		if(kind == TAG_GENERALSETUP){
			sView = generalSettingView;
			sView.setVisibility(View.VISIBLE);
		}else if(kind == TAG_CHARTSETUP){
			sView = chartSettingView;
			sView.setVisibility(View.VISIBLE);
		}else if(kind == TAG_SUBINDICATOR){
			sView = subIndicatorView;
			sView.setVisibility(View.VISIBLE);
		}else if(kind == TAG_SAVEDCHART){
			sView = savedChartView;
			sView.setVisibility(View.VISIBLE);
		}
		
		// Saved on every switch so that the next constructor reopens this tab.
		ChartUtils.setAppPreferences(m_context, ChartSiteConfig.SITE_NAME, "CHARTSETTING_TAB_INDEX", String.format("%d", kind));
		
		onRefreshView();
	}
	
	public void onCloseView(){
        if(listener != null) listener.onChartSettingViewClose();
	}

	/**
	 * Refresh is reported after every tab switch, as well as when this method is called directly.
	 */
	public void onRefreshView(){
        if(listener != null) listener.onChartSettingViewRefresh();
	}
	
	public void setChartChannel(ChartChannel channel){
		this.m_pChartChannel = channel;
	}
	public void setOnChartSettingViewListener(ChartSettingListener listener){
		this.listener = listener;
	}
	
	/**
	 * onKeyPreIme runs before an input method handles the key, so Back reaches the listener here.
	 * Only ACTION_UP notifies, so one press reports once. The event still goes to super, and its
	 * result is returned.
	 */
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		switch(keyCode){
			case KeyEvent.KEYCODE_BACK:{
				if(listener != null && event.getAction() == KeyEvent.ACTION_UP) listener.onChartSettingViewClose();
			}break;
		}
		return super.onKeyPreIme(keyCode, event);
	}
	
	/**
	 * Theme state lives in the shared ChartColorManager, so changing it here affects every user of
	 * that manager, not only this view.
	 */
	public void setThemeState(int key){
		ChartColorManager.sharedChartColorManager().setThemeState(key);
	}
	
	public int getThemeState(){
		return ChartColorManager.sharedChartColorManager().getThemeState();
	}
	
	/**
	 * Views added here go on m_rootView above the title, tabs and panels, because FrameLayout
	 * draws later children on top.
	 */
	public void addSubView(View view){
		m_rootView.addView(view);
	}
	
	public void removeSubView(View view){
		m_rootView.removeView(view);
	}
	
	/**
	 * Returns the most recently constructed view, or null if none has been built.
	 */
	public static ChartSettingView sharedChartSetting(){
		return instance;
	}

	/**
	 * The window parameters are only stored and returned; this class does not apply them.
	 */
	public WindowManager.LayoutParams getWindowParam() {
		return windowParam;
	}

	public void setWindowParam(WindowManager.LayoutParams windowParam) {
		this.windowParam = windowParam;
	}
	
	/**
	 * Called by the click handler before it marks the tapped tab as chosen.
	 */
	public void setChartSettingTabButtonUnPressed(){
		generalTab.setChosen(false);
		chartTab.setChosen(false);
		subIndicatorTab.setChosen(false);
		savedChartTab.setChosen(false);
	}
	
	/**
	 * Re-enables the four tabs that the tab click handler disabled. This is the
	 * ChartSettingBase.CreateCompleteListener callback, and until it runs the tabs stay disabled.
	 */
	@Override
	public void createComplete(){
		generalTab.setEnabled(true);
		chartTab.setEnabled(true);
		subIndicatorTab.setEnabled(true);
		savedChartTab.setEnabled(true);
	}
}
