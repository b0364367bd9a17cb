/*
 * Shows the power saving layout and does nothing more; start opens it.
 */
package com.bridefen.server.ctskey.function.power;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bridefen.server.ctskey.R;

/** The power saving screen; the home tile opens it. */
public final class PowerSavingActivity extends AppCompatActivity {
    /**
     * No new-task flag is set on the intent, so callers should pass an activity context.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, PowerSavingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power_saving);
    }
}
