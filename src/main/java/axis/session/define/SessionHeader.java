/*
 * Maps fixed-layout byte frames to fields: SessionHeader decodes a 12-byte header, and the nested
 * SessionRecord converts a 150-byte record both ways with parse and serialize. The header count
 * and the record number travel as five ASCII decimal characters, and the other fields are copied
 * byte for byte. The constants are plain byte values for those fields, and several values repeat
 * under different names.
 */
package axis.session.define;

import axis.common.util.axMisc;

public class SessionHeader {
	
	public static final byte  KIND_ONE            =        1;
	public static final byte  KIND_TWO            =        2;
	public static final byte  KIND_THREE          =        3;
	public static final byte  KIND_FOUR           =        4;
	public static final byte  KIND_FIVE           =        5;
	
	
	public static final byte  KIND_NEG2           =       -2;
	
	public static final byte  LEVEL_ONE           =        1;
	public static final byte  LEVEL_TWO           =        2;
	public static final byte  LEVEL_FOUR          =        4;
	public static final byte  LEVEL_FIVE          =        5;
	public static final byte  LEVEL_SIX           =        6;
	public static final byte  LEVEL_SEVEN         =        7;
	public static final byte  LEVEL_EIGHT         =        8;
	public static final byte  LEVEL_NINE          =        9;
	public static final byte  LEVEL_TEN           =        10;
	
	
	public static final byte  FLAG_BIT1           =        0x02;
	public static final byte  FLAG_BIT2           =        0x04;
	public static final byte  FLAG_BIT3           =        0x08;
	
	public static final byte  FLAG_BIT5           =        0x20;
	public static final byte  FLAG_BIT6           =        0x40;
	
	/**
	 * CODE_NEG103B and CODE_NEG103 hold the same value, and both codes reappear in SessionRecord
	 * as REC_CODE_A and REC_CODE_B.
	 */
	public static final byte  CODE_NEG103B        =       -103;
	public static final byte  CODE_NEG112         =       -112;
	public static final byte  CODE_NEG103         =       -103;
	
	public static final byte  MODE_NONE           =         0;
	public static final byte  MODE_ALL            =        -1;
	public static final byte  MODE_ONE            =         1;
	public static final byte  MODE_NEG2           =        -2;
	
	public byte[]   code = new byte[2];
	public byte     type;
	public byte     flags;
	public byte     level;
	/**
	 * Has five slots, but parse fills only the first two, so the rest stay zero chars.
	 */
	public char[]   tag = new char[5];
	public int      count;
	
	
	public static class SessionRecord
	{
		public static final byte  REC_KIND_MIN        =     -128;
		public static final byte  REC_KIND_THREE      =        3;
		public static final byte  REC_KIND_FOUR       =        4;
		
		
		public static final byte  REC_TYPE_ONE        =        1;
		public static final byte  REC_TYPE_TWO        =        2;
		public static final byte  REC_TYPE_THREE      =        3;
		public static final byte  REC_TYPE_FOUR       =        4;
		
		public static final byte  REC_FLAG_ONE        =        1;
		public static final byte  REC_FLAG_TWO        =        2;
		public static final byte  REC_FLAG_THREE      =        3;
		public static final byte  REC_FLAG_FOUR       =        4;
		public static final byte  REC_FLAG_FIVE       =        5;
		
		public static final byte  REC_LEVEL_MIN       =     -128;
		public static final byte  REC_LEVEL_MIN1      =     -127;
		public static final byte  REC_LEVEL_MIN2      =     -126;
		public static final byte  REC_LEVEL_MIN3      =     -125;
		
		public static final byte  REC_CODE_A          =     -112;
		public static final byte  REC_CODE_B          =     -103;
		
		public static final byte  REC_OPT_ONE         =        1;
		public static final byte  REC_OPT_TWO         =        2;
		public static final byte  REC_OPT_FOUR        =        4;
		public static final byte  REC_OPT_SIXTEEN     =       16;
		public static final byte  REC_OPT_THIRTYTWO   =       32;
		
