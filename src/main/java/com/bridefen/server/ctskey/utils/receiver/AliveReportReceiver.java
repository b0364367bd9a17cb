package com.bridefen.server.ctskey.utils.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.bridefen.server.ctskey.utils.report.AliveReportThread;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AliveReportReceiver extends BroadcastReceiver {
    public static final AliveReportCompanion Companion = new AliveReportCompanion(null);

    @Override
    @SuppressLint({"ApplySharedPref", "LogNotTimber"})
    public void onReceive(Context context, Intent intent) {
        // Only the package-specific alarm action is handled. Null intents and other actions are
        // ignored.
        if (intent != null && TextUtils.equals(intent.getAction(), context.getPackageName() + ".ALIVE_REPORT_ALARM_ACTION")) {
            // Each matching broadcast starts its own thread, so onReceive returns without waiting
            // for the report.
            new AliveReportThread(context, "AliveReport").start();
            Log.d("Acme-Sec", "AliveReportReceiver onReceive:" + intent.getAction());
        }
    }

    public static final class AliveReportCompanion {
        public AliveReportCompanion(DefaultConstructorMarker marker) {
        }
    }

}
