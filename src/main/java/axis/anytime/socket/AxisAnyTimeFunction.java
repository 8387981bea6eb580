/*
 * Static helpers for building and reading fixed-width transaction fields. They copy and pad byte
 * or char arrays, parse ASCII digits and hex, locate tabs, add thousands separators, and convert
 * big-endian binary numbers to and from text. A few further helpers look up JSON values, resource
 * ids and the local IP. The methods hold no state, though several build on each other: SetTRByte
 * pads with ConvertStringToNString, FormatCommaDot and the negative int case delegate to
 * FormatComma(String), and the binary writers parse text with StringToInt.
 */
package axis.anytime.socket;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Enumeration;

import org.json.JSONException;
import org.json.JSONObject;

public class AxisAnyTimeFunction 
{

	/**
	 * Returns a new array of nSize bytes copied from byVal starting at nIndex; the source must
	 * hold at least nIndex + nSize bytes.
	 */
	public static byte[] AllocMemCopy(byte[] byVal, int nIndex, int nSize)
	{
		byte[] byName = new byte[nSize];
		for(int i=0; i<nSize; i++)
		{
			byName[i] = byVal[nIndex + i];
		}
		
		return byName;
	}
	
	/**
	 * 
	 * @param byBuf
	 * @param nStart						시작 위치
	 * @param nRawSize					자리수
	 * @return
	 */
	public static int ByteArrayToInt(byte byBuf[], int nStart, int nRawSize) 
	{
		int nRet = 0;

		// Reads ASCII digits as a decimal number, weighting each by a falling power of ten: bytes
		// '1','2','3' give 100 + 20 + 3 = 123. Reading stops at the buffer end, but the weights
		// are fixed by nRawSize, so only '1','2' present with nRawSize 3 gives 120.
		for(int i=nStart, nEnd=nStart+nRawSize; i<nEnd; i++)
		{
			if(i >= byBuf.length)
				break;
			
			nRet += (byBuf[i]-48) * Math.pow(10, (nRawSize-1));
			--nRawSize;
			
		}
		
		return nRet;
	}
	
	/**
	 * 
	 * @param chBuf
	 * @param nRaw			시작 위치
	 * @param nRowSize		자릿수
	 * @return
	 */
	public static int CharArrayToInt(char[] chBuf, int nRaw, int nRowSize) 
	{
		int nRet = 0;

		// Uses the same digit arithmetic as ByteArrayToInt but has no buffer-end check, so the
		// whole range must lie inside chBuf.
		for(int i=nRaw, nEnd=nRaw+nRowSize; i<nEnd; i++)
		{
			nRet += (chBuf[i]-48) * Math.pow(10, (nRowSize-1));
			--nRowSize;
		}
		
		return nRet;
	}
	
	public static byte[] ConvertByteToNBytes(byte[] byBuf, int nSize)
	{
		// nSize never drops below the input length, so the result is padded with spaces but never
		// cut: 3 bytes with nSize 5 give those bytes plus two spaces.
		nSize = Math.max(byBuf.length, nSize);
		
		byte[] byRet = new byte[nSize];
		
		for(int i=0; i<nSize; i++)
		{
			if( byBuf.length <= i)
				byRet[i] = ' ';
			else
				byRet[i] = byBuf[i];
		}
		
		
		return byRet;
	}
	
	
	public static int ConvertHexaStringToInt(String strBuf)
	{
/* Returns integer value , starts from hexadecimal
   input: string (hexadecimal)
   output: integer
 */
		int nLen, i;
		int ch;
		int nRet=0;

		nLen = strBuf.length();
		for (i=0;i<nLen;i++) {
/************************************************
  Converts hexadecimal string to integer value
  by using integers' corresponding ASCII values
  type-casted to char.
 ***********************************************/
			ch = (int)strBuf.charAt(i);

			// Letters a to f and A to F map to 10 to 15, and every other character is treated as a
			// digit by subtracting '0'; "1F" gives 1×16 + 15 = 31.
			if (97<=ch && ch<=102) // 97: ASCII value of 'a' ~ 102: ASCII value of 'f'
				ch=ch-97+10;
			else if (65<=ch && ch<=70) // 65: ASCII value of 'A' ~ 70: ASCII value of 'F'
				ch=ch-65+10;
			else
				ch-=48; // 48: ASCII value of '0'

			nRet += ch * Math.pow(16, nLen-i-1);
		}
		
		return nRet;
	}

