package axis.services.define;

/**
 * Stand-in for the bank-style ledger module (a common header that the real module writes in front
 * of TRs with OPTION=LEDGER, and reads back from their replies), which can't be had here. This
 * stand-in writes and reads headers of 0 bytes.
 */
public abstract class AxisLedger {
	/** Writes the ledger header at dst[off]; returns its length. */
	public abstract int getLedgerH(byte[] dst, int off);

	/** Consumes the ledger header at src[off]; returns its length. */
	public abstract int setLedgerH(byte[] src, int off, int size);

	public abstract void setDefault(String user, String dept, String term, String name);

	/** Writes the ledger data of the logged-in user into dst: nothing in this stand-in. */
	public static void getLedgerData(byte[] dst, String user, String dept, String term, String name) {
	}
}
