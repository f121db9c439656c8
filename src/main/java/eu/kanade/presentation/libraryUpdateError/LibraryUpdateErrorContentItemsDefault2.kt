package eu.kanade.presentation.libraryUpdateError

/**
 * Turns a list index into a key by fetching the item at that index and passing it to the key
 * lambda. A non-Number index or an index out of range throws.
 */
class LibraryUpdateErrorContentItemsDefault2(
    private val key: LibraryUpdateErrorScreenLambda35,
    private val items: List<Any?>,
) : (Any?) -> Any? {
    override fun invoke(index: Any?): Any? {
        val item = items[(index as Number).toInt()]
        return key.invoke(item)
    }
}
