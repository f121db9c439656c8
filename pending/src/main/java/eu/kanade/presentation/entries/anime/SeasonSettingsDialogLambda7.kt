/*
 * Stores one sort page's flags, direction and callback so that Compose can rerun that page. It
 * always passes Updater.updateChangedFlags(7) as the changed flags.
 */
package eu.kanade.presentation.entries.anime

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import eu.kanade.presentation.entries.manga.SortPage as ChapterSortPage
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

// Restarts a sort page: id 0 season, 1 episode, any other id chapter; the passed changed flags are not used.
class SortPageRestart(
  private val sortFlags: Long,
  private val sortDescending: Boolean,
  private val onSortChange: Function1<Long, Unit>,
  changed: Int,
  private val id: Int,
) : Function2<Composer, Int, Unit> {
  override operator fun invoke(composer: Composer, force: Int) {
    // The id is fixed at construction, so a given instance always reruns the same page.
    when (id) {
      0 -> SeasonSortPage(sortFlags, sortDescending, onSortChange, composer, Updater.updateChangedFlags(7))
      // An unqualified SortPage resolves to this package's own composable. The manga page is
      // reached only through the ChapterSortPage alias.
      1 -> SortPage(sortFlags, sortDescending, onSortChange, composer, Updater.updateChangedFlags(7))
      else -> ChapterSortPage(sortFlags, sortDescending, onSortChange, composer, Updater.updateChangedFlags(7))
    }
  }
}