	public static byte[] ConvertStringToBytes(String strVal)
	{
		byte[] byRet = new byte[strVal.length()];
		
		for(int i=0; i<strVal.length(); i++)
		{
			// Each char is cast to byte, which keeps only its low 8 bits, so characters above 255
			// do not survive.
			byRet[i] = (byte)strVal.charAt(i);
		}
		
		return byRet;
	}
	
	public static byte[] ConvertStringToBytes(String strVal, int nSize)
	{
		// Like ConvertByteToNBytes, this pads to nSize with spaces but never truncates a longer
		// string; ConvertStringToChars below follows the same rule for chars.
		nSize = Math.max(strVal.length(), nSize);
		
		byte[] byRet = new byte[nSize];
		
		for(int i=0; i<nSize; i++)
		{
			if(strVal.length() <= i)
				byRet[i] = ' ';
			else
				byRet[i] = (byte)strVal.charAt(i);
		}
		
		return byRet;
	}
	
	public static char[] ConvertStringToChars(String strVal)
	{
		char[] chRet = new char[strVal.length()];
		
		for(int i=0; i<strVal.length(); i++)
		{
			chRet[i] = strVal.charAt(i);
		}
		
		return chRet;
	}
	
	public static char[] ConvertStringToChars(String strVal, int nSize)
	{
		nSize = Math.max(strVal.length(), nSize);
				
		char[] chRet = new char[nSize];
		
		for(int i=0; i<nSize; i++)
		{
			if(strVal.length() <= i)
				chRet[i] = ' ';
			else
				chRet[i] = strVal.charAt(i);
		}
		
		return chRet;
	}
	
	public static String ConvertStringToNString(String strVal, int nSize)
	{
		StringBuffer strRet = new StringBuffer();

		// Unlike the padding helpers above, the result is always exactly nSize long: "AB" with 4
		// gives "AB  ", and "ABCDE" with 3 gives "ABC".
		for(int i=0; i<nSize; i++)
		{
			if(strVal.length() <= i)
				strRet.append(' ');
			else
				strRet.append(strVal.charAt(i));
		}
		return strRet.toString();
	}

	public static String DeleteComma(String strVal) 
	{
		// Null yields an empty string; RemoveComma below does the same filtering without this null
		// check.
		if (strVal == null)
			return "";

		StringBuffer strRet = new StringBuffer();
		
		for(int i=0; i<strVal.length(); i++)
		{
			if(strVal.charAt(i) != ',')
				strRet.append(strVal.charAt(i));
			
		}
		
		return strRet.toString();


	}
	public static int FindChar(byte[] byBuf, int nPos, char chFind)
	{
		// Both a missing character and a negative start return -10, not the -1 that FindTab uses.
		int nRet = -10;

		if (nPos < 0)
			return nRet;

		for(int i=nPos; i<byBuf.length; i++)
		{
			if(byBuf[i] == chFind)
			{
				nRet = i;
				break;
			}
			
		}
		return nRet;
	}
	
	
	
	/**
	 * 
	 * @param byBuf
	 * @param nStart							시작 위치
	 * @return									찾았을경우 위치, 못 찾았을 경우 -1
	 */
	public static int FindTab(byte[] byBuf, int nStart)
	{
		int nRet = -1;
		
		for(int i=nStart; i<byBuf.length; i++)
		{
			if(byBuf[i] == '\t')
			{
				nRet=i;
				break;
			}
		}
		return nRet;
	}
	
