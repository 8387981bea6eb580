/*
 * Byte-array helpers: copy and fill wrappers over the JDK calls, and string and byte conversions
 * in AxisEnvironments.charsetName that fall back to the platform default charset when that name is
 * unsupported.
 */
package axis.common.util;

import axis.common.AxisEnvironments;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class axMisc
{
   axMisc()
   {
   }

   /**
    * Destination comes first, unlike System.arraycopy, whose argument order it swaps.
    */
   public static void copyMemory(byte[] pDest, int offsetDest, byte[] pSrc, int offsetSrc, int length)
   {
      System.arraycopy(pSrc, offsetSrc, pDest, offsetDest, length);
   }
   /**
    * The third argument is a count, not an end index: startPos 4 and endPos 3 fill indices 4, 5
    * and 6.
    */
   public static void fillMemory(byte[] pDest, int startPos, int endPos, byte value)
   {
      Arrays.fill(pDest, startPos, endPos+startPos, value);
   }
   
	public static byte[] getBytes(String string) {
		byte[] bytes = null;
		try {
			bytes = string.getBytes(AxisEnvironments.charsetName);
		} catch (UnsupportedEncodingException e) {
			bytes = string.getBytes();
			e.printStackTrace();
		}
		return bytes;
	}

	/**
	 * Returns an empty string when building the string throws StringIndexOutOfBoundsException.
	 */
	public static String getString(byte[] pSrc, int offset, int length) {
		String str = "";

		try {
			str = new String(pSrc, offset, length, AxisEnvironments.charsetName);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			try {
				str = new String(pSrc, offset, length);
			} catch (java.lang.StringIndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		} catch (java.lang.StringIndexOutOfBoundsException e) {
			e.printStackTrace();
		}

		return str;
	}
}
