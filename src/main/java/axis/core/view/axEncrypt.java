package axis.core.view;

/**
 * The form/TR-layout and SYSTEM string cipher. The files the project ships are plain, so every
 * call answers -1 ("not encrypted"), which makes the callers use the bytes as they are.
 */
public class axEncrypt {
	private static axEncrypt instance = null;

	public static synchronized axEncrypt getInstance() {
		if (instance == null)
			instance = new axEncrypt();
		return instance;
	}

	public int axdecrypt(byte[] src, int len, byte[] dst) {
		return -1;
	}

	public int axencrypt(byte[] src, int len, byte[] dst) {
		return -1;
	}
}
