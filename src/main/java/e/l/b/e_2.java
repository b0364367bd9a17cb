package e.l.b;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.bridefen.server.ctskey.App;

import org.json.JSONObject;

import analytics.Analytics;
import analytics.EventParams;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import views.ViewUtil;

/** The app's shared helpers under the names its callers use: events, views, attributes. */
public final class e_2 {
    private e_2() {
    }

    /** Reads styled attributes, hands them to the block and recycles them. */
    public static void I0(Context context, AttributeSet attrs, int[] styleable, Function1<TypedArray, Unit> block) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, styleable);
        try {
            block.invoke(typedArray);
        } finally {
            typedArray.recycle();
        }
    }

    /** An event with no parameters. */
    public static void i1(String name) {
        Analytics.getInstance(App.getContext()).send(name);
    }

    /** An event with one parameter. */
    public static void j1(String name, String key, String value) {
        Analytics.getInstance(App.getContext()).send(name, key, value);
    }

    /** An event with the parameters of a JSON object. */
    public static void k1(String name, JSONObject params) {
        Analytics.getInstance(App.getContext()).send(name, EventParams.fromJson(params));
    }

    /** Hides a view (GONE). */
    public static void a1(View view) {
        ViewUtil.hide(view);
    }

    /** Shows a view. */
    public static void h1(View view) {
        ViewUtil.show(view);
    }

    /** Runs the block on a new background thread; the two middle arguments are defaulted (mask 6) and unused. */
    public static void B(Function0<Unit> block, Object start, Object name, int defaults) {
        new Thread(block::invoke).start();
    }

    /** Starts the daily alive report (AliveReportReceiver) once the user has agreed. */
    public static void F0() {
        Context context = App.getContext();
        Intent intent = new Intent(context.getPackageName() + ".ALIVE_REPORT_ALARM_ACTION").setPackage(context.getPackageName());
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis(), AlarmManager.INTERVAL_DAY, operation);
    }

    /** Launches the block in the scope: the context and start left null take their defaults. */
    public static Job v0(CoroutineScope scope, CoroutineContext context, CoroutineStart start,
                         Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ?> block, int mask, Object marker) {
        return BuildersKt.launch(scope, context != null ? context : EmptyCoroutineContext.INSTANCE,
                start != null ? start : CoroutineStart.DEFAULT, block);
    }
}
