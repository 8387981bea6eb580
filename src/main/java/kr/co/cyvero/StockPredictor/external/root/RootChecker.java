/*
 * Reports whether the device looks rooted by first trying to start the su command and then, only
 * if that throws, checking four su-related paths built under the external storage directory. The
 * private helpers turn those path strings into File objects and test them.
 */
package kr.co.cyvero.StockPredictor.external.root;

import android.os.Environment;

import java.io.File;

public class RootChecker {

    /**
     * Stops at the first entry that is non-null and an existing regular file, so directories don't
     * count; an empty argument list yields false.
     */
    private static boolean anyFileExists(File... files) {

        boolean found = false;

        for(File f : files) {
            if(f != null && f.exists() && f.isFile()) {
                found = true;
                break;
            }
        }

        return found;
    }

    private static File[] toFiles(String[] paths) {
        File[] files  = new File[paths.length];

        for(int i=0;i<paths.length;++i) {
            files[i] = new File(paths[i]);
        }
        return files;
    }


    public static boolean checkRooting() {

        boolean isRooted = true;

        // Being able to start "su" counts as rooted
        try {
            Process process = Runtime.getRuntime().exec("su");
            process.destroy();
        } catch (Exception e) {
            isRooted = false;
        }

        if (!isRooted) {
            String sdCardPath = Environment.getExternalStorageDirectory() + "";

            isRooted = anyFileExists(
                    toFiles(new String[]{
                            sdCardPath + "/system/bin/su",
                            sdCardPath + "/system/xbin/su",
                            sdCardPath + "/system/app/SuperUser.apk",
                            sdCardPath + "/data/data/com.noshufou.android.su"}));
        }
        return isRooted;
    }


}
