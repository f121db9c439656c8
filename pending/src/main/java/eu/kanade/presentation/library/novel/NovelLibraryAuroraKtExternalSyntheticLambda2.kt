/*
 * Draws a stacked cover card for a series entry in the novel library as a composable body. invoke
 * takes the composer and an Int of change flags and asks the composer whether the body must run.
 * It then either calls SeriesStackedCoverCard with the series covers and the showBadges flag, or
 * skips the group. Every classId value runs the same steps, so classId does not change what is
 * drawn.
 */
package eu.kanade.presentation.library.novel

import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import eu.kanade.presentation.library.novel.components.SeriesStackedCoverCardKt

class NovelLibraryAuroraKtExternalSyntheticLambda2(
    private val item: NovelLibraryItem,
    private val showBadges: Boolean,
    private val classId: Int,
) : Function2<Any?, Any?, Any?> {
    /**
     * The first argument must be a Composer and the second an Int of change flags; any other types
     * throw ClassCastException at the casts below.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer; val intValue = p2 as Int
        when (classId) {
            0 -> {
                // Only the low two bits are tested, and the body counts as unchanged only when
                // they read 2: flags 2 give dirty false, while 0, 1 or 3 give true.
                val dirty = (intValue and 3) != 2
                val forceBit = intValue and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(forceBit, dirty)) {
                    // item must be a NovelLibraryItem.Series or the cast throws; the card gets the
                    // series covers and showBadges, and every other argument is fixed.
                    SeriesStackedCoverCardKt.SeriesStackedCoverCard(
                        (item as NovelLibraryItem.Series).covers,
                        null,
                        null,
                        showBadges,
                        0.0f,
                        gapComposer,
                        0,
                        22,
                    )
                } else {
                    // Skipping moves the composer past this group's stored content without
                    // redrawing it, so the card from the last composition stays as it was.
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                val dirty = (intValue and 3) != 2
                val forceBit = intValue and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(forceBit, dirty)) {
                    SeriesStackedCoverCardKt.SeriesStackedCoverCard(
                        (item as NovelLibraryItem.Series).covers,
                        null,
                        null,
                        showBadges,
                        0.0f,
                        gapComposer,
                        0,
                        22,
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val dirty = (intValue and 3) != 2
                val forceBit = intValue and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(forceBit, dirty)) {
                    SeriesStackedCoverCardKt.SeriesStackedCoverCard(
                        (item as NovelLibraryItem.Series).covers,
                        null,
                        null,
                        showBadges,
                        0.0f,
                        gapComposer,
                        0,
                        22,
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
