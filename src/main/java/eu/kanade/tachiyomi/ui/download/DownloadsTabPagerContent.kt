/*
 * Draws one pager page, chosen by index from the shared pages list, inside a full-size box. The
 * box forwards nested scrolling to the top bar and adds only the bottom part of the inner padding.
 */
package eu.kanade.tachiyomi.ui.download

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.foundation.layout.PaddingValues

/** One page of the download queue pager, above the bottom inset that the scaffold content left out. */
internal class DownloadsTabPagerContent(
    private val pages: List<@Composable () -> Unit>,
    private val nestedScrollConnection: NestedScrollConnection,
    private val innerPadding: PaddingValues,
    private val snackbarHostState: SnackbarHostState,
) {
    @Composable
    operator fun invoke(scope: PagerScope, page: Int) {
        Box(
            Modifier
                .fillMaxSize()
                .nestedScroll(nestedScrollConnection)
                .padding(bottom = innerPadding.calculateBottomPadding()),
        ) {
            // The page comes from the pager and must lie in 0 until pages.size; an index outside
            // that range throws IndexOutOfBoundsException.
            pages[page]()
        }
    }
}
