package axis.custom.header;

/**
 * 목록 TR 응답 헤더 (gridHo): key(1) page(4) save(80) dir(1) of the next page, laid out as gridHi.
 * The row count and the rows follow it.
 */
public class gridHOut
{
	public static int LENGTH = 86;

	public String key;
	public String page;
	public String save;
	public String dir;

	public gridHOut(byte[] data)
	{
		key = new String(data, 0, 1);
		page = new String(data, 1, 4);
		save = new String(data, 5, 80);
		dir = new String(data, 85, 1);
	}
}
