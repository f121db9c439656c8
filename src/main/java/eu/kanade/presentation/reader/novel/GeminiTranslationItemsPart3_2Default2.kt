/*
 * Maps an index to a string by throwing NullPointerException for every index.
 */
package eu.kanade.presentation.reader.novel

class GeminiTranslationItemsPart3_2Default2 : (Int) -> String {
    override fun invoke(it: Int): String {
        throw NullPointerException()
    }
}
