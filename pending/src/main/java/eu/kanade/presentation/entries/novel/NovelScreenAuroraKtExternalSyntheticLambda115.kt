/*
 * Replays one AuroraChapterPageControls call with the arguments captured at construction, so the
 * call can be re-run with a new Composer.
 */
package eu.kanade.presentation.entries.novel

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

public final class NovelScreenAuroraKtExternalSyntheticLambda115(
    private val currentPage: Int,
    private val pageCount: Int,
    private val enabled: Boolean,
    private val onPageChange: (Int) -> Unit,
    private val modifier: Modifier,
    private val changedFlags: Int,
) : (Composer, Int) -> Unit {
    /**
     * Bit 0 is ORed into the stored flags, so 4 becomes 5. The changed argument of invoke is
     * ignored.
     */
    override fun invoke(composer: Composer, changed: Int) {
        AuroraChapterPageControls(
            currentPage,
            pageCount,
            enabled,
            onPageChange,
            modifier,
            composer,
            updateChangedFlags(changedFlags or 1),
        )
    }
}
