/*
 * Renders one page of a horizontal pager by building a TabState from the shared tabs, the
 * selection callback and the pager's current page. It exposes that TabState to the page through
 * LocalTabState, then draws the tab's content with the shared padding and snackbar host.
 */
package eu.kanade.presentation.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import kotlinx.collections.immutable.ImmutableList

internal class TabbedScreenAuroraPagerContent(
    private val tabs: ImmutableList<TabContent>,
    private val pagerState: PagerState,
    private val onTabSelected: (Int) -> Unit,
    private val selectedIndex: Int?,
    private val contentPadding: PaddingValues,
    private val snackbarHostState: SnackbarHostState,
) : @Composable PagerScope.(Int) -> Unit {

    @Composable
    override fun invoke(pagerScope: PagerScope, page: Int) {
        // A new TabState is built on each call, so currentPage is the pager's page at composition
        // time. This can differ from `page` while neighbouring pages are composed during a swipe.
        val tabScope = TabState(
            onTabSelected = onTabSelected,
            tabs = tabs,
            currentPage = pagerState.currentPage,
        )
        CompositionLocalProvider(LocalTabState provides tabScope) {
            // `page` must be a valid index into tabs, or the list lookup throws.
            tabs[page].content(contentPadding, snackbarHostState)
        }
    }
}
