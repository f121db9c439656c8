/*
 * Looks up the preset at the index, which throws when out of range, then returns null.
 */
package eu.kanade.presentation.reader.novel

class GeminiTranslationItemsPart3_2Default3(
    val items: List<GenerationPreset>,
) : (Int) -> Any? {
    override fun invoke(it: Int): Any? {
        items.get(it)
        return null
    }
}
