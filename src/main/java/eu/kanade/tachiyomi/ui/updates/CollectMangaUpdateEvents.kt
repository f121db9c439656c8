/*
 * Collects the manga screen model's events and turns each one into a toast. An internal error
 * shows the given error text. A triggered library update goes to UpdatesTab.showUpdateToast with
 * the manga message and the event's started flag. The call stays suspended while collecting, so it
 * returns only when the flow completes or the coroutine is cancelled.
 */
package eu.kanade.tachiyomi.ui.updates

import android.content.Context
import android.widget.Toast

import eu.kanade.tachiyomi.ui.updates.manga.MangaUpdatesScreenModel

internal suspend fun collectMangaUpdateEvents(
    mangaScreenModel: MangaUpdatesScreenModel,
    context: Context,
    internalErrorMessage: String,
    updatingMangaMessage: String,
    updateAlreadyRunningMessage: String,
) {
    mangaScreenModel.events.collect { event ->
        when (event) {
            MangaUpdatesScreenModel.Event.InternalError -> {
                Toast.makeText(context, internalErrorMessage, Toast.LENGTH_SHORT).show()
            }
            is MangaUpdatesScreenModel.Event.LibraryUpdateTriggered -> {
                UpdatesTab.showUpdateToast(
                    updateAlreadyRunningMessage = updateAlreadyRunningMessage,
                    context = context,
                    started = event.started,
                    contentTypeMessage = updatingMangaMessage,
                )
            }
        }
    }
}
