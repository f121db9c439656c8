package eu.kanade.presentation.entries.novel

// Maps a lazy list index to the key of the item at that index.
class NovelItemKeyLambda(
    private val key: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // An index outside items throws IndexOutOfBoundsException. A null key is returned as is.
        return key(items[index])
    }
}
