/*
 * Asks the model to toggle the read state of all chapters.
 */
package eu.kanade.tachiyomi.ui.entries.novel

private class NovelScreenContent12ToggleAllRead(private val model: NovelScreenModel) : () -> Unit {
    override fun invoke() {
        model.toggleAllChaptersRead()
    }
}
