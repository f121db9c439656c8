/*
 * Forwards a series name string to the screen model's createSeries as a one-argument callback.
 */
package eu.kanade.tachiyomi.ui.library.novel

internal class NovelLibraryTabContentCreateSeries(private val receiver: NovelLibraryScreenModel) : Function1<String, Unit> {
  override operator fun invoke(p1: String) {
    return receiver.createSeries(p1)
  }
}
