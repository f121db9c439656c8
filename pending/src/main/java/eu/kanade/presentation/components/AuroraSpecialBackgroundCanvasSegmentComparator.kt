/*
 * Orders NeonSegment items by ascending z using compareValues; equal z values compare as 0.
 */
package eu.kanade.presentation.components

import java.util.Comparator
import kotlin.comparisons.compareValues

internal class AuroraSpecialBackgroundCanvasSegmentComparator : Comparator<NeonSegment> {
    override fun compare(first: NeonSegment, second: NeonSegment): Int =
        compareValues(first.z, second.z)
}
