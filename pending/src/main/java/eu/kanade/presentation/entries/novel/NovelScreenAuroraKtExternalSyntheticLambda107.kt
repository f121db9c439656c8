/*
 * Renders one lazy-list item holding the chapter page controls, stretched to full width with 16 dp
 * of horizontal padding. The captured page, count, enabled flag and callback go straight to
 * AuroraChapterPageControls, and the LazyItemScope receiver is not used.
 */
package eu.kanade.presentation.entries.novel

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

public final class NovelScreenAuroraKtExternalSyntheticLambda107(
    private val currentPage: Int,
    private val pageCount: Int,
    private val enabled: Boolean,
    private val onPageChange: (Int) -> Unit,
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        // With changed = 16 the body may be skipped. Any value whose bits 0 and 4 differ from that
        // pattern forces it to run.
        val parametersChanged = (changed and 0x11) != 16
        if (composer.shouldExecute(parametersChanged, changed and 1)) {
            val modifier = Modifier.fillMaxWidth(1.0f).padding(horizontal = 16.dp)
            AuroraChapterPageControls(currentPage, pageCount, enabled, onPageChange, modifier, composer, 24576)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
