/*
 * Converts the unread filter's three states into a flag value and applies it to the loaded novel
 * on an IO coroutine, and is ignored before a success state exists.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import cafe.adriel.voyager.core.model.screenModelScope
import tachiyomi.core.common.preference.TriState
import tachiyomi.core.common.util.lang.launchIO

internal class SetUnreadFilterAction(
  private val model: NovelScreenModel,
) : Function1<TriState, Unit> {
  public override operator fun invoke(filter: TriState) {
    val successState = model.successState ?: return
    val novel = successState.novel
    // Chapter flag bits for the unread filter
    val flag = when (filter) {
      // 0 clears the filter, and bits 2 and 4 stay apart from the downloaded (8, 16) and
      // bookmarked (32, 64) values.
      TriState.DISABLED -> 0L
      TriState.ENABLED_IS -> 2L
      TriState.ENABLED_NOT -> 4L
    }
    model.screenModelScope.launchIO(SetUnreadFilterBlock(model, novel, flag))
  }
}
