/*
 * Sends a preset download request chosen by kind. Each request passes the format held in the
 * shared state along with the action and the count.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import androidx.compose.runtime.MutableState
import eu.kanade.tachiyomi.data.download.novel.NovelTranslatedDownloadFormat

internal class NovelTranslatedDownloadAction(
    private val function: Function3<NovelDownloadAction, Int, NovelTranslatedDownloadFormat, Unit>,
    private val state: MutableState<NovelTranslatedDownloadFormat>,
    private val kind: Int,
) : Function0<Unit> {

    override fun invoke() = when (kind) {
        // The format is read when the handler is invoked, not when it is built, so a later change
        // to the state still reaches the request.
        0 -> function(NovelDownloadAction.NEXT, 1, state.value)
        1 -> function(NovelDownloadAction.NEXT, 5, state.value)
        2 -> function(NovelDownloadAction.NEXT, 10, state.value)
        3 -> function(NovelDownloadAction.UNREAD, 0, state.value)
        4 -> function(NovelDownloadAction.ALL, 0, state.value)
        else -> function(NovelDownloadAction.NOT_DOWNLOADED, 0, state.value)
    }
}
