/*
 * Static helpers for a quote or price screen. They convert between fixed-width byte or char
 * buffers and strings, split delimited payloads, do integer, hex and yyyymmdd date arithmetic,
 * group digits of numeric strings, and fill TextViews with text and a color picked from a leading
 * sign or status character. The byte parsers cut fields with FindChar and decode them with
 * GetString. The Set*Text methods mostly drop the leading marker and pass the rest to FormatComma
 * or FormatCommaDot. No state is shared between calls, and many methods call length() or index
 * arrays without null or range checks.
 */
package app.format;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;
import java.util.zip.ZipInputStream;

public class PriceTextUtils {

	/**
	 * Named small integers; GetNextPrice compares its kind argument against INT_TWO and INT_THREE.
	 */
	private static final int INT_ZERO = 0;
	private static final int INT_ONE = 1;
	private static final int INT_TWO = 2;
	private static final int INT_THREE = 3;
	private static final int INT_FOUR = 4;
	
	// for Array Copy
	public static byte[] AllocMemCopy(byte[] source, int sourceStartIndex, int sourceEndIndex) {
		
		// The result has length sourceEndIndex - sourceStartIndex and holds source[start, end);
		// for example start 2 and end 5 copy three bytes. An end below the start throws
		// NegativeArraySizeException here.
		byte [] arrayTemp = new byte[sourceEndIndex - sourceStartIndex];
		for (int nIndex = 0; nIndex + sourceStartIndex < sourceEndIndex; nIndex++) {
			arrayTemp[nIndex] = source[sourceStartIndex + nIndex];
		}
		
		return arrayTemp;
	}
	
	/**
	 * Reads Size ASCII digits from Start as a decimal number, weighting each by its place: bytes
	 * "123" with Start 0 and Size 3 give 1*100 + 2*10 + 3 = 123. Positions past the array end are
	 * skipped without lowering nLoop, so a two-byte "12" read with Size 3 gives 120.
	 */
	public static int ByteArrayToInt(byte[] source, int Start, int Size) {

		int nResult = 0;
		int nLen = Start + Size;
		int nLoop = Size;
		for (int x = Start; x < nLen; x++) {
			if((x < source.length)) {
				// Any byte outside '0'..'9' makes the whole result 0, not a partial value.
				if(source[x] < 0x30 || source[x] > '9') {
					return 0;
				}
				
				// Math.pow yields a double, so the sum is computed in double and the compound
				// assignment narrows it back to int.
				nResult += (source[x] - 0x30) * Math.pow(10, (nLoop-1));
				nLoop--;
			}
		}
		
		return nResult;
	}
	
	/**
	 * Same place-value sum as ByteArrayToInt but with no digit or bounds check, so a non-digit
	 * char adds its (c - '0') offset times its weight, and an index past the array throws.
	 */
	public static int CharArrayToInt(char[] source, int Start, int Size) {

		int nResult = 0;
		int nLen = Start + Size;
		int nLoop = Size;
		for (int x = Start; x < nLen; x++) {
			nResult += (source[x] - 0x30) * Math.pow(10, (nLoop-1));
			nLoop--;
		}
		
		return nResult;
	}
	
	// btShort 의 nStart 부터 nCount 전까지의 바이트를 변환
	public static String ConvertByteToHexa(byte[] btShort, int nStart, int nCount) {
		StringBuffer sTemp = new StringBuffer();
		sTemp.append("");
		// The loop runs from nStart up to but excluding nCount, so nCount is an absolute end
		// index; each byte goes through String.format with the pattern shown.
		for (int i=nStart; i < nCount; i++) {
	    	sTemp.append(String.format("", btShort[i]));
		}
		
		return sTemp.toString();
	}
	
	/**
	 * Builds the value from most significant digit down: "1f" gives 1*16 + 15 = 31.
	 */
	public static int ConvertHexaStringToInt(String strHexa) {
		int nResult = 0;
		int nValue = 0;

		for(int i=0; i<strHexa.length(); i++){
			nValue = (int)strHexa.charAt(i);

			//알파벳의 경우 변환하는 과정
			if(97<=nValue && nValue<=102) nValue = nValue - 97 + 10;
			//숫자인 경우
			else nValue = nValue - 48;
			nResult = (int) (nResult + nValue * Math.pow(16, (strHexa.length() - i - 1)));
		}

		return nResult;
	}

	public static byte[] ConvertStringToBytes(String strParam) {
		byte btConvert[] = new byte[strParam.length()];
		for (int i = 0; i < strParam.length(); i++) {
			char ch = strParam.charAt(i);
			// The cast keeps only the low 8 bits of each char, so characters above 0xFF do not
			// survive.
			btConvert[i] = (byte) ch;
		}

		return btConvert;
	}
	
	public static byte[] ConvertStringToBytes(String strParam, int nMaxLength) {
		// The array is the larger of the string length and nMaxLength, so text is never cut: "AB"
		// with 4 gives A, B, 32, 32, while "ABCDE" with 3 keeps all five bytes.
		int length = Math.max(strParam.length(), nMaxLength);  
        byte btConvert[] = new byte[length];
        for (int i = 0; i < btConvert.length; i++) {
        	if(strParam.length() <= i) {
				btConvert[i] = 32;		// zero 대신 space 처리
        	} else {
				btConvert[i] = (byte) strParam.charAt(i);
        	}
		}

		return btConvert;
	}

	public static char[] ConvertStringToChars(String strParam) {
		// Copies chars one for one into a new array of the string's length.
		char chConvert[] = new char[strParam.length()];
		for (int i = 0; i < strParam.length(); i++) {
			char ch = strParam.charAt(i);
			chConvert[i] = ch;
		}

		return chConvert;
	}
	
	public static char[] ConvertStringToChars(String strParam, int nMaxLength) {
		// Same sizing and space padding as the byte version, but keeps full 16-bit chars.
		int length = Math.max(strParam.length(), nMaxLength);  
        char btConvert[] = new char[length];
        for (int i = 0; i < btConvert.length; i++) {
        	if(strParam.length() <= i) {
				btConvert[i] = ' ';		// zero 대신 space 처리
        	} else {
				btConvert[i] = strParam.charAt(i);
        	}
		}

		return btConvert;
	}
	
	// 지정된 Max Length 대로 스트링 사이즈 맞춰 리턴
	public static String ConvertStringToNString(String strParam, int nMaxLength) {
		StringBuffer sTemp = new StringBuffer();
		sTemp.append("");
		
		// Produces exactly nMaxLength chars, cutting or space-padding: "AB" with 4 gives "AB  ",
		// and "ABCDE" with 3 gives "ABC".
		for (int i = 0; i < nMaxLength; i++) {
        	if(strParam.length() <= i) {
        		sTemp.append(' ');		// zero 대신 space 처리
        	} else {
        		sTemp.append(strParam.charAt(i));
        	}
		}

		return sTemp.toString();
	}
	
