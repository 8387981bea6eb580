package axis.core.define;

import axis.common.util.typeChange;

/**
 * The 3-byte header of an aux (flags 7) packet: an error code as 3 ASCII digits.
 */
public class PacketHeaderReader {
	public int error;

	public PacketHeaderReader(byte[] src) {
		error = typeChange.getInt(new String(src, 0, 3));
	}
}
