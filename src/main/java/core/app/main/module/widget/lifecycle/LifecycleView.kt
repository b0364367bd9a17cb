/*
 * Lets a view start and stop its work with the screen it sits in: the view calls
 * observeLifecycle() once, and the observer forwards two lifecycle events to hooks that do nothing
 * by default.
 */
package core.app.main.module.widget.lifecycle

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * A view whose work follows the lifecycle of the screen that holds it: observeLifecycle() ties
 * onLifecycleCreate and onLifecycleDestroy to the screen's ON_CREATE and ON_DESTROY.
 */
interface LifecycleView {
    fun onLifecycleCreate() {}

    fun onLifecycleDestroy() {}

    fun observeLifecycle() {
        // The view must be a View whose context is a LifecycleOwner, or this cast throws. Each
        // call adds one more observer, so calling it twice runs each hook twice.
        val owner = (this as View).context as LifecycleOwner
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_CREATE -> onLifecycleCreate()
                Lifecycle.Event.ON_DESTROY -> onLifecycleDestroy()
                else -> {}
            }
        })
    }
}
