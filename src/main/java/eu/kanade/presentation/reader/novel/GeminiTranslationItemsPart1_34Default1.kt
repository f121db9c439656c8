/*
 * Returns null for every string it is given, ignoring its value.
 */
package eu.kanade.presentation.reader.novel

class GeminiTranslationItemsPart1_34Default1 : (String) -> Any? {
    override fun invoke(it: String): Any? {
        return null
    }
}
