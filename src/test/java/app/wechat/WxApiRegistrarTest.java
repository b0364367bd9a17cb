/*
 * Tests WxApiRegistrar. It registers only when the preferences hold an app id. On application
 * start or on a refresh broadcast, it also waits until agreement has been stored. The static
 * registered flag outlives a single test, so setUp clears it before each one.
 */
package app.wechat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bridefen.server.ctskey.App;
import com.bridefen.server.ctskey.utils.AgreementStore;
import com.tencent.mm.opensdk.constants.ConstantsAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prefs.SpManager;

@RunWith(RobolectricTestRunner.class)
public class WxApiRegistrarTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // registered is static, so without this reset one test's registration would carry into the
        // next test.
        WxApiRegistrar.registered = false;
    }

    private void setAppId() {
        // initWxApi reads the app id from SpManager's preferences under key_wx_app_id, and it
        // registers nothing while the id is absent.
        SpManager.get(app).getPreferences().edit().putString("key_wx_app_id", "wx0123456789").apply();
    }

    /**
     * RefreshReceiver is excluded, so only a receiver for the refresh action that the registration
     * adds itself counts.
     */
    private boolean listensForRefresh() {
        return shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(w -> !(w.getBroadcastReceiver() instanceof RefreshReceiver)
                        && w.getIntentFilter().hasAction(ConstantsAPI.ACTION_REFRESH_WXAPP));
    }

    @Test
    public void registersOnlyWithThePolicyAppId() {
        WxApiRegistrar.instance.initWxApi(app);
        assertFalse(WxApiRegistrar.registered);
        assertFalse(listensForRefresh());

        setAppId();
        WxApiRegistrar.instance.initWxApi(app);
        assertTrue(WxApiRegistrar.registered);
        assertTrue(listensForRefresh());
    }

    @Test
    public void storedAgreementStartsTheRegistrationOnLaterStarts() {
        setAppId();
        // Calling onCreate again replays app start. With the app id set but no stored agreement,
        // nothing registers.
        app.onCreate();
        assertFalse(WxApiRegistrar.registered);

        AgreementStore.setAgreed(app, true);
        app.onCreate();
        assertTrue(WxApiRegistrar.registered);
    }

    @Test
    public void refreshBroadcastRegistersAgainOnceAgreed() {
        setAppId();
        Intent refresh = new Intent(ConstantsAPI.ACTION_REFRESH_WXAPP);
        // The broadcast is delivered only once the main looper runs. Before agreement, it leaves
        // registered false.
        app.sendBroadcast(refresh);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(WxApiRegistrar.registered);

        AgreementStore.setAgreed(app, true);
        app.sendBroadcast(refresh);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(WxApiRegistrar.registered);
    }
}
