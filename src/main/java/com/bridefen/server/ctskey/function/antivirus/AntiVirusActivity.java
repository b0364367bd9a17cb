/*
 * A static start helper plus an onCreate that only inflates the anti-virus layout; no scan logic
 * runs in this class.
 */
package com.bridefen.server.ctskey.function.antivirus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bridefen.server.ctskey.R;

/** The 病毒查杀 screen; it shows the feature's title. */
public final class AntiVirusActivity extends AppCompatActivity {
    /**
     * No extras are sent, so the screen opens the same from every caller; an activity context is
     * expected since no new-task flag is added.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, AntiVirusActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anti_virus);
    }
}