	public static String FindTabStr(byte byBuf[], int nStart)
	{
		String strRet = "";
		for(int i=nStart; i<byBuf.length; i++)
		{
			if(byBuf[i] == '\t')
			{
				// Decodes the bytes from nStart up to, but not including, the first tab with the
				// platform default charset; with no tab the result stays empty.
				strRet = GetString(byBuf, nStart, i);
				break;
			}
		}
		
		
		return strRet;
	}
	

	public static String FormatComma(int nPrice)
	{
		// A negative value has its digits formatted without the sign, and the sign is then put
		// back in front: -1234 gives -1,234.
		String sPrice =""+nPrice;
		if(nPrice < 0)
			return "-" + FormatComma(sPrice.substring(1));
		
		
		StringBuffer strRet = new StringBuffer();
		// len marks where the first group ends: a comma follows each char whose position i+1 is
		// congruent to len modulo 3, except the last char. For 1234567 len is 1, so commas follow
		// positions 1 and 4, giving 1,234,567; for 123456 len is 0, giving 123,456.
		int len = sPrice.length() % 3;
		for(int i=0; i<sPrice.length(); i++)
		{
			if((i+1) % 3 == len && i != sPrice.length()-1)
			{
				strRet.append(sPrice.charAt(i));
				strRet.append(",");
			}
			else
			{
				strRet.append(sPrice.charAt(i));
			}
			
			
		}
		

		
		return strRet.toString();
	}

	public static String FormatComma(String sPrice)
	{
		// Strings of three chars or fewer, and any string containing a dot, come back unchanged.
		if(sPrice.length() <=3)
			return sPrice;
		
		if(sPrice.indexOf('.') != -1)
		{
			return sPrice;
		}
		
		StringBuffer strRet = new StringBuffer();
		
		int len = sPrice.length() % 3;
		
		for(int i=0; i<sPrice.length(); i++)
		{
			if((i+1) % 3 == len && i != sPrice.length()-1)
			{
				strRet.append(sPrice.charAt(i));
				strRet.append(",");
			}
			else
			{
				strRet.append(sPrice.charAt(i));
			}
			
			
		}

		
		return strRet.toString();
	}
	
	/**
	 * , . 같이 포멧 시돌~~~~
	 * @param sPrice
	 * @return
	 */
	public static String FormatCommaDot(String sPrice)
	{
		
		String sInt = "";
		String sDot = "";
		
		
		int nIndex = sPrice.indexOf('.');
		
		// Splits at the first dot, groups the integer part and keeps at most the dot plus two
		// digits: 1234.5678 gives 1,234.56.
		if(nIndex == -1) return FormatComma(sPrice);
		
		sInt = sPrice.substring(0, nIndex);
		sDot = sPrice.substring(nIndex);
		
		if(sDot.length() > 3)
			return FormatComma(sInt)+sDot.substring(0, 3);
		else
			return FormatComma(sInt)+sDot;
	}
	
	
	
	public static String GetString(byte[] byBuf, int nStart, int nEnd)
	{
		// Copies bytes from nStart up to, but not including, nEnd, then decodes them with the
		// platform default charset.
		byte[] nBufSize = new byte[nEnd - nStart];

		for (int i = 0; i < nEnd - nStart; i++)
		{
			nBufSize[i] = byBuf[nStart + i];
		}

		String sRet = new String(nBufSize);

		return sRet;
	}

	public static String GetString(byte[] byBuf, int nStart, int nEnd, boolean bCode) throws UnsupportedEncodingException
	{
		byte[] nBufSize = new byte[nEnd - nStart];

		for (int i = 0; i < nEnd - nStart; i++)
		{
			nBufSize[i] = byBuf[nStart + i];
		}

		// bCode selects MS949 decoding for Korean text; otherwise the platform default charset is
		// used.
		if( bCode )
		{
			String sRet = new String(nBufSize, "MS949");

			return sRet;
		}

		String sRet = new String(nBufSize);

		return sRet;
	}
	
