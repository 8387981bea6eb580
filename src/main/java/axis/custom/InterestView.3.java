package axis.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.interest.InterestGroupInfo;
import axis.custom.list.HomeInterestItem;
import axis.custom.list.InterestInvestSise;
import axis.custom.list.InterestNewsItem;
import axis.custom.list.InterestNextSise;
import axis.custom.list.InterestSiseItem;
import axis.custom.list.InterestTodaySise;
import axis.custom.list.InterestTradeSise;
import axis.custom.list.base.AxListAdapter;
import axis.custom.list.base.ListItemInfo;
import axis.form.customs.AxCodeObj;
import axis.form.objects.axButton;
import axis.form.objects.axCheck;
import axis.form.objects.axEdit;
import axis.form.objects.axGridEx;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import kr.co.cyvero.StockPredictor.main.MainActivity;

public class InterestView implements piAxisFormListener
{
	// 화면타입
	public enum InterestType
	{
		Home,
		Interest,
		AddCode,
		CodeEdit,
		GroupEdit,
		GroupList,
		CodeList,
		HistoryEdit,
	}
	
	// 서브메뉴 종류
	enum InterestSubType
	{
		Basic,
		Trade,
		Today,
		Future,
		Invest,
	}
	
	private static ArrayList<InterestView> 				VIEW_LIST = null;
	
	private static String 								CURRENT_GROUPCODE = null;
	private static HashMap<String, InterestGroupInfo> 	GROUP_INFO = null;
		
	private AxisFormInterface 							m_Interface = null;
	private InterestType								m_type = InterestType.Home;
	private InterestSubType								m_SubtTab = InterestSubType.Basic;
	private Context 									m_context = null;
	private InterestView								m_pFormController = null;
	//////////////////////////////////////////////////////////////////////////////////
	// Home 전용
	private ListView 									m_listHome = null;
	private AxListAdapter 								m_HomeAdapter = null;

	private ListView 									m_listInterest = null;

	// 기본
	private axButton 									m_btnInterestName = null;
	private axButton 									m_btnInterestCurr = null;
	private axButton 									m_btnInterestRate = null;	
	
	// 수급
	private axButton 									m_btnForeign = null;
	private axButton 									m_btnKG = null;
	
	// 금투
	private axButton 									m_btnTodayPredict = null;
	private axButton 									m_btnIntensity = null;
	private axButton 									m_btnVariation = null;
	
	// 예상체결	
	private axButton 									m_btnValue = null;
	private axButton 									m_btnProfit = null;
	private axCheck 									m_rdChart = null;
	private axEdit 										m_etChartPeriod = null;
	
	// INVEST
	private axButton									m_btnPBR = null;
	private axButton									m_btnPER = null;
	private axButton 									m_btnROE = null;
	private axButton									m_btnROA = null;
		
	private HashMap<Integer, String>					m_pChartHash = null;
	// END 관심종목 버튼
	//////////////////////////////////////////////////////////////////////////////////
		
	private axButton 									m_btnTopList = null;
	private axButton 									m_btnPrevList = null;
	private axButton 									m_btnNextList = null;
	private axGridEx									m_gxCodeEditCode = null;
	
	private Runnable 									m_runnable = null;
	private boolean 									m_bHomeFlicking = false;
	
	private AdapterView.OnItemClickListener m_listItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// Taps that arrive while the home list is flicking are ignored.
			if(m_type == InterestType.Home && m_bHomeFlicking == true)
			{
				return;
			}
			
			ListAdapter adapter = (m_type == InterestType.Interest) ? m_listInterest.getAdapter() : m_listHome.getAdapter();
			List<ListItemInfo> arrList = null;
			ListItemInfo info = null;
			if(m_type == InterestType.Home)
			{
				arrList = m_HomeAdapter.getList();
				// Home list headers take up the first positions but are not in the adapter list,
				// so the position is shifted down by the header count.
				position -= m_listHome.getHeaderViewsCount();
			}
			else
			{
				arrList = ((AxListAdapter)adapter).getList();
			}
			info = arrList.get(position);
			
