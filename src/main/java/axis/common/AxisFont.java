/*
 * Resolves Android Typefaces by font name. getInstance(context, root) builds a new singleton that
 * reads a JSON map of font names to asset file names, first from external storage and otherwise
 * from the bundled assets. getFont sends empty names and the configured default name to the
 * default faces. Other names are served from a per-instance cache, or loaded from assets under
 * font/ and cached; any failure falls back to the defaults. The name map and default faces are
 * static and shared by all instances, while the cache and the size-scaling values belong to each
 * instance.
 */
package axis.common;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Environment;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class AxisFont {

	private static final String FILENAME = "fontInfo.json";
	private static final float FONTSIZE_RATIO = 1.0f;

	/**
	 * Null until setDefaultFont runs; until then no name matches it in getFont.
	 */
	private static String DEFAULT_FONTNAME;
	private static Typeface TYPEFACE_DEFAULT;
	private static Typeface TYPEFACE_DEFAULT_BOLD;
	
	private static String SDPATH;
	private static String SD_SUB_PATH = "tab";
	
	/**
	 * Font name to asset file name under the font/ folder, rebuilt by every context-based
	 * instance.
	 */
	private static HashMap<String, String> FONTINFO; // 폰트 정보

	
	private Context m_context = null;

	/**
	 * Holds the unstyled face per name, so style variants are derived with Typeface.create without
	 * reading the asset again.
	 */
	private HashMap<String, Typeface> m_hashTypeface = null;
	private HashMap<String, Object> m_hashFile = null;
	
	private float m_fRatio = FONTSIZE_RATIO;
	private int	m_nBaseSize = 0;
	
	public static final int FONTSIZE_OPTION_NONE 	= 0x0000;
	public static final int FONTSIZE_OPTION_RESIZE 	= 0x0001;
	public static final int FONTSIZE_OPTION_NO_RESIZE 	= 0x0002;
	
	/**
	 * Only stored and returned here; the size conversions below do not read it.
	 */
	private int m_nFontSizeOption = 0;

	
	private static AxisFont singleton;
	
	public static AxisFont getInstance() {
		if (singleton == null) singleton = new AxisFont();
		return singleton;
	}
	
	/**
	 * Each call discards the previous singleton and its cache, then rereads the font map and
	 * resets the shared default faces.
	 */
	public static AxisFont getInstance(Context _context, String _root) {
		singleton = null;
		singleton = new AxisFont(_context, _root);
		return singleton;
	}

	
	
	private AxisFont()
	{
		m_hashTypeface = new HashMap<String, Typeface>();
	}
	
	private AxisFont(Context context, String _root) {
		m_context = context;
		m_hashTypeface = new HashMap<String, Typeface>();

 		SDPATH = _root;
 		
 		getFontInfo();
	}

	/**
	 * Recursive counterpart of convertJSONtoHash; an element that throws is logged and skipped, so
	 * later elements move down one index.
	 */
	private ArrayList<Object> convertJSONtoArray(JSONArray array) {

		ArrayList<Object> arr = new ArrayList<Object>();

		for (int i = 0; i < array.length(); i++) {
			try {

				if (array.get(i) instanceof JSONObject) // 서브 노드가 jsonobject형태
				{
					// 재귀용
					HashMap<String, Object> forSub = convertJSONtoHash((JSONObject) array
							.get(i));
					arr.add(forSub);

				} else if (array.get(i) instanceof JSONArray)
				// 서브 노드가 jsonarray형태
				{

					// Do Array
					ArrayList<Object> arr3 = convertJSONtoArray((JSONArray) array
							.get(i));
					arr.add(arr3);
				} else {
					arr.add(array.get(i));
				}

			} catch (Exception e) {
				 e.printStackTrace();
			}
		}
		return arr;
	}

	/**
	 * Walks every key, turning nested objects into HashMaps and nested arrays into ArrayLists, so
	 * callers only deal with plain Java collections.
	 */
	private HashMap<String, Object> convertJSONtoHash(JSONObject object) {

		HashMap<String, Object> hash = new HashMap<String, Object>();

		for (Iterator<String> i = object.keys(); i.hasNext();) {
			String key = i.next();

			try {
				if (object.get(key) instanceof JSONObject)
				{
					HashMap<String, Object> forSub = convertJSONtoHash((JSONObject) object
							.get(key));
					hash.put(key, forSub);

				} else if (object.get(key) instanceof JSONArray)

				{
					ArrayList<Object> arr3 = convertJSONtoArray((JSONArray) object
							.get(key));
					hash.put(key, arr3);
				} else {
					hash.put(key, object.get(key));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return hash;

	}

	// fontStyle: 2 = italic, 3 = bold, 4 = bold italic, otherwise normal
	private Typeface getCustomFont(Typeface typeface, int fontStyle) {
		Typeface customTypeface = null;
		
		switch (fontStyle){
		case 2:
			customTypeface = Typeface.create(typeface, Typeface.ITALIC);
			break;
		case 3:
			customTypeface = Typeface.create(typeface, Typeface.BOLD);
			break;
		case 4:
			customTypeface = Typeface.create(typeface, Typeface.BOLD_ITALIC);
			break;
		default:
			customTypeface = Typeface.create(typeface, Typeface.NORMAL);
			break;
		}
		
		return customTypeface;
	}

	/**
	 * Caches the unstyled face before applying the style. Any exception, such as a name missing
	 * from FONTINFO or a missing asset, yields null instead of a fallback face.
	 */
	private Typeface getCustomFontLoad(String fontName, int fontStyle) {
		Typeface customTypeface = null;

		try {
			String fontFileName = FONTINFO.get(fontName); // 전체경로

			customTypeface = Typeface.createFromAsset(m_context.getAssets(), "font/" + fontFileName);

			m_hashTypeface.put(fontName, customTypeface);

			customTypeface = getCustomFont(customTypeface, fontStyle);
			
		} catch (Exception e) {
			customTypeface = null;
		}

		return customTypeface;
	}


	private Typeface getDefaultFont(int fontStyle) {
		Typeface customTypeface = null;
		int nCustomStyle = 0;
		
		switch (fontStyle){
		case 2:
			customTypeface = TYPEFACE_DEFAULT;
			nCustomStyle = Typeface.ITALIC;
			break;
		// A stored bold default is already bold, so it is returned as is rather than having BOLD
		// applied to it again.
		case 3:
			if (TYPEFACE_DEFAULT_BOLD != null){
				return TYPEFACE_DEFAULT_BOLD;
			}else{
				customTypeface = TYPEFACE_DEFAULT;
				nCustomStyle = Typeface.BOLD;
			}
			break;
		case 4:
			customTypeface = TYPEFACE_DEFAULT;
			nCustomStyle = Typeface.BOLD_ITALIC;
			break;
		default:
			customTypeface = TYPEFACE_DEFAULT;
			nCustomStyle = Typeface.NORMAL;
			break;
		}
		
		customTypeface = Typeface.create(customTypeface, nCustomStyle);

		return customTypeface;
	}

	/**
	 * Resets the shared defaults to the system faces and clears the name map before loading, so a
	 * new instance drops faces set by setDefaultFont. If neither file can be read, the map stays
	 * empty and every named font falls back to the defaults.
	 */
	private void getFontInfo()  {                                                          

		AxisFont.TYPEFACE_DEFAULT = Typeface.DEFAULT;                                             
		AxisFont.TYPEFACE_DEFAULT_BOLD = Typeface.DEFAULT_BOLD;
		AxisFont.FONTINFO = new HashMap<String, String>();

		m_hashFile = loadFileToHash(SDPATH, SD_SUB_PATH, FILENAME);
		
		if(m_hashFile == null){
			return;
		}                                              

		for (Iterator<String> k = m_hashFile.keySet().iterator(); k.hasNext();) 
		{                                                                       
			// key                                                                
			String key = k.next();                                       
			ArrayList<?> list = (ArrayList<?>) m_hashFile.get(key);                  
                             
			// Each JSON value is expected to be an array whose first element is the file name, for
			// example {"Title":["title.ttf"]} maps "Title" to "title.ttf".
			AxisFont.FONTINFO.put(key, (String) list.get(0));
		}                                                                       
	}

	private HashMap<String, Object> loadFileToHash(String sdpath, String subroot, String filename) {
		InputStream file = null;
		HashMap<String, Object> result = null;

		try {
			// The first attempt reads <external storage>/<sdpath>/<subroot>/<filename>.
			String strSDCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();

			file = new FileInputStream(strSDCardPath + "/" + sdpath + "/" + subroot +"/" +filename);

			// available() on a local file is taken as its full length, so the whole JSON text is
			// read in one call.
			byte[] data = new byte[file.available()];
			file.read(data);
			file.close();

			String strJson = new String(data, "UTF-8");

			JSONObject object = new JSONObject(strJson);

			result = convertJSONtoHash(object);

		} 
		catch (Exception e) {

			// Any failure above, whether a missing file or bad JSON, retries from the bundled
			// assets at <subroot>/<filename>; the sdpath part is not used there. The result is
			// null only if both attempts fail.
			try {                                                    
				file = m_context.getResources().getAssets().open(subroot + "/" + filename);                      
				
				byte[] data = new byte[file.available()];               

				file.read(data);                                        
				file.close();                                           

				String strJson = new String(data, "UTF-8");             
				
				JSONObject object = new JSONObject(strJson);            
				
				result = convertJSONtoHash(object);                     
				
			} catch (Exception ex) {                                
				result = null;                                      
			}

		}

		return result;

	}

	
	/**
	 * Checks run in order: empty name, default name, cache, then the font map. For example, the
	 * first getFont("Title", 3, 12) loads font/title.ttf, caches it and returns its bold variant;
	 * a later call with style 2 derives italic from the cached face.
	 */
	public Typeface getFont(String fontName, int fontStyle, int fontSize) {
		Typeface customTypeface = null;
		
		/**
		 *  폰트 설정, 혹은 폰트정보를 찾을수 없을 경우
		 *  디폴트 처리
		 */
		if ((fontName == null) || (fontName.trim().length() < 1)){
			return getDefaultFont(fontStyle);
		}
		
		
		/**
		 * 디폴트 폰트
		 */
		if (fontName.equals(DEFAULT_FONTNAME)){
			return getDefaultFont(fontStyle);
		}
		
		
		
		if (m_hashTypeface.containsKey(fontName)) {
			customTypeface = this.m_hashTypeface.get(fontName);
			customTypeface = getCustomFont(customTypeface, fontStyle);
		} else {
			if ((FONTINFO == null) || !(FONTINFO.containsKey(fontName))) {
				customTypeface = getDefaultFont(fontStyle);
			}
			else 
			{
				try {
					String fontFileName = FONTINFO.get(fontName); // 전체경로

					customTypeface = Typeface.createFromAsset(m_context
							.getAssets(), "font/" + fontFileName);

					// 폰트를 매니저에 보관

					m_hashTypeface.put(fontName, customTypeface);

					customTypeface =getCustomFont(customTypeface, fontStyle);
	
					
					
			    	}catch (Exception ex) {
			    		customTypeface = getDefaultFont(fontStyle);
					}							
			}
	
		}

		return customTypeface;

	}
	
	
	public int getFontBaseSize() { return m_nBaseSize; }
	/**
	 * Returns the fixed constant, not the ratio set by setFontHeightRatio.
	 */
	public float getFontPixelsFormPointsRatio() { return FONTSIZE_RATIO; }
	public int getFontSizeOption() { return m_nFontSizeOption; }
	
	/**
	 * Adds the base size before scaling and truncates the result, for example size 12, base 0,
	 * ratio 1.25 gives 15; because of the truncation, a round trip through the reverse method can
	 * lose a point.
	 */
	public int getFontSizePixelsFromPoints(int size) {
		 return (int)((size + m_nBaseSize) * FONTSIZE_RATIO * m_fRatio); 
	}
	
	public int getFontSizePointsFromPixels(int size) { 
		 // Example: size 18, base 2, ratio 1.5 gives 18 / (1.0 × 1.5) - 2 = 10.
		 return (int)(size / (FONTSIZE_RATIO * m_fRatio) - m_nBaseSize); 
	}
	
	
	/**
	 *  custom bold 기능
	 */
	public void setDefaultBoldFont(String fontName) { 
		// The previous bold face is kept so a failed load restores it instead of leaving the bold
		// default empty. A successful load is also cached under fontName, so getFont can reuse it.
		Typeface backupTypeface = TYPEFACE_DEFAULT_BOLD;
		TYPEFACE_DEFAULT_BOLD = null;

		try {
			String fontFileName = FONTINFO.get(fontName);

			Typeface tred = Typeface.createFromAsset(m_context.getAssets(), "font/" + fontFileName);

			m_hashTypeface.put(fontName, tred);

			TYPEFACE_DEFAULT_BOLD = tred;				

		} catch (Exception ex) {

			/*디폴트로 백업해놓았던 typeface를 설정해준다*/
			TYPEFACE_DEFAULT_BOLD = backupTypeface;

		}
	}	
	
	
	/**
	 * Recording the name makes getFont send that name to getDefaultFont. Both the regular face
	 * (style 0) and the bold face (style 3) come from getCustomFontLoad, so a failed load leaves
	 * both defaults null.
	 */
	public void setDefaultFont(String fontName) {
		if(fontName == null) return;

		AxisFont.DEFAULT_FONTNAME = new String(fontName);
		
		
		AxisFont.TYPEFACE_DEFAULT = null;
		AxisFont.TYPEFACE_DEFAULT =  getCustomFontLoad(fontName, 0);
		
		AxisFont.TYPEFACE_DEFAULT_BOLD = null;
		AxisFont.TYPEFACE_DEFAULT_BOLD =  getCustomFontLoad(fontName, 3);

	}	
	
	public void setFontBaseSize(int size) { m_nBaseSize = size; }
	public void setFontHeightRatio(float ratio) { m_fRatio = ratio; }
	public void setFontSizeOption(int option) { m_nFontSizeOption = option; }
}
