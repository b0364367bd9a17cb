/*
 * A coroutine body that calls loadResults for its view model and provider, then finishes without
 * suspending.
 */
package core.client.shared.ui.function.result;

import com.bridefen.server.ctskey.function.result.KOptResultProvider;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/** The coroutine that loads the result page's items for the provider. */
public final class LoadResultsBlock implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final KOptResultViewModel viewModel;
    private final KOptResultProvider provider;

    public LoadResultsBlock(KOptResultViewModel viewModel, KOptResultProvider provider, Continuation<?> completion) {
        this.viewModel = viewModel;
        this.provider = provider;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // loadResults uses setValue, so the scope running this block must dispatch on the main
        // thread.
        viewModel.loadResults(provider);
        // Returns at once with Unit; the block never suspends.
        return Unit.INSTANCE;
    }
}
