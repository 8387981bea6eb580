package axis.custom.header;

/**
 * 목록 TR 요청 헤더 (gridHi): key(1) page(4) save(80) dir(1), 공백 채움.
 */
public class gridHIn
{
	public String key	= "";
	public String page	= "";
	public String save	= "";
	public String dir	= "";

	public String getGridHi()
	{
		return String.format("%-1.1s%-4.4s%-80.80s%-1.1s", key, page, save, dir);
	}
}
