/*
 * Adapts the manga screen model's openCreateSeries into a () -> Unit callback object.
 */
package eu.kanade.tachiyomi.ui.library.anime

import eu.kanade.tachiyomi.ui.library.manga.MangaLibraryScreenModel

internal class MangaOpenCreateSeriesRef(
  private val model: MangaLibraryScreenModel,
) : () -> Unit {
  override fun invoke() {
    model.openCreateSeries()
  }
}
