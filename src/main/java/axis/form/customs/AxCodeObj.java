/*
 * Exposes code-name, code-type, full-code and per-type history operations for forms by forwarding
 * each call to a DataManager. The DataManager comes from MainActivity.getConfigure() at
 * construction and can be swapped with setConfigure. Every forwarding method checks it for null
 * first and then returns an empty string, 0 or nothing instead of calling through.
 * getInstance(context, props, rect) creates one shared instance on first use, and the no-argument
 * getInstance returns it. The object draws nothing: getView returns null and the remaining form
 * overrides are empty or return fixed defaults.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;
import axis.form.define.piAxisCode;

import app.data.menu.DataManager;

import java.util.ArrayList;

import kr.co.cyvero.StockPredictor.main.MainActivity;

public class AxCodeObj extends AxisForm implements piAxisCode
{
	/**
	 * Holds whatever MainActivity.getConfigure() returned at construction until setConfigure
	 * replaces it; later calls use the new value.
	 */
	private DataManager					m_pConfigure			= null;
	/**
	 * Set only by the three-argument getInstance; the public constructor does not store into it,
	 * so objects built directly are separate from the shared one.
	 */
	private static AxCodeObj                  singleton = null;

	public static AxCodeObj getInstance(Context context, fmProperties.foLayoutProperties props, Rect rect)
  {
      // Arguments matter only on the first call; later calls return the existing instance and
      // ignore the context, props and rect passed.
      if (singleton == null) {
          singleton = new AxCodeObj( context, props, rect);
      }
      return singleton;
  }
	
	public static AxCodeObj getInstance() {
	      // Returns null until the three-argument getInstance has run.
	      return singleton;
  }
	
	public AxCodeObj(Context context, fmProperties.foLayoutProperties props, Rect rect)
	{
		super(context, props, rect);

		// Read once; a different DataManager returned by MainActivity later is picked up only
		// through setConfigure.
		m_pConfigure = MainActivity.getConfigure();

	}

	/**
	 * Layout View를 반환한다.
	 *
	 * @return View
	 */
	@Override
	public View getView()
	{
		// Returns null, since this form is a data helper with nothing to show.
		return null;
	}

    @Override
    public void setVisible(boolean p_flag)
    {

    }

    @Override
    public boolean isVisible()
    {

        return false;
    }

	/**
	 * Code Configure 객체를 설정한다.
	 * 
	 * @param value
	 */
	public void setConfigure(DataManager value)
	{
		m_pConfigure = value;
	}

	/**
	 * 입력한 종목코드로 이력을 추가한다.
	 * 
	 * @param value
	 */
	@Override
	public void addHistory(String value)
	{
		if (m_pConfigure == null) return;

		m_pConfigure.getHistoryList().addHistory(value);
	}

	/**
	 * 입력한 Type별로 종목코드를 이력으로 추가한다.
	 * 
	 * @param codeType
	 * @param code
	 */
	@Override
	public void addHistoryWithType(int codeType, String code, int count)
	{
		if (m_pConfigure == null) return;

		// Unlike addHistory, this passes the code type and count through to the history list.
		m_pConfigure.getHistoryList().addHistory(codeType, code, count);
	}

	/**
	 * 입력한 코드의 이력을 삭제한다.
	 * 
	 * @param value
	 */
	@Override
	public void delHistory(int codeType, String value)
	{
		if (m_pConfigure == null) return;

		m_pConfigure.getHistoryList().delHistory(codeType, value);
	}

	/**
	 * 입력한 Type별로 종목이력 저장을 초기화한다.
	 * 
	 * @param codeType
	 */
	@Override
	public void clearHistory(int codeType)
	{
		if (m_pConfigure == null) return;

		m_pConfigure.getHistoryList().clearHistory(codeType);
	}

	/**
	 * 입력한 Type별로 종목이력정보를 반환한다.
	 * 
	 * @param codeType
	 */
	@Override
	public String getHistory(int codeType, boolean isSunPum)
	{
		if (m_pConfigure == null) return "";

		return m_pConfigure.getHistoryList().getHistory(codeType, isSunPum);
	}

	/**
	 * 종목 명칭을 반환한다.
	 * 
	 * @param code
	 * @return
	 */
	@Override
	public String getCodeName(String code)
	{
		// Without a DataManager an empty name comes back, never null.
		if (m_pConfigure == null) return "";

		return m_pConfigure.getCodeList().getCodeName(code);
	}

	/**
	 * 종목 타입을 반환한다.
	 * 
	 * @param code
	 * @return
	 */
	@Override
	public int getCodeType(String code)
	{
		if (m_pConfigure == null) return 0;

		return m_pConfigure.getCodeList().getCodeType(code);
	}

	/**
	 * 입력한 종목코드에 해당하는 시장 코드를 반환한다.
	 * 
	 * @param code
	 * @return
	 */
	public int getCodeMarketType(String code)
	{
		// Returns 0 without a DataManager, the same default as getCodeType, so callers cannot tell
		// that case from a market type of 0.
		if (m_pConfigure == null) return 0;

		return m_pConfigure.getCodeList().getMarketCodeType(code);
	}

	/**
	 * 입력한 종목코드에 해당하는 풀표준코드를 반환한다.
	 * 
	 * @param code
	 * @return
	 */
	@Override
	public String getFullCode(String code)
	{
		if (m_pConfigure == null) return "";

		return m_pConfigure.getCodeList().getFullCode(code);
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
	public void timeout(int timerId)
	{

	}

	@Override
	public String getData()
	{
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

	/**
	 * Empty, and it does not reset the shared singleton, so getInstance() keeps returning this
	 * object afterwards.
	 */
	@Override
	public void free()
	{

	}

}
