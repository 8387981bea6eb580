/*
 * Loads drawables from external storage or app assets and keeps loaded ones in a name-keyed map
 * inside a lazily created singleton. Instance lookups go through loadDrawable, which tries the
 * map, then a file under the prefix's images folder, then the asset at image/ plus the name; the
 * static loaders follow the same order without the map. Decoding is shared by
 * getNinePatchDrawable, which reads a nine-patch chunk and takes its padding from the nested
 * NinePatchChunk parser. Each cached result is handed out as a new drawable built from the cached
 * one's constant state.
 */
package app.chart.setting.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Environment;

import app.chart.util.ChartUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;

public class DrawableCache {
    private static DrawableCache instance;
    /**
     * Keyed by resource name only, so the same name under two prefixes shares one entry.
     */
    private HashMap<String, Drawable> imageCache = new HashMap<String, Drawable>();

    /**
     * Used only by the one- and two-argument getImage lookups, so setContext must be called before
     * them.
     */
    private Context context;

    private DrawableCache(){
      
    }

    private Drawable loadDrawable(Context context, String prefix, String resName) {
            // Names containing "default" skip the cache check and are reloaded on each call,
            // though the reloaded drawable still overwrites their map entry.
            if (imageCache.containsKey(resName) && !resName.contains("default")) return imageCache.get(resName).mutate().getConstantState().newDrawable();

            try {
                File path = Environment.getExternalStorageDirectory();
                // Storage that cannot be written is treated as unavailable, and that branch reads
                // from assets instead of the file.
                if (path.canWrite()) {
                    File file = new File(path, "/"+prefix+"/images/" + resName);
                    // A missing file is turned into an IOException so control falls to the asset
                    // fallback below.
                    if (!file.exists()) throw new IOException();
                    else {
                        Drawable image = getNinePatchDrawableAndClose(context, new BufferedInputStream(new FileInputStream(file)), resName, file);
                        imageCache.put(resName, image);
                        return image.mutate().getConstantState().newDrawable();
                    }
                } else {
                    Drawable image = getNinePatchDrawable(context, context.getResources().getAssets().open("image"), resName, null);
                    imageCache.put(resName, image);
                    return image.mutate().getConstantState().newDrawable();
                }
            } catch (IOException e) {
                // Last source: the asset at image/ plus the name; if it fails the method returns
                // null and nothing is cached.
                try {
                    Drawable image = getNinePatchDrawableAndClose(context, context.getResources().getAssets().open("image/"+resName), resName, null);
                    imageCache.put(resName, image);
                    return image.mutate().getConstantState().newDrawable();
                } catch (IOException e1) {
                    return null;
                }
            }
    }

    /**
     * Same source order as loadDrawable, but nothing is read from or written to the map, so each
     * call decodes again.
     */
    private static Drawable loadDrawableUncached(Context context, String prefix, String resName) {
            try {
                File path = Environment.getExternalStorageDirectory();
                if (path.canWrite()) {
                    File file = new File(path, "/"+prefix+"/images/" + resName);
                    if (!file.exists()) throw new IOException();
                    else {
                        return getNinePatchDrawableAndClose(context, new BufferedInputStream(new FileInputStream(file)), resName, file);
                    }
                } else {
                    return getNinePatchDrawable(context, context.getResources().getAssets().open("image"), resName, null);
                }
            } catch (IOException e) {
                try {
                    return getNinePatchDrawableAndClose(context, context.getResources().getAssets().open("image/"+resName), resName, null);
                } catch (IOException e1) {
                    return null;
                }
            }
    }

    /**
     * Makes a second uncached attempt when the first returns null.
     */
    public static Drawable getImageVolatile(Context c, String prefix, String resName) {
            Drawable image = loadDrawableUncached(c, prefix, resName);
            if (image == null) image = loadDrawableUncached(c, prefix, resName);
            return image;
    }

    public static DrawableCache getInstance() {
        if (instance == null) instance = new DrawableCache();
        return instance;
    }

