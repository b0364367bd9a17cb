/*
 * Collector that holds a throwable and rethrows it on every emit, whatever value is emitted.
 */
package app.flow;

import ub26ub17.ub19_2;

import ub30ub28.ub1d_2;

public final class FailureCollector implements FlowCollector<Object> {
    /**
     * Rethrown unwrapped by emit and by FlowExceptionsKt.throwFailure.
     */
    public Throwable failure;

    @Override
    public Object emit(Object obj, ub1d_2<? super ub19_2> continuation) {
        throw sneakyThrow(this.failure);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
