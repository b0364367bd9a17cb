/*
 * Holds a replaceable ViewFactory that turns a Context into a StyleRenderer. The default factory
 * returns DefaultStyleRenderer, whose view is a blank View and whose initialize and onDialogShown
 * do nothing. Its bind hands itself, the root and the executor to StyleRenderer.Defaults.
 */
package app.permission.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.lbe.base2.dialog.function.FunDialogStyle1Bundle;

import app.styledialog.BindingExecutor;
import app.styledialog.StyleRenderer;

public final class DialogStyle {

    /**
     * Public and non-final, so callers can install their own factory in place of the default.
     */
    public ViewFactory factory = new DefaultViewFactory();

    public final ViewFactory getFactory() {
        return this.factory;
    }

    public static final class DefaultStyleRenderer implements StyleRenderer {
        @Override
        public View createView(Context context) {
            return new View(context);
        }

        @Override
        public void bind(View root, BindingExecutor executor) {
            // Passes this renderer along so the shared default binding works on it.
            StyleRenderer.Defaults.bind(this, root, executor);
        }

        @Override
        public void initialize(View root, BindingExecutor executor, FunDialogStyle1Bundle style) {
        }

        @Override
        public void onDialogShown(Dialog dialog) {
        }
    }

    public interface ViewFactory {
        StyleRenderer createRenderer(Context context);
    }

    public static class DefaultViewFactory implements ViewFactory {
        @Override
        public StyleRenderer createRenderer(Context context) {
            // Returns a new renderer on each call and does not use the context.
            return new DefaultStyleRenderer();
        }
    }

    public static final class Holder {
        public final DialogStyle style = new DialogStyle();

        public final DialogStyle getStyle() {
            return this.style;
        }
    }
}
