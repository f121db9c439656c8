/*
 * Reads the item at the index and returns a null key.
 */
package eu.kanade.presentation.series.manga

private class ItemsIndexedNoKey(private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
