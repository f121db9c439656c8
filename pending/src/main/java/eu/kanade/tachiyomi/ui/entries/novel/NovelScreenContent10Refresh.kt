/*
 * Asks the model to refresh chapters, passing three true flags.
 */
package eu.kanade.tachiyomi.ui.entries.novel

private class NovelScreenContent10Refresh(private val model: NovelScreenModel) : () -> Unit {
    override fun invoke() {
        model.refreshChapters(true, true, true)
    }
}
