/*
 * Reads the item at the index, throwing if out of range, and always returns null.
 */
package eu.kanade.presentation.reader.novel

class GeminiTranslationItemsPart1_34Default3(
    val items: List<String>,
) : (Int) -> Any? {
    override fun invoke(it: Int): Any? {
        items.get(it)
        return null
    }
}
