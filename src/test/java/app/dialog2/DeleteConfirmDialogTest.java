/*
 * Tests the delete confirmation dialog. On its first showing, the confirm button starts disabled
 * with a five-second countdown in its label, and closing the dialog stops that countdown. The
 * first showing is stored under had_prompt_delete in lib_clean_configuration, so a later showing
 * enables confirm at once.
 */
package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import com.bridefen.server.ctskey.R;
import com.bridefen.server.ctskey.function.toolmanager.filemanager.LbesecFileManagerDuplicateFileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DeleteConfirmDialogTest {
    /**
     * Shows the dialog with a confirm listener that does nothing and null as the last argument. It
     * then drains the main looper and returns the confirm view of the newest dialog.
     */
    private TextView show(Activity activity) {
        DeleteConfirmDialog.INSTANCE.showDeleteConfirm(activity, "t", "d", v -> { }, null);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm);
    }

    @Test
    public void countsDownOnlyTheFirstTime() {
        Activity activity = Robolectric.buildActivity(LbesecFileManagerDuplicateFileActivity.class).setup().get();
        TextView confirm = show(activity);
        assertFalse(confirm.isEnabled());
        assertEquals("删除(5s)", confirm.getText().toString());

        Dialog first = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.tvCancel).performClick();
        // Six seconds of virtual time is longer than the countdown would need to run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // the countdown stopped with the dialog
        assertEquals("删除(5s)", confirm.getText().toString());
        assertTrue(activity.getSharedPreferences("lib_clean_configuration", Context.MODE_PRIVATE)
                .getBoolean("had_prompt_delete", false));
        // This second showing finds the flag set and skips the countdown.
        assertTrue(show(activity).isEnabled());
    }
}
