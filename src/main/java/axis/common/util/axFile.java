package axis.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a resource file: first <external storage>/<home>/<dir>/<name> (where the asset sync
 * writes), then the APK asset <dir>/<name>; null when neither exists.
 */
public class axFile {
	public static byte[] readFile(Context context, String home, String dir, String name) {
		File file = new File(Environment.getExternalStorageDirectory(), home + "/" + dir + "/" + name);
		try {
			if (file.isFile())
				return readAll(new FileInputStream(file));
			return readAll(context.getAssets().open(dir + "/" + name));
		} catch (IOException e) {
			return null;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}
}
