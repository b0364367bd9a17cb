/*
 * Opens a screen that only sets its layout, and start() launches it from a given context.
 */
package com.bridefen.server.ctskey.function.networkdefense;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bridefen.server.ctskey.R;

/** The 蹭网检测 screen; it shows the feature's title. */
public final class KNetworkDefenseCheckActivity extends AppCompatActivity {
    /**
     * Starts the screen with an explicit intent and no extras, so the screen gets no data from its
     * caller.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, KNetworkDefenseCheckActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_defense_check);
    }
}
