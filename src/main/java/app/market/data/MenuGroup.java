/*
 * A menu tree node: a title, a description, an optional height, child groups and this group's own
 * menus. The constructor creates both lists empty.
 */
package app.market.data;

import java.util.ArrayList;

public class MenuGroup
{
	public String m_strTitle;
	public String m_strMenuDescription;
	public String m_strHeight = null;
	public ArrayList<MenuGroup> m_arrSubLists = null;
	public ArrayList<MenuInfo> m_arrMenus = null;
	
	public MenuGroup()
	{
		m_arrSubLists = new ArrayList<MenuGroup>();
		m_arrMenus = new ArrayList<MenuInfo>();
	}
}
