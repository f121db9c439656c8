/*
 * Pulls the distinct novels out of a mixed selection list.
 */
package eu.kanade.tachiyomi.ui.library.novel

import kotlinx.collections.immutable.implementations.immutableList.AbstractPersistentList
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.library.novel.LibraryNovel

fun selectedNovels(selection: AbstractPersistentList<*>): ArrayList<Novel> {
    // Drops any element that is not a LibraryNovel, and keeps the first entry for each novel id,
    // so [A(id 1), x, A'(id 1), B(id 2)] yields A, B.
    val libraryNovels = selection
        .asSequence()
        .flatMap { novel ->
            when (novel) {
                is LibraryNovel -> sequenceOf(novel)
                else -> emptySequence()
            }
        }
        .distinctBy { novel -> novel.novel.id }
        .toList()
    // Presized to the deduplicated count, so the list never regrows while filling.
    return libraryNovels.mapTo(ArrayList(libraryNovels.size)) { it.novel }
}
