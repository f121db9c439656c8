package eu.kanade.presentation.libraryUpdateError

/**
 * Reads the item at the given index, which throws when out of range, and then always returns null.
 */
class LibraryUpdateErrorContentItemsDefault3(
    private val items: List<Any?>,
) : (Any?) -> Any? {
    override fun invoke(index: Any?): Any? {
        items[(index as Number).toInt()]
        return null
    }
}
