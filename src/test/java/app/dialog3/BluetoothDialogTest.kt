/*
 * Uses the shadow default adapter to check the Bluetooth dialog's two buttons. Cancel only
 * dismisses the dialog, while confirm dismisses it and enables the adapter.
 */
package app.dialog3

import android.bluetooth.BluetoothAdapter
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BluetoothDialogTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun confirmTurnsBluetoothOnAndCancelOnlyCloses() {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        // The adapter starts disabled, so its enabled state after confirm can only come from the
        // dialog.
        adapter.disable()
        val cancelled = BluetoothDialog(activity)
        cancelled.show()
        cancelled.contentBinding.cancel.performClick()
        assertFalse(cancelled.isShowing)
        assertFalse(adapter.isEnabled)

        // A new dialog is built because the cancelled one is already dismissed.
        val dialog = BluetoothDialog(activity)
        dialog.show()
        dialog.contentBinding.confirm.performClick()
        assertFalse(dialog.isShowing)
        assertTrue(adapter.isEnabled)
    }
}
