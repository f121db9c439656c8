/*
 * Decides whether an entry is hidden by its categories and filters a list to its visible entries,
 * keeping only the first item for each key.
 */
package eu.kanade.tachiyomi.ui.home

internal fun isHomeHubEntryVisible(categoryIds: List<Long>?, hiddenCategoryIds: Set<Long>): Boolean {
    // A null or empty category list always counts as visible.
    if (categoryIds.isNullOrEmpty()) return true
    // Category 0 is the default category and never hides an entry
    return categoryIds.none { it != 0L && it in hiddenCategoryIds }
}

internal fun <T> List<T>.filterHomeHubEntriesByDistinct(
    keySelector: (T) -> Long,
    categoriesByEntry: Map<Long, List<Long>>,
    hiddenCategoryIds: Set<Long>,
): List<T> {
    // Empty input returns the same list instance instead of a new one.
    if (isEmpty()) {
        return this
    }

    val distinct = HashSet<Long>(size)
    val result = ArrayList<T>(size)
    forEach { item ->
        val key = keySelector(item)
        // A hidden key is never added to distinct, but later items with that key look up the same
        // categories and are rejected too.
        if (key !in distinct && isHomeHubEntryVisible(categoriesByEntry[key], hiddenCategoryIds)) {
            distinct.add(key)
            result += item
        }
    }
    return result
}
