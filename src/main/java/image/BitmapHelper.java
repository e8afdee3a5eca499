/*
 * Wraps a bitmap in a drawable, with a null bitmap giving null.
 */
package image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.quabevik.appstore.global.AppContext;

/** Bitmap conversions. */
public class BitmapHelper {

    private BitmapHelper() {
    }

    public static Drawable toDrawable(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Uses the application's resources, so the drawable is scaled to the device density.
        return new BitmapDrawable(AppContext.getContext().getResources(), bitmap);
    }
}
