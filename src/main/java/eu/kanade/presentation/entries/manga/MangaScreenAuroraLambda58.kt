/*
 * Emits a chapters header item for a lazy list: a spacer followed by a header showing count,
 * capped and centered by auroraCenteredMaxWidth. Branch 0 uses a 20dp gap and the manga
 * ChaptersHeader. Every other classId uses a 16dp gap and the novel package's ChaptersHeader. Both
 * branches skip all work when shouldExecute returns false.
 */
package eu.kanade.presentation.entries.manga

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.entries.manga.components.aurora.ChaptersHeader
import eu.kanade.presentation.theme.aurora.adaptive.auroraCenteredMaxWidth
import eu.kanade.presentation.util.runComposable

/**
 * Chapters header list item: [classId] 0 uses the manga header, any other value the novel header.
 */
class MangaScreenAuroraLambda58(
    val count: Int,
    val classId: Int,
    val maxWidth: Int?,
) : Function3<LazyItemScope, Composer, Int, Unit> {

    /**
     * The LazyItemScope receiver is not used. count, classId and maxWidth are fixed at
     * construction, so showing a different count needs a new instance.
     */
    override operator fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        val companion = Modifier
        when (classId) {
            0 -> {
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    // The spacer and the header go through separate runComposable calls, in that
                    // order, so the gap always sits above the header.
                    runComposable(composer, 0) { Spacer(companion.height(20.dp)) }
                    runComposable(composer, 0) { ChaptersHeader(count, companion.auroraCenteredMaxWidth(maxWidth)) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    // Same order as branch 0 with a smaller 16dp gap. The header is named in full
                    // because it comes from the novel package.
                    runComposable(composer, 0) { Spacer(companion.height(16.dp)) }
                    runComposable(composer, 0) {
                        eu.kanade.presentation.entries.novel.components.aurora.ChaptersHeader(
                            count,
                            companion.auroraCenteredMaxWidth(maxWidth),
                        )
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
