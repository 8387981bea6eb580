/*
 * Loads images as Drawables, reading a file under a home directory on external storage when one
 * exists and otherwise the app's "images/" assets, and builds a NinePatchDrawable when the decoded
 * bitmap carries a nine-patch chunk. Each public lookup tries up to four names in turn and returns
 * the first non-null result. getImage and getImageVolatile decode on every call. getImage2 goes
 * through m_hashImage, a static cache keyed by the name that matched, whose entries count how many
 * times they were handed out. release(Drawable) and release2 lower those counts, and an entry
 * whose count reaches zero is recycled and removed.
 */
package axis.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Environment;

import axis.common.AxisEnvironments;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class axImageManager
{
    /**
     * Parsed form of the bytes from Bitmap.getNinePatchChunk; of its fields, getNinePatchDrawable
     * reads only mPaddings.
     */
    private static class NinePatchChunk
      {
        public int[] mColor;
        public int[] mDivX;
        public int[] mDivY;
        public Rect mPaddings = new Rect();

        /**
         * The count must be a non-zero even number: 2 or 4 passes, while 0 or 3 throws a
         * RuntimeException that deserialize does not catch.
         */
        private static void checkDivCount(int paramInt)
        {
          if ((paramInt == 0) || ((paramInt & 0x1) != 0))
            throw new RuntimeException("invalid nine-patch: " + paramInt);
        }

        /**
         * Reads in native byte order: a flag byte (zero returns null), then one count byte each
         * for x divs, y divs and colors, two ints it skips, four padding ints, one more skipped
         * int, then the three int arrays. A buffer shorter than the counts promise throws
         * BufferUnderflowException.
         */
        public static NinePatchChunk deserialize(byte[] paramArrayOfByte)
        {
          ByteBuffer localByteBuffer = ByteBuffer.wrap(paramArrayOfByte).order(ByteOrder.nativeOrder());
          if (localByteBuffer.get() == 0)
          {
        	  return null;
          }
          NinePatchChunk localNinePatchChunk = new NinePatchChunk();
          localNinePatchChunk.mDivX = new int[localByteBuffer.get()];
          localNinePatchChunk.mDivY = new int[localByteBuffer.get()];
          localNinePatchChunk.mColor = new int[localByteBuffer.get()];
          checkDivCount(localNinePatchChunk.mDivX.length);
          checkDivCount(localNinePatchChunk.mDivY.length);
          localByteBuffer.getInt();
          localByteBuffer.getInt();
          // The buffer holds the paddings as left, right, top, bottom, which differs from the
          // left, top, right, bottom order of the Rect constructor, so each field is assigned by
          // name.
          localNinePatchChunk.mPaddings.left = localByteBuffer.getInt();
          localNinePatchChunk.mPaddings.right = localByteBuffer.getInt();
          localNinePatchChunk.mPaddings.top = localByteBuffer.getInt();
          localNinePatchChunk.mPaddings.bottom = localByteBuffer.getInt();
          localByteBuffer.getInt();
          readIntArray(localNinePatchChunk.mDivX, localByteBuffer);
          readIntArray(localNinePatchChunk.mDivY, localByteBuffer);
          readIntArray(localNinePatchChunk.mColor, localByteBuffer);
          return localNinePatchChunk;
        }

        /**
         * The length of the array sets how many ints are read; each read moves the buffer forward
         * by four bytes, so the arrays must be read in buffer order.
         */
        private static void readIntArray(int[] paramArrayOfInt, ByteBuffer paramByteBuffer)
        {
          int i = paramArrayOfInt.length;
          for (int j = 0; j < i; j++)
            paramArrayOfInt[j] = paramByteBuffer.getInt();
        }
      }

      /**
       * Cache entry that pairs a drawable with a count of hand-outs still open: getImage adds one
       * and release removes one.
       */
      static class axDrawable
      {
          public int retainCount;
          public Drawable image;

          public axDrawable()
          {
              this.retainCount = 0;
              this.image = null;
          }

          /**
           * Each call counts as one more user, so every drawable it returns must be matched by one
           * release.
           */
          public Drawable getImage()
          {
              retainCount++;
              return image;
          }

          /**
           * Returns true only when the count falls to zero or below, telling the caller to drop
           * the entry. Example: after two getImage calls the count is 2; the first release leaves
           * 1 and returns false, and the second leaves 0, recycles and returns true.
           */
          public boolean release()
          {
              --retainCount;
              if (retainCount <= 0)
              {
                  // Clearing the callback drops the drawable's reference to the view that last
                  // drew it.
                  image.setCallback(null);
                  // Any image that isn't a NinePatchDrawable must be a BitmapDrawable, or the cast
                  // fails; nine-patch bitmaps are not recycled here.
                  if (! (image instanceof NinePatchDrawable) )
                  {
                      if (! ((BitmapDrawable) image).getBitmap().isRecycled() ) ((BitmapDrawable) image).getBitmap().recycle();
                  }
                  image = null;
                  return true;
              }
              return false;
          }

          /**
           * Resets the count to 0, so a new entry has no users until getImage runs; the load paths
           * call getImage right after caching, so a newly cached image starts at 1.
           */
          public void setImage(Drawable image)
          {
              this.image = image;
              retainCount = 0;
          }
      }

   /**
    * Prefix put in front of every name for the themed tries; while it is empty, a themed try looks
    * up the same name as the plain try that follows it.
    */
   private static String IMAGE_THEME="";
   /**
    * Directory under external storage used when a caller passes a null path.
    */
   private static String       HOME_PATH	= "";
   /**
    * Holds only images loaded through getImage2, keyed by the exact name that matched, including
    * any theme or dpi prefix.
    */
   protected static HashMap<String, axDrawable> m_hashImage = new HashMap<String, axDrawable>();

   public static void clearImageTheme()
   {
	   IMAGE_THEME = null;
	   IMAGE_THEME = "";
   }
   /**
    * Decodes images/<name> from the assets without caching; a missing asset throws IOException,
    * which gives null. getNinePatchDrawable closes the stream it is given.
    */
   private static Drawable getAssetImage(Context context, String string)
   {
      try
      {
         Drawable pDrawable = getNinePatchDrawable(context, context.getResources().getAssets().open("images/" + string) , string, null );
         if (pDrawable == null ) return null;
         return pDrawable;
      }
      catch (IOException e){}
      return null;
   }

   /**
    * Same read as getAssetImage, but a decoded image is cached under the name and returned with a
    * count of 1. A failed decode caches nothing, so the next call tries again.
    */
   private static Drawable getAssetImage2(Context context, String string)
   {
      try
      {
    	 axDrawable pDraw = new axDrawable();
         Drawable pDrawable = getNinePatchDrawable(context, context.getResources().getAssets().open("images/" + string) , string, null );
         if (pDrawable == null ) return null;
         pDraw.setImage(pDrawable);
         m_hashImage.put(string, pDraw);

         return pDraw.getImage();
      }
      catch (IOException e){}
      return null;
   }
   /**
    * A null or blank name returns null, and the name is trimmed before use. Example with theme
    * "t_", dpi "d_" and name "a.png": tries "t_d_a.png", "d_a.png", "t_a.png", then "a.png".
    */
   public static Drawable getImage(Context context, String path, String fileName)
   {
      if (fileName == null) return null;
      fileName = fileName.trim();
      if (fileName.length() == 0) return null;
      if( path == null ) path = HOME_PATH;
      // The two dpi-prefixed names are tried only while AxisEnvironments.ImageDpi is non-null.
      if( AxisEnvironments.ImageDpi != null)
      {
         Drawable d = getImageInternal(context, path, IMAGE_THEME+AxisEnvironments.ImageDpi+fileName );
         if ( d == null) d = getImageInternal(context, path, AxisEnvironments.ImageDpi+fileName );
         if ( d != null ) return d;
      }
      Drawable d = getImageInternal(context, path, IMAGE_THEME+fileName );
      if ( d == null) d = getImageInternal(context, path, fileName);
      if( d != null) return d;
      return null;
   }
   /**
    * Same name order as getImage but through the cache; each non-null result counts as one use of
    * its entry and needs a matching release.
    */
   public static Drawable getImage2(Context context, String path, String fileName)
   {
      if (fileName == null) return null;
      fileName = fileName.trim();
      if (fileName.length() == 0) return null;
      if( path == null ) path = HOME_PATH;
      if( AxisEnvironments.ImageDpi != null)
      {
         Drawable d = getImageInternal2(context, path, IMAGE_THEME+AxisEnvironments.ImageDpi+fileName );
         if ( d == null) d = getImageInternal2(context, path, AxisEnvironments.ImageDpi+fileName );
         if ( d != null ) return d;
      }
      Drawable d = getImageInternal2(context, path, IMAGE_THEME+fileName );
      if ( d == null) d = getImageInternal2(context, path, fileName);
      if( d != null) return d;
      return null;
   }

   /**
    * Reads <external storage>/<path>/images/<name> only when the storage root is writable, and
    * falls back to the assets when it is not or the file is absent. A file that exists but fails
    * to decode returns null, with no asset fallback.
    */
   private static Drawable getImageInternal(Context context, String path, String fileName)
   {
      try
      {
         File sdCard = Environment.getExternalStorageDirectory();
         if ( sdCard.canWrite() )
         {
            File file = new File (sdCard, "/"+path+"/images/" + fileName );
            if ( ! file.exists() )
            {
               return getAssetImage(context, fileName);
            }
            Drawable pDrawable = getNinePatchDrawable(context, new BufferedInputStream(new FileInputStream(file)) , fileName, file );
            if (pDrawable == null ) return null;
            return pDrawable;
         }
         else
         {
            return getAssetImage(context, fileName);
         }
      }
      catch (IOException e){}
      return null;
   }
   /**
    * A cache hit returns the same Drawable instance again and adds one to its count, without
    * checking the storage file or the assets.
    */
   private static Drawable getImageInternal2(Context context, String path, String fileName)
   {
	  if (m_hashImage.containsKey(fileName))
	  {
         return m_hashImage.get(fileName).getImage();
	  }

	  // pDraw is stored in the cache only when the decode succeeds, so a failed name is retried on
	  // the next call.
	  try
      {
         axDrawable pDraw = new axDrawable();
         File sdCard = Environment.getExternalStorageDirectory();
         if ( sdCard.canWrite() )
         {
            File file = new File (sdCard, "/"+path+"/images/" + fileName );
            if ( ! file.exists() )
            {
               return getAssetImage2(context, fileName);
            }
            Drawable pDrawable = getNinePatchDrawable(context, new BufferedInputStream(new FileInputStream(file)) , fileName, file );
            if (pDrawable == null ) return null;
            pDraw.setImage(pDrawable);
            m_hashImage.put(fileName, pDraw);
            return pDraw.getImage();
         }
         else
         {
            return getAssetImage2(context, fileName);
         }
      }
      catch (IOException e){}
      return null;
   }

   public static String getImageTheme()
   {
      return IMAGE_THEME;
   }
   /**
    * Same sources and name order as getImage; the axDrawable wrapper is never put into
    * m_hashImage, so release(Drawable) treats the result as uncached.
    */
   public static Drawable getImageVolatile(Context context, String path, String fileName)
   {
      if (fileName == null) return null;
      fileName = fileName.trim();
      if (fileName.length() == 0) return null;
      if( path == null ) path = HOME_PATH;
      if( AxisEnvironments.ImageDpi != null)
      {
         Drawable d = getImageVolatileInternal(context, path, IMAGE_THEME+AxisEnvironments.ImageDpi+fileName );
         if ( d == null) d = getImageVolatileInternal(context, path, AxisEnvironments.ImageDpi+fileName );
         if ( d != null ) return d;
      }
      Drawable d = getImageVolatileInternal(context, path, IMAGE_THEME+fileName );
      if ( d == null) d = getImageVolatileInternal(context, path, fileName);
      if( d != null) return d;
      return null;
   }
   private static Drawable getImageVolatileInternal(Context context, String path, String fileName)
   {
      try
      {
    	 axDrawable pDraw = new axDrawable();
         File sdCard = Environment.getExternalStorageDirectory();
         if ( sdCard.canWrite() )
         {
            File file = new File (sdCard, "/"+path+"/images/" + fileName );
            if ( ! file.exists() )
            {
               return getAssetImage(context, fileName);
            }
            Drawable pDrawable = getNinePatchDrawable(context, new BufferedInputStream(new FileInputStream(file)) , fileName, file );
            if (pDrawable == null ) return null;
            pDraw.setImage(pDrawable);

            return pDraw.getImage();
         }
         else
         {
            return getAssetImage(context, fileName);
         }
      }
      catch (IOException e){}
      return null;
   }
   /**
    * Decodes the stream once and closes it in every case. With a valid chunk the decoded bitmap
    * becomes a NinePatchDrawable padded by the chunk's paddings. Otherwise the image is decoded
    * again, from the file's path when a file is given, else from images/<paramString> in the
    * assets, so paramString must be the asset name in that case.
    */
   public static Drawable getNinePatchDrawable(Context context, InputStream paramInputStream, String paramString, File file )
   {
     Bitmap pBitmap = BitmapFactory.decodeStream(paramInputStream);
     try { paramInputStream.close(); } catch (IOException e) {}
     if (pBitmap == null ) return null;
     byte[] arrayOfByte = pBitmap.getNinePatchChunk();
     if (NinePatch.isNinePatchChunk(arrayOfByte) == false)
     {
    	if (file != null )
    	{
    		return Drawable.createFromPath(file.getPath());
    	}
    	else
    	{
            try (InputStream in = context.getAssets().open("images/" + paramString))
			{
				return NinePatchDrawable.createFromStream(in, null);
			}
            catch (IOException e)
			{
            	return null;
			}
    	}
     }
     NinePatchChunk localNinePatchChunk = NinePatchChunk.deserialize(arrayOfByte);
     // A copy of the parsed paddings becomes the padding rect of the new drawable.
     Rect localRect = new Rect(localNinePatchChunk.mPaddings);
     return new NinePatchDrawable(context.getResources(), pBitmap, arrayOfByte, localRect, paramString);
   }
   public static void release(String fileName)
   {
      fileName = IMAGE_THEME+fileName;
   }
   /**
    * Matches by identity, not equals. A cached drawable loses one use, and only an entry whose
    * count reaches zero is removed and recycled. A drawable not in the cache is detached and its
    * bitmap recycled here.
    */
   public static void release(Drawable drawable)
   {
	  if (drawable == null) return;

      // Scans every cache entry, so the cost grows with the cache size.
      Iterator<Map.Entry<String, axDrawable>> iterator = m_hashImage.entrySet().iterator();
	  while( iterator.hasNext() )
      {
         axDrawable pDraw = iterator.next().getValue();
	     if ( pDraw.image == drawable )
         {
        	 // Removing through the iterator keeps the loop from failing with
        	 // ConcurrentModificationException.
        	 if ( pDraw.release() ) iterator.remove();
        	 return;
         }
      }

      // A NinePatchDrawable that is not cached only loses its callback; only a BitmapDrawable gets
      // its bitmap recycled.
      drawable.setCallback(null);
      if ( drawable instanceof BitmapDrawable && !(((BitmapDrawable) drawable).getBitmap().isRecycled()) )
      {
    	  ((BitmapDrawable) drawable).getBitmap().recycle();
      }
   }
   /**
    * Looks up the current theme plus the name, so the theme must match the one used at load time.
    * With theme "t_", release2("a.png") lowers the "t_a.png" entry, while entries cached as
    * "a.png" or with a dpi prefix are not found.
    */
   public static void release2(String fileName)
   {
	  fileName = IMAGE_THEME+fileName;
	  if (m_hashImage.containsKey(fileName))
	  {
         axDrawable pDraw = m_hashImage.get(fileName);

         if ( pDraw.release() )
         {
        	 m_hashImage.remove(fileName);
         }
	  }
   }

   public static void setHomePath(String path)
   {
      HOME_PATH = "";
      HOME_PATH = path;
   }

   /**
    * Takes effect on the next lookup; entries already cached keep their old keys.
    */
   public static void setImageTheme(String theme)
   {
      IMAGE_THEME = null;
      IMAGE_THEME = theme;
   }
}
