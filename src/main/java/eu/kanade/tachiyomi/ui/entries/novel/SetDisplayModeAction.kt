/*
 * Passes the chosen display mode value unchanged to the display mode block for the loaded novel,
 * launched on an IO coroutine, and is ignored before loading succeeds.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import cafe.adriel.voyager.core.model.screenModelScope
import tachiyomi.core.common.util.lang.launchIO

internal class SetDisplayModeAction(
  private val model: NovelScreenModel,
) : Function1<Long, Unit> {
  public override operator fun invoke(mode: Long) {
    val successState = model.successState ?: return
    val novel = successState.novel
    model.screenModelScope.launchIO(SetDisplayModeBlock(model, novel, mode))
  }
}
