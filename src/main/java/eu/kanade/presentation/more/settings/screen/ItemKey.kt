/*
 * Turns a key function taking an index and an item into one taking only the index, by looking up
 * the item.
 */
package eu.kanade.presentation.more.settings.screen

class ItemKey(
    private val key: (Int, SettingsNavigationItem) -> Any,
    private val items: List<SettingsNavigationItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
