package eu.kanade.presentation.reader.novel

/**
 * Index-based content type that is null for every valid index.
 */
class NullIndexedContentType(
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Still reads the item so an out-of-range index fails here
        items[index]
        return null
    }
}
