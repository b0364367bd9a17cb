/*
 * A LiveData observer that hands each new item list to the result activity's adapter.
 */
package core.client.shared.ui.function.result;

import androidx.lifecycle.Observer;

import com.bridefen.server.ctskey.function.result.KOptResultActivity;

import java.util.List;

/** Puts the loaded items into the result page's list. */
public final class ResultObserver<T extends List<ResultItem>> implements Observer<T> {
    private final KOptResultActivity activity;

    public ResultObserver(KOptResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(T items) {
        // The adapter field is read on each change, so it must be set before the first value
        // arrives.
        activity.adapter.setNewData(items);
    }
}
