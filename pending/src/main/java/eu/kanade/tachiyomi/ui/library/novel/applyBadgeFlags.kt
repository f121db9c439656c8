/*
 * Copies three badge flags into the screen state in one update.
 */
package eu.kanade.tachiyomi.ui.library.novel

import kotlinx.coroutines.flow.update

private fun NovelLibraryScreenModel.applyBadgeFlags(flags: Array<Boolean>) {
    // The order is download, unread, then local. An array shorter than three throws when
    // destructured.
    val (rawDownloadBadge, rawUnreadBadge, getLocal) = flags
    mutableState.update {
        it.copy(
            downloadBadge = rawDownloadBadge,
            unreadBadge = rawUnreadBadge,
            showLocalBadge = getLocal,
        )
    }
}
