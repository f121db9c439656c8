/*
 * Supplies three composable bodies, picked by classId, that each draw an icon button. Each
 * button's click callback wraps the shared state and function, and its icon content is built from
 * colors. Each body reads the composer and an Int of change flags, then lets the composer decide
 * whether to run or skip. The click callback is kept in the composition's remembered slot, so it
 * is rebuilt only when function or state changes. The three branches differ only in the index
 * handed to MangaScreenAuroraKtExternalSyntheticLambda7, the index handed to
 * AnimeSourcesScreenKtExternalSyntheticLambda21 and the key given to rememberComposableLambda.
 */
package eu.kanade.presentation.browse.anime

import androidx.compose.material3.CardKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.Expect_jvmKt

import eu.kanade.presentation.entries.manga.MangaScreenAuroraKtExternalSyntheticLambda7
import eu.kanade.presentation.theme.AuroraColors

class AnimeSourcesScreenKtExternalSyntheticLambda23(
    val function: Function1<Any?, Any?>,
    val state: MutableState<Any?>,
    val colors: AuroraColors,
    // Selects which of the merged lambda bodies runs.
    val classId: Int,
) : Function2<Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?, o1: Any?): Any? {
        // Any classId other than 0 or 1 falls to the last branch, so 2, 5 or -1 all build the
        // callback with index 13.
        when (classId) {
            0 -> {
                val composer = o as Composer
                val intValue = o1 as Int
                // Only the low two bits of the flags matter here: 2 gives active false and flags
                // 0, 3 gives active true and flags 1, and 0 gives active true and flags 0.
                val active = (intValue and 3) != 2
                val flags = intValue and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(flags, active)) {
                    // The non-short-circuit or makes both changed calls run every time, so the
                    // composer sees both values on each pass even when the first one already
                    // differs.
                    val changed = gapComposer.changed(function) or gapComposer.changed(state)
                    var remembered = gapComposer.rememberedValue()
                    // Composer.Empty means nothing has been stored in this slot yet, as on the
                    // first composition, so the callback is created then as well as after a
                    // change.
                    if (changed || remembered === Composer.Empty) {
                        remembered = MangaScreenAuroraKtExternalSyntheticLambda7(3, state, function)
                        gapComposer.updateRememberedValue(remembered)
                    }
                    // The remembered callback becomes the click handler, and the icon content is a
                    // remembered composable lambda under a fixed key so it keeps its identity
                    // across recompositions.
                    CardKt.IconButton(
                        remembered as Function0<Unit>, null, false, null, null, null,
                        Expect_jvmKt.rememberComposableLambda(
                            -1867259448,
                            AnimeSourcesScreenKtExternalSyntheticLambda21(colors, 4),
                            gapComposer,
                        ),
                        gapComposer, 1572864, 62,
                    )
                } else {
                    // When the composer declines to run the body, skipping to the group end leaves
                    // the previously emitted button in place untouched.
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                val composer = o as Composer
                val intValue = o1 as Int
                val active = (intValue and 3) != 2
                val flags = intValue and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(flags, active)) {
                    val changed = gapComposer.changed(function) or gapComposer.changed(state)
                    var remembered = gapComposer.rememberedValue()
                    if (changed || remembered === Composer.Empty) {
                        remembered = MangaScreenAuroraKtExternalSyntheticLambda7(9, state, function)
                        gapComposer.updateRememberedValue(remembered)
                    }
                    CardKt.IconButton(
                        remembered as Function0<Unit>, null, false, null, null, null,
                        Expect_jvmKt.rememberComposableLambda(
                            1130614024,
                            AnimeSourcesScreenKtExternalSyntheticLambda21(colors, 7),
                            gapComposer,
                        ),
                        gapComposer, 1572864, 62,
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val composer = o as Composer
                val intValue = o1 as Int
                val active = (intValue and 3) != 2
                val flags = intValue and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(flags, active)) {
                    val changed = gapComposer.changed(function) or gapComposer.changed(state)
                    var remembered = gapComposer.rememberedValue()
                    if (changed || remembered === Composer.Empty) {
                        remembered = MangaScreenAuroraKtExternalSyntheticLambda7(13, state, function)
                        gapComposer.updateRememberedValue(remembered)
                    }
                    CardKt.IconButton(
                        remembered as Function0<Unit>, null, false, null, null, null,
                        Expect_jvmKt.rememberComposableLambda(
                            -117188464,
                            AnimeSourcesScreenKtExternalSyntheticLambda21(colors, 10),
                            gapComposer,
                        ),
                        gapComposer, 1572864, 62,
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
