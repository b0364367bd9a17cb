/*
 * Tests the Parcelable round trip of DevInfo and its equality, which depends on the IP address
 * alone.
 */
package com.bridefen.server.ctskey.function.networkdefense.wifi_defense.engine.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DevInfoTest {

    @Test
    public void travelsThroughAParcelFieldByField() {
        DevInfo info = new DevInfo("aa:bb:cc:dd:ee:ff", "192.168.1.5", "Vendor", 3, "phone");
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        // The read position must go back to the start after writing; otherwise createFromParcel
        // would read past the written data.
        parcel.setDataPosition(0);
        DevInfo copy = (DevInfo) DevInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // hashCode only covers the ip, so toString is compared too, which checks the other fields
        // as far as toString prints them.
        assertEquals(info.toString(), copy.toString());
        assertEquals(info.hashCode(), copy.hashCode());
    }

    @Test
    public void equalityFollowsTheIpAlone() {
        DevInfo a = new DevInfo("m1", "10.0.0.2", "v1", 1, "a");
        DevInfo sameIp = new DevInfo("m2", "10.0.0.2", "v2", 2, "b");
        assertEquals(a, sameIp);
        // An equal ip with every other field different still matches in a HashSet, so hashCode
        // also follows the ip alone.
        assertTrue(new HashSet<>(Collections.singleton(a)).contains(sameIp));
        assertNotEquals(a, new DevInfo("m1", "10.0.0.3", "v1", 1, "a"));
    }
}
