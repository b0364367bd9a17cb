/*
 * Adapts a Kotlin function to a LiveData Observer. Null values are dropped, so the handler never
 * receives null, and whatever the handler returns is ignored.
 */
package com.bridefen.server.ctskey.function.networkvelocity;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

/** Hands each non-null value to the handler. */
public final class VelocityStateObserver<T> implements Observer<T> {
    private final Function1<T, ?> handler;

    public VelocityStateObserver(Function1<T, ?> handler) {
        this.handler = handler;
    }

    @Override
    public void onChanged(T value) {
        if (value != null) {
            handler.invoke(value);
        }
    }
}
