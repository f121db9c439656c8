package eu.kanade.tachiyomi.data.suggestions

import eu.kanade.tachiyomi.data.suggestions.util.cleanTitle

/** Title comparisons for suggestions. */
object SuggestionTitleResolver {

    /** The item is the entry being viewed (same page at the provider or in the source). */
    fun isSameProviderEntry(item: SuggestionItem, entryUrl: String?): Boolean =
        !entryUrl.isNullOrBlank() && (item.providerUrl == entryUrl || item.nativeSourceTarget?.url == entryUrl)

    /**
     * Another part of the same work: one title's words begin the other's ("Overlord" and
     * "Overlord II: The Dark Warrior").
     */
    fun isFranchiseDuplicate(title: String, primaryTitle: String): Boolean {
        val a = cleanTitle(title).split(' ').filter { it.isNotEmpty() }
        val b = cleanTitle(primaryTitle).split(' ').filter { it.isNotEmpty() }
        if (a.isEmpty() || b.isEmpty()) return false
        val (shorter, longer) = if (a.size <= b.size) a to b else b to a
        return longer.take(shorter.size) == shorter
    }

    /** 0..100: the share of words the two titles have in common (100 for the same clean title). */
    fun scoreMatch(title: String, query: String): Int {
        val a = cleanTitle(title).split(' ').filter { it.isNotEmpty() }.toSet()
        val b = cleanTitle(query).split(' ').filter { it.isNotEmpty() }.toSet()
        if (a.isEmpty() || b.isEmpty()) return 0
        return (a.intersect(b).size * 100) / a.union(b).size
    }
}
