/*
 * Collects the anime screen model's events and turns each one into a toast. An internal error
 * shows the given error text. A triggered library update goes to UpdatesTab.showUpdateToast with
 * the anime message and the event's started flag. The call stays suspended while collecting, so it
 * returns only when the flow completes or the coroutine is cancelled.
 */
package eu.kanade.tachiyomi.ui.updates

import android.content.Context
import android.widget.Toast

import eu.kanade.tachiyomi.ui.updates.anime.AnimeUpdatesScreenModel

internal suspend fun collectAnimeUpdateEvents(
    animeScreenModel: AnimeUpdatesScreenModel,
    context: Context,
    internalErrorMessage: String,
    updatingAnimeMessage: String,
    updateAlreadyRunningMessage: String,
) {
    animeScreenModel.events.collect { event ->
        when (event) {
            AnimeUpdatesScreenModel.Event.InternalError -> {
                Toast.makeText(context, internalErrorMessage, Toast.LENGTH_SHORT).show()
            }
            is AnimeUpdatesScreenModel.Event.LibraryUpdateTriggered -> {
                UpdatesTab.showUpdateToast(
                    updateAlreadyRunningMessage = updateAlreadyRunningMessage,
                    context = context,
                    started = event.started,
                    contentTypeMessage = updatingAnimeMessage,
                )
            }
        }
    }
}
