package eu.kanade.presentation.entries.manga

import eu.kanade.presentation.entries.manga.components.ChapterDownloadAction
import eu.kanade.tachiyomi.ui.entries.manga.ChapterList

/**
 * Ids 0 to 3 pass the chapters of the given items with a flag (true for 0 and 2);
 * any other id starts downloading the items.
 */
class MangaScreenAuroraChapterBatchAction(
    private val id: Int,
    private val items: List<Any?>,
    private val onAction: (Any?, Any?) -> Unit,
) : () -> Unit {

    /**
     * For ids 0 to 3 every item must be a ChapterList.Item, or the cast throws. Ids 0 and 2 send
     * the same call, as do 1 and 3. Other ids pass the items uncast with
     * ChapterDownloadAction.START.
     */
    override fun invoke() {
        when (id) {
            0 -> onAction(items.map { (it as ChapterList.Item).chapter }, true)
            1 -> onAction(items.map { (it as ChapterList.Item).chapter }, false)
            2 -> onAction(items.map { (it as ChapterList.Item).chapter }, true)
            3 -> onAction(items.map { (it as ChapterList.Item).chapter }, false)
            else -> onAction(items, ChapterDownloadAction.START)
        }
    }
}
