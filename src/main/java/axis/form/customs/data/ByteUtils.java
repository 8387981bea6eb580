/*
 * Converts between Java strings and fixed-width byte fields. SetTRByte writes a string into a slot
 * of a byte array, padded with spaces, and relies on ConvertStringToNString in the non-KSC case.
 * getSubByteToString reads a slot back as MS949 text.
 */
package axis.form.customs.data;

import java.io.UnsupportedEncodingException;

public class ByteUtils {
	/**
	 * Pads with spaces or truncates to exactly length chars; "AB" with 4 gives "AB  ", and "ABCDE"
	 * with 3 gives "ABC".
	 */
	public static String ConvertStringToNString(String srcString, int length) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < length; i++) {
			if (srcString.length() <= i) {
				buffer.append(' ');
			} else {
				buffer.append(srcString.charAt(i));
			}
		}
		return buffer.toString();
	}

	/**
	 * Fills exactly length bytes starting at start and returns the same array. Encoded bytes
	 * beyond length are dropped, and a shorter source is padded with spaces.
	 */
	public static byte[] SetTRByte(byte[] Str, String src, int start, int length, boolean isKscLocale) {
		if (isKscLocale) {
			byte[] bt2 = new byte[0]; 
			try {
				bt2 = src.getBytes("KSC5601");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
            
			for (int i = 0; i < length; i++) { 
				if (i < bt2.length) {
					Str[start + i] = bt2[i];
				} else {
					Str[start + i] = ' ';
				}
			}
		} else { 
			String strTemp = ConvertStringToNString(src, length);
			for (int i = 0; i < length; i++) {
				if (strTemp.charAt(i) == ' ') {
					Str[start + i] = ' ';
				} else {
					// Only the low 8 bits of each char are kept.
					Str[start + i] = (byte) strTemp.charAt(i);
				}
			}
		}
		return Str;
	}

	public static String getSubByteToString(byte[] bt, int Pos, int Len) {
		// Returns null when Len is below 1 or the slot runs past the array end; for example, a
		// 10-byte array with Pos 8 and Len 3 gives null.
		if (bt.length < Pos + Len || Len < 1) {
			return null;
		}
		byte[] bt2 = new byte[Len];
		for (int i = Pos; i < Pos + Len; i++) {
			bt2[i - Pos] = bt[i];
		}
		try {
			return new String(bt2, "MS949");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
}
