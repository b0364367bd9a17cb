/*
 * Checks OptRecordStore.canOpt for HARDWARE_ACCELERATION against the stored last run. It is
 * allowed before any run and blocked right after one. It is still blocked one minute short of the
 * interval and allowed again once exactly the interval has passed.
 */
package core.app.main.module.feature.opt.record;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import core.app.main.module.feature.opt.type.OptType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptRecordStoreTest {
    private static final OptType TYPE = OptType.HARDWARE_ACCELERATION;

    @Test
    public void aRunIsRecentUntilItsIntervalHasPassed() {
        assertTrue(OptRecordStore.canOpt(TYPE));
        long now = System.currentTimeMillis();
        OptRecordStore.setLastOptTime(TYPE, now);
        assertFalse(OptRecordStore.canOpt(TYPE));
        // now - interval + 60,000 ms means only the interval minus one minute has elapsed.
        OptRecordStore.setLastOptTime(TYPE, now - TYPE.getIntervalMillis() + 60_000L);
        assertFalse(OptRecordStore.canOpt(TYPE));
        OptRecordStore.setLastOptTime(TYPE, now - TYPE.getIntervalMillis());
        assertTrue(OptRecordStore.canOpt(TYPE));
    }
}
