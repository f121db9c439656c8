/*
 * Computes a Boolean from three shared flags and returns it typed as Any.
 */
package eu.kanade.presentation.entries.anime

import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function0

// False while the first flag is set; otherwise the third flag if the second is set, else true.
class AnimeScreenAuroraLambda3(
    val suppressedState: MutableState<Boolean>,
    val gatedState: MutableState<Boolean>,
    val allowedState: MutableState<Boolean>,
    val classId: Int,
) : Function0<Any> {

    /**
     * All three states are read before the branch, so any snapshot observer of this call
     * subscribes to each of them even when suppressed is true. Every classId gives the same
     * result: suppressed false, gated true and allowed false give false, and gated false gives
     * true whatever allowed holds.
     */
    override operator fun invoke(): Any {
        return when (classId) {
            0 -> {
                val suppressed = suppressedState.value
                val gated = gatedState.value
                val allowed = allowedState.value
                if (suppressed) false else if (gated) allowed else true
            }

            1 -> {
                val suppressed = suppressedState.value
                val gated = gatedState.value
                val allowed = allowedState.value
                if (suppressed) false else if (gated) allowed else true
            }

            else -> {
                val suppressed = suppressedState.value
                val gated = gatedState.value
                val allowed = allowedState.value
                if (suppressed) false else if (gated) allowed else true
            }
        }
    }
}
