/*
 * Click handler of the tracker login button. It starts a coroutine on the given scope through
 * launchIO and returns at once, handing the login work and every captured value to
 * SettingsTrackingScreenTrackingLoginDialog1111.
 */
package eu.kanade.presentation.more.settings.screen

import android.content.Context
import androidx.compose.runtime.MutableState
import eu.kanade.tachiyomi.data.track.Tracker
import kotlinx.coroutines.CoroutineScope
import tachiyomi.core.common.util.lang.launchIO

class SettingsTrackingScreenLambda49(
  private val `$scope`: CoroutineScope,
  private val `$context`: Context,
  private val `$tracker`: Tracker,
  private val `$onDismissRequest`: Function0<Unit>,
  private val `$isLoading$delegate`: MutableState<Boolean>,
  private val `$username$delegate`: MutableState<Any?>,
  private val `$password$delegate`: MutableState<Any?>,
  private val `$loginSource$delegate`: MutableState<Any?>,
) : Function0<Unit> {
  override fun invoke() {
    with(SettingsTrackingScreen) {
      // The state holders are passed on rather than their values, so the coroutine reads the
      // username and password as they stand when it runs. It also holds the same loading flag and
      // login source that the dialog observes.
      this@SettingsTrackingScreenLambda49.`$scope`.launchIO(
          SettingsTrackingScreenTrackingLoginDialog1111(
              this@SettingsTrackingScreenLambda49.`$context`,
              this@SettingsTrackingScreenLambda49.`$tracker`,
              this@SettingsTrackingScreenLambda49.`$onDismissRequest`,
              this@SettingsTrackingScreenLambda49.`$isLoading$delegate`,
              this@SettingsTrackingScreenLambda49.`$username$delegate`,
              this@SettingsTrackingScreenLambda49.`$password$delegate`,
              this@SettingsTrackingScreenLambda49.`$loginSource$delegate`,
              null
          )
      )
    }
  }
}
