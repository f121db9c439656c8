/*
 * Re-invokes the pin button of the anime, manga or novel sources screen, chosen by classId. It
 * passes the stored pinned flag and click callback, plus the composer given as o.
 */
package eu.kanade.presentation.browse.anime

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

import eu.kanade.presentation.browse.manga.MangaSourcesScreenKt
import eu.kanade.presentation.browse.novel.NovelSourcesScreenKt

class AnimeSourcesScreenKtExternalSyntheticLambda8(
    val pinned: Boolean,
    val onClick: Function0<Unit>,
    // Kept for the constructor signature; not read.
    changed: Int,
    // Selects which of the merged lambda bodies runs.
    val classId: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * o1 is not read; each branch derives the flags it passes from updateChangedFlags(1).
     */
    override fun invoke(o: Any?, o1: Any?): Any? {
        val composer = o as Composer
        when (classId) {
            0 -> {
                val updateChangedFlags = Updater.updateChangedFlags(1)
                AnimeSourcesScreenKt.AnimeSourcePinButton(pinned, onClick, composer, updateChangedFlags)
                return Unit
            }
            1 -> {
                val updateChangedFlags = Updater.updateChangedFlags(1)
                MangaSourcesScreenKt.SourcePinButton(pinned, onClick, composer, updateChangedFlags)
                return Unit
            }
            else -> {
                val updateChangedFlags = Updater.updateChangedFlags(1)
                NovelSourcesScreenKt.SourcePinButton(pinned, onClick, composer, updateChangedFlags)
                return Unit
            }
        }
    }
}
