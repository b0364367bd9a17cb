/*
 * Adds the home fragment once, selects the home tab and, on the very first start, requests phone
 * state and fine location. Later starts, and the end of that first request, fire
 * permissionAskEvent instead. Every permission result reaches the view model with its request
 * code.
 */
package com.bridefen.server.ctskey.function.main;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import com.bridefen.server.ctskey.R;
import com.bridefen.server.ctskey.common.base.BaseActivity;
import com.bridefen.server.ctskey.databinding.ActivityMainBinding;
import com.bridefen.server.ctskey.function.home.HomeFragmentV2;

import app.permission2.PermissionPrefs;
import core.client.shared.ui.util.PreferenceHelper;

/**
 * The main screen, home of the app's tabs. On its first start it asks the start-up permissions;
 * every permission result, the fragments' requests included, goes on to MainViewModel.
 */
public final class MainActivity extends BaseActivity<MainViewModel, ActivityMainBinding> {
    /**
     * Package-private, so code in this package can tell this request's result from others by its
     * code.
     */
    static final int REQUEST_START_PERMISSIONS = 110;
    private static final String[] START_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION};

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public Class<MainViewModel> getViewModelClass() {
        return MainViewModel.class;
    }

    @Override
    public void initView() {
        // After recreation the fragment manager has already restored the home fragment into
        // mainContainer, so adding only when it is empty avoids a duplicate.
        if (getSupportFragmentManager().findFragmentById(R.id.mainContainer) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.mainContainer, new HomeFragmentV2()).commit();
        }
        getViewModel().changeTab("home");
        // When is_show_permission_dialog is true, the system dialog is skipped and only the event
        // fires; otherwise markPermissionDialogShown runs before the request, so the process dying
        // during the dialog still leaves it marked.
        if (PermissionPrefs.INSTANCE.getPreferences(this).getBoolean("is_show_permission_dialog", false)) {
            getViewModel().permissionAskEvent.setValue(true);
        } else {
            PermissionPrefs.INSTANCE.markPermissionDialogShown(this);
            PreferenceHelper.markRequested(START_PERMISSIONS);
            ActivityCompat.requestPermissions(this, START_PERMISSIONS, REQUEST_START_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the start request's code also fires permissionAskEvent, and it does so after the
        // view model has handled the result.
        getViewModel().onPermissionResult(requestCode);
        if (requestCode == REQUEST_START_PERMISSIONS) {
            getViewModel().permissionAskEvent.setValue(true);
        }
    }
}
