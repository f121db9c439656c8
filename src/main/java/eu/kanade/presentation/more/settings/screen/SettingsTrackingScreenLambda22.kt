/*
 * Runs the no-op login for a tracker: class id 0 treats it as an EnhancedMangaTracker, any other
 * id as an EnhancedAnimeTracker, and a tracker of the wrong type makes the cast throw
 * ClassCastException.
 */
package eu.kanade.presentation.more.settings.screen

import eu.kanade.tachiyomi.data.track.BaseTracker
import eu.kanade.tachiyomi.data.track.EnhancedAnimeTracker
import eu.kanade.tachiyomi.data.track.EnhancedMangaTracker

class SettingsTrackingScreenLambda22(private val tracker: BaseTracker, private val classId: Int) : Function0<Unit> {
  override fun invoke() {
    when (this.classId) {
      0 -> {
        with(SettingsTrackingScreen) {
          (tracker as EnhancedMangaTracker).loginNoop()
        }
      }

      else -> {
        with(SettingsTrackingScreen) {
          (tracker as EnhancedAnimeTracker).loginNoop()
        }
      }
    }
  }
}
