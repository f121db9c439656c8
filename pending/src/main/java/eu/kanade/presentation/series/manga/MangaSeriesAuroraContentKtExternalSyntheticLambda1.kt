/*
 * Renders the full-screen poster behind a series list for a Manga (classId 0) or for a Novel (any
 * other classId), passing it the scroll position of the captured LazyListState. invoke is called
 * with the item, a Composer and change flags. It records whether the item changed and lets the
 * composer skip the body when nothing needs redrawing. Otherwise it draws the background inside a
 * replace group, or opens an empty group when the item is null.
 */
package eu.kanade.presentation.series.manga

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer

import eu.kanade.presentation.entries.manga.components.aurora.FullscreenPosterBackground

import java.io.File

import kotlin.Unit
import kotlin.jvm.functions.Function3

import tachiyomi.domain.entries.manga.model.Manga
import tachiyomi.domain.entries.novel.model.Novel

// Draws the fullscreen poster background behind the series list, following the list's scroll position.
class MangaSeriesAuroraContentKtExternalSyntheticLambda1(
    private val listState: LazyListState,
    private val file: File?,
    private val classId: Int
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val coverFile = file
        val scrollState = listState
        if (classId == 0) {
            val mangaItem = p1 as Manga?
            val composer = p2 as Composer
            val flags = p3 as Int
            var stability = flags
            // If the caller has not already reported the item's state in the bits masked by 6,
            // this asks the composer whether the item differs from the last composition. It sets 4
            // when the item changed and 2 when it did not.
            if (flags and 6 == 0) stability = stability or if ((composer as GapComposer).changed(mangaItem)) 4 else 2
            if ((composer as GapComposer).shouldExecute(stability and 1, stability and 19 != 18)) {
                // A null item still opens and closes a group, keyed differently from the non-null
                // branch. This keeps the group structure balanced, and switching between null and
                // non-null replaces the content.
                if (mangaItem == null) {
                    composer.startReplaceGroup(1318616830)
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(1318616831)
                    // Reading the scroll offset and the first visible index here ties this call to
                    // the list's scroll state. A null file gives a null path instead of throwing.
                    FullscreenPosterBackground(
                        mangaItem,
                        scrollState.firstVisibleItemScrollOffset,
                        scrollState.firstVisibleItemIndex,
                        0.4f,
                        0.4f,
                        null,
                        coverFile?.absolutePath,
                        null,
                        null,
                        composer,
                        27648,
                        928
                    )
                    composer.end(false)
                }
            } else {
                // Nothing needs to run, so the content drawn earlier for this group is kept.
                composer.skipToGroupEnd()
            }
        } else {
            val novelItem = p1 as Novel?
            val composer = p2 as Composer
            val flags = p3 as Int
            var stability = flags
            if (flags and 6 == 0) stability = stability or if ((composer as GapComposer).changed(novelItem)) 4 else 2
            if ((composer as GapComposer).shouldExecute(stability and 1, stability and 19 != 18)) {
                if (novelItem == null) {
                    composer.startReplaceGroup(1410196206)
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(1410196207)
                    eu.kanade.presentation.entries.novel.components.aurora.FullscreenPosterBackground(
                        novelItem,
                        scrollState.firstVisibleItemScrollOffset,
                        scrollState.firstVisibleItemIndex,
                        0.4f,
                        0.4f,
                        null,
                        coverFile?.absolutePath,
                        composer,
                        27648,
                        160
                    )
                    composer.end(false)
                }
            } else {
                composer.skipToGroupEnd()
            }
        }
        return Unit
    }
}
