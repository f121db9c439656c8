/*
 * The confirm callback also just calls closeDialog, so confirming and dismissing end alike.
 */
package eu.kanade.tachiyomi.ui.library.novel

internal class NovelLibraryTabContentCloseDialogConfirm(private val receiver: NovelLibraryScreenModel) : Function0<Unit> {
  override operator fun invoke() {
    return receiver.closeDialog()
  }
}
