/*
 * A dialog fragment whose only content is a default ProgressBar, which is an indeterminate
 * spinner, built in code with no layout.
 */
package core.client.shared.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bridefen.server.ctskey.common.BaseDialog;

/** The progress shown while a page's ad would load; ads are a stand-in, so none follows. */
public final class AdProgressDialog extends BaseDialog {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is not used here; the fragment attaches the returned view.
        return new ProgressBar(inflater.getContext());
    }
}
