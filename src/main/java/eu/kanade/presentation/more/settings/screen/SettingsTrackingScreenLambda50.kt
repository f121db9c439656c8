/*
 * Draws the content of a button row from one loading flag. Class id 0 shows text reading loading
 * or login. Any other id shows a 16dp progress spinner while loading and a refresh label
 * otherwise.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.util.runComposable
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

class SettingsTrackingScreenLambda50(private val classId: Int, private val loadingState: MutableState<Boolean>) : Function3<RowScope, Composer, Int, Unit> {
  override fun invoke(p1: RowScope, p2: Composer, p3: Int) {
    when (this.classId) {
      0 -> {
        with(SettingsTrackingScreen) {
          val composer = p2
          // Reading loadingState.value during composition subscribes this body to the flag, so
          // flipping it recomposes this content.
          if (composer.shouldExecute((p3 and 0x11) != 16, p3 and 1)) {
            runComposable(composer, 0) { Text(stringResource(if (loadingState.value) MR.strings.loading else MR.strings.login)) }
          } else {
            composer.skipToGroupEnd()
          }
        }
      }

      else -> {
        with(SettingsTrackingScreen) {
          val composer = p2
          if (composer.shouldExecute((p3 and 0x11) != 16, p3 and 1)) {
            if (loadingState.value) {
              // Each branch gets its own replaceable group key, so switching between spinner and
              // label replaces the old group's content instead of reusing its slots for different
              // calls.
              composer.startReplaceGroup(-1983754640)
              runComposable(composer, 6) { CircularProgressIndicator(Modifier.size(16.dp)) }
              composer.endReplaceGroup()
            } else {
              composer.startReplaceGroup(-1983627323)
              runComposable(composer, 0) { Text(stringResource(AYMR.strings.novel_updates_list_mapping_refresh)) }
              composer.endReplaceGroup()
            }
          } else {
            composer.skipToGroupEnd()
          }
        }
      }
    }
  }
}
