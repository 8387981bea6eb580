package axis.common;

import axis.common.util.typeChange;

import java.util.Arrays;

/**
 * The application header in front of every data-channel payload (24 bytes):
 * <pre>
 *  0      msgK   message kind (32 TR, 34 TAB TR, 38 object TR, -126 logon, ...)
 *  1      winK   work (window) id
 *  2      unit   view id or key slot
 *  3      stat   bits: 2 encrypted, 8 more pieces follow, 0x80 an axAux precedes the data
 *  4      auxs   option bits
 *  5      trxS   send key, echoed by the server
 *  6-13   trxC   TR code, 8 bytes, space padded
 *  14-17  svcN   service name, 4 bytes
 *  18-23  datL   payload length, 6 ASCII digits ("%06d")
 * </pre>
 * axAux (10 bytes): 0 type, 1-4 reserved (spaces), 5-9 datL as 5 ASCII digits.
 * axSign (418 bytes): 0 signK, 1 flag, 2-13 sign, 14-33 name, 34-41 termN, 42-44 trx,
 * 45-114 guide, 115-306 infox, 307-417 reserved.
 */
public class AxisStream {
	public byte msgK;
	public byte winK;
	public byte unit;
	public byte stat;
	public byte auxs;
	public byte trxS;
	public byte[] trxC = spaces(8);
	public byte[] svcN = spaces(4);
	public int datL;

	public void makeAxisH(byte[] dst) {
		dst[0] = msgK;
		dst[1] = winK;
		dst[2] = unit;
		dst[3] = stat;
		dst[4] = auxs;
		dst[5] = trxS;
		System.arraycopy(trxC, 0, dst, 6, 8);
		System.arraycopy(svcN, 0, dst, 14, 4);
		putDigits(dst, 18, 6, datL);
	}

	public void constructAxisH(byte[] src, int off) {
		msgK = src[off];
		winK = src[off + 1];
		unit = src[off + 2];
		stat = src[off + 3];
		auxs = src[off + 4];
		trxS = src[off + 5];
		System.arraycopy(src, off + 6, trxC, 0, 8);
		System.arraycopy(src, off + 14, svcN, 0, 4);
		datL = getDigits(src, off + 18, 6);
	}

	public static class axAux {
		public byte type;
		public int datL;

		public axAux(byte[] src, int off) {
			type = src[off];
			datL = getDigits(src, off + 5, 5);
		}
	}

	public static class axSign {
		public byte signK;
		public byte flag;
		public byte[] sign = new byte[12];
		public byte[] name = new byte[20];
		public byte[] termN = new byte[8];
		public byte[] trx = new byte[3];
		public byte[] guide = new byte[70];
		public byte[] infox = new byte[192];

		public axSign(byte[] src, int off) {
			signK = src[off];
			flag = src[off + 1];
			System.arraycopy(src, off + 2, sign, 0, 12);
			System.arraycopy(src, off + 14, name, 0, 20);
			System.arraycopy(src, off + 34, termN, 0, 8);
			System.arraycopy(src, off + 42, trx, 0, 3);
			System.arraycopy(src, off + 45, guide, 0, 70);
			System.arraycopy(src, off + 115, infox, 0, 192);
		}
	}

	private static byte[] spaces(int n) {
		byte[] b = new byte[n];
		Arrays.fill(b, (byte) ' ');
		return b;
	}

	private static void putDigits(byte[] dst, int off, int width, int value) {
		String s = String.format("%0" + width + "d", value);
		for (int i = 0; i < width; i++)
			dst[off + i] = (byte) s.charAt(i);
	}

	/** A blank or non-numeric field reads as 0. */
	private static int getDigits(byte[] src, int off, int width) {
		return typeChange.getInt(new String(src, off, width));
	}
}
