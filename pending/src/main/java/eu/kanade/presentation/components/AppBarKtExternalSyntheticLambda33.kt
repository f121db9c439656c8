/*
 * Runs one of two no-argument actions chosen by classId. Id 0 gives haptic feedback, runs the
 * captured callback and then requests focus, so focus moves only after the callback's effects. Any
 * other id launches a coroutine in the captured scope that works on the list and state.
 */
package eu.kanade.presentation.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tachiyomi.presentation.core.util.AppHaptics

internal class AppBarKtExternalSyntheticLambda33(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val classId: Int,
) : Function0<Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (classId) {
            0 -> {
                val haptics = first as AppHaptics
                val function = second as () -> Unit
                val requester = third as FocusRequester
                haptics.tap()
                function()
                requester.requestFocus()
            }
            else -> {
                val scope = first as CoroutineScope
                val list = second as List<Any?>
                val state = third as MutableState<Any?>
                // launch returns at once, and the block runs later in that scope.
                scope.launch(
                    block = `MeltdownRitualKt$VoidRevealScreen$2$1$9$1$1$1`(list, state, null)
                        as suspend CoroutineScope.() -> Unit,
                )
            }
        }
    }
}
