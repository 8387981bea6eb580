/*
 * Loads menu definitions from two JSON files, trying a copy through axFile under the app resource
 * path first and the bundled tab/ asset second. getMenus reads menuInfo.json into MenuInfo objects
 * kept in the caller's index and form-name maps. It then reads menuList.json, whose top-level
 * entries become MenuGroup trees that parseMenuGroup builds from the index map just filled. The
 * two static converters turn org.json trees into nested HashMap and ArrayList values, so parsing
 * works on plain collections.
 */
package app.loader;

import android.content.Context;

import axis.common.util.axFile;

import app.market.data.MenuInfo;
import app.market.data.MenuGroup;

import kr.co.cyvero.StockPredictor.main.AppConstants;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuLoader {

	// 변수의 값 = menuInfo.json의 menus 배열 각 항목의 인덱스 값
	public static int MENU_INDEX = 0;
	public static int MENU_NAME = 1;
	public static int MENU_SHORTNAME = 2;
	public static int MENU_FORMNAME = 3;
	public static int MENU_LANDFORMNAME = 4;
	public static int MENU_AUTHORITY = 5;
	public static int MENU_HISTROY = 6;
	/**
	 * Positions 5 to 7 must be JSON integers because getMenus casts them to Integer; histroy and
	 * useMenuBar become true only for the value 1.
	 */
	public static int MENU_USE_MENU_BAR = 7; 
	
	
	public static String menuGubnStr = "\t";
	public static String menuLineGubnStr = ";";
	
	private String menuInfoFileName = "menuInfo.json";
	private String menuListFileName = "menuList.json";
	private String encoding = "UTF-8";
	private String assetFolder = "tab";
	
	private Context context = null;
	
	public MenuLoader(Context context) {
		this.context = context;
	}
	
	/**
	 * Recurses into nested objects and arrays, while leaves stay as org.json returns them. An
	 * element that throws is printed and skipped, so the result can be shorter than the input.
	 */
	public static ArrayList<Object> convertJSONtoArray(JSONArray jarr) {
		ArrayList<Object> node = new ArrayList<Object>();
		
		for (int i = 0; i < jarr.length(); i++) {
			try { 
				node.add(
						( jarr.get(i) instanceof JSONObject ? convertJSONtoHash((JSONObject) jarr.get(i))
						: ( jarr.get(i) instanceof JSONArray ? convertJSONtoArray((JSONArray) jarr.get(i))
								: jarr.get(i) ) ) );
				
			} catch (Exception e) { 
				e.printStackTrace(); 
			}
		}
		
		return node;
	}
	
	/**
	 * The result is a HashMap, so key order is not kept; a key whose value fails is printed and
	 * left out.
	 */
	public static HashMap<String, Object> convertJSONtoHash(JSONObject jobj) {
		HashMap<String, Object> node = new HashMap<String, Object>();
		Iterator<String> it = jobj.keys();
		
		while(it.hasNext()) {
			String key = it.next();

			try { 
				node.put(key, jobj.get(key) instanceof JSONObject ? convertJSONtoHash((JSONObject) jobj.get(key)) 
						: ( jobj.get(key) instanceof JSONArray ? convertJSONtoArray((JSONArray) jobj.get(key)) 
								: jobj.get(key)) );
				
			} catch (Exception e) { 
				e.printStackTrace(); 
			}
		}
		
		return node;
	}

	/**
	 * An empty object yields null; description, title and height must be strings or absent, and an
	 * absent one gives null.
	 */
	private MenuGroup parseMenuGroup(HashMap<String, Object> infoNode, HashMap<String, MenuInfo> totalMenuMap)
	{
		if (infoNode.size() < 1) {
			return null;
		}
		
		MenuGroup menuGroup = new MenuGroup();
		menuGroup.m_strMenuDescription = (String) infoNode.get("description");
		menuGroup.m_strTitle = (String) infoNode.get("title");
		menuGroup.m_strHeight = (String) infoNode.get("height");
		
		// Each menu key is resolved through totalMenuMap, and an unknown key adds null instead of
		// being dropped, so positions stay as in the JSON.
		ArrayList<String> arrListGroup = (ArrayList<String>) infoNode.get("menus");
		
		if (arrListGroup != null && arrListGroup.size() > 0)
		{
			ArrayList<MenuInfo> arrList = new ArrayList<MenuInfo>();
			menuGroup.m_arrMenus = new ArrayList<MenuInfo>();
		
			for (String key : arrListGroup) {
				arrList.add(totalMenuMap.get(key));
			}
			
			menuGroup.m_arrMenus = arrList;
		}
			
		// Nested groups recurse with the same map, so trees may be any depth. A missing or empty
		// menus or groups list leaves that field as MenuGroup sets it.
		ArrayList<HashMap<String, Object>> arrListMenuGroup = (ArrayList<HashMap<String, Object>>) infoNode.get("groups");
		
		if (arrListMenuGroup != null && arrListMenuGroup.size() > 0)
		{
			ArrayList<MenuGroup> arrList = new ArrayList<MenuGroup>();
			menuGroup.m_arrSubLists = new ArrayList<MenuGroup>();
			
			for (int i = 0; i < arrListMenuGroup.size(); i++) {
				arrList.add(parseMenuGroup(arrListMenuGroup.get(i), totalMenuMap));
			}
			
			menuGroup.m_arrSubLists = arrList;
		}
		
		return menuGroup;
	}

	/**
	 * The maps are not cleared, so earlier entries stay unless a key repeats.
	 */
	public void getMenus(HashMap<String, MenuInfo> indexMap, HashMap<String, MenuInfo> formNameMap, HashMap<String, MenuGroup> menuMap) {
		
		try {
			byte[] readBytes = axFile.readFile(context, AppConstants.getStrResourcePath(), AppConstants.getStrResourcePath(), menuInfoFileName);
		
			if (readBytes == null) {
				InputStream is = context.getAssets().open(assetFolder + "/" + menuInfoFileName);
				if (is == null) {
					return;
				}
				
				readBytes = new byte[is.available()];
				is.read(readBytes);
				is.close();
			}
			
			String strMenuInfo = new String(readBytes, encoding);
			HashMap<String, Object> menuInfoMap =  convertJSONtoHash(new JSONObject(strMenuInfo));
			
			// Rows are positional lists; e.g. ["0101","Name","Nm","FormA","FormA_L",0,1,0] gives
			// index 0101, authority 0, histroy true and useMenuBar false.
			ArrayList<List<Object>> menuInfoList = (ArrayList<List<Object>>)menuInfoMap.get("menus");
			for (int i = 0; i < menuInfoList.size(); i++) {
				MenuInfo menuInfo = new MenuInfo();
				List<Object> menu = menuInfoList.get(i);
				
				menuInfo.index = (String) menu.get(MENU_INDEX);
				menuInfo.name = (String) menu.get(MENU_NAME);
				menuInfo.shortName = (String) menu.get(MENU_SHORTNAME);
				menuInfo.formName = (String) menu.get(MENU_FORMNAME);
				menuInfo.landFormName = (String) menu.get(MENU_LANDFORMNAME);
				menuInfo.authority   = (Integer) menu.get(MENU_AUTHORITY);
				
				if ((Integer) menu.get(MENU_HISTROY) == 1) {
					menuInfo.histroy = true;
				} else {
					menuInfo.histroy = false;
				}
				
				// menuBar 사용 여부
				if ((Integer) menu.get(MENU_USE_MENU_BAR) == 1) {
					menuInfo.useMenuBar = true;
				} else {
					menuInfo.useMenuBar = false;
				}
				
				// An empty or one-character formName is reachable only through indexMap; a
				// repeated key replaces the earlier MenuInfo in either map.
				if(menuInfo.formName.length() > 1) {
					formNameMap.put(menuInfo.formName, menuInfo);
				}
				
				indexMap.put(menuInfo.index, menuInfo);
			}
			
			// This file is read only after indexMap is complete, because parseMenuGroup resolves
			// every menu key through it.
			readBytes = axFile.readFile(context, AppConstants.getStrResourcePath(), AppConstants.getStrResourcePath(), menuListFileName);
			if (readBytes == null) {
				InputStream is = context.getAssets().open(assetFolder + "/" + menuListFileName);
				if (is == null) {
					return;
				}
				
				readBytes = new byte[is.available()];
				is.read(readBytes);
				is.close();
			}
			
			String strMenuList = new String(readBytes, encoding);
			HashMap<String, Object> menuListMap =  convertJSONtoHash(new JSONObject(strMenuList));
			Set<Entry<String, Object>> set = menuListMap.entrySet(); 
			Iterator<Entry<String, Object>> it = set.iterator(); 
			while (it.hasNext()) { 
				Entry<String, Object> e = it.next();
				String key = e.getKey();
				MenuGroup sub = parseMenuGroup((HashMap<String, Object>) e.getValue(), indexMap);
				menuMap.put(key, sub);
			} 
			
		} catch (JSONException e) {
			// Errors are only printed, and the maps keep whatever was added before the failure.
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
