/*
 * Gives every index a null content type, but items[index] still checks the index.
 */
package eu.kanade.presentation.series.novel

private class NovelSeriesIndexedNoType(
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
