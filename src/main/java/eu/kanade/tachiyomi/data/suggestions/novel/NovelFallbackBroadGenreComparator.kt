/*
 * Sorts genre names so that genres outside the engine's broad genre set come before broad ones.
 * Two genres in the same group compare as equal.
 */
package eu.kanade.tachiyomi.data.suggestions.novel

internal class NovelFallbackBroadGenreComparator : Comparator<String> {
    override fun compare(g1: String, g2: String): Int {
        val b1 = if (NovelSearchFallbackEngine.broadGenres.contains(g1)) 1 else 0
        val b2 = if (NovelSearchFallbackEngine.broadGenres.contains(g2)) 1 else 0
        return compareValues(b1, b2) // specific genres before broad ones
    }
}
