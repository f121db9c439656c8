/*
 * A function value that opens the anime screen model's change category dialog.
 */
package eu.kanade.tachiyomi.ui.library.anime

internal class OpenChangeCategoryDialogAction(
    private val screenModel: AnimeLibraryScreenModel,
) : () -> Unit {
    override fun invoke() {
        screenModel.openChangeCategoryDialog()
    }
}
