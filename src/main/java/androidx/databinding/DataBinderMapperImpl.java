/*
 * Turns a layout id and the root view inflated from it into that layout's binding object, whose
 * constructor then finds the layout's views under that root. getDataBinder is one chain of id
 * comparisons, and every match builds a new binding, so two calls for the same root give two
 * separate objects. An id with no branch gets null, so a layout newly bound through
 * DataBindingUtil needs both its binding class and a branch here.
 */
package androidx.databinding;

import android.view.View;

import com.bridefen.server.ctskey.R;
import com.bridefen.server.ctskey.databinding.ActivityMainBinding;
import com.bridefen.server.ctskey.databinding.ActivityNetworkDetailBinding;
import com.bridefen.server.ctskey.databinding.ActivityPolicyGuideAgreeBinding;
import com.bridefen.server.ctskey.databinding.ActivitySplashBinding;
import com.bridefen.server.ctskey.databinding.LbesecActivityDuplicateFileBinding;
import com.bridefen.server.ctskey.databinding.LbesecActivityDuplicatePreviewFileBinding;
import com.bridefen.server.ctskey.databinding.LbesecAccNetGuideDialogBinding;
import com.bridefen.server.ctskey.databinding.ActivityKOptResultBinding;
import com.bridefen.server.ctskey.databinding.ActivityHardwareOptBinding;
import com.bridefen.server.ctskey.databinding.ActivityNetworkVelocityBinding;
import com.bridefen.server.ctskey.databinding.ActivityTrafficBinding;
import com.bridefen.server.ctskey.databinding.ItemTrafficResultBinding;
import com.bridefen.server.ctskey.databinding.LbesecDialogBaseBinding;
import com.bridefen.server.ctskey.databinding.LbesecDialogDeleteConfirmLayoutBinding;
import com.bridefen.server.ctskey.databinding.LbesecDialogSinglePermissionBinding;
import com.bridefen.server.ctskey.databinding.LbesecFragmentWxCleanLayoutBinding;
import com.bridefen.server.ctskey.databinding.LbesecFragmentHomeLayoutsBinding;
import com.bridefen.server.ctskey.databinding.LbesecOpenBluetoothDialogBinding;
import com.bridefen.server.ctskey.databinding.SafetyInfoGroupBinding;
import com.bridefen.server.ctskey.databinding.SafetyOptBinding;
import com.bridefen.server.ctskey.databinding.ViewCommonTitleBarBinding;

/**
 * The app's layout-to-binding mapper, the class a data-binding build generates: one binding
 * class for each layout that code inflates through DataBindingUtil.
 */
public final class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * root must be the top view of the layout named by layoutId. Each binding searches only
     * beneath root, and findViewById gives null for an id it doesn't find there, so a mismatched
     * pair yields a binding with null fields.
     */
    @Override
    public ViewDataBinding getDataBinder(View root, int layoutId) {
        // Resource ids are unique within R.layout, so at most one branch can match and the order
        // of the checks doesn't change the result.
        if (layoutId == R.layout.lbesec_dialog_base) {
            return new LbesecDialogBaseBinding(root);
        } else if (layoutId == R.layout.lbesec_fragment_wx_clean_layout) {
            return new LbesecFragmentWxCleanLayoutBinding(root);
        } else if (layoutId == R.layout.view_common_title_bar) {
            return new ViewCommonTitleBarBinding(root);
        } else if (layoutId == R.layout.lbesec_activity_duplicate_file) {
            return new LbesecActivityDuplicateFileBinding(root);
        } else if (layoutId == R.layout.lbesec_activity_duplicate_preview_file) {
            return new LbesecActivityDuplicatePreviewFileBinding(root);
        } else if (layoutId == R.layout.lbesec_dialog_delete_confirm_layout) {
            return new LbesecDialogDeleteConfirmLayoutBinding(root);
        } else if (layoutId == R.layout.activity_network_detail) {
            return new ActivityNetworkDetailBinding(root);
        } else if (layoutId == R.layout.activity_main) {
            // activity_main and activity_splash map to bindings that have no view fields, so
            // inflating them still returns a binding rather than null.
            return new ActivityMainBinding(root);
        } else if (layoutId == R.layout.activity_policy_guide_agree) {
            return new ActivityPolicyGuideAgreeBinding(root);
        } else if (layoutId == R.layout.activity_splash) {
            return new ActivitySplashBinding(root);
        } else if (layoutId == R.layout.lbesec_dialog_single_permission) {
            return new LbesecDialogSinglePermissionBinding(root);
        } else if (layoutId == R.layout.lbesec_open_bluetooth_dialog) {
            return new LbesecOpenBluetoothDialogBinding(root);
        } else if (layoutId == R.layout.lbesec_acc_net_guide_dialog) {
            return new LbesecAccNetGuideDialogBinding(root);
        } else if (layoutId == R.layout.safety_info_group) {
            return new SafetyInfoGroupBinding(root);
        } else if (layoutId == R.layout.activity_safety_opt) {
            // The layout activity_safety_opt pairs with SafetyOptBinding, a name not built from
            // the layout's own, so this line is where that pairing is found.
            return new SafetyOptBinding(root);
        } else if (layoutId == R.layout.activity_k_opt_result) {
            return new ActivityKOptResultBinding(root);
        } else if (layoutId == R.layout.activity_hardware_opt) {
            return new ActivityHardwareOptBinding(root);
        } else if (layoutId == R.layout.activity_network_velocity) {
            return new ActivityNetworkVelocityBinding(root);
        } else if (layoutId == R.layout.activity_traffic) {
            return new ActivityTrafficBinding(root);
        } else if (layoutId == R.layout.item_traffic_result) {
            return new ItemTrafficResultBinding(root);
        } else if (layoutId == R.layout.lbesec_fragment_home_layouts) {
            return new LbesecFragmentHomeLayoutsBinding(root);
        }
        // layout_velocity_result also ends here, because ActivityNetworkVelocityBinding builds its
        // LayoutVelocityResultBinding directly around the result_layout view.
        return null;
    }
}
