/*
 * Checks one condition on a library item, chosen by classId, and returns it as a Boolean.
 */
package eu.kanade.tachiyomi.ui.library.novel

import eu.kanade.presentation.library.novel.NovelLibraryItem
import eu.kanade.tachiyomi.source.model.SManga

internal class NovelLibraryScreenModelLambda13(
    private val item: NovelLibraryItem,
    private val classId: Int,
) : () -> Boolean {

    /**
     * Series items fail the Single cast, so cases 0, 3 and else fall back to 0 or null and yield
     * false; cases 1 and 2 use the shared item properties.
     */
    override fun invoke(): Boolean = when (classId) {
        0 -> ((item as? NovelLibraryItem.Single)?.libraryNovel?.bookmarkCount ?: 0L) > 0L
        1 -> item.unreadCount > 0L
        2 -> item.hasStarted
        3 -> (item as? NovelLibraryItem.Single)?.libraryNovel?.novel?.status?.toInt() == SManga.COMPLETED
        else -> ((item as? NovelLibraryItem.Single)?.libraryNovel?.novel?.calculateInterval ?: 0) < 0
    }
}
