// Stand-in for androidx.databinding's runtime (no registry serves it): a binding holds the
// root view of an inflated layout; the app's generated-style binding classes extend it.
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View root;

    /**
     * androidx's constructor also takes a binding component and a field count.
     */
    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
