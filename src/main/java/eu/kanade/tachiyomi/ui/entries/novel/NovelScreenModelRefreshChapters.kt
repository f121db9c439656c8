/*
 * Refreshes a novel's details and its chapter list from the source as two concurrent tasks. The
 * state's refreshing flag is set for the whole run. Each task handles its own errors through
 * handleRefreshError, and supervisorScope keeps one task's failure from cancelling the other.
 * Snapshots are logged when the refresh starts and when it ends.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.supervisorScope

internal suspend fun NovelScreenModel.refreshChapters(
    snapshot: NovelScreenModel.State.Success,
    manualFetch: Boolean,
    fetchNovel: Boolean,
    fetchChapters: Boolean,
) {
    val initialSource = snapshot.source
    val initialNovel = snapshot.novel
    val initialChapterCount = snapshot.chapters.size
    logRefreshSnapshot(
        message = "refresh-start",
        source = initialSource,
        novel = initialNovel,
        chapterCount = initialChapterCount,
        manualFetch = manualFetch,
    )

    // The finally block below clears this flag again, even when the refresh is cancelled or
    // throws.
    updateRefreshing(true)
    try {
        supervisorScope {
            val refreshNovelTask = async {
                // A disabled task finishes at once as a no-op, so awaitAll still waits on both
                // deferreds without special cases.
                if (!fetchNovel) return@async
                try {
                    fetchNovelFromSource(snapshot, manualFetch)
                } catch (e: Throwable) {
                    handleRefreshError(e, snapshot)
                }
            }
            val refreshChapterTask = async {
                if (!fetchChapters) return@async
                try {
                    fetchChaptersFromSource(snapshot, manualFetch)
                } catch (e: Throwable) {
                    handleRefreshError(e, snapshot)
                }
            }

            listOf(refreshNovelTask, refreshChapterTask).awaitAll()
        }

        // The state is read again after both tasks finish, because they may have replaced the
        // novel or the chapters. When no success state exists, the end log is skipped.
        val finalState = successState
        if (finalState != null) {
            logRefreshSnapshot(
                message = "refresh-end",
                source = finalState.source,
                novel = finalState.novel,
                chapterCount = finalState.chapters.size,
                manualFetch = manualFetch,
            )
        }
    } finally {
        updateRefreshing(false)
    }
}

private fun NovelScreenModel.updateRefreshing(refreshing: Boolean) {
    // Loading state is left untouched; every updated success state is cached
    mutableState.update { state ->
        when (state) {
            NovelScreenModel.State.Loading -> state
            is NovelScreenModel.State.Success -> state.copy(refreshing = refreshing)
                .also { NovelScreenModel.cacheState(it) }
        }
    }
}
