/*
 * Tests the Wi-Fi detail screen. The screen is opened through its start method from a plain host
 * activity, lists the network's details in a RecyclerView, and drives a bottom button whose
 * numeric state moves through connecting, connected and failed. Connection attempts go through the
 * shadow WifiManager, so a test can read the added WifiConfiguration or make adding fail. A device
 * connection is faked by setting the connection info, which the screen reads when it opens or
 * after a refresh.
 */
package com.bridefen.server.ctskey.function.networkdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.bridefen.server.ctskey.Waits.waitFor;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bridefen.server.ctskey.function.network.WifiInfoImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowActivity;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import analytics.Analytics;

@RunWith(RobolectricTestRunner.class)
public class KNetworkDetailActivityTest {
    private final WifiManager wifiManager =
            (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);

    private KNetworkDetailActivity open() {
        // The default capability string describes a WPA2 network, so the connect click asks for a
        // password.
        return open("[WPA2-PSK-CCMP][ESS]");
    }

    private KNetworkDetailActivity open(String security) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // start builds the launch intent, which the host's shadow captures instead of launching,
        // so it can be replayed into a built activity.
        KNetworkDetailActivity.start(caller, new WifiInfoImpl("Home", "aa:bb:cc:dd:ee:ff", null, null,
                security, -55, 0, false));
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(KNetworkDetailActivity.class, intent).setup().get();
    }

    private void connectDevice(String ipAddress) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        // The connection SSID matches the network the screen shows, and the address is what row 3
        // shows once the screen reads the connection again.
        shadowOf(info).setInetAddress(InetAddress.getByName(ipAddress));
        shadowOf(info).setLinkSpeed(72);
        shadowOf(wifiManager).setConnectionInfo(info);
    }

    private static String row(KNetworkDetailActivity activity, int position) {
        RecyclerView list = activity.getBinding().recyclerView;
        // Rows only get view holders once the list has been measured and laid out; without that,
        // findViewHolderForAdapterPosition returns null.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(android.R.id.text2))
                .getText().toString();
    }

    /** Clicks the bottom button in state 0, types the password and returns the states it walks. */
    private static List<Integer> connect(KNetworkDetailActivity activity, int endState) throws InterruptedException {
        List<Integer> states = new ArrayList<>();
        // Observing before the click records every state the button passes through, starting with
        // the current 0, which LiveData delivers on observe.
        activity.getViewModel().buttonState.observeForever(states::add);
        activity.getBinding().bottomBtn.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText("secret123");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Returns once the button's state reaches endState, since connecting does not finish
        // within the click.
        waitFor(() -> activity.getBinding().bottomBtn.state == endState);
        return states;
    }

    @Test
    public void opensFromStartListsRowsAndConnectsWhenThePasswordIsAccepted() throws Exception {
        KNetworkDetailActivity activity = open();
        // Five rows: the name at 0, the raw capability string at 2, and "-" at 3 while no address
        // is known.
        assertEquals(5, activity.adapter.getItemCount());
        assertEquals("Home", row(activity, 0));
        assertEquals("[WPA2-PSK-CCMP][ESS]", row(activity, 2));
        assertEquals("-", row(activity, 3));
        // The page-show event is the last one recorded when the screen opens.
        assertEquals("event_wifi_manage_information_page_show",
                Analytics.getInstance(activity).events().get(Analytics.getInstance(activity).events().size() - 1).name);

        // 0, 2, 3 are idle, connecting and connected. The saved key is wrapped in double quotes,
        // as WifiConfiguration expects for a text passphrase, and the screen reports RESULT_OK.
        assertEquals(Arrays.asList(0, 2, 3), connect(activity, 3));
        assertEquals("\"secret123\"", shadowOf(wifiManager).getWifiConfiguration(0).preSharedKey);
        assertEquals("已连接", activity.getBinding().bottomBtn.getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void openNetworkConnectsWithNoPasswordDialog() throws Exception {
        // [ESS] alone means an open network: one click connects with no password dialog, and the
        // configuration uses KeyMgmt.NONE with no key.
        KNetworkDetailActivity activity = open("[ESS]");
        activity.getBinding().bottomBtn.performClick();
        waitFor(() -> activity.getBinding().bottomBtn.state == 3);
        assertNull(ShadowDialog.getLatestDialog());
        WifiConfiguration config = shadowOf(wifiManager).getWifiConfiguration(0);
        assertNull(config.preSharedKey);
        assertTrue(config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
    }

    @Test
    public void refusedNetworkEndsInErrorAndItsClickAsksAgain() throws Exception {
        // setAddNetworkFailure makes adding the network fail, so the walk ends at 4 instead of 3.
        shadowOf(wifiManager).setAddNetworkFailure();
        KNetworkDetailActivity activity = open();
        KNetworkDetailBottomBtn btn = activity.getBinding().bottomBtn;
        android.graphics.drawable.Drawable normal = btn.getBackground();

        assertEquals(Arrays.asList(0, 2, 4), connect(activity, 4));
        assertEquals("连接失败，点击重试", btn.getText().toString());
        // The failed state swaps the background and keeps the button enabled so it can be tapped
        // again, and no OK result is set.
        assertNotSame(normal, btn.getBackground());
        assertTrue(btn.isEnabled());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        // A click in the failed state resets the button to 0 and shows a new password dialog.
        btn.performClick();
        assertEquals(0, btn.state);
        assertNotSame(first, ShadowDialog.getLatestDialog());
    }

    @Test
    public void buttonStatesMapToTextAndEnabledFlag() {
        KNetworkDetailBottomBtn btn = open().getBinding().bottomBtn;
        // States 1 and 2 both show the connecting text and disable the button; state 3 enables it.
        btn.setState(2);
        assertEquals("连接中…", btn.getText().toString());
        assertFalse(btn.isEnabled());
        btn.setState(1);
        assertEquals("连接中…", btn.getText().toString());
        assertFalse(btn.isEnabled());
        btn.setState(3);
        assertTrue(btn.isEnabled());
    }

    @Test
    public void connectedNetworkStartsConnectedAndOpensTheSettingsForRequestOne() throws Exception {
        // The connection info is set before the screen opens, so the button starts at 3, and row 3
        // fills in once the looper runs.
        connectDevice("192.168.0.1");
        KNetworkDetailActivity activity = open();
        KNetworkDetailBottomBtn btn = activity.getBinding().bottomBtn;
        assertEquals(3, btn.state);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("192.168.0.1", row(activity, 3));

        // In the connected state, the button opens the system Wi-Fi settings for a result, under
        // request code 1.
        btn.performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, started.intent.getAction());
        assertEquals(1, started.requestCode);
    }

    @Test
    public void onlyRequestOneWithOkRefreshesAndHandsTheResultBack() throws Exception {
        KNetworkDetailActivity activity = open();
        connectDevice("192.168.0.2");
        Intent data = new Intent();

        // Neither another request code with OK nor request 1 with CANCELED refreshes the rows or
        // sets a result, even though the connection has changed.
        activity.onActivityResult(2, Activity.RESULT_OK, data);
        activity.onActivityResult(1, Activity.RESULT_CANCELED, data);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("-", row(activity, 3));
        assertNull(shadowOf(activity).getResultIntent());

        // Only request 1 with RESULT_OK re-reads the connection and passes the same data intent
        // back to the caller.
        activity.onActivityResult(1, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("192.168.0.2", row(activity, 3));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(data, shadowOf(activity).getResultIntent());
    }
}
