/*
 * Exposes no views; it exists so activity_main still gives a typed result when inflated through
 * data binding.
 */
package com.bridefen.server.ctskey.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Binding of layout activity_main. */
public class ActivityMainBinding extends ViewDataBinding {
    public ActivityMainBinding(View root) {
        super(root);
    }
}
