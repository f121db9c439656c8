/*
 * Exposes the screen model's next-unread-chapter lookup as an internal suspending extension that
 * passes the library item through unchanged.
 */
package eu.kanade.tachiyomi.ui.library.anime

import eu.kanade.presentation.library.novel.NovelLibraryItem
import eu.kanade.tachiyomi.ui.library.novel.NovelLibraryScreenModel

internal suspend fun NovelLibraryScreenModel.fetchNextUnreadChapter(item: NovelLibraryItem) =
    getNextUnreadChapter(item)