		public static final byte  REC_MASK_ONE        =        1;
		public static final byte  REC_MASK_TWO        =        2;
		
		public byte   kind;
		public byte   mode;
		public byte   status;
		public byte   option;
		
		/**
		 * parse and serialize rely on these fixed sizes; replacing key or extra with shorter
		 * arrays would make them throw.
		 */
		public byte[] key = new byte[8];
		public String text = null;
		public byte[] extra = new byte[4];
		
		public int    number = 0;
		
		public SessionRecord(){
           
		}
		public SessionRecord(byte[] serialByteArray){
			parse(serialByteArray);
		}
		// 150-byte record: 4 header bytes, key(8), text(129), extra(4), number(5)
		public void parse(byte[] serialByteArray)
		{
			kind = serialByteArray[0];
			mode = serialByteArray[1];
			status = serialByteArray[2];
			option = serialByteArray[3];
		
			// Bytes 12 through 140 are decoded with the platform default charset and are not cut
			// at a NUL, so any zero bytes stay in text as NUL characters.
			text = new String(serialByteArray, 12, 129);
			
			for(int i = 0 ; i <8; i++){
				key[i] = serialByteArray[i + 4];
			}
			
			for(int i=0; i<4; i++){
				extra[i] = serialByteArray[i + 141];
			}
		
			// The five bytes at 145 to 149 are trimmed and parsed, so 00042 gives 42; blank or
			// non-numeric text leaves number at 0.
			String numberStr = new String(serialByteArray, 145, 5).trim();
			if(numberStr.length() > 0 ){
				try{
					number 	= Integer.parseInt(numberStr);
					return;
				}catch(NumberFormatException ex){
				}
			}
			number = 0;
		}
		
		public void serialize(byte[] serialArray){
			// Every index written is below 150, so serialArray must hold at least 150 bytes; the
			// first 150 are filled before any field is copied in.
			axMisc.fillMemory(serialArray, 0, 150, (byte)0);
			serialArray[0] = kind;
			serialArray[1] = mode;
			serialArray[2] = status;
			serialArray[3] = option;
			for(int i = 0 ; i <8; i++){
				serialArray[i +4] = key[i];
			}
			
			if(text != null && text.length() > 0) { 
				byte[] textBytes = axMisc.getBytes(text);
				// The text is cut to 129 bytes so it cannot reach the extra field at 141.
				int copySize = Math.min(129, textBytes.length);
				for(int i =0; i < copySize; i ++ ){
					serialArray[i + 12] = textBytes[i];
				}
			}
			for(int i=0; i<4; i++){
				serialArray[i + 141] = extra[i];
			}
			// Zero-padded to width five, so 42 becomes 00042. Only the first five characters are
			// copied, so number must stay within -9999 to 99999 to read back unchanged.
			String numberStr =	String.format("%05d", number);
			for(int i =0 ; i < 5; i++){
				serialArray[i + 145] = (byte)numberStr.charAt(i);
			}
		}
	}
	
	public SessionHeader(){}
	
	public SessionHeader(byte[]serialByteArray){
		parse(serialByteArray);
	}
	
	/**
	 * Needs at least 12 bytes: code at 0 and 1, type, flags and level at 2 to 4, tag at 5 and 6,
	 * and count as five ASCII characters at 7 to 11.
	 */
	public void parse(byte[] serialByteArray)
	{
		for(int i =0; i < 2; i++){
			code[i] =serialByteArray[i +0];
		}
		type = serialByteArray[2];
		flags = serialByteArray[3];
		level = serialByteArray[4];
		for(int i =0; i <2; i ++){
			tag[i] = (char)serialByteArray[i+5];
		}
		// A blank or non-numeric count becomes -1, which the reader drops as a bad frame.
		String countStr = new String(serialByteArray,7,5);
		countStr = countStr.trim();
		try {
			count = Integer.parseInt(countStr);
		} catch (NumberFormatException e) {
			count = -1;
		}
	}
	
}
