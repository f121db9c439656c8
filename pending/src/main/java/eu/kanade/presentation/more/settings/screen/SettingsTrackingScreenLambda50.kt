package eu.kanade.presentation.more.settings.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * Button content. Id 0 shows the login label, which reads loading while loadingState is true;
 * other ids show a spinner or the refresh label.
 */
class SettingsTrackingScreenLambda50(private val classId: Int, private val loadingState: MutableState<Boolean>) : Function3<RowScope, Composer, Int, Unit> {
  override fun invoke(p1: RowScope, p2: Composer, p3: Int) {
    when (this.classId) {
      0 -> {
        with(SettingsTrackingScreen) {
          val composer = p2 as GapComposer
          // The skip test masks bits 0 and 4 of p3, not the two low bits, because p3 also carries
          // flags for the RowScope argument.
          if (composer.shouldExecute(p3 and 1, (p3 and 0x11) != 16)) {
            Text(stringResource(if (loadingState.value) MR.strings.loading else MR.strings.login, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142)
          } else {
            composer.skipToGroupEnd()
          }
        }
      }

      else -> {
        with(SettingsTrackingScreen) {
          val composer = p2 as GapComposer
          if (composer.shouldExecute(p3 and 1, (p3 and 0x11) != 16)) {
            if (loadingState.value) {
              // Each branch opens a replace group with its own key, so switching between spinner
              // and text replaces the slot contents instead of reusing them.
              composer.startReplaceGroup(-1983754640)
              CircularProgressIndicator(Modifier.size(16.dp), 0L, 0.0f, 0L, 0, 0.0f, composer, 6, 62)
              composer.end(false)
            } else {
              composer.startReplaceGroup(-1983627323)
              Text(stringResource(AYMR.strings.novel_updates_list_mapping_refresh, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142)
              composer.end(false)
            }
          } else {
            composer.skipToGroupEnd()
          }
        }
      }
    }
  }
}
