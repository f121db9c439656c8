/*
 * Decides whether a floating action button should be expanded from the list's scroll position.
 */
package tachiyomi.presentation.core.util

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember

@Composable
fun LazyListState.shouldExpandFAB(): Boolean {
    return remember {
        // Since && binds tighter than ||, the result is true at the exact top, after a backward
        // scroll, or when no further forward scrolling is possible.
        derivedStateOf {
            firstVisibleItemIndex == 0 &&
                firstVisibleItemScrollOffset == 0 ||
                lastScrolledBackward ||
                !canScrollForward
        }
    }.value
}
