/*
 * Reads the item at the given position, which throws when out of range, and always returns null.
 */
package eu.kanade.presentation.reader.novel

class FontExamplesRowItemsType(val items: List<*>) : (Any?) -> Any? {

    override fun invoke(index: Any?): Any? {
        val position = (index as Number).toInt()
        items[position]
        return null
    }
}
