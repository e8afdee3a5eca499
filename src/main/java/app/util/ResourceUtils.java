/*
 * Looks up resource ids by name at run time in the app's own package; getIdentifier returns 0 when
 * no resource of that type and name exists.
 */
package app.util;

import android.content.Context;

/** Resource ids looked up by name. */
public class ResourceUtils {

    private ResourceUtils() {
    }

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getResourceId(Context context, String idName) {
        return context.getResources().getIdentifier(idName, "id", context.getPackageName());
    }
}
