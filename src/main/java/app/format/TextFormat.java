/*
 * Static helpers that move text between Java strings, char arrays and fixed-width byte buffers,
 * and that shape numeric strings for display on Android TextViews. Byte-level helpers copy, pad,
 * search for delimiter bytes and split buffers, decoding pieces through GetString, which uses
 * MS949 when its flag is set. The string formatters group digits with commas through FormatComma,
 * which most other formatters and every Set...Text method call. The Set...Text methods read a
 * leading sign or code character, pick the text and a colour, and write both to the given view. No
 * state is shared beyond one constant, so calls can be made in any order.
 */
package app.format;

import android.graphics.Color;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class TextFormat {

	/**
	 * Code point of '0', subtracted in CharArrayToInt to turn digit characters into their values.
	 */
	final private static int ASCII_ZERO = 48;

	/**
	 * Null gives "". A leading minus is held aside, a "0" is put before a leading dot, then the
	 * sign is put back, so "-.5" gives "-0.5" and ".25" gives "0.25".
	 */
	public static String AddZero(String s) {
		String beforeS = "";
		if (s == null)
			return "";

		if (s.charAt(0) == '-') {
			beforeS = s.substring(0, 1);
			s = s.substring(1);
		}

		if (s.length() > 0) {
			if (s.charAt(0) == '.') {
				beforeS += "0";
			}
		}

		s = beforeS + s;

		return s;
	}

	/**
	 * Returns a new array holding buffer[startIndex] up to but not including buffer[endIndex].
	 */
	public static byte[] AllocMemCopy(byte[] buffer, int startIndex, int endIndex) {
		byte[] returnbuf = new byte[endIndex - startIndex];
		for (int i = 0; i + startIndex < endIndex; i++) {
			returnbuf[i] = buffer[i + startIndex];
		}
		return returnbuf;
	}

	/**
	 * Raw byte values are weighted by powers of ten; no '0' is subtracted. The break fires when
	 * startIndex + length runs past buffer.length, and then 0 is returned.
	 */
	public static int ByteArrayToInt(byte[] buffer, int startIndex, int length) {
		int retVal = 0;
		int insertIndex = startIndex + length;

		for (int i = startIndex; i < insertIndex; i++) {
			if (insertIndex > buffer.length)
				break;
			// length counts down each pass, so the first byte gets the highest power: bytes
			// {1,2,3} with length 3 give 100 + 20 + 3 = 123.
			retVal += buffer[i] * Math.pow(10, length - 1);
			length--;
		}
		return retVal;
	}

	/**
	 * Each character minus '0' is weighted by a falling power of ten, so "123" from 0 with length
	 * 3 gives 1*100 + 2*10 + 3 = 123.
	 */
	public static int CharArrayToInt(char[] buffer, int startIndex, int length) {
		int retVal = 0;
		int insertIndex = startIndex + length;

		for (int i = startIndex; i < insertIndex; i++) {
			retVal += (buffer[i] - ASCII_ZERO) * Math.pow(10, length - 1);
			length--;
		}
		return retVal;
	}

	/**
	 * Two lowercase hex digits per byte over [startIndex, endIndex); Formatter treats a Byte as
	 * unsigned for %x, so byte -1 gives "ff".
	 */
	public static String ConvertByteToHexa(byte[] buffer, int startIndex, int endIndex) {
		String retVal = "";

		for (int i = startIndex; i < endIndex; i++) {
			retVal += String.format("%02x", buffer[i]);
		}
		return retVal;
	}

	/**
	 * The result has max(buffer.length, size) bytes and is never shorter than buffer: 3 bytes with
	 * size 5 give those 3 bytes then 2 spaces.
	 */
	public static byte[] ConvertByteToNBytes(byte[] buffer, int size) {
		byte[] retval;

		int max = Math.max(buffer.length, size);
		retval = new byte[max];
		for (int i = 0; i < max; i++) {
			if (buffer.length <= i) {
				retval[i] = (byte) ' ';
			} else {
				retval[i] = buffer[i];
			}
		}

		return retval;
	}

	/**
	 * Each char is cast to byte, so only its low 8 bits are kept.
	 */
	public static byte[] ConvertStringToBytes(String s) {
		int len = s.length();
		byte[] buf = new byte[len];
		for (int i = 0; i < len; i++) {
			buf[i] = (byte) s.charAt(i);
		}
		return buf;
	}

	/**
	 * Pads with zero bytes, not spaces, up to Length; a longer string is kept whole.
	 */
	public static byte[] ConvertStringToBytes(String s, int Length) {
		byte[] bytes;

		int max = Math.max(s.length(), Length);
		bytes = new byte[max];
		for (int i = 0; i < max; i++) {
			if (s.length() <= i) {
				bytes[i] = (byte) 0;
			} else {
				bytes[i] = (byte) s.charAt(i);
			}
		}

		return bytes;
	}

	public static char[] ConvertStringToChars(String s) {
		int len = s.length();
		char[] buf = new char[len];
		for (int i = 0; i < len; i++) {
			buf[i] = s.charAt(i);
		}
		return buf;
	}

	/**
	 * Pads with spaces up to Length; a longer string is kept whole.
	 */
	public static char[] ConvertStringToChars(String s, int Length) {
		char[] charbuf;

		int max = Math.max(s.length(), Length);
		charbuf = new char[max];
		for (int i = 0; i < max; i++) {
			if (s.length() <= i) {
				charbuf[i] = ' ';
			} else {
				charbuf[i] = s.charAt(i);
			}
		}

		return charbuf;
	}

	/**
	 * Unlike the array versions this gives exactly length chars, cutting a longer string and
	 * space-padding a shorter one: "ab" with 4 gives "ab  ".
	 */
	public static String ConvertStringToNString(String s, int length) {
		String retString = "";
		for (int i = 0; i < length; i++) {
			if (s.length() <= i) {
				retString += ' ';
			} else {
				retString += s.charAt(i);
			}
		}
		return retString;
	}

	/**
	 * Removes every occurrence of ch; null gives "".
	 */
	public static String DeleteChar(String str, char ch) {
		String strTemp = "";

		if (str == null)
			return "";

		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) != ch) {
				strTemp += str.charAt(i);
			}
		}

		return strTemp;
	}

	public static String DeleteComma(String str) {
		return DeleteChar(str, ',');
	}

	/**
	 * Trims first, then drops at most one leading '+' or '-'.
	 */
	public static java.lang.String DeleteSign(java.lang.String def) {
		def = def.trim();
		String fristbit = def.substring(0, 1);

		if (fristbit.equals("+") || fristbit.equals("-")) {
			def = def.substring(1, def.length());
		}

		return def;
	}

	/**
	 * Drops leading zeros after an optional sign. "-007.5" gives "-7.5"; "000" leaves nothing, so
	 * the result is "0" and the sign is dropped.
	 */
	public static String DeleteZero(String str) {
		String resultString = "";
		String sign = "";

		if (str.length() <= 0)
			return str;

		int i = 0;
		if (str.charAt(0) == '-') {
			sign = "-";
			str = str.substring(1);
		} else if (str.charAt(0) == '+') {
			sign = "+";
			str = str.substring(1);
		}

		for (i = 0; i < str.length(); i++) {
			if (str.charAt(i) == '.') {
				// Step back one so the zero before the dot stays: "00.5" stops at index 2, steps
				// to 1 and gives "0.5".
				if (i > 0)
					i--;
				break;
			} else if (str.charAt(i) != '0') {
				break;
			}
		}
		for (; i < str.length(); i++) {
			resultString += str.charAt(i);
		}
		if (resultString.length() <= 0)
			resultString = "0";
		else
			resultString = sign + resultString;

		return resultString;
	}

	/**
	 * Returns the index of the first byte equal to ch from startIndex, or -10 when none is found
	 * or startIndex is negative. Bytes compare as -128..127, so a ch above 127 never matches.
	 */
	public static int FindChar(byte[] buf, int startIndex, char ch) {
		if (startIndex < 0)
			return -10;
		for (int i = startIndex; i < buf.length; i++) {
			if (buf[i] == ch) {
				return i;
			}
		}
		return -10;
	}

	/**
	 * Index of the first byte with value 10 (line feed) from startIndex, or -1.
	 */
	public static int FindEnd(byte[] buf, int startIndex) {
		for (int i = startIndex; i < buf.length; i++) {
			if (buf[i] == 10) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Decodes from startIndex to the end as MS949, trims, and returns ch's last position in that
	 * trimmed text, so the index counts decoded characters, not bytes of buf. It is -1 when ch is
	 * absent and 0 if decoding throws.
	 */
	public static int FindLastChar(byte[] buf, int startIndex, char ch) {
		String tmp;
		int inx = 0;

		try {
			tmp = GetString(buf, startIndex, buf.length, true).trim();
			inx = tmp.lastIndexOf(ch);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return inx;
	}

	/**
	 * Index of the first byte with value 19 from startIndex, or -1.
	 */
	public static int FindSubSep(byte[] buf, int startIndex) {
		for (int i = startIndex; i < buf.length; i++) {
			if (buf[i] == 19) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Index of the first tab byte (9) from startIndex, or -1.
	 */
	public static int FindTab(byte[] buf, int startIndex) {
		for (int i = startIndex; i < buf.length; i++) {
			if (buf[i] == 9) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Under 10 chars returns str unchanged. From 10 to 17 chars only the first 10 are kept, as
	 * 8-2: "1234567890" gives "12345678-90". From 18 chars up, chars 10-14 and the rest follow as
	 * two more dash-separated groups.
	 */
	public static java.lang.String FormatAccount(java.lang.String str) {
		java.lang.String ret;

		if (str.length() < 10)
			return str;

		ret = str.substring(0, 8) + "-" + str.substring(8, 10);

		if (str.length() < 18)
			return ret;

		ret += "-" + str.substring(10, 15) + "-" + str.substring(15);

		return ret;
	}

	public static java.lang.String FormatComma(int a) {
		return FormatComma("" + a);
	}

	/**
	 * Strings with a dot or at most 3 chars come back unchanged. A comma goes after index i when
	 * (i+1) % 3 equals length % 3, never after the last char or a leading minus. "1234567" has
	 * length % 3 = 1, so commas follow i = 0 and i = 3, giving "1,234,567"; "-12345" gives
	 * "-12,345".
	 */
	public static java.lang.String FormatComma(java.lang.String str) {
		String strTemp = "";
		int length = 0;

		if (str.equals("")) {
			return "";
		}

		if (str.length() <= 3) {
			return str;
		}

		if (str.indexOf('.') != -1) {
			return str;
		}

		length = str.length() % 3;

		for (int i = 0; i < str.length(); i++) {
			if (((i + 1) % 3 == length) && i != (str.length() - 1) && !(i == 0 && str.charAt(0) == '-')) {
				strTemp += str.charAt(i);
				strTemp += ",";
			} else {
				strTemp += str.charAt(i);
			}
		}
		return strTemp;
	}

	/**
	 * Cuts everything from the first dot, then groups: "1234.56" gives "1,234".
	 */
	public static java.lang.String FormatCommaDeleteDot(java.lang.String str) {
		String strTemp = "";
		int length = 0;

		if (str.equals("")) {
			return "";
		}

		if (str.indexOf('.') != -1) {
			str = str.substring(0, str.indexOf('.'));
		}

		if (str.length() <= 3) {
			return str;
		}

		length = str.length() % 3;

		for (int i = 0; i < str.length(); i++) {
			if (((i + 1) % 3 == length) && i != (str.length() - 1) && !(i == 0 && str.charAt(0) == '-')) {
				strTemp += str.charAt(i);
				strTemp += ",";
			} else {
				strTemp += str.charAt(i);
			}
		}
		return strTemp;
	}

	/**
	 * Groups the integer part and keeps the dot plus at most two decimals, cutting without
	 * rounding: "1234.567" gives "1,234.56".
	 */
	public static java.lang.String FormatCommaDot(java.lang.String str) {
		int index = str.indexOf('.');

		if (index == -1) {
			return FormatComma(str);
		}

		String first = str.substring(0, index);
		String last = str.substring(index);

		if (last.length() > 3) {
			return FormatComma(first) + last.substring(0, 3);
		} else {
			return FormatComma(first) + last;
		}

	}

	/**
	 * Strings of 8 or more chars are split 4-2-rest with dots: "12345678" gives "1234.56.78".
	 */
	public static java.lang.String FormatDate(java.lang.String str) {

		if (str.length() < 8)
			return str;

		return str.substring(0, 4) + "." + str.substring(4, 6) + "." + str.substring(6);
	}

	/**
	 * Copies [startIndex, endIndex) into a new array, then decodes it as MS949 when isMKS949 is
	 * set, else with the platform default charset.
	 */
	public static String GetString(byte[] buf, int startIndex, int endIndex, boolean isMKS949) throws UnsupportedEncodingException {

		byte[] bytes = null;
		int i;

		int actLenght = endIndex - startIndex;
		int idx;

		bytes = new byte[actLenght];
		idx = 0;
		for (i = 0; i < actLenght; i++, idx++) {
			bytes[idx] = buf[startIndex + i];
		}
		String returnPacket;

		if (isMKS949) {
			returnPacket = new String(bytes, "MS949");
		} else {
			returnPacket = new String(bytes);
		}
		return returnPacket;
	}

	// steps basedate (yyyyMMdd) back by the given number of days
	public static String GetTradeDate(String basedate, int days) {

		int iyy = 0;
		int imm = 0;
		int idd = 0;
		String retval;

		// The 8-digit string is parsed as one int and split by %100 for day and /100 for month and
		// year.
		iyy = Integer.parseInt(basedate);

		idd = iyy % 100;
		imm = (iyy % 10000) / 100;
		iyy = iyy / 10000;

		// Each step counts one calendar day. Day 1 rolls to the last day of the previous month,
		// and month 1 rolls to month 12 of the previous year. February gets 29 days when the year
		// is divisible by 4, else 28. Zero or negative days return basedate reformatted.
		for (int i = 0; i < days; i++) {

			if (idd == 1) {
				if (imm == 1) {
					iyy--;
					imm = 12;
				} else {
					imm--;
				}
				if (imm == 2) {
					if (iyy % 4 == 0) {
						idd = 29;
					} else {
						idd = 28;
					}
				} else if ((imm == 4) || (imm == 6) || (imm == 9) || (imm == 11)) {
					idd = 30;
				} else {
					idd = 31;
				}
			} else {
				idd--;
			}

		}

		retval = String.format("%04d", iyy);
		retval += String.format("%02d", imm);
		retval += String.format("%02d", idd);

		return retval;
	}


	/**
	 * length is an end index into in, not a count: i runs from inputIndex to length, so inputIndex
	 * 2 and length 5 copy in[2..4] to out[startOutputIndex..+2]. out is written in place and
	 * returned.
	 */
	public static byte[] MemCopy(byte[] out, byte[] in, int startOutputIndex, int inputIndex, int length) {
		int idx = 0;

		for (int i = idx + inputIndex; i < length; i++, idx++) {
			out[startOutputIndex + idx] = in[i];
		}
		return out;
	}

	/**
	 * Same index rules as the byte version, with each byte cast to char.
	 */
	public static char[] MemCopy(char[] out, byte[] in, int startOutputIndex, int startIing, int length) {
		int idx = 0;

		for (int i = idx + startIing; i < length; i++, idx++) {
			out[startOutputIndex + idx] = (char) in[i];
		}

		return out;
	}

	/**
	 * Same index rules as the byte version, for char arrays.
	 */
	public static char[] MemCopy(char[] out, char[] in, int startOutputIndex, int startIing, int length) {
		int idx = 0;

		for (int i = idx + startIing; i < length; i++, idx++) {
			out[startOutputIndex + idx] = in[i];
		}

		return out;
	}

	/**
	 * Returns oldBuffer then newBuffer in a new array. A null oldBuffer gives a copy of newBuffer;
	 * a null newBuffer alone gives an empty array.
	 */
	public static byte[] MergeTwoBytes(byte[] oldBuffer, byte[] newBuffer) {
		if (oldBuffer != null && newBuffer != null) {
			byte[] retVal = new byte[oldBuffer.length + newBuffer.length];

			int idx = 0;
			for (int i = 0; i < oldBuffer.length; i++, idx++) {
				retVal[idx] = oldBuffer[i];
			}
			for (int i = 0; i < newBuffer.length; i++, idx++) {
				retVal[idx] = newBuffer[i];
			}
			return retVal;
		} else if (oldBuffer == null) {
			byte[] retVal = new byte[newBuffer.length];

			for (int i = 0; i < newBuffer.length; i++) {
				retVal[i] = newBuffer[i];
			}
			return retVal;
		} else {
			return new byte[0];
		}
	}

	/**
	 * Splits on charSeperator, decodes each piece as MS949, appends it to charList and returns how
	 * many were added. "a,b" adds "a" and "b" and returns 2. Empty pieces before a separator are
	 * kept, but nothing is added after a trailing separator. With no separator the whole buffer is
	 * one piece.
	 */
	public static int ParsingCharByteArray(byte[] charSeperated, ArrayList<String> charList, char charSeperator) {
		int retval = 0;
		int startIndex = 0;

		try {
			int inx = FindChar(charSeperated, 0, charSeperator);
			if (inx < 0) {
				charList.add(GetString(charSeperated, 0, charSeperated.length, true));
				retval = 1;
			} else {
				while (inx >= 0) {
					charList.add(GetString(charSeperated, startIndex, inx, true));
					startIndex = inx + 1;
					inx = FindChar(charSeperated, startIndex, charSeperator);
					// The last piece has no separator after it, so it is added here only when
					// bytes remain and they decode to a non-empty string.
					if (inx < 0 && startIndex < charSeperated.length) {
						String leftChar = GetString(charSeperated, startIndex, charSeperated.length, true);
						if (leftChar.length() > 0) {
							charList.add(leftChar);
							retval++;
						}
					}
					retval++;
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return retval;
	}

	/**
	 * Same splitting as the byte version on a String: "a,b" adds "a" and "b" and returns 2. With
	 * no separator the whole string, even an empty one, is added and 1 returned.
	 */
	public static int ParsingCharString(String charSeperated, ArrayList<String> charList, char charSeperator) {
		int retval = 0, inx = 0;

		inx = charSeperated.indexOf(charSeperator);

		if (inx >= 0) {
			while (inx >= 0) {
				charList.add(charSeperated.substring(0, inx));
				inx++;
				charSeperated = charSeperated.substring(inx);
				inx = charSeperated.indexOf(charSeperator);
				if (inx < 0 && charSeperated.length() > 0) {
					charList.add(charSeperated.substring(0, charSeperated.length()));
					retval++;
				}
				retval++;
			}
		} else {
			charList.add(charSeperated);
			retval = 1;
		}
		return retval;
	}

	public static int ParsingCharString(String charSeperated, ArrayList<String> charList, String charSeperator) {
		int retval = 0, inx = 0;

		inx = charSeperated.indexOf(charSeperator);

		if (inx >= 0) {
			while (inx >= 0) {
				charList.add(charSeperated.substring(0, inx));
				// Skips the whole separator, so "a::b" split on "::" gives "a" and "b".
				inx += charSeperator.length();
				charSeperated = charSeperated.substring(inx);
				inx = charSeperated.indexOf(charSeperator);
				if (inx < 0 && charSeperated.length() > 0) {
					charList.add(charSeperated.substring(0, charSeperated.length()));
					retval++;
				}
				retval++;
			}
		} else {
			charList.add(charSeperated);
			retval = 1;
		}
		return retval;
	}

	/**
	 * Cuts every trailing '0' and appends "0" if a dot is left last. "12.500" gives "12.5",
	 * "12.000" gives "12.0", "1200" gives "12", and an all-zero string gives "".
	 */
	public static java.lang.String RTrimZero(java.lang.String el) {
		String result = "";

		if (el == null)
			return "";

		for (int i = el.length() - 1; i >= 0; i--) {
			if (el.charAt(i) != '0') {
				if (el.charAt(i) != '0') {
					result = el.substring(0, ++i) + result;
					break;
				} else {
					result = el.charAt(i) + result;
				}
			}
		}

		if (result.length() > 0 && result.charAt(result.length() - 1) == '.') {
			return result + "0";
		}
		return result;
	}

	// leading code: 1, 2 or + shows red, 4, 5 or - blue, 0 or 3 black
	public static void SetDiffText(TextView textView, String str) {
		if (str.length() > 0) {
			char ch = str.charAt(0);
			// Any other first char shows the whole string comma-grouped in black.
			if (('0' <= ch && ch <= '5') || ch == '+' || ch == '-') {
				switch (ch) {
					case '1':
					case '2':
					case '+':
						textView.setText(FormatComma(str.substring(1).trim()));
						textView.setTextColor(Color.RED);
						break;
					case '0':
						// A lone "0" shows as is. "0.00" is kept whole, since dropping its code
						// char would leave ".00".
						if(str.length() == 1){
							textView.setText("0");
						} else {
							if(str.equals("0.00")){
								textView.setText("0.00");
								textView.setTextColor(Color.BLACK);
							} else {
								str = str.substring(1).trim();
								textView.setText(FormatComma(str));
							}
						}
						textView.setTextColor(Color.BLACK);
						break;
					case '3':
						str = str.substring(1).trim();
						textView.setText(FormatComma(str));
						textView.setTextColor(Color.BLACK);
						break;
					case '4':
					case '5':
					case '-':
						textView.setText(FormatComma(str.substring(1).trim()));
						textView.setTextColor(Color.BLUE);
						break;
					default:
						break;
				}
			} else {
				textView.setText(FormatComma(str));
				textView.setTextColor(Color.BLACK);
			}
		} else {
			textView.setText("");
			textView.setTextColor(Color.BLACK);
		}
	}

	/**
	 * With no dot this is SetPriceText. Otherwise the part before the first dot is grouped and the
	 * fraction appended unchanged. A leading '+' or '-' is dropped and picks red or blue; with no
	 * sign the colour is left as it was.
	 */
	public static void SetDotIndexText(TextView textView, String str) {
		int index = str.indexOf('.');
		String first;
		String last;
		char ch;

		if (index == -1) {
			TextFormat.SetPriceText(textView, str);
			return;
		}

		first = str.substring(0, index);
		last = str.substring(index);
		ch = first.charAt(0);

		if (ch == '+' || ch == '-') {
			switch (ch) {
				case '+':
					textView.setText(FormatComma(first.substring(1).trim()) + last);
					textView.setTextColor(Color.RED);
					break;
				case '-':
					textView.setText(FormatComma(first.substring(1).trim()) + last);
					textView.setTextColor(Color.BLUE);
					break;
			}
		} else {
			textView.setText(FormatComma(first) + last);
		}
	}

	/**
	 * Appends '%'. '+' is removed and shown red, '-' is kept in the text and shown blue, and other
	 * values are black. Empty input clears the text and leaves the colour.
	 */
	public static void SetPercentText(TextView textView, String str) {
		if (str.length() > 0) {
			char ch = str.charAt(0);

			if (ch == '+' || ch == '-') {
				switch (ch) {
					case '+':
						if(str.equals("0")){
							str = str.substring(1);
							textView.setTextColor(Color.BLACK);
						} else {
							str = str.substring(1);
							textView.setTextColor(Color.RED);
						}
						str += '%';
						textView.setText(str);
						break;
					case '-':
						str += '%';
						textView.setText(str);
						textView.setTextColor(Color.BLUE);
						break;
					default:
						break;
				}
			} else {
				str += '%';
				textView.setText(str);
				textView.setTextColor(Color.BLACK);
			}
		} else {
			textView.setText("");
		}
	}

	/**
	 * A leading sign is removed before grouping and picks red for '+' or blue for '-'; unsigned
	 * values are black. Empty input clears the text and leaves the colour.
	 */
	public static void SetPriceText(TextView textView, String str) {
		if (str.length() > 0) {
			char ch = str.charAt(0);

			if (ch == '+' || ch == '-') {
				switch (ch) {
					case '+':
						textView.setText(FormatComma(str.substring(1).trim()));
						textView.setTextColor(Color.RED);
						break;
					case '-':
						textView.setText(FormatComma(str.substring(1).trim()));
						textView.setTextColor(Color.BLUE);
						break;
					default:
						break;
				}
			} else {
				textView.setText(FormatComma(str));
				textView.setTextColor(Color.BLACK);
			}
		} else {
			textView.setText("");
		}
	}

	public static void SetPriceTextForInterest(TextView textView, String str) {
		if (str.length() > 0) {
			char ch = str.charAt(0);
			// Unlike SetDiffText, a leading space counts as a code and is black with '0' and '3'.
			// '0' always has its first char dropped, with no special "0" or "0.00" case.
			if (('0' <= ch && ch <= '5') || ch == '+' || ch == '-' || ch == ' ') {
				switch (ch) {
					case '1':
					case '2':
						textView.setText(FormatComma(str.substring(1).trim()));
						textView.setTextColor(Color.RED);
						break;
					case ' ':
					case '0':
					case '3':
						str = str.substring(1).trim();
						textView.setText(FormatComma(str));
						textView.setTextColor(Color.BLACK);
						break;
					case '4':
					case '5':
					case '-':
						textView.setText(FormatComma(str.substring(1).trim()));
						textView.setTextColor(Color.BLUE);
						break;
					case '+':
						textView.setText(FormatComma(str.substring(1).trim()));
						textView.setTextColor(Color.RED);
						break;
					default:
						break;
				}
			} else {
				textView.setText(FormatComma(str));
				textView.setTextColor(Color.BLACK);
			}
		} else {
			textView.setText("");
		}
	}

	/**
	 * '+' is removed and shown red, and '-' is kept and shown blue. Any other value is shown red,
	 * except the exact value "0.00", which is black. A '%' is appended in every case.
	 */
	public static void SetProfitPercentText(TextView textView, String str) {
		if (str.length() > 0) {
			char ch = str.charAt(0);

			switch (ch) {
				case '+':
					str = str.substring(1);
					str += '%';
					textView.setText(str);
					textView.setTextColor(Color.RED);
					break;
				case '-':
					str += '%';
					textView.setText(str);
					textView.setTextColor(Color.BLUE);
					break;
				default:
					if (str.equals("0.00")) {
						str = str.substring(1);
						str += '%';
						textView.setText(str);
						textView.setTextColor(Color.BLACK);
					} else {
						str += '%';
						textView.setText(str);
						textView.setTextColor(Color.RED);
					}
					break;
			}
		} else {
			textView.setText("");
		}
	}

	/**
	 * '+' and '-' are removed and pick red or blue. A leading '0' is shown whole in black. Any
	 * other first char, even a space, is trimmed and shown red.
	 */
	public static void SetProfitText(TextView textView, String str) {
		if (str.length() > 0) {
			char ch = str.charAt(0);

			switch (ch) {
				case '+':
					str = str.substring(1);
					textView.setText(FormatComma(str.trim()));
					textView.setTextColor(Color.RED);
					break;
				case '-':
					textView.setText(FormatComma(str.substring(1).trim()));
					textView.setTextColor(Color.BLUE);
					break;
				case '0':
					textView.setText(FormatComma(str));
					textView.setTextColor(Color.BLACK);
					break;
				default:
					str = str.trim();
					textView.setText(FormatComma(str));
					textView.setTextColor(Color.RED);
					break;
			}
		} else {
			textView.setText("");
		}
	}

	/**
	 * Writes value into buffer[startindex .. startindex+length), cut to length bytes and padded
	 * with spaces. With isMS949 the bytes come from the KSC5601 charset, and if it is unsupported
	 * the field is all spaces; otherwise each char is cast to a byte. The same buffer is returned.
	 */
	public static byte[] SetTRByte(byte[] buffer, String value, int startindex, int length, boolean isMS949) {
		byte[] b = null;
		String tmp;

		if (isMS949) {
			b = new byte[0];
			try {
				b = value.getBytes("KSC5601");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			for (int i = 0; i < length; i++) {
				if (i < b.length) {
					buffer[startindex + i] = b[i];
				} else {
					buffer[startindex + i] = (byte) ' ';
				}
			}
		} else {
			tmp = ConvertStringToNString(value, length);

			for (int i = 0; i < length; i++) {
				if (tmp.charAt(i) == ' ') {
					buffer[startindex + i] = (byte) ' ';
				} else {
					buffer[startindex + i] = (byte) tmp.charAt(i);
				}
			}
		}

		return buffer;
	}

	/**
	 * Keeps the sign outside the grouping: "+1234" gives "+1,234". Empty gives "".
	 */
	public static java.lang.String SignComma(java.lang.String str) {
		if (str.length() > 0) {
			if (str.charAt(0) == '+' || str.charAt(0) == '-') {
				return str.charAt(0) + FormatComma(str.substring(1));
			}
			return FormatComma(str);

		} else {
			return "";
		}
	}

	/**
	 * Groups the part before the first dot, keeps any sign in front and the fraction unchanged:
	 * "-1234.5" gives "-1,234.5". A string that starts with a dot gives "".
	 */
	public static java.lang.String SignCommaDot(java.lang.String str) {
		int index = str.indexOf('.');

		if (index == -1) {
			return FormatComma(str);
		}

		String first = str.substring(0, index);
		String last = str.substring(index);

		if (first.length() > 0) {
			if (first.charAt(0) == '+' || first.charAt(0) == '-') {
				return first.charAt(0) + FormatComma(first.substring(1)) + last;
			}
			return FormatComma(first) + last;

		} else {
			return "";
		}
	}

	/**
	 * Empty gives 0. A leading dot gets a "0" and a leading '+' is removed before
	 * Double.parseDouble.
	 */
	public static double StringToDouble(java.lang.String def) {

		if (def.length() <= 0)
			return 0;

		char sign = def.charAt(0);

		if (def.charAt(0) == '.') {
			def = "0" + def;
		}

		if (sign == '+') {
			def = def.substring(1);
		}

		return Double.parseDouble(def);
	}

	public static int StringToInt(String def) {
		def = def.trim();
		if (def.length() <= 0)
			return 0;
		// A decimal is cut at the dot, so "1.5" gives 1 and "0.00" gives 0.
		if(def.indexOf('.') > 0){
			def = def.substring(0, def.indexOf('.'));
		}

		char sign = def.charAt(0);
		int value;

		// Both signs are removed, so "-12" and "+12" both give 12.
		if (sign == '+' || sign == '-') {
			def = def.substring(1);
		}

		value = Integer.parseInt(def);
		return value;

	}

	/**
	 * True only for an optional leading minus followed by digits: "-5" is true; "-", "+5", "1.5",
	 * "" and null are false. Character.isDigit also accepts non-ASCII Unicode digits.
	 */
	public static boolean isNumber(String s) {
		if (s == null) {
			return false;
		}
		if (s.length() < 1) {
			return false;
		}

		if ((s.length() == 1) && !Character.isDigit(s.charAt(0))) {
			return false;
		}

		for (int i = 0; i < s.length(); i++) {
			if (i == 0 && s.charAt(i) == '-')
				continue;
			if (!Character.isDigit(s.charAt(i))) {
				return false;
			}
		}
		return true;
	}
}
