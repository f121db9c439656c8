/*
 * Computes one derived value of a library State on each call, chosen by classId. Any id other than
 * 0, 1 or 2 yields the set of selected ids, and the result is typed Any?, so callers must cast it.
 */
package eu.kanade.tachiyomi.ui.library.novel

import androidx.compose.ui.util.fastDistinctBy
import eu.kanade.presentation.library.novel.NovelLibraryItem
import kotlinx.collections.immutable.toImmutableSet

// Computes one of the derived values of State, chosen by classId
internal class StateLambda(
    private val state: NovelLibraryScreenModel.State,
    private val classId: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (classId) {
            0 -> state.pages.flatten()
            // Items that share a novel or series id count once, e.g. three items with ids 5, 5 and
            // 7 give 2.
            1 -> state.items.fastDistinctBy {
                when (it) {
                    is NovelLibraryItem.Single -> it.libraryNovel.novel.id
                    is NovelLibraryItem.Series -> it.librarySeries.id
                }
            }.size
            2 -> state.libraryCount == 0
            else -> state.selection.map { it.id }.toImmutableSet()
        }
    }
}
