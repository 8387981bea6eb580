/*
 * Loads a tab-separated MS949 code file, from external storage or the app assets, into a map keyed
 * by input name. findVoice answers lookups from that name to the code name. Loading runs once in
 * the constructor, and nothing here reloads or saves the map.
 */
package app.market.data;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class VoiceCodeStore
{
	private HashMap<String, StockCodeEntry> entries;
	private Context context;
	private static final String dirName = "tab";
	private static final String charsetName = "MS949";
	private static final String fileName = "stkcode_voice.cod";
	
	public VoiceCodeStore(Context context)
	{
		this.context = context;
		entries = new HashMap<String, StockCodeEntry>();
		loadEntries();
	}
	
	private void loadEntries()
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
				// A row needs code, name and input name, and extra fields are ignored. A repeated
				// input name keeps the last row.
				if (token.length >= 3)
				{
					StockCodeEntry entry = new StockCodeEntry();
					entry.strCode = token[0];

					// A leading 'A' is dropped only from codes longer than six characters.
					// "A005930" (seven characters) becomes "005930", while a six-character code is
					// kept.
					if (entry.strCode.length() >6 && entry.strCode.charAt(0) == 'A')
						entry.strCode = entry.strCode.substring(1);

					entry.strCodeName = token[1];
					entry.strInputName = token[2];
					entries.put(entry.strInputName, entry);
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
	 * Same lookup order as NewKeyStore.readFile: the external file first, the asset only when that
	 * file is missing, and null on any other failure.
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
			}
			catch (IOException e1)
			{
				e1.printStackTrace();
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * A null or empty name and an unknown name both give "". The match is exact, so case and
	 * spacing must agree.
	 */
	public String findVoice(String name)
	{
		if (name == null || name.length() < 1)
			return "";
		if (entries.containsKey(name))
		{
			StockCodeEntry entry = entries.get(name);
			return entry.strCodeName;
		}
		
		return "";
	}
}
