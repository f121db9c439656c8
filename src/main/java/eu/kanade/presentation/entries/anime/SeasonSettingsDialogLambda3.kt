/*
 * Builds the body of one settings page inside a layout node that it emits by hand: a column that
 * scrolls vertically and has vertical padding. It obtains a scroll state and a top/start column
 * measure policy, opens a ComposeUiNode, and writes the policy, composition locals, key hash and
 * modifier into it. It then chooses the page content by index. Each value shown is read from the
 * anime, with fixed defaults when the anime is null. Callbacks pass straight through, except the
 * downloaded callback, which is withheld in downloaded-only mode.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalComposeApi::class)

package eu.kanade.presentation.entries.anime

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.util.composableValue
import eu.kanade.presentation.util.runComposable
import talnerio.domain.anime.SeasonDisplayMode
import eu.kanade.domain.entries.anime.model.effectiveSeasonDownloadedFilter
import tachiyomi.core.common.preference.TriState
import tachiyomi.domain.entries.anime.model.Anime

// Content of one settings page: 0 filters, 1 sort, 2 display.
class SeasonSettingsPageContent(
  private val anime: Anime?,
  private val downloadedOnly: Boolean,
  private val onDownloadedChange: Function1<TriState, Unit>,
  private val onUnseenChange: Function1<TriState, Unit>,
  private val onStartedChange: Function1<TriState, Unit>,
  private val onCompletedChange: Function1<TriState, Unit>,
  private val onBookmarkedChange: Function1<TriState, Unit>,
  private val onFillermarkedChange: Function1<TriState, Unit>,
  private val onSortChange: Function1<Long, Unit>,
  private val onGridModeChange: Function1<SeasonDisplayMode, Unit>,
  private val onGridSizeChange: Function1<Int, Unit>,
  private val onAlwaysPreferGlobalChange: Function1<Boolean, Unit>,
  private val onUseEpisodeThumbnailsChange: Function1<Boolean, Unit>,
  private val onShowPlayChange: Function1<Boolean, Unit>,
  private val onUseIconsChange: Function1<Boolean, Unit>,
  private val onShowDownloadsChange: Function1<Boolean, Unit>,
  private val onProgressTypeChange: Function1<Long, Unit>,
) : Function3<Int, Composer, Int, Unit> {
  override operator fun invoke(
    page: Int,
    composer: Composer,
    changed: Int,
  ) {
    var dirty = changed
    // Bits 6 carry the page's change state. If the caller supplied none, the page is compared
    // here: 4 means changed and 2 means unchanged.
    if (dirty and 6 == 0) {
      dirty = dirty or if (composer.changed(page)) 4 else 2
    }
    val gapComposer = composer
    // For example, dirty 0x12 (page unchanged, low bit clear) masks to 18, which makes the first
    // argument false and lets the body be skipped. A page flag of 4 makes it run.
    if (gapComposer.shouldExecute(dirty and 0x13 != 18, dirty and 1)) {
      // Padding is applied before verticalScroll, so the 8dp vertical padding stays outside the
      // scrolling content. The true argument enables scrolling.
      val modifier = Modifier.padding(vertical = 8.0f.dp).verticalScroll(
        composableValue(gapComposer) { rememberScrollState() },
        true,
      )
      val measurePolicy = composableValue(gapComposer) { columnMeasurePolicy(Arrangement.Top, Alignment.Start) }
      val keyHash = gapComposer.compositeKeyHashCode.hashCode()
      val localMap = gapComposer.currentCompositionLocalMap
      val materializedModifier = gapComposer.materialize(modifier)
      val nodeConstructor = ComposeUiNode.Constructor
      // The node is created only while inserting, on first composition. On later passes the
      // existing node is reused through useNode.
      gapComposer.startReusableNode()
      if (gapComposer.inserting) {
        gapComposer.createNode(nodeConstructor)
      } else {
        gapComposer.useNode()
      }
      // Each set pushes its value into the current node. The measure policy, locals and key hash
      // are written before the modifier.
      Updater<ComposeUiNode>(gapComposer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
      Updater<ComposeUiNode>(gapComposer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
      Updater<ComposeUiNode>(gapComposer).set(keyHash, ComposeUiNode.SetCompositeKeyHash)
      // reconcile runs its block on every pass, not only when a value changes.
      Updater<ComposeUiNode>(gapComposer).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
      Updater<ComposeUiNode>(gapComposer).set(materializedModifier, ComposeUiNode.SetModifier)
      // Each page opens its own replace group with a distinct key, so switching pages replaces the
      // content instead of reusing another page's slots.
      when (page) {
        0 -> {
          gapComposer.startReplaceGroup(21275379)
          // The downloaded state comes from effectiveSeasonDownloadedFilter, which is given
          // downloadedOnly. It is DISABLED when the anime is null.
          val downloadFilter: TriState = anime?.effectiveSeasonDownloadedFilter(downloadedOnly) ?: TriState.DISABLED
          // When downloadedOnly is true, no handler is passed, so the downloaded control receives
          // null.
          val onDownloaded: Function1<TriState, Unit>? = (if (!downloadedOnly) onDownloadedChange else null)
          // Each remaining filter falls back to DISABLED when the anime is null.
          val unseenFilter: TriState = anime?.seasonUnseenFilter ?: TriState.DISABLED
          val startedFilter: TriState = anime?.seasonStartedFilter ?: TriState.DISABLED
          val completedFilter: TriState = anime?.seasonCompletedFilter ?: TriState.DISABLED
          val bookmarkedFilter: TriState = anime?.seasonBookmarkedFilter ?: TriState.DISABLED
          val fillermarkedFilter: TriState = anime?.seasonFillermarkedFilter ?: TriState.DISABLED
          runComposable(gapComposer, 0) { SeasonFilterPage(
            downloadFilter,
            onDownloaded,
            unseenFilter,
            onUnseenChange,
            startedFilter,
            onStartedChange,
            completedFilter,
            onCompletedChange,
            bookmarkedFilter,
            onBookmarkedChange,
            fillermarkedFilter,
            onFillermarkedChange,
          ) }
          gapComposer.endReplaceGroup()
        }
        1 -> {
          gapComposer.startReplaceGroup(22437073)
          // Only bits 13 to 15 of seasonFlags are kept. For example, flags 0x6001 give 0x6000. A
          // null anime gives 0 and ascending order.
          val sortFlags: Long = if (anime != null) anime.seasonFlags and 0xE000L else 0L
          val sortDescending: Boolean = if (anime != null) anime.seasonSortDescending() else false
          runComposable(gapComposer, 0) { SeasonSortPage(
            sortFlags,
            sortDescending,
            onSortChange,
          ) }
          gapComposer.endReplaceGroup()
        }
        2 -> {
          gapComposer.startReplaceGroup(22771098)
          // With a null anime, the page shows CompactGrid, size 0, thumbnails, play and downloads
          // on, and the prefer-global and icons options off.
          val mode: SeasonDisplayMode = if (anime != null) anime.seasonDisplayGridMode else SeasonDisplayMode.CompactGrid
          val size: Int = if (anime != null) anime.seasonDisplayGridSize else 0
          // Each boolean is a test of a single bit in seasonFlags. For example, flags 0x400000
          // turn on only alwaysPreferGlobal among these options.
          val alwaysPreferGlobal: Boolean = anime != null && (anime.seasonFlags and 0x400000L) == 0x400000L
          val useEpisodeThumbnails: Boolean = if (anime != null) (anime.seasonFlags and 0x800000L) == 0x800000L else true
          val showPlay: Boolean = if (anime != null) (anime.seasonFlags and 0x1000000L) == 0x1000000L else true
          val useIcons: Boolean = if (anime != null) (anime.seasonFlags and 0x2000000L) == 0x2000000L else false
          val showDownloads: Boolean = if (anime != null) (anime.seasonFlags and 0x4000000L) == 0x4000000L else true
          // The masked bit is passed as it is, so progressType is either 0 or 0x8000000, never 1.
          val progressType: Long = if (anime != null) anime.seasonFlags and 0x8000000L else 0L
          runComposable(gapComposer, 0) { SeasonDisplayPage(
            mode,
            onGridModeChange,
            size,
            onGridSizeChange,
            alwaysPreferGlobal,
            onAlwaysPreferGlobalChange,
            useEpisodeThumbnails,
            onUseEpisodeThumbnailsChange,
            showPlay,
            onShowPlayChange,
            useIcons,
            onUseIconsChange,
            showDownloads,
            onShowDownloadsChange,
            progressType,
            onProgressTypeChange,
          ) }
          gapComposer.endReplaceGroup()
        }
        else -> {
          // An unknown page index still gets an empty group, so the node is emitted with no
          // children.
          gapComposer.startReplaceGroup(24032364)
          gapComposer.endReplaceGroup()
        }
      }
      // This closes the node opened by startReusableNode. It must follow the page branch,
      // whichever branch ran.
      gapComposer.endNode()
    } else {
      // On a skip, the earlier node and its content are left in place.
      gapComposer.skipToGroupEnd()
    }
  }
}
