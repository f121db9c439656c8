/*
 * Calls the given function on the item at each index, yet returns one fixed content type for every
 * row.
 */
package eu.kanade.presentation.library.novel

internal class NovelLibraryItemContentType(
    private val contentType: (NovelLibraryItem) -> Any,
    private val items: List<NovelLibraryItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        contentType(items[index])
        return "novel_library_aurora_list_item"
    }
}
