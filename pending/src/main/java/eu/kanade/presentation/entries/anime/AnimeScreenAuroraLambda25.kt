/*
 * Builds the anime screen's main LazyColumn: it fills the available size, scrolls with the
 * caller's LazyListState and has 100dp of bottom padding. Most of the captured values go through
 * the composer's change checks, and a change in any one of them rebuilds the
 * AnimeScreenAuroraLambda30 item builder, which receives the screen's data, callbacks and states.
 * When nothing changed, the remembered builder is reused, so LazyColumn gets the same content
 * lambda instance as in the previous pass.
 */
package eu.kanade.presentation.entries.anime

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.PlatformHapticFeedback
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.entries.anime.components.aurora.AnimeDetailsSnapshot
import eu.kanade.presentation.entries.translation.AuroraEntryTranslationState
import eu.kanade.presentation.theme.AuroraColors
import eu.kanade.tachiyomi.ui.entries.anime.AnimeScreenModel
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.library.service.LibraryPreferences
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function4

// Builds the full-size lazy column of the Aurora anime screen.
class AnimeScreenAuroraLambda25(
    val lazyListState: LazyListState,
    val offset: Float,
    val index: Int?,
    val snapshot: AnimeDetailsSnapshot,
    val anime: Anime,
    val translationState: AuroraEntryTranslationState,
    val onTranslateClick: Function1<*, *>,
    val onTranslateLongClick: Function1<*, *>,
    val onTranslationChange: Function1<*, *>,
    val success: AnimeScreenModel.State.Success,
    val onOpenClick: Function0<*>,
    val onPlayClick: Function0<*>,
    val onDownloadClick: Function0<*>,
    val onShareClick: Function0<*>,
    val onCoverClick: Function0<*>,
    val tags: List<*>,
    val onTagClick: Function1<*, *>,
    val onTagLongClick: Function1<*, *>,
    val titleState: State<*>,
    val subtitleState: State<*>,
    val onTitleClick: Function1<*, *>,
    val onExpand: Function0<*>,
    val onCollapse: Function0<*>,
    val headerState: State<*>,
    val colors: AuroraColors,
    val infoItems: List<*>,
    val relatedItems: List<*>,
    val extraItems: List<*>,
    val selectionState: MutableState<*>,
    val startIndex: Int,
    val endIndex: Int,
    val selectedItems: List<*>,
    val selectionMode: Boolean,
    val startSwipeAction: LibraryPreferences.EpisodeSwipeAction,
    val endSwipeAction: LibraryPreferences.EpisodeSwipeAction,
    val onEpisodeSwipe: Function2<*, *, *>,
    val onEpisodeAction: Function4<*, *, *, *, *>,
    val episodes: List<*>,
    val hapticFeedback: PlatformHapticFeedback,
    val onEpisodeClick: Function2<*, *, *>,
    val onEpisodeSelected: Function2<*, *, *>,
    val panelState: MutableState<*>,
    val menuState: MutableState<*>,
    val sheetState: MutableState<*>,
    val expandedState: MutableState<*>,
) : Function2<Composer, Int, Unit> {

    // intParam carries the composer's change flags for this group; only its low bits are tested
    // below.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        composer: Composer,
        intParam: Int,
    ) {
        // This is false only when bits 0 and 1 read exactly 2: intParam 2 gives false, while 3 or
        // 0 give true.
        val flag = intParam and 3 != 2
        val isMask = intParam and 1
        // When this returns false, the else branch skips the group and keeps the last LazyColumn.
        if (composer.shouldExecute(isMask, flag)) {
            // Only the bottom edge is padded, which leaves 100dp of empty scrollable space after
            // the last item.
            val contentPadding = PaddingValues(
                start = 0.dp,
                top = 0.dp,
                end = 0.dp,
                bottom = 100.dp,
            )
            val modifier = Modifier.fillMaxSize()

            // Each check compares a value with the one stored in the last pass and also records
            // the new one in the composer's slot. For that reason all of them must run on every
            // pass in the same order. Boolean or evaluates both sides, so the later checks still
            // run after one has already reported a change.
            var changed = composer.changed(offset)
            changed = changed or composer.changed(index)
            changed = changed or composer.changed(snapshot)
            changed = changed or composer.changed(anime)
            // changedInstance compares by reference rather than by equals, so a new translation
            // state or list object counts as a change even when its contents are the same.
            changed = changed or composer.changedInstance(translationState)
            changed = changed or composer.changed(onTranslateClick)
            changed = changed or composer.changed(onTranslateLongClick)
            changed = changed or composer.changed(onTranslationChange)
            changed = changed or composer.changed(success)
            changed = changed or composer.changed(onOpenClick)
            changed = changed or composer.changed(onPlayClick)
            changed = changed or composer.changed(onDownloadClick)
            changed = changed or composer.changed(onShareClick)
            changed = changed or composer.changed(onCoverClick)
            changed = changed or composer.changedInstance(tags)
            changed = changed or composer.changed(onTagClick)
            changed = changed or composer.changed(onTagLongClick)
            changed = changed or composer.changed(titleState)
            changed = changed or composer.changed(subtitleState)
            changed = changed or composer.changed(onTitleClick)
            changed = changed or composer.changed(onExpand)
            changed = changed or composer.changed(onCollapse)
            changed = changed or composer.changed(headerState)
            changed = changed or composer.changed(colors)
            changed = changed or composer.changedInstance(infoItems)
            changed = changed or composer.changedInstance(relatedItems)
            changed = changed or composer.changedInstance(extraItems)
            changed = changed or composer.changed(selectionState)
            changed = changed or composer.changed(startIndex)
            changed = changed or composer.changed(endIndex)
            changed = changed or composer.changedInstance(selectedItems)
            changed = changed or composer.changed(selectionMode)
            // The operands are swapped here, but or does not short-circuit, so this check still
            // runs and records its slot. Comparing the ordinal turns the enum into an Int check: a
            // move from ordinal 0 to ordinal 2 reports a change.
            changed = composer.changed(startSwipeAction.ordinal) or changed
            changed = changed or composer.changed(endSwipeAction.ordinal)
            changed = changed or composer.changed(onEpisodeSwipe)
            changed = changed or composer.changed(onEpisodeAction)
            changed = changed or composer.changedInstance(episodes)
            // A new PlatformHapticFeedback instance counts as a change even if it behaves the
            // same.
            changed = changed or composer.changedInstance(hapticFeedback)
            changed = changed or composer.changed(onEpisodeClick)
            changed = changed or composer.changed(onEpisodeSelected)

            // On the first composition this is Composer.Empty, which forces a build even when no
            // check fired.
            var content = composer.rememberedValue()
            if (changed || content == Composer.Empty) {
                // The builder keeps the values it is given. Without a rebuild on change, the list
                // would go on using values from an earlier pass, so any change above forces a new
                // instance.
                content = AnimeScreenAuroraLambda30(
                    success,
                    tags,
                    startIndex,
                    endIndex,
                    selectedItems,
                    offset,
                    index,
                    snapshot,
                    anime,
                    translationState,
                    onTranslateClick,
                    onTranslateLongClick,
                    onTranslationChange,
                    onOpenClick,
                    onPlayClick,
                    onDownloadClick,
                    onShareClick,
                    onCoverClick,
                    panelState,
                    menuState,
                    sheetState,
                    onTagClick,
                    onTagLongClick,
                    titleState,
                    subtitleState,
                    onTitleClick,
                    onExpand,
                    onCollapse,
                    headerState,
                    colors,
                    infoItems,
                    relatedItems,
                    extraItems,
                    selectionState,
                    selectionMode,
                    startSwipeAction,
                    endSwipeAction,
                    onEpisodeSwipe,
                    onEpisodeAction,
                    episodes,
                    hapticFeedback,
                    onEpisodeClick,
                    onEpisodeSelected,
                    expandedState,
                )
                // The builder is stored in the same slot, so the next pass can reuse it when
                // nothing changed.
                composer.updateRememberedValue(content)
            }

            // The cast gives back the LazyListScope receiver type that LazyColumn expects for its
            // item builder.
            LazyColumn(
                modifier = modifier,
                state = lazyListState,
                contentPadding = contentPadding,
                content = content as LazyListScope.() -> Unit,
            )
        } else {
            // Skipping keeps the LazyColumn from the previous pass, along with its remembered item
            // builder.
            composer.skipToGroupEnd()
        }
    }
}
