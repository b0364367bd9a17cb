// Stand-in for androidx.databinding's runtime: maps a layout id to the binding of its root view.
package androidx.databinding;

import android.view.View;

/**
 * Unlike androidx, getDataBinder here takes no DataBindingComponent.
 */
public abstract class DataBinderMapper {
    /** Returns the binding of the layout, or null when the layout has none. */
    public abstract ViewDataBinding getDataBinder(View root, int layoutId);
}
