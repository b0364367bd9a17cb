/*
 * Gives every view model one coroutine scope. The SupervisorJob lets one child fail without
 * cancelling the others or the scope, and the immediate main dispatcher runs work at once when the
 * caller is already on the main thread.
 */
package com.bridefen.server.ctskey.common.base;

import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

/** The view models' base: the screens create theirs through getViewModelClass(). */
public class BaseViewModel extends ViewModel {
    /** The view model's coroutines (main thread); cancelled when it is cleared. */
    public final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(
            SupervisorKt.SupervisorJob(null).plus(Dispatchers.getMain().getImmediate()));

    @Override
    protected void onCleared() {
        CoroutineScopeKt.cancel(scope, null);
    }
}