	public static byte[] MemCopy(byte[] byBuf, byte[] byOffset, int nIndex, int nOffSet, int nCopySize)
	{
		int i;
		// Here nCopySize is an end position in the source, not a count: with nOffSet 2 and
		// nCopySize 5, source bytes 2 to 4 are copied into byBuf from nIndex. The target is
		// changed in place and also returned.
		for(i=0; (i + nOffSet) < nCopySize; i++)
		{
			byBuf[nIndex + i] = byOffset[nOffSet+i];
			
		}
	
		return byBuf;
	}
	
	public static char[] MemCopy(char[] chBuf, byte[] byOffset, int nIndex, int nOffSet, int nCopySize)
	{
		int i;
		for(i=0; (i + nOffSet) < nCopySize; i++)
		{
			chBuf[nIndex + i] = (char)byOffset[nOffSet+i];
			
		}
	
		return chBuf;
	}
	
	public static char[] MemCopy(char[] chBuf, char[] chOffset, int nIndex, int nOffSet, int nCopySize)
	{
		int i;
		for(i=0; (i + nOffSet) < nCopySize; i++)
		{
			chBuf[nIndex + i] = chOffset[nOffSet+i];
			
		}
	
		return chBuf;
	}
	
	public static byte[] MemCopyCount(byte[] byBuf, byte[] byOffset, int nIndex, int nOffset, int nCopySize)
	{
		// Here nCopySize is a true count, read from the source starting at nOffset.
		for(int i=0; i<nCopySize; i++) {
			byBuf[nIndex+i] = byOffset[nOffset+i];
		}
		return byBuf;
	}
	
	public static void MemSet(byte[] byBuf, byte byInit)
	{
		for(int i=0; i<byBuf.length; i++)
			byBuf[i] = byInit;
	}


	public static byte[] MergeTwoBytes(byte[] byBuf1, byte[] byBuf2)
	{
		int i;
		int nPos = 0;

		// Two arrays give their concatenation, a single non-null array gives a copy of it, and two
		// nulls give an empty array, so the result is never null.
		if(byBuf1 != null && byBuf2 != null)
		{
			byte[] byRet = new byte[byBuf1.length + byBuf2.length];

			for(i=0; i<byBuf1.length; i++)
			{
				byRet[nPos++] = byBuf1[i];
			}

			for(i=0; i<byBuf2.length; i++)
			{
				byRet[nPos++] = byBuf2[i];
			}

			return byRet;
		}
		else
		{
			if(byBuf1 == null && byBuf2 != null)
			{
				byte[] byRet = new byte[byBuf2.length];

				for(i=0; i<byBuf2.length; i++)
				{
					byRet[i] = byBuf2[i];
				}
				return byRet;
			}
			else if(byBuf1 != null)
				return byBuf1.clone();

		}

		return new byte[0];
		
	}


	
	public static int ParsingCharString(String strVal, ArrayList<String> strArray, String strSplit)
	{
		// Appends the pieces to strArray, which is not cleared first, and returns how many were
		// added. With no delimiter the whole string is one piece and 1 is returned. "a,b,c" split
		// on "," adds a, b and c and returns 3. A trailing delimiter adds no empty last piece, so
		// "a,b," returns 2, while empty pieces in the middle are kept.
		int nCnt = 1;
		int nIndex=0;

		nIndex = strVal.indexOf(strSplit);
		if(nIndex < 0)
			strArray.add(strVal);
		else
		{
			nCnt = 0;
			while(nIndex >= 0)
			{
				strArray.add(strVal.substring(0, nIndex));
				strVal = strVal.substring(nIndex+strSplit.length());
				nIndex = strVal.indexOf(strSplit);
				if(nIndex < 0 && strVal.length() > 0)
				{
					strArray.add(strVal.substring(0, strVal.length()));
					nCnt++;
				}

				nCnt++;
			}
		}


		return nCnt;
	}

	public static String RemoveComma(String strVal)
	{
		StringBuffer strRet = new StringBuffer();
		int nSize = strVal.length();

		for(int i=0; i<nSize; i++)
		{
			if(strVal.charAt(i) != ',')
			{
				strRet.append(strVal.charAt(i));
			}
		}

		return strRet.toString();
	}

