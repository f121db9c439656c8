/*
 * Coroutine body passed as a raw Function2 that sets the shared animationTriggered state to true
 * when launched; anything reading that state recomposes with the new value.
 */
package eu.kanade.presentation.more.stats

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

internal class AnimationTriggerEffect(
    private val animationTriggered: MutableState<Boolean>,
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    // Completes without suspending: marks the progress rings' animation as started.
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        animationTriggered.value = true
        return Unit
    }
}
