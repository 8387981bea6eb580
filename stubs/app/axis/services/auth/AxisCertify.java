package axis.services.auth;

import android.content.Context;

import axis.services.define.piAxisCertify;

/**
 * Stand-in for the public-certificate module, which can't be had here: it holds no certificate,
 * so the handshake and every signing fail. The stand-in server never asks for a certificate.
 */
public class AxisCertify implements piAxisCertify {
	public AxisCertify(Context context) {
	}

	@Override
	public byte[] onCertify(byte[] in, int size, String user, int session) {
		return null;
	}

	@Override
	public boolean certifyErr(String message) {
		return false;
	}

	@Override
	public void certifyId(byte[] data) {
	}

	@Override
	public int certify(byte[] in, byte[] out, int mode) {
		return -1;
	}

	@Override
	public void certifyEx() {
	}

	@Override
	public void setOnCertifyEventListener(OnCertifyEventListener listener) {
	}
}
