/*
 * Builds a list screen in which a middle form scrolls away as a list header while action-bar forms
 * stay beneath a top tab region. The host sends run-method events in order: setFormName,
 * setFormHeight and setActionBarIndex fill parallel tab-separated lists, then createListView
 * builds the views and requests the item list as a stream, and removeView tears it all down again.
 * The stream reply comes back through onRecv, dispatchCodeTR parses its fixed-width bytes, and the
 * rows are posted to the adapter on the list view's thread. As the list scrolls, onScrollChanged
 * moves the action-bar forms by translation.
 */
package axis.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import axis.common.AxisColor;
import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.core.view.axForm;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.list.FamousItem;
import axis.custom.list.FormItem;
import axis.custom.list.base.AxStickyAdapter;
import axis.custom.list.base.ListItemInfo;
import axis.form.define.AxisForm;
import axis.form.objects.axLabel;
import axis.form.util.ObjectUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import kr.co.cyvero.StockPredictor.R;
import kr.co.cyvero.StockPredictor.main.MainActivity;

public class AxStickyList implements piAxisFormListener
{
	private Context           m_pContext;
	private AxisFormInterface m_pFormInterface;
	
	private ViewGroup	m_pRootView;
	private View        m_pPlaceHolderView;
	private ListView	m_pListView;
	private LinearLayout m_listHeaderView = null;
	
	private axForm		m_pRegionTab;
	private axForm		m_pMiddle;
	/**
	 * Holds one item per name in m_pListFormName. Items flagged bActionBar are laid over the list
	 * instead of inside it.
	 */
	private ArrayList<ListItemInfo>   m_pFormList;
	private ArrayList<String>	m_pListFormName;
	/**
	 * Entry i is the unscaled height of form i, kept as text and parsed wherever it is used, so a
	 * non-numeric entry throws NumberFormatException.
	 */
	private	ArrayList<String>	m_pArrFormHeight;
	private AxStickyAdapter	m_pListAdapter;

	/**
	 * Set once every form has been pinned at the tab bottom, and cleared whenever the first or
	 * second list row is visible again, so pinning runs once per pass.
	 */
	private boolean		m_bSticked = false;
	/**
	 * Scaled bottom of the top region; it is the top margin of both the list and each overlaid
	 * action bar.
	 */
	private int		m_nTabBottom;
	/**
	 * Sum of the overlaid action-bar heights in unscaled units; it is scaled only when the
	 * placeholder is sized.
	 */
	private int		m_nActionBarHeight;
	private int		m_nMiddleViewHeight = 0;
	
	private	StickyListType	m_nType;
	private String 	m_pArrFormActionBarID;

