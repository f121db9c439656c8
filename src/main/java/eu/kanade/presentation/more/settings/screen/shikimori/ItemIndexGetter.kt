package eu.kanade.presentation.more.settings.screen.shikimori

/**
 * An index outside items still throws, because the item is read before null is returned.
 */
class ItemIndexGetter(val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The item is read, but no content type is assigned.
        items[index]
        return null
    }
}
