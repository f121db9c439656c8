package eu.kanade.presentation.entries.manga

import eu.kanade.tachiyomi.ui.entries.manga.ChapterList

/**
 * Id 0 passes the chapter of the first item; any other id passes the chapters of all items.
 */
class MangaScreenAuroraChapterSingleAction(private val onSelect: (Any?) -> Unit, private val items: List<Any?>, private val id: Int) : () -> Unit {

    /**
     * Id 0 throws on an empty list. Every item must be a ChapterList.Item.
     */
    override fun invoke() {
        when (id) {
            0 -> onSelect((items.first() as ChapterList.Item).chapter)
            else -> onSelect(items.map { (it as ChapterList.Item).chapter })
        }
    }
}
