/*
 * Adapts addSelectionToSeries into a one-argument function, passing the chosen series straight to
 * the screen model.
 */
package eu.kanade.tachiyomi.ui.library.novel

import tachiyomi.domain.series.novel.model.NovelSeries

internal class NovelLibraryTabContentAddToSeries(private val receiver: NovelLibraryScreenModel) : Function1<NovelSeries, Unit> {
  override operator fun invoke(p1: NovelSeries) {
    return receiver.addSelectionToSeries(p1)
  }
}
