/*
 * Saves a new chapterFlags value for the novel in the background. setFlag combines the novel's
 * current flags with the chosen flag under the bookmarked-filter mask, and the result is written
 * through NovelUpdate.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import cafe.adriel.voyager.core.model.screenModelScope
import tachiyomi.core.common.util.lang.launchIO
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.model.NovelUpdate

/**
 * Set bookmark filter on chapter list.
 */
fun NovelScreenModel.setBookmarkedFilter(novel: Novel, flag: Long) {
    screenModelScope.launchIO {
        // The new flags come from the chapterFlags of the Novel passed in, not from a fresh
        // repository read.
        setNovelChapterFlags.novelRepository.updateNovel(
            NovelUpdate(
                id = novel.id,
                chapterFlags = setNovelChapterFlags.setFlag(
                    novel.chapterFlags,
                    flag,
                    // Bits of the bookmarked filter
                    96L,
                ),
            ),
        )
    }
}