	// 원하는 char 지우
	public static String DeleteChar(String strParam, char DelChar) {
		// Removes every occurrence of DelChar, not just the first; null input does not throw but
		// takes the fallback return.
		if(strParam != null) {
			StringBuffer temp = new StringBuffer();
			temp.append("");
			for (int i = 0; i < strParam.length(); i++) {
				if(strParam.charAt(i) != DelChar) {
					temp.append(strParam.charAt(i));
				}
			}
			return temp.toString();
		}
		
		return "";
	}
	
	// ',' 지우기
	public static String DeleteComma(String strParam) {
		// Same filtering as DeleteChar with the delimiter fixed to ','.
		if(strParam != null) {
			StringBuffer temp = new StringBuffer();
			temp.append("");
			for (int i = 0; i < strParam.length(); i++) {
				if(strParam.charAt(i) != ',') {
					temp.append(strParam.charAt(i));
				}
			}
			return temp.toString();
		}
		
		return "";
	}
	
	public static String DeleteDecimal(String szSrc) {
		int z = szSrc.indexOf('.');
		String szTemp = szSrc;
		// Requires z > 0, so a string that begins with '.' comes back unchanged; "12.5" becomes
		// "12".
		if (z > 0)
			szTemp = szTemp.substring(0, z);

		return szTemp;
	}
	
	// source : Find Source, start : Start Index, ch : Find Char
	public static int FindChar(byte[] source, int start, char ch) {
		
		// A negative start and a miss both return -10; ParsingCharByte only tests for >= 0, so
		// either means "no more delimiters".
		if(start < 0)
			return -10;
		
		for (int i=start; i < source.length; i++) {
			// The byte is sign-extended before comparing, so a ch above 127 never matches any
			// byte.
			if (source[i] == ch) {
				return i;
			}
		}
		
		return -10;
	}
	
	public static int FindEnd(byte[] source, int start) {
		
		// Returns the index of the first '\n' at or after start, or -1; a negative start throws on
		// the first access.
		for (int i=start; i < source.length; i++) {
			if (source[i] == '\n') {
				return i;
			}
		}
		
		return -1;
	}
	
	// source : Find Source, start : Start Index
	public static int FindTab(byte[] source, int start) {
		// Same scan as FindEnd but for '\t'.
		for (int i=start; i < source.length; i++) {
			if (source[i] == '\t') {
				return i;
			}
		}
		
		return -1;
	}
	
	// 숫자 ","
	public static String FormatComma(int nVal) {
		String szString = nVal + "";
        StringBuffer szTemp = new StringBuffer();
        int nLoop = 0;
        
        szTemp.append("");
        // nLoop is the digit count mod 3, the size of the leading group; a separator follows each
        // digit whose 1-based position x satisfies x % 3 == nLoop, except the last. For "1234567",
        // nLoop is 1, so separators follow positions 1 and 4.
        nLoop = (szString.length() % 3);
        for(int x=0; x<szString.length();) {
            // x is pre-incremented, so charAt(x-1) is the digit just counted and x equals the
            // number of digits consumed so far.
            if(++x % 3 == nLoop && x != szString.length()) {
                szTemp.append(szString.charAt(x-1));
                szTemp.append("");
            } else {
                szTemp.append(szString.charAt(x-1));
            }
        }
        
		return szTemp.toString();
	}
	
	// 천단위로 , 찍기
	public static String FormatComma(String szIn) {
		// Inputs of three chars or fewer, and any input with a '.', are returned untouched;
		// FormatCommaDot splits off the fraction before calling here.
		if(szIn.equals(""))
			return "";
		if(szIn.length() <= 3)
			return szIn;

		if(szIn.indexOf('.') != -1)
			return szIn;

		int signType = 0;
		// The sign is removed before grouping so it does not count as a digit. The length check
		// above runs first, so "-123" (length 4) still comes through here.
		if(szIn.charAt(0) == '-') {
			signType = 1;
			szIn = szIn.substring(signType);
		}

        StringBuffer szTemp = new StringBuffer();
		szTemp.append("");
		// Same leading-group rule as the int overload: for "123456" strLen is 0, so a separator
		// follows position 3 and none follows the final 6.
		int strLen = (szIn.length() % 3);
        for(int x=0; x<szIn.length();) {
            if(++x % 3 == strLen && x != szIn.length()) {
            	szTemp.append(szIn.charAt(x-1));
            	szTemp.append("");
            } else {
            	szTemp.append(szIn.charAt(x-1));
            }
        }
        
        String szOut = szTemp.toString();

		// Only the sign branch rebuilds the output, at 293.
		if(signType == 1)
			szOut = "" + szOut;

		return szOut;
	}
	
	// 천단위로 , 찍기 (소수점이 있을 경우)
	public static String FormatCommaDot(String szIn) {
		int nframeIndexDot = -1;
		String szInt = "";
		String szDec = "";
		String szTemp;
		StringBuilder stInt = null;

		nframeIndexDot = szIn.indexOf('.');
		// Without a dot the whole string goes to FormatComma unchanged.
		if (nframeIndexDot == -1)
			return FormatComma(szIn);

		szInt = szIn.substring(0, nframeIndexDot);
		// szDec keeps the dot, so the length test below allows the dot plus at most two digits.
		szDec = szIn.substring(nframeIndexDot);

		szInt = FormatComma(szInt);

		// "1234.5678" groups "1234", and ".5678" (length 5) is cut to ".56"; a fraction of two
		// digits or fewer is kept whole. Both branches build the same builder; only the cut
		// differs.
		if (szDec.length() > 3) {
			stInt = new StringBuilder(szInt);
			szDec = szDec.substring(0, 3);
		} else {
			stInt = new StringBuilder(szInt);
		}

		stInt.append(szDec);

		szTemp = stInt.toString();
		return szTemp;

	}

	public static String GetDeleteNullString(byte[] szTxt, int start, int loop, boolean bUnicode) throws UnsupportedEncodingException {
		// loop is an exclusive end index, not a count, so the buffer covers szTxt[start, loop).
		int nLen = loop - start;
		byte[] szStr = new byte[nLen];
		
		for(int i=0; i<nLen; i++) {
			// Zero bytes are not copied, but the target array is already zero-filled, so those
			// positions stay zero and the length does not shrink.
			if(szTxt[start + i] != 0) 
				szStr[i] = szTxt[start + i];
		}
		
		if(bUnicode) {
			// bUnicode selects the MS949 charset; otherwise the platform default charset decodes
			// the bytes.
			return new String(szStr, "MS949");
		}
		else {
			return new String(szStr);
		}
	}
	
