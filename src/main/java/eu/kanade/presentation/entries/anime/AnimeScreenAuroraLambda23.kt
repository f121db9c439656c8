/*
 * Sets the shared flag to true when shouldAutoExpandAuroraEpisodesList accepts the captured list's
 * size and the flag's current value. It never sets the flag back to false.
 */
package eu.kanade.presentation.entries.anime

import androidx.compose.runtime.MutableState
import kotlin.Unit
import kotlin.jvm.functions.Function0

// Expands the episode list once it qualifies for auto-expansion.
class AnimeScreenAuroraLambda23(
    val list: List<*>,
    val state: MutableState<Boolean>,
    val classId: Int,
) : Function0<Unit> {

    /**
     * Every classId runs the same check, and the list size is read at call time.
     */
    override fun invoke() {
        when (classId) {
            0 -> {
                if (shouldAutoExpandAuroraEpisodesList(list.size, state.value)) {
                    state.value = true
                }
            }

            else -> {
                if (shouldAutoExpandAuroraEpisodesList(list.size, state.value)) {
                    state.value = true
                }
            }
        }
    }
}
