/*
 * LiveData observer that forwards every detail event, unchanged, to the one-argument handler it
 * was built with, for example a DetailEventHandler.
 */
package com.bridefen.server.ctskey.function.networkdetail;

import androidx.lifecycle.Observer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Hands each detail event to its handler. */
final class DetailEventObserver implements Observer<Object> {
    private final Function1<Object, Unit> handler;

    DetailEventObserver(Function1<Object, Unit> handler) {
        this.handler = handler;
    }

    @Override
    public void onChanged(Object event) {
        handler.invoke(event);
    }
}
