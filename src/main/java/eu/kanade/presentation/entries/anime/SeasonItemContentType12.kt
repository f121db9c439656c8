/*
 * Returns the content type "season" for every index, though it still calls contentType on
 * items[index].
 */
package eu.kanade.presentation.entries.anime

class SeasonItemContentType12(
    val contentType: (Any?) -> Any?,
    val items: List<Any?>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        val item = items[index]
        contentType(item)
        return "season"
    }
}