			switch(info.type)
			{
				case Sise:
				{
					String arrData[] = info.getData();
					StringBuffer buffCodes = new StringBuffer();
					StringBuffer buffFlag = new StringBuffer();
					ArrayList<String> listCodes = new ArrayList<String>();
					ArrayList<String> listFlag = new ArrayList<String>();
					String strCode = "";

					// When the interest list has an adapter it supplies the codes, even while this
					// view is Home. The home list is only used when there is none.
					if(m_listInterest != null && m_listInterest.getAdapter() != null)
					{
						AxListAdapter listAdapter = (AxListAdapter)m_listInterest.getAdapter();
						arrList = listAdapter.getList();
						for(ListItemInfo arrInfo : arrList)
						{
							if(arrInfo.type == ListItemInfo.ItemType.Sise)
							{
								if(m_SubtTab == InterestSubType.Basic)
								{
									listCodes.add(((InterestSiseItem)arrInfo.getView()).getInfo().m_strCode);
									listFlag.add("0");
								}
								else if(m_SubtTab == InterestSubType.Trade)
								{
									listCodes.add(((InterestTradeSise)arrInfo.getView()).getInfo().m_strCode);
									listFlag.add(setCodeBlockFlag(((InterestTradeSise)arrInfo.getView()).getInfo().m_strTradeFlag));
								}
								else if(m_SubtTab == InterestSubType.Today)
								{
									listCodes.add(((InterestTodaySise)arrInfo.getView()).getInfo().m_strCode);
									listFlag.add(setCodeBlockFlag(((InterestTodaySise)arrInfo.getView()).getInfo().m_strTPredict));
								}
								else if(m_SubtTab == InterestSubType.Future)
								{
									listCodes.add(((InterestNextSise)arrInfo.getView()).getInfo().m_strCode);
									listFlag.add(setCodeBlockFlag(((InterestNextSise)arrInfo.getView()).getInfo().m_strNStockPrice));
								}
								else if(m_SubtTab == InterestSubType.Invest)
								{
									listCodes.add(((InterestInvestSise)arrInfo.getView()).getInfo().m_strCode);
									listFlag.add(setCodeBlockFlag(((InterestInvestSise)arrInfo.getView()).getInfo().m_strPBR));
								}
							}
						}
					}
					else if(m_listHome != null && m_listHome.getAdapter() != null)
					{
						arrList = m_HomeAdapter.getList();
						for(ListItemInfo arrInfo : arrList)
						{
							if(arrInfo.type == ListItemInfo.ItemType.Sise)
							{
								listCodes.add(((HomeInterestItem)arrInfo.getView()).getInfo().m_strCode);
								listFlag.add(setCodeBlockFlag(((HomeInterestItem)arrInfo.getView()).getInfo().m_strTPredict));
							}
						}
					}
					
					strCode = arrData[1];
										
					ArrayList<String> listCodes2 = new ArrayList<String>();
					int nMarketType = AxCodeObj.getInstance().getCodeType(strCode);
					// A negative code type counts as type 7, and type 7 alone decides between the
					// two target views below.
					nMarketType = (nMarketType < 0) ? 7 : nMarketType;				
					boolean bFuture = nMarketType == 7;
					
					// Numeric codes of kind 7 with one or two digits are left-padded with zeros to
					// three digits, so "5" becomes "005" and "12" becomes "012". The list entries
					// get the same padding below, so the comparison at 236 can match them.
					if(isNumber(strCode) && bFuture && strCode.length() <= 2)
					{
						strCode = ((strCode.length() == 2) ? "0" : "00") + strCode;
					}
					for(String strInfo : listCodes)
					{
						nMarketType = AxCodeObj.getInstance().getCodeType(strInfo);	
						nMarketType = (nMarketType < 0) ? 7 : nMarketType;
						boolean bInfoFuture = (nMarketType == 7);
						
						if(isNumber(strInfo) && bInfoFuture && strInfo.length() <= 2)
						{
							strInfo = ((strInfo.length() == 2) ? "0" : "00") + strInfo;
						}
						
						// Only codes of the same kind as the tapped one enter the flip list, so a
						// kind-7 tap pages only through kind-7 codes.
						if(bFuture == bInfoFuture)
						{
							listCodes2.add(strInfo);
						}
					}
					
					// If the tapped code is not found in the filtered list, the flip starts at
					// index 0.
					int nIndex = 0;
								
					for(int nLoop = 0 ; nLoop < listCodes2.size(); nLoop++)
					{
						if(nLoop > 0)
						{
							buffCodes.append(",");
							buffFlag.append(",");
						}
						if(strCode.equals(listCodes2.get(nLoop)))
						{
							nIndex = nLoop;
						}
						buffCodes.append(listCodes2.get(nLoop));
						buffFlag.append(listFlag.get(nLoop));
					}

					MainActivity.getConfigure().OnRecv(145, 0, strCode);
					
					// The payload is "1/codes/index/flags". For example, with codes 005 and 012, a
					// tap on 012 and both flags "0", it is "1/005,012/1/0,0".
					pushData("CODE_FLIP_DATA", 	"1" 
												+ "/" 
												+ buffCodes
												+ "/" 
												+ nIndex
												+ "/" 
												+ buffFlag	);

					// 인덱스 또는 업종일때 선물옵션로 이동
					MainActivity.getMainInterface().getListener().changeView(bFuture ? 901 : 300);
					break;
				}
				case InterestNews:
				{
					String arrData[] = info.getData();
					if(arrData[0].equals("2"))	// 동영상인경우
					{
						MainActivity.getMainInterface().getListener().showLandViedoView(arrData[3], arrData[2], false, true);
					}
					else	// 그외
					{
						pushDataToShowBody(arrData[1]);
						createBodyShowPopUp();
					}
					break;
				}
			}

