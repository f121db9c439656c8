package eu.kanade.presentation.libraryUpdateError

import androidx.compose.runtime.Composer
import eu.kanade.presentation.util.runComposable

/**
 * Re-runs LibraryUpdateErrorRetryButton with the captured enabled flags and click handler through
 * runComposable. The change flags are passed with their lowest bit set, so 0 becomes 1 and 6
 * becomes 7, and the incoming force value is not consulted.
 */
class LibraryUpdateErrorScreenLambda31(
    private val enabled: Boolean,
    private val onClick: () -> Unit,
    private val secondEnabled: Boolean,
    private val changedFlags: Int,
    private val flags: Int,
) : (Composer?, Int) -> Unit {
    override fun invoke(composer: Composer?, force: Int) {
        val fixed = changedFlags or 1
        runComposable(composer, fixed) {
            LibraryUpdateErrorRetryButton(
                enabled,
                onClick,
                secondEnabled,
            )
        }
    }
}