	/**
	 * Returns the price step for the band nPrice falls in. Stepping down uses strict < bounds and
	 * stepping up uses <=, so a boundary price belongs to the upper band going down and to the
	 * lower band going up: at 5000, down returns 10 and up returns 5.
	 */
	public static int GetNextPrice(boolean bDown, int nPrice, int nKind) {
		// Kind INT_TWO tops out at 100 for prices from 50000; kind INT_THREE is a flat 5; any
		// other kind adds the 500 and 1000 bands.
		if (nKind == INT_TWO) {
			if (bDown) {
				if (nPrice < 1000)
					return 1;
				else if (nPrice < 5000)
					return 5;
				else if (nPrice < 10000)
					return 10;
				else if (nPrice < 50000)
					return 50;
				else if (nPrice >= 50000)
					return 100;
			} else {
				if (nPrice <= 1000)
					return 1;
				else if (nPrice <= 5000)
					return 5;
				else if (nPrice <= 10000)
					return 10;
				else if (nPrice <= 50000)
					return 50;
				else if (nPrice > 50000)
					return 100;
			}
		} else if (nKind == INT_THREE) {
			return 5;
		} else {
			if (bDown) {
				if (nPrice < 1000)
					return 1;
				else if (nPrice < 5000)
					return 5;
				else if (nPrice < 10000)
					return 10;
				else if (nPrice < 50000)
					return 50;
				else if (nPrice < 100000)
					return 100;
				else if (nPrice < 500000)
					return 500;
				else if (nPrice >= 500000)
					return 1000;
			} else {
				if (nPrice <= 1000)
					return 1;
				else if (nPrice <= 5000)
					return 5;
				else if (nPrice <= 10000)
					return 10;
				else if (nPrice <= 50000)
					return 50;
				else if (nPrice <= 100000)
					return 100;
				else if (nPrice <= 500000)
					return 500;
				else if (nPrice > 500000)
					return 1000;
			}
		}

		// Each chain ends in an else-if, so the compiler needs this return even though the final
		// conditions cover every int.
		return 0;
	}

	public static int GetSpToInt(Context context, float fValue) {
		double result = fValue;
		
		// Width comes from the window manager service named here, and density from the activity's
		// display; the cast at 417 throws ClassCastException if the context is not an Activity.
		Display display = ((WindowManager) context.getSystemService("")).getDefaultDisplay();
		int width = display.getWidth();
		
		DisplayMetrics outMetrics = new DisplayMetrics();
		Display display1 = ((Activity) context).getWindowManager().getDefaultDisplay();
		display1.getMetrics(outMetrics);
		
		// The two factors cannot both apply, since they need different widths: for example 14 on a
		// 600-pixel-wide display becomes 17.5, truncated to 17.
		if(outMetrics.density == 1.0f && width == 480) {
			result = result * 1.5;		// 폰트 사이즈 1.5배
		}
		
		if(width == 600) {
			result = result * 1.25;		// 폰트 사이즈 1.25배
		}

		return (int)result;
	}
	
	public static String GetString(byte[] szTxt, int start, int loop, boolean bUnicode) throws UnsupportedEncodingException {
		int nLen = loop - start;
		byte[] szStr = new byte[nLen];
		
		// Copying stops at the first zero byte, as with a C string. The array keeps its full
		// length, so the decoded string can end in NUL chars, which the trim() calls in
		// ParsingCharByte remove.
		for(int i=0; i<nLen; i++) {
			if(szTxt[start + i] == 0) 
				break;
			
			szStr[i] = szTxt[start + i];
		}
		
		if(bUnicode) {
			return new String(szStr, "MS949");
		}
		else {
			return new String(szStr);
		}
	}
	
	public static String GetTradeDate(String szDate, int nCount) {
		
		int nDate = 0;
		int nYear = 0;
		int nMonth = 0;
		int nDay = 0;
		
		// szDate must be a yyyymmdd integer string; otherwise parseInt throws
		// NumberFormatException.
		nDate = Integer.parseInt(szDate);

		nYear = nDate/10000;
		nMonth = (nDate % 10000) / 100;
		nDay = nDate % 100;

		// 하루전 날짜 계산
		for(int i=0; i<nCount; i++) {
			// Moves back one day per iteration. At day 1 it rolls to the previous month's last
			// day, using year % 4 for February: 20240301 with nCount 1 becomes 2024-02-29. A zero
			// or negative nCount leaves the date as it was.
			if (nDay == 1) {
				if (nMonth == 1) {
					nMonth = 12;
					--nYear;
				} else
					--nMonth;
				
				if(nMonth == 2)
					nDay = (nYear % 4) == 0 ? 29 : 28;
				else if(nMonth == 4 || nMonth == 6 || nMonth == 9 || nMonth == 11)
					nDay = 30;
				else
					nDay = 31;
			} else
				--nDay;
		}

		// Year, month and day are rendered by String.format with the patterns shown and
		// concatenated.
		StringBuilder szTemp = new StringBuilder(String.format("", nYear));
		szTemp.append(String.format("", nMonth));
		szTemp.append(String.format("", nDay));
		

		return szTemp.toString();
	}
	
	public static String GetTradeMonth(String szDate, int nCount) {
		
		int nDate = 0;
		int nYear = 0;
		int nMonth = 0;
		int nDay = 0;
		
		nDate = Integer.parseInt(szDate);

		nYear = nDate/10000;
		nMonth = (nDate % 10000) / 100;
		nDay = nDate % 100;

		// 한달전 날짜 계산
		nMonth -= nCount;
		// Applies a single +12 wrap, so the month lands in 1..12 only while nCount is less than
		// the starting month plus 12.
		if(nMonth <= 0) {
			nMonth += 12;
			--nYear;
		}
		
		int nResultDay = 0;
		if(nMonth == 2)
			nResultDay = (nYear % 4) == 0 ? 29 : 28;
		else if(nMonth == 4 || nMonth == 6 || nMonth == 9 || nMonth == 11)
			nResultDay = 30;
		else
			nResultDay = 31;
		
		// The day is clamped to the target month's length: 20240331 minus one month gives
		// 2024-02-29.
		nDay = nResultDay < nDay ? nResultDay : nDay;

		StringBuilder szTemp = new StringBuilder(String.format("", nYear));
		szTemp.append(String.format("", nMonth));
		szTemp.append(String.format("", nDay));
		
		return szTemp.toString();
	}
	
	public static String LTrimChar(String szStr, char ch) {
		int nIdx = 0;
		int nLen = szStr.length();
		String  szRet = "";

		// An empty string is returned as is, before any charAt.
		if(nLen <= 0) return szStr;

		// At most one leading '+' or '-' is consumed, before the run of ch is trimmed; the result
		// is szRet followed by what remains.
		if(szStr.charAt(0) == '-') {
			szRet = "";
			szStr = szStr.substring(1);
		}
		else if(szStr.charAt(0) == '+') {
			szRet = "";
			szStr = szStr.substring(1);
		}
		
		for(nIdx=0; nIdx<szStr.length(); nIdx++) {
			if(szStr.charAt(nIdx) != ch)
				break;
		}

		szStr = szStr.substring(nIdx);

		// If only ch characters remained, the fallback at this line is returned instead of
		// concatenating.
		if(szStr.length() <= 0) return "";

		return szRet + szStr;	
	}
	
