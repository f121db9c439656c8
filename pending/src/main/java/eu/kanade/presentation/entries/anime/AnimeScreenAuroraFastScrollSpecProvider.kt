/*
 * Builds a fast-scroll spec for a title list on demand. Each invoke reads the current
 * LazyListState and passes the item count, the first visible index, the anchor index and the
 * anchor's pixel offset to resolveTitleListFastScrollSpec.
 */
package eu.kanade.presentation.entries.anime

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import eu.kanade.presentation.entries.resolveTitleListFastScrollSpec
import kotlin.jvm.functions.Function0

internal class AnimeScreenAuroraFastScrollSpecProvider(
    private val itemCount: Int,
    private val state: LazyListState,
    private val anchorIndex: Int,
    private val density: Density,
    private val anchorPadding: Dp,
) : Function0<Any?> {
    /**
     * The state is read on every call, not at construction, so each result reflects the current
     * scroll. If the anchor is not visible, the offset is null. The padding is rounded to whole
     * pixels; for example, 8.dp at density 2 adds 16.
     */
    override fun invoke(): Any? {
        return resolveTitleListFastScrollSpec(
            itemCount,
            state.firstVisibleItemIndex,
            anchorIndex,
            // Offset of the anchor item if it is visible, shifted by anchorPadding
            state.layoutInfo.visibleItemsInfo
                .firstOrNull { it.index == anchorIndex }
                ?.let { it.offset + with(density) { anchorPadding.roundToPx() } },
        )
    }
}
