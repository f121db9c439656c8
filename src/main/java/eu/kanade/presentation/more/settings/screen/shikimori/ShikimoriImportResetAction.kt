package eu.kanade.presentation.more.settings.screen.shikimori

import androidx.compose.runtime.MutableState

/**
 * Passes `null` to [onResult] and hides the element controlled by [visible].
 */
internal class ShikimoriImportResetAction<T>(
    private val onResult: (T?) -> Unit,
    private val visible: MutableState<Boolean>,
) : () -> Unit {
    /**
     * The result is reported before hiding, so onResult runs while the element is still marked
     * visible.
     */
    override fun invoke() {
        onResult(null)
        visible.value = false
    }
}
