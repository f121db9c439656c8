/*
 * Orders ParticleData by z descending, so the highest z comes first.
 */
package eu.kanade.tachiyomi.ui.home.components

import kotlin.comparisons.compareValues

private class ParticleZDescendingComparator : Comparator<ParticleData> {

    override fun compare(a: ParticleData, b: ParticleData): Int {
        return compareValues(b.z, a.z)
    }
}
