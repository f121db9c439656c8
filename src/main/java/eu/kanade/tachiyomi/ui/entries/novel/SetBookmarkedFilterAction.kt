/*
 * Converts the bookmarked filter's three states into a flag value and applies it to the loaded
 * novel on an IO coroutine. Calls made before the success state exists are ignored.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import cafe.adriel.voyager.core.model.screenModelScope
import tachiyomi.core.common.preference.TriState
import tachiyomi.core.common.util.lang.launchIO

internal class SetBookmarkedFilterAction(
  private val model: NovelScreenModel,
) : Function1<TriState, Unit> {
  public override operator fun invoke(filter: TriState) {
    val successState = model.successState ?: return
    val novel = successState.novel
    // Chapter flag bits for the bookmarked filter
    val flag = when (filter) {
      // DISABLED clears the filter with 0, while the two enabled states use separate single-bit
      // values, 32 and 64.
      TriState.DISABLED -> 0L
      TriState.ENABLED_IS -> 32L
      TriState.ENABLED_NOT -> 64L
    }
    model.screenModelScope.launchIO(SetBookmarkedFilterBlock(model, novel, flag))
  }
}
