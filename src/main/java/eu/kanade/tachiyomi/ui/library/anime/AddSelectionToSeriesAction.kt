/*
 * Turns adding the manga selection to a chosen series into a function value that forwards to the
 * screen model.
 */
package eu.kanade.tachiyomi.ui.library.anime

import eu.kanade.tachiyomi.ui.library.manga.MangaLibraryScreenModel
import tachiyomi.domain.series.manga.model.MangaSeries

internal class AddSelectionToSeriesAction(
    private val screenModel: MangaLibraryScreenModel,
) : (MangaSeries) -> Unit {
    override fun invoke(series: MangaSeries) {
        screenModel.addSelectionToSeries(series)
    }
}
