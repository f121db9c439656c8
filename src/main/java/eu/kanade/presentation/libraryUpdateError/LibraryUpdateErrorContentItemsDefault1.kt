package eu.kanade.presentation.libraryUpdateError

/**
 * Returns null for every index it receives, whatever the value.
 */
class LibraryUpdateErrorContentItemsDefault1 : (Any?) -> Any? {
    override fun invoke(index: Any?): Any? = null
}
