/*
 * Adapts the novel screen model's openCreateSeries into a () -> Unit callback object.
 */
package eu.kanade.tachiyomi.ui.library.anime

import eu.kanade.tachiyomi.ui.library.novel.NovelLibraryScreenModel

internal class NovelOpenCreateSeriesRef(
  private val model: NovelLibraryScreenModel,
) : () -> Unit {
  override fun invoke() {
    model.openCreateSeries()
  }
}
