/*
 * Holds every argument of one AuroraChapterSelectionBottomStack call so Compose can run that call
 * again by itself when it needs recomposing. invoke passes the captured values on unchanged,
 * together with the composer it is given.
 */
package eu.kanade.presentation.entries.manga

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

/**
 * Restart lambda that recomposes [MangaScreenAuroraKt.AuroraChapterSelectionBottomStack]
 * with the captured arguments.
 */
class ChapterSelectionBottomStackRecompose(
    val selectedChapters: List<*>,
    val onSelectAll: Function0<*>,
    val onInvertSelection: Function0<*>,
    val onDismiss: Function0<*>,
    val onBookmarkClicked: Function2<*, *, *>,
    val onMarkAsReadClicked: Function2<*, *, *>,
    val onMarkPreviousAsReadClicked: Function1<*, *>,
    val onDownloadClicked: Function2<*, *, *>,
    val onDeleteClicked: Function1<*, *>,
    val bottomPadding: Float,
    val modifier: Modifier,
    @Suppress("UNUSED_PARAMETER") changed: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The flags passed on are built from the constant 1 alone, so the value of invoke's own
        // changed argument has no effect on the call below.
        val changedFlags = updateChangedFlags(1)
        // Arguments follow the order of the constructor fields and end with the composer and the
        // flags.
        MangaScreenAuroraKt.AuroraChapterSelectionBottomStack(
            this.selectedChapters,
            this.onSelectAll,
            this.onInvertSelection,
            this.onDismiss,
            this.onBookmarkClicked,
            this.onMarkAsReadClicked,
            this.onMarkPreviousAsReadClicked,
            this.onDownloadClicked,
            this.onDeleteClicked,
            this.bottomPadding,
            this.modifier,
            composer,
            changedFlags,
        )
    }
}
