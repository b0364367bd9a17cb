/*
 * Tests the speed-test screen against a local SpeedTestServer that delays its first byte by
 * LATENCY_MS, along with the grading functions and the exit dialog. The server's address reaches
 * the screen through the speed_test preferences, and a test that leaves it unset expects the
 * failure path. A finished run launches the result screen with a KNetworkVelocityResultProvider
 * extra and finishes the speed screen. A failure re-enables the button and shows the exit dialog
 * fragment tagged VelocityExitDialog.
 */
package com.bridefen.server.ctskey.function.networkvelocity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.bridefen.server.ctskey.Waits.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bridefen.server.ctskey.R;
import com.bridefen.server.ctskey.function.result.KOptResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

import analytics.Analytics;
import speedtest.SpeedTestServer;

@RunWith(RobolectricTestRunner.class)
public class KNetworkVelocityActivityTest {
    private static final long LATENCY_MS = 250;
    private Application app;
    private SpeedTestServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A new server is made for each test and stopped in tearDown.
        server = new SpeedTestServer(0, LATENCY_MS);
        // Clearing analytics first makes event 0 the one this test caused.
        Analytics.getInstance(app).clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private KNetworkVelocityActivity startScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The source "home" goes into the intent and comes back as the source parameter of the
        // first analytics event.
        KNetworkVelocityActivity.start(host, "home");
        Intent intent = shadowOf(host).getNextStartedActivity();
        KNetworkVelocityActivity screen = Robolectric.buildActivity(KNetworkVelocityActivity.class, intent).setup().get();
        // Pressing start here means every test that uses startScreen already has a run in progress
        // when it gets the screen.
        screen.getBinding().startButton.performClick();
        return screen;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void measuresAgainstTheServerAndOpensTheResult() throws Exception {
        // commit() stores the address synchronously, before the screen reads it.
        app.getSharedPreferences("speed_test", Context.MODE_PRIVATE).edit().putString("server", server.address()).commit();
        KNetworkVelocityActivity screen = startScreen();
        assertEquals("home", Analytics.getInstance(app).events().get(0).params.get("source"));
        assertTrue(!screen.getBinding().startButton.isEnabled());
        // The measurement outlasts the click, so the test waits until a launch is queued; peek
        // leaves the launch in the queue for the next line to take.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent result = shadowOf(screen).getNextStartedActivity();
        KNetworkVelocityResultProvider provider = result.getParcelableExtra("key_header_provider");
        // The delay cannot be below the server's 250 ms wait.
        assertTrue(provider.getDelay() >= LATENCY_MS);
        // The server waits LATENCY_MS before the first byte: the download figure leaves that wait out.
        assertTrue(provider.getDownload() > KNetworkVelocityViewModel.Companion.mbps(KNetworkVelocityViewModel.TEST_BYTES, LATENCY_MS * 1_000_000));
        assertTrue(provider.getUpload() > 0);
        assertTrue(screen.isFinishing());
        KNetworkVelocityResultView delayView = screen.getBinding().resultLayout.delayView;
        // A delay of at least 250 ms is past 200, so it gets the poor grade, printed after the
        // rounded delay.
        assertEquals(String.format(Locale.US, "%.0f ms 较差", provider.getDelay()), text(delayView.binding.tvGrade));
        assertTrue(text(screen.getBinding().resultLayout.uploadView.binding.tvGrade)
                .startsWith(String.format(Locale.US, "%.2f Mbps ", provider.getUpload())));

        // The same intent opens the result page, which shows the download to two decimals.
        KOptResultActivity page = Robolectric.buildActivity(KOptResultActivity.class, result).setup().get();
        assertEquals(String.format(Locale.US, "下载 %.2f Mbps", provider.getDownload()),
                text(page.getBinding().headerContainer.findViewById(R.id.tv_download)));
    }

    @Test
    public void gradesDelayAndSpeed() {
        // Delay bounds: 50 is still excellent, 51 is good, 200 is still fair and 201 is poor.
        // Speed: 20 is still good, 19.9 falls to fair, and 4.9 is poor.
        assertEquals(R.string.velocity_grade_excellent, KNetworkVelocityResultView.delayGrade(50));
        assertEquals(R.string.velocity_grade_good, KNetworkVelocityResultView.delayGrade(51));
        assertEquals(R.string.velocity_grade_fair, KNetworkVelocityResultView.delayGrade(200));
        assertEquals(R.string.velocity_grade_poor, KNetworkVelocityResultView.delayGrade(201));
        assertEquals(R.string.velocity_grade_excellent, KNetworkVelocityResultView.speedGrade(100));
        assertEquals(R.string.velocity_grade_good, KNetworkVelocityResultView.speedGrade(20));
        assertEquals(R.string.velocity_grade_fair, KNetworkVelocityResultView.speedGrade(19.9f));
        assertEquals(R.string.velocity_grade_poor, KNetworkVelocityResultView.speedGrade(4.9f));
    }

    @Test
    public void withoutNetworkTheButtonComesBackAndExitIsOffered() throws Exception {
        // With no active network, the run fails without reaching the server.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        KNetworkVelocityActivity screen = startScreen();
        waitFor(() -> screen.getBinding().startButton.isEnabled());
        assertTrue(screen.getBinding().startButton.isEnabled());
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("VelocityExitDialog"));
    }

    @Test
    public void exitDialogSurvivesRecreationAndStillLeaves() {
        // Built without a start intent, so there is no source and no run; only the dialog is
        // checked.
        ActivityController<KNetworkVelocityActivity> controller = Robolectric.buildActivity(KNetworkVelocityActivity.class).setup();
        controller.get().showExitDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate tears down the activity and rebuilds it. The fragment manager restores the
        // dialog under its tag, and its positive button still finishes the new activity.
        KNetworkVelocityActivity again = controller.recreate().get();
        VelocityExitDialog dialog = (VelocityExitDialog) again.getSupportFragmentManager().findFragmentByTag("VelocityExitDialog");
        ((AlertDialog) dialog.dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.isFinishing());
    }

    @Test
    public void unreachableServerResetsTheResultsAndOffersExit() throws Exception {
        // No server address is stored, so the run fails. The button comes back and the exit dialog
        // shows, while exitEvent stays unset and no result screen starts.
        KNetworkVelocityActivity screen = startScreen();
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("VelocityExitDialog") != null);
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("VelocityExitDialog"));
        assertTrue(screen.getBinding().startButton.isEnabled());
        assertNull(screen.getViewModel().exitEvent.getValue());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
