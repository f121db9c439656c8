/*
 * Handles each reading-position report for the open chapter. It works out whether the chapter
 * counts as read and which progress value to keep, and may start one-off prefetches of the next
 * chapter and of its translation. Only when the read flag or the progress has changed does it
 * update currentChapter, chapterOrderList and the Success state, then queue persistence. Model
 * fields are read and written synchronously inside with(receiver), and slow work is launched as
 * coroutines.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderScreenModel.PendingProgressPersistence
import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderScreenModel.State
import eu.kanade.tachiyomi.ui.reader.novel.translation.NovelReaderTranslationDiskCacheStore
import eu.kanade.tachiyomi.ui.reader.novel.translation.toTranslationCacheRequirements

import kotlin.ranges.coerceIn

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch

import cafe.adriel.voyager.core.model.screenModelScope

internal class UpdateReadingProgressReference(private val receiver: NovelReaderScreenModel) : Function3<Int, Int, Long?, Unit> {
    override fun invoke(chapterIndex: Int, totalChapterItems: Int, lastPageRead: Long?) {
        with(receiver) {
            val reader = currentChapter ?: return
            // A report with no items or a negative index changes nothing, not even the prefetch
            // flags.
            if (totalChapterItems <= 0 || chapterIndex < 0) return

            // A given lastPageRead wins over the item index; for example, index 3 with
            // lastPageRead null stores 3.
            val requestedProgress = lastPageRead ?: chapterIndex.toLong()
            if (!hasProgressChanged) {
                // Skip the first report when it only restates the restored position.
                val resumedProgress =
                    chapterIndex == initialProgressIndex &&
                        lastSavedProgress == requestedProgress
                // The first report is skipped only when it matches both the restored index and the
                // saved progress in a chapter of more than one item. Any other first report sets
                // hasProgressChanged, and after that nothing is skipped here.
                if (totalChapterItems > 1 && resumedProgress) {
                    return
                }
                hasProgressChanged = true
            }

            // With 20 items, index 18 gives 19/20 = 0.95, which counts as almost complete. With
            // exactly 100 items the bar is 0.99, so index 98 is the first that qualifies.
            val chapterIsAlmostComplete =
                if (totalChapterItems == 1) {
                    true
                } else {
                    val progressRatio = (chapterIndex + 1).toFloat() / totalChapterItems
                    val completionThreshold =
                        if (totalChapterItems == 100) {
                            0.99f
                        } else {
                            0.95f
                        }
                    progressRatio >= completionThreshold
                }
            // A saved or already loaded read flag keeps shouldMarkRead true even when the reader
            // scrolls back.
            val shouldMarkRead = lastSavedRead == true || reader.read || chapterIsAlmostComplete

            // A read chapter keeps its saved progress instead of falling back to the start.
            val previousProgress = lastSavedProgress
            val effectiveProgress =
                if (previousProgress == null) {
                    requestedProgress
                } else {
                    // For a read chapter, a lower value is kept only past index 0. For example,
                    // with 40 saved, a report of 0 at index 0 yields null, and the whole call
                    // returns.
                    when {
                        !shouldMarkRead -> requestedProgress
                        requestedProgress >= previousProgress -> requestedProgress
                        chapterIndex > 0 -> requestedProgress
                        else -> null
                    }
                } ?: return

            // Next-chapter prefetch fires once from the halfway point: 10 items need index 4 (5/10
            // = 0.5), while exactly 100 items need index 50. It also needs prefetchNextChapter and
            // a resolvable novel, chapter and source.
            if (
                !hasTriggeredNextChapterPrefetch &&
                totalChapterItems > 0 &&
                chapterIndex >= 0 &&
                (
                    if (totalChapterItems == 100) {
                        chapterIndex >= 50
                    } else {
                        totalChapterItems > 1 && (chapterIndex + 1).toFloat() / totalChapterItems >= 0.5f
                    }
                )
            ) {
                val readerSettings = (mutableState.value as? State.Success)?.readerSettings
                if (readerSettings?.prefetchNextChapter == true) {
                    val novel = currentNovel
                    val chapter = currentChapter
                    val currentSource =
                        if (novel != null && chapter != null) sourceManager.get(novel.source) else null
                    if (novel != null && chapter != null && currentSource != null) {
                        // The flag is set only when prefetch is actually scheduled, so a report
                        // made while no source resolves allows a later attempt.
                        hasTriggeredNextChapterPrefetch = true
                        scheduleNextChapterPrefetch(novel, chapter, currentSource)
                    }
                }
            }

            // The translation prefetch has the same shape at 0.3 (index 30 for exactly 100 items).
            // It also requires Gemini prefetch, cache enabled, a configured provider, a next
            // chapter, and no disk-cache entry for that chapter.
            if (
                !hasTriggeredNextChapterGeminiPrefetch &&
                totalChapterItems > 0 &&
                chapterIndex >= 0 &&
                (
                    if (totalChapterItems == 100) {
                        chapterIndex >= 30
                    } else {
                        totalChapterItems > 1 && (chapterIndex + 1).toFloat() / totalChapterItems >= 0.3f
                    }
                )
            ) {
                val successState = mutableState.value as? State.Success
                val readerSettings = successState?.readerSettings
                if (
                    readerSettings != null &&
                    readerSettings.geminiEnabled &&
                    readerSettings.geminiPrefetchNextChapterTranslation &&
                    !readerSettings.geminiDisableCache &&
                    NovelReaderScreenModel.hasConfiguredTranslationProvider(readerSettings)
                ) {
                    val novel = currentNovel
                    val chapter = currentChapter
                    val currentSource =
                        if (novel != null && chapter != null) sourceManager.get(novel.source) else null
                    val nextChapter =
                        if (novel != null && chapter != null && currentSource != null) {
                            findNextChapter(chapter)
                        } else {
                            null
                        }
                    if (
                        novel != null &&
                        chapter != null &&
                        currentSource != null &&
                        nextChapter != null &&
                        !NovelReaderTranslationDiskCacheStore.has(
                            chapterId = nextChapter.id,
                            requirements = readerSettings.toTranslationCacheRequirements(),
                        )
                    ) {
                        hasTriggeredNextChapterGeminiPrefetch = true
                        if (
                            !NovelReaderTranslationDiskCacheStore.has(
                                chapterId = nextChapter.id,
                                requirements = readerSettings.toTranslationCacheRequirements(),
                            )
                        ) {
                            // Any earlier translation prefetch job is cancelled before the new one
                            // starts on Dispatchers.IO, so nextChapterGeminiPrefetchJob tracks at
                            // most one.
                            nextChapterGeminiPrefetchJob?.cancel()
                            nextChapterGeminiPrefetchJob =
                                screenModelScope.launch(Dispatchers.IO) {
                                    scheduleNextChapterGeminiTranslationPrefetch(
                                        novel = novel,
                                        currentChapter = chapter,
                                        readerSettings = readerSettings,
                                        source = currentSource,
                                    )
                                }
                        }
                    }
                }
            }

            // This exit sits after the prefetch checks, so a repeated report can still trigger
            // prefetch while writing nothing.
            if (
                lastSavedRead == shouldMarkRead &&
                lastSavedProgress == effectiveProgress
            ) {
                return
            }

            // Tracking is requested only on the change from unread to read.
            val shouldAutoTrack =
                !reader.read &&
                    shouldMarkRead
            lastSavedRead = shouldMarkRead
            lastSavedProgress = effectiveProgress

            // The copy replaces currentChapter, and the bookmark prefers the current chapter's
            // value.
            val chapterWithReadState =
                reader.copy(
                    read = shouldMarkRead,
                    bookmark = currentChapter?.bookmark ?: reader.bookmark,
                    lastPageRead = effectiveProgress,
                ).also { currentChapter = it }

            // This update must come before the all-read check below, which should see this
            // chapter's new state. A chapter missing from the list is left alone.
            val orderedChapterIndex = chapterOrderList.indexOfFirst { it.id == reader.id }
            if (orderedChapterIndex >= 0) {
                val orderedChapter = chapterOrderList[orderedChapterIndex]
                if (
                    orderedChapter.read != shouldMarkRead ||
                    orderedChapter.lastPageRead != effectiveProgress
                ) {
                    chapterOrderList[orderedChapterIndex] =
                        orderedChapter.copy(
                            read = shouldMarkRead,
                            lastPageRead = effectiveProgress,
                        )
                }
            }

            val currentState = mutableState.value as? State.Success
            if (currentState != null) {
                val nativeProgress =
                    decodeNativeScrollProgress(effectiveProgress)
                val webProgressPercent =
                    decodeWebScrollProgressPercent(effectiveProgress)
                val pageProgress =
                    decodePageReaderProgress(effectiveProgress)
                // Native scroll, web percent and paged progress are decoded in that order. A plain
                // value is clamped into Int range as the index, so 7 gives index 7, offset 0 and
                // percent 7.
                val storedProgressIndex =
                    when {
                        nativeProgress != null -> nativeProgress.index
                        pageProgress != null -> currentState.progress.lastSavedIndex
                        webProgressPercent != null -> currentState.progress.lastSavedIndex
                        else -> effectiveProgress.coerceAtLeast(0L).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
                    }
                val storedProgressOffset =
                    nativeProgress?.offsetPx ?: 0
                val storedProgressPercent =
                    when {
                        webProgressPercent != null -> webProgressPercent
                        nativeProgress != null -> 0
                        pageProgress != null -> 0
                        else -> effectiveProgress.coerceIn(0L, 100L).toInt()
                    }
                mutableState.value =
                    currentState.copy(
                        chapter = chapterWithReadState,
                        progress = State.ReaderProgressState(
                            lastSavedIndex = storedProgressIndex,
                            lastSavedOffset = storedProgressOffset,
                            lastSavedPercent = storedProgressPercent,
                            pagedProgress = pageProgress,
                        ),
                    )
            }

            // The series interstitial is tried at most once per chapter id. It needs a newly read
            // chapter, a series, no interstitial showing, and no next chapter.
            if (
                shouldAutoTrack &&
                seriesId != null &&
                seriesInterstitialState == null &&
                seriesInterstitialShownForChapterId != reader.id &&
                findNextChapter(reader) == null
            ) {
                seriesInterstitialShownForChapterId = reader.id
                screenModelScope.launch {
                    maybeShowSeriesInterstitial()
                }
            }

            // shouldSetSeriesInterstitial holds when the list is empty or every listed chapter is
            // read. readingTimeDeltaMs is measured from chapterReadStartTimeMs at queue time.
            val queuedProgress =
                PendingProgressPersistence(
                    chapterId = reader.id,
                    novelId = reader.novelId,
                    chapterNumber = reader.chapterNumber.toInt(),
                    read = shouldMarkRead,
                    lastPageRead = effectiveProgress,
                    shouldTrack = shouldAutoTrack,
                    shouldSetSeriesInterstitial =
                        shouldAutoTrack &&
                            (chapterOrderList.isEmpty() || chapterOrderList.all { it.read }),
                    readingTimeDeltaMs = System.currentTimeMillis() - chapterReadStartTimeMs,
                )

            progressPersistenceScheduled = true
            // NonCancellable detaches this coroutine from screenModelScope's job, so a queued save
            // is not cancelled along with the scope.
            screenModelScope.launch(NonCancellable) {
                enqueueProgressPersistence(queuedProgress)
            }
        }
    }
}
