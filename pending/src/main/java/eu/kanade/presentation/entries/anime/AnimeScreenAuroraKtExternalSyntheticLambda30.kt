/*
 * Builds the whole scrolling body of the anime entry screen: `invoke` receives a `LazyListScope`
 * and appends items to it in a fixed order, and it returns `Unit`. The order is a leading item, a
 * header, a season rail, an optional suggestions row or button, an episodes header and two
 * switchers. After those comes either one item per season or one item per episode, and last an
 * optional footer. Every constructor value is only forwarded into the content object of one of
 * these items. The three `State` properties are read while `invoke` runs, so which suggestion item
 * appears follows their values at that moment.
 */
package eu.kanade.presentation.entries.anime

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.hapticfeedback.PlatformHapticFeedback
import androidx.compose.ui.tooling.`PreviewActivity$$ExternalSyntheticLambda4`

import eu.kanade.presentation.components.AppBarKtExternalSyntheticLambda6
import eu.kanade.presentation.components.BannersKtExternalSyntheticLambda9
import eu.kanade.presentation.entries.anime.components.aurora.AnimeDetailsSnapshot
import eu.kanade.presentation.entries.translation.AuroraEntryTranslationState
import eu.kanade.presentation.theme.AuroraColors
import eu.kanade.tachiyomi.animesource.model.FetchType
import eu.kanade.tachiyomi.ui.entries.anime.AnimeScreenModel
import eu.kanade.tachiyomi.ui.home.HomeHubTabKtExternalSyntheticLambda11

import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.library.service.LibraryPreferences

/**
 * Holds everything the list items need; this class never writes to the `MutableState` properties
 * itself, it only passes them into item content.
 */
