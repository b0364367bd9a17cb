/*
 * Builders that turn a block into a flow: flow wraps it in SafeFlow, and channelFlow wraps it in
 * ProducerFlow.
 */
package app.flow;

import ub19ub16.ub18_2;

import ub20ub71.ub17_2;

import ub26ub17.ub19_2;

import ub30ub28.ub1d_2;

public final class FlowBuildersKt {
    public static final <T> Flow<T> flow(ub17_2<? super FlowCollector<? super T>, ? super ub1d_2<? super ub19_2>, ? extends Object> block) {
        return new SafeFlow<>(block);
    }

    public static final <T> Flow<T> channelFlow(ub17_2<? super ub18_2<? super T>, ? super ub1d_2<? super ub19_2>, ? extends Object> block) {
        // Only the block is supplied; the remaining arguments are fixed as null, 0, null, 14 and
        // null.
        ProducerFlow<T> producerFlow = new ProducerFlow<>(block, null, 0, null, 14, null);
        return producerFlow;
    }
}
