package axis.core.define;

/**
 * The 6-byte header in front of each real-time record: 0 tag ('I' 73 field list, 'D' 68 data),
 * 1 style, 2 listId (unsigned), 3-5 size of the record that follows (big-endian unsigned).
 */
public class HeaderParser {
	public int tag;
	public int style;
	public int listId;
	public int size;

	public void parse(byte[] src, int off) {
		tag = src[off];
		style = src[off + 1] & 0xff;
		listId = src[off + 2] & 0xff;
		size = ((src[off + 3] & 0xff) << 16) | ((src[off + 4] & 0xff) << 8) | (src[off + 5] & 0xff);
	}
}