	// source : Copy Source, sourceIndex : Start Index, count : Copy Count 
	public static byte[] MemCopy(byte[] source, int sourceIndex, int count) {
		// Returns a new array of exactly count bytes from sourceIndex; the range must lie inside
		// source or the copy throws.
		byte [] arrayTemp = new byte[count];
		for (int nIndex = 0; nIndex < count; nIndex++) {
			arrayTemp[nIndex] = source[sourceIndex + nIndex];
		}
		
		return arrayTemp;
	}
	
	// byte array 를 byte array 에 복사	
	public static byte[] MemCopy(byte[] destination, byte[] source, int destinationIndex, int sourceStartIndex, int sourceEndIndex) {
		// Writes source[start, end) into destination at destinationIndex in place and returns the
		// same destination array, not a copy.
		for (int nIndex = 0; nIndex + sourceStartIndex < sourceEndIndex; nIndex++) {
			destination[destinationIndex + nIndex] = source[sourceStartIndex + nIndex];
		}
		
		return destination;
	}

	// byte array 를 char array 에 복사	
	public static char[] MemCopy(char[] destination, byte[] source, int destinationIndex, int sourceStartIndex, int sourceEndIndex) {
		for (int nIndex = 0; nIndex + sourceStartIndex < sourceEndIndex; nIndex++) {
			destination[destinationIndex + nIndex] = (char)source[sourceStartIndex + nIndex];
		}
		
		return destination;
	}
	
	// char array 를 char array 에 복사	
	public static char[] MemCopy(char[] destination, char[] source, int destinationIndex, int sourceStartIndex, int sourceEndIndex) {
		for (int nIndex = 0; nIndex + sourceStartIndex < sourceEndIndex; nIndex++) {
			destination[destinationIndex + nIndex] = source[sourceStartIndex + nIndex];
		}
		
		return destination;
	}
	
	public static byte[] MergeTwoBytes(byte[] prevBytes, byte[] newBytes) {
		
		byte[] result;
		int index = 0;
		
		// If prevBytes is null, a copy of newBytes is returned. If only newBytes is null, the
		// result is an empty array. If both are null, newBytes.length at 599 throws
		// NullPointerException.
		if(prevBytes == null || newBytes == null) {
			if(prevBytes == null) {
				result = new byte[newBytes.length];
				for(int i=0; i<newBytes.length; i++) {
					result[i] = newBytes[i];
				}
				
				return result;
			}
			else {
				return new byte[0];		// newBytes 만 널인 경우
			}
		}

		// With both present, the result is prevBytes followed by newBytes, with index carried
		// across the two loops.
		result = new byte[prevBytes.length + newBytes.length];
		
		for(int i=0; i<prevBytes.length; i++) {
			result[index] = prevBytes[i];
			index++;
		}

		for(int i=0; i<newBytes.length; i++) {
			result[index] = newBytes[i];
			index++;
		}
		
		return result;
	}
	
	/**
	 * Splits source on parseChar and adds each MS949-decoded, trimmed field to arrList, returning
	 * how many were added. "A|B|C" adds A, B, C and returns 3; "A|B|" adds A and B and returns 2;
	 * input with no delimiter adds nothing and returns 0.
	 */
	public static int ParsingCharByte(byte[] source, ArrayList<String> arrList, char parseChar) {
		int nCount = 0;
		int nEnd = 0;
		int nStart = 0;
		int nResult = 0;
		
		try {
			nStart = 0;
			nCount = 0;
			
			nEnd = FindChar(source, nStart, parseChar);
			
			while(nEnd >= 0) {
				// Every field before a delimiter is added, even when empty; GetString also stops
				// at the first zero byte inside a field.
				String szTemp = GetString(source, nStart, nEnd, true).trim();
				arrList.add(szTemp);
				nStart = nEnd + 1;
				nEnd = FindChar(source, nStart, parseChar);
				
				// The tail after the last delimiter is added only when it is non-empty after
				// trimming, which is why nCount is bumped separately here.
				if(nEnd < 0 && nStart < source.length) {
					szTemp = GetString(source, nStart, source.length, true).trim();
					if(szTemp.length() > 0) {
						arrList.add(szTemp);
						nCount++;
					}
				}
				nCount++;
			}
			nResult = nCount;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			nResult = nCount;
		}

		return nResult;
	}
	
	/**
	 * String form of ParsingCharByte with the same counting: "a,b" split on "," adds "a" and "b"
	 * and returns 2.
	 */
	public static int ParsingCharString(String szbody, ArrayList<String> arrList, String szFind) {
		int nIdx = 0;
		int nCount = 0;

		String szTemp = "";
		nIdx = szbody.indexOf(szFind);
		
		while(nIdx >= 0) {
			szTemp = szbody.substring(0, nIdx).trim();
			arrList.add(szTemp);
			// The cursor skips only one character past each match, so szFind is expected to be one
			// character; with a longer szFind, its remaining characters would lead the next field.
			nIdx = nIdx + 1;
			szbody = szbody.substring(nIdx);
			nIdx = szbody.indexOf(szFind);
			
			if(nIdx < 0 && szbody.length() > 0) {
				szTemp = szbody.substring(0, szbody.length()).trim();
				if(szTemp.length() > 0) {
					arrList.add(szTemp);
					nCount++;
				}
			}
			nCount++;
		}
		
		return nCount;
	}
	
	// 구분자로 나눈 문자열을 키, 값 순서로 map에 넣어준다
	public static void ParsingCharString(String szbody, Map<String, String> map, String szFind) {
		int nIdx = 0;
		int nCount = 0;

		String szTemp = "";
		String stCode = "";
		nIdx = szbody.indexOf(szFind);

		while (nIdx >= 0) {
			szTemp = szbody.substring(0, nIdx).trim();

			if (nCount % 2 == 0) {
				// 짝수번째는 키
				stCode = szTemp;
			} else {
				// 홀수번째는 값
				map.put(stCode, szTemp);
			}
			nIdx = nIdx + 1;
			szbody = szbody.substring(nIdx);
			nIdx = szbody.indexOf(szFind);
			nCount++;
		}
	}

	
	public static void SetCommaText(TextView textView, String szText) {
		// Empty text clears the view before LTrimChar or parseFloat can run.
		if(szText.length() <= 0) {
			textView.setText("");			
			return;
		}

		szText = LTrimChar(szText, '0');

		// LTrimChar has already handled the sign and leading zeros. An empty result, or one that
		// parses to zero such as "0.00", clears the view; non-numeric text makes parseFloat throw
		// NumberFormatException.
		if(szText.length() <= 0 || Float.parseFloat(szText) == 0) {
			textView.setText(""); 
			return;
		}
	
		char cSign = szText.charAt(0);
		if(cSign == '+' || cSign == '-') {
			szText = szText.substring(1);
			szText = szText.trim();
		}

		// FormatCommaDot groups the integer part and keeps at most two decimals.
		textView.setText(FormatCommaDot(szText));
	}
	
