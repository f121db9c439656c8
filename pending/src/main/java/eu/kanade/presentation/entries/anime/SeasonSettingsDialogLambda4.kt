/*
 * Lets Compose rerun SeasonSettingsDialog when its scope is invalidated. It keeps every value and
 * callback the dialog was first called with and replays them unchanged. It never takes flags from
 * the caller and always hands over Updater.updateChangedFlags(1).
 */
package eu.kanade.presentation.entries.anime

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import talnerio.domain.anime.SeasonDisplayMode
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import tachiyomi.core.common.preference.TriState
import tachiyomi.domain.entries.anime.model.Anime

// Restarts SeasonSettingsDialog on recomposition; the passed changed flags are not used.
class SeasonSettingsDialogRestart(
  private val onDismissRequest: Function0<Unit>,
  private val anime: Anime?,
  private val downloadedOnly: Boolean,
  private val onDownloadedChange: Function1<TriState, Unit>,
  private val onSortChange: Function1<Long, Unit>,
  private val onDisplayModeChange: Function1<SeasonDisplayMode, Unit>,
  private val gridUnitSize: Function1<Int, Unit>,
  private val onUnseenChange: Function1<TriState, Unit>,
  private val onStartedChange: Function1<TriState, Unit>,
  private val onCompletedChange: Function1<TriState, Unit>,
  private val onBookmarkedChange: Function1<TriState, Unit>,
  private val onFillermarkedChange: Function1<TriState, Unit>,
  private val onAlwaysSubChange: Function1<Boolean, Unit>,
  private val onThumbnailChange: Function1<Boolean, Unit>,
  private val onTitleChange: Function1<Boolean, Unit>,
  private val onAlwaysSubExpandedChange: Function1<Boolean, Unit>,
  private val onAlwaysMenuIconsChange: Function1<Boolean, Unit>,
  private val onBackgroundDlIndicatorChange: Function1<Boolean, Unit>,
  private val onProgressIndicatorChange: Function1<Long, Unit>,
  changed: Int,
) : Function2<Composer, Int, Unit> {
  /**
   * The force argument is not read, so a rerun behaves the same however it is triggered.
   */
  override operator fun invoke(composer: Composer, force: Int) {
    // Most callbacks share a type, such as Function1<TriState, Unit> or Function1<Boolean, Unit>,
    // so a swapped pair would still compile and silently wire the wrong control. The argument
    // order must therefore match SeasonSettingsDialog's parameter list exactly. The value 1 sets
    // the low bit, the same bit that the shown composable bodies pass to shouldExecute as their
    // second argument.
    SeasonSettingsDialog(onDismissRequest, anime, downloadedOnly, onDownloadedChange, onSortChange, onDisplayModeChange, gridUnitSize, onUnseenChange, onStartedChange, onCompletedChange, onBookmarkedChange, onFillermarkedChange, onAlwaysSubChange, onThumbnailChange, onTitleChange, onAlwaysSubExpandedChange, onAlwaysMenuIconsChange, onBackgroundDlIndicatorChange, onProgressIndicatorChange, composer, Updater.updateChangedFlags(1))
  }
}
