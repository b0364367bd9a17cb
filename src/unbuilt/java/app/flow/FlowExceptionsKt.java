/*
 * Rethrows the failure stored in a FailureCollector; any other collector passes through unchanged.
 */
package app.flow;

public final class FlowExceptionsKt {
    public static final void throwFailure(FlowCollector<?> collector) {
        if (collector instanceof FailureCollector) {
            // Thrown as is, not wrapped, so callers see the original throwable type.
            throw sneakyThrow(((FailureCollector) collector).failure);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
