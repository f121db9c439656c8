/*
 * Exposes the screen model's clearSelection as a no-argument callback with no extra logic.
 */
package eu.kanade.tachiyomi.ui.library.novel

internal class NovelLibraryTabContentClearSelection(private val receiver: NovelLibraryScreenModel) : Function0<Unit> {
  override operator fun invoke() {
    return receiver.clearSelection()
  }
}
