/*
 * Grades WifiInfoImpl objects that differ only in their capability string, with signal -50: every
 * keyed string scores 100, while an open "[ESS]" or a null capability scores 80.
 */
package core.app.main.module.feature.safety;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.bridefen.server.ctskey.function.network.WifiInfoImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SafetyGradeHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private int grade(String capabilities) {
        return new SafetyGradeHelper().calculateGrade(app,
                new WifiInfoImpl("Net", null, null, null, capabilities, -50, 0, false));
    }

    @Test
    public void everyRowPassesOnlyOnAKeyedNetwork() {
        // four rows of app_safety_safe always pass; the encryption row needs a key
        for (String keyed : new String[]{"[WEP][ESS]", "[WPA-PSK-TKIP][ESS]", "[RSN-SAE-CCMP][ESS]", "[WPA2-EAP-CCMP][ESS]"}) {
            // The capability string is the assertion message, so a failure names the string that
            // failed.
            assertEquals(keyed, 100, grade(keyed));
        }
        assertEquals(80, grade("[ESS]"));
        // A null capability string is graded like an open network and loses the same 20 points.
        assertEquals(80, grade(null));
    }
}
