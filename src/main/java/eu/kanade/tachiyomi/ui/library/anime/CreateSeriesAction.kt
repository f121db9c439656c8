/*
 * A function value that passes a typed series name to the manga screen model's createSeries.
 */
package eu.kanade.tachiyomi.ui.library.anime

import eu.kanade.tachiyomi.ui.library.manga.MangaLibraryScreenModel

internal class CreateSeriesAction(
    private val screenModel: MangaLibraryScreenModel,
) : (String) -> Unit {
    override fun invoke(name: String) {
        screenModel.createSeries(name)
    }
}
