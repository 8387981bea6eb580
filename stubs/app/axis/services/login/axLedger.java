package axis.services.login;

import axis.services.define.AxisLedger;

/**
 * Stand-in for the bank-style ledger module, which can't be had here: headers of 0 bytes.
 */
public class axLedger extends AxisLedger {
	@Override
	public int getLedgerH(byte[] dst, int off) {
		return 0;
	}

	@Override
	public int setLedgerH(byte[] src, int off, int size) {
		return 0;
	}

	@Override
	public void setDefault(String user, String dept, String term, String name) {
	}
}
