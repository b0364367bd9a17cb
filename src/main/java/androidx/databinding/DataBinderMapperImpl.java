package androidx.databinding;

import android.view.View;

import com.bridefen.server.ctskey.R;
import com.bridefen.server.ctskey.databinding.LbesecDialogBaseBinding;
import com.bridefen.server.ctskey.databinding.ViewCommonTitleBarBinding;

/**
 * The app's layout-to-binding mapper, the class a data-binding build generates: one binding
 * class for each layout that code inflates through DataBindingUtil.
 */
public final class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(View root, int layoutId) {
        if (layoutId == R.layout.lbesec_dialog_base) {
            return new LbesecDialogBaseBinding(root);
        } else if (layoutId == R.layout.view_common_title_bar) {
            return new ViewCommonTitleBarBinding(root);
        }
        return null;
    }
}
