/*
 * Looks up the item at the index, which throws when out of range, then returns null.
 */
package eu.kanade.presentation.reader.novel

class GeminiTranslationItemsPart1_32Default3(
    val items: List<Pair<String, Pair<Int, Int>>>,
) : (Int) -> Any? {
    override fun invoke(it: Int): Any? {
        items.get(it)
        return null
    }
}
