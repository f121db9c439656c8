/*
 * Streams the incognito state for the novel's source into the shared flag, suspending until that
 * flow completes.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import tachiyomi.domain.entries.novel.model.Novel

internal suspend fun NovelReaderScreenModel.observeIncognitoForNovel(novel: Novel) {
    getIncognitoState.subscribe(novel.source).collect(IncognitoStateCollector)
}
