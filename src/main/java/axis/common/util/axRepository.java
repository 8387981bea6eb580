/*
 * Keeps string settings in <section>.json files under <external storage>/<SD_PATH>/<SD_SUB_PATH>
 * and holds each loaded section in memory as nested HashMaps. getValue, setValue, deleteValue and
 * deleteGroup get the section through loadFileToHash, which reads the storage file, else copies
 * the asset at the same relative path onto storage, else creates an empty section. Every change
 * writes the whole section back. getInstance changes the static paths for every later call on the
 * shared singleton, and the asset step needs a context given through setInstance.
 */
package axis.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class axRepository
{
   /**
    * Keyed by SD_SUB_PATH joined to the section name with no separator, e.g. "user" and "cfg" give
    * "usercfg"; SD_PATH is not part of the key, so a section stays cached after the base path
    * changes.
    */
   private HashMap<String, HashMap<String, Object>> m_hashFiles;
   private Context m_pContext;

   private static axRepository singleton = null;
   private static String SD_PATH     = "ExampleApp";
   private static String SD_SUB_PATH = "user";

   public axRepository(Context context)
   {
      m_pContext = context;
      m_hashFiles = new HashMap<String, HashMap<String, Object>>();
   }
   /**
    * Turns nested HashMaps and ArrayLists into JSON objects and arrays recursively; other values
    * are put as they are.
    */
   @SuppressWarnings("unchecked")
   private JSONArray convertArraytoJSON(ArrayList<Object> pSrcArray)
   {
	   JSONArray pList = new JSONArray();
	   for(int i=0;i<pSrcArray.size();++i)
	   {
		   Object pObj = pSrcArray.get(i);
		   if (pObj instanceof HashMap<?, ?>) pObj = convertHashtoJSON((HashMap<String, Object>) pObj);
		   else if (pObj instanceof ArrayList<?>) pObj = convertArraytoJSON((ArrayList<Object>) pObj);
		   pList.put(pObj);
	   }
	   return pList;
   }
   /**
    * A value that JSONObject.put rejects, such as a NaN double, is dropped without any log.
    */
   @SuppressWarnings("unchecked")
   private JSONObject convertHashtoJSON(HashMap<String, Object> pSrcHash)
   {
	   JSONObject pRootJson = new JSONObject();
	   Set<String> keys = pSrcHash.keySet();
	   Iterator<String> keysItr = keys.iterator();
	   while(keysItr.hasNext())
	   {
		   String key = keysItr.next();
		   Object pObj =  pSrcHash.get(key);
		   if (pObj instanceof HashMap<?, ?>) pObj = convertHashtoJSON((HashMap<String, Object>) pObj);
		   else if (pObj instanceof ArrayList<?>) pObj = convertArraytoJSON((ArrayList<Object>) pObj);
		   try
		   {
			   pRootJson.put(key, pObj);
		   }
		   catch (Exception e)
		   {
		   }
	   }
	   return pRootJson;
   }
   /**
    * An element whose read or conversion throws is logged and skipped, so the list can be shorter
    * than the array.
    */
   private ArrayList<Object> convertJSONtoArray(JSONArray pSrcJson)
   {
	   ArrayList<Object> pDstArray = new ArrayList<Object>();
	   for(int i=0;i<pSrcJson.length();++i)
	   {
		   Object value = null;
		   try
		   {
			   value = pSrcJson.get(i);
			   if (value instanceof JSONObject) value = convertJSONtoHash((JSONObject) value);
			   else if (value instanceof JSONArray) value = convertJSONtoArray((JSONArray) value);
			   pDstArray.add(value);
		   }
		   catch (Exception e)
		   {
				e.printStackTrace();
		   }

	   }
	   return pDstArray;
   }
   private HashMap<String, Object> convertJSONtoHash(JSONObject pSrcJson)
   {
	   HashMap<String, Object> pDstHash = new HashMap<String, Object>();

	   Iterator<?> keys = pSrcJson.keys();
	   while( keys.hasNext() )
	   {
	       String key = (String)keys.next();
	       Object value = null;
	       try
		   {
			   value = pSrcJson.get(key);
			   if (value instanceof JSONObject) value = convertJSONtoHash((JSONObject) pSrcJson.get(key));
			   else if (value instanceof JSONArray) value = convertJSONtoArray((JSONArray) pSrcJson.get(key));
			   pDstHash.put(key, value);
		   }
		   catch (Exception e)
		   {
				e.printStackTrace();
		   }
	   }
	   return pDstHash;
   }
   /**
    * Makes the singleton with a null context when none exists, then replaces the static paths on
    * every call and resets the sub path to "user".
    */
   public static axRepository getInstance(String path)
   {
	   if(singleton == null)
       {
		   singleton = new axRepository(null);
       }
	   SD_PATH = path;
	   SD_SUB_PATH = "user";
       return singleton;
   }
   /**
    * The sub path becomes "user/" plus subPath, e.g. "x" gives "user/x".
    */
   public static axRepository getInstance(String path, String subPath)
   {
	   if(singleton == null)
       {
		   singleton = new axRepository(null);
       }
	   SD_PATH = path;
	   SD_SUB_PATH = "user/"+subPath;
       return singleton;
   }
   /**
    * Sections are cached after their first load, so each later call returns the same map and
    * changes made to it show up in every caller.
    */
   private HashMap<String, Object> loadFileToHash(String section)
   {
      if (m_hashFiles.containsKey(SD_SUB_PATH + section )) return m_hashFiles.get(SD_SUB_PATH + section );
      HashMap<String, Object> pHashSection;
	  try
      {
         String PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
         FileInputStream fis = new FileInputStream(PATH + "/" + SD_PATH + "/" + SD_SUB_PATH + "/" + section+".json");
         byte[] pBuffer;
         try
         {
            pBuffer = new byte[ fis.available()];
            fis.read(pBuffer);
         }
         finally
         {
            fis.close();
         }
         String jsonString = new String(pBuffer, "UTF-8");
         JSONObject pJson = new JSONObject(jsonString);
         pHashSection = convertJSONtoHash(pJson);
      }
      catch( Exception e )
      {
         // Reached when the storage file is missing or its read or parse fails; in that case a
         // successful asset read replaces the storage file.
         try
         {
        	 // With no context set this throws NullPointerException, which falls to the inner
        	 // catch and yields an empty section.
        	 InputStream is = m_pContext.getResources().getAssets().open(SD_SUB_PATH + "/" + section+".json");

             byte[] buff;
             try
             {
                int size = is.available();
                buff = new byte[size];
                is.read(buff);
             }
             finally
             {
                is.close();
             }

             String json = new String(buff, "UTF-8");
             JSONObject pJson = new JSONObject(json);
             pHashSection = convertJSONtoHash(pJson);
             // Copying the asset onto storage lets the next load read the file directly.
             saveHashtoFile(pHashSection, section);
         }
         catch (Exception e1)
         {
            // An empty section is saved as well, so a "{}" file is created.
            pHashSection = new HashMap<String, Object>();
            saveHashtoFile(pHashSection, section);
         }
      }
      // Cached even when empty, so storage is not read again until deleteFile drops the entry.
      m_hashFiles.put(SD_SUB_PATH + section, pHashSection);
      return pHashSection;
   }

   /**
    * Writes the section as UTF-8 JSON and makes the directories when needed. Failures are only
    * logged, so the map in memory and the file can differ.
    */
   private void saveHashtoFile(HashMap<String, Object> pSrcHash, String section)
   {
      try
      {
         JSONObject pRoot = convertHashtoJSON(pSrcHash);
         String jsonString = pRoot.toString();
         String PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
         File dir = new File(PATH + "/" + SD_PATH + "/" + SD_SUB_PATH);
         if (!dir.exists())
         {
            dir.mkdirs();
         }
         File file = new File(PATH + "/" + SD_PATH + "/" + SD_SUB_PATH + "/" + section+".json");
         file.createNewFile();
         // Opening the stream truncates the existing file before the new text is written.
         FileOutputStream stream = new FileOutputStream(PATH + "/" + SD_PATH + "/" + SD_SUB_PATH + "/" + section+".json" );
         try
         {
            OutputStreamWriter writer = new OutputStreamWriter(stream, "UTF-8");
            BufferedWriter pw = new BufferedWriter(writer);
            pw.write(jsonString);
            pw.flush();
            // Closing the writer also closes the stream; the close in finally releases the stream
            // when a write throws.
            pw.close();
            writer.close();
         }
         finally
         {
            stream.close();
         }
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }
   /**
    * Gives the repository the context its asset fallback needs, also when getInstance made the
    * singleton first.
    */
   public static void setInstance(Context context)
   {
	   if(singleton == null)
       {
		   singleton = new axRepository(context);
       }
	   else
	   {
		   singleton.m_pContext = context;
	   }
   }

   /**
    * Drops the cached section first, so the next access reloads it from assets or as an empty
    * section.
    */
   public void deleteFile(String sectionName)
   {
       m_hashFiles.remove(SD_SUB_PATH + sectionName);
       try
       {
          String PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
          File file = new File(PATH + "/" + SD_PATH + "/" + SD_SUB_PATH + "/" + sectionName+".json");
          file.delete();
       }
       catch (Exception e)
       {
    	   e.printStackTrace();
       }
   }
   /**
    * Removes the key whatever its value holds and saves the section even when the key was absent.
    */
   public void deleteGroup(String sectionName, String groupName)
   {
      HashMap<String, Object> pHashSection = loadFileToHash(sectionName);

      if ( pHashSection == null) return;
      pHashSection.remove(groupName);

      saveHashtoFile(pHashSection, sectionName);
   }
   /**
    * Uses the group when groupName is non-null and present; otherwise removes a top-level key of
    * that name. The file is saved only when a key was removed.
    */
   @SuppressWarnings("unchecked")
   public void deleteValue(String sectionName, String groupName, String key)
   {
      HashMap<String, Object> pHashSection = loadFileToHash(sectionName);

      if ( pHashSection == null) return;
      if ( groupName != null && pHashSection.containsKey(groupName) )
      {
         // The group's value must be a map for this cast to succeed.
         HashMap<String, Object> pHash = (HashMap<String, Object>)pHashSection.get(groupName);
         if ( !pHash.containsKey(key) ) return;
         pHash.remove(key);
      }
      else if ( pHashSection.containsKey(key) )
      {
         if ( !pHashSection.containsKey(key) ) return;
         pHashSection.remove(key);
      }
      else return;
      saveHashtoFile(pHashSection, sectionName);
   }
   /**
    * Lookup mirrors deleteValue: a named group that is absent falls back to a top-level key, so
    * ("g", "k") returns top-level "k" when group "g" doesn't exist. Values must be strings for the
    * cast.
    */
   @SuppressWarnings("unchecked")
   public String getValue(String sectionName, String groupName, String key)
   {
      HashMap<String, Object> pHashSection = loadFileToHash(sectionName);

      if ( pHashSection == null) return null;
      if ( groupName != null && pHashSection.containsKey(groupName) )
      {
         HashMap<String, Object> pHash = (HashMap<String, Object>)pHashSection.get(groupName);
         if ( !pHash.containsKey(key) ) return null;
         return (String) pHash.get(key);
      }
      else if ( pHashSection.containsKey(key) )
      {
         if ( !pHashSection.containsKey(key) ) return null;
         return (String) pHashSection.get(key);
      }
      else return null;
   }
   /**
    * Creates the group map when it is missing; a null groupName writes a top-level key. Each call
    * rewrites the whole file.
    */
   @SuppressWarnings("unchecked")
   public void setValue(String sectionName, String groupName, String key, String value)
   {
      HashMap<String, Object> pHashSection = loadFileToHash(sectionName);

      if ( pHashSection == null) return;
      if ( groupName != null  )
      {
         HashMap<String, Object> pHash;
         if ( pHashSection.containsKey(groupName) )
         {
            pHash = (HashMap<String, Object>)pHashSection.get(groupName);
         }
         else
         {
            pHash = new HashMap<String, Object>();
            pHashSection.put(groupName, pHash);
         }
         pHash.put (key, value);
      }
      else
      {
         pHashSection.put(key, value);
      }
      saveHashtoFile(pHashSection, sectionName);
   }
}
