package android.databinding;

import android.support.v4.content.ContextCompat;
import android.view.View;

/**
 * Helpers that generated bindings call to read resources at bind time.
 */
public class DynamicUtil {

    /**
     * Returns the colour of the given resource id, resolved with the theme of the root view's
     * context.
     */
    public static int getColorFromResource(View root, int resourceId) {
        return ContextCompat.getColor(root.getContext(), resourceId);
    }
}
