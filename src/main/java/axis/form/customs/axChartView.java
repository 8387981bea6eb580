/*
 * Wraps a ChartChannel as a form control: it turns the chart's data requests into TR request
 * events for the form, and feeds TR replies and real-time pushes back into the chart. The chart
 * calls back through the listener installed in createChart. Those callbacks and the lu_ methods
 * build AxChartTrProperty lists and pass them to requestTR, which gets a sub key and an encoded
 * request from TrManager, stores the entry under that sub key and raises event 134. Replies come
 * in through setData, are queued to MyHandler and matched back to their entry by sub key; the
 * handler also records the real-time code that pushObject later uses to route pushes. Nothing is
 * sent until getView has set m_bInit, and m_nMajorKey, m_strCode and m_nRealTimePeriod hold the
 * selected region, code and period that every path shares.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.AxisEvents;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;

import chart.engine.base.core.view.ChartChannel;
import app.chart.data.ChartDataProperty;
import app.chart.data.LineStyle;
import app.format.ChartRequest;
import app.format.PriceTextUtils;
import app.format.TrManager;
import chart.tr.TrChartParser;
import chart.tr.TrInput;
import chart.tr.TrScreenInfo;
import app.chart.model.ChartRect;

import app.market.data.CodeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import kr.co.cyvero.StockPredictor.main.MainActivity;

public class axChartView extends AxisForm
{	
	/**
	 * Values accepted for the ChartType option in setProperties, mapped to m_nChartKind 0, 1 and 2
	 * in this order; any other value leaves m_nChartKind at its default 0.
	 */
	public class ChartTypeOption
	{
		public static final String TOTAL_CHART = "TOTAL_CHART";
		public static final String MULTI_CHART= "MULTI_CHART";
		public static final String COMPARE_CHART = "COMPARE_CHART";
	}

	/**
	 * Option keys read by setProperties from the layout's data string of colon-separated Key=Value
	 * pairs, for example ChartType=TOTAL_CHART:ChartId=41.
	 */
	public class ControlProperty
	{
		public static final String OPTION_CHART_TYPE = "ChartType";
		public static final String OPTION_CHART_NAME = "ChartFileName";
		public static final String OPTION_CHART_ID = "ChartId";
	}

	/**
	 * Ties one request to the region it is for (major key) and its position within that region
	 * (code index, sent as the minor key). The property it holds is a new object built from the
	 * one passed in, not that object itself.
	 */
	public class AxChartTrProperty
	{
		public AxChartTrProperty(int key, int index, ChartDataProperty pCdp)
		{
			m_nMajorKey = key;
			m_nCodeIndex = index;
			
			m_pCdp = new ChartDataProperty(pCdp);
			// strCode is fixed at construction; the reply handler passes this value to the chart
			// even if m_pCdp.code is reassigned later.
			strCode = m_pCdp.code;
		}
		
		public ChartDataProperty getChartDataProperty() { return m_pCdp; }
		public int getCodeIndex() { return m_nCodeIndex; }
		public int getMajorKey() { return m_nMajorKey;}
		
		ChartDataProperty m_pCdp;
		String strCode;
		int m_nMajorKey,
			m_nCodeIndex;
	}

	/**
	 * Order matters: m_rectDraw is assigned before setProperties, which sizes the chart from it,
	 * and setProperties runs before createChart, which reads m_strChartID, m_nChartKind and
	 * m_strChartMapName. The no-argument Handler binds to the constructing thread's looper, so
	 * replies are parsed on that thread.
	 */
	public axChartView(Context context, fmProperties.foLayoutProperties layoutProp, Rect drawRect)
	{
		super(context, layoutProp, drawRect);
		m_pChart = new ChartChannel(context);

		// The chart and requestTR share the single TrManager instance, which also receives the
		// context here.
		m_pChart.setAxChartTrParserListsner(TrManager.getInstance());
		TrManager.getInstance().setContext(context);

		// The most recently constructed view becomes the one the static getInstance returns, until
		// free clears it.
		m_pCurrentView = this;
		m_rectDraw = drawRect;
		
		setProperties(layoutProp);
		
		createChart();
		m_pHandler = new MyHandler();
		
		// requestTR returns without sending anything while this is false.
		m_bInit = false;
	}
	
	//region Private Method Region
		
	public void createChart()
    {	
		// If setting the layer type throws, the exception is swallowed and the chart is still
		// built.
		if (Build.VERSION.SDK_INT > 11) 
    	{
    		try
    		{
    			final int API_VERSION = 1;
    			m_pChart.setLayerType(API_VERSION, null);
    		}
    		catch (Exception ex)
    		{
    		
    		}
    	}
		
		m_pChart.setOnAxisChartChannelListener(new ChartChannel.ChartChannelListener()
		{
			// Called by the chart to continue loading a region. Only the first element's bNext
			// decides whether to page; when it does, every element is passed on to requestTR.
			@Override
			public void onSendTRwithChartDataProperty(int regionID, ArrayList<ChartDataProperty> pChartDataProperty)
			{
				// m_bProcessing blocks a second paging request while one is outstanding. It is
				// cleared when paging ends (bNext false) or when the handler parses the reply.
				if (m_bProcessing == true)
					return;
				m_bProcessing = true;
				ChartDataProperty cdp = pChartDataProperty.get(0);
				
				// TR Request Data
				
				if (m_strChartID.equals("41"))
					cdp.bNext = false;
				
				// Chart ID 41 had bNext forced false above, so it never pages and only releases
				// m_bProcessing.
				if (cdp.bNext)
				{
					ArrayList<AxChartTrProperty> ppTrData = new ArrayList<AxChartTrProperty>();
					int nSize = pChartDataProperty.size();
					for (int i=0; i < nSize; i++)
					{
						// Every element goes to the selected region, with its list position as
						// code index.
						ppTrData.add(new AxChartTrProperty(m_nMajorKey, i, pChartDataProperty.get(i)));
					}
					requestTR(ppTrData, true);
				}
				else	// TR Request Complete
				{
					m_bProcessing = false;
				}
			}
			// Called when the chart wants fresh data; the outer list is indexed by region and each
			// inner list holds that region's codes. Each chart kind turns it into a request list,
			// one requestTR call sends it if a code is known, and the form then gets event 101
			// unless a branch returned early.
			@Override
			public void onRequestChartData(ArrayList<ArrayList<ChartDataProperty>> ppChartDataProperty)
			{
				ArrayList<AxChartTrProperty> ppTrList = new ArrayList<AxChartTrProperty>();
				if (ppChartDataProperty != null)
				{
					// Single adopts the first region's first code and its non-zero period, and
					// clears the selected region whenever the outer list is non-empty. For
					// example, an incoming period of 0 keeps the previous m_nRealTimePeriod, which
					// is 361 on a new view.
					if (m_nChartKind == 0)	// Single
					{
						if (ppChartDataProperty.size() != 0)
						{	
							if (ppChartDataProperty.get(0).size() != 0)
							{
								int realPeriod = ppChartDataProperty.get(0).get(0).realTimePeriod;
								if (realPeriod != 0)
									m_nRealTimePeriod = realPeriod;
								if (ppChartDataProperty.get(0).get(0).code.length() != 0)
									m_strCode = ppChartDataProperty.get(0).get(0).code;
							}
							m_pChart.clearChartData(m_nMajorKey);
						}
						// With no known code there is nothing to request and the form is not
						// notified.
						if (m_strCode.length() == 0)
							return;
						ChartDataProperty pCdp = new ChartDataProperty();
						pCdp.realTimePeriod = m_nRealTimePeriod;
						pCdp.code = m_strCode;
						ppTrList.add(new AxChartTrProperty(m_nMajorKey, 0, pCdp));
					}
					else if (m_nChartKind == 1)	// Multi
					{
						// Before getView has run, only the selected region's code and period are
						// remembered; nothing is requested and no event is raised.
						if (!m_bInit)
						{
							int nSize = ppChartDataProperty.size();
							for (int i=0; i < nSize; i++)
							{
								int nDepthSize = ppChartDataProperty.get(i).size();
								if (nDepthSize >= 1)
								{
									ChartDataProperty pCdp = ppChartDataProperty.get(i).get(0);
									if (i == m_nMajorKey)
									{
										m_nRealTimePeriod = pCdp.realTimePeriod;
										m_strCode = pCdp.code;
										return;
									}
								}
							}
							return;
						}
						// The condition reduces to: no regions, or a single region with no codes.
						// In that case only the selected region is cleared.
						if (ppChartDataProperty.size() <= 1 && (ppChartDataProperty.size() == 0 || (ppChartDataProperty.size() == 1 && ppChartDataProperty.get(0).size() == 0)))
							m_pChart.clearChartData(m_nMajorKey);
						int nSize = ppChartDataProperty.size();
						// Each region contributes only its first code, under its own region index.
						// A region whose first property has bNext false is cleared, because its
						// data starts over.
						for (int i=0; i < nSize; i++)
						{
							int nDepthSize = ppChartDataProperty.get(i).size();
							if (nDepthSize >= 1)
							{
								ChartDataProperty pCdp = ppChartDataProperty.get(i).get(0);
								if (i == m_nMajorKey)
								{
									m_nRealTimePeriod = pCdp.realTimePeriod;
									m_strCode = pCdp.code;
								}
								if (pCdp.code.length() != 0)
									ppTrList.add(new AxChartTrProperty(i, 0, pCdp));
								if (pCdp.bNext == false)
								{
									// Multi-chart에서는 left 상관없이 bNext가 false이면 
									// 새로운 tr요청이기때문에 해당 리젼의 데이터 초기화
									m_pChart.clearChartData(i);
								}
							}
						}
						// trList가 없는 경우에는 최소 설정의 Property를 만들어서 보냅니다.
						if (ppTrList.size() == 0)
						{
							// If no region had a code, each region index gets one entry with the
							// current code and period; with zero regions the list stays empty and
							// requestTR adds its default entry.
							for (int i=0; i < nSize; i++)
							{
								ChartDataProperty pCdp = new ChartDataProperty();
								pCdp.code = m_strCode;
								pCdp.realTimePeriod = m_nRealTimePeriod;
								ppTrList.add(new AxChartTrProperty(i, 0, pCdp));
							}
						}
					}
					else if (m_nChartKind == 2)	// Compare
					{
						// Same handling as Multi before getView has run.
						if (!m_bInit)
						{
							int nSize = ppChartDataProperty.size();
							for (int i=0; i < nSize; i++)
							{
								int nDepthSize = ppChartDataProperty.get(i).size();
								if (nDepthSize >= 1)
								{
									ChartDataProperty pCdp = ppChartDataProperty.get(i).get(0);
									if (i == m_nMajorKey)
									{
										m_nRealTimePeriod = pCdp.realTimePeriod;
										m_strCode = pCdp.code;
										return;
									}
								}
							}
							return;
						}
						// An empty request clears the selected region through
						// clearChartDatawithbBase with true instead of clearChartData.
						if (ppChartDataProperty.size() <= 1 && (ppChartDataProperty.size() == 0 || (ppChartDataProperty.size() == 1 && ppChartDataProperty.get(0).size() == 0)))
							m_pChart.clearChartDatawithbBase(m_nMajorKey, true);
						int nSize = ppChartDataProperty.size();
						// Compare keeps every code of every region but files all of them under
						// m_nMajorKey, using the position in the inner list as code index; for
						// example, two regions with one code each both get index 0. The last
						// non-empty code becomes current, and the last period seen, empty code or
						// not, becomes the current period.
						for (int i=0; i < nSize; i++)
						{
							int nDepthSize = ppChartDataProperty.get(i).size();
							for (int j=0; j < nDepthSize; j++)
							{
								ChartDataProperty pCdp = ppChartDataProperty.get(i).get(j);
								m_nRealTimePeriod = pCdp.realTimePeriod;
								if (pCdp.code.length() != 0)
								{
									ppTrList.add(new AxChartTrProperty(m_nMajorKey, j, pCdp));
									m_strCode = pCdp.code;
								}	
							}
						}
						// trList가 없는 경우에는 최소 설정의 Property를 만들어서 보냅니다.
						if (ppTrList.size() == 0)
						{
							// These entries use the region index i as major key, unlike the
							// entries built above.
							for (int i=0; i < nSize; i++)
							{
								ChartDataProperty pCdp = new ChartDataProperty();
								pCdp.code = m_strCode;
								pCdp.realTimePeriod = m_nRealTimePeriod;
								ppTrList.add(new AxChartTrProperty(i, 0, pCdp));
							}
						}
					}
				}
				// The entries built above are sent only when a current code exists; event 101 is
				// raised whether or not anything was sent.
				if (m_strCode.length() != 0)
					requestTR(ppTrList, false);
				// the form hears of the code asked for (a loaded saved chart's)
				Message msg = new Message();
				msg.what = 101;
				OnObjectEvent(msg, axChartView.this);
			}
			
			// A touch on a different region makes it the selected region. If that region has a
			// property, its code and period are adopted and the form is notified. A touch on the
			// already selected region does nothing.
			@Override
			public void onViewManagerTouchwithChartDataProperty(int regionID, ArrayList<ChartDataProperty> pChartDataProperty)
			{
				if (m_nMajorKey != regionID)
				{
					m_nMajorKey = regionID;
					if (pChartDataProperty.size() != 0)
					{
						ChartDataProperty newChartDataProperty = new ChartDataProperty(pChartDataProperty.get(0));
						m_nRealTimePeriod = newChartDataProperty.realTimePeriod;
						m_strCode = newChartDataProperty.code;
						
						Message msg = new Message();
				    	msg.what = 101;
				    	OnObjectEvent(msg, axChartView.this);
					}
				}
			}

			// Every settings change in the chart reaches the form as the same event 101.
			@Override
			public void onChartSettingChange() 
			{
				Message msg = new Message();
		    	msg.what = 101;
		    	OnObjectEvent(msg, axChartView.this);
			}
			
			// Indicator edits are ignored by this view.
			@Override
			public void onIndicatorEditwithRegionIDwithIndicatoriIDwithData(int regionID, String IndicatorID, String centerIndicatorID, LineStyle lineStyle)
			{
			}
		});
		
		// The chart IDs listed below get one full-size view. Otherwise, kinds 0, 1 and 2 get two
		// views, index 0 and 1, whose rectangles meet at 0.9.
		int viewIndexes[];
        ChartRect viewRects[];
        
    	if (m_strChartID.equals("44") || m_strChartID.equals("80") || m_strChartID.equals("61") || m_strChartID.equals("62") || 
			m_strChartID.equals("91") || m_strChartID.equals("92") || m_strChartID.equals("93") || m_strChartID.equals("94") || m_strChartID.equals("50"))
		{
			viewIndexes = new int[] {0};						
			viewRects = new ChartRect[] {new ChartRect(0, 0, 1.0, 1.0)};						
		}
    	else
    	{
    		if (m_nChartKind == 0 || m_nChartKind == 1 || m_nChartKind == 2)
    		{
    			viewIndexes = new int[] {
    			  0,
    			  1};
    			viewRects = new ChartRect[] {
    			  new ChartRect(0, 0, 0.9, 1.0),
    			  new ChartRect(0.9, 0, 0.1, 1.0)};
    		}
    		else
    		{
    			viewIndexes = new int[] {0};
    			viewRects = new ChartRect[] {new ChartRect(0, 0, 1.0, 1.0)};
    		}
    	}
		m_pChart.setViewwithRect(viewIndexes, viewRects);
		
        m_pChart.setChartID(Integer.parseInt(m_strChartID));
        m_pChart.setChartType(m_nChartKind);
        
		if (m_strChartMapName != null)
        	m_pChart.loadChart(m_strChartMapName, false);
		else
			m_pChart.loadChart("", false);
    }
	
	/**
	 * Parses the colon-separated Key=Value options, then places the chart inside a FrameLayout at
	 * m_rectDraw's size and top-left position.
	 */
	private void setProperties(fmProperties.foLayoutProperties prop)
	{
		//fmVariable : ChartType=TOTAL_CHART:ChartId=41	// 차트 타입(ex. 단일 멀티 비교) : 전체 차트 ID
		String strOptions = prop.m_data;
		if ( strOptions != null && strOptions.length() > 0)
		{
			// Unknown keys are skipped. ChartType and ChartId entries must have a value after '=',
			// because option[1] is read without a length check.
			String[] optionArray = prop.m_data.split(":");
			
			for (int i=0; i < optionArray.length; i++)
			{
				String[] option = optionArray[i].split("=");
				
				if (option[0].equals(ControlProperty.OPTION_CHART_TYPE))
				{
					if (option[1].equals(ChartTypeOption.TOTAL_CHART))
					{
						m_nChartKind = 0;
					}
					else if (option[1].equals(ChartTypeOption.MULTI_CHART))
					{
						m_nChartKind = 1;
					}
					else if (option[1].equals(ChartTypeOption.COMPARE_CHART))
					{
						m_nChartKind = 2;
					}
				}
				else if (option[0].equals(ControlProperty.OPTION_CHART_ID))
				{
					m_strChartID = option[1];
				}
				else if (option[0].equals(ControlProperty.OPTION_CHART_NAME))
				{
					// split drops trailing empty strings, so "ChartFileName=" yields one element
					// and therefore an empty name.
					m_strChartMapName = option.length > 1 ?  option[1] : "";
				}
			}
		}
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(m_rectDraw.width(), m_rectDraw.height(), 51); 
		params.topMargin = m_rectDraw.top;
		params.leftMargin = m_rectDraw.left; 
		m_pChart.setLayoutParams(params);
	}
	
	/**
	 * Sends one request event per entry. For each entry it registers the region and code-index
	 * pair with TrManager to get a sub key, fetches the encoded request, stores the entry under
	 * that sub key for the reply handler, and raises event 134. Nothing is sent before getView has
	 * run.
	 */
	private void requestTR(ArrayList<AxChartTrProperty> pTrList, boolean bNext)
	{
		if (!m_bInit)
			return;
		if (m_pCurrentView == null)
			m_pCurrentView = this;
		// An empty list is replaced by one default entry for the selected region, which is also
		// set on the chart for that region.
		if (pTrList.size() == 0)
		{
			ChartDataProperty defaultChartData = new ChartDataProperty();
			defaultChartData.chartKind = m_nChartKind;
			defaultChartData.code = m_strCode;
			defaultChartData.realTimePeriod = m_nRealTimePeriod;

			m_pChart.setChartDataPropertywithData(m_nMajorKey, defaultChartData);
			
			pTrList.add(new AxChartTrProperty(m_nMajorKey, 0, defaultChartData));
		}
		
		// One adjusted-or-default price choice applies to the whole batch; the chart must return a
		// non-null Boolean here, because it is unboxed below.
		Boolean bModified = (Boolean)m_pChart.getChartPropertywithRegionKeywithKey(-2, "", "view_manager_modified_price");
		int nSize = pTrList.size();
		for (int i=0; i < nSize; i++)
		{
			// Base entries whose code is not 20 characters long are set on the chart as its data
			// property before being requested.
			if (pTrList.get(i).getChartDataProperty().bBase  && pTrList.get(i).getChartDataProperty().code.length() != 20)
			{
				m_pChart.setChartDataPropertywithData(pTrList.get(i).getMajorKey(), pTrList.get(i).getChartDataProperty());
			}
			// An empty code and a period of 0 fall back to the view's current values. For example,
			// an entry with code "" and period 0, while m_strCode is X and m_nRealTimePeriod is
			// 361, requests X at 361.
			String strCode = pTrList.get(i).getChartDataProperty().code;
			if (strCode.equals(""))
				strCode = m_strCode;
			int realTimePeriod = pTrList.get(i).getChartDataProperty().realTimePeriod;
			if (realTimePeriod == 0)
				realTimePeriod = m_nRealTimePeriod;
			String strNextKey = pTrList.get(i).getChartDataProperty().nextKey;
			TrScreenInfo pd = new TrScreenInfo();
			pd.m_nMajorKey = pTrList.get(i).getMajorKey();
			pd.m_nMinorKey = pTrList.get(i).getCodeIndex();
			// The screen info must be registered before getTRSubKey is asked about the same info.
			TrManager.getInstance().setTRScreenInformation(pd);
			int nCommIndex = TrManager.getInstance().getTRSubKey(pd);
			TrInput pi = new TrInput();
			pi.m_strCode = strCode;
			pi.m_nRealTimePeriod = realTimePeriod;
			pi.m_strNextKey = strNextKey;
			pi.m_bTRData = pTrList.get(i).getChartDataProperty().bBase;
			pi.m_nTRSubKey = nCommIndex;

			pi.m_bAdjustedPrice = (bModified) ? ChartRequest.GUI_MOD : ChartRequest.GUI_DEF;
			pi.m_nTRDataCount = SEND_TR_DATACOUNT;
            // The lookup uses the view's current code m_strCode for every entry, and the chart's
            // flag is set again on each pass, so after the loop it reflects the last lookup.
            CodeInfo cpi  = MainActivity.getConfigure().getCodeList().getCodeInfo(7, m_strCode);
			if ( (cpi != null) && (cpi.strGubn != null) && (cpi.strGubn.trim().equals("2")) )	// abroad chart jisu.
			{
				pi.m_bAbroadJisu = true;
				m_pChart.setAbroadJisu(true);
				
			}
			else
			{
				pi.m_bAbroadJisu = false;
				m_pChart.setAbroadJisu(false);
			}
			// m_strTRName persists between calls, so a name set through lu_setTRName or
			// lu_removeCompareCode applies to every later request.
			if (m_strTRName.length() > 0)
				pi.m_strTRName = m_strTRName;
			else
				pi.m_strTRName = "";
			TrChartParser pInfo = TrManager.getInstance().getTRInfo(pi);
			
			String strTrName = pInfo.m_strTRName;
			String strTrData = pInfo.getTRData();
			byte[] trData = PriceTextUtils.ConvertStringToBytes(strTrData);
		
			AxChartTrProperty pChartTrProp = pTrList.get(i);
			// The key is the sub key as a decimal string, the same format the handler looks it up
			// with; a later request with the same sub key replaces this entry.
			m_hashChartTRProperty.put(String.format("%d", nCommIndex), pChartTrProp);

			int nTRSourceType = 0;

			if (pInfo.m_nTRType == 0)
				nTRSourceType = 4;

			// The event uses argument slots 1 to 5 for sub key, TR name, request bytes, byte count
			// and source type (4 when TrManager reports TR type 0, else 0); slot 0 stays null.
			Message msg1 = new Message();
	    	msg1.what = 134;
	    	AxisEvents.evArgs args = new AxisEvents.evArgs(); 
	    	args.m_countObj = 6;
	    	args.m_obj = new Object[6];
	    	args.m_obj[1] = nCommIndex;
	    	args.m_obj[2] = strTrName;
	    	args.m_obj[3] = trData;
	    	args.m_obj[4] = trData.length;
	    	args.m_obj[5] = nTRSourceType;
			msg1.obj = args;
	    	OnObjectEvent(msg1, this);	
		}
	}
	//endregion
	
	//region Public Method Region
	
	public ChartChannel getChart() { return m_pChart; }
	/**
	 * Lists the property entries the chart holds for the selected region.
	 */
	public ArrayList<ChartDataProperty> getChartDataPropertyList()
	{
		return m_pChart.getChartDataPropertyList(m_nMajorKey);
	}
	
	/**
	 * Returns the most recently constructed view, or null after that view's free().
	 */
	static public axChartView getInstance() { return m_pCurrentView; }
	/**
	 * strTR_Type must be an integer string; the same one-element index list is applied to the
	 * SUB_PERSONAL, SUB_FOREIGN and SUB_ORGANIZATION keys of the selected region.
	 */
	public void lu_dataTypeChange(String strTR_Type)
	{		
		ArrayList<Number> nIndex = new ArrayList<Number>();
		
		nIndex.add(Integer.parseInt(strTR_Type));
		
		m_pChart.setIndividualIndicatorIndexwithRegionTypewithKeywithData(m_nMajorKey, "", "SUB_PERSONAL", nIndex);
		m_pChart.setIndividualIndicatorIndexwithRegionTypewithKeywithData(m_nMajorKey, "", "SUB_FOREIGN", nIndex);
		m_pChart.setIndividualIndicatorIndexwithRegionTypewithKeywithData(m_nMajorKey, "", "SUB_ORGANIZATION", nIndex);
	}
	
	public String lu_getCode()
	{
		return m_strCode;
	}

	/** The name of the code the chart shows, as its reply gave it. */
	public String lu_getCodeName()
	{
		ArrayList<ChartDataProperty> list = m_pChart.getChartDataPropertyList(m_nMajorKey);
		return list.size() == 0 || list.get(0).codeName == null ? "" : list.get(0).codeName;
	}
	
	/**
	 * The compare line's option packs two values: index 0 returns option % 2 and index 1 returns
	 * option / 2, and any other index returns "". For example, option 3 gives "1" for both
	 * indexes, and option 2 gives "0" for index 0 and "1" for index 1.
	 */
	public String lu_getCompareOption(int nIndex)
	{
		String strData = "";
		LineStyle lineStyle = m_pChart.getDefaultIndicatorPropertywithKey("MAIN_COMPARE_CHART");
		int compareType = lineStyle.option / 2;
		int priceType = lineStyle.option % 2;

		if (nIndex == 0)
			strData = String.format("%d", priceType);
		else if (nIndex == 1)
			strData = String.format("%d", compareType);
		
		return strData;
	}
	
	/**
	 * Returns the label at nIndex from the chart's period list for key 1; an index outside the
	 * list throws, and the element must be a String.
	 */
	public String lu_getMinutePeriod(int nIndex)
	{
		ArrayList<?> labelList = m_pChart.getChartSettingChartPeriod(1);
		return (String)labelList.get(nIndex);
	}
	
	public String lu_getRealTimePeriod()
	{
		return String.valueOf(m_nRealTimePeriod);
	}
	
	/**
	 * Same as lu_getMinutePeriod, but reads the period list for key 366.
	 */
	public String lu_getTickPeriod(int nIndex)
	{
		ArrayList<?> labelList = m_pChart.getChartSettingChartPeriod(366);
		return (String)labelList.get(nIndex);
	}
	
	/**
	 * For chart ID 80 the label is also kept in m_strCompareLabel, which lu_removeCompareCode
	 * applies again when it rebuilds the compare codes.
	 */
	public void lu_setChartLabel(String strLabel)
	{
		if (m_strChartID.equals("80"))
		{
			m_strCompareLabel = strLabel;			
		}
		m_pChart.setChartLabel(strLabel);
	}

	/**
	 * Passes region key -2, the same key requestTR reads the adjusted-price setting with. Does
	 * nothing once free() has dropped the chart.
	 */
	public void lu_setSubIndicator(String strData)
	{
		if (m_pChart != null)
		{
			m_pChart.addSubIndicatorwithKey(-2, strData);
		}
	}
	
	/**
	 * Mode 0 hides and mode 1 shows the information board of the selected region; any other mode
	 * changes nothing.
	 */
	public void lu_setInformationBoard(int nMode)
	{
		Boolean bShow = false;
		
		switch (nMode)
		{
		case (0) :
		{
			bShow = false;
			m_pChart.setChartPropertywithRegionKeywithKeywithData(m_nMajorKey, "", "chartview_information_board_mode", bShow);
		}
		break;
		case (1) :
		{
			bShow = true;
			m_pChart.setChartPropertywithRegionKeywithKeywithData(m_nMajorKey, "", "chartview_information_board_mode", bShow);
		}
		break;
	}
	}
	
	public void lu_setCompareLineColor(int nIndex, String strHexColor)
	{
		m_pChart.setCompareLineColor(nIndex, strHexColor);
	}
	
	/**
	 * Sets the data count sent with every later request.
	 */
	public void lu_setRequestBongCount(int nBongCount)
	{
		SEND_TR_DATACOUNT = nBongCount;
	}
	
	public void lu_clearChart()
	{
		m_pChart.clearChart();
	}
	

	/**
	 * Rebuilds the request for the selected region according to the chart kind. Single and Multi
	 * clear the region and send one entry at the end. Compare adds a code, changes the period of
	 * every code, or re-requests every code, and sends from inside its own branch; any other kind
	 * does nothing. strPeriod must not be null, because it is trimmed first.
	 */
	public void lu_refreshChart(String strCode, String strPeriod, int filter)
	{
		AxChartTrProperty pChartProp = null;
		ArrayList<AxChartTrProperty> pTrList = null;

		strPeriod = strPeriod.trim();

		if (m_nChartKind == 0)	// Single
		{
			ChartDataProperty pCdp = new ChartDataProperty();
			
			if (strCode != null && strCode.trim().length() != 0)
				m_strCode = strCode.trim();
			pCdp.code = m_strCode;

			// filter 0 marks the entry as base and 1 as not base; any other value leaves bBase as
			// constructed.
			if (filter == 0)
				pCdp.bBase = true;
			else if (filter == 1)
				pCdp.bBase = false;

			
			// An empty or "0" period leaves the entry's realTimePeriod and chartKind as
			// constructed and m_nRealTimePeriod unchanged.
			if (strPeriod == null || strPeriod.length() == 0 || strPeriod.equals("0"))
			{	
				
			}
			else
			{
				// A non-numeric period throws here; otherwise the value becomes both the entry's
				// period and the view's period.
				m_nRealTimePeriod =  pCdp.realTimePeriod = Integer.parseInt(strPeriod);
				pCdp.chartKind = m_nChartKind;				
			}
			
			pChartProp = new AxChartTrProperty(m_nMajorKey, 0, pCdp);
			m_pChart.clearChartData(m_nMajorKey);
			pTrList = new ArrayList<AxChartTrProperty>();
			pTrList.add(pChartProp);
		}
		else if (m_nChartKind == 1)	// Multi
		{
			ChartDataProperty pBaseCdp = null;
			// The region's first existing entry, or a new entry made from the current code and
			// period when the region is empty, supplies whatever the caller leaves out.
			int nChartCount = m_pChart.getChartDataPropertyList(m_nMajorKey).size();
			
			if (nChartCount == 0)
			{
				pBaseCdp = new ChartDataProperty();
				pBaseCdp.code = m_strCode;
				pBaseCdp.realTimePeriod = m_nRealTimePeriod;
			}
			else
			{
				pBaseCdp = m_pChart.getChartDataPropertywithIndex(m_nMajorKey, 0);
			}
				
			ChartDataProperty pCdp = new ChartDataProperty();
			
			if (strCode != null && strCode.trim().length() != 0)
				m_strCode = strCode.trim();
			else 
				m_strCode = pBaseCdp.code;
			pCdp.code = m_strCode;
			
			// Unlike Single, an empty period takes the base entry's period, and "0" is parsed and
			// used as period 0.
			if (strPeriod == null || strPeriod.length() == 0)
			{
				pCdp.realTimePeriod = pBaseCdp.realTimePeriod;
			}
			else
			{
				m_nRealTimePeriod =  pCdp.realTimePeriod = Integer.parseInt(strPeriod);
			}
			pChartProp = new AxChartTrProperty(m_nMajorKey, 0, pCdp);
			m_pChart.clearChartData(m_nMajorKey);
			pTrList = new ArrayList<AxChartTrProperty>();
			pTrList.add(pChartProp);
		}
		else if (m_nChartKind == 2)	// COMPARE
		{
			// A code is refused when five or more codes are already shown, and a code already on
			// the chart ends the call even if a period was also given.
			if ((strCode != null && strCode.trim().length() != 0) || (strPeriod != null && strPeriod.length() != 0)
				)
			{
				ArrayList<ChartDataProperty> ppChartDataProperty = m_pChart.getChartDataPropertyList(m_nMajorKey);
				
				int nSize = ppChartDataProperty.size();
				if (nSize >= 5 && strCode != null && strCode.trim().length() != 0)
					return;
				// 이미 설정되어있는 종목이라면 refresh 리턴
				for (int i=0; i < nSize; i++)
				{
					ChartDataProperty pData = ppChartDataProperty.get(i);
					if (strCode != null && strCode.trim().equals(pData.code.trim()))
					{
						return;
					}
				}
				// TR 요청
				if (strPeriod == null || strPeriod.length() == 0)
				{
					if (strCode != null && strCode.trim().length() > 0)
					{
						m_strCode = strCode.trim();
					}

					// Code only: the new code joins at code index nSize, just after the existing
					// codes, with the current period; for example, with two codes shown, the third
					// is requested at index 2.
					ChartDataProperty pCdp = new ChartDataProperty();
					pCdp.code = m_strCode;
					pCdp.realTimePeriod = m_nRealTimePeriod;
					AxChartTrProperty pChartTrProp = new AxChartTrProperty(m_nMajorKey, nSize, pCdp);
					ArrayList<AxChartTrProperty> pAddTrList = new ArrayList<AxChartTrProperty>();
					
					pAddTrList.add(pChartTrProp);
					requestTR(pAddTrList, false);
				}
				
				if (strCode == null || strCode.trim().length() == 0)
				{
					// Period only: every existing code is copied with the new period, its next key
					// cleared and bNext false, and re-requested after the region is cleared.
					int nNewPeriod = Integer.parseInt(strPeriod);
					m_nRealTimePeriod =  nNewPeriod;
					
					ArrayList<AxChartTrProperty> ppAddTrList = new ArrayList<AxChartTrProperty>();
					
					// 설정되어있는 종목 기간 변경
					int nSize1 = ppChartDataProperty.size();
					for (int i=0; i < nSize1; i++)
					{
						ChartDataProperty pCdp = new ChartDataProperty(ppChartDataProperty.get(i));
						pCdp.realTimePeriod = nNewPeriod;
						pCdp.nextKey = "";
						pCdp.bNext = false;
						ppAddTrList.add(new AxChartTrProperty(m_nMajorKey, i, pCdp));
					}
					m_pChart.clearChartData(m_nMajorKey);
					if (ppAddTrList.size() > 0)
						requestTR(ppAddTrList, false);
				}

				if (strCode != null && strCode.trim().length() != 0 && strPeriod != null && strPeriod.length() != 0)
				{
					// Code and period: the code is requested with the new period at code index 0
					// without clearing the region, and m_strCode and m_nRealTimePeriod stay
					// unchanged.
					ArrayList<AxChartTrProperty> ppAddTrList = new ArrayList<AxChartTrProperty>();
					int nNewPeriod = Integer.parseInt(strPeriod);
					ChartDataProperty pCdp = new ChartDataProperty();
					pCdp.code = strCode.trim();
					pCdp.realTimePeriod = nNewPeriod;
					pCdp.nextKey = "";
					if (filter == 0)
						pCdp.bBase = true;
					else
						pCdp.bBase = false;
					pCdp.chartKind = m_nChartKind;
					pCdp.bNext = false;
					ppAddTrList.add(new AxChartTrProperty(m_nMajorKey, 0, pCdp));
					requestTR(ppAddTrList, false);
				}
			}
			else
			{
				// Neither code nor period: every existing code is re-requested from its start with
				// its own period after the region is cleared.
				ArrayList<ChartDataProperty> ppChartDataProperty = m_pChart.getChartDataPropertyList(m_nMajorKey);
				ArrayList<AxChartTrProperty> pTrList1 = new ArrayList<AxChartTrProperty>();
				int nSize = ppChartDataProperty.size();
				for (int i=0; i < nSize; i++)
				{
					ChartDataProperty pCdp = ppChartDataProperty.get(i);
					ChartDataProperty pNewCdp = new ChartDataProperty(pCdp);
					pNewCdp.nextKey = "";
					pNewCdp.bNext = false;
					pTrList1.add(new AxChartTrProperty(m_nMajorKey, i, pNewCdp));
				}
				m_pChart.clearChartData(m_nMajorKey);
				if (pTrList1.size() > 0)
					requestTR(pTrList1, false);
			}
			return;
		}
		else
		{
			return;
		}
		// Only the Single and Multi branches reach this call.
		requestTR(pTrList, false);
	}
	
	public void lu_setTRName(String trName)
	{
		m_strTRName = trName;
	}
	
	/**
	 * Sets a code only while none is known; once a code exists, later calls change nothing.
	 */
	public void lu_setDefaultCode(String strCode)
	{
		if (m_strCode.length() != 0)
			return;
		if (strCode != null && strCode.trim().length() > 0)
			m_strCode = strCode.trim();
	}
	
	public void clearChartData()
	{
		m_pChart.clearChartData(m_nMajorKey);
	}
	
	public void  lu_setViewingCount(int nCount)
	{	
		m_pChart.setChartViewingCount(nCount);
	}
	
	public void lu_requestTR()
	{
		m_pChart.requestChartData();
	}
	
	/**
	 * A positive direction passes true; zero or negative passes false.
	 */
	public void lu_resizeByButton(int nDirection)
	{
		m_pChart.resizeByButton(nDirection > 0);
	}
	
	/**
	 * Omitted options keep their current values: index 0 (option % 2) is the ratio value and index
	 * 1 (option / 2) the price value. The option is rebuilt as price * 2 + ratio, so reading it
	 * back gives the same pair; for example, ratio 1 and price 0 give option 1. The final
	 * lu_refreshChart call with no code or period re-requests every code in a compare chart.
	 */
	public void lu_setCompareChartOptionwithRatioPriceOption(String strRatioOption, String strPriceOption)
	{
		int nRatioOptionIndex = Integer.parseInt(lu_getCompareOption(0));
		int nPriceOptionIndex = Integer.parseInt(lu_getCompareOption(1));
		if (strRatioOption != null && strRatioOption.length() != 0)
			nRatioOptionIndex = Integer.parseInt(strRatioOption);
		if (strPriceOption != null && strPriceOption.length() != 0)
			nPriceOptionIndex = Integer.parseInt(strPriceOption);
		int nOption = nPriceOptionIndex * 2 + nRatioOptionIndex;
		LineStyle lineStyle = m_pChart.getDefaultIndicatorPropertywithKey("MAIN_COMPARE_CHART");
		lineStyle.option = nOption;
		m_pChart.setDefaultIndicatorPropertywithKeywithData("MAIN_COMPARE_CHART", lineStyle);
		lu_refreshChart("", "", 0);
	}
	
	public void lu_setMultiChartNode(String nodeName)
	{
		m_pChart.setMultiChartNode(nodeName);
	}
	
	/**
	 * strValue must be an integer string.
	 */
	public void lu_synchronizeMultiChartwithType(int nType, String strValue)
	{
		m_pChart.synchronizeMultiChartwithType(nType, Integer.parseInt(strValue));
	}
	
	public boolean lu_saveChartwithFileNamewithDescription( String strFileName,String strDescription)
	{
		boolean bSuccess = m_pChart.saveChartwithFileNamewithDescription(strFileName, strDescription);
		return bSuccess;
	}
	
	public void lu_showSetting()
	{
		m_pChart.showChartSettingView();
	}

	private String getAutoSaveFileName(ChartDataProperty pCdp)
	{
		return m_pChart.getAutoSaveFileName(pCdp);
	}

	public HashMap<String, Integer> getCurrentChartList()
	{
		return m_pChart.getCurrentChartList(m_nMajorKey);
	}
	
	/**
	 * Reports false once free() has dropped the chart.
	 */
	public boolean isSettingViewShow()
	{
		if (m_pChart != null)
			return m_pChart.isSettingViewShow();
		else
			return false;
	}
	
	/**
	 * Removes the first entry whose code equals strCode exactly; if none matches, every code is
	 * kept. It then clears the region and the sub-key table and re-adds each remaining code with
	 * its own request at region 0 and code index 0. The first code is requested under sector_rate
	 * and the rest under PIBOMGOP, and the last name set remains in m_strTRName for later
	 * requests.
	 */
	public void lu_removeCompareCode(String strCode)
	{
		ArrayList<ChartDataProperty> ppChartDataProperty = getChartDataPropertyList();
		for (int i=0; i < ppChartDataProperty.size(); i++)
		{
			ChartDataProperty copProp = ppChartDataProperty.get(i);
			if (copProp.code.equals(strCode))
			{
				ppChartDataProperty.remove(i);
				break;
			}
		}
		
		ArrayList<ChartDataProperty> ppNewChartDataProperty = new ArrayList<ChartDataProperty>();
		for (int i=0; i < ppChartDataProperty.size(); i++)
		{
			ppNewChartDataProperty.add(new ChartDataProperty(ppChartDataProperty.get(i)));
		}
		m_pChart.clearChartData(m_nMajorKey);
		m_hashChartTRProperty.clear();
		int nSize1 = ppNewChartDataProperty.size();
		for (int i=0; i < nSize1; i++)
		{
			ChartDataProperty pData = new ChartDataProperty(ppNewChartDataProperty.get(i));
			m_pChart.setChartDataPropertywithData(m_nMajorKey, pData);
			String strTrName = "PIBOMGOP";
			if (i == 0)
				strTrName = "sector_rate";
			lu_setTRName(strTrName);
			m_pChart.setChartLabel(m_strCompareLabel);
			ArrayList<AxChartTrProperty> ppTrList = new ArrayList<AxChartTrProperty>();
			ppTrList.add(new AxChartTrProperty(0, 0, pData));
			requestTR(ppTrList, false);
		}
	}
	
	//endregion
	
	//region Abstract Method Region

	@Override
	public void clear()
	{
		// Emptying both tables means replies and pushes that arrive afterwards are ignored until
		// new requests are sent.
		if (m_hashChartTRProperty != null)
			m_hashChartTRProperty.clear();
		if (m_hashChartRTSTable != null)
			m_hashChartRTSTable.clear();
	}

	/**
	 * Releases the chart, tables and handler. The static instance is cleared only if it still
	 * points at this view, so a newer view stays reachable.
	 */
	public void free()
	{
		m_pChart = null;
		if (m_pCurrentView == this)
			m_pCurrentView = null;
		m_rectDraw = null;
		if (m_hashChartTRProperty != null)
		{
			m_hashChartTRProperty.clear();
			m_hashChartTRProperty = null;
		}
		if (m_hashChartRTSTable != null)
		{
			m_hashChartRTSTable.clear();
			m_hashChartRTSTable = null;
		}
		m_pHandler = null;
	}
	
	public void setBackColor(long value) {}
	public long getBackColor() { return 0; }

	/**
	 * The grid and text accessors in this group return 0 or null for a chart, and the matching
	 * setters do nothing.
	 */
	@Override
	public int getColCount() { return 0; }

	@Override
	public String getData() { return null; }

	@Override
	public String getGridHeader() { return null; }

	@Override
	public int getGridHeaderLength() { return 0; }

	@Override
	public String getItemData(int nRow, int nCol) { return null; }

	/**
	 * Returns the draw rectangle whatever bScaled is.
	 */
	@Override
	public Rect getRect(boolean bScaled) { return m_rectDraw; }

	@Override
	public int getRowCount() { return 0; }

	@Override
	public long getTextColor() { return 0; }

	@Override
	public int getValidRowCount() { return 0; }

	@Override
	public View getView()
	{
		// the chart may request TR data only after its view has been handed out
		m_bInit = true;
		return m_pChart;
	}

	@Override
	public void insert(int nIndex, String strData) {}

	@Override
	public boolean isEnable() { return false; }

	@Override
	public boolean isVisible() { return false; }

	@Override
	public void pushData(String strData) {}

	@Override
	public void pushItemData(String strData, int nRow, int nCol) {}

	/**
	 * A push is applied only when its code matches the real-time code of a tracked chart code. The
	 * scan stops with no update at the first tracked code that has no real-time mapping yet. The
	 * first list entry must carry non-empty fields 32, 23 and 34. The list already holds the new push.
	 */
	@Override
	public void pushObject(String strCode, ArrayList<AxisPush> pushList, AxisPush push)
	{
		if (pushList == null || pushList.size() == 0)
			return;
		String strRecvCode = strCode.trim();
		// Each stored request's code is looked up in the real-time table filled by the reply
		// handler. On a match, strChartCode keeps the chart code, and that code, not the pushed
		// one, is what the chart receives.
		Iterator<String> iterator = m_hashChartTRProperty.keySet().iterator();
		String strChartCode = "";
		boolean bFound = false;
		while (iterator.hasNext())
		{
			String strKey = iterator.next();
			strChartCode = m_hashChartTRProperty.get(strKey).getChartDataProperty().code.trim();
			String strRtsCode = m_hashChartRTSTable.get(strChartCode);
			if (strRtsCode == null)
				return;
			if (strRtsCode.trim().equals(strRecvCode.trim()))
			{
				bFound = true;
				break;
			}
		}
		if (!bFound)
			return;
		if (pushList.get(0).getData(32) != null && pushList.get(0).getData(23) != null && pushList.get(0).getData(34) != null
			&& pushList.get(0).getData(32).length() != 0 && pushList.get(0).getData(23).length() != 0
			&& pushList.get(0).getData(34).length() != 0)
		{
			m_pChart.receiveRTSObjectDatawithCode(pushList, strChartCode);
		}
	}

	@Override
	public void refresh()
	{
		m_pChart.invalidate();
	}

	@Override
	public void reload()
	{
		// clear runs before the redraw, so no request or push routing survives a reload.
		clear();
		refresh();
	}

	@Override
	public void remove(int nIndex) {}

	@Override
	public void setAllData(String strData) {}

	@Override
	public void setData(String strData, boolean bAppend) {}

	/**
	 * Copies nLength bytes into a new array and hands the copy to the handler, which parses it 200
	 * ms later on the handler's thread. Later changes to the caller's array therefore can't affect
	 * the queued message. Calling this after free() fails because m_pHandler is null by then.
	 */
	@Override
	public void setData(byte[] data, int nLength, int nSubKey)
	{
		Message msg = new Message();
		msg.what = HANDLER_KEY_RECEIVE_TR;
		// arg1 carries the sub key that requestTR stored the entry under.
		msg.arg1 = nSubKey;
		byte[] copy = new byte[nLength];
		PriceTextUtils.MemCopy(copy, data, 0, 0, nLength);
		msg.obj = copy;
		m_pHandler.sendMessageDelayed(msg, 200);
	}

	@Override
	public void setDomino() {}

	@Override
	public void setEnable(boolean bEnable) {}

	@Override
	public void setFocus() {}

	@Override
	public void setGridHeader(String strHeader) {}

	@Override
	public void setItemData(String strData, int nRow, int nCol, boolean bRefresh) {}

	@Override
	public void setLayout(Rect rect, boolean bScaled) {}

	@Override
	public void setRect(Rect rect) {}

	@Override
	public void setTextColor(long value) {}

	@Override
	public void setVisible(boolean bVisible) {}

	@Override
	public void timeout(int nId) {}


	/**
	 * Runs on the looper of the thread that constructed the view, so reply parsing and
	 * m_bProcessing updates happen there rather than on the thread that called setData.
	 */
	private class MyHandler extends Handler
	{
        @Override
        public void handleMessage(Message msg) 
        {
        	super.handleMessage(msg);
        	
        	if (msg.what == HANDLER_KEY_RECEIVE_TR)
        	{
        		// The paging lock is released for every reply, even one whose sub key is unknown.
        		m_bProcessing = false;
        		if (m_hashChartTRProperty == null || m_hashChartTRProperty.size() <= 0)
        			return;
				// The entry stays in the table after its reply, so pushObject can still route
				// pushes for its code.
				AxChartTrProperty pChartProp = m_hashChartTRProperty.get(String.format("%d", msg.arg1));	// arg = sub key
				if (pChartProp == null)
					return;
				ChartDataProperty pCdp = pChartProp.getChartDataProperty();
				// A non-empty return value is stored as the real-time code for the entry's trimmed
				// code, which pushObject compares incoming push codes against.
				String strTrCode = m_pChart.receiveTRDatawithMajorKeywithDatawithCode(msg.arg1, pChartProp.getMajorKey() , msg.obj, pChartProp.strCode, pCdp.bBase);

				if (strTrCode != null && strTrCode.length() > 0 && !strTrCode.equals(""))
					m_hashChartRTSTable.put(pCdp.code.trim(), strTrCode.trim());
				m_pChart.invalidate();
        	}
        }
    }
	
	/**
	 * Shared by all instances; set by each constructor and by requestTR when null, and cleared by
	 * free only for its own view.
	 */
	private static axChartView m_pCurrentView	= null;
	/**
	 * Maps the sub key, as a decimal string, to the request sent with it; filled by requestTR,
	 * read by the handler and pushObject, emptied by clear and lu_removeCompareCode.
	 */
	private HashMap<String, AxChartTrProperty> m_hashChartTRProperty = new HashMap<String, AxChartTrProperty>();
	/**
	 * Maps a trimmed chart code to the real-time code its reply returned; filled by the handler
	 * and read by pushObject.
	 */
	private HashMap<String, String> m_hashChartRTSTable = new HashMap<String, String>();
	private ChartChannel m_pChart;
	private Rect m_rectDraw;
	
	/**
	 * 0 single, 1 multi, 2 compare, from the ChartType option; stays 0 when the option is missing
	 * or unknown.
	 */
	private int m_nChartKind;
	private String m_strChartID;
	private String m_strChartMapName;
	
	/**
	 * Changed by a touch on another region; it is the target region of most chart calls here.
	 */
	private int m_nMajorKey = 0;							// 선택한 Region의 Index
	/**
	 * requestTR uses this for entries whose period is 0; it is updated from incoming properties
	 * and refresh periods.
	 */
	private int m_nRealTimePeriod = 361;				// RealTimePeriod
	private boolean m_bProcessing = false;
	private boolean m_bInit = false;
	private String m_strCode = "";
	private String m_strTRName = "";
	private String m_strCompareLabel = "";
	private MyHandler m_pHandler = null;	
	/**
	 * Message code for queued replies; setData sends it and the handler acts only on it.
	 */
	private final int HANDLER_KEY_RECEIVE_TR = 100;
	/**
	 * Data count sent with every request, changed through lu_setRequestBongCount.
	 */
	private int SEND_TR_DATACOUNT = 200;
		
	//end region
}
