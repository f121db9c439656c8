/*
 * Bundles the inputs of one NovelAuroraTargetAutoScrollEffect call into an object, so that the
 * call can be made later from Content.
 */
package eu.kanade.presentation.entries.novel

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable

internal class NovelAuroraTargetAutoScrollEffectContent(
    val targetIndex: Int,
    val shouldScroll: Boolean,
    val scrollOffset: Int,
    val items: List<Any>,
    val chapters: List<Any>,
    val isReversed: Boolean,
    val itemCount: Int,
    val listState: LazyListState,
    val animate: Boolean,
    val enabled: Boolean,
    val isVisible: Boolean,
) {
    /**
     * Passes every stored property through by the same name with no change, so the effect gets
     * exactly the values given to the constructor.
     */
    @Composable
    fun Content() {
        NovelAuroraTargetAutoScrollEffect(
            targetIndex = targetIndex,
            shouldScroll = shouldScroll,
            scrollOffset = scrollOffset,
            items = items,
            chapters = chapters,
            isReversed = isReversed,
            itemCount = itemCount,
            listState = listState,
            animate = animate,
            enabled = enabled,
            isVisible = isVisible,
        )
    }

}
