/*
 * Static wrapper over android.util.Log. Its d and e calls go through Log and are written only when
 * initLog has enabled logging and the tag passes the filter.
 */
package app.dialog.util;

import android.util.Log;

import java.util.ArrayList;

/**
 * 설정된 값에 따라 로그를 기록한다.
 * */
public class AppLog {
    /**
     * False until initLog is called, so filtered calls write nothing by default.
     */
    private static boolean enabled;
    private static ArrayList< String > tags = new ArrayList<String>();
    /**
     * 로그를 기록할지 여부를 셋팅한다.
     *
     * @param enable       true 혹은 false
     */
    public static void initLog( boolean enable )
    {
        enabled = enable;
    }
    // 설정과 관계없이 바로 기록한다.
    public static void v(int motion, String tag, String msg) {
        Log.v(tag, msg);
    }
    public static void d(String tag, String msg) {
        Log(Log.DEBUG, tag, msg);
    }
    // 설정과 관계없이 바로 기록한다.
    public static void i(int motion, String tag, String msg) {
        Log.i(tag, msg);
    }
    // 설정과 관계없이 바로 기록한다.
    public static void w(int motion, String tag, String msg) {
        Log.w(tag, msg);
    }
    public static void e(int motion, String tag, String msg) {
        Log(Log.ERROR, tag, msg);
    }
    /**
     * An empty tag list lets every tag through; otherwise sTag must equal one of its entries. Any
     * level other than VERBOSE, INFO, WARN or ERROR, DEBUG included, is written with Log.d.
     */
    public static void Log(int logLevel, String sTag, String sMsg)
    {
        if (!enabled)
            return;
        boolean isLog = tags.isEmpty();
        for (String tag : tags) {
            if (tag.equals( sTag )) {
                isLog = true;
                break;
            }
        }
        if( isLog == false )
            return;
        switch (logLevel)
        {
            case Log.VERBOSE:
                Log.v(sTag, sMsg);
                break;
            case Log.INFO:
                Log.i(sTag, sMsg);
                break;
            case Log.WARN:
                Log.w(sTag, sMsg);
                break;
            case Log.ERROR:
                Log.e(sTag, sMsg);
                break;
            default:
                Log.d(sTag, sMsg);
                break;
        }
        return;
    }
}
