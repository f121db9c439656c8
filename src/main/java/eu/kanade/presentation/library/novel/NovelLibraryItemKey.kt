/*
 * Turns a list index into the key computed for the item at that index.
 */
package eu.kanade.presentation.library.novel

internal class NovelLibraryItemKey(
    private val key: (NovelLibraryItem) -> Any,
    private val items: List<NovelLibraryItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
