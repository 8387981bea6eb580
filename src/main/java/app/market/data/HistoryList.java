/*
 * Keeps the recently viewed codes as an ordered list of CodeItem, newest at index 0. It persists
 * the list to axStorage under one key, as the short records CodeItem builds. The constructor loads
 * the stored list, or seeds it from ServerConfig's default codes when nothing is stored. A change
 * made through addHistory, delHistory or clearHistory ends by rewriting the whole stored string in
 * saveHistory. Readers filter items by a category number through checkHistoryType, which maps each
 * category to the market code types it accepts.
 */
package app.market.data;

import axis.common.util.axStorage;
import axis.form.util.ObjectUtils;

import app.data.menu.DataManager;

import java.util.ArrayList;

public class HistoryList
{
	private DataManager app = null;
	/**
	 * minorSEP separates the fields of a record and majorSEP ends it. CodeItem writes both, so
	 * changing either breaks reading history that is already stored.
	 */
	public static final String minorSEP = "\t";
	public static final String majorSEP = "\n";	
	
	private ArrayList<CodeItem> items = null;
	private String defaultCode = "009540";
	private int defaultPosition = 0;
	
	/**
	 * Caps only what getHistoryCnt reports, and through it getCodeList and getHistroyList. The
	 * list itself can hold more items, and the other readers scan all of them.
	 */
	public static int HISTORY_LIST_MAX_COUNT = 30;
	private static final String HISTORY_KEY = "HistoryKeyAll";

	public HistoryList(DataManager app)
	{
		this.app = app;
		items = new ArrayList<CodeItem>();
		loadHistory();
		
	}
	
	/**
	 * A position of -1 appends to the end. Any other value inserts before that index, which must
	 * lie within 0..size or ArrayList.add throws IndexOutOfBoundsException.
	 */
	private void insertAt(CodeItem item, int nType, int position)
	{
		if (position == -1)
			items.add(item);
		else
			items.add(position, item);
	}
	
	private void loadHistory()
	{
		String history = (String) axStorage.getValue(HISTORY_KEY, "");
		
		if (history.length() > 0)
		{
			// A record needs at least the code and type fields. Shorter records, such as blank
			// lines, are skipped.
			String[] data = history.split(majorSEP);
						
			for (int i = 0; i < data.length; ++i)
			{
				String[] list = data[i].split(minorSEP);
				if (list.length < 2)
					continue;
								
				CodeItem item = new CodeItem(list[0].trim(), list[1]);

				items.add(item);
			}
		}
		else
		{
			// With nothing stored, each non-empty default code is added with the type the code
			// list reports for it. Nothing is saved until the first change.
			String[] strCodeArray = ServerConfig.DEFUALT_HISTORY_CODELIST.split(",");
			for(int i = 0; i < strCodeArray.length; i++)
			{
				String strCode = strCodeArray[i];
				if(strCode == null || strCode.length() <= 0)			continue;
				
				CodeItem item = new CodeItem(strCode.trim(), String.valueOf(app.getCodeList().getCodeType(strCode.trim())));
				
				items.add(item);
			}
		}
	}
	
	/**
	 * Matching is by trimmed code and stops at the first hit. The list is saved even when nothing
	 * matched.
	 */
	private void removeHistory(int nType, String code)
	{
		String strCode = code.trim();
		
		for (int i = 0; i < items.size(); ++i)
		{
			if (strCode.equals(items.get(i).strCode))
			{
				items.remove(i);
				break;
			}
		}
		saveHistory();
	}

	private void saveHistory()
	{
		StringBuffer sb = new StringBuffer();
	
		for (int i = 0; i < items.size(); ++i)
			sb.append(items.get(i).getInfoString(false));
				
		axStorage.setValue(HISTORY_KEY, sb.toString(), false);
		axStorage.saveStorage();
	}
		
