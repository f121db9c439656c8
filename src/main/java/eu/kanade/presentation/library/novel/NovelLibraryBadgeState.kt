/*
 * Which badges a novel card shows: download flag, unread count, language.
 */
package eu.kanade.presentation.library.novel

data class NovelLibraryBadgeState(
    val showDownloaded: Boolean,
    val unreadCount: Long?,
    val language: String?,
)
