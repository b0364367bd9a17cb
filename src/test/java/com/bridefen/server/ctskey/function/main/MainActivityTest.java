/*
 * Checks the start-up permission request of MainActivity and how it hands permission results to
 * its view model. The first activity requests REQUEST_START_PERMISSIONS, and it marks
 * permissionAskEvent true only when that result comes back. Any other request code is passed on
 * through requestPermissionEvent. A later activity does not ask again, but starts with the flag
 * already set.
 */
package com.bridefen.server.ctskey.function.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void asksStartUpPermissionsOnceAndForwardsEachResult() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(first).getLastRequestedPermission();
        assertEquals(MainActivity.REQUEST_START_PERMISSIONS, request.requestCode);
        assertNull(first.getViewModel().permissionAskEvent.getValue());

        // new int[n] is all zeros, which is PERMISSION_GRANTED for every requested permission.
        first.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        assertTrue(first.getViewModel().permissionAskEvent.getValue());
        List<Integer> codes = new ArrayList<>();
        first.getViewModel().requestPermissionEvent().observeForever(codes::add);
        first.onRequestPermissionsResult(112, new String[0], new int[0]);
        // A new observer sees no stale code (0), then each code once, set back to 0 after it.
        assertEquals(Arrays.asList(0, 112, 0), codes);

        // A second activity in the same test is expected to skip the request, so the asked state
        // outlives the first activity.
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(later).getLastRequestedPermission());
        assertTrue(later.getViewModel().permissionAskEvent.getValue());
    }
}