	public void addHistory(int nType, String code, int position)
	{
		if (code == null || code.trim().length() < 1)
		{
			return;
		}
		
		String strCode = code.trim();
		
		// A leading 'A' is stripped unless nType is 7, so "A005930" is stored as "005930".
		if (nType != 7)
		{
			if (strCode.charAt(0) == 'A')
				strCode = strCode.substring(1);
		}
		
		// Types -1, 6 and 8 are replaced by the type the code list reports. A code it reports as
		// -1 is not added at all.
		if(nType == -1 || nType == 6 || nType == 8)
		{
			nType = app.getCodeList().getCodeType(strCode);
			if (nType == -1)
				return;
		}
		// Removing any earlier entry first means re-adding a code moves it instead of duplicating
		// it.
		removeHistory(nType, strCode);
		
		CodeItem item = new CodeItem(strCode, "" + nType);
		// A position equal to defaultPosition (0) or -1 puts the item at the front. Otherwise the
		// item is inserted at position only if some stored item passes checkHistoryType for nType.
		// If none does, the item is not added, but the removal above is still saved.
		if (position == defaultPosition || position == -1)
		{
			items.add(0,item);
		}
		else
		{
			for (int i = 0; i < items.size(); ++i)
			{
				if (checkHistoryType(nType, items.get(i).strCode))
				{
					insertAt(item, nType, position);
					break;
				}
			}
		}
		saveHistory();
	}
	
	/**
	 * Passes type -1 so the type is looked up from the code, and the item goes to the front.
	 */
	public void addHistory(String code)
	{
		if (code == null || code.trim().length() < 1)
			return;
		
		addHistory(-1, code.trim(), defaultPosition);
	}
	
	/**
	 * Category 0 accepts every code. Categories 1 to 9 accept the market code types listed below.
	 * Category 8 takes the union of 1, 2 and 3, and 6 the union of 4 and 5. Any other category
	 * accepts none.
	 */
	public boolean checkHistoryType(int nType, String code)
	{
		String strCode = code.trim();
		int nCodeType = app.getCodeList().getMarketCodeType(strCode);
		
		switch (nType)
		{
			case 0:
				return true;
			case 1:
				if (nCodeType == 1
						|| nCodeType == 2
						|| nCodeType == 4)
					return true;
				break;
			case 2:
				if (nCodeType == 9)
					return true;
				break;
			case 3:
				if (nCodeType == 6)
					return true;
				break;
			case 4:
				if (nCodeType == 11)
					return true;
				break;
			case 5:
				if (nCodeType == 12 || nCodeType == 13)
					return true;
				break;
			case 6:
				if (nCodeType == 11 || nCodeType == 12 || nCodeType == 13)
					return true;
				break;
			case 7:
				if (nCodeType == 20)
					return true;
				break;
			case 8:
				if (nCodeType == 1
						|| nCodeType == 2
						|| nCodeType == 4
						|| nCodeType == 9
						|| nCodeType == 6)
					return true;
				break;
			case 9:
				if (nCodeType == 3)
					return true;
				break;
		}
		return false;
	}
	
	public void clearHistory(int nType)
	{
		// Category 0 empties the list. Otherwise matching items are counted, then removed from the
		// end backwards while more than one remains. For matches at indexes 0, 2 and 5, this
		// removes 5 and then 2 and keeps 0. Index 0 is never visited by the loop.
		if (nType == 0)
		{
			items.clear();
		}
		else
		{
			int nCount = 0;
			for (int i = 0; i < items.size(); ++i)
			{
				if (checkHistoryType(nType, items.get(i).strCode))
					++nCount;
			}
			for (int i = items.size() - 1; i > 0; --i)
			{
				if (nCount <= 1)
					break;
				
				if (checkHistoryType(nType, items.get(i).strCode))
				{
					items.remove(i);
					--nCount;
				}
			}
		}
		saveHistory();
	}

	public void delHistory(int nType, String code)
	{
		removeHistory(nType, code);
	}
	
