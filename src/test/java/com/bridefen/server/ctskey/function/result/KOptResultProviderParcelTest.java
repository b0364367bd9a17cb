/*
 * Checks that each result provider keeps its values after being written to a Parcel and read back.
 * This covers the single-content provider (including a styled span), the hardware,
 * network-velocity and traffic providers. roundTrip performs the write, rewind and read, and every
 * assertion compares the copy with what went in.
 */
package com.bridefen.server.ctskey.function.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import com.bridefen.server.ctskey.R;
import com.bridefen.server.ctskey.function.hardware.LHardwareResultProvider;
import com.bridefen.server.ctskey.function.networkvelocity.KNetworkVelocityResultProvider;
import com.bridefen.server.ctskey.function.traffic.TrafficActivity;
import com.bridefen.server.ctskey.function.traffic.model.TrafficInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The providers travel between screens in a parcel. */
@RunWith(RobolectricTestRunner.class)
public class KOptResultProviderParcelTest {
    @SuppressWarnings("unchecked")
    private static <T extends Parcelable> T roundTrip(T provider) {
        // writeParcelable stores the class name before the fields, so readParcelable can rebuild
        // the right type; the position must be reset to 0 before reading.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(provider, 0);
        parcel.setDataPosition(0);
        // The provider's own class loader is used to resolve its creator when reading.
        T copy = parcel.readParcelable(provider.getClass().getClassLoader());
        // Parcels come from a pool, so this one is recycled once the copy is read.
        parcel.recycle();
        return copy;
    }

    @Test
    public void everyProviderKeepsItsValues() {
        SpannableString content = new SpannableString("本次共清理垃圾1.5MB");
        // The span covers indices 7 to 12: seven characters before "1.5MB", then its five
        // characters.
        content.setSpan(new AbsoluteSizeSpan(30), 7, 12, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        KSingleContentResultProvider single = roundTrip(new KSingleContentResultProvider(content, R.string.result_item_clean,
                ResultType.WECHAT_CLEAN, "wechat_clean_page", Collections.singletonMap("status", "clean"), KOptResultAdConfig.getConfig()));
        assertEquals("本次共清理垃圾1.5MB", single.getContent().toString());
        // The span must survive the parcel with its start still at 7, not just the plain text.
        assertEquals(7, ((Spanned) single.getContent()).getSpanStart(((Spanned) single.getContent()).getSpans(0, 12, AbsoluteSizeSpan.class)[0]));
        assertEquals(ResultType.WECHAT_CLEAN, single.getResultType());
        assertEquals("wechat_clean_page", single.getSource());
        assertEquals("clean", single.getExtraParams().get("status"));
        // getConfig() gives the "result_default" placement, and the copy must keep it.
        assertEquals("result_default", single.getAdConfig().getPlacement());

        LHardwareResultProvider hardware = roundTrip(new LHardwareResultProvider(33, 2, true));
        assertEquals(33, hardware.score);
        assertEquals(2, hardware.count);
        assertTrue(hardware.needed);
        // The hardware provider derives a "status" of "need" when needed is true, and the copy
        // keeps it.
        assertEquals("need", hardware.getExtraParams().get("status"));

        KNetworkVelocityResultProvider velocity = roundTrip(new KNetworkVelocityResultProvider(12.5f, 80f, 20f));
        // A delta of 0 requires exact float equality.
        assertEquals(12.5f, velocity.getDelay(), 0f);
        assertEquals(80f, velocity.getDownload(), 0f);
        assertEquals(20f, velocity.getUpload(), 0f);

        TrafficInfo info = new TrafficInfo();
        info.setGprsMonth("3.0M");
        info.setWifiDay("10.0M");
        // Only two TrafficInfo fields are set, and both must come back through the traffic
        // provider.
        TrafficInfo traffic = roundTrip(new TrafficActivity.TrafficResultProvider(info)).getTrafficInfo();
        assertEquals("3.0M", traffic.getGprsMonth());
        assertEquals("10.0M", traffic.getWifiDay());
    }
}
