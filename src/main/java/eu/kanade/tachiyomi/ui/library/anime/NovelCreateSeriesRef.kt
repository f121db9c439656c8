/*
 * Adapts the novel screen model's createSeries into a (String) -> Unit callback that passes the
 * entered name straight through.
 */
package eu.kanade.tachiyomi.ui.library.anime

import eu.kanade.tachiyomi.ui.library.novel.NovelLibraryScreenModel

internal class NovelCreateSeriesRef(
  private val model: NovelLibraryScreenModel,
) : (String) -> Unit {
  override fun invoke(name: String) {
    model.createSeries(name)
  }
}
