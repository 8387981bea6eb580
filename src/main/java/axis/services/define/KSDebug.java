/*
 * Static logging helpers over android.util.Log, and every one of them returns at once when
 * shouldLogging is false. printHex writes a byte array as a hex dump of sixteen bytes per row,
 * with hex columns followed by printable characters, using forDigit for the digits and
 * isISOControl to turn control bytes into dots.
 */
package axis.services.define;

import android.util.Log;

public class KSDebug {
	
	public static boolean shouldLoggingRts = true;
	public static boolean shouldLogging  = true;
	public static String LOGKEY 	=	"debug";
	
    /*****************************************************************
     * 메시지를 로그로 출력한다.
     * @param msg String 로그메세지
     * @return void
     *****************************************************************/    

	public static void print_log(String msg)
    {
		if(!shouldLogging) {return;}
    	
		// Uses the fixed tag debug rather than LOGKEY, so changing LOGKEY does not move these
		// lines.
		Log.v("debug", "\n> Platform log =====================================================");
		Log.v("debug", msg);
		Log.v("debug", "> end ==============================================================\n");
    }


	public static void print_log(String header,String msg)
	{
		if(!shouldLogging){return;}
		
		Log.d(header,msg);
	}

	public static void printHex(String header, byte[] in_ba)
	{
		if(!shouldLogging){return;}
		Log.v(LOGKEY,header);
		printHex(in_ba);
	}
	
	public static void printHex(byte [] in_ba)
	{
		if(!shouldLogging) {return;}
		
		int in_ba_length = in_ba.length;
		int num_of_lines = in_ba_length / 16;

		Log.v(LOGKEY,in_ba.length + "bytes");
		Log.v(LOGKEY,"> 00 01 02 03 04 05 06 07 08 09 10 11 12 13 14 15    0123456789abcdef");
		Log.v(LOGKEY,"> ===============================================    ================");
		
		// The loop runs num_of_lines + 1 times: 20 bytes give rows of 16 and 4, while exactly 32
		// bytes give two full rows plus one empty row.
		for (int line = 0; line <= num_of_lines; line ++)
		{
			StringBuffer line_str_buff = new StringBuffer(83);
			int cur_line;
			int line_length = 16;
			cur_line = line * line_length;
			line_length = Math.min(line_length, in_ba_length - cur_line);

			for (int i = 0; i < line_length; i++) {
				int i_index = cur_line + i;

				char ch = forDigit((in_ba[i_index] >> 4) & 0xF, 16);
				char cl = forDigit(in_ba[i_index] & 0xF, 16);

				line_str_buff.append(Character.toUpperCase(ch));
				line_str_buff.append(Character.toUpperCase(cl));
				line_str_buff.append(' ');
			}

			// Appends 17 - line_length blanks of three spaces each, so the printable column lines
			// up with the header: a full row gets one blank, a 4-byte row gets thirteen.
			for (int i = 16; i >= line_length; i--)
			{
				line_str_buff.append("   ");
			}

			for (int ascii = 0; ascii < line_length; ascii++)
			{
				int ascii_index = cur_line +  ascii;
				// A negative byte sign-extends to a char above 0x9F, so it is appended as is
				// rather than as a dot.
				if(isISOControl((char)in_ba[ascii_index])){
					line_str_buff.append('.');
				}
				else{
					line_str_buff.append((char)in_ba[ascii_index]);
				}
			}
			
			Log.v(LOGKEY,"> " +  line_str_buff);
		}
	}
	
	public static char forDigit(int digit, int radix) {
		if ((digit >= radix) || (digit < 0) || (radix < 2) || (radix > 36)) {
			return (char)0;
		}

		if (digit < 10) {
			return (char)('0' + digit);
		} else {
			return (char)('a' + digit - 10);
		}
	}

	public static boolean isISOControl(char ch) {
		if (ch <= 0x9F)
		{
			if (ch <= 0x1F || ch >= 0x7F)
			 {
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}

}
