/*
 * Coroutine body for a coroutine builder. Each call passes the finish action and the caller's
 * continuation to runSpeedTest, whose suspend form, seen from Java, takes the continuation as its
 * last argument. It returns whatever runSpeedTest returns, which may be the marker for a suspended
 * call.
 */
package com.bridefen.server.ctskey.function.networkvelocity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/** The coroutine that runs the speed test and then the finish action. */
public final class SpeedTestBlock implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final KNetworkVelocityViewModel viewModel;
    private final Function0<Unit> finish;

    public SpeedTestBlock(KNetworkVelocityViewModel viewModel, Function0<Unit> finish, Continuation<?> completion) {
        this.viewModel = viewModel;
        this.finish = finish;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return viewModel.runSpeedTest(finish, continuation);
    }
}
