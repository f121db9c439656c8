/*
 * Builds the first Success state for the novel screen from database data, then starts background
 * work and decides whether to fetch from the source. It reads the novel, scanlator data, history
 * and chapters, and writes a fully filled Success into mutableState. It then launches coroutines
 * on screenModelScope that patch that state through copy, or only read it. The order matters:
 * state is set before the launched jobs and cacheState read it, because each job returns early
 * unless the state is a Success. The source refresh runs last, and only when local data is missing
 * or stale.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.tachiyomi.data.suggestions.SuggestionState
import eu.kanade.tachiyomi.extension.novel.runtime.NovelJsSource
import eu.kanade.tachiyomi.extension.novel.runtime.hasVisiblePluginSettingsByDiscovery
import eu.kanade.tachiyomi.ui.entries.novel.NovelScreenModel.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import logcat.LogPriority
import logcat.logcat
import tachiyomi.core.common.util.lang.launchIO

internal suspend fun NovelScreenModel.loadInitialNovelState(scope: CoroutineScope) {
    val novel = getNovelWithChapters.novelRepository.getNovelById(novelId)
    // Only non-favorite novels whose flags are still 0 get the default chapter flags, so flags
    // chosen for library entries are kept.
    if (!novel.favorite && novel.chapterFlags == 0L) {
        setNovelDefaultChapterFlags.await(novel)
    }
    val availableScanlators = getAvailableNovelScanlators.await(novelId)
    val scanlatorCounts = getNovelScanlatorChapterCounts.await(novelId)
    val excludedScanlators = getNovelExcludedScanlators.await(novelId)
    // A null result means no change is wanted, so the stored exclusions are kept; the write below
    // runs only when the set really differs.
    val updatedExcluded =
        resolveDefaultNovelExcludedScanlatorsByChapterCount(
            scanlatorCounts,
            availableScanlators,
            excludedScanlators
        )
            ?: excludedScanlators
    // Entries without readAt rank as Long.MIN_VALUE, so any timed entry wins; with no history the
    // id is null.
    val lastReadChapterId =
        novelHistoryRepository.getHistoryByNovelId(novelId).maxByOrNull { it.readAt?.time ?: Long.MIN_VALUE }?.chapterId
    if (updatedExcluded != excludedScanlators) {
        setNovelExcludedScanlators.await(novelId, updatedExcluded)
    }
    val chapters = getNovelWithChapters.novelChapterRepository.getChapterByNovelId(novelId, true)
    val source = sourceManager.getOrStub(novel.source)
    val readerSettings = novelReaderPreferences.resolveSettings(novel.source)
    readerSettingsCache = readerSettings
    val translatedDownloadFormat = novelReaderPreferences.translatedDownloadFormat(novel.id)
    val isJaomix = source is NovelJsSource && source.isJaomixPagedPlugin()
    // A lastUpdate of 0 never counts as stale. For example, an update 25 minutes ago is 1,500,000
    // ms, which is more than 1,200,000, so chapters refresh.
    val shouldRefreshNovel = !novel.initialized || chapters.isEmpty()
    // Chapters are refreshed when missing, for Jaomix paged plugins, or after 20 minutes since the last update
    val shouldRefreshChapters =
        chapters.isEmpty() ||
            isJaomix ||
            (
                novel.lastUpdate > 0L &&
                    System.currentTimeMillis() - novel.lastUpdate > 20 * 60 * 1_000L
            )
    val previousSuccess = (state.value as? State.Success)
    // Downloaded ids from an earlier Success are kept only for chapters still present; on a first
    // open the set is empty.
    val preservedDownloadedChapterIds =
        previousSuccess
            ?.downloadedChapterIds
            ?.intersect(chapters.mapTo(mutableSetOf()) { it.id })
            ?: emptySet()
    // The action UI states start with all four predicates answering false;
    // refreshChapterActionStatesAsync recomputes them afterwards.
    val initialSuccess =
        State.Success(
            novel,
            source,
            hasVisiblePluginSettingsByDiscovery(source),
            null,
            chapters,
            availableScanlators,
            scanlatorCounts,
            updatedExcluded,
            basePreferences.downloadedOnly().get(),
            readerSettings.geminiEnabled,
            translatedDownloadFormat,
            emptySet(),
            shouldRefreshNovel || shouldRefreshChapters,
            null,
            0,
            false,
            emptySet(),
            preservedDownloadedChapterIds,
            emptySet(),
            buildNovelChapterActionUiStates(
                readerSettings.geminiEnabled,
                chapters,
                translatedDownloadFormat,
                { false },
                { false },
                { false },
                { false },
            ),
            1,
            1,
            false,
            0,
            0,
            emptySet(),
            lastReadChapterId,
            chapters.isNotEmpty(),
            0,
            0,
            if (sourcePreferences.entrySuggestionsEnabled().get()) {
                SuggestionState.Loading
            } else {
                SuggestionState.Disabled
            },
            null,
        )
    // This must come before the launched jobs, which read state and stop unless it is a Success.
    mutableState.update { initialSuccess }
    loadSuggestions(buildSuggestionSeed(novel), novel, toCatalogueSource(novel), false)
    // This is a one-off snapshot; the collector below keeps queuedChapterIds current from then on.
    queuedChapterIds = translationQueueManager.queue.value.mapTo(mutableSetOf()) { it.chapterId }
    refreshChapterActionStatesAsync(0L)
    screenModelScope.launchIO {
        val currentSource = (state.value as? State.Success)?.source ?: return@launchIO
        // A non-blank stored name wins; otherwise the name is resolved from the source URL, and a
        // throwing lookup passes null.
        val repositoryName =
            novelExtensionRepoName
                ?.takeIf { it.isNotBlank() }
                ?: resolveNovelRepoName(runCatching { currentSource.getExtensionRepositoryUrl() }.getOrNull())
        // The copy is applied to the Success current at that moment, so fields other jobs changed
        // meanwhile are not overwritten; a non-Success state is left as it is.
        mutableState.update { current -> (current as? State.Success)?.copy(extensionRepoName = repositoryName) ?: current }
    }
    screenModelScope.launchIO {
        val currentSource = (state.value as? State.Success)?.source ?: return@launchIO
        // A failure becomes an empty string, so the hint then depends only on the source name.
        val repoUrl = runCatching { currentSource.getExtensionRepositoryUrl().orEmpty() }.getOrDefault("")
        lnoriRepoHint.value = repoUrl.contains("um-rss", ignoreCase = true) ||
            currentSource.name.equals("LNori", ignoreCase = true)
    }
    screenModelScope.launchIO {
        (state.value as? State.Success)?.let { observeDownloads(this) }
    }
    screenModelScope.launchIO {
        val currentNovel = (state.value as? State.Success)?.novel ?: return@launchIO
        if (currentNovel.favorite) {
            novelCaptureUseCase.onNovelFavorited(currentNovel)
        } else {
            novelCaptureUseCase.cleanupNovel(currentNovel)
        }
    }
    screenModelScope.launchIO {
        // The list is cleared only when no visible online source is a NovelJsSource.
        if (sourceManager.getVisibleOnlineSources().none { it is NovelJsSource }) {
            searchInstalledSourcesLoading = emptyList()
        }
    }
    logRefreshSnapshot("initial-state", source, novel, chapters.size, false)
    val initialRefreshLogMessage =
        "TADAMI_PERF_NOVEL_TITLE db-loaded id=$novelId chapters=${chapters.size}"
    scope.logcat(LogPriority.VERBOSE) { initialRefreshLogMessage }
    // Log when the source may need a WebView login before the first refresh.
    if (isLikelyWebViewLoginRequired(source, novel, chapters.size)) {
        val warnMsg =
            "Novel ${novel.id} (${source.name}) may need WebView login (pre-refresh): " +
                "chapters=0, descriptionBlank=true"
        scope.logcat(LogPriority.VERBOSE) { warnMsg }
    }
    // Cache the state for instant display on next open
    NovelScreenModel.cacheState(state.value as? State.Success)
    // The rating is refreshed directly only when no source refresh is due.
    if (!shouldRefreshNovel && !shouldRefreshChapters) {
        refreshNovelRating(false)
    }
    observeTrackers()
    // Observe translation queue state for queue indicator
    screenModelScope.launchIO {
        // collectLatest drops work on an older queue emission once a newer one arrives, and each
        // emission also triggers a fresh action-state pass.
        translationQueueManager.queue.collectLatest { queue ->
            mutableState.update { current ->
                val success = current as? State.Success ?: return@update current
                success.copy(queuedChapterIds = queue.mapTo(mutableSetOf()) { it.chapterId })
            }
            refreshChapterActionStatesAsync(0L)
        }
    }
    syncDownloadedState(true)

    // Fetch from the source only when cached data is missing or stale.
    if ((!shouldRefreshNovel && !shouldRefreshChapters) || !screenModelScope.isActive) {
        val skipMsg = "TADAMI_PERF_NOVEL_TITLE skip-source-refresh id=$novelId (using cached chapters)"
        scope.logcat(LogPriority.VERBOSE) { skipMsg }
    } else {
        val refreshMsg =
            "TADAMI_PERF_NOVEL_TITLE triggering-refresh id=$novelId staleChapters=${shouldRefreshChapters && chapters.isNotEmpty()}"
        scope.logcat(LogPriority.VERBOSE) { refreshMsg }
        refreshChapters(false, shouldRefreshNovel, shouldRefreshChapters)
    }
}
