/*
 * Draws the category pager of the anime library. invoke builds a pager whose page count is derived
 * from animeState and runs two effects that share a scroll-blocked flag with the pager. It renders
 * each page through a tab content lambda built from the captured navigator, model and preferences
 * plus the padding. Swiping is allowed only when tabs are shown and there are several categories.
 */
package eu.kanade.tachiyomi.ui.library.anime

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.core.preference.PreferenceMutableState
import kotlinx.coroutines.CoroutineScope

@Suppress("LongParameterList")
class AnimeLibraryTabPagerContent(
    private val initialPage: Int,
    private val animeState: MutableState<*>,
    private val animeModel: AnimeLibraryScreenModel,
    private val showTabs: State<*>,
    private val navigator: Navigator,
    private val hapticFeedback: HapticFeedback,
    private val scope: CoroutineScope,
    private val context: android.content.Context,
    private val libraryPrefs: PreferenceMutableState<*>,
    private val libraryPrefs2: PreferenceMutableState<*>,
    private val expandedState: State<*>
) {

    @Composable
    operator fun invoke(contentPadding: PaddingValues, snackbarHostState: SnackbarHostState) {
        // Remembered per animeState instance, so the pager keeps one page-count lambda across
        // recompositions.
        val pageCount = remember(animeState) { AnimeLibraryTabPageLambda(7, animeState) }
        val pagerState = rememberPagerState(initialPage = initialPage, pageCount = pageCount)
        // One flag instance is handed to both effects below, so a change made by one is seen by
        // the other.
        val tabScrollBlocked = remember { mutableStateOf(false) }
        val currentPage = pagerState.currentPage
        val scrollEffect = remember(animeModel, pagerState) {
            AnimeLibraryTabAnimeTabScrollEffect(tabScrollBlocked, animeModel, pagerState)
        }
        // Restarted whenever the current page changes; the previous run is cancelled.
        LaunchedEffect(currentPage, block = scrollEffect)
        val pageEffect = remember(initialPage, pagerState) {
            AnimeLibraryTabAnimeTabPageEffect(initialPage, pagerState, tabScrollBlocked)
        }
        // Keyed on initialPage, so it runs again only when a different initial page is passed in.
        LaunchedEffect(initialPage, block = pageEffect)
        val modifier = Modifier.fillMaxSize(1.0f)
        // Swiping between categories only when tabs are shown and there is more than one category
        val userScrollEnabled = (showTabs.value as Boolean) &&
            (animeState.value as AnimeLibraryScreenModel.State).categories.size > 1
        // Built anew on every recomposition, carrying this call's contentPadding to the pages.
        val tabContent = AnimeLibraryTabTabContentLambda(
            navigator,
            animeModel,
            hapticFeedback,
            scope,
            context,
            animeState,
            contentPadding,
            libraryPrefs,
            libraryPrefs2,
            expandedState
        )
        HorizontalPager(
            state = pagerState,
            modifier = modifier,
            verticalAlignment = Alignment.Top,
            userScrollEnabled = userScrollEnabled,
            pageContent = { page -> tabContent(this, page) }
        )
    }
}