			// After any tap, every news item in the current list refreshes its thumbnail, whether
			// or not it was tapped.
			if(m_type == InterestType.Home)
			{
				if(m_HomeAdapter != null)
				{
					arrList = m_HomeAdapter.getList();
					for(ListItemInfo liInfo : arrList)
					{
						if(liInfo.getView() instanceof InterestNewsItem)
						{
							((InterestNewsItem)liInfo.getView()).refreshThumbnail();
						}
					}
				}
			}
			else
			{
				arrList = ((AxListAdapter)adapter).getList();
				for(ListItemInfo liInfo : arrList)
				{
					if(liInfo.getView() instanceof InterestNewsItem)
					{
						((InterestNewsItem)liInfo.getView()).refreshThumbnail();
					}
				}	
			}
		}
	};
	
	/**
	 * Message 80 carries the row in arg1 and the code in obj. Both messages rely on
	 * InitializeFutureInterest having set the period field and the code map.
	 */
	private Handler m_pChartHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 80 :	// 차트 TR 요청
				{
					String strCode = (String)msg.obj;
					String strPeriod = m_etChartPeriod.lu_getdata();
					
					int nPos = msg.arg1;
					
					// Each row's code is recorded so that message 81 can repeat the request for
					// every row.
					m_pChartHash.put(nPos, strCode);
					
					// The request id is the row offset by 256, so row 3 is requested as 259.
					requestChartTR(strCode, strPeriod, nPos + 256);
				}
				break;
				case 81 :	// 전체 차트 TR 재요청
				{
					int nCount = m_listInterest.getCount();
					
					for(int nPos = 0; nPos < nCount; nPos++)
					{
						String strCode = m_pChartHash.get(new Integer(nPos));
						String strPeriod = m_etChartPeriod.lu_getdata();
						
						// The first row with no recorded code ends the whole re-request, so rows
						// after it are not requested either.
						if(strCode == null || strPeriod == null)
						{
							return;
						}
						
						requestChartTR(strCode, strPeriod, nPos + 256);
					}
				}
				break;
			}
		}
	};
	
	private int 										m_nSortedColumn = -1;
	private int 										m_nSortedAscend = 0;
	
	public InterestView(Context context, AxisFormInterface formInterface)
	{
		m_Interface = formInterface;
		
		// The refresh flag is consumed once. Only the first view built after it is set calls
		// clear(), and it does so before registering itself.
		String strRefresh = popData("INTERESTVIEW_REFRESH");
		if(strRefresh != null && strRefresh.equals("1"))
		{
			pushData("INTERESTVIEW_REFRESH", "0");
			clear();
		}
		
		m_pFormController = this;
		m_context = context;
		
		if(VIEW_LIST == null)
		{
			VIEW_LIST = new ArrayList<InterestView>();
		}
		// Every instance is appended to the shared list that group updates search.
		VIEW_LIST.add(this);
		
		// The listener must be set before the registrations that follow.
		m_Interface.m_Listener = this;
		m_Interface.setListener("FMEVENT_LISTENER");
		m_Interface.setListener("STREAM_LISTENER");
		m_Interface.setListener("RUNMETHOD_LISTENER");
		m_Interface.setListener("PUSH_LISTENER");
		
		// 목록 이동 버튼 숨김
		m_runnable = new Runnable()
		{
			@Override
			public void run()
			{
				if(m_btnTopList != null)
				{
					m_btnTopList.setVisible(false);
				}
				if(m_btnPrevList != null)
				{
					m_btnPrevList.setVisible(false);
				}
				if(m_btnNextList != null)
				{
					m_btnNextList.setVisible(false);
				}
			}
		};
		
		initialize();
	}
	
	// 원본과 길이를 받아 원본길이에 맞게 값변경
	private String ConvertStringToNString(String strData, int nLength)
	{
		StringBuffer strBuff = new StringBuffer();
		
		for(int nLoop = 0; nLoop < nLength; nLoop++)
		{
			if(strData.length() <= nLoop)
			{
				strBuff.append(' ');
			}
			else
			{
				strBuff.append(strData.charAt(nLoop));
			}
		}
		
		return strBuff.toString();
	}
	
	// 기본관심종목 기능 초기화
	private void InitializeBasicInterest()
	{
		// Each named object must exist in the form, or setting its listener fails with a null
		// reference.
		m_btnInterestName 	= 	(axButton)m_Interface.m_FormInterface.getObject("btName");
		m_btnInterestCurr 	= 	(axButton)m_Interface.m_FormInterface.getObject("btCurr");
		m_btnInterestRate 	= 	(axButton)m_Interface.m_FormInterface.getObject("btRate");
		
		m_btnInterestName.setOnObjectEventListener(m_objectListener);
		m_btnInterestCurr.setOnObjectEventListener(m_objectListener);
		m_btnInterestRate.setOnObjectEventListener(m_objectListener);
	}
	
	// 수급 기능 초기화
	private void InitializeTrendInterest()
	{
		m_btnInterestName 	= 	(axButton)m_Interface.m_FormInterface.getObject("btName");
		m_btnForeign 			= 	(axButton)m_Interface.m_FormInterface.getObject("btForeign");
		m_btnKG 				= 	(axButton)m_Interface.m_FormInterface.getObject("btInstitution");
		
		m_btnInterestName.setOnObjectEventListener(m_objectListener);
		m_btnForeign.setOnObjectEventListener(m_objectListener);
		m_btnKG.setOnObjectEventListener(m_objectListener);
	}
	
	// 금투 기능 초기화
	private void InitializeTodayInterest()
	{
		m_btnInterestName 	= 	(axButton)m_Interface.m_FormInterface.getObject("btName");
		m_btnTodayPredict 	= 	(axButton)m_Interface.m_FormInterface.getObject("btTodayPredict");
		m_btnIntensity 		= 	(axButton)m_Interface.m_FormInterface.getObject("btStrength");
		m_btnVariation     	= 	(axButton)m_Interface.m_FormInterface.getObject("btVariation");
		
		m_btnInterestName.setOnObjectEventListener(m_objectListener);
		m_btnTodayPredict.setOnObjectEventListener(m_objectListener);
		m_btnIntensity.setOnObjectEventListener(m_objectListener);
		m_btnVariation.setOnObjectEventListener(m_objectListener);						
	}
	
	// 예상체결 기능 초기화
	private void InitializeFutureInterest()
	{
		m_etChartPeriod    	= 	(axEdit)m_Interface.m_FormInterface.getObject("etPeriod");
		m_pChartHash			=	new HashMap<Integer, String>();
		
		m_btnInterestName 	= 	(axButton)m_Interface.m_FormInterface.getObject("btName");
		m_btnValue			=	(axButton)m_Interface.m_FormInterface.getObject("btValue");
		m_btnProfit			=	(axButton)m_Interface.m_FormInterface.getObject("btProfit");
		m_rdChart 				= 	(axCheck)m_Interface.m_FormInterface.getObject("rdChart");

		m_btnInterestName.setOnObjectEventListener(m_objectListener);
		m_btnValue.setOnObjectEventListener(m_objectListener);
		m_btnProfit.setOnObjectEventListener(m_objectListener);
		m_rdChart.setOnObjectEventListener(m_objectListener);
	}
	
	// INVEST 기능 초기화
	private void InitializeInvestInterest()
	{
		m_btnInterestName 	= 	(axButton)m_Interface.m_FormInterface.getObject("btName");
		m_btnPBR 				= 	(axButton)m_Interface.m_FormInterface.getObject("btPBR");
		m_btnPER   				= 	(axButton)m_Interface.m_FormInterface.getObject("btPER");
		m_btnROE             	= 	(axButton)m_Interface.m_FormInterface.getObject("btROE");
		m_btnROA             	= 	(axButton)m_Interface.m_FormInterface.getObject("btROA");
			
		m_btnInterestName.setOnObjectEventListener(m_objectListener);
		m_btnPBR.setOnObjectEventListener(m_objectListener);
		m_btnPER.setOnObjectEventListener(m_objectListener);
		m_btnROE.setOnObjectEventListener(m_objectListener);
		m_btnROA.setOnObjectEventListener(m_objectListener);
	}
	
	// 값을 넣어 주기 위해
	private byte[] SetTRByte(byte[] bData, String strData, int nPos, int nLength, boolean bKSC)
	{
		if(bKSC)
		{			
			byte[] bTemp = new byte[0];
			try
			{
				// If KSC5601 is unsupported, bTemp stays empty and the field is filled with
				// spaces.
				bTemp = strData.getBytes("KSC5601");
			} 
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
				
			for(int nLoop = 0; nLoop < nLength; nLoop++)
			{
				if(nLoop < bTemp.length)
				{
					bData[nPos + nLoop] = bTemp[nLoop];
				}
				else
				{
					bData[nPos + nLoop] = ' ';
				}
			}
		}
		else
		{
			String strTemp = ConvertStringToNString(strData, nLength);
			
			for(int nLoop = 0; nLoop < nLength; nLoop++)
			{
				if(strTemp.charAt(nLoop) == ' ')
				{
					bData[nPos + nLoop] = (byte)' ';
				}
				else
				{
					// Without bKSC each char is cast to a byte, so only its low 8 bits are kept.
					bData[nPos + nLoop] = (byte)strTemp.charAt(nLoop);
				}
			}
		}
		
		return bData;
	}
	
	private void addCodeToSelectedGroup(String strGroupCode, String strCode)
	{
		// This also changes the group selected for every view, because CURRENT_GROUPCODE is
		// static.
		CURRENT_GROUPCODE = strGroupCode;
		InterestGroupInfo groupInfo = GROUP_INFO.get(CURRENT_GROUPCODE);
		ArrayList<String> listCodes = groupInfo.m_arrCodeList;
		// The code is added to the shared group list in place before the request, without a
		// duplicate check.
		listCodes.add(strCode);
	
		String strCodes[] = new String[listCodes.size()];

		for(int nLoop = 0; nLoop < listCodes.size(); nLoop++)
		{
			strCodes[nLoop] = listCodes.get(nLoop);
		}
		
		requestGroupCodeUpdateTR(strCodes);
	}
	
	/**
	 * Grid rows start at 1. Column 1 is the check box, column 2 the code and column 3 the name.
	 */
	private boolean addCodesToEditView(axGridEx gxCodes)
	{
		InterestGroupInfo groupInfo = GROUP_INFO.get(CURRENT_GROUPCODE);
		ArrayList<String> listCodes = groupInfo.m_arrCodeList;
		ArrayList<String> listSelectedCodes = new ArrayList<String>();
		ArrayList<String> listSelectedNames = new ArrayList<String>();
		
		for(int nIndex = 1 ; nIndex <= gxCodes.lu_getrows() ; nIndex++)
		{
			if(gxCodes.lu_isCellChecked(nIndex, 1) == true)
			{
				String strTemp = gxCodes.lu_getGridData(nIndex, 2);
				for(int nLoop = 0 ; nLoop < listCodes.size() ; nLoop++)
				{
					if(strTemp.equals(listCodes.get(nLoop)))
					{
						// If any checked code is already in the group, nothing is inserted and
						// false is returned.
						return false;
					}
				}
				listSelectedNames.add(gxCodes.lu_getGridData(nIndex, 3));
				listSelectedCodes.add(gxCodes.lu_getGridData(nIndex, 2));
			}
		}
		
		StringBuffer strCodeList = new StringBuffer();

		for(int nIndex = 0 ; nIndex < listSelectedCodes.size() ; nIndex++)
		{
			strCodeList.append("\t");
			strCodeList.append(listSelectedNames.get(nIndex));
			strCodeList.append("\t");
			strCodeList.append(listSelectedCodes.get(nIndex));
			strCodeList.append("\t\n");
		}
		
		// Each new row is "\tname\tcode\t\n", and all of them are inserted at the top of the edit
		// grid.
		m_gxCodeEditCode.insert(0, strCodeList.toString());
		
		return true;
	}
	
	private void addCodesToSelectedGroup(axGridEx gxCodes)
	{
		InterestGroupInfo groupInfo = GROUP_INFO.get(CURRENT_GROUPCODE);
		ArrayList<String> listCodes = groupInfo.m_arrCodeList;
		ArrayList<String> listSelectedCodes = new ArrayList<String>();
		
		for(int nIndex = 1 ; nIndex <= gxCodes.lu_getrows() ; nIndex++)
		{
			if(gxCodes.lu_isCellChecked(nIndex, 1) == true)
			{
				listSelectedCodes.add(gxCodes.lu_getGridData(nIndex, 2));
			}
		}
		
		// The existing codes come first and the checked ones follow. The group's own list is left
		// unchanged.
		String strCodes[] = new String[listCodes.size() + listSelectedCodes.size()];
		
		for(int nIndex = 0; nIndex < listCodes.size(); nIndex++)
		{
			strCodes[nIndex] = listCodes.get(nIndex);
		}
		
		for(int nIndex = 0; nIndex < listSelectedCodes.size(); nIndex++)
		{
			strCodes[listCodes.size() + nIndex] = listSelectedCodes.get(nIndex);
		}

		// Only the first registered Interest or Home view sends the update. If there is none,
		// nothing is sent.
		for(InterestView interest : VIEW_LIST)
		{
			if(interest.m_type == InterestType.Interest || interest.m_type == InterestType.Home)
			{
				interest.requestGroupCodeUpdateTR(strCodes);
				break;
			}
		}
	}
	
}