	/**
	 * Scaled once, when the class loads, from 540 layout units.
	 */
	private	static final int	STICKY_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540);
	private	static final String TR_FAMOUSE_CODE = "PIKOMSTR";
	private	static final int	TRKEY_FAMOUSE_CODE = 0x98;

	private	static final String	OBJNAME_LABEL_TYPE = "lbType";
	private static final String OBJNAME_REGION_TOP = "objTop";
	private static final String OBJNAME_REGION_MIDDLE = "subMiddle";

	private	enum StickyListType	{ Famous }
	
	public AxStickyList(Context context, AxisFormInterface pFormInterface)
	{
		this.m_pContext = context;
		this.m_pFormInterface = pFormInterface;
		pFormInterface.m_Listener = this;
		
		pFormInterface.setListener (
			"RUNMETHOD_LISTENER" );
		
		//스트림 리스너 등록
		pFormInterface.setListener (
			"STREAM_LISTENER" );
		
		//폼 이벤트 관련 리스너.
		pFormInterface.setListener (
			"FMEVENT_LISTENER" );

		initialize();
	}
	
	/**
	 * Undoes createListView and empties the setup lists, so a fresh setFormName, setFormHeight,
	 * setActionBarIndex and createListView sequence starts from nothing.
	 */
	private	void	clearView()
	{
		m_pListFormName.clear();
		m_pArrFormHeight.clear();
		m_nActionBarHeight = 0;
		
		if(m_pListView != null)
		{
			m_pListView.removeHeaderView(m_listHeaderView);
			m_pListView.removeHeaderView(m_pPlaceHolderView);
			
			// The middle form is detached here so it has no parent when a later createListView
			// adds it again, because an Android view may have only one parent.
			m_listHeaderView.removeView(m_pMiddle.getView());

			m_pMiddle = null;
			m_listHeaderView = null;
			m_pPlaceHolderView = null;
		}
		
		if ( m_pRootView != null )
		{
			for (int i = 0; i < m_pFormList.size(); i++)
			{
				m_pRootView.removeView(m_pFormList.get(i).getView());
			}
			m_pRootView.removeView(m_pListView);
		}
		m_pFormList.clear();
		// With the list view null, onScrollChanged returns at once.
		m_pListView = null;
	}

	/**
	 * Does nothing unless initialize found the type label set to Famous, because m_nType stays
	 * null otherwise.
	 */
	@SuppressLint("RtlHardcoded")
	private void createListView()
	{
		if (m_nType == StickyListType.Famous)
		{
			m_pRegionTab = (axForm)m_pFormInterface.m_FormInterface.getObject(OBJNAME_REGION_TOP);
			m_pMiddle = (axForm)m_pFormInterface.m_FormInterface.getObject(OBJNAME_REGION_MIDDLE);
			axForm	pMyForm = (axForm)m_pRegionTab.lu_getParent();
			// The root is the view group that holds the top region; the list and the overlaid bars
			// are added to it.
			m_pRootView = (ViewGroup)m_pRegionTab.getView().getParent();

			createStickyFormItem();
			// 8: bottom coordinate
			m_nTabBottom = (int)AxisLayout.sharedLayout().convertToHeight(pMyForm.lu_getAbsCoord(OBJNAME_REGION_TOP, 8));

			FrameLayout.LayoutParams	pLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, Gravity.TOP | Gravity.LEFT);
			// The list starts at the tab bottom and leaves 80 scaled units free at the bottom.
			pLayoutParams.setMargins(0, m_nTabBottom, 0,(int)AxisLayout.sharedLayout().convertToHeight(80));

			m_pListView = new ListView(m_pContext);
			m_pListView.setBackgroundColor(Color.TRANSPARENT);
			m_pListView.setSelector(R.drawable.item_selector);
			m_pListView.setDivider(new ColorDrawable(AxisColor.getARGB(9)));
			m_pListView.setDividerHeight(1);
			m_pListView.setSmoothScrollbarEnabled(true);
			m_pListView.setLayoutParams(pLayoutParams);
			m_pRootView.setBackgroundColor(Color.TRANSPARENT);
			m_pRootView.addView(m_pListView);

			// The middle form leaves the root here and is moved into the list header below, so it
			// scrolls with the list.
			m_pRootView.removeView(m_pMiddle.getView());
			// Computed in unscaled units: for example, bottoms at 200 and 500 give a header 300
			// units tall before scaling.
			m_nMiddleViewHeight = pMyForm.lu_getAbsCoord(OBJNAME_REGION_MIDDLE, 8) - pMyForm.lu_getAbsCoord(OBJNAME_REGION_TOP, 8);

			// Only the leading run of flagged forms is overlaid, because the loop stops at the
			// first unflagged form. Each overlaid form is added after the list view, so it draws
			// above the list, with its top margin at the tab bottom.
			for (int i = 0; i < m_pFormList.size(); i++)
			{
				if (!m_pFormList.get(i).bActionBar) {
					break;
				}
				FrameLayout.LayoutParams pLayoutParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int) AxisLayout.sharedLayout().convertToHeight(Integer.parseInt(m_pArrFormHeight.get(i))), Gravity.TOP | Gravity.LEFT);
				pLayoutParams2.setMargins(0, m_nTabBottom, 0,0);

				m_pFormList.get(i).getView().setLayoutParams(pLayoutParams2);
				m_pRootView.addView(m_pFormList.get(i).getView());

				m_nActionBarHeight += Integer.parseInt(m_pArrFormHeight.get(i));
			}

			m_listHeaderView = new LinearLayout(m_pContext);
			
			AbsListView.LayoutParams pLayoutParams3 = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int)AxisLayout.sharedLayout().convertToHeight(m_nMiddleViewHeight),Gravity.TOP | Gravity.LEFT);
			m_pMiddle.getView().setLayoutParams(pLayoutParams3);
			m_listHeaderView.setLayoutParams(pLayoutParams3);
			m_listHeaderView.setBackgroundColor(Color.TRANSPARENT);
			m_listHeaderView.addView(m_pMiddle.getView());
			m_listHeaderView.setClickable(false);
			
			// The placeholder reserves space equal to the summed action-bar heights under the
			// middle header, and onScrollChanged lines the overlaid bars up with it.
			m_pPlaceHolderView = new View(m_pContext);
			m_pPlaceHolderView.setBackgroundColor(Color.TRANSPARENT);
			
			AbsListView.LayoutParams pLayoutParams4 = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int)AxisLayout.sharedLayout().convertToHeight(m_nActionBarHeight));
			m_pPlaceHolderView.setLayoutParams(pLayoutParams4);
			
			m_pListView.setCacheColorHint(0);
			m_pListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			
			// Two non-selectable headers come before the adapter rows, which is why click
			// positions below are offset by 2.
			m_pListView.addHeaderView(m_listHeaderView,null,false);
			m_pListView.addHeaderView(m_pPlaceHolderView,null,false);

			m_pListAdapter = new AxStickyAdapter();
			m_pListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
				@Override
				public void onItemClick(AdapterView<?> acv, View v, int pos, long id) 
				{
					List<ListItemInfo> list = m_pListAdapter.getList();
					// For example, tapping the first data row gives pos 2 and adapter index 0.
					String [] strArr = list.get(pos - 2).getData();
					
					StringBuffer buffer;
					buffer = new StringBuffer();

					// Collects the code of each Famous item in adapter order. When every item is
					// Famous, as dispatchCodeTR builds them, index pos - 2 in this list names the
					// tapped row.
					ArrayList<String>	strCodeArr = new ArrayList<String>();
					if (m_pListView != null && m_pListView.getAdapter() != null)
					{
						for (ListItemInfo info : m_pListAdapter.getList())
						{
							if (info.type == ListItemInfo.ItemType.Famous)
							{
								FamousItem famousItem = (FamousItem)info.getView();
								strCodeArr.add(famousItem.getInfo().m_strCode);
							}
						}
					}
					for (int i = 0; i < strCodeArr.size(); i++) 
					{
						if (i > 0) 
						{
							buffer.append(",");
						}
						buffer.append(strCodeArr.get(i));
					}
					
					// strArr[1] is the code stored by setData in dispatchCodeTR; the view change
					// follows only when that row's code is not blank.
					MainActivity.getConfigure().OnRecv(145, 0, strArr[1]);
					if (!strCodeArr.get(pos - 2).trim().equals(""))
					{
						MainActivity.getMainInterface().getListener().changeView(300);
					}
				}
			});
			m_pListView.setOnScrollListener(new AbsListView.OnScrollListener()
			{
	        	@Override
	        	public void onScroll(AbsListView arg0, int first, int count, int total)
	        	{
	        		onScrollChanged (first,count);
	        	}
	        	
				@Override
				public void onScrollStateChanged(AbsListView arg0, int arg1)
				{
				}
		    });
			m_pListView.setAdapter(m_pListAdapter);
			
			// The adapter starts empty, and rows appear only after the stream reply to this
			// request is parsed.
			m_pListAdapter.clear();
			m_pListAdapter.notifyDataSetChanged();
			requestCodeListTR(TRKEY_FAMOUSE_CODE);
		}
	}

	/**
	 * Needs m_pArrFormActionBarID to be set, and at least as many heights and action-bar entries
	 * as form names, or it throws. An index marks a form only once that form exists. With names A
	 * and B and indices "0\t1", step 0 adds A and marks index 0 (0 < 1), then step 1 adds B and
	 * marks index 1 (1 < 2). With "1\t0", only index 0 is marked, at step 1.
	 */
	private void createStickyFormItem()
	{
		FormItem formItem;
		ListItemInfo info;
		String [] strArr = m_pArrFormActionBarID.split("\t");

		for (int i = 0; i < m_pListFormName.size(); i++)
		{
			formItem = new FormItem(m_pContext, m_pFormInterface.m_FormInterface,
										m_pListFormName.get(i),
										STICKY_WIDTH,
										(int)AxisLayout.sharedLayout().convertToHeight(Integer.parseInt(m_pArrFormHeight.get(i))));
			
			
			info = new ListItemInfo();
			info.type = ListItemInfo.ItemType.Form;
			info.setView(formItem);
			m_pFormList.add(info);
			if (Integer.parseInt(strArr[i]) < m_pFormList.size())
			{
				m_pFormList.get(Integer.parseInt(strArr[i])).bActionBar = true;
			}
		}
	}

	/**
	 * The reply holds a 4-byte count followed by records of 2+12+44+1+5×12 = 119 bytes each, so
	 * record i starts at 4 + 119·i; the second record starts at 123.
	 */
	private void dispatchCodeTR(byte[] data, int len, boolean bFormatting)
	{
		try
		{
			final ArrayList<FamousItem.FamousCellIfo>	arrCellInfo;
			arrCellInfo = new ArrayList<FamousItem.FamousCellIfo>();

			int startIndex = 0;
			int lengths = 4;		//수신 데이터 건수
			// If the buffer is shorter than a field, getSubByteToString returns null and trim
			// throws; the catch below logs the error and nothing is posted.
			int num = Integer.parseInt(getSubByteToString(data, startIndex, lengths).trim());

			startIndex = startIndex + lengths;

			for (int i = 0; i < num; i++)
			{
				FamousItem.FamousCellIfo	cellInfo;
				
				cellInfo = new FamousItem.FamousCellIfo();

				lengths = 2;		//점수
				String m_strScore = getSubByteToString(data, startIndex, lengths).trim();
				// An empty field leaves the matching FamousCellIfo member at its default.
				if (m_strScore != null && m_strScore.length() > 0) cellInfo.m_strScore = m_strScore;
				startIndex = startIndex + lengths;

				lengths = 12;		//종목코드
				String m_strCode = getSubByteToString(data, startIndex, lengths).trim();
				if (m_strCode != null && m_strCode.length() > 0) cellInfo.m_strCode = m_strCode;
				startIndex = startIndex + lengths;

				lengths = 44;		//종목명
				String m_strName = getSubByteToString(data, startIndex, lengths).trim();
				if (m_strName != null && m_strName.length() > 0) cellInfo.m_strName = m_strName;
				startIndex = startIndex + lengths;

				lengths = 1;		//구분
				String m_strGubn = getSubByteToString(data, startIndex, lengths).trim();
				if (m_strGubn != null && m_strGubn.length() > 0) cellInfo.m_strGubn = m_strGubn;
				startIndex = startIndex + lengths;

				lengths = 12;
				String m_strVal1 = getSubByteToString(data, startIndex, lengths).trim();
				if (m_strVal1 != null && m_strVal1.length() > 0) cellInfo.m_strVal1 = m_strVal1;
				startIndex = startIndex + lengths;

				lengths = 12;
				String m_strVal2 = getSubByteToString(data, startIndex, lengths).trim();
				if (m_strVal2 != null && m_strVal2.length() > 0) cellInfo.m_strVal2 = m_strVal2;
				startIndex = startIndex + lengths;

				lengths = 12;
				String m_strVal3 = getSubByteToString(data, startIndex, lengths).trim();
				if (m_strVal3 != null && m_strVal3.length() > 0) cellInfo.m_strVal3 = m_strVal3;
				startIndex = startIndex + lengths;

				lengths = 12;
				String m_strVal4 = getSubByteToString(data, startIndex, lengths).trim();
				if (m_strVal4 != null && m_strVal4.length() > 0) cellInfo.m_strVal4 = m_strVal4;
				startIndex = startIndex + lengths;

				lengths = 12;
				String m_strVal5 = getSubByteToString(data, startIndex, lengths).trim();
				if (m_strVal5 != null && m_strVal5.length() > 0) cellInfo.m_strVal5 = m_strVal5;
				startIndex = startIndex + lengths;

				// Every record gets the same SUBTAB value, read from the form once per record.
				cellInfo.m_strVal6 = popData("SUBTAB");
				arrCellInfo.add(cellInfo);
			}
			
			if(bFormatting)
			{
				// The rows are built inside a Runnable posted to the list view, so adapter and
				// view changes run on its UI thread after parsing has finished.
				m_pListView.post(new Runnable()
				{
					@Override
					public void run()
					{
						if(m_pContext == null) return;
						
						ArrayList<ListItemInfo> arr = new ArrayList<ListItemInfo>();
						ListItemInfo info;
						FamousItem.FamousCellIfo	cellInfo;
						
						for (int i = 0; i < arrCellInfo.size(); i++)
						{
							cellInfo = arrCellInfo.get(i);
							if(cellInfo == null) return;

							info = new ListItemInfo();
							info.type = ListItemInfo.ItemType.Famous;
							// The row data holds its index and its code, and the click handler
							// reads the code at index 1.
							info.setData(new String[] { ""+arr.size(), cellInfo.m_strCode });
							info.setView(new FamousItem(m_pContext, cellInfo));
							
							arr.add(info);
						}

						m_pListAdapter.updateList(arr);
					}
					
				});
			}

		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Only the key sent by requestCodeListTR is handled; replies with other keys are dropped.
	 */
	private void dispatchTR(byte[] data , int len, final int trkey)
	{
		if (trkey == TRKEY_FAMOUSE_CODE)
		{
			dispatchCodeTR(data, len, true);
		}
	}

	/**
	 * Relies on the form's OnObjectEvent to replace msg.obj with the form it finds. If msg.obj is
	 * left as the name string, or is anything that is not an AxisForm, null is returned.
	 */
	public static AxisForm getFormObjectByViewKey(AxisForm form,int viewKey, String objName)
	{
		Message msg = new Message();
	    msg.what = 133;
	    msg.obj = objName;
	    msg.arg1 = viewKey;
	    
	    form.OnObjectEvent(msg, form);
	    
	    if (msg.obj instanceof AxisForm) return (AxisForm)msg.obj;
	    return null;
	}
	
	/**
	 * Packs the view key, object name and message into slots 0 to 2 of an evArgs and passes them
	 * to the form in the same call.
	 */
	public static void triggerToFormObject(AxisForm form, int viewKey, String objName, String message)
	{
		Message msg = new Message();
	    msg.what = 135;
	    
	    AxisEvents.evArgs env = new AxisEvents.evArgs();
	    env.m_countObj = 3;
	    env.m_obj = new Object[env.m_countObj];
	    env.m_obj[0] = viewKey;
	    env.m_obj[1] = objName;
	    env.m_obj[2] = message;
	    
	    msg.obj = env;
	    
	    form.OnObjectEvent(msg, form);
	}
	
	/**
	 * Returns null when the range runs past the array or nLength is below 1; otherwise it returns
	 * the bytes decoded as MS949. For example, nStart 4 and nLength 2 on a 5-byte array gives 6 >
	 * 5, so the result is null.
	 */
	private String getSubByteToString(byte[] rByte, int nStart, int nLength)
	{
		int	rbyte_len = rByte.length;
		int	val_len = nStart + nLength;
		if ( (rbyte_len < val_len) || (nLength < 1) )
			return null;
		
		byte[] readByte = new byte[nLength];
		for (int i = nStart ; i < val_len ; i++)
			readByte[i-nStart] = rByte[i];
		
		try
		{
			String strData = new String(readByte,"MS949");
			return strData;
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Any label text other than Famous leaves m_nType null, and createListView then builds
	 * nothing.
	 */
	private	void	initialize()
	{
		m_pFormList= new ArrayList<ListItemInfo>();
		m_pArrFormHeight = new ArrayList<String>();
		m_pListFormName = new ArrayList<String>();

		axLabel lbProp = (axLabel)m_pFormInterface.m_FormInterface.getObject(OBJNAME_LABEL_TYPE);
		String strType = lbProp.lu_gettext();		

		if (strType.equals("Famous"))
			m_nType = StickyListType.Famous;
	}
	
	/**
	 * The arguments are ignored; the method reads the list's first visible position instead, where
	 * 0 or 1 means the middle header or the placeholder is still on screen.
	 */
	private void onScrollChanged(int first, int count)
    {
		int	i;
		
		if(m_pListView == null) return;

		//처음 위치는 패스 
		if (m_pListView.getFirstVisiblePosition() == 0 || m_pListView.getFirstVisiblePosition() == 1) 
		{
			m_bSticked = false;
			int y=0;
			for (i = 0; i < m_pFormList.size(); i++)
			{
				if (!m_pFormList.get(i).bActionBar) 
				{
					continue;
				}

				// While the placeholder's top is at or below the list's top, each action bar is
				// moved down by that distance so it follows the placeholder. For example, a top of
				// 150 draws the bar 150 pixels lower than its laid-out position.
				if (m_pPlaceHolderView.getTop()>=0) 
				{
					m_pFormList.get(i).getView().setTranslationY(Math.max(0, m_pPlaceHolderView.getTop()));
				}
				else 
				{
					// Once the placeholder has passed the top, the bars are pinned to the tab
					// bottom and stacked, with y growing by each bar's height. For a bar laid out
					// at the tab bottom, the first bar gets y = 0 and the second gets the first
					// bar's height.
					m_pFormList.get(i).getView().setTranslationY(m_nTabBottom - m_pFormList.get(i).getView().getTop() + y);					
					y +=m_pFormList.get(i).getView().getHeight();
				}
			}		
		}
		else 
		{
			// Pinning runs only on the first callback past the headers; the translations then stay
			// unchanged until the list scrolls back up.
			if (!m_bSticked)
			{
				for (i = 0; i < m_pFormList.size(); i++)
				{
					m_pFormList.get(i).getView().setTranslationY(m_nTabBottom - m_pFormList.get(i).getView().getTop());
				}				
				m_bSticked = true;
			}
		}
    }
	
	/**
	 * Reads a form value by key. OnMessage is expected to replace msg.obj with the value's string;
	 * if it leaves the key in place, the key itself is returned.
	 */
	private	String popData(String strKey)
	{
		Message msg = new Message();
		msg.what = 131;
		msg.obj = strKey;
		
		m_pFormInterface.m_FormInterface.OnMessage(msg);
		
		return (String)msg.obj;
	}
	
	private void requestCodeListTR( int trkey)
	{
		final	String	SUBTAB = popData("SUBTAB");
		
		StringBuffer buffer;
		buffer = new StringBuffer();
		
		// The request body is three fields of width 1, the last taken from SUBTAB, turned into
		// bytes with the platform default charset.
		buffer.append(ObjectUtils.convertStringToNString("1",1,true));
		buffer.append(ObjectUtils.convertStringToNString("0",1,true));
		buffer.append(ObjectUtils.convertStringToNString(SUBTAB,1,true));
		requestTR(trkey, TR_FAMOUSE_CODE,buffer.toString().getBytes(), 0);
	}
	
	/**
	 * The request goes through m_pHandler, so it is queued and reaches the form later, on the
	 * looper of the thread that built this object.
	 */
	private	void	requestTR(int trkey, String trname, byte[] byteData,int nWaitTimeSec)
	{
		Message msg = new Message();
		msg.what = 134;
		
		AxisEvents.evArgs	_env = new AxisEvents.evArgs();
		_env.m_countObj = 6;
		_env.m_obj = new Object[_env.m_countObj];
		
		//0 값은 사용하지 않는다.
		_env.m_obj[1] = trkey;
		_env.m_obj[2] = trname;
		_env.m_obj[3] = byteData;
		_env.m_obj[4] = byteData.length;
		_env.m_obj[5] = nWaitTimeSec;
		
		msg.obj = _env;
		m_pHandler.sendMessage(msg);
	}
	
	/**
	 * Created during field initialisation, so it binds to the looper of the thread that constructs
	 * this object; exceptions thrown by the form are swallowed.
	 */
	private Handler	m_pHandler = new Handler(
		new Handler.Callback ()
		{
			@Override
			public boolean handleMessage (Message msg)
			{
				try
				{
					switch(msg.what)
					{
						// stream request
						case 134:
							m_pFormInterface.m_FormInterface.OnMessage(msg);
							break;
					}
				}catch(Exception e){}
				return false;
			}
		}
	);
	
	@Override
	public void onRecv (int why, Message objMsg)
	{
		switch (why)
		{
			// stream data received
			case 1:
				{
					byte[]	byteBuffer = (byte[])objMsg.obj;
					// arg1 carries the length and arg2 carries the key that requestTR sent.
					int 	len = objMsg.arg1;
					int 	trkey = objMsg.arg2;

					dispatchTR(byteBuffer, len, trkey);
				}
				break;

			// run method
			case 4:
			{
				AxisEvents.evArgs _env = (AxisEvents.evArgs)objMsg.obj;
				
				if (_env.m_obj[0].equals("removeView"))
				{
					clearView();
				}
				else if (_env.m_obj[0].equals("setFormName"))
				{
					// Names and heights are appended rather than replaced, so repeated calls
					// without removeView make the lists grow.
					String [] strArr = ((String)_env.m_obj[1]).split("\t");
					for (int i = 0; i < strArr.length; i++)
					{
						m_pListFormName.add(strArr[i]);
					}
				}
				else if (_env.m_obj[0].equals("setFormHeight"))
				{
					String [] strArr = ((String)_env.m_obj[1]).split("\t");
					for (int i = 0; i < strArr.length; i++)
					{
						m_pArrFormHeight.add(strArr[i]);
					}
					
				}
				else if (_env.m_obj[0].equals("setActionBarIndex"))
				{
					m_pArrFormActionBarID = (String)_env.m_obj[1];
				}
				else if (_env.m_obj[0].equals("createListView"))
				{
					createListView();
				}
			}
			break;

			// form state change
			case 5:
				// Returns early until createListView has made an adapter; after that, each
				// Form-type adapter item has its view closed by its key.
				if (m_pListAdapter == null) return;
				
				if (m_pListAdapter.getList() == null) return;
				
				for (ListItemInfo info : m_pListAdapter.getList())
				{
					if (info.type == ListItemInfo.ItemType.Form)
					{
						FormItem item = (FormItem)info.getView();
						m_pFormInterface.m_FormInterface.closeView(item.getViewKey(), item);
					}
				}
				
				break;
		}
	}
}
