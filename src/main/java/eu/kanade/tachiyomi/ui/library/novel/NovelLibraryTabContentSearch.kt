/*
 * Passes a possibly null query to the screen model's search as a one-argument callback.
 */
package eu.kanade.tachiyomi.ui.library.novel

internal class NovelLibraryTabContentSearch(private val receiver: NovelLibraryScreenModel) : Function1<String?, Unit> {
  override operator fun invoke(p1: String?) {
    return receiver.search(p1)
  }
}