class AnimeScreenAuroraKtExternalSyntheticLambda30(
    val success: AnimeScreenModel.State.Success,
    val seasonList: List<*>,
    val missingEpisodeCount: Int,
    val episodeCount: Int,
    val episodeItems: List<*>,
    val topSpacing: Float,
    val accentColor: Int?,
    val detailsSnapshot: AnimeDetailsSnapshot,
    val anime: Anime,
    val translationState: AuroraEntryTranslationState,
    val onHeaderChanged: (Any?) -> Any?,
    val onHeaderSelected: (Any?) -> Any?,
    val onHeaderToggled: (Any?) -> Any?,
    val onHeaderClick: () -> Any?,
    val onHeaderLongClick: () -> Any?,
    val onHeaderOpen: () -> Any?,
    val onHeaderClose: () -> Any?,
    val onHeaderRefresh: () -> Any?,
    val headerExpandedState: MutableState<*>,
    val headerMenuState: MutableState<*>,
    val headerDialogState: MutableState<*>,
    val onSeasonClick: (Any?) -> Any?,
    val onSeasonLongClick: (Any?) -> Any?,
    val showSuggestionsState: State<Boolean>,
    val suggestionsVisibleState: State<Boolean>,
    val onSuggestionClick: (Any?) -> Any?,
    val onLoadSuggestions: () -> Any?,
    val onMoreSuggestions: () -> Any?,
    val suggestionsLoadingState: State<Boolean>,
    val colors: AuroraColors,
    val episodeHeaderItems: List<*>,
    val seasonOptions: List<*>,
    val virtualSeasonOptions: List<*>,
    val virtualSeasonState: MutableState<*>,
    val selectionActive: Boolean,
    val swipeStartAction: LibraryPreferences.EpisodeSwipeAction,
    val swipeEndAction: LibraryPreferences.EpisodeSwipeAction,
    val onEpisodeSwipe: (Any?, Any?) -> Any?,
    val onEpisodeSelected: (Any?, Any?, Any?, Any?) -> Any?,
    val episodeSelection: List<*>,
    val hapticFeedback: PlatformHapticFeedback,
    val onEpisodeClick: (Any?, Any?) -> Any?,
    val onDownloadAction: (Any?, Any?) -> Any?,
    val scrollHintState: MutableState<*>,
) : (Any?) -> Any? {

    override fun invoke(scope: Any?): Any? {
        // The cast throws `ClassCastException` if the argument is anything other than a
        // `LazyListScope`, so callers must pass the list's receiver scope.
        val lazyListScope = scope as LazyListScope
        val spacerContent = AnimeScreenAuroraKtExternalSyntheticLambda65(topSpacing, 0)
        // No key is given here, so the lazy list tracks this item by its position only.
        lazyListScope.item(content = ComposableLambdaImpl(spacerContent, true, -408944131))
        val headerContent = AnimeScreenAuroraKtExternalSyntheticLambda71(
            accentColor, detailsSnapshot, anime, translationState, onHeaderChanged, onHeaderSelected,
            onHeaderToggled, success, onHeaderClick, onHeaderLongClick, onHeaderOpen, onHeaderClose,
            onHeaderRefresh, headerExpandedState, headerMenuState, headerDialogState,
        )
        lazyListScope.item(content = ComposableLambdaImpl(headerContent, true, 1256905524))
        val seasonRailContent = AnimeScreenAuroraKtExternalSyntheticLambda72(
            seasonList, anime, onSeasonClick, onSeasonLongClick, accentColor,
        )
        // Positional arguments are key, content type and content. The same string serves as both,
        // so the list keeps this item's identity and state when items before it appear or vanish.
        lazyListScope.item(
            "anime-aurora-season-rail",
            "anime-aurora-season-rail",
            ComposableLambdaImpl(seasonRailContent, true, 1897762101),
        )
        // Case table: hidden means no suggestion item; shown and visible gives the row; shown, not
        // visible and not loading gives the button; shown, not visible and loading adds nothing.
        if (showSuggestionsState.value) {
            if (suggestionsVisibleState.value) {
                // Uses the same content class as the season rail, but is built from `success` and
                // the suggestion callbacks instead.
                val suggestionsRowContent = AnimeScreenAuroraKtExternalSyntheticLambda72(
                    success, onSuggestionClick, onLoadSuggestions, onMoreSuggestions, accentColor,
                )
                lazyListScope.item(
                    key = "suggestions_row",
                    content = ComposableLambdaImpl(suggestionsRowContent, true, 1460396787),
                )
            } else if (!suggestionsLoadingState.value) {
                val suggestionsButtonContent = AnimeScreenAuroraKtExternalSyntheticLambda74(
                    accentColor, colors, onLoadSuggestions, 0,
                )
                lazyListScope.item(
                    key = "suggestions_button",
                    content = ComposableLambdaImpl(suggestionsButtonContent, true, -1852564644),
                )
            }
        }
        // The leading integer is passed through unchanged; its meaning lives in that class, not
        // here.
        val episodesHeaderContent = `PreviewActivity$$ExternalSyntheticLambda4`(
            14, success, seasonList, episodeHeaderItems, accentColor,
        )
        lazyListScope.item(
            "anime-aurora-episodes-header",
            "anime-aurora-episodes-header",
            ComposableLambdaImpl(episodesHeaderContent, true, -1756348618),
        )
        val seasonsSwitcherContent = HomeHubTabKtExternalSyntheticLambda11(seasonOptions, onSeasonClick, accentColor, 11)
        lazyListScope.item(
            "anime-aurora-seasons-switcher",
            "anime-aurora-seasons-switcher",
            ComposableLambdaImpl(seasonsSwitcherContent, true, -1115492041),
        )
        val virtualSeasonsSwitcherContent = HomeHubTabKtExternalSyntheticLambda11(
            virtualSeasonOptions, virtualSeasonState, accentColor, 12,
        )
        lazyListScope.item(
            "anime-aurora-virtual-seasons-switcher",
            "anime-aurora-virtual-seasons-switcher",
            ComposableLambdaImpl(virtualSeasonsSwitcherContent, true, -474635464),
        )
        // For the `Seasons` fetch type the list shows seasons instead of episodes, and neither the
        // missing-episodes warning nor the empty item is added.
        if (success.anime.fetchType == FetchType.Seasons) {
            val seasonKeySelector = AppBarKtExternalSyntheticLambda6(23)
            val seasonTypeSelector = AppBarKtExternalSyntheticLambda6(24)
            // Keys and content types are derived per index from `seasonList`, so each row keeps
            // its identity when the list changes.
            val seasonKeys = AnimeScreenAuroraKtAnimeScreenAuroraImplLambda68Items1(seasonKeySelector, seasonList)
            val seasonTypes = AnimeScreenAuroraKtAnimeScreenAuroraImplLambda68Items2(seasonTypeSelector, seasonList)
            val seasonItemContent = AnimeScreenAuroraKtAnimeScreenAuroraImplLambda68Items3(
                seasonList, anime, topSpacing, onSeasonClick, onSeasonLongClick, accentColor,
            )
            // Adds `seasonList.size` items; an empty list adds none and leaves no placeholder.
            lazyListScope.items(
                seasonList.size,
                seasonKeys,
                seasonTypes,
                ComposableLambdaImpl(seasonItemContent, true, 802480018),
            )
        } else {
            // Only a positive count shows the warning; zero or a negative value skips it.
            if (missingEpisodeCount > 0) {
                val warningContent = BannersKtExternalSyntheticLambda9(missingEpisodeCount, 1)
                lazyListScope.item(
                    key = "missing-episodes-warning",
                    content = ComposableLambdaImpl(warningContent, true, -159766925),
                )
            }
            // With a count of 0 an empty-state item is added. The loop below still runs and adds
            // `episodeItems.size` items, so it relies on `episodeItems` agreeing with
            // `episodeCount`.
            if (episodeCount == 0) {
                val emptyContent = AnimeScreenAuroraKtExternalSyntheticLambda67(0, accentColor)
                lazyListScope.item(content = ComposableLambdaImpl(emptyContent, true, -997381078))
            }
            val episodeKeySelector = AppBarKtExternalSyntheticLambda6(21)
            val episodeTypeSelector = AppBarKtExternalSyntheticLambda6(22)
            val episodeKeys = AnimeScreenAuroraKtAnimeScreenAuroraImplLambda68Items4(episodeKeySelector, episodeItems)
            val episodeTypes = AnimeScreenAuroraKtAnimeScreenAuroraImplLambda68Items5(episodeTypeSelector, episodeItems)
            // Selection, swipe actions, haptics and `scrollHintState` are captured once here and
            // shared by every episode row.
            val episodeItemContent = AnimeScreenAuroraKtAnimeScreenAuroraImplLambda68Items6(
                episodeItems, success, accentColor, anime, selectionActive, swipeStartAction, swipeEndAction,
                onEpisodeSwipe, onEpisodeSelected, episodeSelection, hapticFeedback, onEpisodeClick,
                onDownloadAction, scrollHintState,
            )
            lazyListScope.items(
                episodeItems.size,
                episodeKeys,
                episodeTypes,
                ComposableLambdaImpl(episodeItemContent, true, 802480018),
            )
        }
        // This check sits outside the fetch-type branch, so it also runs for the seasons layout.
        // For example, a count of 6 adds the footer and a count of 5 does not.
        if (episodeCount > 5) {
            val footerContent = AnimeScreenAuroraKtExternalSyntheticLambda70(accentColor, episodeCount, scrollHintState, 0)
            lazyListScope.item(content = ComposableLambdaImpl(footerContent, true, 870395344))
        }
        return Unit
    }
}
