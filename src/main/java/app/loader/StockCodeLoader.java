/*
 * Builds, at construction, a map from integer keys to code maps read from four tab-separated MS949
 * files. init creates the maps, then runs the four loaders in a fixed order. Each loader gets a
 * reader from readFile, which tries external storage before the APK assets, splits every line on
 * tabs and stores a CodeInfo under its code. Stock and ETF rows also get a string of Hangul
 * initials from toInitials, while rows of the upj and us files share key 7 and set firstCode.
 */
package app.loader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import app.market.data.CodeInfo;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class StockCodeLoader {

	private Context context;
	/**
	 * Keys 1, 3, 7, 8, 10 and 11 are the ones the loaders write to; keys 2, 4 and 5 get maps
	 * nothing in this class fills. Key 7 is a LinkedHashMap, so it keeps file order.
	 */
	private HashMap<Integer, HashMap<String, CodeInfo>> codeMap;
	
	private String folderName = "tab";
	private String encoding = "MS949";
	private String stockFileName = "stkcode.cod";
	private String etfFileName = "etfcode.cod";
	private String upjFileName = "upjcode.cod";
	private String usFileName = "uscode.cod";
	
	/**
	 * Set from the first key-7 row read while still null or blank; upj rows come first, so a us
	 * row sets it only if no upj row qualified.
	 */
	private String firstCode;
	
	public StockCodeLoader()
	{
		init();
	}
	
	public StockCodeLoader(Context context)
	{
		this.context = context;
		init();
	}
	
	// 한글 음절을 초성으로 변환
	private String toInitials(String strName)
	{
		String strTemp = "";
		
		if (strName != null && strName.length() > 0)
		{
			int[] arrInitials = new int[] { 0x3131, 0x3132, 0x3134, 0x3137, 0x3138, 0x3139, 0x3141, 0x3142, 0x3143, 0x3145, 0x3146, 0x3147, 0x3148, 0x3149, 0x314a, 0x314b, 0x314c, 0x314d, 0x314e };
			char c[] = new char[strName.length()];
		 
			for (int i = 0; i < strName.length(); i++)
			{
				c[i] = strName.charAt(i);
				
				// Precomposed syllables U+AC00 to U+D7A3 are laid out as initial*588 + medial*28 +
				// final, so dividing the offset by 28 and then by 21 gives the initial's position
				// 0 to 18 in arrInitials. For example, offset 1176 gives 1176/28 = 42, then 42/21
				// = 2, which selects arrInitials[2]. Other characters are copied unchanged, and
				// null or empty input returns an empty string.
				if (c[i] >= 0xAC00 && c[i] <= 0xD7A3)
				{
					int a = (char) (c[i] - 0xAC00);
					a = a - (a % 28);
					a = a / 28;
					a = a / 21;
					strTemp += (char) arrInitials[a];
				}
				else
				{
					strTemp += c[i];
				}
			}
		}
		
		return strTemp;
	}
	
	@SuppressLint("UseSparseArrays")
	private void init()
	{
		codeMap = new HashMap<Integer, HashMap<String,CodeInfo>>();
		codeMap.put(1, new HashMap<String, CodeInfo>());
		codeMap.put(4, new HashMap<String, CodeInfo>());
		codeMap.put(5, new HashMap<String, CodeInfo>());
		codeMap.put(3, new HashMap<String, CodeInfo>());
		codeMap.put(2, new HashMap<String, CodeInfo>());
		codeMap.put(7, new LinkedHashMap<String, CodeInfo>());
		codeMap.put(8, new HashMap<String, CodeInfo>());
		codeMap.put(10, new HashMap<String, CodeInfo>()); 			// 시장구분 "1" 종목
 		codeMap.put(11, new HashMap<String, CodeInfo>()); 			// 시장구분 "2" 종목
		
		// Order matters: stock and ETF both add to key 8, and upj runs before us, so upj wins
		// duplicate key-7 codes and firstCode.
		loadStockCodes();
		loadEtfCodes();
		loadUpjCodes();
		loadUsCodes();
	}
	
	private void loadStockCodes()
	{
		BufferedReader buffReader = null;
		try
		{
			HashMap<String,CodeInfo> codeStock = codeMap.get(1);
			HashMap<String,CodeInfo> codeInit = codeMap.get(8);
			HashMap<String,CodeInfo> codeSaveKs = codeMap.get(10);
			HashMap<String,CodeInfo> codeSaveKq = codeMap.get(11);
			buffReader = readFile(context, "kr.co.cyvero.StockPredictor", folderName, 
					stockFileName, encoding);
			
			if (buffReader == null) { return ; }
			String strLine = "";
			
			while(true)
			{
				if ((strLine = buffReader.readLine()) == null) {
					break;
				}
				
				String[] arrValue = strLine.split("\t");
				
				if (arrValue.length >= 3) {
					CodeInfo codeInfo = new CodeInfo();
					
					// Nine-character codes are kept whole and get empty initials. Other codes
					// longer than six characters lose a leading 'A', so A123456 becomes 123456,
					// and they get initials from the name with its spaces removed.
					if (arrValue[0].length() == 9) {
						codeInfo.strCode = arrValue[0];
						codeInfo.strCodeName = arrValue[1];
						codeInfo.strMarketGubn = arrValue[2];
						codeInfo.strInitial = "";
						
						if (codeInfo.strMarketGubn.trim().equals("1")) {
							codeSaveKs.put(codeInfo.strCode, codeInfo);
						} else if (codeInfo.strMarketGubn.trim().equals("2")) {
							codeSaveKq.put(codeInfo.strCode, codeInfo);
						}
					} 
					else {
						codeInfo.strCode = (arrValue[0].length() > 6) ? (arrValue[0].charAt(0) == 'A' ? arrValue[0].substring(1) : arrValue[0]) : arrValue[0];
						codeInfo.strCodeName = arrValue[1];
						codeInfo.strMarketGubn = arrValue[2];
						codeInfo.strInitial = toInitials(arrValue[1].replace(" ", "")); 
					}
					
					// A trimmed market value of "1" goes to key 10 and "2" to key 11, any other
					// value to neither. Every kept row goes to keys 1 and 8, where a repeated code
					// replaces the earlier entry.
					if (codeInfo.strMarketGubn.trim().equals("1")) {
						codeSaveKs.put(codeInfo.strCode, codeInfo);
					} else if (codeInfo.strMarketGubn.trim().equals("2")) {
						codeSaveKq.put(codeInfo.strCode, codeInfo);
					}
					
					codeStock.put(codeInfo.strCode, codeInfo);
					codeInit.put(codeInfo.strCode, codeInfo);
				}
			}
			
			codeMap.put(1, codeStock);
			codeMap.put(8, codeInit);
			codeMap.put(10, codeSaveKs);
 			codeMap.put(11, codeSaveKq);
		} 
		catch(NumberFormatException e) {
			e.printStackTrace();
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			closeReader(buffReader);
		}
	}
	
	private void loadEtfCodes()
	{
		BufferedReader buffReader = null;
		try
		{
			HashMap<String,CodeInfo> codeEtf = codeMap.get(3);
			HashMap<String,CodeInfo> codeInit = codeMap.get(8);
			buffReader = readFile(context, "kr.co.cyvero.StockPredictor", folderName, 
					etfFileName, encoding);
			
			if (buffReader == null) { return ; }
			String strLine = "";
			
			while(true)
			{
				if ((strLine = buffReader.readLine()) == null) {
					break;
				}
				
				String[] arrValue = strLine.split("\t");
				
				// ETF rows need only code and name; the market value is fixed at "6", with the
				// same 'A' stripping and initials as stock codes that are not nine characters
				// long.
				if (arrValue.length >= 2) {
					CodeInfo codeInfo = new CodeInfo();
					codeInfo.strCode = (arrValue[0].length() > 6) ? (arrValue[0].charAt(0) == 'A' ? arrValue[0].substring(1) : arrValue[0]) : arrValue[0];
					codeInfo.strCodeName = arrValue[1];
					codeInfo.strBaseCode = ""; 
					codeInfo.strMarketGubn = String.format("%d", 6);
					codeInfo.strInitial = toInitials(codeInfo.strCodeName.replace(" ", "")); 
					
					codeEtf.put(codeInfo.strCode, codeInfo);
					codeInit.put(codeInfo.strCode, codeInfo);
				}
			}
			
			codeMap.put(3, codeEtf);
			codeMap.put(8, codeInit);
		} 
		catch(NumberFormatException e) {
			e.printStackTrace();
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			closeReader(buffReader);
		}
	}
	
	private void loadUpjCodes()
	{
		BufferedReader buffReader = null;
		try
		{
			HashMap<String,CodeInfo> codeUpjong = codeMap.get(7);
			buffReader = readFile(context, "kr.co.cyvero.StockPredictor", folderName, 
					upjFileName, encoding);
			
			if (buffReader == null) { return ; }
			String strLine = "";
			
			while(true)
			{
				if ((strLine = buffReader.readLine()) == null) {
					break;
				}
				
				String[] arrValue = strLine.split("\t");
				
				// A row needs four columns, mapped in order to strSubGubn, strEtc, strCode and
				// strCodeName, all trimmed; the market value is fixed at "20" and gubn at "1".
				if (arrValue.length > 3) 
				{
					CodeInfo codeInfo = new CodeInfo();
					codeInfo.strCode = arrValue[2].trim();
					codeInfo.strCodeName = arrValue[3].trim();
					codeInfo.strMarketGubn = String.format("%d", 20);
					codeInfo.strBaseCode = arrValue[2].trim();
					codeInfo.strEtc = arrValue[1].trim();
					
					// Only the first row for a code is stored. Setting strGubn and strSubGubn
					// afterwards still reaches that stored object because it is the same instance,
					// while a duplicate row's object is dropped.
					if (!codeUpjong.containsKey(codeInfo.strCode))
					{
						codeUpjong.put(codeInfo.strCode, codeInfo);
					}
					
					if (firstCode == null || firstCode.trim().length() == 0)
					{
						firstCode = codeInfo.strCode.trim();
					}
					
					codeInfo.strBaseCode = arrValue[2].trim();
					codeInfo.strGubn = "1";
					codeInfo.strSubGubn = arrValue[0].trim();
				}
			}
			
			codeMap.put(7, codeUpjong);
		} 
		catch(NumberFormatException e) {
			e.printStackTrace();
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			closeReader(buffReader);
		}
	}
	
	private void loadUsCodes()
	{
		HashMap<String,CodeInfo> codeUpjong = codeMap.get(7);
		BufferedReader buffReader = readFile(context, "kr.co.cyvero.StockPredictor", folderName, 
				usFileName, encoding);
		
		if (buffReader == null) { return ; }
		String strLine = "";
		
		try 
		{
			while(true)
			{
				if ((strLine = buffReader.readLine()) == null) {
					break;
				}
				
				String[] arrValue = strLine.split("\t");
				
				// A row needs a non-empty third column. String.split drops trailing empty strings,
				// so a row ending in an empty third column already fails the length check. Code
				// and name are used untrimmed here, and gubn is "2".
				if (arrValue.length > 2)
				{
					if (arrValue[2] == null || arrValue[2].length() <= 0) {
						continue;
					}
					
					CodeInfo codeInfo = new CodeInfo();
					codeInfo.strCode = arrValue[0];
					codeInfo.strCodeName = arrValue[1];
					codeInfo.strMarketGubn = String.format("%d", 20);
					codeInfo.strBaseCode = arrValue[0];
					codeInfo.strEtc = arrValue[1];
					
					// These rows share the key-7 map with the upj rows, so a code already loaded
					// from upjcode.cod keeps its upj entry.
					if (!codeUpjong.containsKey(codeInfo.strCode)) {
						codeUpjong.put(codeInfo.strCode, codeInfo);
					}
					
					if (firstCode == null || firstCode.trim().length() == 0) {
						firstCode = codeInfo.strCode; 
					}
					
					codeInfo.strBaseCode = arrValue[0];
					codeInfo.strGubn = "2";
					codeInfo.strSubGubn = arrValue[2];
				}
			}
			
			codeMap.put(7, codeUpjong);
		} 
		catch(NumberFormatException e) {
			e.printStackTrace();
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			closeReader(buffReader);
		}
	}
	
	private void closeReader(BufferedReader buffReader)
	{
		if (buffReader == null) { return ; }
		try {
			buffReader.close();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	// 외부 저장소의 파일을 먼저 찾고, 없으면 assets에서 읽는다.
	public static BufferedReader readFile(Context context, String strSdcardPath, String strAssetPath, String strFile, String strEncoding)
	{
		BufferedReader buffReader = null;
		String sdCardPath = "";
		
		try
		{
			sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			// The external path is storage root / strSdcardPath / strAssetPath / strFile; only
			// FileNotFoundException triggers the asset fallback at strAssetPath/strFile.
			FileInputStream fis = new FileInputStream( sdCardPath + "/" + strSdcardPath + "/" + strAssetPath + "/" + strFile);
			buffReader = new BufferedReader(new InputStreamReader(fis, strEncoding));
		}
		catch (FileNotFoundException e)
		{
			try
			{
				InputStream is = context.getAssets().open(strAssetPath + "/" + strFile);
				buffReader = new BufferedReader(new InputStreamReader(is, strEncoding));
			}
			catch (IOException e2)
			{
				e2.printStackTrace();
			}
		}
		catch (IOException e)
		{
			// Any other I/O error, including an unsupported encoding name, returns null without
			// trying assets; each loader then returns early and leaves its maps as they were.
			e.printStackTrace();
			buffReader = null;
		}
		
		return buffReader;
	}
	
	public HashMap<Integer, HashMap<String,CodeInfo>> getCodeList() 
	{ 
		// Returns the live map, not a copy, so any change a caller makes is shared with this
		// loader.
		return this.codeMap; 
	}
}
