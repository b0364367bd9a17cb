/*
 * Result dialog for a Wi-Fi attempt that changes its icon, title and action text according to a
 * WifiState. createContentView inflates the layout into binding8 and returns its root.
 * setActionListener and showState both write into that binding, so they have to run after
 * createContentView. The caller supplies what the action button does through setActionListener;
 * showState only changes the resources shown and never touches the listener.
 */
package app.dialog3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bridefen.server.ctskey.databinding.LbesecDialogWifiStateDialogBinding;

import app.dialog.BaseDialog;

import app.asserts.ExpressionAsserts;

public final class WifiStateDialog extends BaseDialog {
    /**
     * Null until createContentView runs. Each method reads it again and calls
     * throwUninitializedProperty with "binding" when it is null.
     */
    public LbesecDialogWifiStateDialogBinding binding8;

    public WifiStateDialog(Context context) {
        super(context);
        ExpressionAsserts.requireParameter(context, "mContext");
        getBinding().container.setBackground(null);
    }

    @Override
    public View createContentView(ViewGroup viewGroup) {
        ExpressionAsserts.requireNotNull(viewGroup);
        // attachToRoot is false, so the view is returned rather than added to viewGroup.
        ViewDataBinding bind = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), 2131493314, viewGroup, false);
        ExpressionAsserts.requireExpression(bind, "inflate(\n            inf\u2026, parent, false\n        )");
        this.binding8 = (LbesecDialogWifiStateDialogBinding) bind;
        LbesecDialogWifiStateDialogBinding lbesecDialogWifiStateDialogBinding = this.binding8;
        if (lbesecDialogWifiStateDialogBinding == null) {
            ExpressionAsserts.throwUninitializedProperty("binding");
            lbesecDialogWifiStateDialogBinding = null;
        }
        View root = lbesecDialogWifiStateDialogBinding.getRoot();
        ExpressionAsserts.requireExpression(root, "binding.root");
        return root;
    }

    /**
     * Only tvAction gets the listener. showState never replaces it, so one listener serves every
     * state shown afterwards and must tell them apart itself.
     */
    public final void setActionListener(View.OnClickListener onClickListener) {
        ExpressionAsserts.requireParameter(onClickListener, "listener");
        LbesecDialogWifiStateDialogBinding lbesecDialogWifiStateDialogBinding = this.binding8;
        if (lbesecDialogWifiStateDialogBinding == null) {
            ExpressionAsserts.throwUninitializedProperty("binding");
            lbesecDialogWifiStateDialogBinding = null;
        }
        lbesecDialogWifiStateDialogBinding.tvAction.setOnClickListener(onClickListener);
    }

    /**
     * Each branch sets three things from fixed resource ids: the icon image, the title text and
     * the action text. The three branches cover all three WifiState values, so any non-null state
     * changes all three views.
     */
    public final void showState(WifiState wifiState) {
        ExpressionAsserts.requireParameter(wifiState, "wifiState");
        // Shared by the tvAction write in every branch; it is assigned only when binding8 is
        // non-null.
        LbesecDialogWifiStateDialogBinding lbesecDialogWifiStateDialogBinding = null;
        // Success branch; each of its three writes reads binding8 again.
        if (wifiState == WifiState.CONNECTION_SUCCESS) {
            LbesecDialogWifiStateDialogBinding lbesecDialogWifiStateDialogBinding2 = this.binding8;
            if (lbesecDialogWifiStateDialogBinding2 == null) {
                ExpressionAsserts.throwUninitializedProperty("binding");
                lbesecDialogWifiStateDialogBinding2 = null;
            }
            lbesecDialogWifiStateDialogBinding2.ivDialogIcon.setImageResource(2131231727);
            LbesecDialogWifiStateDialogBinding lbesecDialogWifiStateDialogBinding3 = this.binding8;
            if (lbesecDialogWifiStateDialogBinding3 == null) {
                ExpressionAsserts.throwUninitializedProperty("binding");
                lbesecDialogWifiStateDialogBinding3 = null;
            }
            lbesecDialogWifiStateDialogBinding3.tvDialogTitle.setText(2131821156);
            LbesecDialogWifiStateDialogBinding lbesecDialogWifiStateDialogBinding4 = this.binding8;
            if (lbesecDialogWifiStateDialogBinding4 == null) {
                ExpressionAsserts.throwUninitializedProperty("binding");
            } else {
                lbesecDialogWifiStateDialogBinding = lbesecDialogWifiStateDialogBinding4;
            }
            lbesecDialogWifiStateDialogBinding.tvAction.setText(2131821338);
        } else if (wifiState == WifiState.CONNECTION_FAILED) {
            LbesecDialogWifiStateDialogBinding lbesecDialogWifiStateDialogBinding5 = this.binding8;
            if (lbesecDialogWifiStateDialogBinding5 == null) {
                ExpressionAsserts.throwUninitializedProperty("binding");
                lbesecDialogWifiStateDialogBinding5 = null;
            }
            lbesecDialogWifiStateDialogBinding5.ivDialogIcon.setImageResource(2131231728);
            LbesecDialogWifiStateDialogBinding lbesecDialogWifiStateDialogBinding6 = this.binding8;
            if (lbesecDialogWifiStateDialogBinding6 == null) {
                ExpressionAsserts.throwUninitializedProperty("binding");
                lbesecDialogWifiStateDialogBinding6 = null;
            }
            lbesecDialogWifiStateDialogBinding6.tvDialogTitle.setText(2131821155);
            LbesecDialogWifiStateDialogBinding lbesecDialogWifiStateDialogBinding7 = this.binding8;
            if (lbesecDialogWifiStateDialogBinding7 == null) {
                ExpressionAsserts.throwUninitializedProperty("binding");
            } else {
                lbesecDialogWifiStateDialogBinding = lbesecDialogWifiStateDialogBinding7;
            }
            lbesecDialogWifiStateDialogBinding.tvAction.setText(2131821025);
        } else if (wifiState == WifiState.NOT_AVAILABLE) {
            LbesecDialogWifiStateDialogBinding lbesecDialogWifiStateDialogBinding8 = this.binding8;
            if (lbesecDialogWifiStateDialogBinding8 == null) {
                ExpressionAsserts.throwUninitializedProperty("binding");
                lbesecDialogWifiStateDialogBinding8 = null;
            }
            lbesecDialogWifiStateDialogBinding8.ivDialogIcon.setImageResource(2131231729);
            LbesecDialogWifiStateDialogBinding lbesecDialogWifiStateDialogBinding9 = this.binding8;
            if (lbesecDialogWifiStateDialogBinding9 == null) {
                ExpressionAsserts.throwUninitializedProperty("binding");
                lbesecDialogWifiStateDialogBinding9 = null;
            }
            lbesecDialogWifiStateDialogBinding9.tvDialogTitle.setText(2131821255);
            LbesecDialogWifiStateDialogBinding lbesecDialogWifiStateDialogBinding10 = this.binding8;
            if (lbesecDialogWifiStateDialogBinding10 == null) {
                ExpressionAsserts.throwUninitializedProperty("binding");
            } else {
                lbesecDialogWifiStateDialogBinding = lbesecDialogWifiStateDialogBinding10;
            }
            lbesecDialogWifiStateDialogBinding.tvAction.setText(2131821225);
        }
    }

    /**
     * showState compares values by identity, not by ordinal, so reordering these constants does
     * not change which resources are shown.
     */
    public enum WifiState {
        NOT_AVAILABLE,
        CONNECTION_FAILED,
        CONNECTION_SUCCESS
    }
}
