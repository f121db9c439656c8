/*
 * Draws one dropdown row whose click handler is cached in the composition. It checks whether
 * onClick changed and skips the row when nothing did. Otherwise it reuses or rebuilds an
 * AnimeScreenAuroraStateAction bound to state and onClick, then renders DropdownMenuItem with a
 * fixed label lambda. Both branches follow the same steps, but they pass different first arguments
 * to the action and take their labels from different singleton holders.
 */
package eu.kanade.presentation.entries.anime

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import eu.kanade.presentation.util.runComposable

// Dropdown menu entry; id 0 is the season entry, any other id the episode entry.
class SettingsMenuItemContent(
  private val id: Int,
  private val state: MutableState<*>,
) : Function4<ColumnScope, Function0<Unit>, Composer, Int, Unit> {
  override operator fun invoke(
    scope: ColumnScope,
    onClick: Function0<Unit>,
    composer: Composer,
    changed: Int,
  ) {
    // Composer.Empty is what rememberedValue returns when nothing has been stored yet, such as on
    // first composition.
    val empty = Composer.Empty
    when (id) {
      0 -> {
        var dirty = changed
        // Bits 0x30 carry onClick's change state. When the caller left them at zero, the instance
        // is compared here: 32 means changed and 16 means unchanged.
        if (dirty and 0x30 == 0) {
          dirty = dirty or if (composer.changedInstance(onClick)) 32 else 16
        }
        val gapComposer = composer
        // The mask 0x91 equals 144 when onClick is reported unchanged, the 0x80 bit is set and the
        // low force bit is clear. For example, dirty 0x90 gives false with force 0, which allows a
        // skip, while 0xA0 runs the body.
        if (gapComposer.shouldExecute(dirty and 0x91 != 144, dirty and 1)) {
          // The cached handler is stale if the state object differs or if onClick was flagged
          // changed (bits equal 32).
          val invalid = gapComposer.changed(state) or (dirty and 0x70 == 32)
          var remembered = gapComposer.rememberedValue()
          // The handler is rebuilt only when stale or missing, so the same instance survives
          // recompositions with unchanged inputs.
          if (invalid || remembered === empty) {
            remembered = AnimeScreenAuroraStateAction(9, state, onClick)
            gapComposer.updateRememberedValue(remembered)
          }
          @Suppress("UNCHECKED_CAST")
          val onItemClick = remembered as Function0<Unit>
          runComposable(gapComposer, 0) { DropdownMenuItem(ComposableSingletonsSeasonSettingsDialog.`lambda$55235327` as @Composable () -> Unit, onItemClick) }
        } else {
          // On a skip, nothing in this group is re-emitted and the earlier row stays as it was.
          gapComposer.skipToGroupEnd()
        }
      }
      else -> {
        // Same steps as the id 0 branch. Only the action's first argument and the label taken from
        // the episode dialog's singletons differ.
        var dirty = changed
        if (dirty and 0x30 == 0) {
          dirty = dirty or if (composer.changedInstance(onClick)) 32 else 16
        }
        val gapComposer = composer
        if (gapComposer.shouldExecute(dirty and 0x91 != 144, dirty and 1)) {
          val invalid = gapComposer.changed(state) or (dirty and 0x70 == 32)
          var remembered = gapComposer.rememberedValue()
          if (invalid || remembered === empty) {
            remembered = AnimeScreenAuroraStateAction(8, state, onClick)
            gapComposer.updateRememberedValue(remembered)
          }
          @Suppress("UNCHECKED_CAST")
          val onItemClick = remembered as Function0<Unit>
          runComposable(gapComposer, 0) { DropdownMenuItem(ComposableSingletonsEpisodeSettingsDialog.`_lambda$_1372116222` as @Composable () -> Unit, onItemClick) }
        } else {
          gapComposer.skipToGroupEnd()
        }
      }
    }
  }
}
