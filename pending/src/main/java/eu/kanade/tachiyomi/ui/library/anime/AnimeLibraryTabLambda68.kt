/*
 * Renders one page of the anime library pager. It reads that page's entries and the selection,
 * search and filter state from the screen model's state, plus the display mode and column
 * preferences, then hands them all to AnimeLibraryAuroraContent. The click, long-click, haptic,
 * selection-test, refresh and filter-sheet callbacks are cached in the composer's remembered
 * slots. Each is rebuilt only when the navigator, model, feedback, scope, context or state it
 * captures changes. Remembered slots are positional, so the six read-and-update steps must run in
 * the same order on every pass.
 */
package eu.kanade.tachiyomi.ui.library.anime

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.pager.PagerScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.hapticfeedback.PlatformHapticFeedback
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.core.preference.PreferenceMutableState
import eu.kanade.presentation.library.anime.AnimeLibraryAuroraContent
import kotlinx.coroutines.CoroutineScope
import tachiyomi.domain.library.anime.LibraryAnime
import tachiyomi.domain.library.model.LibraryDisplayMode

class AnimeLibraryTabLambda68(
    val navigator: Navigator,
    val model: AnimeLibraryScreenModel,
    val feedback: PlatformHapticFeedback,
    val scope: CoroutineScope,
    val context: Context,
    val state: MutableState<AnimeLibraryScreenModel.State>,
    val values: PaddingValues,
    val displayModePref: PreferenceMutableState<LibraryDisplayMode>,
    val columnsPref: PreferenceMutableState<Int>,
    val selectionEnabled: State<Boolean>,
) : (PagerScopeImpl, Int, Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(pagerScope: PagerScopeImpl, page: Int, composer: Composer, changed: Int) {
        val composerImpl = composer as GapComposer
        var flags = changed
        if ((flags and 0x30) == 0) {
            // If the page bits are still unset, mark them 32 when the composer sees a new page
            // index and 16 when the index is unchanged.
            flags = flags or if (composerImpl.changed(page)) 32 else 16
        }
        // Skip the page body when neither the page index nor the parent forced recomposition.
        if (composerImpl.shouldExecute(flags and 1, (flags and 0x91) != 144)) {
            // An index beyond the loaded pages yields an empty list rather than an error; with two
            // pages loaded, page 5 shows nothing.
            val animes = state.value.pages.getOrNull(page) ?: emptyList()
            val selection = state.value.selection
            val selectedIds = state.value.selectedIds
            val searchQuery = state.value.searchQuery
            val hasFilters = state.value.hasActiveFilters
            val displayMode = displayModePref.value
            val columns = columnsPref.value
            val empty = Composer.Empty

            val navigatorChanged = composerImpl.changedInstance(navigator)
            var onAnimeClick = composerImpl.rememberedValue()
            if (navigatorChanged || onAnimeClick === empty) {
                // Tag 4 matches no named branch in AnimeLibraryTabLambda76, so taps fall through
                // to its default branch and open AnimeScreen.
                onAnimeClick = AnimeLibraryTabLambda76(navigator, 4)
                composerImpl.updateRememberedValue(onAnimeClick)
            }

            val modelChanged = composerImpl.changedInstance(model)
            var onAnimeLongClick = composerImpl.rememberedValue()
            if (modelChanged || onAnimeLongClick === empty) {
                onAnimeLongClick = model::toggleSelection
                composerImpl.updateRememberedValue(onAnimeLongClick)
            }

            // The non-short-circuit or makes both changedInstance checks run on each pass, since
            // each one reads and records its own slot; with || a true first check would skip the
            // second and leave later reads misaligned.
            val hapticChanged = composerImpl.changedInstance(model) or composerImpl.changedInstance(feedback)
            var onAnimeHaptic = composerImpl.rememberedValue()
            if (hapticChanged || onAnimeHaptic === empty) {
                onAnimeHaptic = AnimeLibraryTabLambda78(model, feedback, 1)
                composerImpl.updateRememberedValue(onAnimeHaptic)
            }

            val selectedChanged = composerImpl.changedInstance(model)
            var isSelected = composerImpl.rememberedValue()
            if (selectedChanged || isSelected === empty) {
                isSelected = AnimeLibraryTabLambda79(model, 1)
                composerImpl.updateRememberedValue(isSelected)
            }

            val refreshChanged = composerImpl.changedInstance(scope) or
                composerImpl.changedInstance(model) or
                composerImpl.changedInstance(context)
            var onRefresh = composerImpl.rememberedValue()
            if (refreshChanged || onRefresh === empty) {
                onRefresh = AnimeLibraryTabLambda77(scope, model, context, 1)
                composerImpl.updateRememberedValue(onRefresh)
            }
            // The refresh callback is remembered even when selection is off, so its slot stays in
            // place; only the value passed on becomes null.
            val onClickRefresh = if (selectionEnabled.value) onRefresh as AnimeLibraryTabLambda77 else null

            // State is compared with changed, which uses equality, while the navigator is compared
            // by identity.
            val filterChanged = composerImpl.changedInstance(navigator) or composerImpl.changed(state)
            var openFilterSheet = composerImpl.rememberedValue()
            if (filterChanged || openFilterSheet === empty) {
                openFilterSheet = AnimeLibraryTabLambda99(navigator, state, 0)
                composerImpl.updateRememberedValue(openFilterSheet)
            }

            AnimeLibraryAuroraContent(
                animes,
                selection,
                selectedIds,
                searchQuery,
                hasFilters,
                displayMode,
                columns,
                onAnimeClick as AnimeLibraryTabLambda76,
                onAnimeLongClick as (LibraryAnime) -> Unit,
                onAnimeHaptic as AnimeLibraryTabLambda78,
                isSelected as AnimeLibraryTabLambda79,
                onClickRefresh,
                openFilterSheet as AnimeLibraryTabLambda99,
                values,
                model.libraryPreferences,
                composerImpl,
                0,
            )
        } else {
            // Nothing changed, so the composer keeps the content emitted last time for this page.
            composerImpl.skipToGroupEnd()
        }
    }
}
