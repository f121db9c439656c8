/*
 * Gives every list index a null content type, after indexing the list, which rejects out-of-range
 * indices.
 */
package eu.kanade.presentation.more.settings.screen

class ItemContentType(
    private val items: List<SettingsNavigationItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
