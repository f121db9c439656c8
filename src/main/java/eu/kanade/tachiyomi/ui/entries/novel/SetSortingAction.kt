/*
 * Passes the chosen sorting type unchanged to the sorting block for the loaded novel on an IO
 * coroutine, and is ignored before loading succeeds.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import cafe.adriel.voyager.core.model.screenModelScope
import tachiyomi.core.common.util.lang.launchIO

internal class SetSortingAction(
  private val model: NovelScreenModel,
) : Function1<Long, Unit> {
  public override operator fun invoke(type: Long) {
    val successState = model.successState ?: return
    val novel = successState.novel
    model.screenModelScope.launchIO(SetSortingBlock(model, novel, type))
  }
}
