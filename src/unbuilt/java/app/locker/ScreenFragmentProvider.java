/*
 * Chooses which screen-locker fragment class and tag to show and returns them in a FragmentInfo
 * with an empty argument Bundle.
 */
package app.locker;

import android.os.Bundle;

import com.bridefen.server.ctskey.function.locker.ScreenLocker2TopFragment;
import com.bridefen.server.ctskey.function.locker.ScreenLockerFragment;
import com.bridefen.server.ctskey.function.locker.ScreenLockerNewFragment;

import app.fragment.FragmentProvider;

public final class ScreenFragmentProvider implements FragmentProvider {
    @Override
    public FragmentInfo createFragmentInfo(boolean isLite, boolean isHolder, int lockerType) {
        FragmentInfo fragmentInfo = new FragmentInfo();
        Bundle arg = new Bundle();
        // lockerType counts only when isHolder is true: isHolder with lockerType 2 gives
        // ScreenLockerFragment, and isHolder false gives ScreenLockerNewFragment whatever
        // lockerType is.
        if (lockerType == 1 && isHolder) {
            fragmentInfo.fragmentClass = ScreenLocker2TopFragment.class;
            fragmentInfo.tag = "ScreenLocker2TopFragment";
        } else  if (isHolder) {
            fragmentInfo.fragmentClass = ScreenLockerFragment.class;
            fragmentInfo.tag = "ScreenLockerFragment";
        } else {
            fragmentInfo.fragmentClass = ScreenLockerNewFragment.class;
            fragmentInfo.tag = "ScreenLockerNewFragment";
        }
        fragmentInfo.arguments = arg;

        return fragmentInfo;
    }
}