    /**
     * When the decoded bitmap carries a nine-patch chunk, its padding is parsed and a
     * NinePatchDrawable is built over the same bitmap and chunk. Otherwise the drawable is created
     * again from the file path when a file is given, or from the asset image/ plus name, returning
     * null if that asset cannot be opened.
     */
    public static Drawable getNinePatchDrawable(Context context, InputStream stream, String name, File f) {
        Bitmap bitmap = BitmapFactory.decodeStream(stream);

        byte[] chunk = bitmap.getNinePatchChunk();
        boolean result = NinePatch.isNinePatchChunk(chunk);

        if (result) {
            NinePatchChunk chunkObject = NinePatchChunk.deserialize(chunk);
            Rect mPadding = new Rect(chunkObject.mPaddings);

            return new NinePatchDrawable(context.getResources(), bitmap, chunk, mPadding, name);
        } else {
            if (f != null) {
                return Drawable.createFromPath(f.getPath());
            } else {
                try (InputStream in = context.getAssets().open("image/"+name)) {
                    return NinePatchDrawable.createFromStream(in, null);
                } catch (IOException e) {
                    return null;
                }
            }
        }
    }

    /**
     * Closes the stream in every case, including when decoding throws; a failed close is ignored
     * so it cannot replace the result.
     */
    private static Drawable getNinePatchDrawableAndClose(Context context, InputStream stream, String name, File f) {
        try {
            return getNinePatchDrawable(context, stream, name, f);
        } finally {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Calls loadDrawable a second time if the first pass returns null.
     */
    public Drawable getImage(Context c, String prefix, String resName) {
            Drawable image = loadDrawable(c, prefix, resName);
            if (image == null) image = loadDrawable(c, prefix, resName);
            return image;
    }

    public Drawable getImage(String name) {
        // Loads through ChartUtils.loadImage with the stored context only when the entry is
        // missing or null.
        if (imageCache.get(name) == null) imageCache.put(name, ChartUtils.loadImage(context, name));
        return imageCache.get(name).mutate().getConstantState().newDrawable();
    }

    public Drawable getImage(String name, boolean isCommon) {
        // Shares the map with the other lookups, so a name first loaded here is later returned by
        // getImage(name) regardless of isCommon, and the reverse.
        if (imageCache.get(name) == null) imageCache.put(name, ChartUtils.loadImage(context, name, isCommon));
        return imageCache.get(name).mutate().getConstantState().newDrawable();
    }

    public void setContext(Context c) {
        this.context = c;
    }

    private static class NinePatchChunk {
            public int[] mDivX;
            public int[] mDivY;
            public int [] mColor;
            public Rect mPaddings = new Rect();

            /**
             * Reads fields in a fixed order in the platform byte order: a flag byte, where zero
             * returns null, then one-byte counts for X divisions, Y divisions and colors, two
             * skipped ints, four padding ints in left, right, top, bottom order, one more skipped
             * int, and finally the three int arrays.
             */
            public static NinePatchChunk deserialize(byte[] data) {
                    ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());

                    boolean wasDeserialized = (buffer.get() != 0);
                    if (!wasDeserialized) return null;

                    NinePatchChunk chunk = new NinePatchChunk();
                    chunk.mDivX = new int[buffer.get()];
                    chunk.mDivY = new int[buffer.get()];
                    chunk.mColor = new int[buffer.get()];

                    // X and Y division counts must be even and non-zero, for example 2 passes
                    // while 0 or 3 throws; the color count is not checked.
                    validateDivision(chunk.mDivX.length);
                    validateDivision(chunk.mDivY.length);

                    buffer.getInt(); 
                    buffer.getInt(); 
                    chunk.mPaddings.left = buffer.getInt();
                    chunk.mPaddings.right = buffer.getInt();
                    chunk.mPaddings.top = buffer.getInt();
                    chunk.mPaddings.bottom = buffer.getInt();
                    buffer.getInt(); 

                    readInts(chunk.mDivX, buffer);
                    readInts(chunk.mDivY, buffer);
                    readInts(chunk.mColor, buffer);

                    return chunk;
            }

            private static void validateDivision(int div) {
                    boolean isValid = (div != 0 && ((div&1)==0));
                    if (!isValid) throw new RuntimeException("invalid nine-patch: " + div);
            }

            private static void readInts(int[] data, ByteBuffer buffer) {
                    for (int i = 0, length = data.length; i < length; ++i) data[i] = buffer.getInt();
            }
    }
}
