/*
 * Starts a library update for the selected tab. Anime and manga go through their screen models'
 * updateLibrary. Novel starts NovelLibraryUpdateJob directly and shows its own toast from the
 * job's started result.
 */
package eu.kanade.tachiyomi.ui.updates

import android.content.Context

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import eu.kanade.tachiyomi.data.library.novel.NovelLibraryUpdateJob
import eu.kanade.tachiyomi.ui.updates.anime.AnimeUpdatesScreenModel
import eu.kanade.tachiyomi.ui.updates.manga.MangaUpdatesScreenModel

// Tab ids: 0 = anime, 1 = manga, 2 = novel
internal fun refreshCurrentTab(
    animeScreenModel: AnimeUpdatesScreenModel,
    mangaScreenModel: MangaUpdatesScreenModel,
    context: Context,
    updatingAnimeMessage: String,
    updatingMangaMessage: String,
    updatingNovelMessage: String,
    selectedTab: MutableIntState,
    refreshingTabId: MutableState<Int?>,
    updateAlreadyRunningMessage: String,
) {
    // The refreshing id is recorded before dispatch, so it is set even for an id outside 0–2,
    // which starts nothing.
    refreshingTabId.value = selectedTab.intValue
    when (selectedTab.intValue) {
        0 -> animeScreenModel.updateLibrary()
        1 -> mangaScreenModel.updateLibrary()
        2 -> {
            val started = NovelLibraryUpdateJob.startNow(context)
            // Inside this branch the tab is always 2, so msg always resolves to
            // updatingNovelMessage.
            val msg = when (selectedTab.intValue) {
                1 -> updatingMangaMessage
                2 -> updatingNovelMessage
                else -> updatingAnimeMessage
            }
            UpdatesTab.showUpdateToast(
                updateAlreadyRunningMessage = updateAlreadyRunningMessage,
                context = context,
                started = started,
                contentTypeMessage = msg,
            )
        }
    }
}
