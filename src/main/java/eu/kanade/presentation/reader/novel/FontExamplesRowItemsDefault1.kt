/*
 * Returns null for any item and ignores its argument.
 */
package eu.kanade.presentation.reader.novel

class FontExamplesRowItemsDefault1 : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
