package axis.services.auth;

import axis.services.define.piAxisEncrypt;

/**
 * Stand-in for the session encryption module, which can't be had here: it has no cipher, so
 * the handshake fails (-1) and nothing is encrypted or decrypted (null). The stand-in server
 * never asks for encryption.
 */
public class AxisEncrypt implements piAxisEncrypt {
	@Override
	public int onEncrypt(byte[] in, byte[] out, int session) {
		return -1;
	}

	@Override
	public byte[] encrypt(byte[] data, int session) {
		return null;
	}

	@Override
	public byte[] decrypt(byte[] data, int session) {
		return null;
	}

	@Override
	public void free() {
	}
}
