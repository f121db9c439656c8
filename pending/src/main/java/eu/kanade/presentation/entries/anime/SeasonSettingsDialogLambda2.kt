package eu.kanade.presentation.entries.anime

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.AndroidMenu_androidKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function4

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
    val empty = Composer.Empty
    when (id) {
      0 -> {
        var dirty = changed
        // When the caller left onClick's bits unset, compare the instance here: 32 marks it
        // changed, 16 unchanged.
        if (dirty and 0x30 == 0) {
          dirty = dirty or if ((composer as GapComposer).changedInstance(onClick)) 32 else 16
        }
        val gapComposer = composer as GapComposer
        // The body runs when the low force bit is set or onClick isn't known to be unchanged.
        // Otherwise the whole item is skipped.
        if (gapComposer.shouldExecute(dirty and 1, dirty and 0x91 != 144)) {
          val invalid = gapComposer.changed(state) or (dirty and 0x70 == 32)
          var remembered = gapComposer.rememberedValue()
          // The click action is rebuilt when state or onClick changed, or on first composition.
          // Otherwise the remembered one is reused, so it never keeps a stale onClick.
          if (invalid || remembered === empty) {
            // Action id 9 belongs to the season entry; the episode branch uses 8.
            remembered = AnimeScreenAuroraStateAction(9, state, onClick)
            gapComposer.updateRememberedValue(remembered)
          }
          @Suppress("UNCHECKED_CAST")
          val onItemClick = remembered as Function0<Unit>
          AndroidMenu_androidKt.DropdownMenuItem(
            `ComposableSingletons$SeasonSettingsDialogKt`.seasonMenuItemText,
            onItemClick, null, null, null, false, null, null, gapComposer, 6, 508,
          )
        } else {
          gapComposer.skipToGroupEnd()
        }
      }
      else -> {
        var dirty = changed
        if (dirty and 0x30 == 0) {
          dirty = dirty or if ((composer as GapComposer).changedInstance(onClick)) 32 else 16
        }
        val gapComposer = composer as GapComposer
        if (gapComposer.shouldExecute(dirty and 1, dirty and 0x91 != 144)) {
          val invalid = gapComposer.changed(state) or (dirty and 0x70 == 32)
          var remembered = gapComposer.rememberedValue()
          if (invalid || remembered === empty) {
            // This is the same flow as the season entry, with action id 8 and the episode text.
            remembered = AnimeScreenAuroraStateAction(8, state, onClick)
            gapComposer.updateRememberedValue(remembered)
          }
          @Suppress("UNCHECKED_CAST")
          val onItemClick = remembered as Function0<Unit>
          AndroidMenu_androidKt.DropdownMenuItem(
            `ComposableSingletons$EpisodeSettingsDialogKt`.episodeMenuItemText,
            onItemClick, null, null, null, false, null, null, gapComposer, 6, 508,
          )
        } else {
          gapComposer.skipToGroupEnd()
        }
      }
    }
  }
}