	public static byte[] SetTRByte(byte[] byBuf, String strVal, int nStart, int nSize, boolean bHangul)
	{
		String strBuf;
		byte[] byBuf2 = new byte[0];

		// Hangul text is encoded as KSC5601 and written byte by byte, cut or space-padded to nSize
		// bytes; if the encoding is unavailable, the field is filled with spaces.
		if(bHangul)
		{
			try {
				byBuf2 = strVal.getBytes("KSC5601");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			for(int i=0; i<nSize; i++)
			{
				if (i < byBuf2.length)
					byBuf[nStart + i] = byBuf2[i];
				else
					byBuf[nStart +i] = ' ';
			}
		}
		else
		{
			// Other text is first cut or padded to nSize chars, then each char is stored as its
			// low 8 bits.
			strBuf = AxisAnyTimeFunction.ConvertStringToNString(strVal, nSize);

			for(int i=0; i<nSize; i++)
			{
				if(strBuf.charAt(i) == ' ')
				{
					byBuf[nStart + i] = ' ';
				}
				else
				{
					byBuf[nStart + i] = (byte)strBuf.charAt(i);
				}
			}
		}

		return byBuf;
	}


	public static double StringToDouble(String strVal)
	{
		// Empty input gives 0. A leading dot gets a 0 in front, a leading plus is dropped, and
		// anything parseDouble rejects throws NumberFormatException. Unlike StringToInt, no
		// trimming happens.
		if(strVal.length() <= 0) return 0;

		double dRet = 0;
		char symbol = strVal.charAt(0);

		if('.' == symbol)
			strVal = "0" + strVal;


		if(symbol == '+')
			strVal = strVal.substring(1);

		dRet = Double.parseDouble(strVal);

		return dRet;
	}
	public static int StringToInt(String strVal)
	{
		int nRet = 0;
		strVal = strVal.trim();

		if(strVal.length() <= 0) return 0;

		// The fraction is dropped, not rounded: " +12.9 " becomes 12.
		if(strVal.indexOf('.') > 0)
		{
			strVal = strVal.substring(0, strVal.indexOf('.'));
		}

		if(strVal.charAt(0) == '+')
			strVal = strVal.substring(1);

		nRet = Integer.parseInt(strVal);

		return nRet;
	}
	
	public static String convertDoubletoString(byte[] bybuf)
	{
		String strRet = "";
		ByteBuffer bufDouble = ByteBuffer.allocate(Double.SIZE/8);
		bufDouble = ByteBuffer.wrap(bybuf);
		// Reads the first 8 bytes of bybuf as a big-endian double, ByteBuffer's default order, and
		// prints it with six decimals.
		double dRet = bufDouble.getDouble();
		
		strRet = String.format("%f", dRet);
		
		return strRet;
	}
	
	public static String convertFloattoString(byte[] bybuf)
	{
		String strRet = "";
		ByteBuffer bufFloat = ByteBuffer.allocate(Double.SIZE/8);
		
		bufFloat = ByteBuffer.wrap(bybuf);
		float fRet = bufFloat.getFloat();
		
		strRet = String.format("%f", fRet);
		
		return strRet;
	}
	
	public static String convertLongtoString(byte[] bybuf)
	{
		String strRet = "";
		ByteBuffer bufLong = ByteBuffer.allocate(Integer.SIZE/8);
		
		bufLong = ByteBuffer.wrap(bybuf);
		// Reads 4 big-endian bytes as a signed int; only positive values get an explicit plus, so
		// 5 gives +5, 0 gives 0 and -5 gives -5.
		int nLong = bufLong.getInt();
		if(nLong > 0)
			strRet = String.format("+%d", nLong);
		else
			strRet = String.format("%d", nLong);
		

		return strRet;
	}
	
	public static String convertShorttoString(byte[] bybuf)
	{
		String strRet = "";
		ByteBuffer bufShort = ByteBuffer.allocate(Short.SIZE/8);	
		
		bufShort = ByteBuffer.wrap(bybuf);
		// Reads 2 big-endian bytes as a signed short.
		short nShort = bufShort.getShort();
		strRet = String.format("%d", nShort);
		
		return strRet;
	}
	
	public static byte[] convertStringtoLongByte(String strVal)
	{
		int nVal = StringToInt(strVal);
		ByteBuffer bufInt = ByteBuffer.allocate(Integer.SIZE/8);
		// Writes the parsed value as 4 big-endian bytes, so "258" gives 00 00 01 02.
		bufInt.putInt(nVal);

		return bufInt.array();
	}
	
	public static byte[] convertStringtoShortByte(String strVal)
	{
		// The cast keeps the low 16 bits, so "70000" is stored as 4464.
		short nVal = (short)StringToInt(strVal);
		ByteBuffer bufShort = ByteBuffer.allocate(Short.SIZE/8);
		bufShort.putShort(nVal);

		return bufShort.array();
	}
	
	public static byte[] convertStringtoULongByte(String strVal)
	{
		Long lVal = (long)StringToInt(strVal);
		ByteBuffer bufLong = ByteBuffer.allocate(Integer.SIZE/8);
		// For any value StringToInt returns, this produces the same 4 bytes as
		// convertStringtoLongByte.
		bufLong.putInt(lVal.intValue());
		return bufLong.array();
	}


	
	public static String convertTimetoString(byte[] bybuf)
	{
		String strRet = "";
		ByteBuffer bufLong = ByteBuffer.allocate(Integer.SIZE/8);
		
		bufLong = ByteBuffer.wrap(bybuf);
		// The mask reads the 4 bytes as unsigned, and %08d left-pads to eight digits: 93000 gives
		// 00093000.
		long lTime = (long)bufLong.getInt() & 0xffffffffL;
		strRet = String.format("%08d", lTime);
		return strRet;
	}
	
	public static String convertULongtoString(byte[] bybuf)
	{
		String strRet = "";
		ByteBuffer bufLong = ByteBuffer.allocate(Integer.SIZE/8);	
		
		bufLong = ByteBuffer.wrap(bybuf);
		// This value is also unsigned, so bytes FF FF FF FF give 4294967295 instead of -1.
		long lTime = (long)bufLong.getInt() & 0xffffffffL;
		strRet = String.format("%d", lTime);
		return strRet;
	}

	public static String getJsonString(JSONObject jsonObj, String strKey)
	{
		String strRet = "";

		if(jsonObj == null || strKey == null || strKey.trim().length() <= 0)
			return strRet;

		// isNull is true for both a missing key and a JSON null, so both yield an empty string;
		// any exception is printed and also leaves the empty string.
		if(jsonObj.isNull(strKey)) return strRet;
		try {
			strRet = jsonObj.getString(strKey).trim();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return strRet;
	}

	public static int getResourseIdByName(String packageName, String classname, String name) {
		int id = 0;

		try {
			Class<?> classes[] = Class.forName(packageName + ".R").getClasses();
			Class<?> desireClass = null;
			for (int i = 0; i < classes.length; ++i)
			{
				// Nested R classes are named like R$string, so the part after $ is compared with
				// classname; 0 is returned when the class or field is not found.
				if (classes[i].getName().split("\\$")[1].equals(classname))
				{
					desireClass = classes[i];
					break;
				}
			}
			if (desireClass != null)
			{
				id = desireClass.getField(name).getInt(desireClass);
			}

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		return id;
	}

	/**
	 * Get the local IP
	 */
	public static String getLocalIpAddress()
	{
		try
		{
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
					en.hasMoreElements();)
			{
				NetworkInterface nif = en.nextElement();
				for (Enumeration<InetAddress> enAddr = nif.getInetAddresses();
						enAddr.hasMoreElements();)
				{
					InetAddress inetAddress = enAddr.nextElement();
					// Returns the first non-loopback address in enumeration order, which may be
					// IPv4 or IPv6; an empty string means none was found or listing the interfaces
					// failed.
					if (!inetAddress.isLoopbackAddress())
					{
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
		}
		return "";
	}


	
}
