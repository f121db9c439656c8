/*
 * Converts the downloaded filter's three states into a flag value and applies it to the loaded
 * novel on an IO coroutine. Nothing happens without a success state.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import cafe.adriel.voyager.core.model.screenModelScope
import tachiyomi.core.common.preference.TriState
import tachiyomi.core.common.util.lang.launchIO

internal class SetDownloadedFilterAction(
  private val model: NovelScreenModel,
) : Function1<TriState, Unit> {
  public override operator fun invoke(filter: TriState) {
    val successState = model.successState ?: return
    val novel = successState.novel
    // Chapter flag bits for the downloaded filter
    val flag = when (filter) {
      // DISABLED clears the filter with 0, while the enabled states use separate single bits, 8
      // and 16.
      TriState.DISABLED -> 0L
      TriState.ENABLED_IS -> 8L
      TriState.ENABLED_NOT -> 16L
    }
    model.screenModelScope.launchIO(SetDownloadedFilterBlock(model, novel, flag))
  }
}
