/*
 * Turns a grid index into the content type computed for the item there.
 */
package eu.kanade.presentation.library.novel

internal class NovelLibraryGridItemContentType(
    private val contentType: (NovelLibraryItem) -> Any,
    private val items: List<NovelLibraryItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return contentType(items[index])
    }
}
