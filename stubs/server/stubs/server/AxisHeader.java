// Stand-in for the server side of the app's axis.common.AxisStream: the 24-byte application
// header in front of every data-channel payload, and the 418-byte axSign logon reply.
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * 0 msgK, 1 winK, 2 unit, 3 stat, 4 auxs, 5 trxS, 6-13 trxC (space padded), 14-17 svcN,
 * 18-23 datL as six ASCII digits.
 */
class AxisHeader {
	static final int SIZE = 24;
	static final int SIGN_SIZE = 418;

	byte msgK, winK, unit, stat, auxs, trxS;
	byte[] trxC = new byte[8];
	byte[] svcN = new byte[4];
	int datL;

	/** Reads the header at off; datL -1 when its digits are not a number. */
	static AxisHeader parse(byte[] src, int off) {
		AxisHeader h = new AxisHeader();
		h.msgK = src[off];
		h.winK = src[off + 1];
		h.unit = src[off + 2];
		h.stat = src[off + 3];
		h.auxs = src[off + 4];
		h.trxS = src[off + 5];
		System.arraycopy(src, off + 6, h.trxC, 0, 8);
		System.arraycopy(src, off + 14, h.svcN, 0, 4);
		String digits = new String(src, off + 18, 6, StandardCharsets.ISO_8859_1).trim();
		h.datL = digits.matches("\\d{1,6}") ? Integer.parseInt(digits) : -1;
		return h;
	}

	String trx() {
		return new String(trxC, StandardCharsets.ISO_8859_1).replace('\0', ' ').trim();
	}

	/** This header (as an echo of the request) in front of data; stat keeps no request bits. */
	byte[] reply(byte[] data) {
		byte[] packet = new byte[SIZE + data.length];
		packet[0] = msgK;
		packet[1] = winK;
		packet[2] = unit;
		packet[3] = 0;
		packet[4] = 0;
		packet[5] = trxS;
		System.arraycopy(trxC, 0, packet, 6, 8);
		System.arraycopy(svcN, 0, packet, 14, 4);
		System.arraycopy(String.format("%06d", data.length).getBytes(StandardCharsets.ISO_8859_1), 0, packet, 18, 6);
		System.arraycopy(data, 0, packet, SIZE, data.length);
		return packet;
	}

	/**
	 * axSign: 0 signK, 1 flag, 2-13 sign, 14-33 name, 34-41 termN, 42-44 trx, 45-114 guide,
	 * 115-306 infox, 307-417 reserved; all text space padded.
	 */
	static byte[] sign(int signK, String sign, String name, String timeout, String guide, String infox) {
		byte[] s = new byte[SIGN_SIZE];
		Arrays.fill(s, (byte) ' ');
		s[0] = (byte) signK;
		s[1] = 0; // no encryption, no certificate
		Text.put(s, 2, 12, sign);
		Text.put(s, 14, 20, name);
		Text.put(s, 42, 3, timeout);
		Text.put(s, 45, 70, guide);
		Text.put(s, 115, 192, infox);
		return s;
	}
}