	// 부호에 따라 tv1 에 기호, tv2 에 값을 색 구분해 표시
	public static void SetDiffText(TextView tv1, TextView tv2, String szText, boolean bUpLimit, boolean bWhite) {
		char cSign;
		// Both views are cleared first, so every branch starts from blank text.
		tv1.setText("");
		tv2.setText("");

		if(szText.length() <= 0) {
			// bWhite chooses the dark palette (black neutral, 0xff0000ff falling) over the light
			// one (white neutral, 0xff518aff falling).
			if(bWhite) {
				tv1.setTextColor(Color.BLACK);
				tv2.setTextColor(Color.BLACK);
			}
			else {
				tv1.setTextColor(Color.WHITE);
				tv2.setTextColor(Color.WHITE);
			}
			return;
		}

		cSign = szText.charAt(0);
		switch(cSign) {
		case '1' :
		case '2' :
		case '+' :
			tv1.setText("");
			tv1.setTextColor(Color.RED);
			// The first char is a marker, not a digit, so only the trimmed rest is grouped.
			tv2.setText(FormatComma(szText.substring(1).trim()));
			tv2.setTextColor(Color.RED);
			break;
		case '4' :
		case '5' :
		case '-' :
			tv1.setText("");
			tv2.setText(FormatComma(szText.substring(1).trim()));
			if (bWhite) {
				tv1.setTextColor(0xff0000ff);
				tv2.setTextColor(0xff0000ff);
			} else {
				tv1.setTextColor(0xff518aff);
				tv2.setTextColor(0xff518aff);
			}
			break;
		case '0':
			// A lone "0" blanks both views; a longer value starting with '0' shows its grouped
			// remainder in neutral color.
			if (szText.length() == 1 || szText.equals("")) {	// 0('0') 또는 ''일 경우
				tv1.setText("");
				tv2.setText("");
			}
			else {
				tv1.setText("");
				tv2.setText(FormatComma(szText.substring(1).trim()));
			}
			if (bWhite) {
				tv1.setTextColor(0xff000000);
				tv2.setTextColor(0xff000000);
			} else {
				tv1.setTextColor(Color.WHITE);
				tv2.setTextColor(Color.WHITE);
			}
			break;
		case '3':
		default:
			tv1.setText("");
			if(bUpLimit) {
				tv2.setText("");
			}			
			else {
				tv2.setText("");
			}
						
			if (bWhite) {
				tv1.setTextColor(0xff000000);
				tv2.setTextColor(0xff000000);
			} else {
				tv1.setTextColor(Color.WHITE);
				tv2.setTextColor(Color.WHITE);
			}
			break;
		}	
	}
	
	// 부호 문자에 따라 색을 구분해 값 표시
	public static void SetDiffText(TextView tv1, String szText, boolean bUpLimit, boolean bWhite) {
		char cSign;

		if(szText.length() <= 0) {
			tv1.setText("");
			return;
		}
		
		cSign = szText.charAt(0);
		switch(cSign) {
		case '+' :
		case '1' :
		case '2' :
			// Codes '+', '1' and '2' show the value after the marker in red; bUpLimit only changes
			// the builder-prefixed form.
			if (bUpLimit)	tv1.setText(new StringBuilder().append("").append(FormatComma(szText.substring(1).trim())).toString());
			else			tv1.setText(FormatComma(szText.substring(1).trim()));
			tv1.setTextColor(Color.RED);
			break;
		case '4' :
		case '5' :
		case '-' :
			if (bUpLimit)	tv1.setText(new StringBuilder().append("").append(FormatComma(szText.substring(1).trim())).toString());
			else			tv1.setText(FormatComma(szText.substring(1).trim()));
			if (bWhite)	tv1.setTextColor(0xff0000ff);
			else		tv1.setTextColor(0xff518aff);
			break;
		case '0':
			if (szText.length() == 1) {	// '0'일 경우
				tv1.setText("");
			} else if (szText.equals("")) {	// ''일 경우
				tv1.setText("");
			} else {
				tv1.setText(FormatComma(szText.substring(1).trim()));
			}
			if (bWhite)		tv1.setTextColor(Color.BLACK);
			else			tv1.setTextColor(Color.WHITE);
			break;
		case '3':
			// Code '3' shows the value after its marker in neutral color, unlike the default
			// branch, which formats the whole text because there is no marker to drop.
			tv1.setText(FormatComma(szText.substring(1).trim()));
			if (bWhite)		tv1.setTextColor(Color.BLACK);
			else			tv1.setTextColor(Color.WHITE);
			break;
		default:
			// 부호 문자가 없을 경우
			tv1.setText(FormatComma(szText));
			if (bWhite)		tv1.setTextColor(Color.BLACK);
			else			tv1.setTextColor(Color.WHITE);
			break;
		}	
	}
	
	// 부호 문자에 따라 색을 구분해 값 표시 (검은색 기본)
	public static void SetDiffText(TextView tv, String szText, boolean bWhite) {
		char cSign;

		if(szText.length() <= 0) {
			tv.setText("");
			tv.setTextColor(Color.BLACK);
			return;
		}
				
		// Anything other than '0'..'5', '+' or '-' is grouped whole in black and returns here. The
		// switch default below therefore only sees '3'.
		if(szText.charAt(0) < '0' || szText.charAt(0) > '5') {
			if(szText.charAt(0) != '+' && szText.charAt(0) != '-') {
				tv.setText(FormatComma(szText));
				tv.setTextColor(Color.BLACK);
				return;
			}
		}

		cSign = szText.charAt(0);
		switch(cSign) {
		case '+' :
		case '1' :
		case '2' :
			if (bWhite)	tv.setText(new StringBuilder().append("").append(FormatComma(szText.substring(1).trim())).toString());
			else 		tv.setText(FormatComma(szText.substring(1).trim()));
			// Colors in this overload are fixed; bWhite only chooses the builder-prefixed text
			// form.
			tv.setTextColor(0xffff0000);
			break;
		case '4' :
		case '5' :
		case '-' :
			if (bWhite) {
				tv.setText(new StringBuilder().append("").append(FormatComma(szText.substring(1).trim())).toString());
			} else {
				tv.setText(FormatComma(szText.substring(1).trim()));
			}
			tv.setTextColor(0xff518aff);
			break;
		case '0':
			// 0일 경우		
			if (szText.length() == 1) {	
				tv.setText("");
				tv.setTextColor(Color.BLACK);
				break;
			}
			// ''일 경우	
			if (szText.equals("")) {
				tv.setText("");
				tv.setTextColor(0xff000000);
			}
			// A '0' marker followed by digits drops the marker and groups the rest in black.
			szText = szText.substring(1).trim();
			tv.setText(FormatComma(szText));
			tv.setTextColor(Color.BLACK);
			break;
		default:
			szText = szText.substring(1).trim();
			tv.setText(FormatComma(szText));
			tv.setTextColor(Color.BLACK);
			break;
		}
	}
	
