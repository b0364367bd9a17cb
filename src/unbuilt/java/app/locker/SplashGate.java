/*
 * Decides whether the splash should show for a list of activities by testing each activity's class
 * name, with StringsKt.ଶ, against strings built from the app's package name, and by checking its
 * class. The loop stops at the first activity that fails, and the result is logged before it is
 * returned.
 */
package app.locker;

import android.app.Activity;
import android.util.Log;

import com.bridefen.server.ctskey.App;
import com.bridefen.server.ctskey.function.result.LOptResultActivity;
import com.bridefen.server.ctskey.function.splash.LSplashActivity;

import java.util.Iterator;
import java.util.List;

import kotlin.text.StringsKt;

import app.flow.SplashCondition;

import policy.defaults.PolicyActivity;

public final class SplashGate implements SplashCondition {
    @Override
    public boolean shouldShowSplash(List<? extends Activity> activities) {
        // An empty list never enters the checks, so it yields true.
        boolean ret = true;

        // The splash is shown only if every activity is an ordinary activity of this app.
        Iterator<? extends Activity> it = activities.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }

            Activity activity = it.next();
            String name = activity.getClass().getName();
            String pkgName = App.Companion.getInstance().getPackageName();

            // A name that matches the package name plus ".function.ads" or ".function.extActivity"
            // rules the splash out.
            if (StringsKt.ଶ(name, pkgName + ".function.ads", false, 2, (Object) null)
                    || StringsKt.ଶ(name, pkgName + ".function.extActivity", false, 2, (Object) null)) {
                ret = false;
                break;
            }

            // The splash is also ruled out when the name fails the package-name test, or when the
            // activity is the splash, result or policy screen itself.
            if (!StringsKt.ଶ(name, pkgName, false, 2, (Object) null)
                    || activity instanceof LSplashActivity
                    || activity instanceof LOptResultActivity
                    || activity instanceof PolicyActivity) {
                ret = false;
                break;
            }

        }
        Log.d("process_observer", "isToShowSplash activity size is " + activities.size() + " ret is " + ret);
        return ret;
    }

}
