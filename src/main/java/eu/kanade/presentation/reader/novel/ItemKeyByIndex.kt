/*
 * Supplies lazy-list keys by index, applying the given key function to that card.
 */
package eu.kanade.presentation.reader.novel

class ItemKeyByIndex(
    private val key: (NovelReaderBackgroundCard) -> Any,
    private val items: List<NovelReaderBackgroundCard>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
