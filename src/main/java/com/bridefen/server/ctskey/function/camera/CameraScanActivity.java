/*
 * Starts the camera check screen with a source tag and inflates its layout.
 */
package com.bridefen.server.ctskey.function.camera;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bridefen.server.ctskey.R;

/** The camera check screen; the home tile opens it. */
public final class CameraScanActivity extends AppCompatActivity {
    public static void start(Context context, String source) {
        // The caller's tag travels under the extra key "source"; a null tag is stored as a null
        // extra rather than rejected.
        context.startActivity(new Intent(context, CameraScanActivity.class).putExtra("source", source));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_scan);
    }
}
