package axis.services.define;

/**
 * Interface of the session encryption module (handshake "AXISENCX" when the sign-on reply asks
 * for it), a bank-style module that can't be had here; see the stand-in AxisEncrypt.
 */
public interface piAxisEncrypt {
	/** One handshake step: -1 error, 0 done, more than 0 the number of bytes in out to send. */
	int onEncrypt(byte[] in, byte[] out, int session);

	byte[] encrypt(byte[] data, int session);

	byte[] decrypt(byte[] data, int session);

	void free();
}
