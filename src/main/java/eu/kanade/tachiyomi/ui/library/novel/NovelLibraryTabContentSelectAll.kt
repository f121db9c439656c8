/*
 * Forwards a category index to the screen model's selectAll as a one-argument callback.
 */
package eu.kanade.tachiyomi.ui.library.novel

internal class NovelLibraryTabContentSelectAll(private val receiver: NovelLibraryScreenModel) : Function1<Int, Unit> {
  override operator fun invoke(p1: Int) {
    return receiver.selectAll(p1)
  }
}
