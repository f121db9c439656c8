/*
 * Opens the filter dialog on the screen model, but only for catalogue sources; for other sources
 * invoking it does nothing.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source.browse

import eu.kanade.tachiyomi.novelsource.NovelCatalogueSource

internal class BrowseNovelSourceScreenOpenFilter(private val receiver: BrowseNovelSourceScreenModel) : Function0<kotlin.Unit> {
  override fun invoke() {
    if (receiver.source is NovelCatalogueSource) {
      receiver.setDialog(BrowseNovelSourceScreenModel.Dialog.Filter)
    }
  }
}
