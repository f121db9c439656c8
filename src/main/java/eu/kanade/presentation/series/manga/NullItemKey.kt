/*
 * Ignores the chapter and always returns null as its key.
 */
package eu.kanade.presentation.series.manga

import tachiyomi.domain.items.chapter.model.Chapter

fun nullItemKey(item: Chapter): Any? = null
