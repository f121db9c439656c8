/*
 * Starts a background load of the requested chapter page from the current success state. If
 * loading reports no update, or throws, the pending page marker is cleared and the new state is
 * cached. A failure is first passed to handleRefreshError.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.tachiyomi.ui.entries.novel.NovelScreenModel.State
import kotlinx.coroutines.flow.update
import tachiyomi.core.common.util.lang.launchIO

fun NovelScreenModel.selectChapterPage(page: Int) {
    // Without a success state there is nothing to page, so no coroutine is launched.
    val state = successState ?: return
    screenModelScope.launchIO {
        runCatching {
            loadChapterPage(state, page)
        }.onSuccess { updated ->
            if (updated) return@onSuccess
            // A false result means the load applied no update, so pendingChapterPage is reset to
            // null here; a Loading state is returned unchanged.
            mutableState.update {
                when (it) {
                    is State.Success -> it.copy(pendingChapterPage = null).also { success -> success.cacheState() }
                    is State.Loading -> it
                }
            }
        }.onFailure { error ->
            handleRefreshError(error, successState)
            // This is the same cleanup as the no-update path, so a failed load does not leave a
            // page stuck as pending.
            mutableState.update {
                when (it) {
                    is State.Success -> it.copy(pendingChapterPage = null).also { success -> success.cacheState() }
                    is State.Loading -> it
                }
            }
        }
    }
}
