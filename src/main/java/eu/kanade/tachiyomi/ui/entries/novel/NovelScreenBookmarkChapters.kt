/*
 * Bookmarks or unbookmarks the selected chapters, then clears the selection. It does nothing while
 * the screen is loading or when nothing is selected.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import cafe.adriel.voyager.core.model.screenModelScope
import tachiyomi.core.common.util.lang.launchIO

class NovelScreenBookmarkChapters(private val model: NovelScreenModel) : (Boolean) -> Unit {
    override fun invoke(bookmarked: Boolean) {
        val successState = model.successState ?: return
        val selectedIds = successState.selectedChapterIds
        if (selectedIds.isEmpty()) return
        model.screenModelScope.launchIO {
            // Only chapters in processedChapters are sent, so a selected id missing from that list
            // is skipped.
            model.setNovelChapterBookmark(
                successState.processedChapters.filter { chapter -> selectedIds.contains(chapter.id) },
                bookmarked,
            )
            model.toggleAllSelection(false)
        }
    }
}
