/*
 * Decodes one fixed-width record from a byte buffer: seven fields lie back to back at fixed
 * offsets, and each is copied out, decoded as MS949 text, trimmed, and stored as "" when blank or
 * undecodable. getData rejoins the three data fields with "||" separators.
 */
package app.market.data;

import java.io.UnsupportedEncodingException;

public class FixedRecord
{
	public static final int SIZE_GUBN	 = 1;
	public static final int SIZE_CODE	 = 12;
	public static final int SIZE_NAME	 = 40;
	public static final int SIZE_COUNT	 = 2;

	public static final int SIZE_DATA1	 = 140;
	public static final int SIZE_DATA2	 = 140;
	public static final int SIZE_DATA3	 = 140;

	/**
	 * 1 + 12 + 40 + 2 + 140 + 140 + 140 = 475 bytes; FixedRecordList steps through its buffer by
	 * this amount.
	 */
	public static final int SIZE	     = SIZE_GUBN + SIZE_CODE + SIZE_NAME + SIZE_COUNT + SIZE_DATA1 + SIZE_DATA2 + SIZE_DATA3;

	private String gubn  = "";
	private String code  = "";
	private String name  = "";

	private String count = "";

	private String data1 = "";
	private String data2 = "";
	private String data3 = "";

	public FixedRecord() {
		this.gubn  = "";
		this.code  = "";
		this.name  = "";

		this.count = "";

		this.data1 = "";
		this.data2 = "";
		this.data3 = "";
	}

	public FixedRecord(byte[] buf, int index) {
		parseRecord(buf, index);
	}

	// Decodes a fixed-width MS949 field; null when out of range or on error
	private String decodeField(byte[] buf, int index, int size) {
		int total = buf.length;
		String str = null;

		// A field that does not fit entirely before the buffer's end yields null, which the
		// setters turn into "", so a short buffer leaves its trailing fields empty rather than
		// throwing.
		if (total >= (index+size) && size >= 1) {
			byte[] rawBuf = new byte[size];
			for (int j = index; j < (index+size); j++) {
				rawBuf[j-index] = buf[j];
			}
			try {
				str = new String(rawBuf, "MS949");
			}
			catch (UnsupportedEncodingException ex) {
				ex.printStackTrace();
			}
		}
		return str;
	}

	private void parseRecord(byte[] buf, int index) {
		// Offsets from index are gubn +0, code +1, name +13, count +53, data1 +55, data2 +195 and
		// data3 +335; each pos step must follow the field it belongs to.
		int pos = index;

		setGubn (decodeField(buf,  pos, SIZE_GUBN));  pos += SIZE_GUBN;
		setCode (decodeField(buf,  pos, SIZE_CODE));  pos += SIZE_CODE;
		setName (decodeField(buf,  pos, SIZE_NAME));  pos += SIZE_NAME;

		setCount(decodeField(buf,  pos, SIZE_COUNT)); pos += SIZE_COUNT;

		setData1(decodeField(buf,  pos, SIZE_DATA1)); pos += SIZE_DATA1;
		setData2(decodeField(buf,  pos, SIZE_DATA2)); pos += SIZE_DATA2;
		setData3(decodeField(buf,  pos, SIZE_DATA3));
	}

	public String getCode() {
		return this.code;
	}

	public String getCount() {
		return this.count;
	}

	/**
	 * Splits data1 after its 30th character when it is longer; e.g. a 35-character data1 gives
	 * first 30 + "||" + last 5 + "||" + data2 + "||" + data3. Lengths count characters after
	 * trimming, and empty data2 or data3 still add their "||".
	 */
	public String getData() {
		String str1 = this.data1;
		if (this.data1.length() > 30) {
			String text1 = this.data1.substring(0, 30);
			String text2 = this.data1.substring(30);
			str1 = (text1 + "||" + text2);
		}
		str1 += ("||" + this.data2);
		str1 += ("||" + this.data3);

		return str1;
	}

	public String getData1() {
		return this.data1;
	}

	public String getData2() {
		return this.data2;
	}

	public String getData3() {
		return this.data3;
	}

	public String getGubn() {
		return this.gubn;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Each setter trims its input and stores "" for null or whitespace-only input, so the getters
	 * never return null.
	 */
	public void setCode(String code) {
		if (code != null && code.trim().length() > 0)
			this.code = code.trim();
		else
			this.code = "";
	}

	public void setCount(String count) {
		if (count != null && count.trim().length() > 0)
			this.count = count.trim();
		else
			this.count = "";
	}

	public void setData1(String data1) {
		if (data1 != null && data1.trim().length() > 0)
			this.data1 = data1.trim();
		else
			this.data1 = "";
	}

	public void setData2(String data2) {
		if (data2 != null && data2.trim().length() > 0)
			this.data2 = data2.trim();
		else
			this.data2 = "";
	}

	public void setData3(String data3) {
		if (data3 != null && data3.trim().length() > 0)
			this.data3 = data3.trim();
		else
			this.data3 = "";
	}

	public void setGubn(String gubn) {
		if (gubn != null && gubn.trim().length() > 0)
			this.gubn = gubn.trim();
		else
			this.gubn = "";
	}

	public void setName(String name) {
		if (name != null && name.trim().length() > 0)
			this.name = name.trim();
		else
			this.name = "";
	}
}
