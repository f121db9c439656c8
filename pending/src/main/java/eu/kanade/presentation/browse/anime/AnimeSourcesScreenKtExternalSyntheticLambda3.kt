/*
 * Provides three composable trailing bodies, one each for anime, manga and novel sources, chosen
 * by classId and casting item to the matching source type. Each body optionally draws a text
 * button for the latest list, shown only when the source supports it and showLatest is true. It
 * then always draws a pin button whose state comes from whether the source's pin set holds Pinned.
 * Click callbacks are built from onClickItem or onClickPin plus the source and kept in remembered
 * slots, so they are recreated only when the callback or the source instance changes. Of the four
 * invoke arguments, only o2, the composer, is read.
 */
package eu.kanade.presentation.browse.anime

import androidx.compose.material3.CardKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer

import eu.kanade.presentation.browse.manga.`ComposableSingletons$MangaSourcesScreenKt`
import eu.kanade.presentation.browse.manga.MangaSourcesScreenKt
import eu.kanade.presentation.browse.manga.MangaSourcesScreenKtExternalSyntheticLambda1
import eu.kanade.presentation.browse.manga.MangaSourcesScreenKtExternalSyntheticLambda2
import eu.kanade.presentation.browse.novel.`ComposableSingletons$NovelSourcesScreenKt`
import eu.kanade.presentation.browse.novel.NovelSourcesScreenKt
import eu.kanade.presentation.browse.novel.NovelSourcesScreenKtExternalSyntheticLambda1
import eu.kanade.presentation.browse.novel.NovelSourcesScreenKtExternalSyntheticLambda2

import tachiyomi.domain.source.anime.model.AnimeSource
import tachiyomi.domain.source.anime.model.Pin
import tachiyomi.domain.source.manga.model.Source

