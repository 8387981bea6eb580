/*
 * Holds one voice-lookup row: the code, its name and the input name it is found by. All three
 * start empty, and toString prints them in brackets.
 */
package app.market.data;

// 음성인식을 위한 종목 리스트
public class StockCodeEntry 
{
	public String strCode;
	public String strCodeName;
	public String strInputName;
	
	// 생성자
	public StockCodeEntry()
	{
		strCode = "";
		strCodeName = "";
		strInputName = "";
	}
	
	@Override
	public String toString()
	{
		return "[" + strCode + ", " + strCodeName + ", " + strInputName + "]";
	}
}
