/*
 * Source of values delivered to the FlowCollector passed to collect.
 */
package app.flow;

import ub26ub17.ub19_2;

import ub30ub28.ub1d_2;

public interface Flow<T> {
    Object collect(FlowCollector<? super T> flowCollector, ub1d_2<? super ub19_2> continuation);
}
