package eu.kanade.tachiyomi.ui.library.novel

import eu.kanade.presentation.library.novel.NovelLibraryItem
import tachiyomi.domain.category.model.Category
import tachiyomi.domain.category.novel.model.NovelCategory

// Maps each category to its library items; system categories are dropped when items exist but none are uncategorized.
internal fun libraryFlow1(
    categories: List<NovelCategory>,
    items: Map<Long, List<NovelLibraryItem>>,
): Map<Category, List<NovelLibraryItem>> {
    var result = categories
        .map {
            Category(it.id, it.name, it.order, it.flags, it.hidden, false)
        }
    // System categories stay only when the map is empty or has items under id 0. For example, keys
    // {3, 5} drop them.
    val showAll = items.isEmpty() || items.containsKey(0L)
    if (!showAll) {
        result = result.filter { !it.isSystemCategory }
    }

    return result.associateWith { category ->
        items[category.id] ?: emptyList()
    }
}
