/*
 * Offers a start helper and inflates the clean screen's layout; nothing else happens in this
 * activity.
 */
package com.bridefen.server.ctskey.function.clean;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bridefen.server.ctskey.R;

/** The 垃圾清理 screen; it shows the feature's title. */
public final class CleanActivity extends AppCompatActivity {
    /**
     * It needs an activity context, since the intent adds no new-task flag.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, CleanActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean);
    }
}
