/*
 * Composes a clickable text entry for one of two links, picked by classId: 0 gives the what's-new
 * title and any other value gives the help-translate title. Its click handler, a
 * MangaLibraryTabLambda21 holding the uriHandler and a code, is remembered and rebuilt only when
 * the uriHandler instance changes.
 */
package eu.kanade.presentation.more.settings.screen.about

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.UriHandler
import eu.kanade.presentation.more.settings.widget.TextPreferenceWidget
import eu.kanade.tachiyomi.ui.library.manga.MangaLibraryTabLambda21
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

class AboutScreenLambda16(
    private val modifier: Modifier,
    private val uriHandler: UriHandler,
    private val classId: Int,
) : Function3<LazyItemScope, Composer?, Int, Unit> {
    override fun invoke(
        itemScope: LazyItemScope,
        composer: Composer?,
        changed: Int,
    ) {
        val gapComposer = composer as GapComposer
        if (gapComposer.shouldExecute(changed and 1, changed and 17 != 16)) {
            // classId picks the entry's title and the link opened on click
            val title = stringResource(
                when (classId) {
                    0 -> MR.strings.whats_new
                    else -> MR.strings.help_translate
                },
                gapComposer,
            )
            // Only the uriHandler identity is compared, because classId is fixed for the life of
            // this instance.
            val invalid = gapComposer.changedInstance(uriHandler)
            var remembered = gapComposer.rememberedValue()
            if (invalid || remembered === Composer.Empty) {
                remembered = MangaLibraryTabLambda21(
                    uriHandler,
                    when (classId) {
                        0 -> 1
                        else -> 2
                    },
                )
                gapComposer.updateRememberedValue(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val onClick = remembered as () -> Unit
            // Unlike the support entry in AboutScreenLambda17, no summary string is passed in the
            // third argument.
            TextPreferenceWidget(
                modifier,
                title,
                null,
                null,
                0L,
                false,
                null,
                onClick,
                null,
                gapComposer,
                0,
                380,
            )
        } else {
            gapComposer.skipToGroupEnd()
        }
    }
}
