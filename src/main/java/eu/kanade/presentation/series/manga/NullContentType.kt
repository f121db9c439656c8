/*
 * Always yields null, but still throws when index is out of range.
 */
package eu.kanade.presentation.series.manga

import tachiyomi.domain.items.chapter.model.Chapter

fun nullContentType(index: Int, items: List<Chapter>): Any? {
    items[index]
    return null
}
