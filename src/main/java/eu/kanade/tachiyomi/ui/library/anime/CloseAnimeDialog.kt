/*
 * Invokable callback that forwards each call to the anime model's closeDialog.
 */
package eu.kanade.tachiyomi.ui.library.anime

private class CloseAnimeDialog(private val model: AnimeLibraryScreenModel) : () -> Unit {
    override fun invoke() {
        model.closeDialog()
    }
}
