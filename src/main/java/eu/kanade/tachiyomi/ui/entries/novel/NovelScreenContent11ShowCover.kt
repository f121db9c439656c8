/*
 * Asks the model to show the cover dialog when invoked.
 */
package eu.kanade.tachiyomi.ui.entries.novel

private class NovelScreenContent11ShowCover(private val model: NovelScreenModel) : () -> Unit {
    override fun invoke() {
        model.showCoverDialog()
    }
}
