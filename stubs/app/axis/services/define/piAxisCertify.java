package axis.services.define;

/**
 * Interface of the certificate module (handshake "AXISENCA" and signing of TRs with OPTION=CA),
 * a bank-style public-certificate module that can't be had here; see the stand-in AxisCertify.
 */
public interface piAxisCertify {
	interface OnCertifyEventListener {
		void OnCertify(int status, Object obj, int siz, int sesId);
	}

	/** The next handshake message to send; null on error, empty when done. */
	byte[] onCertify(byte[] in, int size, String user, int session);

	/** True when the server text reports a certificate error that the module handled. */
	boolean certifyErr(String message);

	void certifyId(byte[] data);

	/** Signs in into out; returns the length written, or 0 or less on failure. */
	int certify(byte[] in, byte[] out, int mode);

	void certifyEx();

	void setOnCertifyEventListener(OnCertifyEventListener listener);
}
