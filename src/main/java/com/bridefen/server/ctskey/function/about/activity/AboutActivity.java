/*
 * Opens the about screen and inflates its layout; it holds no state and has no logic beyond that.
 */
package com.bridefen.server.ctskey.function.about.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bridefen.server.ctskey.R;

/** The settings and about screen; the home settings button opens it. */
public final class AboutActivity extends AppCompatActivity {
    /**
     * The intent carries no FLAG_ACTIVITY_NEW_TASK, which the platform requires when starting from
     * a non-activity context, so callers should pass an activity.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
