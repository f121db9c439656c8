/*
 * Turns a preset button picked by kind into a download request. Kinds 0 to 2 ask for the next 1, 5
 * or 10 chapters. Kinds 3, 4 and all others ask for unread, all or not-downloaded chapters with a
 * count of 0.
 */
package eu.kanade.tachiyomi.ui.entries.novel

internal class NovelDownloadActionClick(
    private val function: Function2<NovelDownloadAction, Int, Unit>,
    private val kind: Int,
) : Function0<Unit> {

    override fun invoke() = when (kind) {
        0 -> function(NovelDownloadAction.NEXT, 1)
        1 -> function(NovelDownloadAction.NEXT, 5)
        2 -> function(NovelDownloadAction.NEXT, 10)
        3 -> function(NovelDownloadAction.UNREAD, 0)
        4 -> function(NovelDownloadAction.ALL, 0)
        else -> function(NovelDownloadAction.NOT_DOWNLOADED, 0)
    }
}
