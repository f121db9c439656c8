/*
 * A function value that asks the manga screen model to open its change category dialog.
 */
package eu.kanade.tachiyomi.ui.library.anime

import eu.kanade.tachiyomi.ui.library.manga.MangaLibraryScreenModel

internal class MangaOpenChangeCategoryAction(
    private val screenModel: MangaLibraryScreenModel,
) : () -> Unit {
    override fun invoke() {
        screenModel.openChangeCategoryDialog()
    }
}
