/*
 * Wraps the model's resetFilters as a no-argument callback.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source.browse

private class BrowseNovelSourceScreenResetFilters(private val receiver: BrowseNovelSourceScreenModel) : Function0<kotlin.Unit> {
  override fun invoke() {
    receiver.resetFilters()
  }
}
