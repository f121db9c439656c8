/*
 * Orders ParticleData by z ascending, so the lowest z comes first.
 */
package eu.kanade.tachiyomi.ui.home.components

import kotlin.comparisons.compareValues

private class ParticleZAscendingComparator : Comparator<ParticleData> {

    override fun compare(a: ParticleData, b: ParticleData): Int {
        return compareValues(a.z, b.z)
    }
}