class AnimeSourcesScreenKtExternalSyntheticLambda3(
    val item: Any?,
    val showLatest: Boolean,
    val onClickItem: Function2<Any?, Any?, Any?>,
    val onClickPin: Function1<Any?, Any?>,
    // Selects which of the merged lambda bodies runs.
    val classId: Int,
) : Function4<Any?, Any?, Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?, o1: Any?, o2: Any?, o3: Any?): Any? {
        // classId 0 expects an AnimeSource, 1 a manga Source and any other value a novel Source; a
        // mismatched item throws a ClassCastException at the first line of the branch.
        when (classId) {
            0 -> {
                val source = item as AnimeSource
                val composer = o2 as Composer
                // Both sides of this condition open and close a replace group, each under a
                // different key. So when supportsLatest or showLatest flips between compositions,
                // the composer swaps the button group out instead of mismatching slots. For
                // example, supportsLatest true with showLatest false takes the empty group.
                if (source.supportsLatest && showLatest) {
                    val gapComposer = composer as GapComposer
                    gapComposer.startReplaceGroup(-1875740485)
                    // changedInstance compares the source by identity, so an equal but new source
                    // object still rebuilds the callback. The non-short-circuit or keeps both
                    // checks running on every pass.
                    val changed = gapComposer.changed(onClickItem) or gapComposer.changedInstance(source)
                    var remembered = gapComposer.rememberedValue()
                    if (changed || remembered === Composer.Empty) {
                        remembered = AnimeSourcesScreenKtExternalSyntheticLambda1(onClickItem, source, 1)
                        gapComposer.updateRememberedValue(remembered)
                    }
                    CardKt.TextButton(
                        remembered as Function0<Unit>, null, false, null, null, null,
                        `ComposableSingletons$AnimeSourcesScreenKt`.`_lambda$_689122211`,
                        gapComposer, 805306368, 510,
                    )
                    // end(false) closes the replace group opened above; it must come after the
                    // button so the group wraps exactly what was emitted.
                    gapComposer.end(false)
                } else {
                    val gapComposer = composer as GapComposer
                    gapComposer.startReplaceGroup(-1875369539)
                    // The empty group still occupies its place, so the pin-button slots that
                    // follow sit at the same position whichever way the condition went.
                    gapComposer.end(false)
                }
                // The pin button is drawn in every case, outside either group. contains is true
                // only when the pin set holds Pinned, so an empty set gives false.
                val contains = source.pin.contains(Pin.Pinned.INSTANCE)
                val gapComposer = composer as GapComposer
                val changed = gapComposer.changed(onClickPin) or gapComposer.changedInstance(source)
                var remembered = gapComposer.rememberedValue()
                // As with the latest-list callback, the pin callback is rebuilt only on first
                // composition or when onClickPin or the source instance changes.
                if (changed || remembered === Composer.Empty) {
                    remembered = AnimeSourcesScreenKtExternalSyntheticLambda2(onClickPin, source, 2)
                    gapComposer.updateRememberedValue(remembered)
                }
                // The final 0 passes no changed flags, leaving the pin button to compare its own
                // arguments.
                AnimeSourcesScreenKt.AnimeSourcePinButton(contains, remembered as Function0<Unit>, gapComposer, 0)
                return Unit
            }
            1 -> {
                // Same flow as the anime branch, but with manga types, its own group keys and the
                // manga screen's pin button.
                val source = item as Source
                val composer = o2 as Composer
                if (source.supportsLatest && showLatest) {
                    val gapComposer = composer as GapComposer
                    gapComposer.startReplaceGroup(-19620871)
                    val changed = gapComposer.changed(onClickItem) or gapComposer.changedInstance(source)
                    var remembered = gapComposer.rememberedValue()
                    if (changed || remembered === Composer.Empty) {
                        remembered = MangaSourcesScreenKtExternalSyntheticLambda1(onClickItem, source, 1)
                        gapComposer.updateRememberedValue(remembered)
                    }
                    CardKt.TextButton(
                        remembered as Function0<Unit>, null, false, null, null, null,
                        `ComposableSingletons$MangaSourcesScreenKt`.`lambda$1807162927`,
                        gapComposer, 805306368, 510,
                    )
                    gapComposer.end(false)
                } else {
                    val gapComposer = composer as GapComposer
                    gapComposer.startReplaceGroup(-19249925)
                    gapComposer.end(false)
                }
                val contains = source.pin.contains(tachiyomi.domain.source.manga.model.Pin.Pinned.INSTANCE)
                val gapComposer = composer as GapComposer
                val changed = gapComposer.changed(onClickPin) or gapComposer.changedInstance(source)
                var remembered = gapComposer.rememberedValue()
                if (changed || remembered === Composer.Empty) {
                    remembered = MangaSourcesScreenKtExternalSyntheticLambda2(onClickPin, source, 2)
                    gapComposer.updateRememberedValue(remembered)
                }
                MangaSourcesScreenKt.SourcePinButton(contains, remembered as Function0<Unit>, gapComposer, 0)
                return Unit
            }
            else -> {
                // Same flow again for novel sources, checking the pin set against the novel
                // Pin.Pinned and calling the novel screen's pin button.
                val source = item as tachiyomi.domain.source.novel.model.Source
                val composer = o2 as Composer
                if (source.supportsLatest && showLatest) {
                    val gapComposer = composer as GapComposer
                    gapComposer.startReplaceGroup(1863489921)
                    val changed = gapComposer.changed(onClickItem) or gapComposer.changedInstance(source)
                    var remembered = gapComposer.rememberedValue()
                    if (changed || remembered === Composer.Empty) {
                        remembered = NovelSourcesScreenKtExternalSyntheticLambda1(onClickItem, source, 1)
                        gapComposer.updateRememberedValue(remembered)
                    }
                    CardKt.TextButton(
                        remembered as Function0<Unit>, null, false, null, null, null,
                        `ComposableSingletons$NovelSourcesScreenKt`.`lambda$558714279`,
                        gapComposer, 805306368, 510,
                    )
                    gapComposer.end(false)
                } else {
                    val gapComposer = composer as GapComposer
                    gapComposer.startReplaceGroup(1863860867)
                    gapComposer.end(false)
                }
                val contains = source.pin.contains(tachiyomi.domain.source.novel.model.Pin.Pinned.INSTANCE)
                val gapComposer = composer as GapComposer
                val changed = gapComposer.changed(onClickPin) or gapComposer.changedInstance(source)
                var remembered = gapComposer.rememberedValue()
                if (changed || remembered === Composer.Empty) {
                    remembered = NovelSourcesScreenKtExternalSyntheticLambda2(onClickPin, source, 2)
                    gapComposer.updateRememberedValue(remembered)
                }
                NovelSourcesScreenKt.SourcePinButton(contains, remembered as Function0<Unit>, gapComposer, 0)
                return Unit
            }
        }
    }
}
