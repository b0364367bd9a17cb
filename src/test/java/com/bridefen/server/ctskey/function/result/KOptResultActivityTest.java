/*
 * Robolectric tests for the result screen built from a header provider passed under
 * "key_header_provider". They check what the screen shows and logs, and that tapping each row
 * either starts the matching feature screen and finishes, or asks for a missing runtime permission
 * first. The permission path goes through a confirm dialog and then PermissionsActivity. The plain
 * dialog leads to a normal request. Once a permission is marked as requested, the dialog carries a
 * never-allow message and PermissionsActivity opens the app's settings page instead. Each test
 * opens fresh activities and reads the shared Analytics event list.
 */
package com.bridefen.server.ctskey.function.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bridefen.server.ctskey.R;
import com.bridefen.server.ctskey.function.antivirus.AntiVirusActivity;
import com.bridefen.server.ctskey.function.clean.CleanActivity;
import com.bridefen.server.ctskey.function.hardware.KHardwareOptActivity;
import com.bridefen.server.ctskey.function.hardware.LHardwareResultProvider;
import com.bridefen.server.ctskey.function.networkdefense.KNetworkDefenseCheckActivity;
import com.bridefen.server.ctskey.function.networkvelocity.KNetworkVelocityActivity;
import com.bridefen.server.ctskey.function.permission.PermissionsActivity;
import com.bridefen.server.ctskey.function.traffic.TrafficActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import analytics.Analytics;
import core.app.main.module.feature.opt.record.OptRecordStore;
import core.app.main.module.feature.opt.type.OptType;
import core.client.shared.ui.util.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class KOptResultActivityTest {
    /**
     * The two runtime permissions the rows check; each test grants both, one, or none to pick the
     * path a tap takes.
     */
    private static final String PHONE = "android.permission.READ_PHONE_STATE";
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Analytics is shared across tests, so it is cleared to make index 0 the event raised by
        // this test's first screen.
        Analytics.getInstance(app).clear();
    }

    /**
     * setup() drives the activity through create, start and resume, so the header, list and show
     * event exist when this returns.
     */
    static KOptResultActivity open(Intent intent) {
        return Robolectric.buildActivity(KOptResultActivity.class, intent).setup().get();
    }

    private KOptResultActivity open() {
        // A fixed single-content provider: its source and status parameter are what the show and
        // close events are expected to carry.
        KOptResultProvider provider = new KSingleContentResultProvider("已检测", R.string.result_item_clean,
                ResultType.SAFETY_OPT, "security_examine_page", Collections.singletonMap("status", "finished"),
                KOptResultAdConfig.getScanResultAdConfig());
        return open(new Intent(app, KOptResultActivity.class).putExtra("key_header_provider", provider));
    }

    private static void tap(KOptResultActivity activity, ResultType type) {
        RecyclerView list = activity.getBinding().recyclerView;
        // Rows only get view holders after measure and layout; the 4000-pixel height keeps all six
        // rows in the laid-out area, otherwise findViewHolderForAdapterPosition would return null
        // for the lower rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            TextView title = holder.itemView.findViewById(R.id.tv_title);
            // Rows are found by their title text, through titleOf, so the test does not depend on
            // row order.
            if (title.getText().toString().equals(activity.getString(titleOf(type)))) {
                holder.itemView.performClick();
                return;
            }
        }
        throw new AssertionError("no item " + type);
    }

    private static void allow(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the work posted by the dialog button run before the caller
        // checks started activities.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(AlertDialog dialog) {
        TextView text = dialog.findViewById(android.R.id.message);
        // Returns null when the message view is hidden, which tells the plain ask dialog apart
        // from the one with the never-allow text.
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : null;
    }

    private static int titleOf(ResultType type) {
        switch (type) {
            case TRAFFIC_STATE: return R.string.result_item_traffic;
            case TRASH_CLEAN: return R.string.result_item_clean;
            case ANTIVIRUS: return R.string.result_item_antivirus;
            case NETWORK_OPT: return R.string.result_item_speed;
            case NETWORK_DEVICES: return R.string.result_item_devices;
            // HARDWARE, and any type not listed above, maps to the hardware title.
            default: return R.string.result_item_hardware;
        }
    }

    @Test
    public void showsTheProviderAndEachItemOpensItsScreen() {
        // With both permissions granted, every tap goes straight to its screen with no dialog.
        shadowOf(app).grantPermissions(PHONE, STORAGE);
        KOptResultActivity first = open();
        assertEquals("垃圾清理", first.getBinding().toolbar.binding.tvTitle.getText().toString());
        assertEquals("已检测", ((TextView) first.getBinding().headerContainer.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(6, first.adapter.getItemCount());
        // The first recorded event is the page-show event; it carries the provider's source and
        // also its extra "status" parameter.
        Analytics.Event shown = Analytics.getInstance(app).events().get(0);
        assertEquals("event_finish_page_show", shown.name);
        assertEquals("security_examine_page", shown.params.get("source"));
        assertEquals("finished", shown.params.get("status"));

        Map<ResultType, Class<? extends Activity>> screens = new LinkedHashMap<>();
        screens.put(ResultType.TRAFFIC_STATE, TrafficActivity.class);
        screens.put(ResultType.TRASH_CLEAN, CleanActivity.class);
        screens.put(ResultType.ANTIVIRUS, AntiVirusActivity.class);
        screens.put(ResultType.NETWORK_OPT, KNetworkVelocityActivity.class);
        screens.put(ResultType.NETWORK_DEVICES, KNetworkDefenseCheckActivity.class);
        screens.put(ResultType.HARDWARE, KHardwareOptActivity.class);
        for (Map.Entry<ResultType, Class<? extends Activity>> screen : screens.entrySet()) {
            // A tap finishes the screen, so each row gets a newly opened activity.
            KOptResultActivity activity = open();
            tap(activity, screen.getKey());
            // The row's type name is the failure message, so a mismatch names the row.
            assertEquals(screen.getKey().name(), screen.getValue().getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void recentHardwareRunOpensTheZeroResultAndBackCloses() {
        // A hardware run recorded just now makes the hardware row open another result screen
        // instead of KHardwareOptActivity, with no permissions granted in this test.
        OptRecordStore.setLastOptTime(OptType.HARDWARE_ACCELERATION, System.currentTimeMillis());
        KOptResultActivity activity = open();
        tap(activity, ResultType.HARDWARE);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(KOptResultActivity.class.getName(), next.getComponent().getClassName());
        LHardwareResultProvider provider = next.getParcelableExtra("key_header_provider");
        // needed is true while count is 0, which is the zero result this path builds.
        assertTrue(provider.needed);
        assertEquals(0, provider.count);

        KOptResultActivity other = open();
        other.onBackPressed();
        // The close event is the last one recorded, after the back press.
        Analytics.Event closed = Analytics.getInstance(app).events().get(Analytics.getInstance(app).events().size() - 1);
        assertEquals("event_finish_page_close", closed.name);
        assertEquals("security_examine_page", closed.params.get("source"));
        assertTrue(other.isFinishing());
    }

    @Test
    public void missingStoragePermissionAsksAndHandsOnToPermissionsActivity() {
        // No permissions are granted here, so the clean row must ask first.
        KOptResultActivity activity = open();
        tap(activity, ResultType.TRASH_CLEAN);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNull(message(dialog));
        allow(dialog);
        // Allowing does not finish the result screen; it waits for the permission screen's result.
        assertFalse(activity.isFinishing());
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PermissionsActivity.class.getName(), request.getComponent().getClassName());
        // The default passed is true, so reading false proves the extra was set to false.
        assertFalse(request.getBooleanExtra("key_never_allow", true));

        // Marking storage as already requested turns the next ask into the never-allow dialog,
        // even for another row.
        PreferenceHelper.markRequested(STORAGE);
        tap(activity, ResultType.ANTIVIRUS);
        AlertDialog neverAllow = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.common_permission_never_allow), message(neverAllow));
        allow(neverAllow);
        // The permission screen is started with request code 1.
        assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void missingPhoneStateAsksAndAfterNeverAllowOpensSettings() {
        // Storage is granted and phone state is not, so only the traffic row asks.
        shadowOf(app).grantPermissions(STORAGE);
        KOptResultActivity activity = open();
        tap(activity, ResultType.TRAFFIC_STATE);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNull(message(dialog));
        allow(dialog);
        assertFalse(activity.isFinishing());
        // Running PermissionsActivity with the forwarded intent makes it mark PHONE in preferences
        // and request it.
        PermissionsActivity asking = Robolectric.buildActivity(PermissionsActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        assertTrue(PreferenceHelper.getPreferences().getBoolean(PHONE, false));
        assertEquals(PHONE, shadowOf(asking).getLastRequestedPermission().requestedPermissions[0]);

        // Because PHONE is now marked as requested, the same row shows the never-allow dialog.
        tap(activity, ResultType.TRAFFIC_STATE);
        AlertDialog neverAllow = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.common_permission_never_allow), message(neverAllow));
        allow(neverAllow);
        PermissionsActivity settings = Robolectric.buildActivity(PermissionsActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        // With never-allow, PermissionsActivity sends the user to the app details settings page
        // rather than requesting again.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(settings).getNextStartedActivity().getAction());
    }
}
