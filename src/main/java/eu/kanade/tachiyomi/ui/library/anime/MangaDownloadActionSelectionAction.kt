/*
 * A function value that hands the chosen download action straight to the manga screen model, which
 * handles the rest.
 */
package eu.kanade.tachiyomi.ui.library.anime

import eu.kanade.presentation.entries.DownloadAction
import eu.kanade.tachiyomi.ui.library.manga.MangaLibraryScreenModel

internal class MangaDownloadActionSelectionAction(
    private val screenModel: MangaLibraryScreenModel,
) : (DownloadAction) -> Unit {
    override fun invoke(action: DownloadAction) {
        screenModel.runDownloadActionSelection(action)
    }
}
