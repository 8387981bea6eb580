/*
 * Holds process-wide static settings (storage home folder, charset name, feature flags) plus a
 * lazily created singleton whose creation fills a character-to-string contrast table.
 * setEnvironment must run at least once before getContrast, because the table only exists after
 * the private constructor has run.
 */
package axis.common;

import java.util.HashMap;

public class AxisEnvironments {
	public static String sdHomePath = "WinixMobile";
	public static final String subImagePath	= "images";
    public static final String subFormPath = "form";
    public static final String subTabPath = "tab";
    public static final String subTrLayoutPath = "trlayout";

    public static String charsetName = "MS949";
    public static boolean multiLanguage = false;
    
    public static boolean dexLoad = false;
    public static boolean constructEx = false;
    public static boolean mapInMemory = true;

    public static String ImageDpi = null;
      
    private static AxisEnvironments m_singleton;

    private static HashMap<String, String> m_contrastInfo = null;
    
    /**
     * Runs only on the first setEnvironment call, so the default table is built once; later calls
     * keep whatever table is current unless they pass a new one.
     */
    private AxisEnvironments() {
    	m_contrastInfo = new HashMap<String, String>();
    	
    	m_contrastInfo.put("1", "\ufffd\ufffd\ufffd");
    	m_contrastInfo.put("2", "\ufffd\ufffd\ufffd");
    	m_contrastInfo.put("+", "\ufffd\ufffd\ufffd");
    	m_contrastInfo.put("3", " ");
    	m_contrastInfo.put("0", " ");
    	m_contrastInfo.put("4", "\ufffd\ufffd\ufffd");
    	m_contrastInfo.put("5", "\ufffd\ufffd\ufffd");
    	m_contrastInfo.put("-", "\ufffd\ufffd\ufffd");
    }
    
    /**
     * Looks up the one-character string for nKey, for example '+' gives the "+" entry, while an
     * unmapped character such as '9' gives an empty string instead of null.
     */
    public static String getContrast(char nKey) {
    	String nRes = "";
    	
    	String tmp = m_contrastInfo.get(String.format("%c", nKey));
    	if (tmp != null)
    		return tmp;
    	
    	return nRes;    	
    }
    
    /**
     * Null arguments leave the matching setting unchanged. A supplied contrast map is
     * shallow-copied with clone, so later changes to the caller's map do not reach the table.
     */
    public static AxisEnvironments setEnvironment(String pathSdcard, String charset, HashMap<String, String> contrastInfo) {
    	if (m_singleton == null)
    		m_singleton = new AxisEnvironments();
    		
    	if (pathSdcard != null)
    		sdHomePath = pathSdcard;
    	if (charset != null)
    		charsetName = charset;
    	
    	if (contrastInfo != null) {
    		m_contrastInfo = null;
    		m_contrastInfo = (HashMap<String, String>) contrastInfo.clone();
    	}
    	
    	return m_singleton;
    }    
}