	// 소수점이 있는 가격 텍스트 셋팅함수
	public static void SetDotIndexText(TextView tv, String szText) {
		String szOutStr="";
		char cSign;
		
		int idx = szText.indexOf('.');
		// Without a dot this defers to SetPriceText; otherwise the fraction, dot included, is
		// appended after grouping and is not itself grouped.
		if(idx == -1) {
			SetPriceText(tv, szText);
			return;
		}
		else {
			szOutStr = szText.substring(idx);	// 뒤부분 따온다
			szText = szText.substring(0, idx);
		}
		
		// An empty integer part, as in ".5", gives cSign 0 and takes the default branch.
		cSign = szText.length() > 0 ? szText.charAt(0) : 0;
		switch(cSign) {
		case '+' :
			// For '+' and '-' the sign is dropped from the text and shown only by color: red for
			// '+', 0xff0000ff for '-'.
			tv.setText(new StringBuilder().append(FormatComma(szText.substring(1).trim())).append(szOutStr).toString());
			tv.setTextColor(0xffff0000);			
			break;
		case '-' :
			tv.setText(new StringBuilder().append(FormatComma(szText.substring(1).trim())).append(szOutStr).toString());
			tv.setTextColor(0xff0000ff);			
			break;
		default:
			szText = new StringBuilder().append(FormatComma(szText)).append(szOutStr).toString();
			tv.setText(szText);
			tv.setTextColor(0xff000000);			
			break;
		}
	}
	
	// 부호에 따라 색 구분해 값 표시
	public static void SetNormalText(TextView tv, String szText) {
		if(szText.length() <= 0) {
			tv.setText("");
			return;
		}
				
		char cSign = 0;
		if(szText.equals("")) {
			tv.setTextColor(Color.BLACK);
			tv.setText("");
			return;
		}
		
		// '+' is stripped and falls through to the red path below; '-' is written back explicitly
		// before the grouped digits and colored blue; any other first char is grouped whole and
		// shown in red.
		cSign = szText.charAt(0);
		switch(cSign) {
			case '+' :
				szText = szText.substring(1);
				break;
			case '-' :
				tv.setText(new StringBuilder().append('-').append(FormatComma(szText.substring(1))).toString());
				tv.setTextColor(Color.BLUE);
				return;
		}

		tv.setText(FormatComma(szText));
		tv.setTextColor(Color.RED);
	}
	
	public static void SetNormalText(TextView tv, String szText, Boolean ph) {
		if(szText.length() <= 0) {
			tv.setText("");
			return;
		}
				
		char cSign = 0;
		if(szText.equals("")) {
			tv.setTextColor(Color.BLACK);
			tv.setText("");
			return;
		}
		
		cSign = szText.charAt(0);
		switch(cSign) {
			case '+' :
				// ph is a Boolean that is unboxed by == true, so a null ph throws
				// NullPointerException. When true, the text is grouped with an explicit sign ('+'
				// is added even to unsigned text); when false, the raw text is shown without its
				// sign and without grouping.
				if(ph == true) {
					tv.setText(new StringBuilder().append('+').append(FormatComma(szText.substring(1))).toString());
				} else {
					szText = szText.substring(1);
					tv.setText(szText);
				}
				
				tv.setTextColor(Color.RED);

				break;
			case '-' :
				if(ph == true) { 
					tv.setText(new StringBuilder().append('-').append(FormatComma(szText.substring(1))).toString());
				} else {
					szText = szText.substring(1);
					tv.setText(szText);
				}
				
				tv.setTextColor(Color.BLUE);
				return;
				
			default:
				if(ph == true) { 
					tv.setText(new StringBuilder().append('+').append(FormatComma(szText)).toString());
				} else {
					tv.setText(szText);
				}
				
				tv.setTextColor(Color.BLACK);
				break;
		}

	}
	
	// 퍼센트 표시
	public static void SetPercentText(TextView tv, String szText, boolean bWhite) {
		char cSign = 0;

		if(szText.length() <= 0) {
			tv.setText("");
			return;
		}
		
		cSign = szText.charAt(0);	
		
		// Percent text is never grouped; unsigned values are shown in black with '%' appended.
		if(cSign != '+' && cSign != '-') {	// 부호 없을경우
			tv.setText(new StringBuilder().append(szText).append('%').toString());
			tv.setTextColor(Color.BLACK);
			return;
		}

		switch(cSign) {
			case '+' :
				if(szText.equals("")) {
					tv.setText(new StringBuilder().append(szText.substring(1)).append('%').toString());
					tv.setTextColor(Color.BLACK);
					return;
				}
				
				tv.setText(new StringBuilder().append(szText.substring(1)).append('%').toString());
				tv.setTextColor(0xffff0000);
				return;
			case '-' :
				// bWhite decides whether the '-' stays in the text; either way the color is
				// 0xff0000ff.
				if(bWhite) {	
				tv.setText(new StringBuilder().append(szText).append('%').toString());
				} else {
				tv.setText(new StringBuilder().append(szText.substring(1)).append('%').toString());
				}
				tv.setTextColor(0xff0000ff);
				return;
		}		
	}
	
	public static void SetPercentText(TextView tv, String szText, boolean bBasic, boolean bWhite) {
		char cSign = 0;

		if(szText.length() <= 0) {
			tv.setText("");
			return;
		}
		
		cSign = szText.charAt(0);
		
		// Here bWhite picks black or white for unsigned values and BLUE or 0xff518aff for
		// negatives, while bBasic decides whether '-' is kept; '+' is always dropped and shown in
		// red.
		if(cSign != '+' && cSign != '-') {	// 부호 없을경우
			tv.setText(new StringBuilder().append(szText).append('%').toString());
			if(bWhite) {
				tv.setTextColor(Color.BLACK);
			} else {
				tv.setTextColor(Color.WHITE);
			}
			
			return;
		}

		switch(cSign) {
			case '+' :
				if(szText.equals("")) {
					tv.setText(new StringBuilder().append(szText.substring(1)).append('%').toString());
					tv.setTextColor(Color.BLACK);
					return;
				}				
				tv.setText(new StringBuilder().append(szText.substring(1)).append('%').toString());
				tv.setTextColor(0xffff0000);
				return;
			case '-' :
				if(bBasic) {	
				tv.setText(new StringBuilder().append(szText).append('%').toString());
				} else {
				tv.setText(new StringBuilder().append(szText.substring(1)).append('%').toString());
				}
				if(bWhite) {
					tv.setTextColor(Color.BLUE);
				} else {
					tv.setTextColor(0xff518aff);
				}
				return;
		}		
	}
	
