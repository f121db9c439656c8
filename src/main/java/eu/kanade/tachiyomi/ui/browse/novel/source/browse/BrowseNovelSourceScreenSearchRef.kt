/*
 * Wraps the model's search as a one-argument callback; a null query is passed through unchanged.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source.browse

private class BrowseNovelSourceScreenSearchRef(private val receiver: BrowseNovelSourceScreenModel) : Function1<String?, kotlin.Unit> {
  override fun invoke(p1: String?) {
    receiver.search(query = p1)
  }
}
