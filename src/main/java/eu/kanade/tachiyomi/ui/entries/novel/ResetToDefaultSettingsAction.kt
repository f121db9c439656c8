/*
 * Launches the reset-to-default block for the loaded novel in a non-cancellable coroutine on the
 * screen model's scope. It does nothing until the screen has reached its success state.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import cafe.adriel.voyager.core.model.screenModelScope
import tachiyomi.core.common.util.lang.launchNonCancellable

internal class ResetToDefaultSettingsAction(
  private val model: NovelScreenModel,
) : Function0<Unit> {
  public override operator fun invoke() {
    val successState = model.successState ?: return
    val novel = successState.novel
    model.screenModelScope.launchNonCancellable(ResetToDefaultSettingsBlock(model, null, novel))
  }
}
