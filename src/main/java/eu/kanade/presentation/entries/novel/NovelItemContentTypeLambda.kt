package eu.kanade.presentation.entries.novel

// Maps a lazy list index to the content type of the item at that index.
class NovelItemContentTypeLambda(
    private val contentType: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // An index outside items throws IndexOutOfBoundsException, so indexes must come from
        // items.
        return contentType(items[index])
    }
}
