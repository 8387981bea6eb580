/*
 * Static helpers for files on external storage and in assets, plus a few string and screen checks.
 * The resource readers look first in the app's external files directory and fall back to the asset
 * at the same relative path, so a file placed there takes precedence over the bundled one.
 * Failures are printed and reported as null instead of being thrown.
 */
package app.dialog.util;

import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class FileUtil {
    /**
     * @param pDirName 폴더명
     * @return 쓰기모드로 설정된 폴더의 파일위치 반환
     */
    private static File getExternalDir( String pDirName ) {
        String externalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File dir = new File( externalPath, pDirName );
        dir.setExecutable( false, true );
        dir.setReadable( true );
        dir.setWritable( true, true );
        if( !dir.exists() )
            dir.mkdir();
        return dir;
    }
    public static void deleteFile( String pDir, String szFile  ) {
        try {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            // The path is relative to the external storage root; any failure is only printed.
            File file = new File(path + "/" + pDir + "/" + szFile);
            file.delete();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    // "MT"로 시작하면 1, 아니면 2
    public static int getFormType( String pName ) {
        // pName needs at least two characters, or substring throws; for example, MT0100 gives 1
        // and AB01 gives 2.
        String szType = pName.substring( 0, 2 );
        if( szType.equals( "MT" ) )
            return 1;
        return 2;
    }
    public static String getResourceFullPath( Context ctx ) {
    	return ctx.getExternalFilesDir(null).getPath();
    }
    public static String getResourcePath( Context ctx ) {
    	// Strips the external storage root and the slash after it, so root/Android/data/pkg/files
    	// becomes Android/data/pkg/files.
    	return getResourceFullPath( ctx ).replace(Environment.getExternalStorageDirectory().getPath() + "/", "");
    }
    public static ArrayList<String> getUserFileList( String szDir, String szFile ) {
        ArrayList<String> arrList = new ArrayList<String>();
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        File root = new File(path + "/" + szDir + "/" +szFile);
        // listFiles gives null when the path is not a directory or cannot be read, and that yields
        // an empty list; subdirectories are skipped.
        File [] files = root.listFiles();
        if( files != null )
            for( int i = 0; i < files.length; i++ ) {
                if( files[i].isDirectory() )
                    continue;
                arrList.add( files[i].getName() );
            }
        return arrList;
    }
    /**
     * 영문 알파벳인지 확인한다.
     */
    public static boolean isAlphabat( char c ) {
        // Only ASCII letters count; accented and other letters give false.
        if( ( 'A' <= c && 'Z' >= c ) || ( 'a' <= c && 'z' >= c ) )
            return true;
        else
            return false;
    }
    public static int isTablet( Context ctx ) {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        // Shorter screen side in inches: 1080 pixels at 480 dpi gives 2.25, so such a device does
        // not return 1.
        float screenWidth=Math.min(dm.widthPixels, dm.heightPixels)/(float)dm.densityDpi;

        int resourceId = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0, navigationBarHeight = 0;
        // A dimension missing on this platform leaves its height at 0.
        if (resourceId > 0) {
        	statusBarHeight = ctx.getResources().getDimensionPixelSize(resourceId);
        }
        resourceId = ctx.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
        	navigationBarHeight = ctx.getResources().getDimensionPixelSize(resourceId);
        }
        
        // 짧은 변의 인치 값이 2 이하이면 1, 상태바와 내비게이션바 높이가 다르면 2, 그 외 0
        if( screenWidth <= 2.0f )
        	return 1;
        else if (statusBarHeight != navigationBarHeight)
        	return 2;
        return 0;
    }
    public static BufferedReader readResourceFile( Context ctx, String path, String fileName, String charset ) {
    	try {
        	try {
        		// The caller owns the returned reader and must close it.
        		InputStream inputStream = new FileInputStream( getResourceFullPath(ctx) + "/" + path + "/" + fileName );
        		return new BufferedReader(new InputStreamReader(inputStream, charset));
        	} catch ( FileNotFoundException e ) {
        		e.printStackTrace();
        		// Only a missing external file falls back to assets; an unsupported charset or a
        		// failing asset open lands in the outer catch, and the method returns null.
        		InputStream inputStream = ctx.getAssets().open( path + "/" + fileName );
        		return new BufferedReader(new InputStreamReader(inputStream, charset));
        	}	
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
    	return null;
    }

    public static byte[] readResourceFile( Context ctx, String path, String fileName) {
    	byte[] rtn = null;
    	try {
	    	// The buffer size comes from available(), and a single read is relied on to fill it.
	    	if (new File(getResourceFullPath(ctx) + "/" + path + "/" + fileName).exists()) {
	    		FileInputStream inputStream = new FileInputStream( getResourceFullPath(ctx) + "/" + path + "/" + fileName );
	        	rtn = new byte[inputStream.available()];
	        	inputStream.read(rtn);
				inputStream.close();
	    	}
	    	else {
	    		InputStream inputStream = ctx.getAssets().open( path + "/" + fileName );
	        	rtn = new byte[inputStream.available()];
	        	inputStream.read(rtn);
				inputStream.close();
	    	}
	    	return rtn;
    	} catch (UnsupportedEncodingException e) {
    		e.printStackTrace();
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
    	return null;    	
    }
}
