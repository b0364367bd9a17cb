/*
 * Receiver of flow values; emit takes one value and a continuation.
 */
package app.flow;

import ub26ub17.ub19_2;

import ub30ub28.ub1d_2;

public interface FlowCollector<T> {
    Object emit(T t, ub1d_2<? super ub19_2> continuation);
}
