/*
 * Passes the end of the spread animation on to the group's optional callback; nothing happens when
 * none is set.
 */
package core.app.main.module.feature.safety

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.bridefen.server.ctskey.function.safetyopt.KSafetyInfoGroupView

/** Tells the group, through its onFinishCallback, that its rows have grown into view. */
class SpreadAnimListener(private val view: KSafetyInfoGroupView) : AnimatorListenerAdapter() {
    /**
     * Animators also call onAnimationEnd after a cancel, so the callback runs in that case too.
     */
    override fun onAnimationEnd(animation: Animator) {
        view.onFinishCallback?.invoke()
    }
}
