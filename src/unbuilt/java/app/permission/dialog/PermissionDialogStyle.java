/*
 * Holds a replaceable PermissionFactory plus fixed Chinese labels for the secondary and primary
 * buttons. The factory makes two objects per dialog: a PermissionNames that builds the view and
 * carries the permission list, and a PermissionRenderer that extends DialogRenderer over
 * RenderData with button creation and Info binding. The default factory gives blank Views, an
 * empty permission list and methods that do nothing. Holder builds one PermissionDialogStyle per
 * Holder instance.
 */
package app.permission.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lbe.base2.dialog.permission.BasePermissionDialog;

import app.permission2.PermissionExecutor;
import app.permission2.PermissionNames;

import app.render.RenderData;

import java.util.ArrayList;
import java.util.List;

public final class PermissionDialogStyle {

    /**
     * Public and non-final, so a caller may replace the default factory; getFactory returns the
     * current one.
     */
    public PermissionFactory factory = new DefaultPermissionFactory();
    public String secondaryButtonText = "前往设置";
    public String primaryButtonText = "立即授权";

    public final PermissionFactory getFactory() {
        return this.factory;
    }

    public final String getSecondaryButtonText() {
        return this.secondaryButtonText;
    }

    public final String getPrimaryButtonText() {
        return this.primaryButtonText;
    }

    public static final class DefaultPermissionFactory implements PermissionFactory {
        @Override
        public PermissionNames createPermissionDialog(Context context) {
            return new PermissionNames() {
                @Override
                public View createView(Context context) {
                    return new View(context);
                }

                @Override
                public List<String> getPermissions() {
                    // The default keeps no state: setPermissions ignores its list, and each
                    // getPermissions call returns a new empty list.
                    return new ArrayList<>();
                }

                @Override
                public void setPermissions(List<String> list) {
                }

                @Override
                public void onDialogShown(Dialog dialog) {
                }

                @Override
                public void bind(View root, PermissionExecutor executor) {
                }
            };
        }

        @Override
        public PermissionRenderer createRenderer(Context context, BasePermissionDialog.Info info) {
            return new PermissionRenderer() {
                @Override
                public View createView(Context context) {
                    return new View(context);
                }

                @Override
                public TextView createButton(View view) {
                    // Makes a TextView from the container's context without attaching it to the
                    // container.
                    return  new TextView(view.getContext());
                }

                @Override
                public void onDialogShown(Dialog dialog) {
                }

                @Override
                public void bindInfo(BasePermissionDialog.Info info, BasePermissionDialog.Info prevInfo) {
                }

                @Override
                public void bind(View root, RenderData executor) {
                }
            };
        }
    }

    public interface PermissionFactory {
        PermissionNames createPermissionDialog(Context context);
        PermissionRenderer createRenderer(Context context, BasePermissionDialog.Info info);
    }

    /**
     * Adds, to the base view/shown/bind contract, a way to make a button inside a container and a
     * hook that receives two Info values.
     */
    public interface PermissionRenderer extends DialogRenderer<RenderData> {
        TextView createButton(View container);

        void bindInfo(BasePermissionDialog.Info pre, BasePermissionDialog.Info cur);
    }


    public static final class Holder {
        public final PermissionDialogStyle holder = new PermissionDialogStyle();

        public final PermissionDialogStyle getHolder() {
            return this.holder;
        }
    }
}
