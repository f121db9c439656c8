package eu.kanade.presentation.more.settings.screen.shikimori

/**
 * An out-of-range index still throws, since the item is read first.
 */
class ItemIndexLookup(val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The item is read, but no content type is assigned.
        items[index]
        return null
    }
}
