/*
 * Plain holder of one menu entry's fields, filled in by its users. It has no behavior.
 */
package app.market.data;

public class MenuInfo {
	public String index;
	public String name;
	public boolean histroy;
	public String formName;
	public String landFormName;
	public String shortName;
	public int authority;
	public boolean useMenuBar;
}
