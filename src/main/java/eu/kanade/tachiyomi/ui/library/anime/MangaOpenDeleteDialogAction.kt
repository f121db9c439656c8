/*
 * A function value that asks the manga screen model to open its delete dialog for manga.
 */
package eu.kanade.tachiyomi.ui.library.anime

import eu.kanade.tachiyomi.ui.library.manga.MangaLibraryScreenModel

internal class MangaOpenDeleteDialogAction(
    private val screenModel: MangaLibraryScreenModel,
) : () -> Unit {
    override fun invoke() {
        screenModel.openDeleteMangaDialog()
    }
}