	// 색깔 구분, 금액(문자열로 가격부호 포함) 텍스트 셋팅함수
	public static void SetPriceText(TextView tv, String szText) {
		char cSign = 0;

		if(szText.length() <= 0) {
			tv.setText("");
			return;
		}
		
		cSign = szText.charAt(0);	
		
		// Unsigned prices are grouped in black, and '+' is dropped and shown in red.
		if(cSign != '+' && cSign != '-') {	// 부호 없을경우
			tv.setText(FormatComma(szText));
			tv.setTextColor(Color.BLACK);
			return;
		}
		
		switch(cSign) {
			case '+' :
				tv.setText(FormatComma(szText.substring(1).trim()));
				tv.setTextColor(0xffff0000);
				return;
			case '-' :
				// The '-' is left in the text; FormatComma removes it before grouping and rebuilds
				// the output in its sign branch.
				tv.setText(FormatComma(szText.trim()));
				tv.setTextColor(0xff518aff);
				return;
		}		
	}
	
	// 색깔 구분, 금액(문자열로 가격부호 포함) 텍스트 셋팅함수, bWhite 이면 0 은 비움
	public static void SetPriceText(TextView tv, String szText, boolean bWhite) {
		char cSign = 0;

		if(szText.length() <= 0) {
			tv.setText("");
			return;
		}
		
		if(bWhite) {
			// With bWhite, a value whose integer parses to zero blanks the view; StringToInt
			// throws NumberFormatException on text such as "12.5".
			if(StringToInt(szText) == 0) {
				tv.setText("");
				return;
			}
		}
		
		cSign = szText.charAt(0);	
		
		if(cSign != '+' && cSign != '-') {	// 부호 없을경우
			tv.setText(FormatComma(szText));
			tv.setTextColor(Color.BLACK);
			return;
		}
		
		switch(cSign) {
		case '+' :
			tv.setText(FormatComma(szText.substring(1).trim()));
			tv.setTextColor(0xffff0000);
			return;
		case '-' :
			// Unlike the two-argument overload, the '-' is dropped here and the value is shown in
			// Color.BLUE.
			tv.setText(FormatComma(szText.substring(1).trim()));
			tv.setTextColor(Color.BLUE);
			return;
		}		
	}
	
	// 검은색 배경용 가격 표시
	public static void SetPriceTextBlack(TextView tv, String szText) {
		char cSign = 0;
		
		// Empty text only sets the color; the view's previous text is left in place.
		if(szText.length() <= 0) {
			tv.setTextColor(Color.WHITE);
			return;
		}
		
		cSign = szText.charAt(0);	
		
		// For a dark background, unsigned values are white, '+' is red and '-' is 0xff518aff, with
		// the sign removed.
		if(cSign != '+' && cSign != '-') {	// 부호 없을경우
			tv.setText(FormatComma(szText));
			tv.setTextColor(Color.WHITE);
			return;
		}
		switch(cSign) {
		case '+' :
			tv.setText(FormatComma(szText.substring(1).trim()));
			tv.setTextColor(0xffff0000);
			return;
		case '-' :
			tv.setText(FormatComma(szText.substring(1).trim()));
			tv.setTextColor(0xff518aff);
			return;
		}		
	}
	
	// 이익율(문자열, 부호처리 추가)
	public static void SetProfitPercentText(TextView tv, String szText) {
		if(szText.length() <= 0) {
			tv.setText("");			
			return;
		}
		
		char cSign = szText.charAt(0);

		switch(cSign) {
		case '+' :
			tv.setText(new StringBuilder().append(szText.substring(1)).append('%').toString());
			tv.setTextColor(0xffff0000);
			return;
		case '-' :
			// A negative rate keeps its '-' in the text; an unsigned rate is treated as positive
			// and shown in red.
			tv.setText(new StringBuilder().append(szText).append('%').toString());
			tv.setTextColor(0xff518aff);
			return;
		default :	// 부호가 없을 경우 무조건 +로 체크.
			if (szText.equals("")) {
				tv.setText(new StringBuilder().append(szText.substring(1)).append('%').toString());
				tv.setTextColor(Color.BLACK);
			} else {
				tv.setText(new StringBuilder().append(szText).append('%').toString());
				tv.setTextColor(0xffff0000);
			}
			return;
		}
	}
	
	// 금액(문자열로 가격부호 포함) 텍스트 셋팅함수
	public static void SetProfitText(TextView tv, String szText) {
		if(szText.length() <= 0) {
			tv.setText("");			
			return;
		}
				
		char cSign = 0;
		
		cSign = szText.charAt(0);	
		
		switch(cSign) {
			case '+' :
				// '+' is stripped and falls through to the red path at 1276; a leading '0' shows
				// the whole grouped text in black; '-' drops the sign and uses 0xff518aff.
				szText = szText.substring(1);
				break;
			
			case '0':
				tv.setText(FormatComma(szText));
				tv.setTextColor(Color.BLACK);
				return;  
				
			case '-' :
				tv.setText(FormatComma(szText.substring(1).trim()));
				tv.setTextColor(0xff518aff);
				return;
		}

		tv.setText(FormatComma(szText.trim()));
		tv.setTextColor(0xffff0000);
	}		
	
