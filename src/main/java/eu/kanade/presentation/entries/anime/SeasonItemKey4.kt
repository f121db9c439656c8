/*
 * Turns a list index into the key that key computes from items[index].
 */
package eu.kanade.presentation.entries.anime

class SeasonItemKey4(
    val key: (Any?) -> Any,
    val items: List<Any?>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        val item = items[index]
        return key(item)
    }
}
