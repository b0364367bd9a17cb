/*
 * A stateless object whose single @JvmStatic helper lets Java code reset a Lottie view without
 * going through an instance.
 */
package anim

import com.airbnb.lottie.LottieAnimationView

object LottieHelper {
    /** Stops the animation and puts it back to its first frame. */
    @JvmStatic
    fun reset(view: LottieAnimationView) {
        view.cancelAnimation()
        view.progress = 0f
    }
}
