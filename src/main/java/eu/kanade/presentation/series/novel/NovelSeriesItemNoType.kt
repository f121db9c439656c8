/*
 * Returns null as the content type, whatever item it is given.
 */
package eu.kanade.presentation.series.novel

private class NovelSeriesItemNoType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
