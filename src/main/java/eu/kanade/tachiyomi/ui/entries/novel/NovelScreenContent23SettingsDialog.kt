/*
 * Asks the model to show the settings dialog when invoked.
 */
package eu.kanade.tachiyomi.ui.entries.novel

private class NovelScreenContent23SettingsDialog(private val model: NovelScreenModel) : () -> Unit {
    override fun invoke() {
        model.showSettingsDialog()
    }
}
