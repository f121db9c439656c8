/*
 * Turns a position into a key: the index is cast to Number, that item is read from items and
 * passed to keyFactory.
 */
package eu.kanade.presentation.reader.novel

class FontExamplesRowItemsKeyed(
    val keyFactory: ReadingTabKtExternalSyntheticLambda3,
    val items: List<*>,
) : (Any?) -> Any? {

    override fun invoke(index: Any?): Any? {
        val position = (index as Number).toInt()
        val item = items[position]
        return keyFactory.invoke(item)
    }
}
