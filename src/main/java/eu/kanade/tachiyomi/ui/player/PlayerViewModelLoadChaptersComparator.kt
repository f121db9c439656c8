/*
 * Orders IndexedSegment values by ascending start, so segments with equal starts compare as equal.
 */
package eu.kanade.tachiyomi.ui.player

import eu.kanade.tachiyomi.ui.player.controls.components.IndexedSegment
import kotlin.comparisons.compareValues

internal class PlayerViewModelLoadChaptersComparator : Comparator<IndexedSegment> {
    override fun compare(a: IndexedSegment, b: IndexedSegment): Int {
        return compareValues(a.start, b.start)
    }
}
