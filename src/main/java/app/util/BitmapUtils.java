/*
 * Static bitmap helpers that resolve a content or file URI to a path, decode files, load images
 * through the shared image loader and rescale bitmaps. Decoding and loading report failure by
 * returning null, not by throwing. So each scaling caller must handle a null input itself:
 * scaleToSize passes null through, while scaleBitmap reads the size first.
 */
package app.util;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.quabevik.appstore.global.AppContext;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.math.BigDecimal;

public class BitmapUtils {

	/**
	 * Reads the file path stored in the data column for the given uri.
	 * 
	 * @param activity
	 * @param uri
	 * @return the path, or an empty string if the query gives no row
	 */
	public static String getPathFromUri(Activity activity, Uri uri) {

		String path = "";
		String[] projection = { MediaStore.Images.Media.DATA };
		// This reads through the activity's managed query; a null cursor falls back to the empty
		// string.
		Cursor cursor = activity.managedQuery(uri, projection, null, null, null);

		if (cursor == null) {
			return path;
		}

		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

		// With no rows the path stays empty, so callers get an empty string rather than null.
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			path = cursor.getString(column_index);
		}

		return path;
	}

	/**
	 * Get a file path from a Uri which has file scheme.
	 * 
	 * @param uri
	 * @return a file path from a Uri which has file scheme
	 */
	public static String getSdcardPath(Uri uri) {

		String uriPath = Uri.decode(uri.toString());

		String pre1 = "file://" + File.separator + "sdcard" + File.separator;
		String pre2 = "file://" + File.separator + "mnt" + File.separator
				+ "sdcard" + File.separator;

		String finalPath = null;

		if (uriPath.startsWith(pre1)) {
			finalPath = Environment.getExternalStorageDirectory().getPath()
					+ File.separator + uriPath.substring(pre1.length());
		} else if (uriPath.startsWith(pre2)) {
			finalPath = Environment.getExternalStorageDirectory().getPath()
					+ File.separator + uriPath.substring(pre2.length());
		}

		return finalPath;
	}
	
	public static Bitmap decodeFile(String path){
        return decodeFileWithOptions(path, null);
    }
    
    /**
     * The result is null if the file is missing or decoding runs out of memory. The stream is
     * closed in every case, and any error while closing is ignored.
     */
    public static Bitmap decodeFileWithOptions(String path, BitmapFactory.Options opts){
        Bitmap bitmap = null;
        FileInputStream stream = null;
        try {
            File f = new File(path);
            stream = new FileInputStream(f);
            bitmap = BitmapFactory.decodeStream(stream, null, opts);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }finally{
            try {
            	if(stream != null){
            		stream.close();
            	}
            } catch (Exception e) {
            }
        }
        return bitmap;
    }
    
    public static Drawable loadDrawable(String key){
        try {
			// The image loads synchronously through the shared loader on the calling thread; any
			// exception yields null.
			return new BitmapDrawable(AppContext.getContext().getResources(), ImageLoader.getInstance().loadImageSync(key));
		} catch (Exception e) {
			return null;
		}
    }
    
    /**
     * If decoding fails, the null bitmap passes through scaleToSize, which returns null.
     */
    public static Bitmap loadScaledBitmap(String path, int width, int height){
        Bitmap original = decodeFile(path);
        return scaleToSize(original, width, height);
    }
    /**
     * A bitmap strictly smaller than both limits is returned as is. A zero limit means that side
     * keeps its own size.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight, boolean mustFit){
        Bitmap temp = bitmap;
        if(temp.getWidth() < maxWidth && temp.getHeight() < maxHeight){
            return bitmap;
        }
        
        if(maxWidth == 0){
        	maxWidth = bitmap.getWidth();
        }
        if(maxHeight == 0){
        	maxHeight = bitmap.getHeight();
        }
        // This divides with scale 4 and rounding mode 1, which rounds toward zero: 100/300 gives
        // 0.3333.
        float sx = new BigDecimal(maxWidth).divide(new BigDecimal(bitmap.getWidth()), 4, 1).floatValue();
        float sy = new BigDecimal(maxHeight).divide(new BigDecimal(bitmap.getHeight()), 4, 1).floatValue();
        // With mustFit, one factor is applied to both axes. For 400x200 into 100x100, sx is 0.25
        // and sy is 0.5, so s is 0.25 and the result is 100x50. Without mustFit, each axis uses
        // its own factor and the aspect ratio can change.
        float s = mustFit ? (sx<sy?sx:sy) : sx;
        Matrix matrix = new Matrix();
        matrix.postScale(s, mustFit?s:sy);
        temp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        return temp;
    }
    /**
     * This stretches to exactly width x height and ignores the aspect ratio. For 200x100 to 50x50,
     * the factors are 0.25 and 0.5. A null input returns null.
     */
    public static Bitmap scaleToSize(Bitmap bitmap, int width, int height){
        Bitmap temp = null;
        if(bitmap!=null){
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();

            Matrix matrix = new Matrix();
            float sx = (float)width/w;
            float sy = (float)height/h;
            matrix.postScale(sx, sy);
            temp = Bitmap.createBitmap(bitmap, 0, 0, w,
                    h, matrix, true);
        }
        return temp;
    }
}
