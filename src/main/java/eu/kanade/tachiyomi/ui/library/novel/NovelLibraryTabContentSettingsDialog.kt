/*
 * Wraps showSettingsDialog as a no-argument callback, forwarding to the screen model unchanged.
 */
package eu.kanade.tachiyomi.ui.library.novel

internal class NovelLibraryTabContentSettingsDialog(private val receiver: NovelLibraryScreenModel) : Function0<Unit> {
  override operator fun invoke() {
    return receiver.showSettingsDialog()
  }
}
