/*
 * Gets the key for an index by applying key to that list item.
 */
package eu.kanade.presentation.series.novel

private class NovelSeriesItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
