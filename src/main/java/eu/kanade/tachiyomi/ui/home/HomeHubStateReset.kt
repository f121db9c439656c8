/*
 * No-argument callback that writes a fixed Boolean into a state. Id 3 sets it to true, and every
 * other id, unlisted ones included, sets it to false.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.runtime.MutableState

class HomeHubStateReset(
    private val classId: Int,
    private val target: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> {
                target.value = false
            }

            1 -> target.value = false
            2 -> target.value = false
            3 -> target.value = true
            4 -> target.value = false
            5 -> target.value = false
            else -> target.value = false
        }
    }
}
