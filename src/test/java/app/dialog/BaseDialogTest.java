/*
 * Robolectric tests of BaseDialog through a minimal subclass that supplies a text view and logs
 * each onShow. They check that show puts the wrapped dialog on screen once the main looper drains.
 * A tap on the content container keeps the dialog open, while a tap on the surrounding shadow view
 * dismisses it. Dismiss detaches the listeners, so showing the dialog again gives no second
 * onShow. DialogUtil.showDialog refuses null and a dialog that is already showing.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseDialogTest {

    static final class TextDialog extends BaseDialog {
        /**
         * This is an ordered log of callbacks, and the tests compare it with whole lists, so any
         * extra call fails them.
         */
        final List<String> calls = new ArrayList<>();

        TextDialog(Activity activity) {
            super(activity);
        }

        @Override
        public View createContentView(ViewGroup parent) {
            TextView text = new TextView(parent.getContext());
            text.setText("内容");
            return text;
        }

        @Override
        public void onShow(DialogInterface di) {
            calls.add("show");
        }
    }

    private final Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @Test
    public void showsOverActivityAndShadowTapDismisses() {
        TextDialog dialog = new TextDialog(activity);
        dialog.show();
        // Drains the queued main-looper work before the dialog state is read.
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());
        assertEquals(dialog.getDialog(), ShadowDialog.getLatestDialog());
        assertEquals(List.of("show"), dialog.calls);
        // windowAnimations holds a style resource id, and this compares it with a literal, so a
        // renumbering of generated resources fails this line.
        assertEquals(2131886721, dialog.getDialog().getWindow().getAttributes().windowAnimations);

        dialog.getBinding().container.performClick();
        assertTrue(dialog.isShowing());
        dialog.getBinding().shadow.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dismissClearsListenersSoAReshowGetsNoOnShow() {
        TextDialog dialog = new TextDialog(activity);
        dialog.show();
        ShadowLooper.idleMainLooper();
        dialog.dismiss();
        dialog.show();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());
        assertEquals(List.of("show"), dialog.calls);
    }

    @Test
    public void showDialogRefusesNullAndAShowingDialog() {
        TextDialog dialog = new TextDialog(activity);
        assertFalse(DialogUtil.showDialog(null));
        // A dialog that is not yet showing is shown and the call reports true. The same call again
        // finds it showing and returns false.
        assertTrue(DialogUtil.showDialog(dialog.getDialog()));
        assertFalse(DialogUtil.showDialog(dialog.getDialog()));
    }
}
