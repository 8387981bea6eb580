// Part of the stand-in for the app's servers: fixed-width MS949 fields, as the app's TR layouts
// and LoginFlow read them.
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Arrays;

class Text {
	static final Charset MS949 = Charset.forName("MS949");

	/** The field at off, decoded and trimmed; "" where the data is shorter. */
	static String get(byte[] src, int off, int len) {
		if (off >= src.length)
			return "";
		return new String(src, off, Math.min(len, src.length - off), MS949).replace('\0', ' ').trim();
	}

	/** Writes value into width bytes at off, cut at width (never inside a character), padded with spaces. */
	static void put(byte[] dst, int off, int width, String value) {
		byte[] bytes = value == null ? new byte[0] : value.getBytes(MS949);
		for (int n = value == null ? 0 : value.length(); bytes.length > width; n--)
			bytes = value.substring(0, n - 1).getBytes(MS949);
		Arrays.fill(dst, off, off + width, (byte) ' ');
		System.arraycopy(bytes, 0, dst, off, Math.min(width, bytes.length));
	}

	/** Appends value as a field of width bytes. */
	static void add(ByteArrayOutputStream out, String value, int width) {
		byte[] field = new byte[width];
		put(field, 0, width, value);
		out.write(field, 0, width);
	}
}
