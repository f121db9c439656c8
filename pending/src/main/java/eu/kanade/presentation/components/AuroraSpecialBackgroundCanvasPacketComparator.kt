/*
 * Orders NeonPacket items by ascending z using compareValues; equal z values compare as 0.
 */
package eu.kanade.presentation.components

import java.util.Comparator
import kotlin.comparisons.compareValues

internal class AuroraSpecialBackgroundCanvasPacketComparator : Comparator<NeonPacket> {
    override fun compare(first: NeonPacket, second: NeonPacket): Int =
        compareValues(first.z, second.z)
}
