package axis.common;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Colours of the forms. A colour value from 0 to 0x00FFFFFF is an index into the palette; any
 * other value (an int ARGB colour widened to long is negative) is a literal colour whose low 24 bits are RGB (so 0x01FF0000 is red, and an ARGB
 * value read back from getColor keeps its RGB). Indexes outside the palette give black.
 * The palette comes from PALETTE.INI (<external storage>/<home>/PALETTE.INI, else the APK asset
 * PALETTE.INI): one section per theme ("[White]"), lines "index=R,G,B" in decimal.
 */
public class AxisColor {
	private static final int PALETTE_SIZE = 256;
	private static int[] palette = new int[PALETTE_SIZE];

	public static void loadPalette(Context context, String home, String fileName, String section) {
		String text = readText(context, home, fileName);
		if (text == null) return;
		int[] colors = new int[PALETTE_SIZE];
		boolean inSection = false;
		for (String line : text.split("\r?\n")) {
			line = line.trim();
			if (line.startsWith("[")) {
				inSection = line.equals("[" + section + "]");
				continue;
			}
			int eq = line.indexOf('=');
			if (!inSection || eq <= 0) continue;
			String[] rgb = line.substring(eq + 1).split(",");
			int index = Integer.parseInt(line.substring(0, eq).trim());
			if (rgb.length != 3 || index < 0 || index >= PALETTE_SIZE) continue;
			colors[index] = (Integer.parseInt(rgb[0].trim()) << 16) | (Integer.parseInt(rgb[1].trim()) << 8)
					| Integer.parseInt(rgb[2].trim());
		}
		palette = colors;
	}

	/** The colour as ARGB (alpha 100 %), widened to long. */
	public static long getColor(long color) {
		return getColor(color, 100);
	}

	/** The colour as ARGB with alpha as a percentage (100 opaque), widened to long. */
	public static long getColor(long color, int alpha) {
		int rgb = color >= 0x01000000L || color < 0 ? (int) (color & 0xFFFFFF) : paletteRGB(color);
		int a = Math.max(0, Math.min(255, alpha * 255 / 100));
		return ((long) a << 24) | rgb;
	}

	/** The opaque ARGB colour of a palette index. */
	public static int getARGB(int index) {
		return 0xFF000000 | paletteRGB(index);
	}

	private static int paletteRGB(long index) {
		return index >= 0 && index < PALETTE_SIZE ? palette[(int) index] : 0;
	}

	private static String readText(Context context, String home, String fileName) {
		File file = new File(Environment.getExternalStorageDirectory(), home + "/" + fileName);
		try (InputStream in = file.isFile() ? new FileInputStream(file) : context.getAssets().open(fileName)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return null;
		}
	}
}
