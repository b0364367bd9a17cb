/*
 * Flow built from a block that receives the collector directly. AbstractFlow calls flowCollect,
 * which runs the block once per call.
 */
package app.flow;

import ub1cub2c.ub1c_2;

import ub20ub71.ub17_2;

import ub26ub17.ub19_2;

import ub30ub28.ub1d_2;

public final class SafeFlow<T> extends AbstractFlow<T> {
    public final ub17_2<FlowCollector<? super T>, ub1d_2<? super ub19_2>, Object> block;

    public SafeFlow(ub17_2<? super FlowCollector<? super T>, ? super ub1d_2<? super ub19_2>, ? extends Object> block) {
        this.block = (ub17_2<FlowCollector<? super T>, ub1d_2<? super ub19_2>, Object>) (ub17_2) block;
    }

    @Override
    public Object flowCollect(FlowCollector<? super T> collector, ub1d_2<? super ub19_2> continuation) {
        Object result = this.block.invoke(collector, continuation);
        // A result identical to ub1c_2.ଝ() passes through; anything else becomes ub19_2.ହ.
        return result == ub1c_2.ଝ() ? result : ub19_2.ହ;
    }
}
