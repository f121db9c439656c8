/*
 * Queues unseen episode downloads for every selected anime, then clears the selection.
 */
package eu.kanade.tachiyomi.ui.library.anime

import eu.kanade.presentation.entries.DownloadAction

internal class DownloadUnseenSelectionAction(
    private val screenModel: AnimeLibraryScreenModel,
) : (DownloadAction) -> Unit {
    override fun invoke(action: DownloadAction) {
        val selection = screenModel.state.value.selection
        val animeList = selection.map { it.anime }
        // Each action maps to a count; for example, NEXT_5_ANIMES gives 5, while UNSEEN_ANIMES
        // gives null instead of a count.
        val amount = when (action) {
            DownloadAction.NEXT_1_ANIME -> 1
            DownloadAction.NEXT_5_ANIMES -> 5
            DownloadAction.NEXT_10_ANIMES -> 10
            DownloadAction.NEXT_25_ANIMES -> 25
            DownloadAction.UNSEEN_ANIMES -> null
        }
        screenModel.downloadUnseenEpisodes(animeList, amount)
        // Clearing comes after the download call, which has already received the list.
        screenModel.clearSelection()
    }
}