	/**
	 * Only the first getHistoryCnt items are examined. Each matching code is resolved with nType
	 * as the type.
	 */
	public ArrayList<CodeInfo> getCodeList(int nType)
	{
		ArrayList<CodeInfo> arrList = new ArrayList<CodeInfo>();
		if(items == null || items.size() == 0)
		{
			return arrList;
		}
		for(int i = 0; i < getHistoryCnt(); i++)
		{
			CodeItem codeItem = items.get(i);
			if(checkHistoryType(nType, codeItem.strCode))
			{
				arrList.add(app.getCodeList().getCodeInfo(nType, codeItem.strCode));
			}
		}
		return arrList;
	}
	
	public String getHistory(int nType, boolean bfirst)
	{
		return getHistory(nType, bfirst, true);
	}
	
	/**
	 * With bFirst, only the newest matching record is returned. Otherwise all matching records are
	 * joined in list order. nFull picks CodeItem's full or short format, and the result is "" when
	 * nothing matches.
	 */
	public String getHistory(int nType, boolean bFirst, boolean nFull)
	{
		if (items == null || items.size() == 0)
			return "";

		StringBuffer sb = new StringBuffer();

		if (bFirst)
		{
			for (int i = 0; i < items.size(); ++i)
			{
				if (checkHistoryType(nType, items.get(i).strCode))
				{
					return items.get(i).getInfoString(nFull);
				}
			}
		}
		else
		{
			for (int i = 0; i < items.size(); ++i)
			{
				if (checkHistoryType(nType, items.get(i).strCode))
				{
					sb.append(items.get(i).getInfoString(nFull));
				}
			}
		}

		return sb.toString();
	}
	
	public int getHistoryCnt()
	{
		// With 45 items stored, this reports 30.
		int nSize = items != null ? items.size() : 0;
		
		if(nSize > HISTORY_LIST_MAX_COUNT)
			return HISTORY_LIST_MAX_COUNT;
		return nSize >= 0 ? nSize : 0;
	}
	
	/**
	 * Returns the newest matching code padded to 12 characters, or "" when none matches.
	 */
	public String getHistoryLastCodeType(int nType)
	{
		for (int i = 0; i < items.size(); ++i)
		{
			CodeItem item = items.get(i);
			if (checkHistoryType(nType, item.strCode))
			{
				String strArg = ObjectUtils.convertStringToNString(item.strCode.trim(), 12, true);
				return strArg;
			}
		}
		
		return "";
	}
	
	/**
	 * Returns the stored type of the newest matching item, or -1 when none matches. That strType
	 * must parse as an integer.
	 */
	public int getHistoryLastType(int nType)
	{
		for (int i = 0; i < items.size(); ++i)
		{
			CodeItem item = items.get(i);
			if (checkHistoryType(nType, item.strCode))
			{
				return Integer.parseInt(item.strType);
			}
		}
		return -1;
	}	
	
	/**
	 * Writes each matching code, padded to 12 characters and followed by a tab, newest first. Two
	 * matches give two tab-terminated fields.
	 */
	public String getHistroyCodeArray(int nType)
	{
		if(items == null || items.size() == 0)
		{	return "";
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < items.size(); ++i)
		{
			CodeItem item = items.get(i);
			if (checkHistoryType(nType, item.strCode))
			{
				String strCode = item.strCode.trim();
				
				sb.append(String.format("%s" + HistoryList.minorSEP, ObjectUtils.convertStringToNString(strCode, 12, true)));
			}
		}		
		return sb.toString();
	}
	
	/**
	 * New CodeItem objects are built from each code and type, so editing the returned items does
	 * not touch the stored list.
	 */
	public ArrayList<CodeItem> getHistroyList(int nType)
	{
		ArrayList<CodeItem> tempList = new ArrayList<CodeItem>();
		if(items != null)
		{
			for (int i = 0; i < getHistoryCnt(); ++i)
			{
				CodeItem item = items.get(i);
				if (checkHistoryType(nType, item.strCode))
				{
					tempList.add(new CodeItem(item.strCode, item.strType));
				}
			}			
		}
		return tempList;
	}
	
}
