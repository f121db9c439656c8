/*
 * Launches, on an IO coroutine, the block that opens the change category dialog for the loaded
 * novel. Nothing happens before the screen reaches its success state.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import cafe.adriel.voyager.core.model.screenModelScope
import tachiyomi.core.common.util.lang.launchIO

internal class ShowChangeCategoryDialogAction(
  private val model: NovelScreenModel,
) : Function0<Unit> {
  public override operator fun invoke() {
    val successState = model.successState ?: return
    val novel = successState.novel
    model.screenModelScope.launchIO(ShowChangeCategoryDialogBlock(model, null, novel))
  }
}
