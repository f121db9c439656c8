/*
 * Keeps the screen state in step with the stored novel and its chapters. Each distinct emission
 * replaces novel and chapters in a Success state and narrows the selected, downloaded, downloading
 * and translated id sets to chapters still present. It then caches the result, and a Loading state
 * is left untouched. collectLatest cancels the handling of an older emission once a newer one
 * arrives, so the suggestion and download refreshes run only for the latest data.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import eu.kanade.tachiyomi.ui.entries.novel.NovelScreenModel.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update
import logcat.LogPriority
import logcat.logcat

internal suspend fun NovelScreenModel.observeNovelWithChapters(scope: CoroutineScope) {
    getNovelWithChapters.subscribe(novelId, applyScanlatorFilter = true)
        .distinctUntilChanged()
        .collectLatest { data ->
            val novel = data.first
            val chapters = data.second
            scope.logcat(LogPriority.VERBOSE) {
                "Novel chapters flow emission id=${novel.id} source=${novel.source} count=${chapters.size}"
            }
            val incomingIds = chapters.map { it.id }.toSet()
            val incomingUrls = chapters.map { it.url }.toSet()
            val currentIds = successState?.chapters?.map { it.id }?.toSet().orEmpty()
            // This is true whenever the id sets differ in either direction, so added chapters also
            // trigger the resync. With no Success state the current set is empty.
            val removedChapterIds = currentIds != incomingIds
            // This is also true when no Success state exists yet, so the first emission loads
            // suggestions.
            val needsSourceRefresh = successState?.novel?.let { current ->
                current.initialized != novel.initialized ||
                    current.author != novel.author ||
                    current.genre != novel.genre
            } ?: true

            mutableState.update {
                when (it) {
                    State.Loading -> it
                    is State.Success -> it.copy(
                        novel = novel,
                        chapters = chapters,
                        selectedChapterIds = it.selectedChapterIds.intersect(incomingIds),
                        downloadedChapterIds = it.downloadedChapterIds.intersect(incomingIds),
                        downloadingChapterIds = it.downloadingChapterIds.intersect(incomingIds),
                        translatedChapterIds = it.translatedChapterIds.intersect(incomingIds),
                    )
                }.also {
                    if (it is State.Success) {
                        NovelScreenModel.cacheState(it)
                    }
                }
            }
            if (needsSourceRefresh) {
                loadSuggestions(NovelScreenModel.buildSuggestionSeed(novel), novel, novel.toCatalogueSource(), forceRefresh = false)
            }
            if (removedChapterIds) {
                syncDownloadedState(force = false)
                refreshChapterActionStatesAsync(100L)
            }
        }
}
