package l.b.a.a;

import com.bridefen.server.ctskey.common.base.BaseViewModel;

import kotlinx.coroutines.CoroutineScope;

/** A view model's coroutine scope under the name its callers use. */
public final class a_2 {
    private a_2() {
    }

    public static CoroutineScope J(BaseViewModel viewModel) {
        return viewModel.scope;
    }
}
