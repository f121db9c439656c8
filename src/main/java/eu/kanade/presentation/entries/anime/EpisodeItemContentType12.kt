/*
 * Adapts an item-based content-type function to the index-based form a lazy list takes, using
 * items[index].
 */
package eu.kanade.presentation.entries.anime

class EpisodeItemContentType12(
    val contentType: (Any?) -> Any?,
    val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return contentType(item)
    }
}
