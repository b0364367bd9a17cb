/*
 * Publishes the result page's list. The items come from the shown result type through
 * ResultItem.offeredAfter.
 */
package core.client.shared.ui.function.result;

import androidx.lifecycle.MutableLiveData;

import com.bridefen.server.ctskey.common.base.BaseViewModel;
import com.bridefen.server.ctskey.function.result.KOptResultProvider;

import java.util.List;

/** The result page's items. */
public final class KOptResultViewModel extends BaseViewModel {
    public final MutableLiveData<List<ResultItem>> resultItems = new MutableLiveData<>();

    public void loadResults(KOptResultProvider provider) {
        // setValue must run on the main thread, or LiveData throws.
        resultItems.setValue(ResultItem.offeredAfter(provider.getResultType()));
    }
}
