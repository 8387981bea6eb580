/*
 * Turns a transparent touch area into a stepper over a list of stock codes, keeping the current
 * position in currentCode and firing form event 103 through ObjectUtils on each step. The touch
 * handler reads a horizontal swipe of at least 100 pixels, or a tap in the left or right third of
 * the area, and calls lu_codeFlicking to step back or forward with wraparound. The list comes from
 * the main interface listener: lu_setListType builds it from a slash-separated spec or falls back
 * to the history list, and lu_codeChanged reloads the history list and finds a code's position in
 * it. Getters then read the current entry and its wrapped neighbours. The CodeType setting is
 * parsed during construction, before any list is built, so every listener lookup uses that code
 * type.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.common.util.axStorage;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;

import app.market.data.CodeInfo;

import java.util.ArrayList;

import kr.co.cyvero.StockPredictor.main.MainActivity;
import kr.co.cyvero.StockPredictor.main.bridge.ActionBridge;

public class AxCodeFlip extends AxisForm
{
	private Context												mContext				= null;
	private fmProperties.foLayoutProperties						mProps					= null;
	private Rect												mRect					= null;

	/**
	 * Tap zone limits in pixels, set by the constructor: taps left of m_nLeftArea step back, taps
	 * right of m_nRightArea step forward, and the middle third is ignored.
	 */
	private int													m_nLeftArea				= 0;
	private int													m_nRightArea			= 0;

	public static final int                                     SIDEMARGIN_LABEL = (int) AxisLayout.sharedLayout().convertToWidth(15.0F);
	public static final int                                     BOTTOMMARGIN_LABEL = (int) AxisLayout.sharedLayout().convertToWidth(10.0F);

	public static final String									OBJNAME_LBWIDTH			= "lbWidth";
	public static final String									OBJNAME_LBHEIGHT		= "lbHeight";
	public static final String									OBJNAME_CODE_TYPE		= "CodeType";

	private ArrayList<CodeInfo>									mCodeList				= null;

	private FrameLayout											mLayout					= null;
	
	private ActionBridge                                        mMainInterface	            = null;
	
	/**
	 * Code type passed to every listener lookup; stays 8 unless a CodeType entry in the layout
	 * data sets it.
	 */
	private int													m_nCodeType				= 8;
	
	public static final int                                     LIST_TYPE_HISTORY	    = 0;
    public static final int                                     LIST_TYPE_INTEREST	    = 1;
    public static final int                                     LIST_TYPE_ALARM	        = 2;
    public static final int                                     LIST_TYPE_RANKING	    = 3;
    public static final int                                     LIST_TYPE_JISU	        = 4;
	
	/**
	 * Last list type parsed by lu_setListType, reset to the history type whenever that method
	 * falls back to the history list.
	 */
	private int													m_nListType				= LIST_TYPE_HISTORY;
	
	/**
	 * Raw comma-separated code field from the last lu_setListType spec, empty when the spec had no
	 * second field.
	 */
	private String												m_strCodeList			= "";

	/**
	 * Index of the current entry in mCodeList; lu_setListType stores a parsed index as given, so
	 * the getters below check the range before use.
	 */
	private int													currentCode				= 0;

	public AxCodeFlip(Context context, fmProperties.foLayoutProperties props, Rect rect)
	{
		super(context, props, rect);

		mContext = context;
		mProps = props;
		mRect = rect;

		// With a width of 300 the left zone ends at 100 and the right zone starts at 200; integer
		// division drops the remainder, so a width of 301 gives the same limits.
		m_nLeftArea = mRect.width() / 3;
		m_nRightArea = 2 * m_nLeftArea;

		// Event Listener
		AxCodeFlip.this.mMainInterface = MainActivity.getMainInterface();

		//--- 코드 Flip 영역
		mLayout = new FrameLayout(mContext);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mRect.width(), mRect.height());
		mLayout.setBackgroundColor(Color.TRANSPARENT);
		mLayout.setLayoutParams(params);
		// Returning true for ACTION_DOWN is what makes Android deliver the later ACTION_UP of the
		// same gesture to this listener.
		mLayout.setOnTouchListener(new View.OnTouchListener()
		{
			// x of the last ACTION_DOWN, kept in the anonymous listener between events.
			float	startPos = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				
			    if(event.getAction() == MotionEvent.ACTION_DOWN)
			    {
			        startPos = event.getX();
			    }
			    
			    if(event.getAction() == MotionEvent.ACTION_UP)
				{
			        // Down at 250 and up at 120 gives a move of 130, a left swipe that steps
			        // forward; down at 120 and up at 250 steps back.
			        if( Math.abs(event.getX() - startPos) >= 100 ) //---사용자가 스와이프를 한경우
			        {
			            if(startPos >= event.getX())  //--내가 왼쪽으로 스와이프한 경우
			            {
			                lu_codeFlicking( true);
			            }
			            else if(startPos < event.getX())
			            {
			                lu_codeFlicking( false);
			            }
			            else
			            {
			                return true;
                        }
			            
			            return true;
			        }
			        else
			        {
			            // Shorter moves count as a tap at the release point: with limits 100 and
			            // 200, an up at 50 steps back, at 250 steps forward, and at 150 or exactly
			            // 100 or 200 does nothing.
			            float clickPoint =  event.getX();
		                
		                if(clickPoint < m_nLeftArea)
		                {
		                    lu_codeFlicking( false);
		                }
		                else if(clickPoint > m_nRightArea)
		                {
		                    lu_codeFlicking( true);
		                }
		                else
		                {
		                    return true;
		                }
			        }

				}

				return true;
			}
		});

		// 오브젝트 초기화
		initializeObjects();
	}

	private void initializeObjects()
	{
		// Layout data is a colon-separated list of key=value pairs; for example
		// "CodeType=1:lbWidth=90" sets m_nCodeType to 1.
		String[] arrInfo = mProps.m_data.split(":");
		int nCount = arrInfo.length;
		String[] items;
		for (int index = 0; index < nCount; index++)
		{
			items = arrInfo[index].split("=");
			// An entry without an equals sign, or with nothing after it such as "CodeType=",
			// splits into fewer than two parts and is skipped.
			if (items.length < 2) continue;
			if (items[0].equals(OBJNAME_LBWIDTH))
			{
				if ((!items[1].equals("")) && (items[1] != null))
				{
					Integer.parseInt(items[1].trim());
				}
			}
			else if (items[0].equals(OBJNAME_LBHEIGHT))
			{
				if ((!items[1].equals("")) && (items[1] != null))
				{
					Integer.parseInt(items[1].trim());
				}
			}
			else if (items[0].equals(OBJNAME_CODE_TYPE))
            {
                if ((!items[1].equals("")) && (items[1] != null))
                {
                    // The value is trimmed first, but a non-numeric value makes parseInt throw
                    // NumberFormatException out of the constructor.
                    m_nCodeType = Integer.parseInt(items[1].trim());
                }
            }
		}
		
		//--- 코드 리스트 정보
		mCodeList = new ArrayList<>();
		
	}

	/**
	 * Raised by lu_codeFlicking after each step; lu_setListType and lu_codeChanged move the index
	 * without raising it.
	 */
	private void onChange()
	{
		ObjectUtils.eventCall(this, 103);
	}

	@Override
	public View getView()
	{
		// The touch surface built in the constructor; null after free().
		return mLayout;
	}

	@Override
	public void setFocus()
	{

	}

	@Override
	public void setEnable(boolean bEnable)
	{

	}

	@Override
	public boolean isEnable()
	{
		return false;
	}

	@Override
	public void setVisible(boolean pFlag)
	{

	}

	@Override
	public boolean isVisible()
	{
		return false;
	}

	@Override
	public void setRect(Rect rect)
	{

	}

	@Override
	public Rect getRect(boolean isRoot)
	{
		return null;
	}

	@Override
	public void setLayout(Rect parentRect, boolean pInitial)
	{

	}

	@Override
	public long getBackColor()
	{
		return 0;
	}

	@Override
	public void setBackColor(long color)
	{

	}

	@Override
	public long getTextColor()
	{
		return 0;
	}

	@Override
	public void setTextColor(long color)
	{

	}

	@Override
	public void setDomino()
	{

	}

	@Override
	public String getData()
	{
	    axStorage.getValue("PARENTSVIEW_FLIP", "");
		return null;
	}

	@Override
	public void setData(String value, boolean redraw)
	{

	}

	@Override
	public void setData(byte[] data, int size, int isUtf)
	{

	}

	@Override
	public void pushData(String value)
	{

	}

	@Override
	public void insert(int index, String value)
	{

	}

	@Override
	public void remove(int index)
	{

	}

	@Override
	public void setAllData(String value)
	{

	}

	@Override
	public int getValidRowCount()
	{
		return 0;
	}

	@Override
	public int getRowCount()
	{
		return 0;
	}

	@Override
	public int getColCount()
	{
		return 0;
	}

	@Override
	public int getGridHeaderLength()
	{
		return 0;
	}

	@Override
	public String getGridHeader()
	{
		return null;
	}

	@Override
	public void setGridHeader(String value)
	{

	}

	@Override
	public String getItemData(int row, int col)
	{
		return null;
	}

	@Override
	public void setItemData(String value, int row, int col, boolean redraw)
	{

	}

	@Override
	public void pushItemData(String value, int row, int col)
	{

	}

	@Override
	public void pushObject(String safrId, ArrayList<AxisPush> datas, AxisPush dbInfo)
	{

	}

	@Override
	public void refresh()
	{

	}

	@Override
	public void reload()
	{

	}

	@Override
	public void clear()
	{

	}

	@Override
	public void free()
	{
		// After this, methods that read mCodeList or mMainInterface must not be called.
		mContext = null;
		mProps = null;
		mRect = null;
		
		if ( mCodeList != null )
		{
		    mCodeList.clear();
		    mCodeList = null;
		}

		mLayout = null;
		
		mMainInterface = null;
	}

	/**
	 * 타이머 메시지 응답
	 * 
	 * @param timerid
	 */
	@Override
	public void timeout(int timerid)
	{

	}
	
	//=============================================================================
	//                              Value Setting        
	//=============================================================================
	public void lu_setListType(String codeInfo)
    {
        int nIndex = 0;

        // Null, blank or "nil" input selects the history list at index 0.
        if ((codeInfo == null) || (codeInfo.trim().length() <= 0) || (codeInfo.trim().equals("nil")))
        {
            nIndex = LIST_TYPE_HISTORY;

            m_nListType =LIST_TYPE_HISTORY;

            mCodeList    = mMainInterface.getListener().getHistroyList(m_nCodeType);
            currentCode = nIndex;

            return;
        }

        // The expected format is "type/codes/index[/blocks]", with codes and blocks separated by
        // commas. Missing fields 1 and 2 are treated as empty.
        // Example: "1/A123456,234567/1/0,1" gives type 1, codes 123456 and 234567,
        // current index 1, and blocks "0" and "1".
        String[] strCodeInfoList = codeInfo.split("/");

        // split drops trailing empty strings, so input made only of slashes such as "///" yields
        // an empty array and falls back to history.
        if ((strCodeInfoList == null) || (strCodeInfoList.length <= 0))
        {
            m_nListType = LIST_TYPE_HISTORY;

            mCodeList    = mMainInterface.getListener().getHistroyList(m_nCodeType);
            currentCode = 0;

            return;
        }

        String strType = strCodeInfoList[0];
        if ((strType != null) && (strType.trim().length() > 0))
        {
        	//--- 코드 리스트 타입
            m_nListType = Integer.parseInt(strType);
        }
        else
        {
        	m_nListType = LIST_TYPE_HISTORY;
        }

        m_strCodeList = (strCodeInfoList.length > 1) ? strCodeInfoList[1] : "";
        

        String strIndex = (strCodeInfoList.length > 2) ? strCodeInfoList[2] : null;
        // A missing or blank third field starts at the first entry.
        if ((strIndex != null) && (strIndex.trim().length() > 0))
        {
        	currentCode = Integer.parseInt(strIndex);
        }
        else
        {
        	currentCode = 0;
        }

        String[] strBlockList = null;

        String strBlock = null;
        if (strCodeInfoList.length > 3)
        {
            strBlock = strCodeInfoList[3];
        }

        // An empty or blank code field switches to the history list at index 0, whatever type and
        // index were parsed.
        if ((m_strCodeList != null) && (m_strCodeList.trim().length() > 0))
        {
            String[] strCodeList = m_strCodeList.split(",");

            if (strCodeInfoList.length > 3)
            {
                strBlockList = strBlock.split(",");
            }

            // A field of only commas, such as ",", also splits to an empty array and takes the
            // history fallback.
            if ((strCodeList == null) || (strCodeList.length <= 0))
            {
            	nIndex = LIST_TYPE_HISTORY;

                m_nListType = LIST_TYPE_HISTORY;

                mCodeList    = mMainInterface.getListener().getHistroyList(m_nCodeType);
                currentCode = nIndex;

                return;
            }

            // Refilling starts from an empty list, so entries from any earlier spec are discarded.
            mCodeList.clear();

            for (int i = 0; i < strCodeList.length; i++)
            {
                String strTmpCode = strCodeList[i];

                // A 7-character code starting with A or J loses that letter before lookup, so
                // "J123456" is looked up as "123456"; codes of other lengths are passed as they
                // are.
                if (((strTmpCode.trim().length() == 7) && (strTmpCode.charAt(0) == 'A'))
                        || ((strTmpCode.trim().length() == 7) && (strTmpCode.charAt(0) == 'J')))
                {
                    strTmpCode = strTmpCode.substring(1);
                }

                CodeInfo tmpCodeInfo = mMainInterface.getListener().getCodeInfo(m_nCodeType, strTmpCode);
                // Blocks are applied only when there are no more blocks than codes, matched by
                // position in the spec: with codes "1,2" and blocks "0,1,1" no block is set, while
                // "0" alone sets only the first code's block.
                if ((tmpCodeInfo != null) && (strBlockList != null) && (strBlockList.length <= strCodeList.length)
                        && (i < strBlockList.length) && (strBlockList[i] != null))
                {
                    tmpCodeInfo.strBlock = strBlockList[i];
                }

                // Codes the listener cannot resolve are dropped, shifting later entries down;
                // currentCode keeps its parsed value, so it indexes the filtered list.
                if (tmpCodeInfo != null)
                {
                    mCodeList.add(tmpCodeInfo);
                }
            }
        }
        else
        {
        	//--- 코드 정보 없다.
        	m_nListType = LIST_TYPE_HISTORY;

            mCodeList    = mMainInterface.getListener().getHistroyList(m_nCodeType);
            
            nIndex = 0;
            currentCode = nIndex;
        }
    }
	
	//=============================================================================
    //                              Value getter 
    //=============================================================================
	public void lu_codeChanged(String code)
	{
		//--- 기준이 되는 코드 리스트를 가져온다.
        mCodeList = mMainInterface.getListener().getHistroyList(m_nCodeType);

        // Replaces whatever list lu_setListType built. If several entries match, the last one
        // wins; if none matches, currentCode keeps its old value, which may then be out of range
        // for the new list.
        for (int i = 0; i < mCodeList.size(); i++)
		{
			if (mCodeList.get(i).strCode.equals(code)) currentCode = i;
		}
	}
	
	/**
	 * Moves currentCode one step with wraparound and always fires event 103, even when the list
	 * has one entry and the index does not change. With 5 entries, forward from 4 gives 0 and back
	 * from 0 gives 4. On an empty list the index ends at 0 or -1; the getters below check the
	 * range for that case.
	 */
	public void lu_codeFlicking( boolean isLeft)
	{
	    int nCurrentIndex = currentCode;

		if(isLeft)
		{
            if(nCurrentIndex >= (mCodeList.size() - 1))
                nCurrentIndex = 0;
            else
                nCurrentIndex++;
		}
		else
		{
		    // wrap from the first entry to the last one
		    if(nCurrentIndex == 0)
                nCurrentIndex = mCodeList.size();
		    nCurrentIndex--;
		}
	    
	    currentCode = nCurrentIndex;

		// Fired after currentCode is stored, so a handler calling lu_getCurrentCode gets the new
		// entry.
		onChange();
	}

	/*
	 * 화살표 이동시 다음 좌측 코드이름을 return한다. 단 0번째 컬럼이면 마지막 이름을 return
	 */
	public String lu_getLeftCodeName()
	{
		// Returns null, not an empty string, when there is no list or it is empty.
		if (mCodeList == null || mCodeList.size() <= 0) return null;

		int nPosition = currentCode;
		// Wraps from the first entry to the last: with 5 entries, index 0 reads entry 4 and index
		// 3 reads entry 2; an index at or past the end also reads entry 4.
		if (nPosition == 0 || nPosition > mCodeList.size()) nPosition = mCodeList.size();

		return mCodeList.get(nPosition - 1).strCodeName;
	}

	public String lu_getRightCodeName()
	{
		if (mCodeList == null || mCodeList.size() <= 0) return null;

		int nPosition = currentCode;
		// With 5 entries, index 4 or higher reads entry 0, and index 2 reads entry 3.
		if (currentCode >= mCodeList.size() - 1) nPosition = 0;
		else
		{
			nPosition++;
		}

		return mCodeList.get(nPosition).strCodeName;
	}
	
	
	public String lu_getBlockState()
    {
        // An index outside the list, including any index on an empty list, yields "0" instead of
        // throwing.
        if ((currentCode >= 0) && (currentCode < mCodeList.size()))
        {
            return (mCodeList.get(currentCode).strBlock);

        }
        return "0";
    }

    public String lu_getCurrentCode()
    {
        // Same range check; an empty string means no entry is current, for example after a
        // backward flick on an empty list leaves the index at -1.
        if ((currentCode >= 0) && (currentCode < mCodeList.size()))
        {
            return (mCodeList.get(currentCode).strCode);
        }

        return "";
    }
}
