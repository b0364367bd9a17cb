/*
 * Holds no view fields; activity_splash is bound only so it can be inflated through data binding.
 */
package com.bridefen.server.ctskey.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Binding of layout activity_splash. */
public class ActivitySplashBinding extends ViewDataBinding {
    public ActivitySplashBinding(View root) {
        super(root);
    }
}
