package app.market.data;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/** The alarm list reply's records: back to back after the count, FixedRecord.SIZE bytes each. */
public class FixedRecordListTest {
	@Test
	public void readsEveryWholeRecordIncludingTheLast() {
		byte[] reply = new byte[84 + 2 * FixedRecord.SIZE];
		Arrays.fill(reply, (byte) ' ');
		System.arraycopy("1005930".getBytes(), 0, reply, 84, 7);
		System.arraycopy("0000660".getBytes(), 0, reply, 84 + FixedRecord.SIZE, 7);
		FixedRecordList list = new FixedRecordList(reply, 84);
		assertEquals(2, list.size());
		assertEquals("000660", list.get(1).getCode());
		assertEquals(1, new FixedRecordList(Arrays.copyOf(reply, reply.length - 1), 84).size());
	}
}
