/*
 * Key lambda that applies key to the item at the index; an out-of-range index throws.
 */
package eu.kanade.presentation.more.settings.screen.shikimori

class ItemKeyMapper(val key: (Any?) -> Any?, val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
