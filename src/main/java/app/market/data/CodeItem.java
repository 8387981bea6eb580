/*
 * Holds one history entry as a code and a type string, and turns it into a tab-separated,
 * newline-ended record. The record's name and related fields come from the app's shared code list.
 * A type of "8" is resolved to the code's real type and written back into strType the first time a
 * record is built.
 */
package app.market.data;

import axis.form.util.ObjectUtils;

import kr.co.cyvero.StockPredictor.main.MainActivity;

public class CodeItem
{
	public String strCode = "";
	public String strType = "";
	
	public CodeItem(String strCode, String strType)
	{
		String strTemp = "".trim();
		
		if (strTemp.length() > 1)
			return;
		
		this.strCode = strCode;
		this.strType = strType;
	}
		
	public String getInfoString(boolean bFull)
	{
		int nRes = 0;
		String strCodeName = "";
		String strOldCode = "";
		String strCode = this.strCode;
		
		// 타입이 8이면 종목코드로 실제 타입을 다시 구해 저장한다.
		if (strType.equals(String.valueOf(8)))
		{
			nRes = MainActivity.getConfigure().getCodeList().getCodeType(strCode);
			strType = String.valueOf(nRes);
		}
		
		CodeInfo info = MainActivity.getConfigure().getCodeList().getCodeInfo(Integer.parseInt(strType), strCode);
		// An unknown code gives an empty string, so callers that join records leave it out.
		if (info == null)
			return "";
		
		strCodeName = info.strCodeName;
		strOldCode = info.strBaseCode;
		
		// The trimmed code is padded to 12 characters before it is written, so stored records
		// carry fixed-width codes.
		strCode = ObjectUtils.convertStringToNString(strCode.trim(), 12, true);
		
		// The short form carries code, type and strBaseCode. The full form adds the name, strGubn,
		// strSubGubn and strNewKey in that order.
		if (bFull)
			return String.format("%s"
							+ HistoryList.minorSEP + "%s"
							+ HistoryList.minorSEP + "%s"
							+ HistoryList.minorSEP + "%s"		// strOldCode
							+ HistoryList.minorSEP + "%s"		// strGubn
							+ HistoryList.minorSEP + "%s"		// strSubGubn
							+ HistoryList.minorSEP + "%s"		// strNewKey
							+ HistoryList.majorSEP,
							strCode, strType, strCodeName, strOldCode, info.strGubn, info.strSubGubn, info.strNewKey);
		else
			return String.format("%s"
							+ HistoryList.minorSEP + "%s"
							+ HistoryList.minorSEP + "%s"
							+ HistoryList.majorSEP,
							strCode, strType, strOldCode);
	}
}
