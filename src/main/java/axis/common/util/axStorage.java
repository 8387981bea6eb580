/*
 * Key-value store that mirrors the activity's private SharedPreferences in one in-memory table and
 * holds values that are never written back in a second table. initStorage must run first, since
 * each static method except getActivity reads g_storage without a null check. Reads try the
 * persistent table before the volatile one, and only saveStorage writes the persistent table back.
 */
package axis.common.util;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.Hashtable;
import java.util.Map;

public class axStorage
{
    private Activity m_activity;                  //< 저장할 Activity.
    private Hashtable<String, Object> m_hashTable;    //< 영구 저장용 Table.
    private Hashtable<String, Object> m_hashVolTable; //< 일시적 저장용 Table.
    private static axStorage g_storage = null;               //< 싱글톤

    private axStorage( Activity pActivity )
    {
        m_activity = pActivity;
        m_hashTable = new Hashtable<String, Object>(1000);
        m_hashVolTable = new Hashtable<String, Object>(1000);
        // Mode 0 is Context.MODE_PRIVATE; every saved preference is copied into the persistent
        // table.
        SharedPreferences settings = m_activity.getPreferences(0);
        Map<String, ?> hashEntries = settings.getAll();
        for ( Map.Entry<String, ?> entry : hashEntries.entrySet() )
        {
           m_hashTable.put( entry.getKey(), entry.getValue() );
        }
    }
    public static Activity getActivity()
    {
       if ( g_storage != null && g_storage.m_activity != null ) return g_storage.m_activity;
       return null;
    }
    /**
     * Clears the preferences and the persistent table but leaves volatile values in place.
     */
    public static void clearAll()
    {
       SharedPreferences settings = g_storage.m_activity.getPreferences(0);
       SharedPreferences.Editor editor = settings.edit();
       editor.clear();
       g_storage.m_hashTable.clear();
       editor.commit();
    }
    /**
     * A key held in both tables returns the persistent value.
     */
    public static Object getValue( String key, Object defaultValue )
    {
       Hashtable<String, Object> pTable = (g_storage.m_hashTable.containsKey(key)) ? g_storage.m_hashTable :
       ((g_storage.m_hashVolTable.containsKey(key)) ? g_storage.m_hashVolTable : null );
       if ( pTable != null )
       {
          Object value = pTable.get(key);
          return value;
       }
       return defaultValue;
    }
    public static void initStorage( Activity pActivity )
    {
       g_storage = new axStorage( pActivity );
    }
    /**
     * Writes only Boolean, Integer, Long, Float and String values; any other type is skipped and
     * not saved.
     */
    public static void saveStorage()
    {
       SharedPreferences settings = g_storage.m_activity.getPreferences(0);
       SharedPreferences.Editor editor = settings.edit();
       for (Map.Entry<String, Object> entry : g_storage.m_hashTable.entrySet()) {
          if ( entry.getValue().getClass().equals( Boolean.class ) )
          {
             Boolean value = (Boolean)entry.getValue();
             editor.putBoolean( entry.getKey(), value );
          }
          else if ( entry.getValue().getClass().equals( Integer.class  ) )
          {
             Integer value = (Integer)entry.getValue();
             editor.putInt( entry.getKey(), value );
          }
          else if ( entry.getValue().getClass().equals( Long.class  )  )
          {
             Long value = (Long)entry.getValue();
             editor.putLong( entry.getKey(), value );
          }
          else if ( entry.getValue().getClass().equals( Float.class )  )
          {
             Float value = (Float)entry.getValue();
             editor.putFloat( entry.getKey(), value );
          }
          else if ( entry.getValue().getClass().equals( String.class )  )
          {
             String value = (String)entry.getValue();
             editor.putString( entry.getKey(), value );
          }
       }
       editor.commit();
    }
    /**
     * Nothing reaches SharedPreferences until saveStorage. Putting a value equal to the stored one
     * returns early, e.g. setValue("k", 5, false) while "k" holds 5. Hashtable rejects a null key
     * or value with NullPointerException.
     */
    public static void setValue( String key, Object value, boolean bVolatile )
    {
       Hashtable<String, Object> pTable;
       if ( bVolatile ) pTable = g_storage.m_hashVolTable;
       else if ( g_storage.m_hashTable.containsKey(key) )
       {
          if ( g_storage.m_hashTable.get(key).equals(value) ) return;
          pTable = g_storage.m_hashTable;
       }
       else pTable = g_storage.m_hashTable;

       pTable.put( key, value );
    }
}
