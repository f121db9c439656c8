/*
 * Calls `function` with `key` and `true`, then sets `state` to false. All five `classId` branches
 * are identical, so the id does not change behaviour. Because the state is cleared after the call,
 * an exception from `function` leaves `state` as it was.
 */
package eu.kanade.presentation.entries.anime

import androidx.compose.runtime.MutableState

class AnimeScreenAuroraKtExternalSyntheticLambda33(
    val function: (String, Boolean) -> Any?,
    val key: String,
    val state: MutableState<Boolean>,
    // Selects which of the merged lambda bodies runs
    val classId: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                function.invoke(key, true)
                state.value = false
                return Unit
            }
            1 -> {
                function.invoke(key, true)
                state.value = false
                return Unit
            }
            2 -> {
                function.invoke(key, true)
                state.value = false
                return Unit
            }
            3 -> {
                function.invoke(key, true)
                state.value = false
                return Unit
            }
            else -> {
                // This is the same as the numbered branches: any id outside 0 to 3 still reports
                // `true` for `key` and then clears the state.
                function.invoke(key, true)
                state.value = false
                return Unit
            }
        }
    }
}
