package axis.common;

import android.util.SparseArray;

/**
 * One real-time record: the received record text and, per field index, the (begin, end) offsets
 * of the field's value in it.
 */
public class AxisPush {
	private final String record;
	private final SparseArray<int[]> fields = new SparseArray<int[]>();

	public AxisPush(String record) {
		this.record = record;
	}

	public void setData(int field, int begin, int end) {
		fields.put(field, new int[] { begin, end });
	}

	/** The field's value, or null when the record has no such field. */
	public String getData(int field) {
		int[] range = fields.get(field);
		if (range == null) return null;
		return record.substring(range[0], range[1]);
	}

	public void clear() {
		fields.clear();
	}
}