	/**
	 * Writes exactly length bytes into szWriter at start, cutting longer text and space-padding
	 * shorter text, and returns the same szWriter array.
	 */
	public static byte[] SetTRByte(byte[] szWriter, String szTxt, int start, int length, boolean bUnicode) {
		if(bUnicode) {
			byte[] szStr = new byte[0];
			
			try {
				// Encodes with the charset named here; if that throws, szStr stays empty and the
				// whole field is filled with spaces.
				szStr = szTxt.getBytes("");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			for(int i=0; i<length; i++) {
				if(i < szStr.length)
					szWriter[start + i] = szStr[i];
				else
					szWriter[start + i] = 32;		// zero 대신 space 처리
			}

			return szWriter;
		}
		else {
			// ConvertStringToNString already pads or cuts the text to length, so charAt(i) is safe
			// for every i in the loop; the cast keeps each char's low 8 bits.
			String szTemp = ConvertStringToNString(szTxt, length);
			
			for(int i=0; i<length; i++) {
				if(szTemp.charAt(i) == ' ') {
					szWriter[start + i] = 32;		// zero 대신 space 처리
				} else {
					szWriter[start + i] = (byte)szTemp.charAt(i);
				}
			}
			return szWriter;	
		}
	}
	
	// 부호 있는 경우 콤마
	public static String SignComma(String szIn) {
		String szOut = "";
		
		if(szIn.length() > 0) {
			// Keeps a leading sign as is and groups only the digits after it; a string with no
			// sign is grouped whole.
			if(szIn.charAt(0) == '+' || szIn.charAt(0) == '-') {
				szOut = new StringBuilder().append(szIn.charAt(0)).append(FormatComma(szIn.substring(1))).toString();
			}
			else
				szOut = FormatComma(szIn);
		}

		return szOut;
	}

	public static double StringToDouble(String szData)	{
		double dData = 0.0;
		String szTemp = "";
		char oper;
		
		if(szData.length() <= 0) return 0;
		
		oper = szData.charAt(0);	

		// oper is read before this prefix, so text like ".5" is not mistaken for a signed value.
		if(oper == '.') szData = "" + szData;	// '.' 으로 시작하는 경우 앞에 붙임
		szTemp = szData;
		
		// Both '+' and '-' are stripped, so "-1.5" and "+1.5" both give 1.5; non-numeric text
		// throws NumberFormatException.
		if(oper == '+' || oper == '-')
			szTemp = szData.substring(1);		

		dData = Double.parseDouble(szTemp);
		
		return dData;
	}	
	
	public static int StringToInt(String szData)	{
		int nData = 0;
		String szTemp = "";
		char oper = 0;
		
		if(szData.length() <= 0) return 0;

		oper = szData.charAt(0);

		szTemp = szData;
		// As in StringToDouble, the sign is dropped: "-42" gives 42. SetPriceText only uses the
		// result for a zero test, where the sign does not matter.
		if(oper == '+' || oper == '-')
			szTemp = szData.substring(1);		

		nData = Integer.parseInt(szTemp);
		
		return nData;
	}	

	// + 또는 - 제거
	public static String SubStringSign(String szText)
	{
		String szTemp = "";
		
		// Trims before the checks, so surrounding whitespace does not hide a leading sign; only
		// one sign char is removed.
		szText = szText.trim();
		
		if(szText.equals("") || szText.equals("") || szText.length() <= 0) {
			szTemp = "";
		}
		else
		{
			if(szText.charAt(0) == '-' || szText.charAt(0) == '+')
				szTemp = szText.substring(1);
			else
				szTemp = szText;
		}
		
		return szTemp;
	}
	
	// xor 크립트
	public static String XorCriptData(String szData, String szKey) {

		StringBuffer szTemp = new StringBuffer();
		szTemp.append("");
        for(int x=0; x<szData.length(); x++) {
            // Each char is XORed with the key char at x % key length, so a 2-char key applies key
            // indexes 0, 1, 0, 1, 0 to five chars; running the method again with the same key
            // restores the input. An empty key throws ArithmeticException as soon as there is
            // data.
            szTemp.append((char)(szData.charAt(x) ^ szKey.charAt(x % szKey.length())));
        }
		
        return szTemp.toString();	
	}

	public static int dipToInt(Context context, float fValue) {
		Display display = ((WindowManager) context.getSystemService("")).getDefaultDisplay();
		int width = display.getWidth();

		int result;
		// Narrow screens use the standard dip conversion. From 480 pixels up, the value is scaled
		// as a fraction of a 320-unit-wide layout: 16 on a 720-pixel display gives 16 / 320 * 720
		// = 36.
		if (width < 480) {
			result = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, fValue, context.getResources().getDisplayMetrics());
		} else {
			result = (int) (fValue / 320f * display.getWidth());
		}

		return result;
	}
	
	// 한글 음절이면 초성 테이블 값으로 바꿔 리턴
	public static int getInitial(char c) {
		// Follows the Unicode Hangul syllable layout, which starts at 0xAC00 with 21 * 28 = 588
		// codes per leading consonant. 0xAC00 + 588 gives index 1 and the table's second entry;
		// characters below 0xAC00 are returned unchanged.
		final int mInitial[] = { 0x3131, 0x3132, 0x3134, 0x3137, 0x3138, 0x3139, 0x3141, 0x3142, 0x3143, 0x3145, 0x3146, 0x3147, 0x3148, 0x3149, 0x314a, 0x314b, 0x314c, 0x314d, 0x314e };
		if(c >= 0xAC00)
		{
			char nOffset = (char) (c - 0xAC00);
			char uniVal = (char) (nOffset - (nOffset%28));
		    int index = uniVal/21/28;
		    // The index < 19 guard keeps characters past the syllable block from indexing beyond
		    // the 19-entry table; those are returned as is.
		    if(index < 19) c = (char)mInitial[index];
		}
		return c;
	}

	public static boolean isAlphabat(char c) {
		// Accepts only ASCII letters; accented and non-Latin letters return false.
		if(('A' <= c && 'Z' >= c) || ('a' <= c && 'z' >= c)) return true;
		else return false;
	}
	
	// byte 를 zip 푼다
	public static String unzipStringFromBytes(byte[] compressed) {
		 ByteArrayOutputStream baos;
		 ByteArrayInputStream bis;
		 ZipInputStream zis;
		 int c;
		
		baos = new ByteArrayOutputStream();
		try {
			bis = new ByteArrayInputStream(compressed);
			zis = new ZipInputStream(bis);
			// Only the first ZIP entry is read, one byte at a time, until read returns -1.
			zis.getNextEntry();
			while ((c = zis.read()) != -1) baos.write(c);
			zis.close();
			bis.close();
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// toString() decodes the collected bytes with the platform default charset.
		return baos.toString();
	}
	
	// 숫자로만 되어 있는지 채크하기
	public static boolean isNumber(String text) {
		// Only ASCII '0'..'9' pass, so a sign or a decimal point returns false, and an empty
		// string returns true.
		for(int i=0; i<text.length(); i++) {
			if('0' <= text.charAt(i) && '9' >= text.charAt(i))	continue;
			else return false;
		}
		return true;
	}
	
	// 초성채크
	public static boolean isInitial(String text) {
		final int mInitial[] = { 0x3131, 0x3132, 0x3134, 0x3137, 0x3138, 0x3139, 0x3141, 0x3142, 0x3143, 0x3145, 0x3146, 0x3147, 0x3148, 0x3149, 0x314a, 0x314b, 0x314c, 0x314d, 0x314e };
		int index = 0;
		char c = 0;
		
		// Only characters at or above 0xAC00 are checked against the table, so a string of Latin
		// letters or digits passes, and an empty string returns true.
		for(int i=0; i<text.length(); i++) {
			char ch = text.charAt(i);
			if(ch >= 0xAC00) {
				c = (char) (ch - 0xAC00);
				char uniVal = (char) (c - (c%28));
			    index = uniVal/21/28;
			    // Same 588-code index as getInitial; a character beyond the 19 leading-consonant
			    // groups fails at once.
			    if(index >= 19)	return false;
				// 초성 테이블 값과 같지 않으면 처리 중지.
			    if(ch != (char)mInitial[index])	return false;
			}
		}
		
		return true;
	}
	
}
