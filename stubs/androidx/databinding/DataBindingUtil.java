// Stand-in for androidx.databinding.DataBindingUtil (not served): sets an activity's layout and returns the binding the app's DataBinderMapperImpl makes for it.
package androidx.databinding;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {
    private static DataBinderMapper sMapper;

    private DataBindingUtil() {
    }

    /** The app's mapper is the DataBinderMapperImpl in the app's package (with the mappers it depends on). */
    private static synchronized DataBinderMapper mapper(Context context) {
        if (sMapper == null) {
            MergedDataBinderMapper merged = new MergedDataBinderMapper();
            String name = context.getPackageName() + ".DataBinderMapperImpl";
            try {
                merged.addMapper((DataBinderMapper) Class.forName(name).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no data-binding mapper " + name, e);
            }
            sMapper = merged;
        }
        return sMapper;
    }

    /** Sets the layout as the activity's content and binds it. */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        View root = contentView.getChildAt(contentView.getChildCount() - 1);
        ViewDataBinding binding = mapper(activity).getDataBinder(null, root, layoutId);
        // This stub throws when a layout has no binding; the library's setContentView returns null
        // instead.
        if (binding == null) {
            throw new IllegalArgumentException("no binding for layout " + activity.getResources().getResourceName(layoutId));
        }
        return (T) binding;
    }
}
