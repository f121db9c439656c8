/*
 * Returns the key that itemKey computes for the chapter at index.
 */
package eu.kanade.presentation.series.manga

import tachiyomi.domain.items.chapter.model.Chapter

 fun mapItemKey(
    index: Int,
    items: List<Chapter>,
    itemKey: (Chapter) -> Any,
): Any {
    return itemKey(items[index])
}
