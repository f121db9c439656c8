/*
 * Looks up the filter at index in items, casts it to NovelFilter and hands it to FilterItem with
 * the update callback.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source.browse

import androidx.compose.runtime.Composable
import eu.kanade.tachiyomi.novelsource.model.NovelFilter

@Composable
internal fun FilterListItem(
    index: Int,
    items: List<Any>,
    updateFilters: () -> Unit,
) {
    FilterItem(
        filter = items[index] as NovelFilter<*>,
        onUpdate = updateFilters,
    )
}
