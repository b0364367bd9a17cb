/*
 * A RecyclerView decoration that adds a fixed top offset to every item except the first.
 */
package core.client.shared.ui.function.result;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Puts the spacing (negative: an overlap) above every item but the first. */
public final class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final RecyclerView recyclerView;
    private final int spacing;

    public SpacingDecoration(RecyclerView recyclerView, int spacing) {
        this.recyclerView = recyclerView;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0 gets no offset. A view being removed reports NO_POSITION (-1), so it gets
        // none either. Example: with spacing -8, each later item moves 8 px up over the one before
        // it.
        if (recyclerView.getChildAdapterPosition(view) > 0) {
            // Only the top is set; RecyclerView clears outRect before each call, so the other
            // sides stay 0.
            outRect.top = spacing;
        }
    }
}
