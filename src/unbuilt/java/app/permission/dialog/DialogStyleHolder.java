/*
 * Holds a replaceable DialogFactory that makes a SimpleRenderer for a Context. The default factory
 * returns a renderer whose view is a blank View and whose onDialogShown and bind do nothing.
 * Holder wraps one DialogStyleHolder per Holder instance.
 */
package app.permission.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.simpledialog.Executor;
import app.simpledialog.SimpleRenderer;

public final class DialogStyleHolder {

    public DialogFactory factory = new DefaultDialogFactory();

    public final DialogFactory getFactory() {
        return this.factory;
    }

    public interface DialogFactory {
        SimpleRenderer create(Context context);
    }

    public static final class DefaultDialogFactory implements DialogFactory {
        @Override
        public SimpleRenderer create(Context context) {
            // Each call builds a new anonymous renderer; createView uses the context passed to it,
            // not the one given to create.
            return new SimpleRenderer() {

                @Override
                public View createView(Context context) {
                    return new View(context);
                }

                @Override
                public void onDialogShown(Dialog dialog) {
                }

                @Override
                public void bind(View root, Executor executor) {
                }
            };
        }
    }


    public static final class Holder {
        public final DialogStyleHolder holder = new DialogStyleHolder();

        public final DialogStyleHolder getHolder() {
            return this.holder;
        }
    }
}
