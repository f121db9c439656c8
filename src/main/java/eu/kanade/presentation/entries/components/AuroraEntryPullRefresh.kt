/*
 * Wraps screen content in a pull-to-refresh container that can start a refresh in two ways: by
 * releasing the pull (the library's onRefresh callback) or by holding it fully extended for
 * holdDelayMillis. Both paths share the hasTriggeredForCurrentPull flag, so each pull fires
 * onRefresh at most once. The flag resets when the pull retracts. A separate helper normalises
 * search queries.
 */
package eu.kanade.presentation.entries.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.theme.AuroraTheme
import kotlinx.coroutines.delay

@Composable
internal fun AuroraEntryHoldToRefresh(
    refreshing: Boolean,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean,
    contentPadding: PaddingValues = PaddingValues(),
    holdDelayMillis: Long = 360L,
    content: @Composable () -> Unit,
) {
    val pullRefreshState = rememberPullToRefreshState()
    val haptic = LocalHapticFeedback.current
    // Set by whichever refresh path fires first. It is cleared only when the pull falls back to a
    // tenth of its threshold or less, so that a new pull can trigger again.
    var hasTriggeredForCurrentPull by remember { mutableStateOf(false) }

    // Refresh once the pull has been held fully extended for holdDelayMillis
    LaunchedEffect(
        enabled,
        refreshing,
        pullRefreshState.distanceFraction,
        hasTriggeredForCurrentPull,
        holdDelayMillis,
    ) {
        if (!enabled) return@LaunchedEffect

        // Treats a near-zero pull (0.1 or less) as the end of the gesture, ready for the next
        // pull.
        if (pullRefreshState.distanceFraction <= 0.1f) {
            hasTriggeredForCurrentPull = false
            return@LaunchedEffect
        }

        if (refreshing || hasTriggeredForCurrentPull) return@LaunchedEffect
        if (pullRefreshState.distanceFraction < 1f) return@LaunchedEffect

        // distanceFraction is an effect key, so any movement cancels this wait and restarts the
        // effect. The hold must stay still at or past full extension for the whole delay, for
        // example 360 ms by default.
        delay(holdDelayMillis)

        // The same guards are checked again after the suspension before committing to a refresh.
        if (refreshing || hasTriggeredForCurrentPull) return@LaunchedEffect
        if (pullRefreshState.distanceFraction < 1f) return@LaunchedEffect

        hasTriggeredForCurrentPull = true
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        onRefresh()
    }

    val colors = AuroraTheme.colors

    Box(
        modifier = modifier.pullToRefresh(
            isRefreshing = refreshing,
            state = pullRefreshState,
            enabled = enabled,
            onRefresh = {
                if (!refreshing && !hasTriggeredForCurrentPull) {
                    hasTriggeredForCurrentPull = true
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    onRefresh()
                }
            },
        ),
        contentAlignment = Alignment.TopStart,
    ) {
        content()

        // Declared after content so the indicator draws on top of it. contentPadding offsets it
        // below any top insets.
        PullToRefreshDefaults.Indicator(
            state = pullRefreshState,
            isRefreshing = refreshing,
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(contentPadding),
            containerColor = colors.surface.copy(alpha = 0.88f),
            color = colors.accent,
        )
    }
}

/**
 * Returns the trimmed query, or null when it is blank. For example, "  abc " gives "abc" and "   "
 * gives null.
 */
internal fun normalizeAuroraGlobalSearchQuery(query: String): String? =
    query
        .trim()
        .takeIf { it.isNotEmpty() }
