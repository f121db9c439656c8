/*
 * Suspends while the shared cover preview helper handles the novel's thumbnail URL.
 */
package eu.kanade.presentation.entries.novel

import eu.kanade.tachiyomi.util.previewTitleCoverUrl

import tachiyomi.domain.entries.novel.model.Novel

internal suspend fun previewNovelTitleCover(novel: Novel) {
    previewTitleCoverUrl(novel.thumbnailUrl)
}
