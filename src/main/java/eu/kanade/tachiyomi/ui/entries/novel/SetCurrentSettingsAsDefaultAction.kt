/*
 * Saves the loaded novel's current settings as the default in a non-cancellable coroutine and
 * passes applyToExisting through unchanged. It does nothing before the screen has a success state.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import cafe.adriel.voyager.core.model.screenModelScope
import tachiyomi.core.common.util.lang.launchNonCancellable

internal class SetCurrentSettingsAsDefaultAction(
  private val model: NovelScreenModel,
) : Function1<Boolean, Unit> {
  public override operator fun invoke(applyToExisting: Boolean) {
    val successState = model.successState ?: return
    val novel = successState.novel
    model.screenModelScope.launchNonCancellable(SetCurrentSettingsAsDefaultBlock(model, novel, applyToExisting))
  }
}
