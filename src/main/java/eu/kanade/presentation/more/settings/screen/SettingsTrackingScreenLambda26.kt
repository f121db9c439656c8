/*
 * Opens the in-app web login activity for one of two novel trackers. Class id 0 picks
 * novelUpdates, and any other id picks novelList.
 */
package eu.kanade.presentation.more.settings.screen

import android.content.Context
import eu.kanade.tachiyomi.data.track.TrackerManager
import eu.kanade.tachiyomi.ui.webview.TrackerWebViewLoginActivity

class SettingsTrackingScreenLambda26(
  private val context: Context,
  private val manager: TrackerManager,
  private val classId: Int
) : Function0<Unit> {
  /**
   * Both branches build the intent from the chosen tracker's id and name plus a fixed start page,
   * and they differ only in which tracker they pick. The handler returns once the activity has
   * been requested.
   */
  override fun invoke() {
    when (this.classId) {
      0 -> {
        with(SettingsTrackingScreen) {
          context.startActivity(
              TrackerWebViewLoginActivity.newIntent(
                  context,
                  manager.novelUpdates.id,
                  manager.novelUpdates.name,
                  "https://www.novelupdates.com/",
              )
          )
        }
      }

      else -> {
        with(SettingsTrackingScreen) {
          context.startActivity(
              TrackerWebViewLoginActivity.newIntent(
                  context,
                  manager.novelList.id,
                  manager.novelList.name,
                  "https://www.novellist.co/sign-in",
              )
          )
        }
      }
    }
  }
}
