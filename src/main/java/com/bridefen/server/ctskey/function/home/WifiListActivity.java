/*
 * Launches the Wi-Fi list screen from a static helper and inflates its layout on create.
 */
package com.bridefen.server.ctskey.function.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bridefen.server.ctskey.R;

/** The Wi-Fi list screen; the home card and tile open it. */
public final class WifiListActivity extends AppCompatActivity {
    /**
     * No extras travel with the intent, so the screen can't tell the card from a tile.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, WifiListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_list);
    }
}
