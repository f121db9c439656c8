/*
 * Forwards a chapter id so the model toggles that chapter's download state.
 */
package eu.kanade.tachiyomi.ui.entries.novel

private class NovelScreenContent21ToggleDownload(private val model: NovelScreenModel) : (Long) -> Unit {
    override fun invoke(chapterId: Long) {
        model.toggleChapterDownload(chapterId)
    }
}
