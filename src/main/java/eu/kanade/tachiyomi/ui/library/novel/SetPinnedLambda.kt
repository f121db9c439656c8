/*
 * Suspend function object that sets the pinned flag on one library item, choosing the repository
 * by the item's kind.
 */
package eu.kanade.tachiyomi.ui.library.novel

import eu.kanade.presentation.library.novel.NovelLibraryItem
import kotlinx.coroutines.CoroutineScope
import tachiyomi.domain.entries.novel.model.NovelUpdate

internal class SetPinnedLambda(
    private val item: NovelLibraryItem,
    private val model: NovelLibraryScreenModel,
    private val pinned: Boolean,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (item) {
            is NovelLibraryItem.Single -> {
                // The second field is passed as null while pinned carries the new value.
                model.updateNovel.novelRepository.updateNovel(
                    NovelUpdate(item.libraryNovel.id, null, pinned),
                )
            }
            is NovelLibraryItem.Series -> {
                // The whole series record is written back, copied from the item with only pinned
                // replaced.
                model.updateNovelSeries.repository.updateSeries(
                    item.librarySeries.series.copy(pinned = pinned),
                )
            }
        }
    }
}
