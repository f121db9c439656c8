/*
 * Emits one lazy list item that shows a ScanlatorBranchSelector for the given branches, the
 * selected branch and the onSelect callback. The selector fills the width, is capped and centered
 * by auroraCenteredMaxWidth, and gets 16dp horizontal and 8dp vertical padding. Both branches
 * build that modifier the same way and pass the same selector arguments, including false. They
 * differ only in the integer given to runComposable.
 */
package eu.kanade.presentation.entries.manga

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.entries.manga.components.ScanlatorBranchSelector
import eu.kanade.presentation.theme.aurora.adaptive.auroraCenteredMaxWidth
import eu.kanade.presentation.util.runComposable

/**
 * Scanlator branch selector list item; [classId] only changes the flags passed to the selector.
 */
class MangaScreenAuroraLambda59(
    val branches: Map<*, *>,
    val selected: String?,
    val onSelect: Function1<String?, Unit>,
    val maxWidth: Int?,
    val classId: Int,
) : Function3<LazyItemScope, Composer, Int, Unit> {

    /**
     * classId is checked on every call, and the scope receiver is never read.
     */
    override operator fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        val companion = Modifier
        when (classId) {
            0 -> {
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    val modifier = companion.fillMaxWidth(1f)
                        .auroraCenteredMaxWidth(maxWidth)
                        .padding(horizontal = 16.dp, vertical = 8.dp)
                    // With classId 0, the selector runs with 0 as the runComposable argument.
                    runComposable(composer, 0) { ScanlatorBranchSelector(branches, selected, onSelect, false, modifier) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    val modifier = companion.fillMaxWidth(1f)
                        .auroraCenteredMaxWidth(maxWidth)
                        .padding(horizontal = 16.dp, vertical = 8.dp)
                    // Any nonzero classId makes the same call with 3072 instead. selected may be
                    // null and is forwarded unchanged.
                    runComposable(composer, 3072) { ScanlatorBranchSelector(branches, selected, onSelect, false, modifier) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
