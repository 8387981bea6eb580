/*
 * Cuts a byte buffer into consecutive FixedRecord entries kept in order, and applies a 20-entry
 * limit to new codes.
 */
package app.market.data;

import java.util.ArrayList;

public class FixedRecordList
{
	private ArrayList<FixedRecord> records = new ArrayList<FixedRecord>();

	public FixedRecordList() {
		this.clearRecords();
	}

	public FixedRecordList(byte[] buf, int index) {
		this.clearRecords();
		this.set(buf, index);
	}

	private void clearRecords() {
		this.records.clear();
	}

	public void clear() {
		this.records.clear();
	}

	public FixedRecord get(int position) {
		FixedRecord rec = null;

		if (this.records != null && this.records.size() > 0)
			rec = this.records.get(position);
		return rec;
	}

	/**
	 * True when any stored code contains the trimmed argument as a substring, so a short code
	 * matches a longer one; otherwise true only while fewer than 20 records are held.
	 */
	public boolean onAddCheck(String code) {
		boolean exitStatus = false;
		String str = code.trim();

		for (int i = 0; i < this.records.size(); i++) {
			FixedRecord rec = this.records.get(i);
			if (rec.getCode().contains(str)) {
				exitStatus = true;
				break;
			}
		}

		if (!exitStatus)
			return (this.records.size() < 1 || this.records.size() < 20);

		return exitStatus;
	}

	/**
	 * Appends without clearing; a trailing piece shorter than 475 bytes is ignored, e.g. 1000
	 * bytes from index 0 give records at 0 and 475 and drop the last 50.
	 */
	public void set(byte[] buf, int index) {
		if (buf != null && buf.length >= 1) {
			int pos = index;
			int end = pos + FixedRecord.SIZE;

			while (end <= buf.length) {
				this.records.add(new FixedRecord(buf, pos));
				pos += FixedRecord.SIZE;
				end = pos + FixedRecord.SIZE;
			}
		}
	}

	public int size() {
		return this.records.size();
	}
}
