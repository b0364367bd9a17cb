/*
 * Runs the alive report once a day. schedule registers an inexact repeating RTC alarm that
 * broadcasts a package-scoped action, and onReceive starts a new AliveReportThread for each
 * broadcast carrying that action.
 */
package com.bridefen.server.ctskey.utils.receiver;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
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
        // Only the package's own alarm action is acted on; a null intent or any other action is
        // ignored.
        if (intent != null && TextUtils.equals(intent.getAction(), context.getPackageName() + ".ALIVE_REPORT_ALARM_ACTION")) {
            new AliveReportThread(context, "AliveReport").start();
            Log.d("Acme-Sec", "AliveReportReceiver onReceive:" + intent.getAction());
        }
    }

    /** Starts the daily alive report once the user has agreed. */
    public static void schedule(Context context) {
        Intent intent = new Intent(context.getPackageName() + ".ALIVE_REPORT_ALARM_ACTION").setPackage(context.getPackageName());
        // The same request code 0 and intent with FLAG_UPDATE_CURRENT yield a matching
        // PendingIntent on every call, so scheduling again replaces the alarm rather than adding a
        // second one.
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake the device, so a report that falls due during sleep fires when the
        // device next wakes; the first trigger time is now.
        alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis(), AlarmManager.INTERVAL_DAY, operation);
    }

    public static final class AliveReportCompanion {
        public AliveReportCompanion(DefaultConstructorMarker marker) {
        }
    }

}
