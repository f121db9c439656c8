/*
 * Adapts the novel screen model's addSelectionToSeries into a callback that takes the chosen
 * NovelSeries and forwards it unchanged.
 */
package eu.kanade.tachiyomi.ui.library.anime

import eu.kanade.tachiyomi.ui.library.novel.NovelLibraryScreenModel

import tachiyomi.domain.series.novel.model.NovelSeries

internal class NovelAddSelectionToSeriesRef(
  private val model: NovelLibraryScreenModel,
) : (NovelSeries) -> Unit {
  override fun invoke(series: NovelSeries) {
    model.addSelectionToSeries(series)
  }
}
