/*
 * Turns an index-and-item key function into an index-only key lookup over a fixed list.
 */
package eu.kanade.presentation.series.manga

private class ItemsIndexedKey(private val key: (Int, Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        val item = items[index]
        return key(index, item)
    }
}
