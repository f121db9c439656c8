/*
 * Runs the source's loadFiltersLocked while holding its mutex, so other code that takes the same
 * lock cannot run at the same time.
 */
package eu.kanade.tachiyomi.extension.novel.runtime

import eu.kanade.tachiyomi.novelsource.model.NovelFilterList
import kotlinx.coroutines.sync.withLock

internal suspend fun loadFilterListLocked(source: NovelJsSource): NovelFilterList {
    return source.mutex.withLock {
        source.loadFiltersLocked()
    }
}
