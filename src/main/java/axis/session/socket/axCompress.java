package axis.session.socket;

import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Frame payload compression (level bit 2 of the frame header): zlib through java.util.zip on
 * both sides. Each call returns the number of bytes written to dst, or -1 when the result does
 * not fit in cap or the input is not a complete zlib stream.
 */
public class axCompress {
	private static axCompress instance = null;

	public static synchronized axCompress getInstance() {
		if (instance == null)
			instance = new axCompress();
		return instance;
	}

	public int axCompress(byte[] src, int len, byte[] dst, int cap) {
		Deflater deflater = new Deflater();
		deflater.setInput(src, 0, len);
		deflater.finish();
		int size = deflater.deflate(dst, 0, cap);
		boolean done = deflater.finished();
		deflater.end();
		return done ? size : -1;
	}

	public int axDecompress(byte[] src, int len, byte[] dst, int cap) {
		Inflater inflater = new Inflater();
		inflater.setInput(src, 0, len);
		try {
			int size = inflater.inflate(dst, 0, cap);
			return inflater.finished() ? size : -1;
		} catch (DataFormatException e) {
			return -1;
		} finally {
			inflater.end();
		}
	}
}
