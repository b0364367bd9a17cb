/*
 * Robolectric tests for the network safety check screen. A connected Wi-Fi network is set up
 * through the Wi-Fi shadows, the screen is opened for it, and the main looper is advanced so the
 * timed check animation runs to the grade. An encrypted network passes all five check rows and
 * scores 100. An open network fails the encryption row, shown in a warning colour, and scores 80.
 * A finished grade is remembered for the next visit. Lifecycle tests cover grading deferred while
 * stopped and the groups stopping when the screen is destroyed. Static helpers build the result
 * provider and judge security with or without a network.
 */
package com.bridefen.server.ctskey.function.safetyopt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridefen.server.ctskey.R;
import com.bridefen.server.ctskey.function.network.WifiInfoImpl;
import com.bridefen.server.ctskey.function.result.KSingleContentResultProvider;
import com.bridefen.server.ctskey.function.result.ResultType;
import com.chad.library.adapter.base.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

import analytics.Analytics;

@RunWith(RobolectricTestRunner.class)
public class KSafetyOptActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A network the device is connected to, as the Wi-Fi shadows report it. */
    private WifiInfoImpl network(String ssid, String capabilities) {
        // The scan result and the connection info share the SSID and BSSID, so the screen sees the
        // scanned network as the one it is connected to.
        ScanResult scan = ShadowScanResult.newInstance(ssid, "aa:bb:cc:dd:ee:ff", capabilities, -55, 2412);
        WifiInfo connection = ShadowWifiInfo.newInstance();
        shadowOf(connection).setSSID(ssid);
        shadowOf(connection).setBSSID(scan.BSSID);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(connection);
        // The WifiInfoImpl the screen receives is built from the scan values, so its capabilities
        // string decides whether encryption passes.
        return new WifiInfoImpl(scan.SSID, scan.BSSID, null, null, scan.capabilities, scan.level, 0, true);
    }

    private KSafetyOptActivity open(WifiInfoImpl info) {
        // "home" is the source the page-show event is expected to carry.
        return Robolectric.buildActivity(KSafetyOptActivity.class,
                KSafetyOptActivity.Companion.createIntent(app, info, "home")).setup().get();
    }

    private static void idle(long millis) {
        // idleFor moves the looper clock forward, so delayed animation steps and posted callbacks
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static TextView stateOfRow(KSafetyOptActivity activity, int position) {
        RecyclerView list = activity.getBinding().safeGroup.getViewBinding().recyclerView;
        // Reads the state label of one row in the safety group; the row must already have a view
        // holder.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_safe_state);
    }

    @Test
    public void encryptedNetworkRunsToFullGradeAndTheNextVisitShowsItAtOnce() {
        WifiInfoImpl info = network("Home", "[WPA2-PSK-CCMP][ESS]");
        // Cleared after the Wi-Fi setup and before opening, so only this screen's events are
        // searched.
        Analytics.getInstance(app).clear();
        KSafetyOptActivity activity = open(info);
        // At the start the animation runs and the grade is hidden.
        assertEquals(View.VISIBLE, activity.getBinding().lottie.getVisibility());
        assertEquals(View.GONE, activity.getBinding().llGrade.getVisibility());
        assertTrue(Analytics.getInstance(app).events().stream().anyMatch(e ->
                e.name.equals("event_security_examine_page_show") && "home".equals(e.params.get("source"))));

        idle(4100); // the check group spins 1.5 s and grows for 0.5 s; the grade follows 2 s later
        // Row 4 is the encryption row the other tests inspect.
        assertEquals(5, activity.getBinding().safeGroup.getViewBinding().recyclerView.getAdapter().getItemCount());
        assertEquals("已通过", stateOfRow(activity, 4).getText().toString());
        // Colour 0xFFFF5050 is what the open-network test expects on a failed row, so a passing
        // row must not use it.
        assertNotEquals(0xFFFF5050, stateOfRow(activity, 4).getCurrentTextColor());
        assertEquals(View.VISIBLE, activity.getBinding().llGrade.getVisibility());
        assertEquals(View.GONE, activity.getBinding().lottie.getVisibility());
        assertEquals("100", activity.getBinding().tvGrade.getText().toString());
        // isSecure reports true once this network has graded fully.
        assertTrue(KSafetyOptActivity.Companion.isSecure(app, info));

        // A second visit to the same network goes straight to the grade, with the check section
        // hidden.
        KSafetyOptActivity again = open(info);
        assertEquals(View.VISIBLE, again.getBinding().llGrade.getVisibility());
        assertEquals(View.GONE, again.getBinding().llSafety.getVisibility());
        assertEquals("100", again.getBinding().tvGrade.getText().toString());
    }

    @Test
    public void openNetworkShowsTheEncryptionRowRedAndALowerGrade() {
        // "[ESS]" carries no encryption flags, so the encryption check fails.
        KSafetyOptActivity activity = open(network("Cafe", "[ESS]"));
        idle(4100);
        TextView state = stateOfRow(activity, 4);
        assertEquals("未加密", state.getText().toString());
        assertEquals(0xFFFF5050, state.getCurrentTextColor());
        assertEquals("已通过", stateOfRow(activity, 0).getText().toString());
        RecyclerView info = activity.getBinding().infoGroup.getViewBinding().recyclerView;
        // Row 2 of the info group shows the encryption method, here none.
        assertEquals("加密方式：无", ((TextView) info.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.tv_safe_title)).getText().toString());
        // With one of the five rows failing, the grade is 80 instead of 100.
        assertEquals("80", activity.getBinding().tvGrade.getText().toString());

        // the red row's view, reused for a safe row, takes the safe look again
        RecyclerView list = activity.getBinding().safeGroup.getViewBinding().recyclerView;
        BaseViewHolder holder = (BaseViewHolder) list.findViewHolderForAdapterPosition(4);
        ((KSafeOptSafeAdapter) list.getAdapter()).onBindViewHolder(holder, 0);
        assertEquals("已通过", state.getText().toString());
        assertNotEquals(0xFFFF5050, state.getCurrentTextColor());
        assertEquals(R.drawable.ic_checked, shadowOf(((ImageView) holder.itemView.findViewById(R.id.iv_safe_state))
                .getDrawable()).getCreatedFromResId());
    }

    @Test
    public void backgroundedScreenGradesOnReturnAndADestroyedOneStopsItsGroups() {
        WifiInfoImpl info = network("Home", "[WPA2-PSK-CCMP][ESS]");
        ActivityController<KSafetyOptActivity> controller = Robolectric.buildActivity(KSafetyOptActivity.class,
                KSafetyOptActivity.Companion.createIntent(app, info, "home")).setup().stop();
        KSafetyOptActivity activity = controller.get();
        idle(4100);
        // A stopped screen does not show the grade even after the full delay.
        assertEquals(View.GONE, activity.getBinding().llGrade.getVisibility());
        // Restart is when the deferred grade appears.
        controller.restart();
        assertEquals(View.VISIBLE, activity.getBinding().llGrade.getVisibility());
        assertEquals("100", activity.getBinding().tvGrade.getText().toString());

        KSafetyOptActivity destroyed = Robolectric.buildActivity(KSafetyOptActivity.class,
                KSafetyOptActivity.Companion.createIntent(app, info, "home")).create().start().resume().pause().stop().destroy().get();
        idle(4100); // the groups stop with the screen: their rows never grow into view
        assertEquals(View.GONE, destroyed.getBinding().safeGroup.getViewBinding().recyclerView.getVisibility());
    }

    @Test
    public void resultProviderAndSecurityWorkWithoutAndWithANetwork() {
        // With no network the provider's content reports a score of 0.
        KSingleContentResultProvider none =
                (KSingleContentResultProvider) KSafetyOptActivity.Companion.buildResultProvider(app, null);
        assertEquals("安全评分0分", none.getContent().toString());
        assertEquals(ResultType.SAFETY_OPT, none.getResultType());
        assertFalse(KSafetyOptActivity.Companion.isSecure(app, null));

        // Built directly, with no Wi-Fi shadow set up, to show that scoring depends only on the
        // info passed in.
        WifiInfoImpl open = new WifiInfoImpl("Cafe", null, null, null, "[ESS]", -60, 0, false);
        KSingleContentResultProvider real =
                (KSingleContentResultProvider) KSafetyOptActivity.Companion.buildResultProvider(app, open);
        // The open network scores 80 here as well, matching the screen's grade.
        assertEquals("安全评分80分", real.getContent().toString());
        assertFalse(KSafetyOptActivity.Companion.isSecure(app, open));
    }
}
