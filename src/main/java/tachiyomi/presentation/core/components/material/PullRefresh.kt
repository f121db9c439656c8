/*
 * Wraps content in a box that detects pull-to-refresh drags and overlays the Material 3 refresh
 * indicator at the top center. One remembered state object is shared by the gesture modifier and
 * the indicator. The caller owns the refreshing flag and the refresh callback.
 */
package tachiyomi.presentation.core.components.material

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun PullRefresh(
    refreshing: Boolean,
    enabled: Boolean,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    content: @Composable () -> Unit,
) {
    // The same state is passed to the modifier and the indicator, so the indicator follows the
    // drag distance the modifier records.
    val pullRefreshState = rememberPullToRefreshState()
    Box(
        modifier
            .pullToRefresh(
                state = pullRefreshState,
                isRefreshing = refreshing,
                onRefresh = onRefresh,
                enabled = enabled,
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // The content is composed first, so the indicator draws above it.
        content()
        // contentPadding offsets only the indicator, not the content. For example, a top padding
        // of 64 dp makes the indicator appear 64 dp below the top edge.
        PullToRefreshDefaults.Indicator(
            state = pullRefreshState,
            isRefreshing = refreshing,
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(contentPadding),
            containerColor = MaterialTheme.colorScheme.surfaceVariant,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}
