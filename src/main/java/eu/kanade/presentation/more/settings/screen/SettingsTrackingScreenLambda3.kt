/*
 * Click handler that writes one MutableState according to class id. Ids 0, 1, 2, 4 and 5 clear it
 * to null, 6 sets it true, 7 sets it false, and 3 or any other id flips a Boolean.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.MutableState

class SettingsTrackingScreenLambda3(private val classId: Int, private val state: MutableState<Any?>) : Function0<Unit> {
  override fun invoke() {
    when (this.classId) {
      0 -> {
        with(SettingsTrackingScreen) {
          state.value = null
        }
      }

      1 -> {
        with(SettingsNovelReaderScreen) {
          state.value = null
        }
      }

      2 -> {
        with(SettingsNovelReaderScreen) {
          state.value = null
        }
      }

      3 -> {
        with(SettingsNovelReaderScreen) {
          // Toggling requires the current value to be a non-null Boolean; null or any other type
          // makes the cast throw.
          state.value = (state.value as Boolean).not()
        }
      }

      4 -> {
        with(SettingsTrackingScreen) {
          state.value = null
        }
      }

      5 -> {
        with(SettingsTrackingScreen) {
          state.value = null
        }
      }

      6 -> {
        with(SettingsTrackingScreen) {
          state.value = true
        }
      }

      7 -> {
        with(SettingsTrackingScreen) {
          state.value = false
        }
      }

      else -> {
        with(SettingsTrackingScreen) {
          state.value = (state.value as Boolean).not()
        }
      }
    }
  }
}
