/*
 * Carries the main screen's one-off events to its fragments through LiveData: a permission
 * result's request code, the tab to show, and the start-up permission flag. Only this package can
 * set the code and the tab, and fragments read them through the LiveData accessors.
 */
package com.bridefen.server.ctskey.function.main;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bridefen.server.ctskey.common.base.BaseViewModel;

/**
 * The main screen's events for the fragments it hosts: each permission result by request code,
 * the tab shown, and the end of the start-up permission request.
 */
public class MainViewModel extends BaseViewModel {
    public final MutableLiveData<Boolean> permissionAskEvent = new MutableLiveData<>();
    private final MutableLiveData<Integer> requestPermission = new MutableLiveData<>();
    private final MutableLiveData<String> tabChanged = new MutableLiveData<>();

    public LiveData<Integer> requestPermissionEvent() {
        return requestPermission;
    }

    public LiveData<String> tabChangedEvent() {
        return tabChanged;
    }

    /**
     * Active observers receive the code and then 0 straight away, so each one must treat 0 as no
     * result. setValue needs the main thread.
     */
    void onPermissionResult(int requestCode) {
        requestPermission.setValue(requestCode);
        // Back to 0 (no code) once delivered, so an observer of a re-created fragment gets no stale code.
        requestPermission.setValue(0);
    }

    void changeTab(String tab) {
        tabChanged.setValue(tab);
    }
}
