/*
 * Exposes the screen model's closeDialog as a no-argument callback, forwarding the call unchanged.
 */
package eu.kanade.tachiyomi.ui.library.novel

internal class NovelLibraryTabContentCloseDialog(private val receiver: NovelLibraryScreenModel) : Function0<Unit> {
  override operator fun invoke() {
    return receiver.closeDialog()
  }
}
