package eu.kanade.presentation.more.settings.screen.shikimori

/**
 * Reading items[index] keeps the bounds check even though the result is discarded.
 */
class ItemIndexAccess(val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The item is read, but no content type is assigned.
        items[index]
        return null
    }
}
