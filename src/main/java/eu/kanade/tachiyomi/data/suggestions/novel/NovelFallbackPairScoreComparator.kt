/*
 * Orders pairs by their integer score, highest first. The first element of each pair plays no part
 * in the order.
 */
package eu.kanade.tachiyomi.data.suggestions.novel

import kotlin.Pair

internal class NovelFallbackPairScoreComparator<T> : Comparator<Pair<T, Int>> {
    override fun compare(a: Pair<T, Int>, b: Pair<T, Int>): Int =
        compareValues(b.second, a.second) // highest score first
}
