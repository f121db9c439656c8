/*
 * No-argument callback that closes the novel screen model's open dialog.
 */
package eu.kanade.tachiyomi.ui.entries.novel

internal class DismissDialogAction85(
  private val model: NovelScreenModel,
) : Function0<Unit> {
  public override operator fun invoke() {
    model.dismissDialog()
  }
}
