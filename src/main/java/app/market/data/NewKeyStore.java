/*
 * Keeps a map from code to latest key string, loaded once at construction from a tab-separated
 * MS949 text file. That file is read from external storage, or from the app assets when the
 * external file is absent. isNewKey checks an incoming key against a cutoff three days back and
 * against the stored key. setNewKey changes memory only, until saveNewKey rewrites the external
 * file. GetPreviousDate does the day arithmetic on yyyyMMdd strings.
 */
package app.market.data;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

// 종목별 최신 키(NewKeyInfo 파일) 관리
public class NewKeyStore
{
	private HashMap<String, String> keyMap;
	private Context context;
	private String dirName = "tab";
	private String charsetName = "MS949";
	private String fileName = "NewKeyInfo";
	
	public NewKeyStore(Context context)
	{
		this.context = context;
		keyMap = new HashMap<String, String>();
		loadKeys();
	}
	
	/**
	 * Steps back one day at a time, nDeltaDay times. From the 1st it rolls to the last day of the
	 * previous month, and from January to December of the previous year. Three days back from the
	 * 1st of March in a year divisible by 4 lands on the 27th of February, because February gets
	 * 29 days. A zero or negative count returns the input date reformatted.
	 */
	public static String GetPreviousDate(String strDate, int nDeltaDay)
	{
		int year = Integer.parseInt(strDate) / 10000;
		int nD = Integer.parseInt(strDate) % 10000;
		
		int month = nD / 100;
		int day = nD % 100;
		
		for (int i = 0; i < nDeltaDay; i++)
		{
			if (day == 1)
			{
				if (month  == 1)
				{
					month = 12;
					year--;
				}
				else
				{
					month--;
				}
				
				if (month  == 2)
				{
					if ((year % 4 == 0))
						day = 29;
					else
						day = 28;
				}
				else if (month == 4 || month == 6 || month == 9 || month == 11)
				{
					day = 30;
				}
				else
				{
					day = 31;
				}
			}
			else
				day--;
		}
		
		return String.format("%04d", year) + String.format("%02d", month) + String.format("%02d", day);
	}
	
	/**
	 * Each line is "code<TAB>key". Lines with fewer than two fields are ignored, and a later line
	 * for the same code overwrites an earlier one. A null reader leaves the map empty.
	 */
	private void loadKeys()
	{
		try (BufferedReader reader = readFile(context, "kr.co.cyvero.StockPredictor",
					dirName, fileName, charsetName))
		{
			if( reader==null )
				return;

			String line=null;
			while((line=reader.readLine())!=null)
			{
				String[]token = line.split("\t");
				if (token.length >= 2)
				{
					String key = token[0];
					String value = token[1];
					keyMap.put(key, value);
				}
			}
		}
		catch(NumberFormatException e)
		{
			e.printStackTrace();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * The external path is external storage/DATA_PATH/dirName/fileName. Only a missing file falls
	 * back to the asset dirName/fileName. Any other failure, or a failed fallback, returns null,
	 * so callers must check. The caller owns the returned reader and must close it.
	 */
	public static BufferedReader readFile(Context context, String DATA_PATH,
			String dirName, String fileName, String charsetName)
	{
		try
		{
			String extStorageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
			FileInputStream fis = new FileInputStream(extStorageDirectory
					+ "/" + DATA_PATH + "/" + dirName + "/" + fileName);
			return new BufferedReader(new InputStreamReader(fis, charsetName));
		}
		catch (FileNotFoundException e)
		{
			// File not exists exception means just that this file is not downloaded,
			InputStream is = null;
			try
			{
				is = context.getAssets().open(dirName + "/" + fileName);
				return new BufferedReader(new InputStreamReader(is, charsetName));
			} catch (IOException e1)
			{
				e1.printStackTrace();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Replaces the file with the whole string in the given encoding. A missing directory makes
	 * FileOutputStream throw FileNotFoundException, which is only printed.
	 */
	public static void saveFile(String contents, String DATA_PATH,
			String strDataDir, String strFileName, String encoding)
	{	
		File file;
		File path = Environment.getExternalStorageDirectory();
		
		file = new File(path, DATA_PATH + "/" + strDataDir + "/" + strFileName);
		try (FileOutputStream fos = new FileOutputStream(file)) {
			byte[] data = contents.getBytes(encoding);
			fos.write(data);
			fos.flush();
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns "" for an unknown code, so callers can strip and compare it without a null check.
	 */
	public String findNewKey(String code)
	{
		if (keyMap.containsKey(code))
		{
			return keyMap.get(code);
		}
		
		return "";
	}
	
	// 기준일로 부터 3일전 이상 값 들어오면 false
	public boolean isNewKey(String curCode, String newKey)
	{
		if (curCode == null || newKey == null)
		{
			return false;
		}
		
		curCode = curCode != null ? curCode.trim() : curCode;
		newKey = newKey != null ? newKey.trim() : newKey;

		// Comparisons are plain string order. That matches time order only when both keys, after
		// ':', '/' and spaces are removed, share the cutoff's yyyyMMddHHmmss layout.
		newKey = newKey.replace(":", "").replace("/", "").replace(" ", "");
		String lastNewKey = findNewKey(curCode);
		lastNewKey = lastNewKey.replace(":", "").replace("/", "").replace(" ", "");

		try
		{
			Date now = new Date();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			String strNow = dateFormat.format(now); 
			// The cutoff is today's date three days back, at the current time of day. A key
			// ordering before it is rejected. Otherwise the key is new only if it orders after the
			// stored key, so for an unknown code ("") any non-empty key counts as new.
			String n = GetPreviousDate(strNow.substring(0, 8), 3) + strNow.substring(8);

			if (n.compareTo(newKey) > 0)
			{
				return false;
			}

			if (newKey.compareTo(lastNewKey) > 0)
			{
				return true;
			}

		}
		catch (NumberFormatException e) 
		{
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * Writes "code<TAB>key" lines joined by newlines in HashMap order, the layout loadKeys reads
	 * back, overwriting the previous file.
	 */
	public void saveNewKey()
	{
		StringBuffer sb = new StringBuffer();
		Set<String> keySet = keyMap.keySet();
		Iterator<String> iteratorKey = keySet.iterator();
		while (iteratorKey.hasNext())
		{
			String curCode = iteratorKey.next();
			if (sb.length() != 0)
				sb.append("\n");
			sb.append(curCode);
			sb.append("\t");
			sb.append(keyMap.get(curCode));
		}
		saveFile(sb.toString(), "kr.co.cyvero.StockPredictor", dirName, fileName, charsetName);
	}
	
	/**
	 * Updates memory only. saveNewKey must run for the change to reach the file.
	 */
	public void setNewKey(String curCode, String newKey)
	{
		keyMap.put(curCode, newKey);
	}
}
