/*
 * Supplies, as a no-argument function, whether the lazy list tracked by state can scroll.
 */
package eu.kanade.presentation.more.settings.screen.advanced

import androidx.compose.foundation.lazy.LazyListState
import eu.kanade.presentation.more.settings.canScroll

// Reports whether the settings list can be scrolled
class ClearDatabaseScreenLambda3(
  private val state: LazyListState,
  private val classId: Int,
) : Function0<Any?> {

  override operator fun invoke(): Any? {
    // Every branch calls canScroll on the same state, so classId does not change the result.
    val canScroll: Boolean = when (classId) {
      0 -> canScroll(state)
      1 -> canScroll(state)
      else -> canScroll(state)
    }
    return canScroll
  }
}
