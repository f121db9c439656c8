/*
 * Renders the anime source at a lazy-list index as a fixed-width, animated AnimeSourceItem without
 * its label, passing the click callbacks through unchanged.
 */
package eu.kanade.presentation.browse.anime

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import tachiyomi.domain.source.anime.model.AnimeSource

class AnimeSourceItemContent(
    private val items: List<AnimeSource>,
    private val onClickItem: (AnimeSource, Int) -> Unit,
    private val onLongClickItem: (AnimeSource) -> Unit,
    private val onClickPin: (AnimeSource) -> Unit,
) : @Composable ((LazyItemScope.(Int) -> Unit)) {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items or this lookup throws, so the lazy list's item count
        // must match items.size.
        val source = items[index]
        AnimeSourceItem(
            modifier = with(scope) { Modifier.width(200.dp).animateItem() },
            source = source,
            showLabel = false,
            onClickItem = onClickItem,
            onLongClickItem = onLongClickItem,
            onClickPin = onClickPin,
        )
    }
}
