/*
 * Click handler that opens a tracker dialog by writing it into a shared MutableState. Class ids 0
 * to 9 and 11 each set a LogoutDialog for one tracker from the manager. Id 10 sets a LoginDialog
 * for kitsu labeled with the email string, and every other id sets a LoginDialog for mangaUpdates
 * labeled with the username string. Assigning replaces any dialog already stored, and whatever
 * reads the state sees the new one.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.MutableState
import eu.kanade.tachiyomi.data.track.TrackerManager
import tachiyomi.i18n.MR

class SettingsTrackingScreenLambda4(private val manager: TrackerManager, private val state: MutableState<Any?>, private val classId: Int) : Function0<Unit> {
  override fun invoke() {
    // Kitsu appears twice, with 10 logging in and 11 logging out. Apart from the tracker, the
    // label string given to LoginDialog is the only difference between the two login cases.
    when (this.classId) {
      0 -> {
        with(SettingsTrackingScreen) {
          state.value = LogoutDialog(manager.myAnimeList)
        }
      }

      1 -> {
        with(SettingsTrackingScreen) {
          state.value = LogoutDialog(manager.mangaUpdates)
        }
      }

      2 -> {
        with(SettingsTrackingScreen) {
          state.value = LogoutDialog(manager.shikimori)
        }
      }

      3 -> {
        with(SettingsTrackingScreen) {
          state.value = LogoutDialog(manager.simkl)
        }
      }

      4 -> {
        with(SettingsTrackingScreen) {
          state.value = LogoutDialog(manager.bangumi)
        }
      }

      5 -> {
        with(SettingsTrackingScreen) {
          state.value = LogoutDialog(manager.trakt)
        }
      }

      6 -> {
        with(SettingsTrackingScreen) {
          state.value = LogoutDialog(manager.tmdb)
        }
      }

      7 -> {
        with(SettingsTrackingScreen) {
          state.value = LogoutDialog(manager.novelUpdates)
        }
      }

      8 -> {
        with(SettingsTrackingScreen) {
          state.value = LogoutDialog(manager.novelList)
        }
      }

      9 -> {
        with(SettingsTrackingScreen) {
          state.value = LogoutDialog(manager.aniList)
        }
      }

      10 -> {
        with(SettingsTrackingScreen) {
          state.value = LoginDialog(manager.kitsu, MR.strings.email)
        }
      }

      11 -> {
        with(SettingsTrackingScreen) {
          state.value = LogoutDialog(manager.kitsu)
        }
      }

      else -> {
        with(SettingsTrackingScreen) {
          state.value = LoginDialog(manager.mangaUpdates, MR.strings.username)
        }
      }
    }
  }
}
