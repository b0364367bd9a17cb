/*
 * Channel-backed flow whose producing step is a stored block. When the ub39_2 base calls ଝ with a
 * send channel, the block runs with that channel and the continuation. The context, capacity and
 * overflow settings go straight to the base constructor.
 */
package app.flow;

import ub19ub16.ub18_2;

import ub1cub2c.ub1c_2;

import ub20ub71.ub17_2;

import ub26ub17.ub19_2;

import ub28ub32.ub39_2;

import ub30ub28.ub15_2;
import ub30ub28.ub1d_2;

public class BlockChannelFlow<T> extends ub39_2<T> {
    public final ub17_2<ub18_2<? super T>, ub1d_2<? super ub19_2>, Object> block;

    public BlockChannelFlow(ub17_2<? super ub18_2<? super T>, ? super ub1d_2<? super ub19_2>, ? extends Object> block, ub15_2 context, int capacity, kotlinx.coroutines.channels.ub39_2 onBufferOverflow) {
        super(context, capacity, onBufferOverflow);
        this.block = (ub17_2<ub18_2<? super T>, ub1d_2<? super ub19_2>, Object>) (ub17_2) block;
    }

    public static Object collectBlock$suspendImpl(BlockChannelFlow blockChannelFlow, ub18_2 sendChannel, ub1d_2 continuation) {
        Object result = blockChannelFlow.block.invoke(sendChannel, continuation);
        // A result identical to ub1c_2.ଝ() is passed back untouched; any other result is replaced
        // by ub19_2.ହ.
        return result == ub1c_2.ଝ() ? result : ub19_2.ହ;
    }

    @Override
    public String toString() {
        return "block[" + this.block + "] -> " + super.toString();
    }

    @Override
    public Object ଝ(ub18_2<? super T> sendChannel, ub1d_2<? super ub19_2> continuation) {
        return collectBlock$suspendImpl(this, sendChannel, continuation);
    }
}
