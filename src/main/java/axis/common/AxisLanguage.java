/*
 * Keeps the current language's translation table in a static map that setLanguageType fills
 * through the parser. The static translate method returns the mapped text, or the input unchanged
 * when multi-language support is off, no table is loaded or the key is absent.
 */
package axis.common;

import android.content.Context;

import java.util.HashMap;

public class AxisLanguage {

	public final static  String LANGUAGE_TYPE_KOREAN		= "KOR";
	public final static  String LANGUAGE_TYPE_ENGLISH 		= "ENG";
	public final static  String LANGUAGE_TYPE_VIETNAMESE 	= "VEI";

	
	private String m_currType;
	private axLanguageParser m_parser;
	private Context m_context;
	private static AxisLanguage m_self;
	/**
	 * Static and shared by all instances, so setLanguageType on any instance, not only the
	 * singleton, replaces the table that translate reads.
	 */
	private static HashMap<String, String> m_hCurrMap;
	
	public AxisLanguage(Context context){
		m_currType = null;
		m_parser = null;
		m_context = context;
		m_parser = new axLanguageParser(m_context);
	}
	
	
	/**
	 * 언어 타입을 설정한다.
	 * @param lang_type
	 * @see AxisEnvironments
	 */
	public void setLanguageType(String lang_type) {
		m_currType = lang_type;
		getCurrentLanguageMap();
	}
	

	private void getCurrentLanguageMap() {
		m_hCurrMap = m_parser.getLanguageMap(m_currType);
	}
	

	public static AxisLanguage getInstance (Context context){
		if (m_self == null) m_self = new AxisLanguage(context);
		return m_self;
	}
	
	public static String translate(String origin){
		String result = null;
		
		if(!AxisEnvironments.multiLanguage) return origin;
		
		result = (m_hCurrMap != null && m_hCurrMap.containsKey(origin)) ? m_hCurrMap.get(origin) : origin;
		return result;
	}
}
