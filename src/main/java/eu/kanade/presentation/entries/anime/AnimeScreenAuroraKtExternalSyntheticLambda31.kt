/*
 * Runs a callback and changes a shared boolean state, with `classId` choosing the order. Ids 0
 * through 7 call `function` first and then set `state` to false. Id 8 and any other value set
 * `state` to true before calling `function`. If `function` throws, the first group leaves `state`
 * unchanged, while the second group has already set it to true.
 */
package eu.kanade.presentation.entries.anime

import androidx.compose.runtime.MutableState

class AnimeScreenAuroraKtExternalSyntheticLambda31(
    // Selects which of the merged lambda bodies runs
    val classId: Int,
    val state: MutableState<Boolean>,
    val function: () -> Any?,
) : () -> Any? {

    override fun invoke(): Any? {
        when (classId) {
            // Ids 0 through 7 are identical: the callback still sees the old state value, and the
            // state is cleared only after the callback returns.
            0 -> {
                function.invoke()
                state.value = false
                return Unit
            }
            1 -> {
                function.invoke()
                state.value = false
                return Unit
            }
            2 -> {
                function.invoke()
                state.value = false
                return Unit
            }
            3 -> {
                function.invoke()
                state.value = false
                return Unit
            }
            4 -> {
                function.invoke()
                state.value = false
                return Unit
            }
            5 -> {
                function.invoke()
                state.value = false
                return Unit
            }
            6 -> {
                function.invoke()
                state.value = false
                return Unit
            }
            7 -> {
                function.invoke()
                state.value = false
                return Unit
            }
            8 -> {
                // The state is raised first, so the callback already observes true.
                state.value = true
                function.invoke()
                return Unit
            }
            else -> {
                state.value = true
                function.invoke()
                return Unit
            }
        }
    }
}
