/*
 * Forwards each call to another helper: checkFailure goes to FlowExceptionsKt, flow and
 * channelFlow go to FlowBuildersKt, and emitAll goes to ChannelsKt.emitAll2 with its arguments
 * unchanged.
 */
package app.flow;

import ub19ub16.ub18_2;
import ub19ub16.ub37_2;

import ub20ub71.ub17_2;

import ub26ub17.ub19_2;

import ub30ub28.ub1d_2;

public final class FlowKt {
    public static final void checkFailure(FlowCollector<?> collector) {
        // Throws only when the collector is a FailureCollector; otherwise returns normally.
        FlowExceptionsKt.throwFailure(collector);
    }

    public static final <T> Flow<T> flow(ub17_2<? super FlowCollector<? super T>, ? super ub1d_2<? super ub19_2>, ? extends Object> block) {
        return FlowBuildersKt.flow(block);
    }

    public static final <T> Object emitAll(FlowCollector<? super T> flowCollector, ub37_2<? extends T> channel, ub1d_2<? super ub19_2> continuation) {
        return ChannelsKt.emitAll2(flowCollector, channel, continuation);
    }

    public static final <T> Flow<T> channelFlow(ub17_2<? super ub18_2<? super T>, ? super ub1d_2<? super ub19_2>, ? extends Object> block) {
        return FlowBuildersKt.channelFlow(block);
    }
}
